/*
 * Lays out radio buttons for each level name above a denomination choice panel, and loads both
 * from a node's attributes. A ButtonGroup keeps exactly one level selected.
 */
import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

final class LevelDenomPanel extends GridPanel {
	JRadioButton[] levelButtons;
	ChoicePanel denomField;

	public LevelDenomPanel() {
		int n = Denominations.levelNames.length;
		ButtonGroup group = new ButtonGroup();
		levelButtons = new JRadioButton[n];
		GridPanel p1 = new GridPanel();
		int row = 1;
		int col = 1;
		int colsKept = 1;
		for (int index = 0; index < n; ++index) {
			levelButtons[index] = new JRadioButton(Denominations.levelNames[index], index == 0);
			group.add(levelButtons[index]);
			// The first seven levels fill row 1 one column each; later ones go on row 2 two
			// columns wide, so index 7 sits at column 1 and index 8 at column 3.
			if (index == 7) {
				++row;
				col = 1;
				colsKept = 2;
			}
			p1.addSpanned(levelButtons[index], row, col, colsKept, 1);
			col += colsKept;
		}
		// Moves below the last level row, so the denomination panel never overlaps the level
		// buttons.
		++row;

		p1.setBorder(new TitledBorder(StyleTables.defaultBorder, "Level"));
		this.addSpanned(p1, 1, 1, 8, 2);

		// the following panel is on a new line
		denomField = new ChoicePanel(5, true, 3, "denom");
		this.addSpanned(denomField, row, 1, 8, 5);
	}

	protected final boolean loadLevel(Node node) {
		boolean didLoad = false; // assume not
		// default to the first level
		levelButtons[0].setSelected(true);

		// select level
		String s = ((Element) node).getAttribute("level");
		int index = Utils.indexOf(s, Denominations.levelNames);
		if (index >= 0) {
			levelButtons[index].setSelected(true);
		}

		// select denom/val from denom value pair
		didLoad = denomField.readValueAttribute(node, "denomVal");

		return didLoad;
	}

}
