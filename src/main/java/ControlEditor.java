import javax.swing.border.TitledBorder;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Edits a stopper, control or trump: the suit value or reference, for Stopper and Control also
 * the ownership, and for Control also the type.
 */
public final class ControlEditor extends AbstractEditPanel
{
	private ValueEditor valuePanel;
	private OwnerOwnsPanel ownership = null;
	private RadioGroupPanel typeField = null;
	private Node currentNode;

	public ControlEditor(String kind)
	{
		super();

		GridPanel layoutPanel = new GridPanel();

		// Set up as SuitOrDenomPanel sets up its suit choice: four suit buttons, and a list of
		// suit, denomination and bid references.
		valuePanel = new ValueEditor(4, false, 7, "suit");
		valuePanel.setBorder(new TitledBorder(StyleTables.defaultBorder, "Suit"));
		layoutPanel.addSpanned(valuePanel, 1, 1, 4, 1);

		if(!kind.equals("Trump"))
			ownership = new OwnerOwnsPanel(layoutPanel,
											2,
											"Ownership");

		if(kind.equals("Control"))
			typeField = new RadioGroupPanel(layoutPanel,
											3,
											"Type",
											StyleTables.controlTypeLabels);

		addAt(layoutPanel, 1, 1);
	}

	public final void loadNode(Node node)
	{
		if(node == null) return;
		currentNode = node;
		refreshFields(currentNode);
	}

	protected final void refreshFields(Node node)
	{
		valuePanel.refreshFields(node);

		if(ownership != null)
			ownership.loadFromNode(node);

		if(typeField != null)
		{
			String metaText = BiddingContext.lookupPrefixed("ui_controltype_",
					((Element) node).getAttribute("type"));
			typeField.selectByText(metaText);
		}
	}

	protected final void saveNode(Node node)
	{
		valuePanel.saveNode(node);

		if(ownership != null)
			ownership.saveToNode(node);

		if(typeField != null)
		{
			((Element) node).removeAttribute("type");
			int index = typeField.getSelectedIndex();
			// With nothing selected the attribute stays removed.
			if(index >= 0)
				((Element) node).setAttribute("type",
						StyleTables.controlTypeValues[index]);
		}
	}
}
