import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action for importing another call sheet. Import is only possible when there
 * is an active document and a selected chapter node.
 *
 *
 */

final class ImportAction  extends AbstractAction
{
    private BbnOrganiser organiser;

    ImportAction(BbnOrganiser org, String caption)
    {
        super(caption);

        organiser = org;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        // Import needs a loaded document and a current node to merge into.
        if ( BiddingContext.xml == null )
        {
            Utils.showWarning(/* caption */null, /* info */"No document"); //$NON-NLS-1$
            return;
        }
        else if ( BbnDocument.getCurrentNode() == null )
        {
            Utils.showWarning(/* caption */null, /* info */"No chapter selected"); //$NON-NLS-1$
            return;
        }

        // Open a dialog to select a file, opened read-only
        UserFile userfile = /* user file   */new UserFile();
        if ( /* pickFile*/userfile.pickFile(/* caption */null, /* mask */"bbn", /* exists ? */true)) //$NON-NLS-1$
        {
            if ( ! /* exists*/userfile.exists())
            {
                /* Show Error*/Utils.showError(/* caption */"Importing file",
                    /* message */"Can't read non-existing file " +
                /* path*/userfile.getPath());  //$NON-NLS-1$
            }
            else if ( /* open*/userfile.open(/* mode */"r")) //$NON-NLS-1$
            {
                // The file is opened read-only and closed right after reading; from here on only
                // the bytes in memory are used.
                byte[] data = /* read All*/userfile.readAll();
                /*close*/userfile.close();
                if ( data == null )
                {
                    /*Show error*/Utils.showError(/* caption */"Importing file",
                        /* message */"Can't read file " +
                    /* path*/userfile.getPath());  //$NON-NLS-1$
                }
                else if ( data.length == 0 )
                {
                    /*Show Error*/Utils.showError(/* caption */"Importing file", /* message */"File is empty"); //$NON-NLS-1$ //$NON-NLS-2$
                    /* close*/userfile.close();
                }
                else
                {
                    // When parsing returns null, nothing is merged.
                    BbnDocument imported = /* from bytes*/
                    BbnDocument.fromBytes (data, userfile.getPath());
                    if ( imported != null )
                    {
                        // The repair builds its elements in BiddingContext.xml's document, so the
                        // imported document stands there while it runs.
                        BbnDocument current = BiddingContext.xml;
                        BiddingContext.xml = imported;
                        imported.fillTurnDefaults();  // set turn names in sub call-trees
                        BiddingContext.xml = current;
                        /* merge File*/BiddingContext.biddingPanel.mergeFile(imported);
                        // Runs after the merge, since imported content may bring opponent calls
                        // that put an unregistered user into trial mode.
                        BbnOrganiser.checkRegistration();
                    }
                }
            }
        }

        /* focus*/BiddingContext.callPanel.requestFocus();
    }
}
