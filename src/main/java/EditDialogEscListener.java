/*
 * Escape action for EditDialog that logs the event's command and parameter string through
 * Utils.debugPrint. It then hides the dialog and calls setActive(false) on its layout without
 * saving.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EditDialogEscListener implements ActionListener
{
    private EditDialog dialog;

    EditDialogEscListener(EditDialog dialog)
    {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e)
    {
    	String msg = "ESC: "+e.getActionCommand() +
					"   " + e.paramString();

		Utils.debugPrint(msg);

        dialog.setVisible(false);
        dialog.layout.setActive(false);
    }
}
