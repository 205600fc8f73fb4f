/*
 * Hides the probabilities dialog that owns the exit panel, without disposing of it, when the
 * button fires.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExitListener implements ActionListener
{
	private ExitPanel parent;
	ExitListener(ExitPanel parent)
	{
		this.parent = parent;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		parent.owner.setVisible(false);
	}
}
