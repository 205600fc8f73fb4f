/**
 * Holds shared static settings: the application name, which also names the configuration file, the
 * configuration, program and format version numbers, and the property keys with integer defaults
 * for HTML and text export. ConfigManager stamps the configuration version and fills absent export
 * keys from these defaults.
 */
public final class ConfigKeys {
  public static String appName = "BbnOrganiser";
  public static int configMajorVersion = 1;
  public static int configMinorVersion = 0;
  
  public static int programMajorVersion = 1;
  public static int programMinorVersion = 10;
  public static int bbnMajorVersion = 1;
  public static int bbnMinorVersion = 0;
  public static int propertiesMajorVersion = 1;
  
  // Export Html keys
  public static String exportHtmlEnableKey = "ExportHtmlEnable"; 
  public static int exportHtmlEnableDefault = 1;
  public static String exportHtmlNumberKey = "ExportHtmlNumber";
  public static int exportHtmlNumberDefault = 80;

  // Export Text keys
  public static String exportTextEnableKey = "ExportTextEnable"; 
  public static int exportTextEnableDefault = 1;
  public static String exportTextNumberKey = "ExportTextNumber";
  public static int exportTextNumberDefault = 80;

}
