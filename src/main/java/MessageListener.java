/*
 * Passes the text given at construction to the organiser's openPath whenever the action fires, so
 * each listener carries its own path.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MessageListener implements ActionListener {
    private BbnOrganiser organiser;
    private String text;

    public MessageListener(BbnOrganiser organiser, String text) {
        this.organiser = organiser;
        this.text = text;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        organiser.openPath(text);
    }
}
