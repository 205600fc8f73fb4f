/*
 * Hides the UserInfoDialog when fired; bound to its OK button and to the Escape and Enter keys.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UserInfoOkListener implements ActionListener
{
    private UserInfoDialog dialog;

    UserInfoOkListener(UserInfoDialog dialog)
    {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e)
    {
    	dialog.setVisible(false);
    }
}
