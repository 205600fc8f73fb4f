import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Grid of level/denomination bid buttons plus a row of pass, dbl, rdb, any
 * and void buttons; "any" means no bid is selected, the others select some
 * number of bids
 */
final class BidPanel extends GridPanel {
	/**
	 * Row 0 is the pass row (pass, dbl, rdb, any, void). Rows 1 to 7 are levels, and columns 0 to
	 * 4 are the denominations C, D, H, S, N.
	 */
	protected BidButton[][] bidButtons;

	public BidPanel() {
		GridPanel p1 = new GridPanel();
		int rows = 8;
		int cols = 6;
		bidButtons = new BidButton[rows][cols];
		for (int row = 1; row <= 7; ++row) {

			for (int col = 0; col < 5; ++col) {
				// Each 40x30 icon shows the level digit on the left and the denomination image
				// from CardImages on the right.
				BufferedImage theBim = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
				Graphics2D g2d = theBim.createGraphics();
				g2d.setColor(Color.white);
				g2d.fillRect(0, 0, 40, 30);
				g2d.setColor(Color.black);
				g2d.setFont(new Font("Monospaced", Font.BOLD, 20));
				g2d.drawString(row + "", 6, 20);
				g2d.drawImage(CardImages.getImage(col), 20, 6, Color.white, this);

				ImageIcon ic = new ImageIcon(theBim);
				bidButtons[row][col] = new BidButton(this, row, col, ic);
				// Grid columns start at 1, so denomination col sits in grid column col + 1.
				p1.addAt(bidButtons[row][col], row, col + 1);
			}
		}
		this.addSpanned(p1, 1, 1, 4, 7);

		// now create the pass/dbl/rdb/any/void buttons
		GridPanel p2 = new GridPanel();
		bidButtons[0][0] = new BidButton(this, 0, 0, "pass");
		bidButtons[0][1] = new BidButton(this, 0, 1, "dbl");
		bidButtons[0][2] = new BidButton(this, 0, 2, "rdb");
		bidButtons[0][3] = new BidButton(this, 0, 3, "any");
		bidButtons[0][4] = new BidButton(this, 0, 4, "void");
		for (int i = 0; i < 5; ++i) {
			p2.addAt(bidButtons[0][i], 1, i);
		}
		this.addSpanned(p2, 8, 1, 5, 1);

		// Note: enabling of dbl/rdb buttons done @ loadBids
	}

	/**
	 * @param bids
	 *            node
	 * @return true iff there is something to load
	 */
	protected final boolean loadBids(Node bids) {
		// Children are applied in document order, and each one replaces the earlier selection. The
		// last recognised child decides what is shown.
		boolean didLoad = false; // assume not
		// Note: dbl/rdb are both on or both off, depending on conventions
		boolean enableDoubles = BiddingContext.conventions.registered;
		bidButtons[0][1].setEnabled(enableDoubles);
		bidButtons[0][2].setEnabled(enableDoubles);
		NodeList nl = bids.getChildNodes();
		for (int i = 0; i < nl.getLength(); ++i) {
			Node n = nl.item(i);
			String t = n.getNodeName();
			if ("pass".equals(t)) {
				selectOnly(0, 0);
				didLoad = true;
			} else if ("dbl".equals(t)) {
				selectOnly(0, 1);
				didLoad = true;
			} else if ("rdb".equals(t)) {
				selectOnly(0, 2);
				didLoad = true;
			} else if ("any".equals(t)) {
				selectOnly(0, 3);
				didLoad = true;
			} else if ("void".equals(t)) {
				selectOnly(0, 4);
				didLoad = true;
			} else if ("bid".equals(t)) {
				/*
				 * bid node of form: <bid val="1C 2C 1D" />
				 */
				boolean result = false;
				String val = ((Element) n).getAttribute("val");
				// An empty val selects "any" and sets didLoad back to false, even if an earlier
				// child had loaded.
				if (val.equals("")) {// "bid any"?
					selectOnly(0, 3);
				} else {// normal case
					// Clears every button, the pass row included, before the listed bids are
					// selected.
					clearOthers(-1, -1);
					String[] strs = val.split(" ");
					for (int istr = 0; istr < strs.length; ++istr) {
						// Each token must be a level digit from 1 to 7 followed by a letter. Any
						// other level indexes outside bidButtons, and an unknown letter falls back
						// to column 0.
						char levelChar = strs[istr].charAt(0);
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
						bidButtons[nlevel][ncol].setSelected(true);
					}
					result = true;
				}
				didLoad = result;
			}
		}
		return didLoad;
	}

