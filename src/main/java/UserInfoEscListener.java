/*
 * Escape handler for UserInfoDialog that logs the event's command and parameter string via
 * Utils.debugPrint. It then hides the dialog and calls BiddingContext.setBiddingEnabled(false).
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UserInfoEscListener implements ActionListener
{
    private UserInfoDialog dialog;

    UserInfoEscListener(UserInfoDialog dialog)
    {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e)
    {
    	String msg = "ESC: "+e.getActionCommand() +
					"   " + e.paramString();

		Utils.debugPrint(msg);

        dialog.setVisible(false);
        BiddingContext.setBiddingEnabled(false);
    }
}
