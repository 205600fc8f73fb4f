import java.awt.Font;

import javax.swing.JScrollPane;

import org.w3c.dom.Node;

/**
 * Lists the children of one node, with a button per comparison symbol plus Edit and Delete.
 */
public final class BidListPanel extends GridPanel {
  private BidListButton[] buttons;
  private int orientation;
  private boolean allowMulti;
  private int mode;

  protected CellList list;
  protected BidElementList itemModel;
  protected JScrollPane scrollPane;

  protected boolean suppressed;
  protected Node node;
  protected EditDialog selector;

  protected int selectedRow;
  protected Node pendingNode = null;

  // A list of comparison elements with buttons to add, edit and delete them
  public BidListPanel(int orientation, boolean flag, int mode, String name) {
    // flag is not passed on; allowMulti is always true here.
    this(null, 1, orientation, true, mode, name);
  }
  private BidListPanel(GridPanel owner, int column, int orientation, boolean allowMulti, int mode, String name) {
    this.orientation = orientation;
    this.allowMulti = allowMulti;
    this.mode = mode;

    // Create and initialize the list object
    list = new CellList();
    scrollPane = new JScrollPane(list);

    addSpanned(scrollPane, 1, 1, 4, 5);

    int i;
    int n = StyleTables.comparisonNames.length;
    int row = 5;
    boolean right = true;
    // Comparison buttons take 0..n-1, Edit n and Delete n+1. The listener treats 0–5 as
    // comparisons and 6 and 7 as Edit and Delete, so this relies on six comparison names.
    buttons = new BidListButton[n + 2];
    Font font = new Font("Courier", Font.BOLD, 18);
    // Buttons are laid out two per row
    for (i = 0; i < n; i++) {
      // Buttons fill two columns and move two rows down per pair: starting at column 1 they go to
      // (1,5), (2,5), (1,7), (2,7).
      buttons[i] = new BidListButton(this, i, StyleTables.comparisonSymbols[i]);
      buttons[i].setFont(font);
      addSpanned(buttons[i], column, row, 2, 1);
      if (right)
        column++;
      else {
        column--;
        row += 2;
      }
      right = !right;
    }
    // With an even count, column is back at its start, so Edit and Delete sit four columns to the
    // right.
    column += 4;
    buttons[n] = new BidListButton(this, n, "Edit");
    addSpanned(buttons[n], column, 5, 3, 1);
    buttons[n + 1] = new BidListButton(this, n + 1, "Delete");
    addSpanned(buttons[n + 1], column, 8, 3, 1);

    String prefix = "Select ";
    String title = prefix + "denomination";
    if (name.equals("suit"))
      title = prefix + name;

    selector = new EditDialog(title, this, new ValueEditor(orientation, allowMulti, mode, name));
  }

  public final boolean populateList(Node node) {
    // Create an adapter for the element list
    this.node = node;
    int level = orientation == 4 ? 3 : 2;
    itemModel = new BidElementList(level, this.node);
    itemModel.loadFromXml();
    list.setListData(itemModel);
    scrollPane.getViewport().setView(list);
    // Tells the caller whether the node has any listed elements.
    if (itemModel.size() > 0)
      return true;
    return false;
  }

  /**
   * Needs populateList first, since itemModel is created there.
   */
  @Override
  public final void setActive(boolean state) {
    if (state) { // Show - reload the list
      itemModel.loadFromXml(); // Load the call list
      list.setListData(itemModel); // Link list and model
      scrollPane.getViewport().setView(list); // Make list visible
      if (!suppressed)
        list.setSelectedIndex(selectedRow);
    } else { // Hide - Remove the new node
      // A node inserted by a comparison button is dropped on hide; after Edit, suppressed is true
      // and the existing node is kept.
      if (!suppressed)
        BbnDocument.removeNode(pendingNode);
      pendingNode = null;
    }
  }
}
