/*
 * Lets the user pick one name from a list built from a ValueTable of kind 32 over the node, and
 * stores the chosen entry's value in the macro attribute. refreshFields rebuilds the table and the
 * list on every load and selects the entry matching the current attribute. saveNode reads the
 * selected row's kind and value from that same table, so it depends on refreshFields having run
 * first.
 */
import javax.swing.JList;
import javax.swing.JScrollPane;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class MacroEditor extends AbstractEditPanel
{
    private ValueTable notations;
    private JList list;
    private JScrollPane scrollPane;
    private Node currentNode;
  
    // -------- Constructor --------

    public MacroEditor()
    {
        super();

        list = new JList();
        // The prototype value makes the list size its cells from this sample string instead of
        // measuring every entry.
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
        notations = new ValueTable(32,
                                    "BridgeBiddingNotation",
                                    node);

        String items[] = notations.getNames();
        list.setListData(items);

        String macroValue = ((Element) node).getAttribute("macro");
        if(!macroValue.equals(""))
            index = notations.indexOf(32,
                                       macroValue);
        // indexOf can give a negative index when the stored value is not in the table. Selection
        // then falls back to entry 0, as it also does when the attribute is empty.
        if(index < 0)
            index = 0;
        list.setSelectedIndex(index);
    }

    protected final void saveNode(Node node)
    {
        ((Element) node).removeAttribute("macro");

        int index = list.getSelectedIndex();
        int id = notations.getKind(index);
        String str = notations.getValue(index);

        String attrName = "";

        // Only kind 32 maps to an attribute name. For any other kind attrName stays empty and
        // nothing is written, so macro stays removed.
        switch(id)
        {
            case 32:
                attrName = "macro";
                break;
        }

        if(!attrName.equals(""))
            ((Element) node).setAttribute(attrName,
                                          str);
    }
}
