import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the window does what the dialog's CANCEL does: nothing is saved and the layout is
 * deactivated.
 */
final class DialogWindowListener extends WindowAdapter
{
    private EditDialog dialog;

    DialogWindowListener(EditDialog dialog)
    {
        this.dialog = dialog;
    }

    public final void windowClosing(WindowEvent e)
    {
        dialog.setVisible(false);
        dialog.layout.setActive(false);
    }
}
