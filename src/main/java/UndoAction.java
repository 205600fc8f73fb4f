import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class UndoAction extends AbstractAction
{ 
  private BbnOrganiser organiser;

  UndoAction(BbnOrganiser org, String name)
  {
    super(name);
    organiser = org;
  }

  /**
   * Unlike the clipboard actions, no document check is made before undo.
   */
  public final void actionPerformed(ActionEvent ev)
  {
    BiddingContext.biddingPanel.undo();
  }

}
