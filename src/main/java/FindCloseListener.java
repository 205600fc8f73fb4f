import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FindCloseListener implements ActionListener
{
    private FindDialog dialog;

    FindCloseListener(FindDialog dialog)
    {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e)
    {
    	// Only hides the dialog; the pending search stays for Find Next.
    	dialog.setVisible(false);
    }
}
