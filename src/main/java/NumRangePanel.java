/*
 * Edits a value that is either a single number or a min/max range, chosen with two grouped radio
 * buttons, and stores it as num, or as min and max, attributes of an element. The radio listeners
 * and setControlsEnabled both go through setNumMode, which enables either the number field or the
 * two range fields, never both. loadFromNode picks the mode by whether num is present. saveToNode
 * rewrites the attributes for the selected mode and substitutes 0 for empty input.
 */
import java.awt.Dimension;
import java.awt.GridBagConstraints;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class NumRangePanel extends GridPanel
{
	protected JRadioButton numRadio;
	protected JRadioButton rangeRadio;
	private JTextField numField;
	private JTextField minField;
	private JTextField maxField;

	public NumRangePanel(GridPanel grid, int y, String title)
	{
		this(grid, y, 1, title);
	}

	public NumRangePanel(GridPanel grid, int y, int x, String title)
	{
		// A null grid places the bordered block inside this panel itself.
		if (grid==null) grid=this;

		GridPanel grid2 = new GridPanel();
		numRadio = new JRadioButton(); numRadio.setSelected(true);
		// The radios go on row y and the labelled fields on row y+1, across columns x to x+6.
		grid2.addSpanned(numRadio, y, x, 2, 1);
		rangeRadio = new JRadioButton(); rangeRadio.setSelected(false);
		grid2.addComponent(rangeRadio, y, x+3, 4, 1, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL);
		// The group keeps exactly one of the two radios selected.
		ButtonGroup bg = new ButtonGroup(); bg.add(numRadio); bg.add(rangeRadio);

		y++;

		grid2.addAt(new JLabel("Num"), y, x);
		numField = new JTextField(); numField.setPreferredSize(new Dimension(40,20));
		grid2.addAt(numField, y, x+1);

		grid2.addAt(new JLabel(" "), y, x+2); // padding label

		grid2.addAt(new JLabel("Min"), y, x+3);
		minField = new JTextField(); minField.setPreferredSize(new Dimension(40,20));
		grid2.addAt(minField, y, x+4);

		grid2.addAt(new JLabel("Max"), y, x+5);
		maxField = new JTextField(); maxField.setPreferredSize(new Dimension(40,20));
		grid2.addAt(maxField, y, x+6);

		// Restores y so the bordered block lands on the caller's row.
		y--;
		grid2.setBorder(new TitledBorder(StyleTables.defaultBorder, title));
		grid.addSpanned(grid2, y, x, 6, 2);

		// Add listeners
		numRadio.addActionListener(new SelectRadioListener(this));
		rangeRadio.addActionListener(new RangeRadioListener(this));
	}

	public final void setControlsEnabled(boolean enabled)
	{
		numRadio.setEnabled(enabled);
		rangeRadio.setEnabled(enabled);
		// Enabling restores the field states from the current radio choice instead of turning on
		// all three fields.
		if (enabled)
		{
			setNumMode(numRadio.isSelected());
		}
		else
		{
			numField.setEnabled(enabled);
			minField.setEnabled(enabled);
			maxField.setEnabled(enabled);
		}
	}

	final void setNumMode(boolean numMode)
	{
		// If true (numRadio.isSelected()), num field is enabled, min/max disabled
		numField.setEnabled(numMode);
		minField.setEnabled(! numMode);
		maxField.setEnabled(! numMode);
	}

	public final void loadFromNode(Node valueNode)
	{
		String numText, minText, maxText;
		numText = ((Element)valueNode).getAttribute("num");
		// getAttribute returns "" for an absent attribute, so any element without num loads in
		// range mode, even when min and max are also absent.
		if (!numText.equals(""))
		{
			numRadio.setSelected(true);
			numField.setText(numText);
			setNumMode(true);
		}
		else
		{
			rangeRadio.setSelected(true);
			minText = ((Element)valueNode).getAttribute("min");
			minField.setText(minText);
			maxText = ((Element)valueNode).getAttribute("max");
			maxField.setText(maxText);
			setNumMode(false);
		}
	}

	public final void saveToNode(Node valueNode)
	{
		((Element)valueNode).removeAttribute("num");
		((Element)valueNode).removeAttribute("min");
		((Element)valueNode).removeAttribute("max");
		// Both modes' attributes were removed above, so only the selected mode's attributes
		// remain.
		if (numRadio.isSelected())
		{
			String numText = numField.getText();
			// An empty number is saved as "0".
			if (numText.equals("")) numText = "0";
			((Element)valueNode).setAttribute("num", numText);
		}
		else
		{
			String minText = minField.getText();
			String maxText = maxField.getText();
			// Only when both range fields are empty does max become "0", giving min="" max="0". A
			// single empty bound is kept, so an empty min with max 5 saves as min="" max="5".
			if (minText.equals("") && maxText.equals(""))
			{
				maxText = "0";
			}
			((Element)valueNode).setAttribute("min", minText);
			((Element)valueNode).setAttribute("max", maxText);
		}
		return;
	}
}
