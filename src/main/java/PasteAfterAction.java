import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class PasteAfterAction extends AbstractAction
{
  private BbnOrganiser organiser;
  
  PasteAfterAction(BbnOrganiser org, String name)
  {
    super(name);
    organiser = org;
  }

  /**
   * Same guards as Cut. paste gets -2 here, while Paste Before and Paste Child
   * use -1 and -3.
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
    BiddingContext.biddingPanel.paste(-2);
  }

}
