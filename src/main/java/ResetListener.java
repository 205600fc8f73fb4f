/*
 * Forwards the Reset button to the owning dialog's reset, reaching it through the calculator
 * panel's parent field.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetListener implements ActionListener
{
	private CalculatorPanel parent;
	ResetListener(CalculatorPanel parent)
	{
		this.parent = parent;
	}

	@Override
	public final void actionPerformed(ActionEvent arg0)
	{
		parent.parent.reset();
	}
}
