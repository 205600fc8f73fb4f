/*
 * Confirms an EditDialog: the editor saves into the dialog's current node, then the dialog is
 * hidden and its layout gets setActive(true).
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EditDialogOkListener implements ActionListener
{
    private EditDialog dialog;

    EditDialogOkListener(EditDialog dialog)
    {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e)
    {
    	dialog.editor.saveNode(dialog.currentNode);
    	dialog.setVisible(false);
        dialog.layout.setActive(true);
    }
}
