/*
 * Parses and verifies a registration blob. parse checks a header made of the application name, two
 * version bytes, three 16-bit big-endian lengths and 12 skipped bytes, then cuts out the data and
 * signature. It decodes data into digest, lets readTimeLimits read the fields inside digest, and
 * finally verifies a DSA signature over the raw data with a built-in public key. status records
 * the result: -1 before parse, 0 when valid, and otherwise a code for the first step that failed.
 * The getters return placeholders unless status is 0, and getErrorMessage singles out only code
 * 205.
 */
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.DSAPublicKeySpec;

public final class RegistrationFile
{
  // details of signaturedata
  private String[] infoLines;
  private int status = 0;
  private int majorVersion = 1;
  private int minorVersion = 0;
  private int maxCount = 0;
  private int minCount = 0;
  private byte data[],digest[];
  private byte signature[];
  private long issueTime = 0;
  private long expiryTime = 0;

  // readed from file
  private CheckedCode keyInfo;

  //---------------------------------------------------------

  public RegistrationFile()
  {
    super();
    // -1 keeps isValid false until a parse succeeds.
    status = -1;
    keyInfo = new CheckedCode();
  }
  public final boolean isValid()
  {
    if (status==0) return true;
    else return false;
  }
  //---------------------------------------------------------
  // methods and functions
  //---------------------------------------------------------

