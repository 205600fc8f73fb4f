/*
 * Edits a call element: its id, opp and summary attributes in a titled group, and further
 * attributes and children through BidAttributesPanel. loadNode keeps the node and fills the fields
 * via refreshFields; saveNode writes the fields back to the node it is given.
 */
import javax.swing.border.TitledBorder;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

// Edit panel for the attributes and children of a call
public final class CallEditPanel extends AbstractEditPanel {
  // Call
  private Node node;

  // Components
  private TextFieldPanel idField;
  private CheckComboPanel whoField;
  private RadioGroupPanel summaryField;
  private BidAttributesPanel extraPanel;

  public CallEditPanel() {
    GridPanel grid = new GridPanel();
    // Call attrs
    GridPanel flat = new GridPanel();
    idField = new TextFieldPanel(flat, 0, "Id");
    whoField = new CheckComboPanel(flat, 1, "Who", StyleTables.sideLabels);
    summaryField = new RadioGroupPanel(flat, 2, "Summary", StyleTables.answerLabels);
    flat.setBorder(new TitledBorder(StyleTables.defaultBorder, "Call attributes"));
    grid.addSpanned(flat, 0, 1, 1, 3);
    // Extra attrs and children
    extraPanel = new BidAttributesPanel(grid, 3);
    addAt(grid, 1, 1);
  }

  @Override
  public final void loadNode(Node node) {
    if (node == null)
      return;
    this.node = node;

    refreshFields(this.node);
  }

  @Override
  protected final void refreshFields(Node node) {
    // Who field
    whoField.setControlsEnabled(BiddingContext.conventions.registered);
    // Attr-value
    String str = ((Element) node).getAttribute("id");
    idField.setValue(str);

    str = ((Element) node).getAttribute("opp");
    // Stored values are turned into display labels through the ui_who_ properties before
    // selecting; an absent opp maps to an empty string.
    str = BiddingContext.lookupPrefixed("ui_who_", str);
    whoField.selectItem(str);

    str = ((Element) node).getAttribute("summary");
    str = BiddingContext.lookupPrefixed("ui_answer_", str);
    summaryField.selectByText(str);

    // Extra attr-values and children
    extraPanel.loadFromNode(node);
  }

  @Override
  protected final void saveNode(Node node) {
    // Attr-values
    ((Element) node).removeAttribute("id");
    // Each attribute is removed first and set again only when its field has a value, so a cleared
    // field leaves it absent.
    int i = 0;
    // === id
    String s;
    if ((s = idField.getValue()) != null)
      ((Element) node).setAttribute("id", s);
    // === who (single value)
    ((Element) node).removeAttribute("opp");
    // The selected index maps into sideValues, so sideLabels must keep the same order; with
    // nothing selected opp stays removed.
    if ((i = whoField.getSelectedIndex()) >= 0)
      ((Element) node).setAttribute("opp", StyleTables.sideValues[i]);
    // === summary
    ((Element) node).removeAttribute("summary");
    // The same index mapping holds from answerLabels to answerValues.
    if ((i = summaryField.getSelectedIndex()) >= 0)
      ((Element) node).setAttribute("summary", StyleTables.answerValues[i]);

    // Extra attr-values and children
    extraPanel.saveToNode(node);
  }
}
