import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.border.EmptyBorder;

/**
 * Check box paired with a combo box
 */
public final class CheckComboPanel extends GridPanel {
	/**
	 * The check box enables the combo; while it is cleared, getSelectedIndex reports -1.
	 */
	JCheckBox checkBox;
	JComboBox combo;

	/**
	 * Lays out on this panel
	 * 
	 * @param checkStr
	 * @param comboStrings
	 */
	public CheckComboPanel(String checkStr, String[] comboStrings) {
		// With no parent, the controls go on row 1 of this panel.
		this(null, 1, checkStr, comboStrings);
	}

	/**
	 * Use parent panel's (if any) layout manager
	 * 
	 * @param parent
	 * @param checkStr
	 * @param comboStrings
	 */
	public CheckComboPanel(GridPanel parent, int row, String checkStr, String[] comboStrings) {
		// The controls are added to parent's layout. This panel then only holds references and the
		// listener.
		if (parent == null) {
			parent = this;
		}
		EmptyBorder border = new EmptyBorder(new Insets(0, 0, 0, 10));
		// create/config the check box
		checkBox = new JCheckBox(checkStr);
		checkBox.setBorder(border);
		parent.addAt(checkBox, row, 1);

		// create/config the combo box
		combo = new JComboBox(comboStrings);
		combo.setSelectedIndex(0);
		parent.addAt(combo, row, 2);

		parent.validate();
		this.checkBox.addActionListener(new CheckComboListener(this));
	}

	/**
	 * Enables or disables both the check box and the combo box.
	 */
	public final void setControlsEnabled(boolean b) {
		checkBox.setEnabled(b);
		combo.setEnabled(b);
	}

	private void selectIndex(int n) {
		if (n >= 0) {
			// select check an combo element
			checkBox.setSelected(true);
			combo.setSelectedIndex(n);

			// activate the combo
			combo.setEnabled(true);
		} else {
			// turn off any prior selection
			checkBox.setSelected(false);
			// No match clears the check, resets the combo to its first item and disables it.
			combo.setSelectedIndex(0);

			// disable changes via the combo
			combo.setEnabled(false);
		}
	}

	/**
	 * Loads value from string.
	 * 
	 * @param val
	 *            value as a string
	 */
	public final void selectItem(String val) {
		// find the corresponding index of the string val in combo array and
		// select
		int n = this.combo.getItemCount();
		for (int i = 0; i < n; ++i) {
			// Only an exact, case-sensitive match against a combo item counts.
			if (val.equals(this.combo.getItemAt(i))) {
				this.selectIndex(i);
				return; // quick break
			}
		}
		// did not find
		this.selectIndex(-1);
	}

	/**
	 * @return index of combo box or -1 given no selection made
	 */
	public final int getSelectedIndex() {
		if (this.checkBox.isSelected()) {
			return this.combo.getSelectedIndex();
		} 
		return -1;
	}

}
