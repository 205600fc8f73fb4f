/*
 * Keeps a CardsPanel's hcp range controls enabled exactly while its hcp checkbox is checked,
 * updating on each click.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HcpBoxListener implements ActionListener
{
  private CardsPanel panel;
  HcpBoxListener(CardsPanel panel)
  {
    this.panel = panel;
  }
  @Override
  public final void actionPerformed(ActionEvent e)
  {
    boolean enable = panel.hcpBox.isSelected();
    panel.hcpSpinner.setControlsEnabled(enable);
  }
}
