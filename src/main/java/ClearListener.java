/*
 * Resets the calculator panel's running total to zero and redisplays it, leaving the current value
 * untouched.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearListener implements ActionListener
{
	private CalculatorPanel parent;
	ClearListener(CalculatorPanel parent)
	{
		this.parent = parent;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		parent.total = 0.0;
		parent.showTotal(parent.total);
	}
}
