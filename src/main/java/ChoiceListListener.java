import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

// List that includes the blank item and attribute=value items
final class ChoiceListListener implements ListSelectionListener {
  private ChoicePanel owner;

  ChoiceListListener(ChoicePanel owner) {
    this.owner = owner;
  }

  public final void valueChanged(ListSelectionEvent lse) {
    Utils.debugPrint("mRefsList.addListSelectionListener " + owner.updating);
    // List listener is suppressed when updating values
    if (owner.updating)
      return;
    int i = 0;
    owner.updating = true;
    // Row 0 is the blank item; choosing it brings back the last button choice.
    if ((i = owner.list.getSelectedIndex()) == 0) { // If null item is selected..
      owner.selectButton(owner.lastChoice);
    } else { // Don't show any permanent values when using a ref mapping
      // Remembered so that deselecting every button can return to this reference.
      owner.listIndex = i;
      owner.clearSelection();
    }
    owner.updating = false;
  }
}
