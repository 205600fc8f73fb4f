/*
 * Opens the settings dialog that the organiser created at startup.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

// -----------------------------------------------------------
// Action class for the Settings dialog.
// -----------------------------------------------------------
final class SettingsAction extends AbstractAction
{
    private BbnOrganiser  organiser  = null;

    SettingsAction(BbnOrganiser org, String caption)
    {
        super(caption);

        organiser = org;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        // loadSettings runs before setVisible, so the dialog is filled in before the user sees it.
        organiser.settingsDialog.loadSettings();
        organiser.settingsDialog.setVisible(true);
    }
}
