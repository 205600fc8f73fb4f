import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Keeps BidPanel in a state where something is always selected.
 */
final class BidButtonListener implements ActionListener {
	private int row, col;

	// button panel has back ptr
	private BidPanel owner;

	public BidButtonListener(BidPanel owner, int row, int col) {
		this.owner = owner;
		this.row = row;
		this.col = col;
	}

	public final void actionPerformed(ActionEvent e) {
		Utils.debugPrint("l : " + row + " " + col);
		// pass-row button: selecting it clears all others
		if (row == 0) {
			if (owner.bidButtons[row][col].isSelected()) {
				owner.clearOthers(row, col);
			} else {
				// Deselecting "any" falls back to pass; deselecting any other pass-row button
				// falls back to "any".
				if (col == 3) {
					owner.selectOnly(0, 0);// pass
				} else {
					owner.selectOnly(0, 3);// any
				}
			}
		} else { // bid grid button
			if (owner.bidButtons[row][col].isSelected()) {
				owner.clearPassRow();
			} else {
				// Deselecting the last grid bid falls back to "any".
				if (owner.countSelected() == 0) {
					owner.selectOnly(0, 3);// any
				}
			}
		}
	}
}
