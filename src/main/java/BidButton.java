/*
 * Toggle buttons for the bid panel that forward clicks to a BidButtonListener tied to their grid
 * position.
 */
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

final class BidButton extends JToggleButton {

	// button panel has back ptr
	@SuppressWarnings("unused")
	private BidPanel owner;

	public BidButton(BidPanel owner, int row, int col, ImageIcon ic) {
		super(ic);
		this.owner = owner;
		addActionListener(new BidButtonListener(owner, row, col));
	}

	/**
	 * The listener gets row 0 whatever row is passed, so text buttons take the pass-row branch.
	 */
	public BidButton(BidPanel owner, int row, int col, String text) {
		super(text);
		this.owner = owner;
		addActionListener(new BidButtonListener(owner, 0, col));
	}
}
