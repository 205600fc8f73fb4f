import javax.swing.JTabbedPane;

import org.w3c.dom.Node;

/**
 * Edits a distribution: its ownership, and the suit lengths either by suit (spades..clubs) or by
 * rank of length (suit_1..suit_4), one tab each.
 */
public final class OwnershipTabsEditor extends AbstractEditPanel
{
	private OwnerOwnsPanel ownership;
	private LengthPanel suitLengths;
	private LengthPanel orderedLengths;
	private JTabbedPane tabs;

	private Node currentNode;

	public OwnershipTabsEditor()
	{
		super();

		GridPanel layoutPanel = new GridPanel();

		ownership = new OwnerOwnsPanel(layoutPanel,
										1,
										"Ownership");

		suitLengths = new LengthPanel(this, true);

		orderedLengths = new LengthPanel(this, false);

		tabs = new JTabbedPane(JTabbedPane.TOP);
		tabs.addTab("SuitLengths", suitLengths);
		tabs.addTab("OrderedLengths", orderedLengths);

		layoutPanel.addSpanned(tabs, 3, 1, 13, 17);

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
		// The tab whose panel read a value is shown; when both did, tab 1 wins, as in the
		// renderer. When neither did, tab 0 is shown.
		int tabIndex = 0;

		ownership.loadFromNode(node);

		suitLengths.readSelections(node);
		if(orderedLengths.readSelections(node))
			tabIndex = 1;

		tabs.setSelectedIndex(tabIndex);
	}

	protected final void saveNode(Node node)
	{
		ownership.saveToNode(node);

		// All eight length children are removed, and only the selected tab writes its four.
		BbnDocument.removeChildrenNamed(node, StyleTables.suitWords);
		BbnDocument.removeChildrenNamed(node, StyleTables.suitKeys);

		switch(tabs.getSelectedIndex())
		{
			case 0:
				suitLengths.writeSelections(node);
				break;

			case 1:
				orderedLengths.writeSelections(node);
				break;
		}
	}
}
