import org.w3c.dom.Node;

// Base class for panels that edit the attributes of a node
public abstract class AbstractEditPanel extends GridPanel implements Marker {
  protected abstract void loadNode(Node node);

  protected abstract void refreshFields(Node node);

  protected abstract void saveNode(Node node);

  /**
   * Does nothing and is final, so subclasses cannot react to activation.
   */
  @Override
  public final void setActive(boolean flag) {
  }
}
