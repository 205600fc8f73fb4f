import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class NewDocumentAction extends AbstractAction
{ 
  private BbnOrganiser organiser;
  
  NewDocumentAction(BbnOrganiser org, String name)
  {
    super(name);
    organiser = org;
  }

  /**
   * A true result from promptSaveChanges cancels. The old file is closed before the new document
   * replaces it, and its path is dropped so Save asks for a name; the restriction is cleared last.
   */
  public final void actionPerformed(ActionEvent ev)
  {
    if (organiser.promptSaveChanges()) return;
    organiser.closeFile();
    BiddingContext.xml = new BbnDocument();
    BiddingContext.biddingPanel.reload();
    organiser.currentPath = null;
    BiddingContext.conventions.trialMode = false;
  }

}