  /**
   * parse contents of registration file
   */
  public final void parse(byte content[])
  {
    // Each check below sets its own nonzero code and skips all later steps, because every later
    // read depends on the offsets before it.
    status = 0; // assume valid
    int pos = 0;
    int dataLen = 0,sigLen = 0,protLen = 0;

    int length = content.length;
    // first of all check application name
    int nameLen = ConfigKeys.appName.length();
    if (length<(pos + nameLen))
    {
      status = 10;
    }
    else
    {
      // new String(bytes, offset, length) decodes with the platform's default charset.
      String name = new String(content,pos,nameLen);
      if (!name.equals(ConfigKeys.appName))
      {
        status = 20;
      }
      else
      {
        pos += nameLen;
        if (length<(pos+2))
        {
          status = 30;
        }
        else
        {
          majorVersion = Utils.toUnsigned(content[pos++]);
          minorVersion = Utils.toUnsigned(content[pos++]);
          if (length<(pos+2))
          {
            status = 40;
          }
          else
          {
            // The length is big-endian: bytes 0x01, 0x2C give 256 + 44 = 300.
            dataLen = (Utils.toUnsigned(content[pos++])<<8) +
                        Utils.toUnsigned(content[pos++]);
            if (length<(pos+2))
            {
              status = 50;
            }
            else
            {
              sigLen = (Utils.toUnsigned(content[pos++])<<8) +
                         Utils.toUnsigned(content[pos++]);
              if (length<(pos+2))
              {
                status = 60;
              }
              else
              {
                protLen = (Utils.toUnsigned(content[pos++])<<8) +
                            Utils.toUnsigned(content[pos++]);
                if (length<(pos+12))
                {
                  status = 70;
                }
                else
                {
                  // The 12 bytes after the length fields are skipped without being read.
                  pos += 12;
                  if (length<(pos+dataLen))
                  {
                    status = 90;
                  }
                  else
                  {
                    // now split bytes into component parts
                    data = new byte[dataLen];
                    Utils.copyBytes(dataLen,pos,content,0,data);
                    pos += dataLen;
                    // decrypt data into digest
                    digest = new byte[dataLen];
                    // digest has the same length as data and is the form that readTimeLimits
                    // reads.
                    Utils.xorDecrypt(19,digest,0,data);
                    if (length<(pos+sigLen))
                    {
                      status = 100;
                    }
                    else
                    {
                      // get signature data
                      signature = new byte[sigLen];
                      Utils.copyBytes(sigLen,pos,content,0,signature);
                      pos += sigLen;
                      // For protLen only the length is checked; those bytes are not read.
                      if (length<(pos+protLen))
                      {
                        status = 110;
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }

    // successfully the data are checked without integrity problems
    // now verify digitalsignature
    if (status==0)
    {
      // readTimeLimits can still set a nonzero status, so status is checked again.
      readTimeLimits(digest);
      if (status==0) // still valid ?
      {
        byte content0[] = data;
        byte sig[] = signature;
        PublicKey pubKey;
        try
        {
          // The arguments follow DSAPublicKeySpec's order y, p, q, g.
          DSAPublicKeySpec keySpec = new DSAPublicKeySpec(
          new BigInteger("351f1026f4a18d624c9d983ce551f4c1d9fa2067c4646b78768ca2e12a0eec1232d28bbb47b8c6ad1ce70417d4365fffee81e3cf0bd089c46b6e923c88dc8515",16),
          new BigInteger("fca682ce8e12caba26efccf7110e526db078b05edecbcd1eb4a208f3ae1617ae01f35b91a47e6df63413c5e12ed0899bcd132acd50d99151bdc43ee737592e17",16),
          new BigInteger("962eddcc369cba8ebb260ee6b6a126d9346e38c5",16),
          new BigInteger("678471b27a9cf44ee91a49c5147db1a9aaf244f05a434d6486931d2d14271b9e35030b71fd73da179069b32e2935630e1c2062354d0da20a6c416e50be794ca4",16));
          KeyFactory keyFact =KeyFactory.getInstance("DSA");
          pubKey = keyFact.generatePublic(keySpec);
          Signature signatur = Signature.getInstance("DSA");
          signatur.initVerify(pubKey);
          // The signature covers the encoded data bytes, not the decoded digest.
          signatur.update(content0);
          if (!signatur.verify(sig))
          {
            status = 900;
          }
        }
        catch(Exception ex)
        {
          ex.printStackTrace();
          // Any exception while building the key or verifying gives code 990.
          status = 990;
        }
      }
    }
  }
  public final String getErrorMessage()
  {
    String message;
    switch(status)
    {
      case 205: message = "Sorry, your registration has expired...";break;
      default: message = "Sorry, invalid Registration-File...";break;
    }
    return message;
  }
  private void readTimeLimits(byte data[])
  {
    // The digest holds, in order: two 4-byte times, the application name, major and minor
    // versions, 2 skipped bytes, min and max counts, 2 skipped bytes, an 8-byte key, a 2-byte text
    // length, 2 skipped bytes and the info text.
    int length = data.length;
    int pos = 0,ch;
    // data must have at least length 4
    if (length<4)
    {
      status = 200;
      return;
    }
    // compute expiry time
    expiryTime = 0;
    for (int i = 0; i<4; i++)
    {
      ch = Utils.toUnsigned(data[pos++]);
      // The times are little-endian: bytes 0x10, 0x27, 0, 0 give 16 + 39*256 = 10000.
      expiryTime += ch << (8*i);
    }
    // compute issue time
    issueTime = 0;
    for (int i = 0; i<4; i++)
    {
      ch = Utils.toUnsigned(data[pos++]);
      issueTime += ch << (8*i);
    }
    // Code 205 is set only when expiryTime is less than issueTime and the current time in
    // milliseconds is past expiryTime.
    if (expiryTime<issueTime &&
        System.currentTimeMillis()>expiryTime)
    {
      status = 205;
      return;
    }
    // read application name
    int nameLen = ConfigKeys.appName.length();
    String name = new String(data,pos,nameLen);
    if (!name.equals(ConfigKeys.appName))
    {
      status = 210;
      return;
    }
    pos += nameLen;
    // read majorVersion, minorVersion
    if (length<(pos+2))
    {
      status = 220;
      return;
    }
    ch = Utils.toUnsigned(data[pos++]);
    int major = ch;
    ch = Utils.toUnsigned(data[pos++]);
    int minor = ch;
    // The versions inside the digest must equal the header versions read in parse.
    if (major!=majorVersion)
    {
      status = 230;
      return;
    }
    if (minor!=minorVersion)
    {
      status = 240;
      return;
    }
    // skip two bytes
    if (length<(pos+2))
    {
      status = 250;
      return;
    }
    pos += 2;
    // read count limits
    if (length<(pos+2))
    {
      status = 260;
      return;
    }
    minCount = Utils.toUnsigned(data[pos++]);
    maxCount = Utils.toUnsigned(data[pos++]);
    // skip two bytes
    if (length<(pos+2))
    {
      status = 270;
      return;
    }
    pos += 2;
    // read info key
    if (length<(pos+8))
    {
      status = 280;
      return;
    }
    byte kd[];
    kd = new byte[8];
    Utils.copyBytes(kd.length,pos,data,0,kd);
    pos += 8;
    keyInfo = new CheckedCode(kd);
    // The key must pass both checks: an invalid key gives 290, and a valid key of the wrong kind
    // gives 300.
    if (!keyInfo.isValid())
    {
      status = 290;
      return;
    }
    else if (!keyInfo.isSpecialKind())
    {
      status = 300;
      return;
    }
    // read length of info text
    if (length<(pos+2))
    {
      status = 310;
      return;
    }
    // lines is the byte length of the info text, read big-endian.
    int lines = (Utils.toUnsigned(data[pos++])<<8)
    + Utils.toUnsigned(data[pos++]);
    // read meta info lines
    if (length<(pos+2))
    {
      status = 320;
      return;
    }
    pos += 2;
    infoLines = (new String(data,pos,lines)).split("\n");

    int ih, ll=infoLines.length;
    for(ih=0;ih<ll;ih++)
       infoLines[ih]=infoLines[ih].trim();

    if(ll<7) {
       status = 330;
       return;
    }
  }

  public final String getOwnerName()
  {
    // Every info getter returns a placeholder until parse has set status to 0.
    if (status!=0) return "<< not registered >>";
    else return infoLines[0];
  }
  public final String getCompany()
  {
    if (status!=0) return "-";
    else return infoLines[1];
  }
  public final String getEmail()
  {
    if (status!=0) return "-";
    else return infoLines[2];
  }
  public final String getAddress()
  {
    if (status!=0) return "-";
    else return infoLines[3];
  }
  public final String getCity()
  {
    if (status!=0) return "-";
    else return infoLines[4];
  }
  public final String getCountry()
  {
    if (status!=0) return "-";
    else return infoLines[5];
  }
  public final String getLicenceType()
  {
    if (status!=0) return "-";
    else return infoLines[6];
  }

  public final CheckedCode getKey()
  {
    // Returns the key even when invalid; if parsing stopped before the key was read, this is the
    // default CheckedCode from the constructor.
    return keyInfo;
  }
}
