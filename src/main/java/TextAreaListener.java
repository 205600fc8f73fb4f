/*
 * Enables the text area only while its check box is ticked, rechecked on each action.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TextAreaListener implements ActionListener {
	private TextAreaPanel owner;

	TextAreaListener(TextAreaPanel owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		boolean b = owner.checkBox.isSelected();
		owner.textArea.setEnabled(b);
	}

}
