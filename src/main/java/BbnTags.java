import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

//code of available tags in the bbn-document
public final class BbnTags {

	public BbnTags() {
	}

	private static String[] xmlChars = { "&", "<", ">", "'", "\"", };
	private static String[] xmlEntities = { "&amp;", "&lt;", "&gt;", "&apos;",
			"&quot;", };

	public static int getTagCode(Node node) {
		String name = node.getNodeName();
		return getTagCode(name);
	}

	/**
	 * Unknown names give 0. getTagName only reverses the codes from 68 to 87, so only those names
	 * survive a round trip.
	 */
	public static int getTagCode(String name) {
		if (name.equals("macro")) { //$NON-NLS-1$
			return 16;
		}
		if (name.equals("chapter")) { //$NON-NLS-1$
			return 20;
		}
		if (name.equals("header")) { //$NON-NLS-1$
			return 31;
		}
		if (name.equals("text")) { //$NON-NLS-1$
			return 32;
		}
		if (name.equals("footer")) { //$NON-NLS-1$
			return 33;
		}
		if (name.equals("turn")) { //$NON-NLS-1$
			return 50;
		}
		if (name.equals("call")) { //$NON-NLS-1$
			return 51;
		}
		if (name.equals("pass")) { //$NON-NLS-1$
			return 53;
		}
		if (name.equals("dbl")) { //$NON-NLS-1$
			return 54;
		}
		if (name.equals("rdb")) { //$NON-NLS-1$
			return 55;
		}
		if (name.equals("bid")) { //$NON-NLS-1$
			return 56;
		}
		if (name.equals("any")) { //$NON-NLS-1$
			return 57;
		}
		if (name.equals("void")) { //$NON-NLS-1$
			return 58;
		}
		if (name.equals("description")) { //$NON-NLS-1$
			return 60;
		}
		if (name.equals("meaning")) { //$NON-NLS-1$
			return 65;
		}
		if (name.equals("general")) { //$NON-NLS-1$
			return 87;
		}
		if (name.equals("vulnerable")) { //$NON-NLS-1$
			return 68;
		}
		if (name.equals("hcp")) { //$NON-NLS-1$
			return 69;
		}
		if (name.equals("set")) { //$NON-NLS-1$
			return 73;
		}
		if (name.equals("distribution")) { //$NON-NLS-1$
			return 70;
		}
		if (name.equals("tricks")) { //$NON-NLS-1$
			return 74;
		}
		if (name.equals("losers")) { //$NON-NLS-1$
			return 75;
		}
		if (name.equals("covercards")) { //$NON-NLS-1$
			return 76;
		}
		if (name.equals("aces")) { //$NON-NLS-1$
			return 77;
		}
		if (name.equals("kings")) { //$NON-NLS-1$
			return 78;
		}
		if (name.equals("keycards")) { //$NON-NLS-1$
			return 79;
		}
		if (name.equals("stopper")) { //$NON-NLS-1$
			return 81;
		}
		if (name.equals("control")) { //$NON-NLS-1$
			return 82;
		}
		if (name.equals("controlcounts")) { //$NON-NLS-1$
			return 80;
		}
		if (name.equals("trump")) { //$NON-NLS-1$
			return 83;
		}
		if (name.equals("brackets")) { //$NON-NLS-1$
			return 84;
		}

		if (name.equals("invoke")) { //$NON-NLS-1$
			return 85;
		}

		if (name.equals("goto")) { //$NON-NLS-1$
			return 86;
		}
		return 0;
	}

	public static int getTagGroup(String name) {
		int code = getTagCode(name);
		return getGroupCode(code);
	}

	/**
	 * Maps each tag code to its group. Turn tags share 50 and meaning tags share 65, and unknown
	 * codes give 0.
	 */
	public static int getGroupCode(int code) {
		switch (code) {
		case 32:
			return 32;
		case 33:
			return 33;
		case 16:
			return 16;
		case 20:
			return 20;
		case 50:
		case 51:
		case 53:
		case 54:
		case 55:
		case 56:
		case 57:
		case 58:
			return 50;
		case 68:
		case 69:
		case 70:
		case 73:
		case 74:
		case 75:
		case 76:
		case 77:
		case 78:
		case 79:
		case 80:
		case 81:
		case 82:
		case 83:
		case 84:
		case 85:
		case 86:
		case 87:
		case 65:
			return 65;
		case 60:
			return 60;
		case 31:
			return 31;
		}
		return 0;
	}

