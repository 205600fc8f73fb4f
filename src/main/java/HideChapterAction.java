import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class HideChapterAction extends AbstractAction
{ 
  private BbnOrganiser organiser;
  
  HideChapterAction(BbnOrganiser org, String name)
  {
    super(name);
    organiser = org;
  }

  /**
   * Hides the selected chapter; ShowChapterAction shows it again. Needs a loaded document.
   */
  public final void actionPerformed(ActionEvent ev)
  {
    if (BiddingContext.xml == null)
    {
      Utils.showWarning(null, "No document");
      return;
    }
    BiddingContext.biddingPanel.setChapterVisible(false);
  }

}
