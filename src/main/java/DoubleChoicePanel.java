import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.border.EmptyBorder;

/**
 * Check box with two choice lists added to the given panel; the lists are enabled only while it is
 * checked.
 */
public final class DoubleChoicePanel extends GridPanel {

	JCheckBox checkBox;
	StringChoice firstChoice, secondChoice;

	public DoubleChoicePanel(GridPanel panel, int row, String label, String[] firstItems, String[] secondItems) {
		EmptyBorder border = new EmptyBorder(new Insets(0, 0, 0, 10));
		// create/config the check box
		checkBox = new JCheckBox(label);
		checkBox.setBorder(border);
		panel.addAt(checkBox, 1, 1);

		// create/config the combo boxes
		firstChoice = new StringChoice(firstItems);
		firstChoice.select(0);
		panel.addAt(firstChoice, 1, 2);
		secondChoice = new StringChoice(secondItems);
		secondChoice.select(0);
		panel.addAt(secondChoice, 1, 3);

		checkBox.addActionListener(new DoubleChoiceListener(this));
	}

	/**
	 * Loads values from strings.
	 * 
	 * @param first
	 *            value as a string
	 * @param second
	 *            value as a string
	 */
	public final void selectValues(String first, String second) {
		// find the corresponding indices of the strings in combo arrays
		int i = indexOf(firstChoice, first);
		int j = indexOf(secondChoice, second);

		// Only the first value decides whether the check is set; an unknown second value shows
		// the second list's first item.
		if (i >= 0) {
			// select check an combo elements
			checkBox.setSelected(true);
			firstChoice.select(i);
			firstChoice.setEnabled(true);
			secondChoice.select(Math.max(j, 0));
			secondChoice.setEnabled(true);
		} else {
			// turn off any prior selection
			checkBox.setSelected(false);
			// No match resets both lists to their first item and disables them.
			firstChoice.select(0);
			firstChoice.setEnabled(false);

			secondChoice.select(0);
			secondChoice.setEnabled(false);
		}
	}

	/**
	 * @param ch
	 *            choice list to search
	 * @param text
	 *            string to find
	 * @return index of string within list, or -1 if not found
	 */
	private static int indexOf(StringChoice ch, String text) {
		int n = ch.getItemCount();
		for (int i = 0; i < n; ++i) {
			// Only an exact, case-sensitive match counts.
			if (text.equals(ch.getItem(i))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * @return string from combo selection (if check), or null if not
	 */
	public final String getValue(int n) {
		String text = null;
		// ensure left-hand side is selected, as the right choice makes sense
		// only in context
		if (checkBox.isSelected()) {
			// n is 1 for the first list and 2 for the second; any other n gives null.
			if (n == 1) {
				text = firstChoice.getSelectedItem();
			} else if (n == 2) {
				text = secondChoice.getSelectedItem();
			}
		}
		return text;
	}

}
