/*
 * Edits the id attribute of an element through a single text field. loadNode fills the field from
 * the attribute, and saveNode writes the field text back.
 */
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class IdEditor extends AbstractEditPanel
{
    private JTextField idField;

    private Node currentNode;

    // -------- Public member fields and methods --------

    public IdEditor(String label)
    {
        super();

        idField = new JTextField();
        idField.setPreferredSize(new Dimension(300, 20));
        idField.setBorder(new EmptyBorder(new Insets(0, 0, 0, 10)));

        addAt(idField, 1, 1);
    }

    public final void loadNode(Node node)
    {
        if(node == null)
            return;

        currentNode = node;
        refreshFields(currentNode);
    }

    protected final void refreshFields(Node node)
    {
        // An absent id attribute reads as an empty string, so the field is cleared instead of
        // keeping the previous node's text.
        String id = ((Element) node).getAttribute("id");
        idField.setText(id);
    }

    protected final void saveNode(Node node)
    {
        ((Element) node).removeAttribute("id");

        String str = idField.getText();
        
        // A null or empty field stores id as an empty string, so after saving the attribute is
        // always present.
        if(str == null || str.equals(""))
            str = "";

        ((Element) node).setAttribute("id",
                                      str);
    }
}
