/*
 * Prints the call panel through ComponentPrinter. If no document is loaded, it only shows a
 * warning and prints nothing.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class PrintAction extends AbstractAction
{
  private BbnOrganiser organiser;
  
  PrintAction(BbnOrganiser org, String name)
  {
    super(name);
    organiser = org;
  }

  public final void actionPerformed(ActionEvent ev)
  {
    if (BiddingContext.xml == null)
    {
      Utils.showWarning(null, "No document");
      return;
    }
    ComponentPrinter.printComponent(BiddingContext.callPanel);
  }

}
