import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;

import org.w3c.dom.Node;

/**
 * Check box and scrolling text area placed on row 2 of the parent; the area is enabled only while
 * the box is checked.
 */
public final class TextAreaPanel extends GridPanel {
	JCheckBox checkBox;
	JTextArea textArea;
	private JScrollPane scrollPane;

	public TextAreaPanel(GridPanel parent, int x, int y, int w, String s) {
		EmptyBorder border = new EmptyBorder(new Insets(0, 0, 0, 10));
		// create/config the check box
		checkBox = new JCheckBox(s);
		checkBox.setBorder(border);
		parent.addAt(checkBox, 2, 1);

		// create/config the text area inside a scroll pane
		textArea = new JTextArea();
		scrollPane = new JScrollPane(textArea);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		// A fixed 500x120 preferred size stops the text content from setting the layout size.
		scrollPane.setPreferredSize(new Dimension(500, 120)); // determines
																// final
																// layout
		parent.addSpanned(scrollPane, 2, 2, 3, 1);
		this.checkBox.addActionListener(new TextAreaListener(this));
	}

	/**
	 * Sets the text area from the text content of the node, clearing and
	 * disabling it if there is none
	 * 
	 * @param n
	 *            node whose first child holds the text, may be null
	 */
	public final void setFromNode(Node n) {
		String value = null;
		// note: may still not have a node at this point (if this stuff
		// optional)
		if (n != null) {
			n = n.getFirstChild();
			if (n != null) {
				// Whitespace-only text becomes "" but is not null, so the check is still set.
				value = n.getNodeValue().trim(); // frag will be child of
													// elt node pointer
			}
		}
		// A null node, or a node with no child, clears and disables the area.
		if (value == null) {
			checkBox.setSelected(false);
			textArea.setText("");
			textArea.setEnabled(false);
		} else {
			checkBox.setSelected(true);
			textArea.setText(value);
			textArea.setEnabled(true);
		}
		// Setting the view again scrolls the area back to its start.
		this.scrollPane.getViewport().setView(this.textArea); // resets the view
	}

}
