/**
 * Tracks whether the user is registered. register parses a supplied blob with RegistrationFile and
 * requires a 20-character code whose CheckedCode matches the blob's key. It then stores the code,
 * two zero bytes and the blob, encoded with xorEncrypt behind a format byte and a reserved byte,
 * in the user file named after the application with ".brc". loadRegistration reverses this, taking
 * the first 20 decoded bytes as the code and the bytes after two more as the blob, then repeats
 * the parse and key match. Both methods change registered and registration only after these checks
 * pass, and loadRegistration clears registered first.
 */
public final class RegistrationManager
{
  public boolean registered = false;
  public boolean trialMode = true;

  // fixed registration data
  private int formatVersion = 1;
  private int reserved = 0;

  private RegistrationFile registration = null;
  //---------------------------------------------------------

  public RegistrationManager()
  {
    super();
    registered = false;
    registration = new RegistrationFile();
  }
  //---------------------------------------------------------

  public final RegistrationFile getRegistration()
  {
  	return registration;
  }
  
  /**
   * register with bidfile, and input code
   */
  public final void register(byte bidFile[],String regCode)
  {
    // check bidfile, if correct format
    RegistrationFile reg = new RegistrationFile();
    reg.parse(bidFile);
    if (!reg.isValid())
    {
      Utils.showError("Registration",reg.getErrorMessage());
      return;
    }
    if (regCode.length()!=20)
    {
      Utils.showError("Registration",
      "Sorry, bad Registration-Code...");
      return;
    }

    // check code for to match registration file
    if (!reg.getKey().sameAs(new CheckedCode(regCode)))
    {
      Utils.showError("Registration",
      "Sorry, invalid Registration-Code...");
      return;
    }
    registered = true;
    registration = reg;

    // now create internal format
    byte src[] = new byte[20+2+bidFile.length];
    Utils.copyBytes(20,0,regCode.getBytes(),0,src);
    src[20] = 0;
    src[21] = 0;
    Utils.copyBytes(bidFile.length,0,bidFile,22,src);
    byte content[] = new byte[2+src.length];
    content[0] = (byte)formatVersion;
    content[1] = (byte)reserved;
    Utils.xorEncrypt(47,src,2,content);

    // generate registrationdata
    boolean ok;
    ok = UserFile.writeUserFile(ConfigKeys.appName+".brc",content);

    if (!ok) return;

    Utils.showInfo("Registration",
    "User has been registered successfully !");
  }

  public final void loadRegistration()
  {
  	
    registered = false;

    // read internal format
    String appName = ConfigKeys.appName;
    if (appName==null) return;
    byte content[] = UserFile.readUserFile(appName+".brc");
    if (content==null) return;
    if (content.length==0) return;
    int file_format = Utils.toUnsigned(content[0]);
    int file_reserved = Utils.toUnsigned(content[1]);
    byte src[] = new byte[content.length-2];
    Utils.xorDecrypt(47,src,2,content);

    // read code and registration data
    String regCode;
    regCode = new String(src,0,0+20);
    byte dt[] = new byte[src.length-20-2];
    Utils.copyBytes(dt.length,20+2,src,0,dt);
    // create registration
    RegistrationFile reg = new RegistrationFile();
    reg.parse(dt);
    if (!reg.isValid())
    {
      Utils.showError("Registration",
      "Sorry, invalid Registered File");
      return;
    }

    // check code for to match registration file
    if (!reg.getKey().sameAs(new CheckedCode(regCode)))
    {
      Utils.showError("Registration",
      "Sorry, invalid Registered Code");
      return;
    }
    // getting here everything is in order, so create registration
    registered = true;
    registration = reg;
  }
}
