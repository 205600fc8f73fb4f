/*
 * Reads or writes a whole file in one call through a RandomAccessFile, recording a failure as an
 * error message instead of throwing. readFile and writeFile build the path, open the file, move
 * the bytes and close it. The private steps check the state code and the error field, so a failed
 * open or read skips the steps after it. A caller then calls showError to report the outcome in a
 * dialog and learn whether the call succeeded.
 */
import java.awt.FileDialog;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class FileStore
{
  /**
   * 0 means no file is open and 4 means the RandomAccessFile is open; readAll, write and close act
   * only in state 4.
   */
  private int state = 0;
  private String path = null;
  private RandomAccessFile file = null;
  /**
   * Null means no failure since the last readFile or writeFile, which clear it first, so showError
   * reports only the latest call.
   */
  private String error = null;

  public final String getPath()
  {
    return path;
  }

  public final String joinPath(String prefix, String suffix)
  {
    path = new File(prefix, suffix).getPath();
    return path;
  }

  public final boolean pickFile(String defaultName, String extension, boolean multiSelect)
  {
    // get new name
    defaultName = "*." + extension;
    path = Utils.openFileDialog(defaultName, "Select file", FileDialog.LOAD);
    if (path == null) return false;

    state = 0; /* IDLE */
    return true;
  }

  private boolean open(String mode)
  {
    if (path == null)
    {
      error = "No filename";
      return false;
    }

    try
    {
      file = new RandomAccessFile (path, mode);
    }
    catch (IOException e)
    {
      error = "Can't open file " + path;
      return false;
    }
    
    // update state
    state = 4; /* RANDOM_ACCESS */
    return true;
  }

  private byte[] readAll()
  {
    if (state != 4)
      return null;
    if (hasError()) return null;

    byte[] bytes = null;
    int length = 0;

    try
    {
      // The whole length is read in one read call, and the length is cast to int.
      length = (int) file.length();
      bytes = new byte[length];
      file.read(bytes);
    }
    catch (Exception e)
    {
      error = "Can't read file " + path;
      return null;
    }

    return bytes;
  }

  private boolean write(byte[] bytes)
  {
    if (state != 4)
      return false;
    if (hasError()) return false;

    try
    {
      // Cutting the file to zero length first means a shorter new content leaves no old bytes
      // behind it.
      file.setLength (0);
      file.write (bytes);
    }
    catch (Exception e)
    {
      error = "Can't reset file " + path;
      return false;
    }

    return true;
  }

  private void close()
  {
    if (state != 4)
      return;

    try
    {
      file.close();
    }
    catch (Exception e)
    {
      error = "Can't close file " + path;
      return;
    }

    // The state goes back to idle only when close succeeds; after a failed close the error stays
    // set.
    state = 0;
  }

  public final byte[] readFile (String dir, String filename)
  {
    error = null;
    path = new File (dir, filename).getPath();
    byte[] data = null;
    
    if (open("r"))
    {
      // readAll returns null on failure, so data stays null whenever open or read fails.
      data = readAll();
      close();
    }
    
    return data;
  }

  public final void writeFile (String dir, String filename, byte[] data)
  {
    error = null;
    path = new File (dir, filename).getPath();
    
    if (open("rw"))
    {
      write(data);
      close();
    }
  }

  private boolean hasError()
  {
    return (error != null) ? true : false;
  }

  public final boolean showError(String title)
  {
    // Returns true when nothing failed, so callers can branch on the result after the dialog.
    boolean succeeded = !hasError();
    
    if (!succeeded)
      Utils.showError (title, error);
    
    return succeeded;
  }

}
