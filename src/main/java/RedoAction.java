import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class RedoAction extends AbstractAction
{
  private BbnOrganiser organiser;
  
  RedoAction(BbnOrganiser org, String name)
  {
    super(name);
    organiser = org;
  }

  /**
   * Unlike the clipboard actions, no document check is made before redo.
   */
  public final void actionPerformed(ActionEvent ev)
  {
    BiddingContext.biddingPanel.redo();
  }

}
