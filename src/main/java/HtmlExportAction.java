import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class HtmlExportAction extends AbstractAction
 {
  private BbnOrganiser organiser;

  HtmlExportAction(final BbnOrganiser organiser,final String label)
   {super(label);this.organiser = organiser;}

  final public void actionPerformed(final ActionEvent e)
   {
    if (BiddingContext.xml == null)
     {Utils.showWarning(null,"No document") ;return;}
    // This differs from TextExportAction only in the export type passed: 10 is Html, 6 is Text.
    this.organiser.exportFile(10);
   }
 }
