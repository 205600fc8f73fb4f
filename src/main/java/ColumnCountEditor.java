/*
 * Edits two column counts, uncontested and contested, stored as attributes of a configuration
 * child element. refreshFields copies the attributes into two text fields. saveNode rebuilds the
 * configuration child from whatever the fields return.
 */
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class ColumnCountEditor extends AbstractEditPanel
{
    private TextFieldPanel uncontestedColumns;
    private TextFieldPanel contestedColumns;

    private Node currentNode;

    public ColumnCountEditor(String label)
    {
        super();

        GridPanel layoutPanel = new GridPanel();

        // Each field is created against the shared grid with its own position argument, 1 and then
        // 2.
        uncontestedColumns = new TextFieldPanel(layoutPanel,
                                                1,
                                                40,
                                                "Nr columns uncontested");
        contestedColumns = new TextFieldPanel(layoutPanel,
                                                        2,
                                                        40,
                                                        "Nr columns contested  ");
        addAt(layoutPanel, 1, 1);
    }

    public final void loadNode(Node node)
    {
        if(node == null) return;
        currentNode = node;
        refreshFields(currentNode);
    }

    protected final void refreshFields(Node node)
    {
        String columnsUncontested = "";
        String columnsContested = "";

        // getAttribute returns an empty string for an absent attribute. Both fields therefore show
        // empty text whether the whole configuration child or only one attribute is missing.
        Node configurationNode = BbnDocument.getChildByName(node,
                                                            "configuration");
        if(configurationNode != null)
        {
            columnsUncontested = ((Element) configurationNode).getAttribute("nrColumnsUncontested");
            columnsContested = ((Element) configurationNode).getAttribute("nrColumnsContested");
        }

        uncontestedColumns.setValue(columnsUncontested);
        contestedColumns.setValue(columnsContested);
    }

    protected final void saveNode(Node node)
    {
        // Existing configuration children are removed before any new one is inserted. When both
        // field values are null, the node is left with no configuration child at all.
        BbnDocument.removeChildrenNamed(node,
                                        "configuration");
        
        String uncontested = uncontestedColumns.getValue();
        String contested = contestedColumns.getValue();

        // A new child is created when at least one value is non-null. An empty string counts as a
        // value here, so an empty field still produces the child and its attribute.
        if(uncontested != null || contested != null)
        {
            Node configurationNode = BbnDocument.insertElement(node,
                                                               "configuration",
                                                               -1);
            // Each attribute is set independently, so a null value for one field leaves only the
            // other attribute on the new child.
            if(uncontested != null)
                ((Element) configurationNode).setAttribute("nrColumnsUncontested",
                                                        uncontested);

            if(contested != null)
                ((Element) configurationNode).setAttribute("nrColumnsContested",
                                                            contested);
        }
    }
}
