/*
 * Keeps application settings in one static Properties table, backed by a file named appName plus
 * ".cfg" in the user's home directory. load() must run first because it creates the table, and
 * getSetting or setSetting called before it throws a NullPointerException. load writes a fresh
 * file if none exists, reads it through FileStore, compares its stored version with ConfigKeys,
 * and adds defaults for missing export keys. Those defaults are held in memory only. save stamps
 * the current version and writes the whole table back through FileStore.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Properties;

public final class ConfigManager {
  private static Properties properties;
  public static int rowHeight = 24;
  public static int defaultUncontestedColumns = 2;
  public static int defaultContestedColumns = 4;
  public static boolean defaultFlagD = false;
  
  /**
   * Loads the configuration file.
   */
  public static void load() {
    String fileName;
    java.io.File configFile;
    // The table is replaced here, so settings set before load are lost. It must exist before the
    // save() call below, which writes into it.
    properties = new Properties();
    fileName = ConfigKeys.appName + ".cfg";
    configFile = new File(System.getProperty("user.home"), fileName);
    if (! configFile.exists()) {
      // With no file present, this writes a table holding only the version entry, so the read
      // below finds a file.
      save();
    }
    
    FileStore fileStore = new FileStore();
    byte[] fileData = fileStore.readFile(System.getProperty("user.home"), fileName);
    fileStore.showError("Configuration");
    // An unreadable or empty file leaves the table empty. The version check and defaults are then
    // skipped, so getSetting returns null for every key, including the export keys.
    if (fileData == null || fileData.length == 0) {
      return;
    }
    try {
      properties.load(new ByteArrayInputStream(fileData));
    } catch(java.io.IOException e) {
      Utils.showError("Configuration", "Loading file:" + fileName);
      return;
    }
    
    // Check version
    String version = getSetting("version");
    Version v = new Version(version);
    // A file whose major version is below configMajorVersion is rewritten at once with the current
    // version, keeping its keys. A higher major only triggers a warning, and the file is left
    // unchanged.
    if (v.getMajor() < ConfigKeys.configMajorVersion) {
      save();
    } else if (v.getMajor() > ConfigKeys.configMajorVersion) {
      Utils.showWarning("Configuration", "Future Configuration file. Update " + ConfigKeys.appName + ".");
    }

    // Update settings if not present
    if (getSetting(ConfigKeys.exportHtmlEnableKey) == null) {
      setSetting(ConfigKeys.exportHtmlEnableKey, "" + ConfigKeys.exportHtmlEnableDefault);
    }
    if (getSetting(ConfigKeys.exportHtmlNumberKey) == null) {
      setSetting(ConfigKeys.exportHtmlNumberKey, "" + ConfigKeys.exportHtmlNumberDefault);
    }
    if (getSetting(ConfigKeys.exportTextEnableKey) == null) {
      setSetting(ConfigKeys.exportTextEnableKey, "" + ConfigKeys.exportTextEnableDefault);
    }
    if (getSetting(ConfigKeys.exportTextNumberKey) == null) {
      setSetting(ConfigKeys.exportTextNumberKey, "" + ConfigKeys.exportTextNumberDefault);
    }
  }
  
  /**
   * Get configuration setting.
   */
  public static String getSetting(String key) {
    String value;
    value = properties.getProperty(key);
    return value;
  }

  /**
   * Set configuration setting.
   */
  public static void setSetting(String key, String value) {
    properties.setProperty(key, value);
  }

  /**
   * Save the configuration file.
   */
  public static void save() {
    ByteArrayOutputStream baos;
    String comment;
    // With the current values this writes "1.0", overwriting whatever version was read.
    properties.setProperty("version", "" + ConfigKeys.configMajorVersion + "." +
      ConfigKeys.configMinorVersion);
    comment = " " + ConfigKeys.appName + " configuration";
    baos = new ByteArrayOutputStream();
    try {
      // The table is serialised into memory first, so a store failure returns before FileStore
      // writes anything.
      properties.store(baos, comment);
    } catch (IOException e) {
      Utils.showError("Properties", "Storing file");
      return;
    }
    String fileName = ConfigKeys.appName + ".cfg";
    byte[] fileData = baos.toByteArray();
    FileStore fileStore = new FileStore();
    fileStore.writeFile(System.getProperty("user.home"), fileName, fileData);
    fileStore.showError("Properties");
  }

}
