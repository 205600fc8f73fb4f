import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class RelationEditPanel extends AbstractEditPanel {
  private Node node;
  private RadioGroupPanel relationField;
  private RadioGroupPanel positiveField;

  public RelationEditPanel() {
    GridPanel grid = new GridPanel();
    relationField = new RadioGroupPanel(grid, 1, "Relation", StyleTables.boolLabels);
    positiveField = new RadioGroupPanel(grid, 2, "Positive", StyleTables.answerLabels);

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
    // Attr-value
    String str = ((Element) node).getAttribute("relation");
    // An empty attribute stays empty; otherwise the stored value maps to its label through the
    // "ui_bool_" property, or to the key itself if that is missing.
    str = BiddingContext.lookupPrefixed("ui_bool_", str);
    relationField.selectByText(str);

    str = ((Element) node).getAttribute("positive");
    str = BiddingContext.lookupPrefixed("ui_answer_", str);
    positiveField.selectByText(str);
  }

  @Override
  protected final void saveNode(Node node) {
    // Attr-values
    ((Element) node).removeAttribute("relation");
    int i = 0;

    ((Element) node).removeAttribute("positive");
    // A selected index maps into boolValues or answerValues, so each label array must keep the
    // order of its value array. With nothing selected the attribute stays removed.
    // Relation
    if ((i = relationField.getSelectedIndex()) >= 0)
      ((Element) node).setAttribute("relation", StyleTables.boolValues[i]);
    // Positive
    if ((i = positiveField.getSelectedIndex()) >= 0)
      ((Element) node).setAttribute("positive", StyleTables.answerValues[i]);
  }
}
