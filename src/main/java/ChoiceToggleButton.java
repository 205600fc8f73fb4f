/*
 * A toggle button showing a card icon; its clicks go to a ChoiceButtonListener holding the
 * button's index in the owner.
 */
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

final class ChoiceToggleButton extends JToggleButton {
  private ChoicePanel owner;

  public ChoiceToggleButton(ChoicePanel owner, int i, ImageIcon icon) {
    super(icon); // Set the button label
    this.owner = owner;

    addActionListener(new ChoiceButtonListener(owner, i));
  }
}
