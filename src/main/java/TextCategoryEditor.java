import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Edits a description: its text and its forcing and category attributes.
 */
public final class TextCategoryEditor extends AbstractEditPanel
{
	private TextAreaPanel text;
	private CheckComboPanel forcing;
	private CheckComboPanel category;
	private Node currentNode;

	public TextCategoryEditor()
	{
		super();

		GridPanel layoutPanel = new GridPanel();

		// The text panel takes row 2 of the layout panel.
		text = new TextAreaPanel(layoutPanel,
									1,
									2,
									500,
									"Text");

		forcing = new CheckComboPanel(layoutPanel,
									3,
									"Forcing",
									StyleTables.forcingLabels);

		category = new CheckComboPanel(layoutPanel,
									4,
									"Category",
									StyleTables.categoryLabels);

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
		text.setFromNode(node);

		String metaText = BiddingContext.lookupPrefixed("ui_forcing_",
				((Element) node).getAttribute("forcing"));
		forcing.selectItem(metaText);

		metaText = BiddingContext.lookupPrefixed("ui_category_",
				((Element) node).getAttribute("category"));
		category.selectItem(metaText);
	}

	protected final void saveNode(Node node)
	{
		// An unchecked text box saves empty text.
		String str = "";
		if(text.checkBox.isSelected())
			str = text.textArea.getText();

		// As in TextNodeEditor, only the first child is overwritten, or a text child is added.
		Node childNode = node.getFirstChild();
		if(childNode == null)
			node.appendChild(BbnDocument.createText(str));
		else
			childNode.setNodeValue(str);

		((Element) node).removeAttribute("forcing");
		((Element) node).removeAttribute("category");

		// The selected index maps into the value array of the same order; with nothing selected
		// the attribute stays removed.
		int index = forcing.getSelectedIndex();
		if(index >= 0)
			((Element) node).setAttribute("forcing",
					StyleTables.forcingValues[index]);
		index = category.getSelectedIndex();
		if(index >= 0)
			((Element) node).setAttribute("category",
					StyleTables.categoryValues[index]);
	}
}
