/*
 * Wraps file access in two modes: a RandomAccessFile opened by open for whole-file reads,
 * truncation and writes, and a buffered input stream opened by openInput for reading in chunks. An
 * int state records the active mode (0 idle, 1 input, 4 random access, 3 closed). Each reader and
 * writer returns null or false unless its matching state is set, so open or openInput must come
 * first and close or closeStream last. Paths come from a constructor, a file dialog, or the user's
 * home directory in the static helpers readUserFile and writeUserFile.
 */
import java.awt.FileDialog;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class UserFile
{
  private int state = 0;
  private String path;
  private RandomAccessFile file;
  private BufferedInputStream input;
  private boolean modified;

  public UserFile()
  {
    path = null;
    file = null;
  }

  public UserFile(String filePath)
  {
    path = filePath;
    file = null;
  }

  public final String getPath()
  {
    return path;
  }

  public final boolean pickFile(String defaultName, String extension, boolean load)
  {
    // For example, "notes" with "txt" gives "notes.txt", and a null name gives "*.txt".
    if (defaultName == null)
      defaultName = "*." + extension;
    else
      defaultName += "." + extension;
    
    // set path
    path = Utils.openFileDialog(defaultName, 
        "Select file", 
        load ? FileDialog.LOAD : FileDialog.SAVE);
    // A cancelled dialog leaves path null, so exists and openInput treat the file as unset.
    if (path == null) return false;

    state = 0; /* IDLE */
    return true;
  }

  public final boolean exists()
  {
    File file0;

    if (path == null)
    {
      return false;
    }

    // create new file
    file0 = new File (path);

    // check if exists
    return file0 != null ? file0.exists() : false;
  }

  /**
   * Opening with "rw" creates the file when it does not exist; open failures are reported in a
   * dialog before returning false.
   */
  public final boolean open(String mode)
  {
    this.modified = false;

    try
    {
      if (path != null)
        file = new RandomAccessFile (path, mode);
    }
    catch (IOException e)
    {
      Utils.showError ("Opening file",
                    "Can't open file " + getPath());
      return false;
    }

    state = 4; /* RANDOM_ACCESS */
    return true;
  }

  public final byte[] readAll()
  {
    if (state != 4)
      return null;

    byte[] bytes = null;
    int length = 0;

    // Unlike open and truncate, a read failure shows no dialog and only returns null.
    try
    {
      length = (int) file.length();
      bytes = new byte[length];
      file.read(bytes);
    }
    catch (Exception e)
    {
      return null;
    }

    return bytes;
  }

  public final boolean truncate()
  {
    if (state != 4)
      return false;

    try
    {
      // Seeking to 0 first makes a following write start at the beginning of the now-empty file.
      file.seek (0);
      file.setLength (0);
    }
    catch (Exception e)
    {
      Utils.showError ("Writing file",
                    "Can't reset file " + getPath());
      return false;
    }

    return true;
  }

  public final boolean write(byte[] bytes)
  {
    if (state != 4)
      return false;

    try
    {
      // Writes at the current file pointer, which follows the previous write or truncate.
      file.write (bytes);
    }
    catch (Exception e)
    {
      return false;
    }

    return true;
  }

  public final void close()
  {
    if (state != 4)
      return;

    try
    {
      file.close();
    }
    catch (Exception e)
    {
      Utils.showError ("Closing file",
                    "Can't close file " + getPath());
      return;
    }

    // The state stays 4 when close fails, so close can be called again.
    state = 0; /* idle */
  }

  public final boolean openInput()
  {
    FileInputStream fileInputStream;
    
    // Without a path, the file is chosen through loadFile's dialog with "*" as the default name.
    if (path == null)
    {
      // ask for input file
      return loadFile ("*");
    }
    else
    {
      // open input stream
  
      try
      {
        fileInputStream = new FileInputStream (path);
        input = new BufferedInputStream (fileInputStream);
      }
      catch (Exception e)
      {
        Utils.showError ("Loading file",
                "Can't read file " + getPath());
        return false;
      }
  
      // set input status
      state = 1; /* INPUT */
      return true;
    }
  }

  private boolean loadFile (String extension)
  {
    FileInputStream fileInputStream;

    // set path
    path = Utils.openFileDialog(extension, "Load file",
        FileDialog.LOAD);
    if (path == null) return false;

    // open input stream
    try
    {
      fileInputStream = new FileInputStream (path);
      input = new BufferedInputStream (fileInputStream);
    }
    catch (Exception e)
    {
      Utils.showError ("Loading file",
              "Can't read file " + getPath());
      return false;
    }

    // set input status
    state = 1; /* INPUT */
    return true;
  }

  public final byte[] readChunk()
  {
    if (state != 1 /* INPUT */)
      return null;

    int nRead;
    // Reads at most 10000 bytes per call, so reading a whole file takes repeated calls until an
    // empty array comes back.
    byte[] buffer = new byte[10000];

    try
    {
      nRead = input.read (buffer);
    }
    catch (Exception e)
    {
      Utils.showError ("Reading file",
                    "Can't read file " + getPath());
      return null;
    }

    // read() gives -1 at the end of the file: an empty file gives an empty array.
    byte[] bytes = new byte[Math.max(nRead, 0)];
    // Only nRead bytes are copied, so the returned array is exactly as long as the data read.
    Utils.copyBytes (nRead, 0, buffer, 0, bytes);
    return bytes;
  }

  public final void closeStream()
  {
    try
    {
      // State 4 is not handled here; a random-access file is closed by close instead.
      switch (state)
      {
        case 0: /* IDLE */
          break;

        case 1: /* INPUT */
          input.close();
          state = 3; /* CLOSED */
          break;

        case 2: /* OUTPUT */
          ((BufferedOutputStream) null).flush();
          ((BufferedOutputStream) null).close();
          state = 3; /* CLOSED */
          break;

        default:
          break;
      }
    }
    catch (Exception e)
    {
      Utils.showError ("Closing file",
                    "Can't close file " + getPath());
    }
  }

  /**
   * Because open uses "rw", a missing file is created empty and the result is an empty array
   * rather than null.
   */
  public static byte[] readUserFile(String filename)
  {
    String home = System.getProperty ("user.home");
    File device = new File (home, filename);
    byte[] data = null;

    // store candidate user file name
    UserFile userFile = new UserFile();
    userFile.path = device.getAbsolutePath();
    
    if (userFile.open("rw"))
    {
      data = userFile.readAll();
      userFile.close();
    }

    return data;
  }

  public static boolean writeUserFile(String filename, byte[] data)
  {
    boolean succeeded = true;

    String home = System.getProperty ("user.home");
    File device = new File (home, filename);
    String newFile = device.getPath();

    UserFile userFile = new UserFile();
    userFile.path = newFile;
    
    if (userFile.open("rw"))
    {
      succeeded = userFile.write(data);
      
      if (!succeeded)
      {
        Utils.showError("Registration",
            "Can't write user file");
      }
        
      userFile.close();
    }

    return succeeded;
  }
}
