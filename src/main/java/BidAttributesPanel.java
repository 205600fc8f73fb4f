/*
 * Edits the bid child of an action node through an id/show attribute block and three tabs: call
 * value, level plus denomination, and bid comparison. loadFromNode fills the widgets from the node
 * and picks the tab that matches the data it finds. Where the bid, level or denom elements are
 * missing, it creates them so later edits have a target. saveToNode strips the pass, dbl, rdb, any
 * and void children and the bid's attributes, then writes only the form of the tab that is
 * selected, so the tab choice decides what survives. saveToNode expects the bid child to exist,
 * which loadFromNode ensures by creating it.
 */
import javax.swing.JTabbedPane;
import javax.swing.border.TitledBorder;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
	Editor panel for the bid of an action node.
*/
public final class BidAttributesPanel extends GridPanel
{
	private TextFieldPanel bidIdField;
	private DoubleChoicePanel showField;
	private JTabbedPane tabs;
	private BidPanel callValuePanel;
	private LevelPanel levelDenomPanel;
	private ChapterEditorPanel comparisonPanel;
	@SuppressWarnings("unused")
	private int pad=5;
	@SuppressWarnings("unused")
	private boolean ready = false;
	/**
	 * Passed to the comparison panel as its selection mode.
	 */
	private int selectMode=3;

  public BidAttributesPanel(GridPanel gridPanel, int y)
  {
  	GridPanel grid = new GridPanel();

  	bidIdField = new TextFieldPanel(grid, 0, "Bid-Id");
  	// The first show character is a level digit 1–7 or '#'.
  	String[] firstChoices = {"1", "2", "3", "4", "5", "6", "7", "#"};
		// Holds 52 entries: indexes 0–25 are a–z and 26–51 are A–Z, so at i=2 the loop stores "c"
		// at 2 and "C" at 28.
		String[] secondChoices = new String[52];
		char nextChar = 'a';
		char nextUcChar = 'A';
		for (int i=0; i<26; i++)
		{
			char thisChar = nextChar++;
			secondChoices[i] = Character.toString(thisChar);
			char thisUcChar = nextUcChar++;
			secondChoices[i+26] = Character.toString(thisUcChar);
		}
  	showField = new DoubleChoicePanel(grid, 1, "Show", firstChoices, secondChoices);
  	grid.setBorder(new TitledBorder(StyleTables.defaultBorder, "Bid attributes"));
  	gridPanel.addSpanned(grid, 3, 1, 1, 2);

    callValuePanel = new BidPanel();
    levelDenomPanel = new LevelPanel();
    comparisonPanel = new ChapterEditorPanel(false, selectMode, "Select bid");

  	tabs = new JTabbedPane(JTabbedPane.TOP);
  	tabs.addTab("CallValue    ", callValuePanel);
  	tabs.addTab("BidLevelDenom", levelDenomPanel);
  	tabs.addTab("BidComparison", comparisonPanel);
  	gridPanel.addSpanned(tabs, 5, 1, 4, 9);
	}

	public final void loadFromNode(Node self)
	{
		// Cleared first so that values from a previously loaded node don't remain when this node
		// has no bid or no show.
		bidIdField.setValue("");
		showField.selectValues("", "");
		// An action child that is not named bid is treated the same as no bid.
		Node bidElem = BbnDocument.findActionChild(self);
		if (bidElem==null
			|| !"bid".equals(bidElem.getNodeName()))
		{
			bidElem = null;
		}
		else
		{
			String id = ((Element)bidElem).getAttribute("id");
			bidIdField.setValue(id);
			String show = ((Element)bidElem).getAttribute("show");
			if (!show.equals(""))
			{
				// The show attribute is read as two characters, split across the two choices, so
				// "3c" selects "3" and "c".
				showField.selectValues(show.substring(0, 1), show.substring(1, 2));
			}
		}
		// Tab 0 is the default. A level that is found moves the tab to 1, and loaded comparisons
		// move it to 2, so comparison takes precedence over level, and level over call value.
		int tab = 0;
		if (callValuePanel.loadBids(self))
		{
			tab = 0;
		}

		if (bidElem==null)
		{
			// The new bid carries StyleTables.newMarker set to "TRUE". saveToNode removes this
			// attribute again.
			bidElem = BbnDocument.insertElement(self, "bid", -1);
			((Element)bidElem).setAttribute(StyleTables.newMarker, "TRUE");
		}
		boolean found = false;
		// Button 0 is preselected, so one level stays selected even when no level text is found or
		// it doesn't match.
		levelDenomPanel.levelButtons[0].setSelected(true);
		NodeList nodes = ((Element)bidElem).getElementsByTagName("level");
		if (nodes.getLength() > 0)
		{
			// An empty level element has no text child and reads as no level.
			Node levelTxt = nodes.item(0).getFirstChild();
			String levelText = levelTxt == null ? "" : levelTxt.getNodeValue();
			levelText = levelText.trim();
			// A negative index leaves button 0 selected and found false.
			int i = Utils.indexOf(levelText, Denominations.levelNames);
			if (i >= 0)
			{
				levelDenomPanel.levelButtons[i].setSelected(true);
				found = true;
			}
		}
		else
		{
			// A missing level gets an empty element, which doesn't count as found.
			BbnDocument.insertElement(bidElem, "level", -1);
		}
		nodes = ((Element)bidElem).getElementsByTagName("denom");
		if (nodes.getLength() > 0)
		{
			Node denomElem = nodes.item(0);
			levelDenomPanel.denomPanel.loadFromNode(denomElem);
		}
		else
		{
			// A new denom gets StyleTables.newMarker as its val before the denom panel loads it.
			Node denomElem = BbnDocument.insertElement(bidElem, "denom", -1);
			((Element)denomElem).setAttribute("val", StyleTables.newMarker);
			levelDenomPanel.denomPanel.loadFromNode(denomElem);
		}
		if (found) tab = 1;
		if (comparisonPanel.loadNodes(bidElem)) tab = 2;
		tabs.setSelectedIndex(tab);
	}

