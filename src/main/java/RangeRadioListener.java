/*
 * Switches the number/range panel into range mode when its range radio fires, enabling min and max
 * and disabling the number field.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RangeRadioListener implements ActionListener
{
	private NumRangePanel numRangePanel;
	RangeRadioListener(NumRangePanel numRangePanel)
	{
		this.numRangePanel = numRangePanel;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		boolean rangeRadioSelected = numRangePanel.rangeRadio.isSelected();
		// Negated because setNumMode takes true for num mode.
		numRangePanel.setNumMode(! rangeRadioSelected);
	}
}
