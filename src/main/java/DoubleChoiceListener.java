/*
 * Turns both choice lists on or off together so that they follow the check box state on each
 * action.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DoubleChoiceListener implements ActionListener {
	private DoubleChoicePanel owner;

	DoubleChoiceListener(DoubleChoicePanel owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		boolean b = owner.checkBox.isSelected();
		owner.firstChoice.setEnabled(b);
		owner.secondChoice.setEnabled(b);
	}

}
