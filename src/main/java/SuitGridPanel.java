/*
 * Shows levels 1 to 7 by five denominations as toggle buttons, each icon drawn with its level
 * digit beside a card image, and reads or writes the chosen cell as a "val" attribute like "3H".
 * One ButtonGroup holds all buttons, so at most one is selected.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Grid of level/denomination toggle buttons of which at most one is selected
 */
final class SuitGridPanel extends GridPanel {
	private JToggleButton[][] suitButtons;

	public SuitGridPanel() {
		GridPanel p1 = new GridPanel();
		int rows = 8;
		int cols = 5;
		// Row 0 is allocated but never filled, so level numbers index rows directly.
		suitButtons = new JToggleButton[rows][cols];
		ButtonGroup bg = new ButtonGroup();
		for (int row = 1; row <= 7; ++row) {

			for (int col = 0; col < cols; ++col) {
				BufferedImage theBim = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
				Graphics2D g2d = theBim.createGraphics();
				g2d.setColor(Color.white);
				g2d.fillRect(0, 0, 40, 30);
				g2d.setColor(Color.black);
				g2d.setFont(new Font("Monospaced", Font.BOLD, 20));
				g2d.drawString(row + "", 6, 20);
				g2d.drawImage(CardImages.getImage(col), 20, 6, Color.white, this);

				ImageIcon ic = new ImageIcon(theBim);
				suitButtons[row][col] = new JToggleButton(ic);
				bg.add(suitButtons[row][col]);
				p1.addAt(suitButtons[row][col], row, col + 1);
			}
		}
		this.addSpanned(p1, 1, 1, 4, 7);
	}

	protected final boolean loadValue(Node currentNode) {
		boolean didLoad = false;
		String val = ((Element) currentNode).getAttribute("val");
		// An empty value selects the 1C button and returns false.
		if (val.equals("")) { // "bid any"?
			suitButtons[1][0].setSelected(true);
		}

		else {// normal case
			String[] strs = val.split(" ");
			for (int istr = 0; istr < strs.length; ++istr) {
				char levelChar = strs[istr].charAt(0);
				// A token such as "4S" gives level 4 and column 3; an unrecognised letter falls
				// back to column 0.
				int nlevel = levelChar - '0';
				char suitLet = strs[istr].charAt(1);
				int ncol = 0;
				switch (suitLet) {
				case 'C':
					ncol = 0;
					break;
				case 'D':
					ncol = 1;
					break;
				case 'H':
					ncol = 2;
					break;
				case 'S':
					ncol = 3;
					break;
				case 'N':
					ncol = 4;
					break;
				default:
					break;
				}
				// Because of the group, only the last token's button stays selected.
				suitButtons[nlevel][ncol].setSelected(true);
			}

			didLoad = true;
		}
		return didLoad;
	}

	protected final void saveValue(Node currentNode) {
		int limit = 7;
		int ncol = 5;
		String bidstr = "";
		for (int i = 1; i <= limit; ++i) {
			for (int j = 0; j < ncol; ++j) {
				if (suitButtons[i][j].isSelected()) {
					// Each match overwrites the string, so it holds the last selected cell in scan
					// order, or stays empty when none is selected.
					bidstr = i + StyleTables.suitNames[j];
				}
			}
		}
		((Element) currentNode).setAttribute("val", bidstr);
	}

}
