import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ProbabilitiesAction extends AbstractAction
{ 
  private BbnOrganiser organiser;

  ProbabilitiesAction(BbnOrganiser org, String name)
  {
    super(name);
    organiser = org;
  }

  /**
   * No document check here; the probabilities dialog opens even with no file open.
   */
  public final void actionPerformed(ActionEvent ev)
  {
    organiser.probabilitiesDialog.showDialog();
  }

}
