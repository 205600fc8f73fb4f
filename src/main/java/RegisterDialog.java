/*
 * Modal dialog that collects a registration file and a four-part code. The "..." button picks a
 * file into the shared UserFile and shows its path. OK and Enter run RegisterOkListener, while
 * CANCEL and Escape only hide the dialog. The listeners read the user's input through the
 * package-visible registrationFile, fileNameField and codeFields.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public final class RegisterDialog extends JDialog
{
	/**
	 * Shared with the browse and OK listeners. The constructor replaces the null with a new
	 * UserFile before the dialog can be shown.
	 */
	UserFile registrationFile = null;
	JTextField fileNameField;
	JTextField[] codeFields;

	private RegisterBrowseListener browseListener;
	private RegisterOkListener okListener;
	private RegisterCancelListener cancelListener;

	public RegisterDialog()
	{
		super(BiddingContext.mainFrame,
				"Register",
				true);

		this.setDefaultLookAndFeelDecorated(true);

		GridPanel layoutPanel = new GridPanel();

		JLabel label;
		label = new JLabel("1. Ask registration information from: http://registration.example");
		layoutPanel.addSpanned(label, 1, 1, 3, 1);

		label = new JLabel("2. Enter registration information below");
		layoutPanel.addSpanned(label, 2, 1, 3, 1);

		label = new JLabel("Registration-File");
		layoutPanel.addAt(label,
						3, 1);

		fileNameField = new JTextField();
		boolean scrollable = ConfigManager.defaultFlagD;
		fileNameField.setPreferredSize(new Dimension(400, 20));
		layoutPanel.addAt(fileNameField,
							3, 2);
		// The field starts with a hint text. The OK listener takes the path from registrationFile,
		// not from this field's text.
		fileNameField.setText("Click '...' to select file   --->");

		JButton button = new JButton(" ... ");
		browseListener = new RegisterBrowseListener(this);
		button.addActionListener(browseListener);
		layoutPanel.addAt(button,
							3, 3);

		label = new JLabel("Registration-Code");
		layoutPanel.addAt(label,
							4, 1);

		GridPanel codePanel = new GridPanel();
		codeFields = new JTextField[4];
		// nextCol advances for every component placed. Fields therefore land at columns 0, 2, 4
		// and 6, with " - " separators at 1, 3 and 5. The i < 3 test leaves no separator after the
		// last field.
		int nextCol = 0;
		for(int i = 0; i < 4; ++i)
		{
			codeFields[i] = new JTextField();
			codeFields[i].setPreferredSize(new Dimension(50, 20));
			codePanel.addAt(codeFields[i],
							1, nextCol++);
			if(i < 3)
			{
				label = new JLabel(" - ");
				codePanel.addAt(label,
					1, nextCol++);
			}
		}
		layoutPanel.addAt(codePanel, 4, 2);

		this.getContentPane().add(layoutPanel, BorderLayout.CENTER);

		GridPanel bp = new GridPanel();
		button = new JButton("  OK  ");
		okListener = new RegisterOkListener(this);
		button.addActionListener(okListener);
		bp.add(button);

		button = new JButton("CANCEL");
		cancelListener = new RegisterCancelListener(this);
		button.addActionListener(cancelListener);
		bp.add(button);
		this.getContentPane().add(bp, BorderLayout.SOUTH);

		// Created after the components, but before pack, so it exists before the dialog can be
		// shown.
		registrationFile = new UserFile();

        this.pack();

        this.setLocation(200, 300);
	}

    /**
     * The JDialog constructor calls this method, so Escape and Enter are bound window-wide before
     * the content is built. Escape maps to cancel and Enter to OK.
     */
    protected final JRootPane createRootPane()
    {
        new RegisterEscListener(this);

        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        rootPane.registerKeyboardAction(new RegisterCancelListener(this),
                                        stroke,
                                        JComponent.WHEN_IN_FOCUSED_WINDOW);
        stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        rootPane.registerKeyboardAction(new RegisterOkListener(this),
                                        stroke,
                                        JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }
}
