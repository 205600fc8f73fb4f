/*
 * Keeps a CardsPanel's subset count range and rank buttons enabled together exactly while its
 * subset checkbox is checked, updating on each click.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SubsetBoxListener implements ActionListener
{
  private CardsPanel panel;
  SubsetBoxListener(CardsPanel panel)
  {
    this.panel = panel;
  }
  @Override
  public final void actionPerformed(ActionEvent e)
  {
    boolean enable = panel.subsetBox.isSelected();
    panel.subsetCountRange.setControlsEnabled(enable);
    panel.subsetRanks.setButtonsEnabled(enable);
  }
}
