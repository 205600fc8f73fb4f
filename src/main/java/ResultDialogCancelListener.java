import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Serves CANCEL, ESC and closing the window alike.
 */
final class ResultDialogCancelListener extends WindowAdapter implements ActionListener
{
    private ResultDialog dialog;

    ResultDialogCancelListener(ResultDialog dialog)
    {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e)
    {
    	// Closes without calling saveNode and rolls the edit back.
    	dialog.setVisible(false);
    	BiddingContext.setBiddingEnabled(false);
    }

    public final void windowClosing(WindowEvent e)
    {
    	dialog.setVisible(false);
    	BiddingContext.setBiddingEnabled(false);
    }
}
