/*
 * Keeps an NrCardsPanel's number range controls enabled exactly while its number checkbox is
 * checked, updating on each click.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NumberBoxListener implements ActionListener
{
  private NrCardsPanel panel;
  NumberBoxListener(NrCardsPanel panel)
  {
    this.panel = panel;
  }
  @Override
  public final void actionPerformed(ActionEvent e)
  {
    boolean enable = panel.numberBox.isSelected();
    panel.numberRange.setControlsEnabled(enable);
  }
}
