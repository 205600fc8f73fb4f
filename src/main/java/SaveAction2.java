import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class SaveAction2 extends AbstractAction
{ 
  private BbnOrganiser organiser;
  
  SaveAction2(BbnOrganiser org, String name)
  {
    super(name);
    organiser = org;
  }

  /**
   * Turns bidding on in the panel; OpenAction2 turns it off. Needs a loaded document.
   */
  public final void actionPerformed(ActionEvent ev)
  {
    if (BiddingContext.xml == null)
    {
      Utils.showWarning(null, "No document");
      return;
    }
    BiddingContext.biddingPanel.setBiddingEnabled(true);
  }

}
