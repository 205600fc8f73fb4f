import javax.swing.JList;
import javax.swing.JScrollPane;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Edits the target of a goto: a call or a chapter of the document, picked from one list.
 */
public final class BidNotationPanel extends AbstractEditPanel
{
    private ValueTable notations;
    private JList list;
    private JScrollPane scrollPane;
    private Node currentNode;

    // -------- Constructor --------

    public BidNotationPanel()
    {
        super();

        list = new JList();
        list.setPrototypeCellValue("Index 123456789012345678901234567890");
        scrollPane = new JScrollPane(list);

        addAt(scrollPane, 1, 1);
    }

    // -------- Public methods --------

    public final void loadNode(Node node)
    {
        if(node == null) return;
        currentNode = node;
        refreshFields(currentNode);
    }

    protected final void refreshFields(Node node)
    {
        int index = 0;
        // Calls (8) and chapters (16) of the whole document
        notations = new ValueTable(8 | 16,
                                    "BridgeBiddingNotation",
                                    node);

        String items[] = notations.getNames();
        list.setListData(items);

        // callRef is looked at first, as the renderer prefers it. With neither reference, or one
        // not found in the table, entry 0 is selected.
        String callRef = ((Element) node).getAttribute("callRef");
        String chapterRef = ((Element) node).getAttribute("chapterRef");
        if(!callRef.equals(""))
            index = notations.indexOf(8,
                                       callRef);
        else if(!chapterRef.equals(""))
            index = notations.indexOf(16,
                                       chapterRef);
        if(index < 0)
            index = 0;
        list.setSelectedIndex(index);
    }

    protected final void saveNode(Node node)
    {
        ((Element) node).removeAttribute("callRef");
        ((Element) node).removeAttribute("chapterRef");

        int index = list.getSelectedIndex();
        int offset = notations.getKind(index);
        String str = notations.getValue(index);

        String attrName = "";

        // Entry 0 (offset 0) leaves both references removed.
        switch(offset)
        {
            case 8:
                attrName = "callRef";
                break;
            case 16:
                attrName = "chapterRef";
                break;
        }

        if(!attrName.equals(""))
            ((Element) node).setAttribute(attrName,
                                          str);
    }
}
