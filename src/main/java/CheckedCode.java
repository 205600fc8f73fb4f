/**
 * Holds an 8-byte code: bytes 0 to 3 pack a 2-bit kind and an XOR-masked value, rotated by an
 * amount taken from bytes 4 and 5, and bytes 6 and 7 are check bytes over the first six. encode
 * builds the bytes and their check bytes; decodeKind reverses the rotation, unpacks kind and value
 * and caches the kind in intType. Codes come from encode with defaults, from the first 8 bytes of
 * an array, or from a letter string via fromString; isValid recomputes the check bytes and sameAs
 * compares all eight bytes.
 */
public final class CheckedCode
{
	private static CheckedCode HIGHEST;
	private static CheckedCode HIGH;
	private static CheckedCode LOW;
	private byte[] arrCode;
	private int intType = -1;
	private int intValue = 0;

	public CheckedCode()
	{
		arrCode = new byte[8];
		encode(0, 0, 254, -1);
	}

	public CheckedCode(byte[] bytes)
	{
		arrCode = new byte[8];
		Utils.copyBytes(8, 0, bytes, 0, arrCode);
		decodeKind();
	}

	public CheckedCode(String ch)
	{
		arrCode = fromString(ch);
		decodeKind();
	}

	public final boolean sameAs(CheckedCode obj)
	{
		for (int i = 0; i < 8; i++) {
			if (arrCode[i] != obj.arrCode[i]) {
				return false;
			}
		}
		return true;
	}

	public final boolean isValid()
	{
		byte[] checksum = computeChecksum();
		if (checksum[0] == arrCode[6] && checksum[1] == arrCode[7]) {
			return true;
		}
		return false;
	}

	// Two check bytes over the first six bytes
	private byte[] computeChecksum()
	{
		// sum XORs the six bytes and checksum runs 13 * (checksum + byte) + 17 in int arithmetic;
		// only the low 8 bits of each are kept.
		int sum = 0;
		int checksum = 0;
		for (int i = 0; i < 6; i++) {
			sum ^= arrCode[i];
			checksum = 13 * (checksum + arrCode[i]) + 17;
		}
		byte[] result;
		(result = new byte[2])[0] = (byte) sum;
		result[1] = (byte) checksum;
		return result;
	}

	private int decodeKind()
	{
		// intType is -1 only before a decode, so a cached kind returns at once; the default
		// constructor's encode leaves it at -1.
		if (intType != -1) {
			return intType;
		}
		long l = 0L;
		for (int i = 0; i < 4; i++) {
			l = (l << 8) + Utils.toUnsigned(arrCode[i]);
		}
		int j = Utils.toUnsigned(arrCode[4]) + Utils.toUnsigned(arrCode[5]);
		int shiftingNum;
		// Undoes encode's left rotation by the same amount, bytes 4 plus 5 mod 32; bytes 3 and 2,
		// for example, rotate by 5.
		if ((shiftingNum = j % 32) != 0) {
			long swapped = l >> shiftingNum;
			long swapped2 = l << 32 - shiftingNum;
			l = swapped + swapped2;
		}
		long l2 = l >> 24;
		intType = (int) (l2 & 3L);
		long l3 = l >> 2;
		long l4 = l3 & 63L;
		long l5 = l >> 10;
		long l6 = l5 & 63L;
		long l7 = (l4 << 6) + l6;
		long l8 = l >> 18;
		long l9 = l8 & 63L;
		long id = (l7 << 6) + l9;
		long l10 = l >> 26;
		long l11 = l10 & 63L;
		intValue = (int) ((id << 6) + l11);
		intValue ^= 0x2184ac;
		return intType;
	}

	private void setDefault(int i, int j, int k)
	{
		encode(0, 0, k, 0);
	}

