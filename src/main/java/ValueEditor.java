import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Edits the value of a comparison element through one choice panel: suit buttons or a reference
 * from the list.
 */
public final class ValueEditor extends AbstractEditPanel
{
	private ChoicePanel valuePanel;
	private Node currentNode;

	public ValueEditor(int orientation, boolean allowMulti, int mode, String name)
	{
		super();

		valuePanel = new ChoicePanel(orientation, allowMulti, mode, name);

		addAt(valuePanel, 1, 1);
	}

	public final void loadNode(Node node)
	{
		if(node == null) return;
		currentNode = node;
		refreshFields(currentNode);
	}

	protected final void refreshFields(Node node)
	{
		valuePanel.readValue(node);
	}

	protected final void saveNode(Node node)
	{
		// The value and every reference are removed first, so only what the panel writes remains.
		((Element) node).removeAttribute("val");
		((Element) node).removeAttribute("suitRef");
		((Element) node).removeAttribute("denomRef");
		((Element) node).removeAttribute("bidRef");

		valuePanel.writeValue(node);
	}
}
