/*
 * Makes the combo box usable only while its paired check box is ticked, checked on every action.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CheckComboListener implements ActionListener {
	private CheckComboPanel owner;

	CheckComboListener(CheckComboPanel owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		boolean b = owner.checkBox.isSelected();
		owner.combo.setEnabled(b);
	}

}
