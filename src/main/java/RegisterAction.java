/*
 * Shows the registration dialog that the organiser built at startup; each invocation reuses that
 * one instance.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class RegisterAction extends AbstractAction
{
    private BbnOrganiser  organiser  = null;

    RegisterAction(BbnOrganiser org, String caption)
    {
        super(/* caption of*/caption);

        organiser = org;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        organiser.registerDialog.setVisible(true);
    }
}
