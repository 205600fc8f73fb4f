/*
 * Handles a click on the bidding grid cell at a fixed row and column: it warns and stops when no
 * document is loaded or trial mode is on, and otherwise asks the bidding panel to insert a node
 * there.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BidListener implements ActionListener
{
  private int row, column;

  public BidListener(int r, int c)
  {
    row = r;
    column = c;
  }

  @Override
  public final void actionPerformed(ActionEvent e)
  {
    if (BiddingContext.xml == null)
    {
      Utils.showWarning(null, "No document");
      return;
    }
    if (BiddingContext.conventions.trialMode)
    {
      Utils.showWarning("Registration",
                        "Please, register to edit contested bidding");
      return;
    }

    BiddingContext.biddingPanel.insertNode (row, column);
  }
}