	/**
	 * Saves the selection into the bid child; if no bid is selected, it
	 * defaults to "bid any" @ same location
	 * 
	 * @param bids
	 */
	protected final void saveBids(Node bids) {
		// The pass-row buttons are checked in order, and the first selected one becomes the
		// replacement element.
		Node sourceBid = BbnDocument.findBidChild(bids);
		Element newChild = null;

		if (bidButtons[0][0].isSelected()) {
			newChild = BbnDocument.createElement("pass");
		} else if (bidButtons[0][1].isSelected()) {
			newChild = BbnDocument.createElement("dbl");
		} else if (bidButtons[0][2].isSelected()) {
			newChild = BbnDocument.createElement("rdb");
		} else if (bidButtons[0][3].isSelected()) {
			newChild = BbnDocument.createElement("any");
		} else if (bidButtons[0][4].isSelected()) {
			newChild = BbnDocument.createElement("void");
		} else {
			// remove level/denom from previous style
			BbnDocument.removeChildrenNamed(sourceBid, "level");
			// Old level/denom children are dropped, because the grid selection is now kept only in
			// the val attribute.
			BbnDocument.removeChildrenNamed(sourceBid, "denom");

			// now grab the selected bids and save away as list of bid vals
			int limit = 7;
			int ncol = 5;
			String bidstr = "";
			for (int i = 1; i <= limit; ++i) {
				for (int j = 0; j < ncol; ++j) {
					if (bidButtons[i][j].isSelected()) {
						// Tokens are built level first, then column, each as the level followed by
						// StyleTables.suitNames[j]. The leading space is removed below.
						bidstr = bidstr + " " + i + StyleTables.suitNames[j];
					}
				}
			}
			if (bidstr.equals("")) {
				newChild = BbnDocument.createElement("any");
				BbnDocument.replaceNode(sourceBid, newChild);
				// sourceBid has already been replaced here, so clearing newChild stops a second
				// replaceNode on the detached node.
				newChild = null; // reset to avoid double replacement

			} else {
				bidstr = bidstr.substring(1);
				// store on the existing bid node
				/*
				 * <bid val="1C 2D" />
				 */
				((Element) sourceBid).setAttribute("val", bidstr);

			}
		}

		// remove the old one, insert the new
		if (newChild != null) {
			// The old bid child is swapped out, in the same place, for the selected pass-row
			// element.
			BbnDocument.replaceNode(sourceBid, newChild);
		}
	}

	/**
	 * Deselects every button except the one at row/col
	 *
	 * @param row
	 *            new one
	 * @param col
	 */
	protected final void clearOthers(int row, int col) {
		// Passing -1, -1 clears every button, because no button matches.
		for (int i = 0; i <= 7; ++i) {
			for (int j = 0; j < 5; ++j) {
				if ((row != i) || ((col != j))) {
					bidButtons[i][j].setSelected(false);
				}
			}
		}
	}

	/**
	 * Logical row and column of buttons to select
	 *
	 * @param row
	 *            to select
	 * @param col
	 */
	protected final void selectOnly(int row, int col) {
		// Selects only pass-row button col and clears all others, grid included; row is not
		// consulted.
		for (int i = 0; i <= 7; ++i) {
			for (int j = 0; j < 5; ++j) {
				if (i == 0 && col == j) {
					bidButtons[i][j].setSelected(true);
				} else {
					bidButtons[i][j].setSelected(false);
				}
			}
		}
	}

	protected final void clearPassRow() {
		for (int i = 0; i < 5; ++i) {
			bidButtons[0][i].setSelected(false);
		}
	}

	/**
	 * Counts selected grid buttons in rows 1 to 7; the pass row is not counted.
	 */
	protected final int countSelected() {
		int n = 0;
		for (int row = 1; row <= 7; ++row)
			for (int col = 0; col < 5; ++col) {
				if (bidButtons[row][col].isSelected()) {
					++n;
				}
			}
		return n;
	}
}
