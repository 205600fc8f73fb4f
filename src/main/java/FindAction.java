import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class FindAction extends AbstractAction
{ 
  private BbnOrganiser organiser;

  FindAction(BbnOrganiser org, String name)
  {
    super(name);
    organiser = org;
  }

  /**
   * Shows the Find dialog, but only while a document is loaded; otherwise only warns.
   */
  public final void actionPerformed(ActionEvent ev)
  {
    if (BiddingContext.xml == null)
    {
      Utils.showWarning(null, "No document");
      return;
    }
    organiser.findDialog.setVisible(true);
  }

}
