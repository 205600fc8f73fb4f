/*
 * Passes the exit request to the organiser's exitProgram and does nothing else.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ExitAction extends AbstractAction
{
  private BbnOrganiser organiser;
  
  ExitAction(BbnOrganiser org, String name)
  {
    super(name);
    organiser = org;
  }

  public final void actionPerformed(ActionEvent ev)
  {
    organiser.exitProgram();
  }

}
