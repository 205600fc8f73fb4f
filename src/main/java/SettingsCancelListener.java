import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SettingsCancelListener implements ActionListener
{
    private SettingsDialog dialog;

    SettingsCancelListener(SettingsDialog dialog)
    {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e)
    {
        // Hides without saving; the next loadSettings shows the stored values again.
        dialog.setVisible(false);
    }
}
