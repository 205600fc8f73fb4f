/*
 * Builds a new user-info dialog each time from the registration in BiddingContext.conventions and
 * shows it; unlike the register and settings dialogs, none is kept for reuse.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class UserInfoAction extends AbstractAction
{
    private BbnOrganiser  organiser  = null;

    UserInfoAction(BbnOrganiser org, String caption)
    {
        super(/* caption of*/caption);

        organiser = org;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        UserInfoDialog dial = new UserInfoDialog(
            /* user info */BiddingContext.conventions.getRegistration());

        /* make visible*/dial.setVisible(true);
    }
}
