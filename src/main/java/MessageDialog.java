/*
 * Shows a modal dialog with one label per line of the text and an OK button; show() blocks the
 * constructor until the dialog closes.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;

public final class MessageDialog extends Dialog {
  public MessageDialog(Frame owner, String title, String fullText) {
    super(owner, title, true);
    Panel text = new Panel();
    Button button;
    int index = 0;
    int lines = 0;
    int width = 300;
    String message = fullText;
    // Add one label per line and count the lines
    while (true) {
      // The part after the last newline, or the whole text if it has none, becomes the final
      // label.
      if ((index = message.indexOf("\n")) < 0) {
        text.add(new Label(message));
        add(text, BorderLayout.CENTER);
        break;
      }
      text.add(new Label(message.substring(0, index)));
      message = message.substring(index + 1);
      lines++;
    }
    text = new Panel();
    button = new Button("OK");
    text.add(button);
    add(text, BorderLayout.SOUTH);

    button.addActionListener(new CloseDialogListener(this));
    addWindowListener(new CloseWindowListener(this));
    setLocation(250, 150);
    final int lineHeight = 30;
    final int offset = 120;
    // Height grows 30 pixels per newline above a base of 120: text with two newlines gives 120 +
    // 30 * 2 = 180.
    setSize(width, offset + lineHeight * lines);
    show();
  }
}
