/*
 * Static helpers shared across the program: a file dialog that remembers the last directory, a
 * chained byte XOR transform and its inverse, byte copying and unsigned conversion, array lookup,
 * debug printing, and modal message dialogs owned by the main frame.
 */
import java.awt.FileDialog;
import java.util.Random;

import javax.swing.JOptionPane;

public final class Utils
{
  /**
   * Kept across calls so each dialog opens in the directory chosen last; it is updated only when a
   * file is picked.
   */
  private static String lastDir = "";
  private static boolean ready = false;
  private static boolean debug = true;
  private static Random random;

  public static String openFileDialog (String defaultName, String title, int mode)
  {
    FileDialog fileDialog = new FileDialog(BiddingContext.mainFrame, title, mode);
    fileDialog.setDirectory(lastDir);
    fileDialog.setFile(defaultName);
    // The FileDialog is modal, so show blocks until the user picks a file or cancels; a cancel
    // makes getFile return null.
    fileDialog.show();
    
    // get name of selected file
    String fileName = fileDialog.getFile();
    if (fileName != null)
    {
      lastDir = fileDialog.getDirectory();
      fileName = lastDir + fileName;
    }
    
    return fileName;
  }

  public static void xorEncrypt (int key, byte[] source, int position, byte[] target)
  {
    int i;
    int l = source.length;
    
    // encryption always starts from the fixed key 47
    key = 47;
    for (i = 0; i < l; i += 1)
    {
      target[position] = (byte)(source[i] ^ key);
      // Each next key is the cipher byte just written plus the index, masked to 0..255; for
      // example a cipher byte of -16 at index 1 gives (-16 + 1) & 0xFF = 241.
      key = target[position++] + i & 0xFF;
    }
  }

  /**
   * Follows the same chain from the cipher bytes, so it inverts xorEncrypt only when given the
   * starting key xorEncrypt used; plain's length sets how many bytes are read.
   */
  public static void xorDecrypt (int key, byte[] plain, int position, byte[] cipher)
  {
    int i;
    int l = plain.length;
    
    for (i = 0; i < l;)
    {
      plain[i] = (byte)(cipher[position] ^ key);
      key = cipher[position++] + i & 0xFF;
      i += 1;
    }
  }

  public static void copyBytes (int length, int position1, byte[] buffer1,
                                int position2, byte[] buffer2)
  {
    // No bounds are checked, and a zero or negative length copies nothing, which readChunk relies
    // on at end of file.
    for (int i = 0; i < length; i += 1)
      buffer2[position2 + i] = buffer1[position1 + i];
  }

  public static int toUnsigned(byte num)
  {
    // Maps a signed byte to 0..255: -1 gives 255 and 5 gives 261 & 0xFF = 5.
    return (0xFF & (256 + num));
  }

  // random number generator
  static
  {
    random = new Random();
    // The generator is reseeded from its own first value.
    random.setSeed(random.nextLong());
  }

  public static void debugPrint (String text)
  {
    if (debug)
      System.out.println (text);
  }

  public static int indexOf(String item, String[] array)
  {
    int length = array.length;
    
    // item must be non-null, since equals is called on it; the first match wins, and -1 means not
    // found.
    for (int i = 0; i < length; i += 1)
      if (item.equals(array[i]))
      return i;
    
    return -1;
  }
  
  public static void showInfo (String shortMessage, String longMessage)
  {
    JOptionPane.showMessageDialog(
        BiddingContext.mainFrame, 
        longMessage, 
        "Info" + ": " + shortMessage, 
        JOptionPane.INFORMATION_MESSAGE);
  }

  public static void showWarning (String shortMessage, String longMessage)
  {
    JOptionPane.showMessageDialog(
        BiddingContext.mainFrame, 
        longMessage, 
        "Warning" + (shortMessage == null ? "" : ": " + shortMessage), 
        JOptionPane.WARNING_MESSAGE);
  }

  public static void showError (String shortMessage, String longMessage)
  {
    JOptionPane.showMessageDialog(
        BiddingContext.mainFrame, 
        longMessage, 
        "Error" + (shortMessage == null ? "" : ": " + shortMessage), 
        JOptionPane.ERROR_MESSAGE);
  }
  
}
