/*
 * Saves the document: with no current path it falls back to Save As so the user picks a file,
 * otherwise it writes over the current file.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action for save.
 *
 *
 */

final class SaveAction  extends AbstractAction
{
    private BbnOrganiser organiser;

    SaveAction(BbnOrganiser org, String caption)
    {
        super(caption);

        organiser = org;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        // Without a loaded document there is nothing to write.
        if ( BiddingContext.xml == null )
        {
            Utils.showWarning(/* caption */null, /* info */"No document"); //$NON-NLS-1$
            return;
        }

        if ( organiser.currentPath == null ) // SaveAs
        {
            organiser.saveFileAs();
        }
        else
        {
            organiser.saveFile();
        }
    }
}
