/*
 * Save As command: when a document is loaded it calls saveFileAs, which picks a file and does a
 * plain save if that is the current path.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action for saveas.
 *
 *
 */

final class SaveAsAction  extends AbstractAction
{
    private BbnOrganiser organiser;

    SaveAsAction(BbnOrganiser org, String caption)
    {
        super(caption);

        organiser = org;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        if ( BiddingContext.xml == null )
        {
            Utils.showWarning(/* caption */null, /* info */"No document"); //$NON-NLS-1$
            return;
        }

        organiser.saveFileAs();
    }
}
