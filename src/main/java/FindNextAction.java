import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class FindNextAction extends AbstractAction
{ 
  private BbnOrganiser organiser;
  
  FindNextAction(BbnOrganiser org, String name)
  {
    super(name);
    organiser = org;
  }

  /**
   * Find Next: shows the next hit of the pending search, only while a document is loaded; otherwise
   * only warns.
   */
  public final void actionPerformed(ActionEvent ev)
  {
    if (BiddingContext.xml == null)
    {
      Utils.showWarning(null, "No document");
      return;
    }
    BiddingContext.biddingPanel.showSearchResult();
  }

}
