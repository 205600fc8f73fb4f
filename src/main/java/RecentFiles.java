/*
 * Keeps a list of recently opened paths with the newest at the end. The list is stored as a
 * properties file in the user's home directory and mirrored into a menu. load reads the
 * RecentFile_ keys, save writes the last eight entries, and refreshMenu rebuilds the menu with the
 * newest entry on top. Each menu item hands its path to the organiser through a MessageListener.
 * The menu field must be set before load or refreshMenu runs.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

final class RecentFiles extends ArrayList
{
  JMenu menu;
  private BbnOrganiser organiser;
  private String fileName = ConfigKeys.appName + ".usr";

  public RecentFiles(BbnOrganiser organiser)
  {
    super();
    this.organiser = organiser;
  }

  public final void refreshMenu()
  {
    menu.removeAll();
    // n counts down from size, so items run from the last entry backwards, at most eight; with 10
    // entries the menu shows get(9) down to get(2).
    for (int n = size(), i = 0; i<8; i++)
    {
      if (--n>=0)
      {
        String path = (String)get(n);
        JMenuItem item = menu.add(path);
        item.addActionListener(new MessageListener(organiser,path));
      }
    }
  }
  public final void load()
  {
    Properties prop = new Properties();
    boolean ok = true;
    // read userdata reference properties file
    File sf = new File(System.getProperty("user.home"),fileName);

    //--- for first time use, create file
    if (!sf.exists())
    {
      // On first use, save writes eight empty keys so that the file exists to be read.
      save();
    }

    FileStore fs = new FileStore();
    byte cont[] = fs.readFile(System.getProperty("user.home"),fileName);
    fs.showError("Userdata");
    if (cont==null || cont.length==0) return;
    try
    {
      prop.load(new ByteArrayInputStream(cont));
    }
    catch(IOException ex)
    {
      Utils.showError("Userdata",
                      "Loading file:" + fileName);
      ok = false;
    }
    if (!ok) return;
    // Keys are read from 8 down to 0, so key 1, which save writes as the newest, ends up as the
    // last element again.
    for (int i = 8; i>=0; i--)
    {
      String path = prop.getProperty("RecentFile_" + i ,"");
      if (!path.equals("")) add(path);
    }
    refreshMenu();
  }

  public final void save()
  {
    Properties prop = new Properties();

    //---- now save global properties
    for (int n = size(), i = 0; i<8; i++)
    {
      String path = "";
      if (--n>=0) path = (String)get(n);
      // Keys 1 to 8 hold the newest to the oldest entry; unused slots get empty strings, which
      // load skips.
      prop.setProperty("RecentFile_" + (i+1),path);
    }
    ByteArrayOutputStream op = new ByteArrayOutputStream();
    try
    {
      prop.store(op," " + ConfigKeys.appName + " userdata");
    }
    catch(IOException ex)
    {
      Utils.showError("Properties",
                          "Storing userdata file");
      return;
    }
    byte cont[] = op.toByteArray();
    FileStore fs = new FileStore();
    fs.writeFile(System.getProperty("user.home"),fileName,cont);
    fs.showError("Properties");
  }
}
