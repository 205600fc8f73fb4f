import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResultDialogOkListener implements ActionListener
{
    private ResultDialog dialog;

    ResultDialogOkListener(ResultDialog dialog)
    {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e)
    {
    	// Saves before hiding, and the edit is committed only after the save returns.
    	dialog.editor.saveNode(dialog.currentNode);
    	dialog.setVisible(false);
        BiddingContext.setBiddingEnabled(true);
    }
}
