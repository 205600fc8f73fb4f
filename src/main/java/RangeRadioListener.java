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
		// Negated because setRangeEnabled takes true for num mode.
		numRangePanel.setRangeEnabled(! rangeRadioSelected);
	}
}
