import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ShowChapterAction extends AbstractAction
{ 
  private BbnOrganiser organiser;
  
  ShowChapterAction(BbnOrganiser org, String name)
  {
    super(name);
    organiser = org;
  }

  /**
   * Shows the selected chapter again; HideChapterAction hides it. Needs a loaded document.
   */
  public final void actionPerformed(ActionEvent ev)
  {
    if (BiddingContext.xml == null)
    {
      Utils.showWarning(null, "No document");
      return;
    }
    BiddingContext.biddingPanel.setChapterVisible(true);
  }

}
