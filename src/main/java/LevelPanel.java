/*
 * Builds the level radio buttons in the same grid as LevelDenomPanel, with one button kept
 * selected through a ButtonGroup. A SuitOrDenomPanel is then created on this panel, one row below
 * the levels.
 */
import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

final class LevelPanel extends GridPanel {
	JRadioButton[] levelButtons;
	SuitOrDenomPanel denomPanel;

	public LevelPanel() {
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
			// From index 7 on, buttons move to a second row and span two columns each.
			if (index == 7) {
				++row;
				col = 1;
				colsKept = 2;
			}
			p1.addSpanned(levelButtons[index], row, col, colsKept, 1);
			col += colsKept;
		}
		++row;

		p1.setBorder(new TitledBorder(StyleTables.defaultBorder, "Level"));
		this.addSpanned(p1, 1, 1, 8, 2);
		// the following panel is on a new line
		denomPanel = new SuitOrDenomPanel(this, row, "denom");
	}

}
