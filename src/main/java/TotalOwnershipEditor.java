/*
 * Edits an element's total attribute through a text field, next to a numeric range panel and an
 * ownership panel on one grid. All three read from and write to the same node. saveNode removes
 * total first and sets it again only when the field returns a non-null value, so a null leaves the
 * attribute absent. The two sub-panels then save themselves.
 */
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class TotalOwnershipEditor extends AbstractEditPanel
{
    // -------- Private member fields and methods --------

    private TextFieldPanel total;
    private NumRangePanel value;
    private OwnerOwnsPanel ownership;

    private Node currentNode;

    // -------- Public member fields and methods --------

    public TotalOwnershipEditor(String valueTitle)
    {
        super();

        GridPanel layoutPanel = new GridPanel();

        total = new TextFieldPanel(layoutPanel,
                                                     1,
                                                     "Total");

        value = new NumRangePanel(layoutPanel,
                                                        2,
                                                        valueTitle);

        ownership = new OwnerOwnsPanel(layoutPanel,
                                                5,
                                                "Ownership");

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
        // An absent total attribute reads as an empty string, which clears the field.
        String str = ((Element) node).getAttribute("total");
        total.setValue(str);

        value.loadFromNode(node);

        ownership.loadFromNode(node);
    }

    public final void saveNode(Node node)
    {
        ((Element) node).removeAttribute("total");
        String totalStr = total.getValue();
        if(totalStr != null)
            ((Element) node).setAttribute("total",
                                          totalStr);

        // The range panel saves before the ownership panel, the same order used when loading.
        value.saveToNode(node);
        ownership.saveToNode(node);
    }
}
