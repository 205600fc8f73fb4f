import java.awt.BorderLayout;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import org.w3c.dom.Node;

/**
 * Modal dialog around the editor of one node type. OK saves into the shown node and commits the
 * edit; cancel, ESC and closing the window roll it back. Each showNode ends in exactly one call of
 * BiddingContext.setBiddingEnabled.
 */
public final class ResultDialog extends JDialog
{
    private ResultDialogOkListener okListener;
    private ResultDialogCancelListener cancelListener;

	AbstractEditPanel editor;
	Node currentNode;

	public ResultDialog(String title,
					AbstractEditPanel editor)
	{
		super(BiddingContext.mainFrame,
				title,
				true);

		this.setDefaultLookAndFeelDecorated(true);

		this.editor = editor;

		this.getContentPane().add(this.editor, BorderLayout.CENTER);

		GridPanel bp = new GridPanel();
        JButton button = new JButton("  OK  ");
        okListener = new ResultDialogOkListener(this);
		button.addActionListener(okListener);
		bp.add(button);

		button = new JButton("CANCEL");
        cancelListener = new ResultDialogCancelListener(this);
		button.addActionListener(cancelListener);
		bp.add(button);
		this.getContentPane().add(bp, BorderLayout.SOUTH);

        this.addWindowListener(cancelListener);

        this.pack();

        this.setLocation(150, 50);
	}

	/**
	 * The node is loaded before the dialog appears. Because the dialog is modal, setVisible blocks
	 * until a listener hides it.
	 */
	public final void showNode(Node node)
	{
		currentNode = node;

		editor.loadNode(currentNode);

		this.setVisible(true);
	}

    /**
     * Runs during the JDialog constructor, before the editor is assigned, so listeners only keep
     * the reference.
     */
    protected final JRootPane createRootPane()
    {
        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        rootPane.registerKeyboardAction(new ResultDialogCancelListener(this),
                                        stroke,
                                        JComponent.WHEN_IN_FOCUSED_WINDOW);
        stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        rootPane.registerKeyboardAction(new ResultDialogOkListener(this),
                                        stroke,
                                        JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }
}
