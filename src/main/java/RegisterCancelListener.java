/*
 * Hides the RegisterDialog without reading its fields; bound to the CANCEL button and the Escape
 * key.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RegisterCancelListener implements ActionListener
{
    private RegisterDialog dialog;

    RegisterCancelListener(RegisterDialog dialog)
    {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e)
    {
    	dialog.setVisible(false);
    }
}
