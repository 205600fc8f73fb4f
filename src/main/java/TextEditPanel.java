/*
 * Edits the text content of a node in a text panel; saving overwrites the value of the node's
 * first child, or appends a new text node when the node has no children.
 */
import org.w3c.dom.Node;

public final class TextEditPanel extends AbstractEditPanel {
  private Node node;
  private TextPanel textPanel;

  public TextEditPanel(String section) {
    GridPanel grid = new GridPanel();
    textPanel = new TextPanel(grid, 1, 500, 400);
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
    textPanel.loadText(node);
  }

  @Override
  protected final void saveNode(Node node) {
    String val = textPanel.textArea.getText();
    Node child;
    if ((child = node.getFirstChild()) == null)
      node.appendChild(BbnDocument.createText(val));
    else
      child.setNodeValue(val);
  }
}
