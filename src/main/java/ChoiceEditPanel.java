/*
 * Edits the value of a choice element through two tabs, one choosing suits by value and one
 * choosing a level and denomination. refreshFields opens the tab matching what the node holds, and
 * saveNode writes only the selected tab's form.
 */
import javax.swing.JTabbedPane;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class ChoiceEditPanel extends AbstractEditPanel {
  private Node node;
  private JTabbedPane tabs;
  private SuitGridPanel bidValuePanel;
  private LevelDenomPanel levelDenomPanel;
  private Marker activeEditor = null;

  public ChoiceEditPanel() {
    GridPanel grid = new GridPanel();
    bidValuePanel = new SuitGridPanel();
    levelDenomPanel = new LevelDenomPanel();
    // Top level: Tabs
    tabs = new JTabbedPane(JTabbedPane.TOP);
    tabs.addTab("BidValue  ", bidValuePanel);
    tabs.addTab("LevelDenom", levelDenomPanel);
    grid.addSpanned(tabs, 1, 1, 4, 6);
    addAt(grid, 1, 1);
  }

  @Override
  public final void loadNode(Node node) {
    if (node == null)
      return;

    this.node = node;
    refreshFields(this.node);
    setVisible(true);
  }

  @Override
  protected final void refreshFields(Node node) {
    // The level tab wins when loadLevel reports a level; otherwise the value tab is shown, also
    // when neither panel found anything.
    int sel = 0;
    if (bidValuePanel.loadValue(node))
      sel = 0;
    if (levelDenomPanel.loadLevel(node))
      sel = 1;
    tabs.setSelectedIndex(sel);
  }

  @Override
  protected final void saveNode(Node node) {
    // Item values
    ((Element) node).removeAttribute("val");
    ((Element) node).removeAttribute("level");
    ((Element) node).removeAttribute("denomVal");
    // Item references
    ((Element) node).removeAttribute("suitRef");
    ((Element) node).removeAttribute("denomRef");
    ((Element) node).removeAttribute("bidRef");
    // All value and reference attributes were cleared above, so only the selected tab's form
    // survives a save.
    switch (tabs.getSelectedIndex()) {
    case 0:
      bidValuePanel.saveValue(node);
      break;
    case 1: {
        // The first selected level button gives the level
        int level = 0;
        for (int i = 0; i < levelDenomPanel.levelButtons.length; i++) {
          if (levelDenomPanel.levelButtons[i].isSelected()) {
            level = i;
            break;
          }
        }
        ((Element) node).setAttribute("level", Denominations.levelNames[level]);
        levelDenomPanel.denomField.writeValueAttribute(node, "denomVal");
      }
      break;
    default:
      break;
    }
  }
}
