import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ReplaceAction extends AbstractAction
{
  private BbnOrganiser organiser;

  ReplaceAction(BbnOrganiser org, String name)
  {
    super(name);
    organiser = org;
  }

  /**
   * Same two guards as Cut: a document must be loaded and the conventions must not be
   * restricted.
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
    BiddingContext.biddingPanel.replace();
  }

}
