/*
 * Modal dialog that hosts one AbstractEditPanel above an OK/CANCEL button bar and edits a single
 * DOM node each time it is shown. show stores the node, has the editor load it, and blocks while
 * visible. OK writes the editor's values back into the stored node, while CANCEL or Escape only
 * hide the dialog. The listeners reach into the package-visible layout, editor and currentNode
 * fields and report the outcome through layout.setActive.
 */
import java.awt.BorderLayout;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import org.w3c.dom.Node;

public final class EditDialog extends JDialog
{
    private EditDialogOkListener okListener;
    private EditDialogCancelListener cancelListener;
    private DialogWindowListener windowListener;

	GridPanel layout;
	AbstractEditPanel editor;
	Node currentNode;

	public EditDialog(String title,
					GridPanel layout,
					AbstractEditPanel editor)
	{
		super(BiddingContext.mainFrame,
				title,
				true);

		this.setDefaultLookAndFeelDecorated(true);

		this.layout = layout;
		this.editor = editor;

		this.getContentPane().add(this.editor, BorderLayout.CENTER);

		GridPanel bp = new GridPanel();
        JButton button = new JButton("  OK  ");
        okListener = new EditDialogOkListener(this);
		button.addActionListener(okListener);
		bp.add(button);

		button = new JButton("CANCEL");
        cancelListener = new EditDialogCancelListener(this);
		button.addActionListener(cancelListener);
		bp.add(button);
		this.getContentPane().add(bp, BorderLayout.SOUTH);

        windowListener = new DialogWindowListener(this);
        this.addWindowListener(windowListener);

        this.pack();

        this.setLocation(150, 50);
	}

	/**
	 * currentNode must be set before the dialog becomes visible, because the OK listener saves
	 * into it. Since the dialog is modal, setVisible returns only after a listener has hidden it.
	 */
	public final void show(Node node)
	{
		currentNode = node;

		editor.loadNode(currentNode);

		this.setVisible(true);
	}

    /**
     * The JDialog constructor calls this method, so the key bindings exist before the content is
     * built. Escape and Enter are bound window-wide to the same actions as the CANCEL and OK
     * buttons.
     */
    protected final JRootPane createRootPane()
    {
        new EditDialogEscListener(this);

        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        rootPane.registerKeyboardAction(new EditDialogCancelListener(this),
                                        stroke,
                                        JComponent.WHEN_IN_FOCUSED_WINDOW);
        stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        rootPane.registerKeyboardAction(new EditDialogOkListener(this),
                                        stroke,
                                        JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }
}
