import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseHandler extends WindowAdapter
{ 
  private BbnOrganiser organiser;
  
  WindowCloseHandler(BbnOrganiser org)
  {
    organiser = org;
  }

  /**
   * Closing the window takes the same exitProgram path as the Close action.
   */
  public final void windowClosing(WindowEvent e)
  {
    organiser.exitProgram();
  }

}
