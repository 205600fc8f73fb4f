/*
 * Opens a picker for input files of type "usr" through the dialog's UserFile. Only when a file was
 * picked does it copy that file's path into the file-name field.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RegisterBrowseListener implements ActionListener
{
	private RegisterDialog dialog;

	RegisterBrowseListener(RegisterDialog dialog)
	{
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e)
	{
		String type = "usr";
		boolean input = true;
		boolean found = dialog.registrationFile.pickFile(null, type, input);
		if(found)
			dialog.fileNameField.setText(dialog.registrationFile.getPath());
	}
}
