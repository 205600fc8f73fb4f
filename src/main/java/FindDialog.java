import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

/**
 * Edit > Find. The controls hold the arguments of BiddingEditor.search; Find Next (F3) steps on
 * with the same search. The pattern history is kept in a file in user.home.
 */
public final class FindDialog extends JDialog
{
	private String historyFile = ConfigKeys.appName + ".fnd";

	HistoryCombo patternCombo;
	JCheckBox caseBox;
	JCheckBox wordBox;
	JCheckBox regexBox;
	JRadioButton downButton;
	JCheckBox topBox;

	private FindOkListener okListener;
	private FindCloseListener closeListener;

	public FindDialog()
	{
		super(BiddingContext.mainFrame,
				"Find",
				true);

		this.setDefaultLookAndFeelDecorated(true);

		GridPanel layoutPanel = new GridPanel();

		layoutPanel.addAt(new JLabel("Find what"),
							1, 1);
		patternCombo = new HistoryCombo();
		patternCombo.loadHistory(historyFile);
		patternCombo.setPreferredSize(new Dimension(300, patternCombo.getPreferredSize().height));
		layoutPanel.addSpanned(patternCombo, 1, 2, 2, 1);

		caseBox = new JCheckBox("Match case");
		layoutPanel.addAt(caseBox,
							2, 2);
		wordBox = new JCheckBox("Whole words (between spaces)");
		layoutPanel.addAt(wordBox,
							3, 2);
		regexBox = new JCheckBox("Regular expression");
		layoutPanel.addAt(regexBox,
							4, 2);

		// Downward and Upward start at the selected cell and wrap around the document once. From
		// the top, or no selected cell, starts at the top of the document, so Upward finds nothing.
		downButton = new JRadioButton("Downward", true);
		JRadioButton upButton = new JRadioButton("Upward");
		ButtonGroup directionGroup = new ButtonGroup();
		directionGroup.add(downButton);
		directionGroup.add(upButton);
		layoutPanel.addAt(downButton,
							2, 3);
		layoutPanel.addAt(upButton,
							3, 3);
		topBox = new JCheckBox("From the top");
		layoutPanel.addAt(topBox,
							4, 3);

		this.getContentPane().add(layoutPanel, BorderLayout.CENTER);

		GridPanel bp = new GridPanel();
		JButton button = new JButton(" Find ");
		okListener = new FindOkListener(this);
		button.addActionListener(okListener);
		bp.add(button);

		button = new JButton("CLOSE");
		closeListener = new FindCloseListener(this);
		button.addActionListener(closeListener);
		bp.add(button);
		this.getContentPane().add(bp, BorderLayout.SOUTH);

		this.pack();

		this.setLocation(200, 100);
	}

	/**
	 * Writes the history as the String[] that loadHistory reads at the next start. Errors go only
	 * to debugPrint.
	 */
	public final void saveState()
	{
		try
		{
			int length = patternCombo.getItemCount();
			String[] names = new String[length];
			for (int i = 0; i < length; i += 1)
				names [i] = (String)patternCombo.getItemAt (i);

			File device = new File (System.getProperty ("user.home"), historyFile);
			FileOutputStream fileOutput = new FileOutputStream (device);
			ObjectOutput output = new ObjectOutputStream (fileOutput);
			output.writeObject (names);
			output.flush();
			output.close();
			fileOutput.close();
		}
		catch (Exception e)
		{
			Utils.debugPrint ("Serialization error: " + e.toString());
		}
	}

    /**
     * Runs inside the JDialog constructor, before the controls exist, so listeners only keep the
     * dialog reference. Enter finds like the Find button and ESC closes.
     */
    protected final JRootPane createRootPane()
    {
        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        rootPane.registerKeyboardAction(new FindCloseListener(this),
                                        stroke,
                                        JComponent.WHEN_IN_FOCUSED_WINDOW);
        stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        rootPane.registerKeyboardAction(new FindOkListener(this),
                                        stroke,
                                        JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }
}
