/*
 * Cuts the current selection in the bidding panel. If no document is loaded or the conventions are
 * in trial mode, it only shows a warning and changes nothing.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CutAction extends AbstractAction
{
  private BbnOrganiser organiser;
  
  CutAction(BbnOrganiser org, String name)
  {
    super(name);
    organiser = org;
  }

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
    BiddingContext.biddingPanel.cut();
  }

}
