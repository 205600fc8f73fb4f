/*
 * Edits a suit or denomination element with id and show text fields and two tabs, one choosing a
 * value and one listing comparisons. The knowledge type passed at construction sets the shape both
 * tab panels share: 4 columns and 7 levels for suit, otherwise 5 columns and 3 levels.
 * loadFromNode selects the comparison tab when populateList reports content, and the value tab
 * otherwise. saveToNode clears the id, val, reference and show attributes, rewrites id and show,
 * and writes a value only when the value tab is selected.
 */
import javax.swing.JTabbedPane;
import javax.swing.border.TitledBorder;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
	Editor panel for a suit or denomination node.
*/
public final class SuitOrDenomPanel extends GridPanel
{
	private TextFieldPanel idField;
	private TextFieldPanel showField;
	private JTabbedPane tabs;
	private ChoicePanel valuePanel;
	private BidListPanel comparisonPanel;
	private int columnCount;
	private boolean enabledFlag;
	private int levelCount;

	public SuitOrDenomPanel(GridPanel gridPanel, int y, String knowledgeType)
	{
		String typeLabel;
		// Any knowledge type other than "suit" is configured as denom.
		if (knowledgeType.equals("suit"))
		{
			columnCount = 4;
			enabledFlag = false;
			levelCount = 7;
			typeLabel = "Suit";
		}
		else // denom
		{
			columnCount = 5;
			enabledFlag = false;
			levelCount = 3;
			typeLabel = "Denom";
		}
		GridPanel grid = new GridPanel();

		GridPanel grid2 = new GridPanel();
		idField = new TextFieldPanel(grid2, 0, "Id");
		showField = new TextFieldPanel(grid2, 1, "Show");
		grid2.setBorder(new TitledBorder(StyleTables.defaultBorder, typeLabel + " attributes"));
		grid.addSpanned(grid2, 1, 1, 1, 2);

		valuePanel = new ChoicePanel(columnCount, false, levelCount, knowledgeType);
		comparisonPanel = new BidListPanel(columnCount, true, levelCount, knowledgeType);
		tabs = new JTabbedPane(JTabbedPane.TOP);
		tabs.addTab(typeLabel + "Value", valuePanel);
		tabs.addTab("Comparison", comparisonPanel);
		grid.addSpanned(tabs, 1, 2, 7, 5);
		gridPanel.addAt(grid, y, 1);
	}

	public final void loadFromNode(Node self)
	{
		String idValue = ((Element)self).getAttribute("id");
		String showValue = ((Element)self).getAttribute("show");
		idField.setValue(idValue);
		showField.setValue(showValue);
		int tab = 0;
		// The value is read, but tab 0 stays selected either way. Only the comparison result below
		// can change the tab.
		if (valuePanel.readValue(self))
		{
			tab = 0;
		}
		if (comparisonPanel.populateList(self)) tab = 1;
		tabs.setSelectedIndex(tab);
	}

	public final void saveToNode(Node self)
	{
		((Element)self).removeAttribute("id");
		((Element)self).removeAttribute("val");
		((Element)self).removeAttribute("suitRef");
		((Element)self).removeAttribute("denomRef");
		((Element)self).removeAttribute("bidRef");
		((Element)self).removeAttribute("show");
		String idValue = idField.getValue();
		// A null field value leaves the attribute absent, since it was removed above.
		if (idValue != null) ((Element)self).setAttribute("id", idValue);
		String showValue = showField.getValue();
		if (showValue != null) ((Element)self).setAttribute("show", showValue);

		int tab = tabs.getSelectedIndex();
		// On the comparison tab the element's comparison children are left untouched. On the value
		// tab they are removed before the value is written.
		if (tab==0)
		{
			BbnDocument.removeChildrenNamed(self, StyleTables.comparisonNames);
			valuePanel.writeValue(self);
		}
	}
}
