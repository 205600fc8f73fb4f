/*
 * Runs the settings save for OK and for Enter, and hides the dialog only when saveSettings accepts
 * both widths.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SettingsOkListener implements ActionListener
{
    private SettingsDialog dialog;

    SettingsOkListener(SettingsDialog dialog)
    {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e)
    {
        // An invalid width keeps the dialog open.
        if (dialog.saveSettings())
            dialog.setVisible(false);
    }
}
