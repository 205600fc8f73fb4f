/*
 * Fills an editable combo box with names from a serialized String array in a file under the user's
 * home directory. Existing items are cleared first, so a missing file leaves the list empty. Each
 * name is inserted at its array index, which keeps the saved order. Any other stored object type
 * adds nothing, and read or deserialization failures are only printed through debugPrint.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;

import javax.swing.JComboBox;

final class HistoryCombo extends JComboBox
{
  public HistoryCombo()
  {
    // allow edit mode
    this.setEditable (true);
  }

  public final void loadHistory(String filename)
  {
    try
    {
      // empty history combo
      if (getItemCount() > 0)
        this.removeAllItems ();
      
      // create file
      File device = new File (System.getProperty ("user.home"), filename);
      if (!device.exists())
        return;
        
      // open input stream
      FileInputStream fileInput = new FileInputStream (device);
      ObjectInput input = new ObjectInputStream (fileInput);
      
      Object object;
      // Only a String array is accepted; readObject of any other type is dropped without an error.
      if ((object = input.readObject ()) instanceof String[])
      {
        // read objects and update combo
        String[] names = (String[])object;
        int length = names.length;
        for (int i = 0; i < length; i += 1)
          this.insertItemAt (names [i], i);
      }

      // close input stream
      input.close();
      fileInput.close();
    }
    catch (Exception e)
    {
      Utils.debugPrint ("Serialization error: " + e.toString());
    }
  }
  
}
