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
   * replaces it, and the restriction is cleared last.
   */
  public final void actionPerformed(ActionEvent ev)
  {
    if (organiser.promptSaveChanges()) return;
    organiser.closeFile();
    BiddingContext.xml = new BbnDocument();
    BiddingContext.biddingPanel.reset();
    organiser.openFile(null);
    BiddingContext.conventions.restricted = false;
  }

}
