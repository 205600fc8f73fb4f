/*
 * Modal dialog that collects per-seat min/max input from four MinMaxPanels placed around a central
 * CalculatorPanel, and shows a percentage computed by DistributionSolver. calculate has each seat
 * panel fill its seat's suits in three CardGrids, and stops with an error message at the first
 * input or validation error. Otherwise the solver runs twice, and the result is the
 * checkDist-false probability as a percentage of the checkDist-true one. showDialog enables the
 * rows of seats 1 and 3 only when conventions are registered, and reset clears all panels.
 */
import java.awt.BorderLayout;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

public final class ProbabilitiesDialog extends JDialog
{
	private MinMaxPanel [] seatPanels;
	private CalculatorPanel resultPanel;
	private ExitPanel exitPanel;

	public ProbabilitiesDialog()
	{
		super(BiddingContext.mainFrame,
				"Probabilities",
				true);

		this.setDefaultLookAndFeelDecorated(true);

		seatPanels = new MinMaxPanel[4];
		for(int seat = 0; seat < 4; ++seat)
			seatPanels[seat] = new MinMaxPanel(SeatSuit.seatName(seat));

		// --- Assemble layout ---

		GridPanel lp = new GridPanel();
		// The seats surround the result panel at cell (1,1): seat 0 at (2,1), seat 1 at (1,0),
		// seat 2 at (0,1) and seat 3 at (1,2).
		lp.addComponent(seatPanels[0], 2, 1, 1, 1,
				10, 0);
		lp.addComponent(seatPanels[1], 1, 0, 1, 1,
				10, 0);
		lp.addComponent(seatPanels[2], 0, 1, 1, 1,
				10, 0);
		lp.addComponent(seatPanels[3], 1, 2, 1, 1,
				10, 0);
		resultPanel = new CalculatorPanel(this);
		lp.addAt(resultPanel,
				1, 1);
		exitPanel = new ExitPanel(this);
		lp.addComponent(exitPanel, 2, 2, 1, 1,
				10, 0);

		this.getContentPane().add(lp, BorderLayout.CENTER);

		this.pack();

		this.setLocation(200, 100);
	}

	public final void showDialog()
	{
		seatPanels[1].setRowsEnabled(BiddingContext.conventions.registered);
		seatPanels[3].setRowsEnabled(BiddingContext.conventions.registered);

		this.setVisible(true);
	}

	public final void calculate()
	{
		CardGrid fixGrid = new CardGrid();
		CardGrid minGrid = new CardGrid();
		CardGrid maxGrid = new CardGrid();

		// The loop stops at the first seat whose panel returns an error string. Later seats are
		// not evaluated and nothing is computed.
		for(int seat = 0; seat < 4; ++seat)
		{
			String inputError = seatPanels[seat].evaluate(fixGrid.suits[seat],
										minGrid.suits[seat],
										maxGrid.suits[seat]);
			if(inputError != null)
			{
				Utils.showError("Probabilities",
									inputError);

				return;
			}
		}

		DistributionSolver solver = new DistributionSolver();

		// Min and max grids are checked together before any probability is computed. A non-null
		// message aborts with an error dialog.
		String errMessage = solver.validate(minGrid,
												maxGrid);
		if(errMessage != null)
		{
			Utils.showError("Probabilities",
								errMessage);

			return;
		}

		double totalProb = computeProbability(fixGrid,
												minGrid,
												maxGrid,
												true);

		double fullProb = computeProbability(fixGrid,
												minGrid,
												maxGrid,
												false);

		// Example: a totalProb of 0.5 and a fullProb of 0.2 give 0.2 * 100 / 0.5 = 40.0.
		fullProb = fullProb * 100.0 / totalProb;

		resultPanel.setValue(fullProb);
	}

	private static double computeProbability(CardGrid fixGrid,
												CardGrid minGrid,
												CardGrid maxGrid,
												boolean checkDist)
	{
		DistributionSolver solver = new DistributionSolver();
		double prob = solver.computeProbability(fixGrid,
												minGrid,
												maxGrid,
												checkDist);
		return prob;
	}

	public final void reset()
	{
		for(int seat = 0; seat < 4; ++seat)
			seatPanels[seat].clearRows();

		resultPanel.reset();
	}

    protected final JRootPane createRootPane()
    {
        new ProbabilitiesEscListener(this);

        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        rootPane.registerKeyboardAction(new ProbabilitiesCloseListener(this),
                                        stroke,
                                        JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }
}
