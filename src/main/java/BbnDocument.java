/*
 * Wraps a DOM tree for Bridge Bidding Notation. It either builds an empty skeleton or parses bytes
 * with one shared, non-validating DocumentBuilder and then unescapes the parsed text. Rendering
 * goes to a BiddingDocRenderer, and each layout pass copies the renderer's layout into
 * BiddingContext.layoutSize. The static helpers create elements, with default content, in
 * BiddingContext.xml.document, so the nodes they make can only be inserted into a tree owned by
 * that document. They place nodes relative to BiddingContext.currentElement or a named ancestor,
 * using orientation codes: -2 after, -1 before, and in placeNode, -3 as an ordered child.
 */
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

public final class BbnDocument {
	private Document document;
	/**
	 * Shared by every instance and by fromBytes. It stays null if the static block fails, and then
	 * later parse or newDocument calls throw NullPointerException.
	 */
	private static DocumentBuilder documentBuilder;
	private BiddingDocRenderer renderer;

	static {
		// A ParserConfigurationException from setFeature or newDocumentBuilder lands in the
		// generic catch, which leaves documentBuilder null.
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setValidating(false);
			dbf.setNamespaceAware(false);
			// external entities are not resolved
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			documentBuilder = dbf.newDocumentBuilder();
		} catch (FactoryConfigurationError e) {
			Utils.debugPrint("Error occurred obtaining Document Builder Factory.");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public BbnDocument() {
		this.document = documentBuilder.newDocument();
		this.renderer = new BiddingDocRenderer();
		// build minimal skeleton
		Element root = this.document.createElement("BridgeBiddingNotation");
		this.document.appendChild(root);
		Element ch = this.document.createElement("chapter");
		root.appendChild(ch); // minimal: one chapter
	}

	/**
	 * Used only by fromBytes. The parsed document is kept as given, and the file name goes to the
	 * renderer.
	 */
	private BbnDocument(Document doc, String filename) {
		this.document = doc;
		this.renderer = new BiddingDocRenderer();
		this.renderer.setDocName(filename);
	}

	public final Document getDocument() {
		return document;
	}

	public final void setDocument(Document doc) {
		this.document = doc;
	}

	public static BbnDocument fromBytes(byte[] bytes, String originalFilename) {
		BbnDocument result = null;
		try {
			ByteArrayInputStream is = new ByteArrayInputStream(bytes);
			// The parser has already decoded the standard entities once. unescapeTree then decodes
			// a second, stored level, so the text "&amp;lt;b" in the file ends up as "<b".
			Document doc = documentBuilder.parse(is);
			BbnTags.unescapeTree(doc.getDocumentElement());
			result = new BbnDocument(doc, originalFilename);
		} catch (SAXException e) {
			Utils.showError(null, "File has no valid (BBN) format"); //$NON-NLS-1$
		} catch (IOException e) {
			Utils.showError(null, "File can not be read"); //$NON-NLS-1$
		} catch (Exception e) {
			Utils.showError(null, "Invalid file"); //$NON-NLS-1$
		}

		// Null after any failure, once the matching error message has been shown, so callers must
		// check for null.
		return result;
	}

	public final Element getRoot() {
		return document.getDocumentElement();
	}

	public final boolean hasOpponentCalls() {
		Element rootElement = getRoot();
		// true if one of these is present: <dbl>, <rdb>, or call with opp="them"
		NodeList doubleElements = rootElement.getElementsByTagName("dbl");
		if (doubleElements.getLength() > 0) {
			return true;
		}
		NodeList redoubleElements = rootElement.getElementsByTagName("rdb");
		if (redoubleElements.getLength() > 0) {
			return true;
		}
		NodeList callElements = rootElement.getElementsByTagName("call");
		int numCalls = callElements.getLength();
		for (int i = 0; i < numCalls; i++) {
			Element call = (Element) callElements.item(i);
			// getAttribute gives "" for a missing attribute, so equals never sees null here.
			String orientation = call.getAttribute("opp");
			if (orientation.equals("them")) { //$NON-NLS-1$
				return true;
			}
		}
		return false;
	}

	public final void setVersion() {
		Element rootElement = getRoot();
		// With a major version of 2 and a minor version of 1, this writes version="2.1".
		String version = ConfigKeys.bbnMajorVersion + "." + ConfigKeys.bbnMinorVersion; //$NON-NLS-1$
		rootElement.setAttribute("version", version); //$NON-NLS-1$
	}

	public final void updateLayout() {
		// Rendering runs first so that renderer.getLayout reads the layout of this render.
		render(1);
		Size layout = renderer.getLayout();
		BiddingContext.layoutSize = new Size(layout);
	}

	public final Selection computeBounds() {
		// Bounds are reset before render(8) and read back from CellLayout after it, so they cover
		// only this render.
		CellLayout.initBounds();
		render(8);
		Size layout = renderer.getLayout();
		BiddingContext.layoutSize = new Size(layout);
		return new Selection(CellLayout.getMinBounds(),
				CellLayout.getMaxBounds());
	}

	public final Node render(int mode) {
		Element rootxml = getRoot();
		return renderer.renderDocument(rootxml, mode);
	}

	public final void setDocName(String docName) {
		renderer.setDocName(docName);
	}

	public final void fillTurnDefaults() {
		// correct the whole document
		Element root = getRoot();
		// The general children of brackets and meaning are filled in before the turns are checked.
		// Any meaning that ensureCallStructure inserts later already carries a general child from
		// createElement.
		ensureGeneral(root, "brackets"); //$NON-NLS-1$
		ensureGeneral(root, "meaning"); //$NON-NLS-1$
		NodeList turns = root.getElementsByTagName("turn"); //$NON-NLS-1$
		// The list is live, but ensureCallStructure never adds or removes a turn, so a length read
		// once stays valid for the whole loop.
		int max = turns.getLength();
		for (int i = 0; i < max; i++) {
			Node turn = turns.item(i);
			ensureCallStructure(turn);
		}
	}

	/**
	 * Gives every element named elementname anywhere below root a general child if it has no
	 * element child. Text alone does not count.
	 */
	private static void ensureGeneral(Element root, String elementname) {
		// The list is live. Inserting general adds no element of elementname unless elementname is
		// itself "general", so max still matches.
		NodeList list = root.getElementsByTagName(elementname);
		int max = list.getLength();
		for (int i = 0; i < max; i++) {
			Node element = list.item(i);
			if (!hasElementChild(element)) {
				insertElement(element, "general", -1); //$NON-NLS-1$
			}
		}
	}	

	/**
	 * If sibling has no parent, getParentNode returns null and a NullPointerException is thrown,
	 * which the DOMException catch does not handle.
	 */
	private static Node insertSiblingBefore(Node sibling, Node node) {
		Node result = null;
		try {
			Node parent = sibling.getParentNode();
			result = parent.insertBefore(node, sibling);
		} catch (DOMException e) {
			Utils.debugPrint("Error InsertSibling");
			throw e;
		}
		return result;
	}

	public static Node insertElement(Node parent, String name, int orientation) {
		Element node = createElement(name);
		// node comes from BiddingContext.xml.document, so parent must belong to that same
		// document, or DOM insertion fails with WRONG_DOCUMENT_ERR.
		return insertOrdered(parent, node, orientation);
	}

  
	private static Node insertOrdered(Node parent, Node node, int orientation) {
		
		// sequence lists, in order, the element names allowed under parent. The loop below moves
		// index along it while walking the element children.
		String[] sequence = XmlWriter.getChildNames(parent.getNodeName());

		int index = 0;
		String name = node.getNodeName();
		Node current = parent.getFirstChild();
		
		while (current != null) {
			if (current.getNodeType() == Node.ELEMENT_NODE) {
				String curname = current.getNodeName();
				// The first child that is not at or before the new name's slot in sequence becomes
				// the insertion point. For example, with sequence {call, description, meaning} and
				// children call, meaning, inserting description skips call, moves index to 1 at
				// meaning, matches there, and goes before meaning.
				if (name.equals(sequence[index])) {
					// we found the first possible insertion-point
					if (orientation == -2 && name.equals(curname)) { 
						// we may append the node after the current
						Node last = findLastSibling(current);
						return appendSibling(last, node);
					} else {
						return insertSiblingBefore(current, node);
					}
				} else if (curname.equals(sequence[index])) {
					// this sibling that is allowed before so we look if there is more
				  current = current.getNextSibling();
				} else {
					// try a sequence-item to the right
					index++;
				}
			} else {
				current = current.getNextSibling();
			}
		}
		// Reached when every child belongs before the new name, or when parent has no element
		// children at all.
		return parent.appendChild(node);
	}

	/**
	 * Inserts node right after sibling and returns node. The return is not the result of the DOM
	 * call.
	 */
	public static Node appendSibling(Node sibling, Node node) {
		try {
			Node parent = sibling.getParentNode();
			Node next = sibling.getNextSibling();
			if (next == null) {
				parent.appendChild(node);
			} else {
				parent.insertBefore(node, next);
			}
		} catch (DOMException e) {
			Utils.debugPrint("Error AppendSibling");
			throw e;
		}
		return node;
	}

	/**
	 * Appends at the end, with no check against the ordering in XmlWriter.getChildNames.
	 */
	public static Node appendElement(Node root, String name) {
		try {
			Element element = createElement(name);
			root.appendChild(element);
			return element;
		} catch (DOMException e) {
			Utils.debugPrint("Error AppendChapter");
			throw e;
		}
	}


	/**
	 * Returns null when removeChild throws a DOMException. A node without a parent causes an
	 * uncaught NullPointerException instead.
	 */
	public static Node removeNode(Node node) {
		Node result = null;
		try {
			Node parent = node.getParentNode();
			result = parent.removeChild(node);
		} catch (DOMException e) {
			Utils.debugPrint("Error RemoveNode");
		}
		return result;
	}

	/**
	 * Unlike removeNode, this lets a DOMException propagate.
	 */
	public static void replaceNode(Node node, Node newNode) {
		Node parent = node.getParentNode();
		parent.replaceChild(newNode, node);
	}

	public static Element createElementFor(Node node) {
		String name = node.getNodeName();
		return createElement(name);
	}

	/**
	 * Default content is built recursively. A turn becomes call(any), description(text),
	 * meaning(general(text)), and a macro becomes meaning(general(text)). A name with no case here
	 * gets an empty element. Null is returned on DOMException, for example for a name with
	 * characters XML does not allow.
	 */
	public static Element createElement(String name) {
		Document document = BiddingContext.xml.document;
		Element result = null;
		try {
			Element node = document.createElement(name);
			if (name.equals("macro")) { //$NON-NLS-1$
				node.appendChild(createElement("meaning")); //$NON-NLS-1$
			} else if (name.equals("header")) { //$NON-NLS-1$
				node.appendChild(document
						.createTextNode("header")); //$NON-NLS-1$
			} else if (name.equals("text")) { //$NON-NLS-1$
				node.appendChild(document.createTextNode("text")); //$NON-NLS-1$
			} else if (name.equals("footer")) { //$NON-NLS-1$
				node.appendChild(document
						.createTextNode("footer")); //$NON-NLS-1$
			} else if (name.equals("turn")) { //$NON-NLS-1$
				node.appendChild(createElement("call")); //$NON-NLS-1$
				node.appendChild(createElement("description")); //$NON-NLS-1$
				node.appendChild(createElement("meaning")); //$NON-NLS-1$
			} else if (name.equals("call")) { //$NON-NLS-1$
				Element any = document.createElement("any"); //$NON-NLS-1$
				node.appendChild(any);
			} else if (name.equals("description")) { //$NON-NLS-1$
				node.appendChild(document.createTextNode(BiddingContext
						.lookupProperty("text_description"))); //$NON-NLS-1$
			} else if (name.equals("meaning")) { //$NON-NLS-1$
				node.appendChild(createElement("general")); //$NON-NLS-1$
			} else if (name.equals("general")) { //$NON-NLS-1$
				node.appendChild(document.createTextNode(BiddingContext
						.lookupProperty("text_general"))); //$NON-NLS-1$
			} else if (name.equals("cards")) { //$NON-NLS-1$
				node.appendChild(document.createElement("suit")); //$NON-NLS-1$
				node.appendChild(document.createElement("ranks")); //$NON-NLS-1$
			} else if (name.equals("subset")) { //$NON-NLS-1$
				node.appendChild(document.createElement("nrCards")); //$NON-NLS-1$
				node.appendChild(document.createElement("ranks")); //$NON-NLS-1$
			} else if (name.equals("brackets")) { //$NON-NLS-1$
				node.appendChild(createElement("general")); //$NON-NLS-1$
			}
			result = node;
		} catch (DOMException e) {
			Utils.debugPrint("Error CreateElement");
		}
		return result;
	}

	/**
	 * Returns null only if createTextNode throws a DOMException.
	 */
	public static Text createText(String value) {
		Document document = BiddingContext.xml.document;
		Text result = null;
		try {
			result = document.createTextNode(value);
		} catch (DOMException e) {
			Utils.debugPrint("Error CreateTextNode");
		}
		return result;
	}

	public static Node getCurrentNode() {
		return BiddingContext.currentElement;
	}

	/**
	 * The current element itself counts as a match. Null comes back when no node up to the
	 * document matches, or when currentElement is null.
	 */
	public static Node findCurrentAncestor(String name) {
		Node current = BiddingContext.currentElement;
		try {
			while (current != null && !name.equals(current.getNodeName())) {
				current = current.getParentNode();
			}
		} catch (DOMException e) {
			Utils.debugPrint("Error GetCurrentNode");
			current = null;
		}
		return current;

	}

	/**
	 * Only element children match. getChildByName, by contrast, matches any node type by name.
	 */
	public static Node getChildElement(Node node, String name) {
		Node result = node.getFirstChild();
		while (result != null) {
			if ((result.getNodeType() == Node.ELEMENT_NODE)
					&& (result.getNodeName().equals(name))) {
				break;
			}
			result = result.getNextSibling();
		}
		return result;
	}

	public static Node addUnderAncestorNamed(String ancestor, String name,
			int orientation) {
		// An orientation of -3 is refused here, although addUnderAncestor passes it on to
		// placeNode as ordered insertion.
		if (orientation == -3)
			return null;
		return BbnDocument.addUnderAncestor(ancestor, name, orientation);
	}

	public static Node addUnderAncestorNode(String ancestor, Node node,
			int orientation) {
		if (orientation == -3)
			return null;
		return BbnDocument.addUnderAncestorNodeChecked(ancestor, node, orientation);
	}

	public static Node addAtCurrent(String name, int orientation) {
		if (orientation == -3)
			return null;
		// The element is created even when currentElement is null, in which case it stays detached
		// and null is returned.
		Node element = BbnDocument.createElement(name);
		Node current = BiddingContext.currentElement;
		return placeNode(current, element, orientation);
	}

	public static Node addAtCurrent(Node node, int orientation) {
		if (orientation == -3)
			return null;
		Node current = BiddingContext.currentElement;
		return placeNode(current, node, orientation);
	}

	/**
	 * With -3, node becomes a child of current, placed in sequence order before any same-named
	 * children. With -2 or -1 it becomes a sibling, after or before current. Any other code, or a
	 * null current, returns null without inserting.
	 */
	private static Node placeNode(Node current, Node node, int orientation) {
		Node result = null;
		if (current != null) {
			switch (orientation) {
			case -3:
				result = insertOrdered(current, node, -1);
				break;
			case -2:
				result = appendSibling(current, node);
				break;
			case -1:
				result = insertSiblingBefore(current, node);
				break;
			default:
				result = null;
			}
		}
		return result;
	}

	/**
	 * returns the inserted element or <code>null</code> if insertion did not
	 * succeed
	 * 
	 * @param ancestor
	 * @param name
	 * @return the inserted element or <code>null</code> if insertion did not
	 *         succeed
	 */
	public static Node addUnderAncestor(String ancestor, String name,
			int orientation) {
		Node element = createElement(name);
		return addUnderAncestorNodeChecked(ancestor, element, orientation);
	}

	/**
	 * Despite the name, -2 and -1 place node beside the ancestor and only -3 puts it inside. The
	 * result is null when no ancestor matches or the orientation is unsupported.
	 */
	public static Node addUnderAncestorNodeChecked(String ancestor, Node node,
			int orientation) {
		Node target = BbnDocument.findCurrentAncestor(ancestor);
		if (target != null) {
			target = placeNode(target, node, orientation);
		}
		return target;
	}

	public static Node insertChildAtCurrent(Node node, int orientation) {
		Node current = BiddingContext.currentElement;
		return insertChild(current, node, orientation);
	}

	/**
	 * Inserts node into current's children through insertOrdered. Only -2 and -1 are accepted;
	 * any other value returns null.
	 */
	public static Node insertChild(Node current, Node node, int orientation) {
		Node result = null;
		if (current != null) {
			switch (orientation) {
			case -2:
			case -1:
				result = insertOrdered(current, node, orientation);
			}
		}
		return result;
	}

	public static Node insertChildAtCurrentByName(String name, int orientation) {
		Node element = createElement(name);
		Node current = BiddingContext.currentElement;
		return insertChild(current, element, orientation);
	}

	public static Node placeBesideAncestor(String ancestor, String name,
			int orientation) {
		// Despite the name, the node goes inside the ancestor, in the ordered position. The result
		// is the inserted node, or null when there is no ancestor or the orientation is not -1 or
		// -2.
		Node current = BbnDocument.findCurrentAncestor(ancestor);
		if (current != null) {
			Node element = createElement(name);
			current = insertChild(current, element, orientation);
		}
		return current;
	}

	public static Node placeBesideAncestorNode(String ancestor, Node node,
			int orientation) {
		Node current = BbnDocument.findCurrentAncestor(ancestor);
		if (current != null) {
			current = insertChild(current, node, orientation);
		}
		return current;
	}

	private static Node findLastSibling(Node current) {
		// Text and other non-element nodes after current are taken into the run. For the children
		// meaning, text, meaning, text, description, this returns the text after the second
		// meaning.
		String name = current.getNodeName(); // ensure that next who are named
												// the same are accepted
		Node result = current;
		Node test = current.getNextSibling(); // ignore current
		while (test != null) {
			if (test.getNodeType() == Node.ELEMENT_NODE
					&& !test.getNodeName().equals(name)) {
				return result;
			} else {
				result = test;
			}
			test = test.getNextSibling();
		}
		return result;
	}

	/**
	 * test itself is checked first. Null is returned when no ancestor matches.
	 */
	public static Node findAncestor(Node test, String marker) {
		while (test != null) {
			String name = test.getNodeName();
			if (name.equals(marker)) {
				return test;
			}
			test = test.getParentNode();
		}
		return test;
	}

	public static Vector collectIds(Node anchor, String groupmarker,
			String itemmarker) {
		// anchor must have an ancestor named groupmarker, or group is null and the next line
		// throws NullPointerException.
		Element group = (Element) BbnDocument.findAncestor(anchor, groupmarker);
		NodeList items = group.getElementsByTagName(itemmarker);
		Vector values = new Vector();
		int max = items.getLength();
		for (int i = 0; i < max; i++) {
			Element item = (Element) items.item(i);
			// Ids come in document order from all descendants. Empty or missing ids are skipped,
			// and duplicates are kept.
			String id = item.getAttribute("id");
			if (!id.equals("")) {
				values.addElement(id);
			}
		}
		return values;
	}

	public static void copyChildrenNamed(Node source, Node anchor,
			String[] markers) {
		// Old copies are removed first, so repeated calls do not pile up. The deep clones still
		// belong to source's document, so source and anchor must share one.
		removeChildrenNamed(anchor, markers);
		NodeList children = source.getChildNodes();
		int max = children.getLength();
		for (int i = 0; i < max; i++) {
			Node child = children.item(i);
			String childName = child.getNodeName();
			if (Utils.indexOf(childName, markers) >= 0) {
				// With -2, each copy lands after the copies already inserted with the same name,
				// which keeps source's order within each name.
				insertOrdered(anchor, child.cloneNode(true),
						-2); // deep copy
			}
		}
	}

	public static void removeChildrenNamed(Node anchor, String marker) {
		NodeList items = anchor.getChildNodes();
		int max = items.getLength();
		// Runs backward because the child list is live. Removing index i shifts only later items,
		// so the indices not yet visited stay valid. For children a, x, a with marker a, index 2
		// is removed and then index 0.
		for (int i = max; --i >= 0;) {
			Node item = items.item(i);
			if (item.getNodeType() == Node.ELEMENT_NODE
					&& item.getNodeName().equals(marker)) {
				anchor.removeChild(item);
			}
		}
	}

	public static void removeChildrenNamed(Node anchor, String[] markers) {
		for (int i = 0; i < markers.length; i++) {
			removeChildrenNamed(anchor, markers[i]);
		}
	}

	public static Node getChildElementAt(Node node, int index) {
		NodeList items = node.getChildNodes();
		int max = items.getLength();
		int current = -1;
		for (int i = 0; i < max; i++) {
			Node item = items.item(i);
			// The index counts element children only, starting at zero. For text, call, text,
			// meaning, index 1 returns meaning. Negative or too-large indices return null.
			if (item.getNodeType() == Node.ELEMENT_NODE && ++current == index) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Any node type can match, and the first match in document order wins.
	 */
	public static Node getChildByName(Node node, String marker) {
		NodeList items = node.getChildNodes();
		int max = items.getLength();
		for (int i = 0; i < max; i++) {
			Node item = items.item(i);
			if (marker.equals(item.getNodeName())) {
				return item;
			}
		}
		return null;
	}

	private static boolean hasElementChild(Node node) {
		NodeList list = node.getChildNodes();
		int max = list.getLength();
		for (int i = 0; i < max; i++) {
			Node child = list.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Counts the same way as getChildElementAt, so a non-negative result can be passed to it.
	 * Returns -1 when no element child has the attribute.
	 */
	public static int indexOfAttribute(Node node, String marker) {
		NodeList items = node.getChildNodes();
		int max = items.getLength();
		int count = -1;
		for (int index = 0; index < max; index++) {
			Node item = items.item(index);
			if (item.getNodeType() == Node.ELEMENT_NODE) {
				count++;
				Element element = (Element) item;
				if (element.hasAttribute(marker)) {
					return count;
				}
			}
		}
		return -1;
	}

	/*-------------------------------- turn stuff ---------------------------*/

	public static Node findActionChild(Node current) {
		// A turn is looked at through its call child. If the turn has no call, current becomes
		// null and getChildNodes throws NullPointerException.
		if ("turn".equals(current.getNodeName())) { //$NON-NLS-1$
			current = getChildByName(current, "call"); //$NON-NLS-1$
		}
		NodeList list = current.getChildNodes();
		// Returns the first direct child that is one of the six action names, in document order.
		for (int i = 0; i < list.getLength(); i++) {
			Node child = list.item(i);
			String name = child.getNodeName();
			if ("pass".equals(name)) { //$NON-NLS-1$
				return child;
			} else if ("dbl".equals(name)) { //$NON-NLS-1$
				return child;
			} else if ("rdb".equals(name)) { //$NON-NLS-1$
				return child;
			} else if ("bid".equals(name)) { //$NON-NLS-1$
				return child;
			} else if ("any".equals(name)) { //$NON-NLS-1$
				return child;
			} else if ("void".equals(name)) { //$NON-NLS-1$
				return child;
			}
		}
		return null;
	}

	public static Node findBidChild(Node current) {
		// Only direct children are searched, and null comes back when there is no bid.
		NodeList list = current.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			Node child = list.item(i);
			if ("bid".equals(child.getNodeName())) { //$NON-NLS-1$
				return child;
			}
		}
		return null;
	}

	public static void ensureGeneralIfEmpty(Node node) {
		String name = node.getNodeName();
		if ("meaning".equals(name) || "brackets".equals(name)) { //$NON-NLS-1$ //$NON-NLS-2$
			if (!hasElementChild(node)) {
				insertElement(node, "general", -1); //$NON-NLS-1$
			}
		}
	}

	public static void ensureCallStructure(Node node) {
		// An inserted call already holds any from createElement, so findActionChild then finds it
		// and no second any is added.
		Node current = getChildByName(node, "call"); //$NON-NLS-1$
		if (current == null) {
			current = insertElement(node, "call", -1); //$NON-NLS-1$
		}
		Node test = findActionChild(current);
		if (test == null) {
			insertElement(current, "any", -1); //$NON-NLS-1$
		}
		String summary = ((Element) current).getAttribute("summary"); //$NON-NLS-1$
		// A call marked summary="yes" skips the description and meaning checks, but any that
		// already exist are left in place.
		if (!summary.equals("yes")) { //$NON-NLS-1$
			test = getChildByName(node, "description"); //$NON-NLS-1$
			if (test == null) {
				insertElement(node, "description", -1); //$NON-NLS-1$
			}
			test = getChildByName(node, "meaning"); //$NON-NLS-1$
			if (test == null) {
				insertElement(node, "meaning", -1); //$NON-NLS-1$
			}
		}
	}

	public static void ensureMeaning(Node node) {
		Node test = getChildByName(node, "meaning"); //$NON-NLS-1$
		if (test == null) {
			insertElement(node, "meaning", -1); //$NON-NLS-1$
		}
	}

	public static void setAttributeRecursive(Node current, String name,
			String value) {
		// current must be an Element, or the cast throws ClassCastException. The value is set on
		// every element in the subtree.
		Element element = (Element) current;
		element.setAttribute(name, value);
		NodeList children = current.getChildNodes();
		int count = children.getLength();
		for (int i = 0; i < count; i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				setAttributeRecursive(child, name, value);
			}
		}
	}
	
    // sets the attribute on current and, recursively, on the direct children whose names are listed
	public  static void setAttributeOnNamed(Node current, String[] names, String name, String value) {
		// A listed child gets the value on its whole subtree, while unlisted children and their
		// descendants are left alone. For example, names {"call"} on a turn changes the turn, the
		// call and everything under the call, but not the description.
		Element element = (Element) current;
		element.setAttribute(name, value);
		NodeList children = current.getChildNodes();
		int count = children.getLength();
		for (int i = 0; i < count; i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				if (Utils.indexOf(child.getNodeName(), names) >= 0) {
					setAttributeRecursive(child, name, value);
				}
			}
		}
	}
	
	public static void removeAttributeRecursive(Node current, String name) {
		Element element = (Element) current;
		// Like the setter, this covers every element in the subtree. Removing an attribute that is
		// not there does nothing.
		element.removeAttribute(name);
		NodeList children = current.getChildNodes();
		int count = children.getLength();
		for (int i = 0; i < count; i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				removeAttributeRecursive(child, name);
			}
		}
	}

    // copy all attributes of attrNames to childnode
	public static void copyAttributes(Node node, Node childnode, String[] attrNames) {
		// remove attrNames from childnode
		int max = attrNames.length;
		// Clearing first means a name that is empty or missing on node ends up missing on
		// childnode. For node a="x" and childnode a="y" b="z" with names {a, b}, childnode ends
		// with only a="x".
		for (int i = 0; i < max; i++) {
			((Element) childnode).removeAttribute(attrNames[i]);
		}
		for (int i = 0; i < max; i++) {
			String attrStr = ((Element) node).getAttribute(attrNames[i]);
			if (!attrStr.equals("")) {
				((Element) childnode).setAttribute(attrNames[i], attrStr);
			}
		}
	}

	public static Node findSibling(Node current) { // any element sibling
		// A null marker accepts any element sibling.
		return findSibling(current, null);
	}

	public static Node findSibling(Node current, String marker) { // specific
																	// element
																	// sibling
		Node test = findPreviousSibling(current, marker);
		if (test == null) {
			test = findNextSibling(current, marker);
		}
		return test;
	}

	private static Node findPreviousSibling(Node current, String marker) {
		Node test = current.getPreviousSibling();
		// Non-element nodes are always skipped. When marker is set, elements with other names are
		// skipped too.
		while (test != null
				&& (test.getNodeType() != Node.ELEMENT_NODE || marker != null
						&& !marker.equals(test.getNodeName()))) {
			test = test.getPreviousSibling();
		}
		return test;
	}

	private static Node findNextSibling(Node current, String marker) {
		Node test = current.getNextSibling();
		while (test != null
				&& (test.getNodeType() != Node.ELEMENT_NODE || marker != null
						&& !marker.equals(test.getNodeName()))) {
			test = test.getNextSibling();
		}
		return test;
	}

	/**
	 * Depth-first and pre-order: node itself first, then each child's subtree in document order.
	 * The first element carrying the attribute is returned, or null if there is none.
	 */
	public static Node findWithAttribute(Node node, String name) {
		Element element = (Element) node;
		if (element.hasAttribute(name)) {
			return node;
		}
		NodeList children = node.getChildNodes();
		int count = children.getLength();
		for (int i = 0; i < count; i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				Node result = findWithAttribute(child, name);
				if (result != null)
					return result;
			}
		}
		return null;
	}
}
