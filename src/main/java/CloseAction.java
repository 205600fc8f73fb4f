import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CloseAction extends AbstractAction
{
  private BbnOrganiser organiser;
  
  CloseAction(BbnOrganiser org, String name)
  {
    super(name);
    organiser = org;
  }

  /**
   * Same close path as the window's closing event.
   */
  public final void actionPerformed(ActionEvent ev)
  {
    organiser.exitProgram();
  }

}
