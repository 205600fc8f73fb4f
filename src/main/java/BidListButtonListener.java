/*
 * Handles the clicks of a BidListPanel's buttons, chosen by the index given at construction.
 * Indices 0 to 5 add a comparison element, 6 edits the selected row and 7 deletes it. It works
 * directly on the owner's fields, and the suppressed flag it sets tells the owner's
 * setActive(false) whether to remove pendingNode when the panel is hidden.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

final class BidListButtonListener implements ActionListener {
  private int buttonIndex;
  private BidListPanel owner;

  public BidListButtonListener(BidListPanel owner, int i) {
    this.owner = owner;
    buttonIndex = i;
  }

  public final void actionPerformed(ActionEvent ae) {
    switch (buttonIndex) {
    case 0:
    case 1:
    case 2:
    case 3:
    case 4:
    case 5:
      // Comparison node
      owner.suppressed = false;
      // suppressed is false so that hiding the panel removes this new element. The temporary
      // marker lets indexOfAttribute find the new element's row for selectedRow, which
      // setActive(true) then selects; the marker is removed again before the selector opens.
      owner.pendingNode = BbnDocument.insertElement(owner.node, StyleTables.comparisonNames[buttonIndex], -2);
      ((Element) owner.pendingNode).setAttribute(StyleTables.newMarker, "TRUE");
      owner.selectedRow = BbnDocument.indexOfAttribute(owner.node, StyleTables.newMarker);
      ((Element) owner.pendingNode).removeAttribute(StyleTables.newMarker);
      owner.selector.show(owner.pendingNode);
      break;
    case 6: { // Edit
        int i = -1;
        if ((i = owner.list.getSelectedIndex()) >= 0) {
          // Show selector with top-level element
          owner.suppressed = true;
          owner.pendingNode = BbnDocument.getChildElementAt(owner.node, i);
          owner.selector.show(owner.pendingNode);
        }
      }
      break;
    case 7: { // Delete
        int i = -1;
        if ((i = owner.list.getSelectedIndex()) >= 0) {
          Node n = BbnDocument.getChildElementAt(owner.node, i);
          owner.node.removeChild(n);
          // Refresh the list panel
          owner.itemModel.loadFromXml();
          owner.list.setListData(owner.itemModel); // Link list and model
          owner.scrollPane.getViewport().setView(owner.list); // Make list visible
          // Selects the row above the deleted one, clamped to 0: deleting row 3 selects row 2, and
          // deleting row 0 selects row 0.
          i -= 1;
          if (i < 0)
            i = 0;
          owner.list.setSelectedIndex(i);
        }
      }
      break;
    default:
      break;
    }
  }
}
