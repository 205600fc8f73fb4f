/*
 * Holds a single Exit button that hides the owning probabilities dialog through an ExitListener.
 */
import javax.swing.JButton;

final class ExitPanel extends GridPanel
{
	ProbabilitiesDialog owner;
	public ExitPanel(ProbabilitiesDialog owner)
	{
		this.owner = owner;
		JButton okButton = new JButton(" Exit ");
		okButton.addActionListener(new ExitListener(this));
    this.addAt(okButton, 1, 1);
	}
}
