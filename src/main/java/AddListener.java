/*
 * Adds the calculator panel's current value into its running total and redisplays the total when
 * the bound button fires.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AddListener implements ActionListener
{
	private CalculatorPanel parent;
	AddListener(CalculatorPanel parent)
	{
		this.parent = parent;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		parent.total += parent.value;
		parent.showTotal(parent.total);
	}
}
