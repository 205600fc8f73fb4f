import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class TextExportAction extends AbstractAction
 {
  private BbnOrganiser organiser;

  TextExportAction(final BbnOrganiser organiser,final String label)
   {super(label);this.organiser = organiser;}

  final public void actionPerformed(final ActionEvent e)
   {
    // Export needs a loaded document, so without one only a warning is shown.
    if (BiddingContext.xml == null)
     {Utils.showWarning(null,"No document");return;}
    this.organiser.exportFile(6);
   }
 }