	public final void saveToNode(Node self)
	{
		// Clears every alternative call child before the selected tab writes its own output.
		BbnDocument.removeChildrenNamed(self, "pass");
		BbnDocument.removeChildrenNamed(self, "dbl");
		BbnDocument.removeChildrenNamed(self, "rdb");
		BbnDocument.removeChildrenNamed(self, "any");
		BbnDocument.removeChildrenNamed(self, "void");
		Node bidElem = BbnDocument.getChildByName(self, "bid");
		((Element)bidElem).removeAttribute(StyleTables.newMarker);
		((Element)bidElem).removeAttribute("id");
		((Element)bidElem).removeAttribute("val");
		((Element)bidElem).removeAttribute("show");

		// The selected tab, not the loaded data, decides which representation is written.
		int tab = tabs.getSelectedIndex();
		switch (tab)
		{
			case 0:
			{
				// The call-value form drops the bid's comparison, level and denom children, and
				// saveBids then writes into the action node itself.
				BbnDocument.removeChildrenNamed(bidElem, StyleTables.comparisonNames);
				BbnDocument.removeChildrenNamed(bidElem, "level");
				BbnDocument.removeChildrenNamed(bidElem, "denom");
				callValuePanel.saveBids(self);
				break;
			}
			case 1:
			{
	      // The level is rebuilt from scratch, while an existing denom element is reused and
	      // overwritten.
	      BbnDocument.removeChildrenNamed(bidElem, StyleTables.comparisonNames);
				BbnDocument.removeChildrenNamed(bidElem, "level");
				Node levelElem = BbnDocument.appendElement(bidElem, "level");
				boolean found = false;
				int i=0;
				// Stops at the first selected button, leaving i as its index.
				while ((i<levelDenomPanel.levelButtons.length) && (found==false))
				{
					if (levelDenomPanel.levelButtons[i].isSelected())
					{
						found = true;
					}
					else i++;
				}
				// no level selected: fall back to the first one
				if (!found) i = 0;
				// Button index i maps to Denominations.levelNames[i], the same mapping loadFromNode
				// uses.
				String text = Denominations.levelNames[i];
				Node txtNode = BbnDocument.createText(text);
				levelElem.appendChild(txtNode);
				NodeList nodes = ((Element)bidElem).getElementsByTagName("denom");
				Node denomElem;
				if (nodes.getLength() > 0)
				{
					denomElem = nodes.item(0);
				}
				else
				{
					denomElem = BbnDocument.insertElement(bidElem, "denom", -1);
				}
				levelDenomPanel.denomPanel.saveToNode(denomElem);
				break;
			}
			case 2:
			{
				// The comparison form removes only level and denom, so comparison children already
				// in the bid element stay in place.
				BbnDocument.removeChildrenNamed(bidElem, "level");
				BbnDocument.removeChildrenNamed(bidElem, "denom");
				break;
			}
		}

		// The id and show are written after the tab's output, onto the bid child found at that
		// point, because the attributes were removed above. Show joins the two choices, for
		// example "3" and "c" give "3c".
		Node bidChild = BbnDocument.findBidChild(self);
		if (bidChild != null)
		{
			String bidId = bidIdField.getValue();
			if (bidId != null) ((Element)bidChild).setAttribute("id", bidId);
			String show = showField.getValue(1);
			if (show != null) ((Element)bidChild).setAttribute("show", show + showField.getValue(2));
		}
	}
}