	/**
	 * Returns null for codes outside the meaning tags, including 65 itself.
	 */
	public static String getTagName(int code) {
		switch (code) {
		case 68:
			return "vulnerable"; //$NON-NLS-1$
		case 69:
			return "hcp"; //$NON-NLS-1$
		case 70:
			return "distribution"; //$NON-NLS-1$
		case 73:
			return "set"; //$NON-NLS-1$
		case 74:
			return "tricks"; //$NON-NLS-1$
		case 75:
			return "losers"; //$NON-NLS-1$
		case 76:
			return "covercards"; //$NON-NLS-1$
		case 77:
			return "aces"; //$NON-NLS-1$
		case 78:
			return "kings"; //$NON-NLS-1$
		case 79:
			return "keycards"; //$NON-NLS-1$
		case 80:
			return "controlcounts"; //$NON-NLS-1$
		case 81:
			return "stopper"; //$NON-NLS-1$
		case 82:
			return "control"; //$NON-NLS-1$
		case 83:
			return "trump"; //$NON-NLS-1$
		case 84:
			return "brackets"; //$NON-NLS-1$
		case 85:
			return "invoke"; //$NON-NLS-1$
		case 86:
			return "goto"; //$NON-NLS-1$
		case 87:
			return "general"; //$NON-NLS-1$
		}
		return null;
	}

	private static String escapeXml(String value) {
		String result = value;
		for (int i = 0; i < xmlChars.length; i++) {
			// replaceAll takes regular expressions. These patterns and replacements use no regex
			// or $ characters, so they act literally; a new entry with such characters would need
			// quoting. The "&" entry comes first so the entities added by later entries are not
			// escaped again. For example, "a<b" becomes "a&lt;b".
			result = result.replaceAll(xmlChars[i], xmlEntities[i]);
		}
		return result;
	}

	private static String unescapeXml(String value) {
		String result = value;
		// The "&amp;" entry goes last, so the entities it gives back are not decoded again.
		for (int i = xmlChars.length - 1; i >= 0; i--) {
			result = result.replaceAll(xmlEntities[i], xmlChars[i]);
		}
		return result;
	}

	/**
	 * Only text nodes and attribute values are changed. CDATA, comments and other node types are
	 * left as they are.
	 */
	public static void escapeTree(Node node) {
		Node child;
		if (node.getNodeType() == Node.TEXT_NODE) {
			String text = node.getNodeValue();
			node.setNodeValue(escapeXml(text));
			return;
		} else if (node.getNodeType() != Node.ELEMENT_NODE) {
			return;
		}
		Element element = (Element) node;
		NamedNodeMap attributes = element.getAttributes();
		if (attributes != null) {
			int count = attributes.getLength();
			for (int i = 0; i < count; i++) {
				Node attr = attributes.item(i);
				String value = attr.getNodeValue();
				String newValue = escapeXml(value);
				attr.setNodeValue(newValue);
			}
		}
		NodeList children = element.getChildNodes();
		int count = children.getLength();
		for (int i = 0; i < count; i++) {
			child = children.item(i);
			escapeTree(child);
		}
	}

	/**
	 * Reverses escapeTree on the same node types. For example, the text "&lt;b" becomes "<b".
	 */
	public static void unescapeTree(Node node) {
		Node child;
		if (node.getNodeType() == Node.TEXT_NODE) {
			String text = node.getNodeValue();
			node.setNodeValue(unescapeXml(text));
			return;
		} else if (node.getNodeType() != Node.ELEMENT_NODE) {
			return;
		}
		Element element = (Element) node;
		NamedNodeMap attributes = element.getAttributes();
		if (attributes != null) {
			int count = attributes.getLength();
			for (int i = 0; i < count; i++) {
				Node attr = attributes.item(i);
				String value = attr.getNodeValue();
				String newValue = unescapeXml(value);
				attr.setNodeValue(newValue);
			}
		}
		NodeList children = element.getChildNodes();
		int count = children.getLength();
		for (int i = 0; i < count; i++) {
			child = children.item(i);
			unescapeTree(child);
		}
	}
}
