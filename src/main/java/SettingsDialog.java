import java.awt.BorderLayout;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

/**
 * Export settings: wrapping on or off and the line width, for the Html and the text export. The
 * values live in the configuration file (ConfigManager), which OK writes.
 */
public final class SettingsDialog extends JDialog
{
    private SettingsOkListener okListener;
    private SettingsCancelListener cancelListener;

	TextFieldPanel htmlWidth;
	TextFieldPanel textWidth;

	public SettingsDialog()
	{
		super(BiddingContext.mainFrame,
				"Settings",
				true);

		this.setDefaultLookAndFeelDecorated(true);

		// A checked box wraps the export at the width in its field; the width is kept while
		// wrapping is off.
		GridPanel layoutPanel = new GridPanel();
		htmlWidth = new TextFieldPanel(layoutPanel, 1, 40, "Wrap Html export at column");
		textWidth = new TextFieldPanel(layoutPanel, 2, 40, "Wrap Text export at column");
		this.getContentPane().add(layoutPanel, BorderLayout.CENTER);

		GridPanel bp = new GridPanel();
        JButton button = new JButton("  OK  ");
        okListener = new SettingsOkListener(this);
		button.addActionListener(okListener);
		bp.add(button);

		button = new JButton("CANCEL");
        cancelListener = new SettingsCancelListener(this);
		button.addActionListener(cancelListener);
		bp.add(button);
		this.getContentPane().add(bp, BorderLayout.SOUTH);

        this.pack();

        this.setLocation(200, 300);
	}

	/**
	 * Fills the controls from the configuration.
	 */
	public final void loadSettings()
	{
		loadSetting(htmlWidth, ConfigKeys.exportHtmlEnableKey, ConfigKeys.exportHtmlNumberKey);
		loadSetting(textWidth, ConfigKeys.exportTextEnableKey, ConfigKeys.exportTextNumberKey);
	}

	private static void loadSetting(TextFieldPanel panel, String enableKey, String numberKey)
	{
		panel.textField.setText(ConfigManager.getSetting(numberKey));
		panel.setChecked("1".equals(ConfigManager.getSetting(enableKey)));
	}

	/**
	 * Writes the controls back and saves the configuration. A width that is not a whole number
	 * shows an error and nothing is written.
	 *
	 * @return false when a width is invalid.
	 */
	final boolean saveSettings()
	{
		int html, text;
		try
		{
			html = Integer.parseInt(htmlWidth.textField.getText().trim());
			text = Integer.parseInt(textWidth.textField.getText().trim());
		}
		catch (NumberFormatException e)
		{
			Utils.showError("Settings", "Invalid export width");
			return false;
		}
		ConfigManager.setSetting(ConfigKeys.exportHtmlEnableKey, htmlWidth.checkBox.isSelected() ? "1" : "0");
		ConfigManager.setSetting(ConfigKeys.exportHtmlNumberKey, "" + html);
		ConfigManager.setSetting(ConfigKeys.exportTextEnableKey, textWidth.checkBox.isSelected() ? "1" : "0");
		ConfigManager.setSetting(ConfigKeys.exportTextNumberKey, "" + text);
		ConfigManager.save();
		return true;
	}

    /**
     * Runs inside the JDialog constructor, so listeners only keep the reference. Enter submits
     * like OK and ESC cancels.
     */
    protected final JRootPane createRootPane()
    {
        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        rootPane.registerKeyboardAction(new SettingsCancelListener(this),
                                        stroke,
                                        JComponent.WHEN_IN_FOCUSED_WINDOW);
        stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        rootPane.registerKeyboardAction(new SettingsOkListener(this),
                                        stroke,
                                        JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }
}
