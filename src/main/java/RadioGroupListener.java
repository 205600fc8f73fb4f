/*
 * Refreshes the radio buttons' enabled state each time the group's check box fires.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RadioGroupListener implements ActionListener {
	private RadioGroupPanel owner;

	RadioGroupListener(RadioGroupPanel owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		owner.updateEnabled();
	}

}
