import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.JScrollPane;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

// A Grid panel containing a Button-panel and Value-list-panel
// The panel is used to choose a value from the button bar or the list
public final class ChoicePanel extends GridPanel {
  // State
  private int buttonCount;
  protected boolean exclusive; // If set, clicking a button deselects the others
  private ChoiceToggleButton[] buttons;

  protected int listIndex;
  private boolean listening = false;

  // Constructor
  public ChoicePanel(int countButtons, boolean allowMulti, int initMode, String name) {
    // name is not passed on.
    this(null, 1, countButtons, allowMulti, initMode);
  }
  public ChoicePanel(GridPanel grid, int column, int countButtons, boolean allowMulti, int initMode) {
    // When a grid is given, buttons and list are added to it instead of this panel.
    GridPanel gridView = grid != null ? grid : this;
    buttonCount = countButtons;
    exclusive = allowMulti;
    refsMode = initMode;

    int index;
    if (buttonCount > 0) {
      ImageIcon icon;
      buttons = new ChoiceToggleButton[countButtons];
      for (index = 0; index < countButtons; index++) {
        icon = CardImages.createIcon(index, this);
        buttons[index] = new ChoiceToggleButton(this, index, icon);
        gridView.addAt(buttons[index], column, index + 1); // Rows start at 1
      }
      // The list goes one column right of the buttons.
      column += 1;
    }

    // Other components
    lastChoice = 0;
    listIndex = 0;
    // With refsMode 0 no list is made; the read and write methods call the list directly, so they
    // need a nonzero refsMode.
    if (refsMode != 0) {
      list = new JList();
      // The prototype value fixes the cell width so it does not follow the contents.
      list.setPrototypeCellValue("Index 123456789012345678901234567890");
      listListener = new ChoiceListListener(this);
      scrollPane = new JScrollPane(list);

      gridView.addSpanned(scrollPane, column, 1, 5, 5);
    }
  }

  // State
  protected int lastChoice;
  protected int refsMode;
  protected JList list;
  private JScrollPane scrollPane;
  protected boolean updating = false;
  private ValueTable refs;
  private ChoiceListListener listListener;

  // Read/Write value

  // Set the button and list from the node
  public final boolean readValue(Node node) {
    return readValueAttribute(node, "val");
  }

  public final boolean readValueAttribute(Node node, String attrName) {
    boolean usingButtons = false;
    int[] array;

    // ListListener should not respond when this class sets list values
    // Otherwise, when this class sets the selected index, it will update
    // permanent values from the current values for the same domain
    if (listening) {
      list.removeListSelectionListener(listListener);
      listening = false;
    }
    // While updating is true both listeners ignore events, including those from the selections set
    // below.
    updating = true;

    lastChoice = 0;
    listIndex = 0;
    // Try and get from the value attribute
    if (buttonCount > 0) {
      String val = ((Element) node).getAttribute(attrName);
      // Buttons win when the attribute names at least one suit; lastChoice becomes the last
      // in-range index.
      if ((array = StyleTables.parseSuits(val)).length > 0) {
        usingButtons = true;
        lastChoice = selectIndices(array);
      }
    }

    // Load the attribute-value lists
    Node panelParent = BbnDocument.findAncestor(node, "macro");
    String tag;
    // The tag handed to ValueTable depends on whether the node has a macro ancestor.
    if (panelParent != null)
      tag = "BridgeBiddingNotation";
    else
      tag = "chapter";
    refs = new ValueTable(refsMode, tag, node);
    // Push into JList
    list.setListData(refs.getNames());

    // Try and select the referenced string
    int sel = -1;
    String val = null;
    // Checked in suit, denom, bid order, so with several refs present the last one found sets sel.
    if (refsMode != 0) {
      // Try and get the suit reference
      if ((refsMode & 4) != 0 && !(val = ((Element) node).getAttribute("suitRef")).equals("")) {
        sel = refs.indexOf(4, val);
      }
      // Try and get the denom reference
      if ((refsMode & 2) != 0 && !(val = ((Element) node).getAttribute("denomRef")).equals("")) {
        sel = refs.indexOf(2, val);
      }
      // Try and get the bid reference
      if ((refsMode & 1) != 0 && !(val = ((Element) node).getAttribute("bidRef")).equals("")) {
        sel = refs.indexOf(1, val);
      }
      // Buttons hold the value, so the list shows row 0, the blank item.
      if (usingButtons)
        list.setSelectedIndex(0);
      else if (sel >= 0) {
        clearSelection();
        list.setSelectedIndex(sel);
        // Also marks that a value was found, which is what the method returns.
        usingButtons = true;
      }
    }

    // If no ref is selected, select the first button and the first value
    if (!usingButtons) {
      // Nothing found: select the first button and the blank row.
      if (buttonCount > 0) {
        clearSelection();
        lastChoice = selectButton(0);
      }
      if (refsMode != 0)
        list.setSelectedIndex(0);
    }

    // Restore listener
    updating = false;
    // The listening flag keeps the next call from adding the listener twice.
    list.addListSelectionListener(listListener);
    listening = true;

    return usingButtons;
  }

