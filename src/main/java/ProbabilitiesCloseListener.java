/*
 * Hides the ProbabilitiesDialog when fired; the dialog binds it to the Escape key. The entered
 * values stay in place because reset is not called.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ProbabilitiesCloseListener implements ActionListener
{
    private ProbabilitiesDialog dialog;

    ProbabilitiesCloseListener(ProbabilitiesDialog dialog)
    {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e)
    {
    	dialog.setVisible(false);
    }
}
