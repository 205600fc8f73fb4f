/*
 * Hides the EditDialog without saving and calls setActive(false) on its layout. It serves both the
 * CANCEL button and the Escape key.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EditDialogCancelListener implements ActionListener
{
    private EditDialog dialog;

    EditDialogCancelListener(EditDialog dialog)
    {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e)
    {
    	dialog.setVisible(false);
    	dialog.layout.setActive(false);
    }
}
