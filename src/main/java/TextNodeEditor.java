/*
 * Edits an element's text content through one text field, treating the element's first child as
 * the text node.
 */
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import org.w3c.dom.Node;

public final class TextNodeEditor extends AbstractEditPanel
{
    private JTextField textField;

    private Node currentNode;

    // -------- Public member fields and methods --------

    public TextNodeEditor(String label)
    {
        super();

        textField = new JTextField();
        textField.setPreferredSize(new Dimension(400, 20));
        textField.setBorder(new EmptyBorder(new Insets(0, 0, 0, 10)));

        addAt(textField, 1, 1);
    }

    public final void loadNode(Node node)
    {
        if(node == null) return;
        currentNode = node;
        refreshFields(currentNode);
    }

    protected final void refreshFields(Node node)
    {
        String str = "";

        if(node != null)
        {
            // Only the first child's value is shown, trimmed of surrounding whitespace. An element
            // with no children shows empty text.
            Node childNode = node.getFirstChild();
            if(childNode != null)
            {
                str = childNode.getNodeValue();
                str = str.trim();
            }
        }

        textField.setText(str);
    }

    protected final void saveNode(Node node)
    {
        String str = textField.getText();

        if(str == null || str.equals(""))
            str = "";

        // With no child, a new text node is created and appended. Otherwise the first child's
        // value is overwritten, and any later children are left unchanged.
        Node childNode = node.getFirstChild();
        if(childNode == null)
        {
            Node textNode = BbnDocument.createText(str);
            node.appendChild(textNode);
        }
        else
            childNode.setNodeValue(str);
    }
}
