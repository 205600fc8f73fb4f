/*
 * Holds the Swing controls for one suit of a seat's input: an icon label, a checkbox, and minimum
 * and maximum fields, which start at 0 and 13 with the box clear. readInput writes the row's
 * values into the given SeatRows at this suit's index.
 */
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

final class SuitInputRow {
    public JLabel iconLabel;
    public JCheckBox fixedBox;
    public JTextField minField;
    public JTextField maxField;
    private int suit;

    public SuitInputRow(int newsuit) {
        suit = newsuit;

        iconLabel = new JLabel();
        ImageIcon icon = new ImageIcon(CardImages.getImage(suit));
        iconLabel.setIcon(icon);

        fixedBox = new JCheckBox();

        minField = new JTextField(3);

        maxField = new JTextField(3);

        reset();
    }

    public final void reset() {
        fixedBox.setSelected(false);
        minField.setText("0");
        maxField.setText("13");
    }

    /**
     * Returns null on success or a message naming the suit; the numbers are not range-checked
     * here.
     */
    public final String readInput(SeatRow fix, SeatRow min, SeatRow max) {
        boolean b = fixedBox.isSelected();
        // A ticked box writes 0 and a clear one writes 1, before any parsing, so fix is set even
        // when a field is invalid.
        fix.cells[suit] = b ? 0 : 1;
        String s = minField.getText();
        try {
            min.cells[suit] = Integer.parseInt(s);
        } catch (NumberFormatException e) {
            // A bad minimum returns at once, leaving the max cell untouched.
            return "Invalid Minimum at suit '" + SeatSuit.suitName(suit) + "'";
        }
    
        s = maxField.getText();
        try {
            max.cells[suit] = Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return "Invalid Maximum at suit '" + SeatSuit.suitName(suit) + "'";
        }
    
        return null;
    }
}
