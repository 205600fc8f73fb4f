import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FindOkListener implements ActionListener
{
    private FindDialog dialog;

    FindOkListener(FindDialog dialog)
    {
        this.dialog = dialog;
    }

    /**
     * The dialog hides before the search, so the selection and any status message show over the
     * main window, where Find Next goes on. The pattern moves to the top of the history.
     */
    public final void actionPerformed(ActionEvent e)
    {
    	dialog.setVisible(false);

    	String pattern = dialog.patternCombo.getEditor().getItem().toString();
    	dialog.patternCombo.removeItem(pattern);
    	dialog.patternCombo.insertItemAt(pattern, 0);
    	dialog.patternCombo.setSelectedIndex(0);

    	// search hands these on to TextSearch.configure, where the second value matches case, the
    	// fourth starts at the top of the document and the sixth searches downward.
    	BiddingContext.biddingPanel.search(pattern,
    										dialog.caseBox.isSelected(),
    										dialog.wordBox.isSelected(),
    										dialog.topBox.isSelected(),
    										dialog.regexBox.isSelected(),
    										dialog.downButton.isSelected());
    }
}