	private void encode(int col, int row, int val, int kind)
	{
		int kindBits = kind;
		if (kind == -1) {
			kindBits = 0;
		}
		// Each 6-bit group of the masked value is shifted left by 2 and becomes one byte: the
		// lowest group goes in byte 0, with the kind in its low two bits, and the highest group
		// goes in byte 3.
		arrCode[4] = (byte) col;
		arrCode[5] = (byte) row;
		val ^= 0x2184ac;
		long l = (val & 63) << 2;
		long l1 = (val >> 6 & 63) << 2;
		long l2 = (val >> 12 & 63) << 2;
		long l3 = (val >> 18 & 63) << 2;
		l += kindBits;
		long cardCode1 = l << 8;
		long cardCode2 = cardCode1 + l1;
		long cardCode3 = cardCode2 << 8;
		long cardCode4 = cardCode3 + l2;
		long cardCode5 = cardCode4 << 8;
		long cardCode6 = cardCode5 + l3;
		int shiftingNum;
		if ((shiftingNum = (col + row) % 32) != 0) {
			long swapped = cardCode6 << shiftingNum;
			long swapped2 = cardCode6 >> 32 - shiftingNum;
			cardCode6 = swapped + swapped2;
		}
		long bInt = cardCode6 & 255L;
		arrCode[3] = (byte) bInt;
		bInt = cardCode6 >> 8;
		bInt &= 255L;
		arrCode[2] = (byte) bInt;
		bInt = cardCode6 >> 16;
		bInt &= 255L;
		arrCode[1] = (byte) bInt;
		bInt = cardCode6 >> 24;
		bInt &= 255L;
		arrCode[0] = (byte) bInt;
		byte[] checksum = computeChecksum();
		arrCode[6] = checksum[0];
		arrCode[7] = checksum[1];
		intType = kind;
	}

	public final boolean isSpecialKind()
	{
		boolean special = false;
		if (intType == -1) {
			decodeKind();
		}
		switch (intType) {
			case 1:
			case 2:
				
				special = true;
				
			default:
				return special;
		}
	}

	// Decodes the letter form; letters 9 to 12 are the key for the rest
	private static byte[] fromString(String idString)
	{
		int[] suitLetters = new int[4];
		for (int i = 0; i < 4; i++) {
			// The string needs at least 20 letters: letters 0 to 7 and 12 to 19 carry the data,
			// two letters per byte, each shifted back by a running key sum mod 26.
			int letter = idString.charAt(i + 8);
			suitLetters[i] = letter -= 65;
		}
		int[] cardLetters = new int[16];
		int id = 0;
		int cTemp = 0;
		for (int j = 0; j < 4; j++) {
			int k = suitLetters[j];
			for (int l = 0; l < 4; l++) {
				k += suitLetters[l];
				int iNewProperty;
				char lNewProperty = idString.charAt(id++);
				int tempCode = (iNewProperty = lNewProperty - 65) + 104;
				tempCode -= k;
				cardLetters[cTemp++] = tempCode % 26;
			}
			if (j == 1) {
				id += 4;
			}
		}
		byte[] cardID = new byte[8];
		id = 0;
		for (int i = 0; i < cardID.length; i++) {
			int high = cardLetters[id] << 4;
			int low = cardLetters[id + 1];
			int val = high + low;
			cardID[i] = (byte) val;
			id += 2;
		}
		return cardID;
	}

	@Override
	public final String toString()
	{
		StringBuffer sb = new StringBuffer();
		char[] chars = new char[2];
		for (int i = 0; i < 8; i++) {
			int code = Utils.toUnsigned(arrCode[i]);
			// Fills chars from right to left with the low nibble last; values 10 to 15 step past
			// '9' by 7 more to reach A to F, so 0xAB prints AB.
			for (int k = 1; k  >= 0; k--) {
				char ch = (char) (code & 15);
				code >>= 4;
				if ((ch = (char) (ch + 48)) > 57) {
					ch += 7;
				}
				
				chars[k] = ch;
			}
			sb.append(chars);
			sb.append(' ');
		}
		sb.append(intType);
		sb.append(' ');
		sb.append(intValue);
		return sb.toString();
	}

	static 
	{
		(HIGHEST = new CheckedCode()).setDefault(0, 0, 255);
		(HIGH = new CheckedCode()).setDefault(0, 0, 254);
		(LOW = new CheckedCode()).setDefault(0, 0, 253);
	}
}
