/*
 * Holds the editor's shared static state, loads the properties file and looks up text in it, and
 * marks which document element is current. initialize must run before lookupProperty, since
 * properties is only assigned by initialize and loadProperties. Selection goes through
 * selectNodeAndMark, which first clears the markers of the previous current element via
 * clearCurrentNode and then tags the new one with BBN_CURRENT attributes.
 */
import java.awt.Frame;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Properties;

import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class BiddingContext {
  // globals
  public static Frame mainFrame = null;
  public static BiddingEditor biddingPanel = null;
  public static JScrollPane scrollPane = null;
  public static DocumentPanel callPanel = null;
  public static JPopupMenu macroPopup = null;
  public static JPopupMenu chapterPopup = null;
  public static JPopupMenu conditionPopup = null;
  public static JPopupMenu callPopup = null;
  public static BbnDocument xml = null;
  public static Element currentElement = null;
  public static Size layoutSize = new Size();
  public static Size clickPosition = new Size();
  public static LinePrinter exportPrinter = null;
  public static RegistrationManager conventions = null;
  public static String[] idAttributeNames = { "id" };
  public static String[] contestAttributeNames = { "contested", "nrColumns" };
  public static String[] sectionNames = { "header", "text", "footer", };
  private static String[] headerTextNames = { "header", "text", };
  public static String[] descriptionNames = { "call", "description", "meaning" };

  private static Properties properties;

  // Initialize the context
  public static void initialize() {
    properties = new Properties();
    loadProperties();
  }

  // Find the path of the properties file
  public static String resolvePropertiesPath() {
    String propDir = null;
    String propFile = null;
    // Find the properties file
    String propPath = ConfigManager.getSetting(propFile = (ConfigKeys.appName + ".properties"));
    if (propPath == null)
      propDir = System.getProperty("user.dir");
    else {
      propDir = null;
      propFile = propPath;
    }
    return new FileStore().joinPath(propDir, propFile);
  }

  // Load the property file
  public static void loadProperties() {
    Properties props = new Properties();
    String propDir = null;
    String propFile = null;

    // Find/Load the properties file
    String propPath = ConfigManager.getSetting(propFile = (ConfigKeys.appName + ".properties"));
    if (propPath == null)
      propDir = System.getProperty("user.dir");
    else {
      propDir = null;
      propFile = propPath;
    }
    FileStore fs = new FileStore();
    byte[] buf = fs.readFile(propDir, propFile);
    fs.showError("Properties");

    // A missing or empty file returns here and leaves the previously loaded properties in place.
    if (buf == null || buf.length == 0)
      return;

    try {
      props.load(new ByteArrayInputStream(buf));
      // The new properties are installed before the version check, so an outdated or future file
      // stays in use and only produces a warning.
      properties = props;
      // Check the properties version
      Version version;
      if ((version = new Version(lookupProperty("version"))).getMajor() < ConfigKeys.propertiesMajorVersion) {
        Utils.showWarning("Properties", "Outdated Properties file: " + propFile);
        return;
      }
      if (version.getMajor() > ConfigKeys.propertiesMajorVersion) {
        Utils.showWarning("Properties", "Future Properties file: " + propFile);
      }
    } catch (IOException e) {
      Utils.showError("Properties", "Loading file:" + propFile);
      return;
    }
  }

  // Set bidding enabled/disabled
  public static void setBiddingEnabled(boolean flag) {
    biddingPanel.commitEdit(flag);
  }

  // Remove the current-node markers from the current element
  public static void clearCurrentNode() {
    if (currentElement != null) {
      Element e = currentElement;
      // Both markers are removed from the whole subtree, since selectNodeAndMark may have set them
      // recursively.
      BbnDocument.removeAttributeRecursive(e, "BBN_CURRENT");
      BbnDocument.removeAttributeRecursive(e, StyleTables.deepMarker);
      currentElement = null;
    }
  }

  // Set the current element for actions to work on
  // A child of a <call> node is replaced by the call node
  public static void setCurrentNode(Node node) {
    if (node != null) {
      Node parent = node.getParentNode();
      // The node must have a parent. A child of a call element is replaced by the call itself, so
      // actions work on the whole call.
      if ("call".equals(parent.getNodeName()))
        node = parent;
      currentElement = (Element) node;
    }
  }

  // Mark a node in the tree as the 'current' node
  public static void selectNode(Node node) {
    selectNodeAndMark(node, false);
  }
  public static void selectNodeAndMark(Node node, boolean mark) {
    clearCurrentNode();
    currentElement = (Element) node;
    // Codes 16, 20 and 50 set both markers on the whole subtree when mark is true; otherwise 16
    // marks only the node, while 20 and 50 mark through setAttributeOnNamed with headerTextNames
    // or descriptionNames. Codes 65, 73 and 84 mark the subtree whatever mark is.
    switch (BbnTags.getTagCode(node)) {
    case 16:
      if (mark) {
        BbnDocument.setAttributeRecursive(node, "BBN_CURRENT", "YES");
        BbnDocument.setAttributeRecursive(node, StyleTables.deepMarker, "YES");
        return;
      }
      ((Element) node).setAttribute("BBN_CURRENT", "YES");
      return;
    case 20:
      if (mark) {
        BbnDocument.setAttributeRecursive(node, "BBN_CURRENT", "YES");
        BbnDocument.setAttributeRecursive(node, StyleTables.deepMarker, "YES");
        return;
      }
      BbnDocument.setAttributeOnNamed(node, headerTextNames, "BBN_CURRENT", "YES");
      return;
    case 50:
      if (mark) {
        BbnDocument.setAttributeRecursive(node, "BBN_CURRENT", "YES");
        BbnDocument.setAttributeRecursive(node, StyleTables.deepMarker, "YES");
        return;
      }
      BbnDocument.setAttributeOnNamed(node, descriptionNames, "BBN_CURRENT", "YES");
      return;
    case 51:
      // currentElement stays the original node, but the marker set after the switch lands on the
      // child returned by findActionChild.
      node = BbnDocument.findActionChild(node);
      break;
    case 65:
    case 73:
    case 84:
      BbnDocument.setAttributeRecursive(node, "BBN_CURRENT", "YES");
      return;
    default:
      break;
    }
    ((Element) node).setAttribute("BBN_CURRENT", "YES");
  }

  public static String lookupProperty(String k) {
    String propertyValue;
    // A missing key yields the key itself, so an untranslated key shows up as its own name.
    if ((propertyValue = properties.getProperty(k)) == null)
      propertyValue = k;
    return propertyValue;
  }

  public static String lookupPrefixed(String prefix, String key) {
    // An empty key, such as the value getAttribute gives for an absent attribute, stays empty
    // instead of looking up the bare prefix.
    if (key.equals(""))
      return key;
    return lookupProperty(prefix + key);
  }

  public static String wrapWithBidLabels(String id, String opp) {
    // For a missing label the key text itself becomes the prefix or suffix around id.
    String bo = lookupProperty("bo_" + opp);
    String eo = lookupProperty("eo_" + opp);
    return bo + id + eo;
  }
}
