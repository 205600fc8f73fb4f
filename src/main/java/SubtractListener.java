/*
 * Subtracts the calculator panel's current value from its running total and redisplays the total,
 * which may go below zero.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SubtractListener implements ActionListener
{
	private CalculatorPanel parent;
	SubtractListener(CalculatorPanel parent)
	{
		this.parent = parent;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		parent.total -= parent.value;
		parent.showTotal(parent.total);
	}
}
