/*
 * Splits a dotted version string and keeps its first two parts; getMajor parses the first part, or
 * returns -1 when there is none.
 */
import java.util.StringTokenizer;

public final class Version
{
	private String majorVersion;
	private String minorVersion;

	public Version(String fullVersion)
	{
		majorVersion = null;
		minorVersion = null;
		StringTokenizer tokenizer;
		if (fullVersion == null)
			Utils.debugPrint("No version");
		else {
			tokenizer = new StringTokenizer(fullVersion, ".");
			int tokenCount = tokenizer.countTokens();
			if (tokenCount > 0)
				majorVersion = tokenizer.nextToken();
			if (tokenCount >= 2)
				minorVersion = tokenizer.nextToken();
		}
	}

	public final int getMajor()
	{
		int major = -1;
		// A non-numeric first part such as 1a makes parseInt throw NumberFormatException.
		if (majorVersion != null)
			major = Integer.parseInt(majorVersion);
		return major;
	}
}
