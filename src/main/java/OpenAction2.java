import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class OpenAction2 extends AbstractAction
{ 
  private BbnOrganiser organiser;
  
  OpenAction2(BbnOrganiser org, String name)
  {
    super(name);
    organiser = org;
  }

  /**
   * Turns bidding off in the panel; SaveAction2 turns it on. Needs a loaded document.
   */
  public final void actionPerformed(ActionEvent ev)
  {
    if (BiddingContext.xml == null)
    {
      Utils.showWarning(null, "No document");
      return;
    }
    BiddingContext.biddingPanel.setBiddingEnabled(false);
  }

}
