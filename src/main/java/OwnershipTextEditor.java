/*
 * Edits an element through two sub-panels on one grid: a numeric range whose title comes from the
 * caller, and an ownership panel. Both load from and save to the same node in the same order,
 * range first and then ownership.
 */
import org.w3c.dom.Node;

public final class OwnershipTextEditor extends AbstractEditPanel
{
    private NumRangePanel value;
    private OwnerOwnsPanel ownership;
    private Node currentNode;

	public OwnershipTextEditor(String valueTitle)
	{
		super();

		GridPanel layoutPanel = new GridPanel();

		value = new NumRangePanel(layoutPanel,
													1,
													valueTitle);

		ownership = new OwnerOwnsPanel(layoutPanel,
													4,
													"Ownership");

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
		value.loadFromNode(node);

		ownership.loadFromNode(node);
	}

	public final void saveNode(Node node)
	{
		value.saveToNode(node);
		ownership.saveToNode(node);
	}
}
