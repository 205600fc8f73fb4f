import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ResetViewAction extends AbstractAction
{ 
  private BbnOrganiser organiser;

  ResetViewAction(BbnOrganiser org, String name)
  {
    super(name);
    organiser = org;
  }

  /**
   * No document check here; the probabilities dialog opens even with no file open.
   */
  public final void actionPerformed(ActionEvent ev)
  {
    organiser.database.showDialog();
  }

}
