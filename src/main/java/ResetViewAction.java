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
   * No document check here; the organiser's database is reset even with no file open.
   */
  public final void actionPerformed(ActionEvent ev)
  {
    organiser.database.reset();
  }

}
