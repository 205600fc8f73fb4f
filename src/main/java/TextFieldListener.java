/*
 * Makes the text field editable only while its partner check box is selected, on every action.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TextFieldListener implements ActionListener {
	private TextFieldPanel owner;

	TextFieldListener(TextFieldPanel owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		boolean b = owner.checkBox.isSelected();
		owner.textField.setEnabled(b);
	}

}
