/*
 * Shows a computed percentage value and a running total in read-only fields, each formatted to
 * three decimals. The value and total fields are package-visible, and the button listeners read
 * and change them directly. Compute and Reset forward to the owning ProbabilitiesDialog, + and -
 * add value to total or subtract it, and Clear zeroes total. setValue and reset change only value
 * and its field. total changes only through the listeners.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.text.DecimalFormat;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
	Calculator panel, used by ProbabilitiesDialog.
*/
final class CalculatorPanel extends GridPanel
{
	/**
	 * Reached by the Compute and Reset listeners as parent.parent.
	 */
	ProbabilitiesDialog parent;
	private JTextField valueField;
	private JTextField totalField;
	/**
	 * Shared with AddListener and SubtractListener, which fold it into total.
	 */
	double value = 0.0;
	double total = 0.0;

	public CalculatorPanel(ProbabilitiesDialog parent)
	{
		this.parent = parent;

		valueField = new JTextField(10);
		totalField = new JTextField(10);

		// Not editable, so the fields change only through setValue, reset and the listeners. The
		// white background is set explicitly.
		valueField.setEditable(false);
		valueField.setBackground(Color.white);
		showValue(value);

		totalField.setEditable(false);
		totalField.setBackground(Color.white);
		showTotal(total); // value of 0.0

		JButton computeButton = new JButton("Compute");
		computeButton.addActionListener(new ComputeListener(this));
		JButton resetButton = new JButton("Reset");
		resetButton.addActionListener(new ResetListener(this));
		JButton plusButton = new JButton("+");
		plusButton.setFont(new Font("Monospaced", Font.BOLD, 14));
		plusButton.addActionListener(new AddListener(this));
		JButton minusButton = new JButton("-");
		minusButton.setFont(new Font("Monospaced", Font.BOLD, 14));
		minusButton.addActionListener(new SubtractListener(this));
		JButton clearButton = new JButton("Clear");
		clearButton.addActionListener(new ClearListener(this));

		GridPanel panel = new GridPanel();
		JLabel pct1label = new JLabel("%");
		JLabel pct2label = new JLabel("%");

		// Compute and the value field share row 1, Reset is on row 2, + and - are on row 3, and
		// Clear with the total field is on row 4.
		panel.addComponent(computeButton, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
		panel.addSpanned(valueField, 1, 2, 2, 1);
		panel.addSpanned(pct1label, 1, 4, 1, 1);
		panel.addComponent(resetButton, 2, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);

		panel.addComponent(plusButton, 3, 2, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE);
		panel.addComponent(minusButton, 3, 3, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);
		panel.addComponent(clearButton, 4, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
		panel.addSpanned(totalField, 4, 2, 2, 1);
		panel.addSpanned(pct2label, 4, 4, 1, 1);

		panel.setBorder(new TitledBorder(StyleTables.defaultBorder));
		this.addAt(panel, 1, 1);
	}

	final void showTotal(double total)
	{
		// "0.000" keeps one integer digit and exactly three decimals, so 12.3456 shows as "12.346"
		// and 0.5 as "0.500". The two leading spaces pad the text inside the field.
		DecimalFormat format = new DecimalFormat("0.000");
		String totalStr = format.format(total);
		this.totalField.setText("  " + totalStr);
	}

	public final void reset()
	{
		value = 0.0;
		showValue(value);
	}

	public final void setValue(double valueIn)
	{
		this.value = valueIn;
		showValue(value);
	}

	private void showValue(double value)
	{
		DecimalFormat format = new DecimalFormat("0.000");
		String valueStr = format.format(value);
		this.valueField.setText("  " + valueStr);
	}
}
