import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class PasteBeforeAction extends AbstractAction
{
  private BbnOrganiser organiser;
  
  PasteBeforeAction(BbnOrganiser org, String name)
  {
    super(name);
    organiser = org;
  }

  /**
   * Same guards as Cut. paste gets -1 here, while Paste After and Paste Child
   * pass -2 and -3.
   */
  public final void actionPerformed(ActionEvent ev)
  {
    if (BiddingContext.xml == null)
    {
      Utils.showWarning(null, "No document");
      return;
    }
    if (BiddingContext.conventions.trialMode)
    {
      Utils.showWarning("Registration", "Please, register to edit contested bidding");
      return;
    }
    BiddingContext.biddingPanel.paste(-1);
  }

}
