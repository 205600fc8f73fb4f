/*
 * Edits an element through an ownership panel and two tabbed alternatives, CardsPanel and
 * NrCardsPanel, which both fill from and write to the same node. refreshFields ensures that
 * nrCards, cards and suit children exist, creating any missing one tagged with
 * StyleTables.newMarker. It then picks the tab to show from which children were found. saveNode
 * clears the markers, saves ownership, and removes the children that do not belong to the selected
 * tab before that tab's panel writes its values.
 */
import javax.swing.JTabbedPane;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class CardsEditor extends AbstractEditPanel
{
	private OwnerOwnsPanel ownership;
	private CardsPanel cardsNumberPanel;
	private NrCardsPanel cardsSelectPanel;
	private JTabbedPane tabs;

	private Node currentNode;

	public CardsEditor()
	{
		super();

		GridPanel layoutPanel = new GridPanel();

		ownership = new OwnerOwnsPanel(layoutPanel,
										1,
										"Ownership");

		cardsNumberPanel = new CardsPanel();

		cardsSelectPanel = new NrCardsPanel();

		tabs = new JTabbedPane(JTabbedPane.TOP);
		tabs.addTab("CardsNumber", cardsNumberPanel);
		tabs.addTab("CardsSelect", cardsSelectPanel);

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
		// Tab 0 is the default. Tab 1 is chosen when nrCards was absent but cards existed, or when
		// nrCards existed without suit. For example, a node with only a cards child opens on tab
		// 1.
		int tabIndex = 0;

		Node nrCardsNode;

		ownership.loadFromNode(node);

		nrCardsNode = BbnDocument.getChildByName(node, "nrCards");
		Node cardsNode = BbnDocument.getChildByName(node, "cards");
		Node suitNode = BbnDocument.getChildByName(node, "suit");

		// Missing children are created and marked as new
		if(nrCardsNode == null)
		{
			nrCardsNode = BbnDocument.insertElement(node,
													"nrCards",
													-1);
			((Element) nrCardsNode).setAttribute(StyleTables.newMarker,
													"TRUE");

			if(cardsNode != null)
				tabIndex = 1;
		}
		else if(suitNode == null)
		{
			tabIndex = 1;
		}
		if(cardsNode == null)
		{
			cardsNode = BbnDocument.insertElement(node,
													"cards",
													-1);
			((Element) cardsNode).setAttribute(StyleTables.newMarker,
													"TRUE");
		}
		if(suitNode == null)
		{
			suitNode = BbnDocument.insertElement(node,
													"suit",
													-1);
			((Element) suitNode).setAttribute(StyleTables.newMarker,
												"TRUE");
		}

		// Populate panels
		cardsNumberPanel.setValues(node);
		cardsSelectPanel.setValues(node);

		tabs.setSelectedIndex(tabIndex);
	}

	protected final void saveNode(Node node)
	{
		// The markers that refreshFields put on created children are cleared across the node's
		// subtree before anything else is written.
		BbnDocument.removeAttributeRecursive(node, StyleTables.newMarker);

		ownership.saveToNode(node);

		int tabIndex = tabs.getSelectedIndex();

		// Only the visible tab's data is kept: tab 0 drops cards children, and tab 1 drops suit,
		// hcp and subset children, before the matching panel writes its values. Any other index
		// writes nothing beyond ownership.
		switch(tabIndex)
		{
			case 0:
				BbnDocument.removeChildrenNamed(node,"cards");
				cardsNumberPanel.getValues(node);
				break;

			case 1:
				BbnDocument.removeChildrenNamed(node,"suit");
				BbnDocument.removeChildrenNamed(node,"hcp");
				BbnDocument.removeChildrenNamed(node,"subset");
				cardsSelectPanel.getValues(node);
				break;
		}
	}
}
