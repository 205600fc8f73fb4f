/*
 * Button listener that hides the MessageDialog passed at construction whenever it fires.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseDialogListener implements ActionListener
{
    private MessageDialog dialog;

    CloseDialogListener(MessageDialog dialog)
    {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e)
    {
        dialog.setVisible(false);
    }
}
