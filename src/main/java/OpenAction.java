/*
 * Open command: promptSaveChanges lets the user first save or cancel pending changes, then the
 * user picks an existing bbn file, which openFile loads, and the call panel is scrolled to its
 * origin and refocused.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Handler for Open Action.
 *
 *
 */
final class OpenAction  extends AbstractAction
{
    private BbnOrganiser organiser;

    OpenAction(BbnOrganiser org, String caption)
    {
        super(caption);

        organiser = org;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        // promptSaveChanges returns true on Cancel or on a failed save, and then nothing is
        // opened.
        if ( organiser.promptSaveChanges())
        {
            return;
        }

        UserFile userfile = /* user file */new UserFile();
        if ( /* pick File*/userfile.pickFile(/* caption */null, /* mask */"bbn", /* exists ? */true)) //$NON-NLS-1$
        {
            if ( ! /* exists */userfile.exists())
            {
                /* showError*/Utils.showError(/* caption */"Opening file",
                    /* message */"Can't read non-existing file " +
                /* path */userfile.getPath());  //$NON-NLS-1$
            }
            else
            {
                organiser.openFile(/* userfile */userfile);
            }
        }

        // This also runs when no file was picked; a new Selection has all four coordinates at
        // zero.
        BiddingContext.callPanel.scrollToRegion(new Selection());
        BiddingContext.callPanel.requestFocus();
    }
}
