/*
 * Recent command that opens nothing: its handler only shows an error dialog, captioned Recent
 * files, asking the user to select a file.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action for selecting recent files.
 *
 *
 */
final class RecentAction  extends AbstractAction
{
    private BbnOrganiser organiser;

    RecentAction(BbnOrganiser org, String caption)
    {
        super(caption);

        organiser = org;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        Utils.showError(/* caption*/"Recent files", /* message */"Select file "); //$NON-NLS-1$ //$NON-NLS-2$
    }
}
