/*
 * Forwards the Compute button to the dialog that owns the calculator panel, reaching it through
 * the panel's parent field.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ComputeListener implements ActionListener
{
	private CalculatorPanel parent;
	ComputeListener(CalculatorPanel parent)
	{
		this.parent = parent;
	}

	@Override
	public final void actionPerformed(ActionEvent arg0)
	{
		parent.parent.calculate();
	}
}
