import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import org.w3c.dom.Node;

/**
 * Check box and text field on one row of a parent panel; the field is enabled only while the box
 * is checked.
 */
public final class TextFieldPanel extends GridPanel {

	JCheckBox checkBox;
	JTextField textField;

	/**
	 * @param overall
	 *            parent panel's layout manager and row on which elements
	 *            positioned
	 * @param str
	 *            label for the check box
	 */
	public TextFieldPanel(GridPanel overall, int row, String str) {
		// The default field width is 120 pixels.
		this(overall, row, 120, str);
	}

	public TextFieldPanel(GridPanel overall, int row, int wpix, String str) {
		// With no parent, the controls go on this panel.
		if (overall == null) {
			overall = this;
		}
		EmptyBorder border = new EmptyBorder(new Insets(0, 0, 0, 10));
		// create/config the check box
		checkBox = new JCheckBox(str);
		checkBox.setBorder(border);
		overall.addAt(checkBox, row, 1);

		// create/config the text field
		textField = new JTextField();
		// The height is fixed at 20 pixels; only the width is configurable.
		textField.setPreferredSize(new Dimension(wpix, 20));
		overall.addSpanned(textField, row, 2, 3, 1); // add + span rest of
														// columns for spacing
		checkBox.addActionListener(new TextFieldListener(this));
	}

	public final void setChecked(boolean b) {
		checkBox.setSelected(b);
		textField.setEnabled(b);
	}

	/**
	 * enter value, remembering of course to update the disabled box setting
	 * 
	 * @param value
	 *            to decide whether box is on or off
	 */
	public final void setValue(String value) {
		// value must not be null. An empty string unchecks and disables the field, and anything
		// else checks and enables it.
		if (value.equals("")) {
			// easy case: make sure nothing in check box and box inactive
			checkBox.setSelected(false);
			textField.setText("");
			textField.setEnabled(false);
		} else {
			// hard case: auto-set check box, load value and enable
			checkBox.setSelected(true);
			textField.setText(value);
			textField.setEnabled(true);
		}
	}

	/**
	 * Sets the value from the text content of the node, empty if none
	 */
	public final void loadFromNode(Node n) {
		String value = "";
		// note: may still not have a node at this point (if this stuff
		// optional)
		if (n != null) {
			n = n.getFirstChild();
			if (n != null) {
				// Trimmed, so whitespace-only content loads as empty and clears the check.
				value = n.getNodeValue().trim(); // frag will be child of elt
													// node pointer
			}
		}
		this.setValue(value);
	}

	/**
	 * @return string from text box (if check), or null if not
	 */
	public final String getValue() {
		// ensure left-hand side is selected, i.e. has to be
		String text = null;
		// Returns null when unchecked or empty; other text is returned untrimmed.
		if (checkBox.isSelected()) {
			text = textField.getText();
			if (text.equals("")) {
				text = null;
			}
		}
		return text;
	}

}