  // Only the clicked button is selected
  protected final void deselectAllExcept(int j) {
    int i = 0;
    for (i = 0; i < buttonCount; i++)
      if (i != j)
        buttons[i].setSelected(false);
  }

  protected final int countSelected() {
    int i;
    int c;
    for (c = 0, i = 0; i < buttonCount; i++)
      if (buttons[i].isSelected())
        c++;
    return c;
  }

  protected final void clearSelection() {
    int i = 0;
    for (i = 0; i < buttonCount; i++)
      buttons[i].setSelected(false);
  }

  /**
   * With no buttons the index is returned untouched; otherwise it must lie in 0..buttonCount-1.
   */
  protected final int selectButton(int index) {
    if (buttonCount == 0)
      return index;
    buttons[index].setSelected(true);
    return index;
  }

  private int selectIndices(int[] array) {
    clearSelection();
    int lastButton = lastChoice;
    if (array != null) {
      // Select all button indices in the list
      int i = 0;
      for (i = 0; i < array.length; i++) {
        // Out-of-range indices are skipped; if none is in range, lastChoice is returned.
        if (array[i] >= 0 && array[i] < buttonCount)
          lastButton = selectButton(array[i]);
      }
    }
    return lastButton;
  }

  // Set the attribute value from the button or list
  public final void writeValue(Node node) {
    writeValueAttribute(node, "val");
  }

  /**
   * The listener stays detached until the next readValueAttribute adds it back.
   */
  public final void writeValueAttribute(Node node, String attrName) {
    // Prevent response to list selection events
    list.removeListSelectionListener(listListener);
    listening = false;

    Element e = (Element) node;
    String val = null;

    int i = 0;
    // Build a space-separated list of names from the selected buttons
    for (i = 0; i < buttonCount; i++) {
      // Names follow button order: buttons 0 and 2 give suitNames[0] + " " + suitNames[2].
      if (buttons[i].isSelected()) {
        if (val == null)
          val = "";
        else
          val += " ";
        val += StyleTables.suitNames[i];
      }
    }

    // If any buttons were selected, disregard the list
    if (val != null)
      e.setAttribute(attrName, val);
    else if (refsMode != 0) { // Else set the attribute-value
      i = list.getSelectedIndex();
      int offset = refs.getKind(i);
      val = refs.getValue(i);
      String attr = "";
      // Offsets 1, 2 and 4 are the same bits readValueAttribute tests, so a saved ref reads back
      // from the same attribute.
      switch (offset) {
      case 1:
        attr = "bidRef";
        break;
      case 2:
        attr = "denomRef";
        break;
      case 4:
        attr = "suitRef";
        break;
      default:
        break;
      }
      e.setAttribute(attr, val);
    }
  }
}
