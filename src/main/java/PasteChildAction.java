import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class PasteChildAction extends AbstractAction
{ 
  private BbnOrganiser organiser;

  PasteChildAction(BbnOrganiser org, String name)
  {
    super(name);
    organiser = org;
  }

  /**
   * Same guards as Cut. paste gets -3 here, while Paste Before and Paste After
   * use -1 and -2.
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
    BiddingContext.biddingPanel.paste(-3);
  }

}
