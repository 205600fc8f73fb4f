/*
 * Switches the number/range panel into number mode when its number radio fires, passing the
 * radio's selected state straight to setNumMode.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectRadioListener implements ActionListener
{
	private NumRangePanel numRangePanel;
	SelectRadioListener(NumRangePanel numRangePanel)
	{
		this.numRangePanel = numRangePanel;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		boolean selectRadioSelected = numRangePanel.numRadio.isSelected();
		numRangePanel.setNumMode(selectRadioSelected);
	}
}
