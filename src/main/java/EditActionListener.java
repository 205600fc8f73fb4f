/*
 * Carries out one of the chapter editor's list commands, chosen by a fixed action index, on the
 * owner's XML node, list and editor. Indexes 0 to 5 insert a new comparison element and open it, 6
 * opens the selected child and 7 deletes it.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

final class EditActionListener implements ActionListener {
	private int actionIndex;
	private ChapterEditorPanel owner;

	public EditActionListener(ChapterEditorPanel owner, int actionIndex) {
		this.owner = owner;
		this.actionIndex = actionIndex;
	}

	public final void actionPerformed(ActionEvent e) {
		int selIndex;
		switch (actionIndex) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			// A new element is edited unlocked; case 6 locks the selection while an existing child
			// is edited.
			owner.selectionLocked = false;
			owner.editedNode = BbnDocument.insertElement(owner.node, StyleTables.comparisonNames[actionIndex], -2);
			// set flag; calculate index of added one; remove flag
			((Element) owner.editedNode).setAttribute(StyleTables.newMarker, "TRUE");
			owner.selectedIndex = BbnDocument.indexOfAttribute(owner.node, StyleTables.newMarker);
			((Element) owner.editedNode).removeAttribute(StyleTables.newMarker);
			owner.editor.show(owner.editedNode);
			break;
		case 6: // Edit
			if ((selIndex = owner.itemList.getSelectedIndex()) >= 0) {
				owner.selectionLocked = true;
				owner.editedNode = BbnDocument.getChildElementAt(owner.node, selIndex);
				owner.editor.show(owner.editedNode);
			}
			break;
		case 7: // Delete
			if ((selIndex = owner.itemList.getSelectedIndex()) >= 0) {
				// Rebuilding the list data and viewport view after removal keeps the list in step
				// with the XML children.
				Node child = BbnDocument.getChildElementAt(owner.node, selIndex);
				owner.node.removeChild(child);
				owner.listModel.loadFromXml();
				owner.itemList.setListData(owner.listModel);
				owner.scrollPane.getViewport().setView(owner.itemList);
				// The selection moves up one item: deleting index 3 selects 2, and deleting index
				// 0 selects 0.
				if (--selIndex < 0)
					selIndex = 0;
				owner.itemList.setSelectedIndex(selIndex);
			}
			break;
		default:
			break;
		}
	}

}
