/*
 * Shows thirteen toggle buttons, one for each entry of StyleTables.rankNames, labelled with the
 * property "rank_" plus that name. loadFromNode selects the buttons whose names appear in an
 * element's space-separated text. saveToNode writes the selected names back as that text, in
 * rankNames order.
 */
import javax.swing.JToggleButton;
import javax.swing.border.TitledBorder;

import org.w3c.dom.Node;

/**
	A non-editor panel to show and select ranks.
*/
public final class RankSelectPanel extends GridPanel
{
	private JToggleButton[] rankButtons;

	public RankSelectPanel(GridPanel grid, int y, String title)
	{
		// Placed at grid row y, column 1, with all buttons on one line.
		this(grid, y, 1, title);
	}

	private RankSelectPanel(GridPanel grid, int y, int x, String title)
	{
		this(grid, y, 1, false, title);
	}

	public RankSelectPanel(GridPanel grid, int y, int x, boolean sideways, String title)
	{
		if (grid==null) grid = this;
		GridPanel grid2 = new GridPanel();
		int row=0; int col=0;
		rankButtons = new JToggleButton[13];
		// With sideways set, the row wraps after the seventh button (i==6), giving seven buttons
		// on the first row and six on the second.
		for (int i=0; i<13; i++)
		{
			String rankLabel = BiddingContext.lookupProperty("rank_" + StyleTables.rankNames[i]);
			rankButtons[i] = new JToggleButton(rankLabel);
			grid2.addAt(rankButtons[i], row, col++);
			if (sideways && (i==6))
			{
				row++; col = 0;
			}
		}
		grid2.setBorder(new TitledBorder(StyleTables.defaultBorder, title));
		grid.addAt(grid2, y, x);
	}

	public final void setButtonsEnabled(boolean enabled)
	{
		for (int i=0; i<13; i++)
		{
			this.rankButtons[i].setEnabled(enabled);
		}
	}

	public final void loadFromNode(Node rankCodesNode)
	{
		// Every button is cleared first, so only ranks named in this node stay selected.
		for (int i=0; i<13; i++)
		{
			rankButtons[i].setSelected(false);
		}
		String allTokens = "";
		Node textChild = rankCodesNode.getFirstChild();
		if (textChild!=null) allTokens = textChild.getNodeValue().trim();
		// Tokens are split on single spaces. Tokens that match no rank name, including the "" left
		// by empty text or double spaces, are skipped.
		String[] tokens = allTokens.split(" ");
		for (int i=0; i<tokens.length; i++)
		{
			int index = Utils.indexOf(tokens[i], StyleTables.rankNames);
			if (index >= 0)
			{
				this.rankButtons[index].setSelected(true);
			}
		}
	}

	public final void saveToNode(Node rankCodesNode)
	{
		// Each name gets a leading space and the first space is dropped afterwards, so selecting
		// indexes 0 and 2 gives "rankNames[0] rankNames[2]". Selecting nothing gives "".
		String result = "";
		for (int i=0; i<13; i++)
		{
			if (this.rankButtons[i].isSelected())
			{
				result += ' ';
				result += StyleTables.rankNames[i];
			}
		}
		if (result.length() > 0) result = result.substring(1);
		Node textChild = rankCodesNode.getFirstChild();
		// An existing text child is overwritten in place, and otherwise a new one is appended.
		if (textChild==null)
		{
			rankCodesNode.appendChild(BbnDocument.createText(result));
		}
		else
		{
			textChild.setNodeValue(result);
		}
	}
}
