/*
 * Copies three attributes of a chapter element into form fields and back. loadNode keeps the node
 * and calls refreshFields; saveNode removes id, contested and nrColumns, then writes back only
 * those with a usable value. On load, contested is turned from its stored value into a label
 * through the ui_answer_ lookup; on save, it is turned back through StyleTables.answerValues.
 */
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Edits a chapter's id, contested and nrColumns attributes. show is left alone: Show and Hide
 * set it.
 */
public final class ChapterAttributesPanel extends AbstractEditPanel
{
    private TextFieldPanel idField;
    private RadioGroupPanel contestedField;
    private TextFieldPanel columnsField;

    private Node currentNode;

    public ChapterAttributesPanel(String label)
    {
        super();

        GridPanel layoutPanel = new GridPanel();

        idField = new TextFieldPanel(layoutPanel,
                                        1,
                                        "Id");
        contestedField = new RadioGroupPanel(layoutPanel,
                                        2,
                                        "Contested",
                                        StyleTables.answerLabels);
        columnsField = new TextFieldPanel(layoutPanel,
                                        3,
                                        40,
                                        "Nr columns");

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
        // A missing id reads as an empty string from DOM getAttribute, so the field is cleared
        // rather than keeping the previous chapter's id.
        idField.setValue(((Element) node).getAttribute("id"));

        // The stored value is turned into its ui_answer_ label, because the radio group is
        // selected by its text.
        String str = BiddingContext.lookupPrefixed("ui_answer_",
                ((Element) node).getAttribute("contested"));
        contestedField.selectByText(str);

        columnsField.setValue(((Element) node).getAttribute("nrColumns"));
    }

    protected final void saveNode(Node node)
    {
        ((Element) node).removeAttribute("id");
        ((Element) node).removeAttribute("contested");
        ((Element) node).removeAttribute("nrColumns");

        // A null value or no selection leaves the attribute removed. The renderer parses nrColumns
        // as an integer, so anything but a whole number leaves it removed too.
        String str = idField.getValue();
        if(str != null)
            ((Element) node).setAttribute("id",
                                          str);

        int index = contestedField.getSelectedIndex();
        // The selected index goes straight into answerValues, so that array must list values in
        // the same order as answerLabels lists the buttons.
        if(index >= 0)
            ((Element) node).setAttribute("contested",
                                          StyleTables.answerValues[index]);

        str = columnsField.getValue();
        // For example "12" is written, while "", "-3" and "12a" are not.
        if(str != null && str.matches("[0-9]+"))
            ((Element) node).setAttribute("nrColumns",
                                          str);
    }
}
