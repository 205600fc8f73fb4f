import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

/**
 * Check box with a group of radio buttons. At most one button can be on
 * (enforced via ButtonGroup), the first button is initially on. The radio
 * buttons are enabled/disabled via their check box partner.
 */
public final class RadioGroupPanel extends GridPanel {

	private JCheckBox checkBox; // when selected, enables all group members
	private JRadioButton[] radioButtons;

	/**
	 * @param s
	 *            title for checkBox which controls the enable of the radio grp
	 * @param labels
	 *            str[] sizes the radioButtons
	 */
	public RadioGroupPanel(String s, String[] labels) {
		// With no panel, the controls go on row 1 of this panel.
		this(null, 1, s, labels);
	}

	/**
	 * Allows this to be added to another panel.
	 * 
	 * @param panel
	 *            to add title row's stuff to if caller does NOT want one, send
	 *            null
	 * @param row
	 *            y component with one of the checks
	 * @param s
	 *            heading str for the check
	 * @param labels
	 *            str[] sizes the radioButtons
	 */
	public RadioGroupPanel(GridPanel panel, int row, String s, String[] labels) {
		// The check box goes in column 1 and radio button i in column 2 + i of the row.
		if (panel == null) {
			panel = this;
		}
		EmptyBorder border = new EmptyBorder(new Insets(0, 0, 0, 10));
		// create/config the check box
		this.checkBox = new JCheckBox(s);
		checkBox.setBorder(border);
		panel.addAt(checkBox, row, 1);

		// allow only one button at most to be on at a time
		ButtonGroup buttonGroup = new ButtonGroup();
		this.radioButtons = new JRadioButton[labels.length];
		for (int i = 0; i < labels.length; ++i) {
			this.radioButtons[i] = new JRadioButton(labels[i], i == 0);
			buttonGroup.add(this.radioButtons[i]);
			panel.addAt(this.radioButtons[i], row, 2 + i);
		}

		this.checkBox.addActionListener(new RadioGroupListener(this));
	}

	/**
	 * Enables the radio buttons according to the check box state
	 */
	public final void updateEnabled() {
		// assign on/off state of checkBox to group members
		boolean b = this.checkBox.isSelected();
		for (int i = 0; i < this.radioButtons.length; ++i) {
			this.radioButtons[i].setEnabled(b);
		}
		// do not clear any prior radioButton selection if toggle switches
	}

	private void selectRadio(int n) {
		for (int i = 0; i < radioButtons.length; ++i) {
			radioButtons[i].setSelected(i == n);
		}
	}

	private void applyIndex(int i) {
		// turn off/on selectedIndex of value array and check state
		if (i >= 0) {
			this.selectRadio(i);
		} else {
			this.selectRadio(0);
		}
		this.checkBox.setSelected(i >= 0);
		this.updateEnabled();
	}

	/**
	 * Loads value from string.
	 * 
	 * @param s
	 *            value as a string
	 */
	public final void selectByText(String s) {
		// find the corresponding index in value array and map; turn on if exact
		// match, off if not
		for (int i = 0; i < this.radioButtons.length; ++i) {
			// Matched against each button's label, exactly and case-sensitively.
			if (s.equals(this.radioButtons[i].getText())) {
				this.applyIndex(i);
				return; // quick break
			}
		}
		// did not find
		this.applyIndex(-1);
	}

	/**
	 * @return index of the selected radio button, -1 if not selected
	 */
	public final int getSelectedIndex() {
		int idx = -1;
		// While the check is cleared, the result is -1 whatever radio button is on.
		if (this.checkBox.isSelected()) {
			for (int i = 0; i < this.radioButtons.length; ++i) {
				if (this.radioButtons[i].isSelected()) {
					idx = i;
					break; // quick break
				}
			}
		}
		return idx;
	}

}
