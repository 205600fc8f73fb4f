/*
 * Hides the given message dialog when its window is closed, without disposing it, so it can be
 * shown again.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class CloseWindowListener extends WindowAdapter
{
  private MessageDialog window;

  CloseWindowListener(MessageDialog w)
  {
    window = w;
  }

  @Override
  public final void windowClosing (WindowEvent event)
  {
    window.setVisible (false);
  }

}
