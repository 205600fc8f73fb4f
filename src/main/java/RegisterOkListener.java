/*
 * Hides the RegisterDialog and joins the four code fields into one string. It reads the chosen
 * file with a single readChunk call, passes the bytes and the code to
 * BiddingContext.conventions.register, and refreshes the call panel.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RegisterOkListener implements ActionListener
{
    private RegisterDialog dialog;

    RegisterOkListener(RegisterDialog dialog)
    {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e)
    {
    	dialog.setVisible(false);

		String code = "";

		// The fields are joined without separators: AB12, CD34, EF56 and GH78 give
		// AB12CD34EF56GH78.
		for(int i = 0; i < 4; ++i)
			code += dialog.codeFields[i].getText();

		if(dialog.registrationFile.getPath() == null)
		{
			Utils.showError(null,
							"No filename");

			return;
		}

		// When openInput fails, nothing is registered and no message is shown. When it succeeds,
		// the stream is closed after any of the three outcomes.
		if(dialog.registrationFile.openInput())
		{
			byte[] fileBytes = dialog.registrationFile.readChunk();
			if(fileBytes == null)
			{
				Utils.showError("Reading file",
								"Can't read file "+dialog.registrationFile.getPath());
			}
			else if(fileBytes.length == 0)
			{
				Utils.showError("Reading file",
								"File is empty");
			}
			else
			{
				BiddingContext.conventions.register(fileBytes, code);
				BiddingContext.callPanel.updateView(false);
			}

			dialog.registrationFile.closeStream();
		}
    }
}
