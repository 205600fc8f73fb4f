/*
 * Toggle-style button whose clicks run the edit action selected by actionIndex on the owning
 * chapter editor.
 */
import javax.swing.JButton;

final class ActionButton extends JButton {
	private ChapterEditorPanel owner;

	public ActionButton(ChapterEditorPanel owner, int actionIndex, String label) {
		super(label);
		this.owner = owner;
		addActionListener(new EditActionListener(owner, actionIndex));
	}

}
