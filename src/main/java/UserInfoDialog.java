/*
 * Modal, read-only dialog that shows values from a RegistrationFile as labelled rows above a
 * single OK button. Each row puts a caption in column 1 and one getter's result, prefixed with "
 * :  ", in column 2. Captions and getters are paired in the order written here. OK, Escape and
 * Enter all just hide the dialog through UserInfoOkListener.
 */
import java.awt.BorderLayout;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

public final class UserInfoDialog extends JDialog
{
    private UserInfoOkListener okListener;

	public UserInfoDialog(RegistrationFile regFile)
	{
		super(BiddingContext.mainFrame,
				"UserInfo",
				true);

		this.setDefaultLookAndFeelDecorated(true);

		GridPanel layoutPanel = new GridPanel();
		JLabel dataLabel;
		// row starts at 1 and increases only after the value label is placed, so a caption and its
		// value share a row. The seven pairs fill rows 1 to 7.
		int row = 1;
		layoutPanel.addAt(new JLabel("EmailAddress"),
							row, 1);
        String caption = regFile.getOwnerName();
        // String concatenation turns a null getter result into the text "null" after the
        // separator.
        dataLabel = new JLabel("  :  "+caption);
        layoutPanel.addAt(dataLabel,
        						row++, 2);

		layoutPanel.addAt(new JLabel("Name"),
							row, 1);
        caption = regFile.getCompany();
        dataLabel = new JLabel("  :  "+caption);
        layoutPanel.addAt(dataLabel,
        						row++, 2);

		layoutPanel.addAt(new JLabel("Street"),
							row, 1);
        caption = regFile.getEmail();
        dataLabel = new JLabel("  :  "+caption);
        layoutPanel.addAt(dataLabel,
        						row++, 2);

		layoutPanel.addAt(new JLabel("City"),
							row, 1);
        caption = regFile.getAddress();
        dataLabel = new JLabel("  :  "+caption);
        layoutPanel.addAt(dataLabel,
        						row++, 2);

		layoutPanel.addAt(new JLabel("Zipcode"),
							row, 1);
        caption = regFile.getCity();
        dataLabel = new JLabel("  :  "+caption);
        layoutPanel.addAt(dataLabel,
        						row++, 2);

		layoutPanel.addAt(new JLabel("State/Province"),
							row, 1);
        caption = regFile.getCountry();
        dataLabel = new JLabel("  :  "+caption);
        layoutPanel.addAt(dataLabel,
        						row++, 2);

		layoutPanel.addAt(new JLabel("Country"),
							row, 1);
        caption = regFile.getLicenceType();
        dataLabel = new JLabel("  :  "+caption);
        layoutPanel.addAt(dataLabel,
        						row++, 2);
		this.getContentPane().add(layoutPanel, BorderLayout.CENTER);

		GridPanel bp = new GridPanel();
        JButton button = new JButton("  OK  ");
        okListener = new UserInfoOkListener(this);
		button.addActionListener(okListener);
		bp.add(button);

		this.getContentPane().add(bp, BorderLayout.SOUTH);

        this.pack();

        this.setLocation(200, 300);
	}

    /**
     * The JDialog constructor calls this method. Escape and Enter are both bound to
     * UserInfoOkListener, so either key simply hides the dialog.
     */
    protected final JRootPane createRootPane()
    {
        new UserInfoEscListener(this);

        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        rootPane.registerKeyboardAction(new UserInfoOkListener(this),
                                        stroke,
                                        JComponent.WHEN_IN_FOCUSED_WINDOW);
        stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        rootPane.registerKeyboardAction(new UserInfoOkListener(this),
                                        stroke,
                                        JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }
}
