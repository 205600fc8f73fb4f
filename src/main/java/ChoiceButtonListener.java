import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ChoiceButtonListener implements ActionListener {
  private int index;
  private ChoicePanel owner;

  public ChoiceButtonListener(ChoicePanel owner, int i) {
    this.owner = owner;
    index = i;
  }

  public final void actionPerformed(ActionEvent ae) {
    Utils.debugPrint("ChoiceActionListener " + owner.updating);
    // Ignore events caused by the panel itself
    if (owner.updating)
      return;
    // Blocks the list listener from reacting to the selections set here.
    owner.updating = true;
    if (owner.exclusive)
      owner.deselectAllExcept(index);
    // If the click left no button selected, the button is reselected unless a real list reference
    // is remembered, in which case that row is selected again.
    owner.lastChoice = index;
    // No buttons are selected
    if (owner.countSelected() == 0) {
      if (owner.refsMode == 0)
        owner.selectButton(index);
      else if (owner.listIndex == 0) // .. The null list item is selected
        owner.selectButton(index);
      else
        // .. Or a real reference is selected
        // This will trigger the list action listener
        owner.list.setSelectedIndex(owner.listIndex);
    } else
      owner.list.setSelectedIndex(0);

    // Restore listener
    owner.updating = false;
  }
}
