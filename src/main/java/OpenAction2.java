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
   * Hides the selected chapter; SaveAction2 shows it again. Needs a loaded document.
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
