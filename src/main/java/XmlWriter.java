import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 This class is responsible for writing out elements of the Xml DOM tree to a file.
 The element name of the current element, together with the setup code in the
 static initialiser in this class, determines what node contents are written out
 and how.

 This is done in a table-driven fashion, with each row defining a node, together
 with which of its children should be written out, and the name of the corresponding
 contents; a recursive descent is performed to output all node contents in the
 correct order.  No validation is performed that the node and its contents conform
 to the schema.

 @see BbnFile
 @see BbnDocument
*/

public final class XmlWriter
 {
  /**
   * Maps a type name to its definition; it is filled once by the static block and then only read.
   */
  private static Hashtable definitions = new Hashtable();
  /**
   * Writer state is static and shared, so only one save can run at a time.
   */
  private static int depth;
  private static boolean streamMode;
  private static UserFile output;
  private String name;
  private String[] attributes;
  private String[] children;
  private String[] childTypes;

  /**
   * elementNames and typeNames are parallel: the type at index i belongs to the element at index
   * i, and getChildNames depends on this.
   */
  private static String[] elementNames =
   {
    "BridgeBiddingNotation",
    "macro",
    "chapter",
    "turn",
    "call",
    "meaning",
    "brackets",
    "bid",
    "denom",
    "cards",
    "suit",
    "distribution",
    "set"
   };

  private static String[] typeNames = {
        "tBridgeBiddingNotation",
	"tMacro",
	"tChapter",
	"tTurn",
	"tCall",
	"tMeaning",
	"tBrackets",
	"tBid",
	"tDenom",
	"tCards",
	"tSuit",
	"tDistribution",
	"tSet"
    };

  // one definition per node type; the constructor registers each in the table
  static
   {
    // These two arrays are parallel and must stay the same length (18 each); tMeaning and
    // tBrackets share them.
    final String[] meaningChildren = {"vulnerable","hcp","distribution","set","tricks","losers","covercards",
	"aces","kings","keycards","controlcounts","stopper","control","trump","brackets","invoke","goto","general"};
    final String[] meaningTypes = {"tVulnerable","tDecimalRange","tDistribution","tSet","tDecimalRange",
	"tDecimalRange","tDecimalRange","tHonorRange","tHonorRange","tNonNegIntRange","tNonNegIntRange",
	"tStopper","tControl","tSuitRel","tBrackets","tInvoke","tGoto","simpleType"};
    // Children are written in the order listed here, grouped by tag, whatever their order in the
    // document.
    new XmlWriter("tBridgeBiddingNotation",new String[] {"version"},
	new String[] {"configuration","macro","chapter"},new String[] {"tConfiguration","tMacro","tChapter"});
    new XmlWriter("tConfiguration",new String[] {"nrColumnsUncontested","nrColumnsContested"},null,null);
    new XmlWriter("tMacro",new String[] {"id"},new String[] {"meaning"},new String[] {"tMeaning"});
    new XmlWriter("tChapter",new String[] {"id","contested","nrColumns","show"},
	new String[] {"header","text","chapter","turn","footer"},
	new String[] {"simpleType","simpleType","tChapter","tTurn","simpleType"});
    new XmlWriter("tTurn",null,new String[] {"call","description","meaning","turn"},
	new String[] {"tCall","tDescription","tMeaning","tTurn"});
    new XmlWriter("tCall",new String[] {"id","opp","summary"},
	new String[] {"pass","dbl","rdb","bid","any","void"},new String[] {"-","-","-","tBid","-","-"});
    // simpleType has no attributes or child elements, so only a leading text node is written.
    new XmlWriter("simpleType",null,null,null);
    new XmlWriter("tDenomRel",new String[] {"val","denomRef","bidRef"},null,null);
    // comparisonNames must not have more entries than the six child types given here.
    new XmlWriter("tDenom",new String[] {"id","val","denomRef","bidRef","show"},StyleTables.comparisonNames,
	new String[] {"tDenomRel","tDenomRel","tDenomRel","tDenomRel","tDenomRel","tDenomRel"});
    new XmlWriter("tBidRel",new String[] {"val","level","denomVal","denomRef","bidRef"},null,null);
    new XmlWriter("tBid",new String[] {"id","val","show"},
	new String[] {"GE","LE","GT","LT","NE","EQ","level","denom"},
	new String[] {"tBidRel","tBidRel","tBidRel","tBidRel","tBidRel","tBidRel","simpleType","tDenom"});
    new XmlWriter("tSuitRel",new String[] {"val","suitRef","denomRef","bidRef"},null,null);
    new XmlWriter("tSuit",new String[] {"id","val","suitRef","denomRef","bidRef","show"},StyleTables.comparisonNames,
	new String[] {"tSuitRel","tSuitRel","tSuitRel","tSuitRel","tSuitRel","tSuitRel"});
    new XmlWriter("tNrCards",new String[] {"num","min","max"},null,null);
    new XmlWriter("tCards",null,new String[] {"suit","ranks"},new String[] {"tSuit","simpleType"});
    new XmlWriter("tVulnerable",new String[] {"us","them"},null,null);
    new XmlWriter("tSubset",null,new String[] {"nrCards","ranks"},new String[] {"tNrCards","simpleType"});
    new XmlWriter("tDistribution",new String[] {"owner","owns"},
	new String[] {"spades","hearts","diamonds","clubs","suit_1","suit_2","suit_3","suit_4"},
	new String[] {"tDistSize","tDistSize","tDistSize","tDistSize","tDistSize","tDistSize","tDistSize","tDistSize"});
    new XmlWriter("tDistSize",new String[] {"value"},null,null);
    new XmlWriter("tSet",new String[] {"owner","owns"},new String[] {"nrCards","cards","suit","hcp","subset"},
	new String[] {"tNrCards","tCards","tSuit","tDecimalRange","tSubset"});
    new XmlWriter("tDecimalRange",new String[] {"num","min","max","owner","owns"},null,null);
    new XmlWriter("tNonNegIntRange",new String[] {"num","min","max","owner","owns"},null,null);
    new XmlWriter("tStopper",new String[] {"val","suitRef","denomRef","bidRef","owner","owns"},null,null);
    new XmlWriter("tControl",new String[] {"type","val","suitRef","denomRef","bidRef","owner","owns"},null,null);
    new XmlWriter("tDescription",new String[] {"forcing","category"},null,null);
    new XmlWriter("tMeaning",null,meaningChildren,meaningTypes);
    new XmlWriter("tBrackets",new String[] {"relation","positive"},meaningChildren,meaningTypes);
    // Types named "-" write just the tag: attributes and child elements are dropped, and only
    // leading text is kept.
    new XmlWriter("-",null,null,null);
    new XmlWriter("tInvoke",new String[] {"macro"},null,null);
    new XmlWriter("tGoto",new String[] {"chapterRef","callRef"},null,null);
    new XmlWriter("tHonorRange",new String[] {"total","num","min","max","owner","owns"},null,null);
   }

/**
 This constructor creates the node parser, given the names of the node's
 attributes, children, and the children's corresponding node types.
 The names of the node are the name of the table entry; the types are
 the names of other entries in the table.

 @param name the name of the node's entry in the table
 @param attributes the names of the node's attributes
 @param children the names of the node's children
 @param childTypes the names of the types of the children
*/

  private XmlWriter(final String name,final String[] attributes,final String[] children,final String[] childTypes)
   {
    super();
    this.name = name;this.attributes = attributes;
    this.children = children;this.childTypes = childTypes;
    // A later entry with the same name replaces the earlier one.
    definitions.put(name,this);
   }

/**
 This method fetches the parser for the node with the specified type name.

 @param type the name of the node
 @return the node's parser
*/

  private static XmlWriter getDefinition(final String type)
   {return((XmlWriter)definitions.get(type));}

/**
 This function extracts the list of all the names which may be used as XML child
 tags, given the parent BBN tag's name; it returns a list of all the names of
 nodes that can be added as direct children.  If the node name is not valid, or
 the node has no child definitions, the return value will be null.

 @param parentName the name of the parent BBN tag
 @return a list of the valid child node names
*/

  public static final String[] getChildNames(final String parentName)
   {
    final int index;
    final XmlWriter def;
    // Unknown element names give null; every name in typeNames has a definition above.
    if ((index = Utils.indexOf(parentName,XmlWriter.elementNames)) < 0) return(null);
    def = XmlWriter.getDefinition(XmlWriter.typeNames[index]);
    return(def.children);
   }

/**
 This method saves an XML document tree to disk.  It first copies the document
 root and escapes the strings in the copy, so that invalid characters are output
 correctly.  Then it calls the recursive node writer to do the actual writing.

 @param doc the XML document tree

 @param target the file to write to
 @return true if successful
*/

  public static final boolean save(final Document doc,final UserFile target)
   {
    final Element copy;
    boolean retval = true;
    final XmlWriter def;
    final String sob = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
    // All writes now go to target.
    XmlWriter.streamMode = true;
    XmlWriter.output = target;
    // A deep copy is escaped so the live document keeps its unescaped text.
    copy = (Element)doc.getDocumentElement().cloneNode(true);
    BbnTags.escapeTree(copy);
    try
     {
      // depth must be reset because it is static and a failed save can leave it above zero.
      XmlWriter.depth = 0;
      def = getDefinition("tBridgeBiddingNotation");
      XmlWriter.write(sob);
      XmlWriter.writeNewLine();
      // The root is always written with the tBridgeBiddingNotation definition, whatever its
      // element name.
      def.writeElement(copy);
     }
    catch (final IOException e)
     {
      Utils.showError("Saving document","Can't write to file "+output.getPath());
      retval = false;
     }
    return(retval);
   }

/**
 This is the inner node writer called by the save routine.  It processes the
 node's attributes, flushes the attribute list, writes all children of the
 different types, and closes the node.

 @param e the node to write and close
*/

  private void writeElement(final Element e)
    throws IOException
   {
    int n;
    Vector tree;
    String value;
    XmlWriter def;
    XmlWriter.writeIndent();
    XmlWriter.write("<"+e.getNodeName());
    if (this.attributes != null)
     {
      n = this.attributes.length;
      { 
       int index;
       for (index = 0 ; index < n ; index++)
        {
         // Absent attributes read as empty strings and are omitted, so an attribute explicitly set
         // to empty is dropped too. Values are written as-is, relying on the earlier escape pass.
         if (!(value = e.getAttribute(this.attributes[index])).equals(""))
          XmlWriter.write(" "+this.attributes[index]+"=\""+value+"\"");
        }
      }
     }
    Node child;
    // Only the first child decides self-closing, so an element whose only content is whitespace
    // text still gets open and close tags.
    if ((child = e.getFirstChild()) == null)
     {
      XmlWriter.write("/>");
      XmlWriter.writeNewLine();
      return;
     }
    XmlWriter.write(">");
    XmlWriter.writeNewLine();
    increaseIndent();
    // Only a leading text node is written, trimmed; blank text writes nothing, and text after the
    // first element child is not written.
    if (child.getNodeType() == Node.TEXT_NODE)
     if (!(value = child.getNodeValue().trim()).equals(""))
      { 
       XmlWriter.writeIndent();
       XmlWriter.write(value);
       XmlWriter.writeNewLine();
      }
    int count = 0;
    if (this.children != null) count = this.children.length;
    int type;
    // Children go out grouped by definition order, not document order, and element children whose
    // tag is not listed are never written.
    for (type = 0 ; type < count ; type++)
     {
      tree = getChildElements(e,this.children[type]);
      // Every childTypes name must have a definition, otherwise writing the first matching child
      // fails.
      def = XmlWriter.getDefinition(this.childTypes[type]);
      { 
       int index;
       n = tree.size();
       for (index = 0 ; index < n ; index++)
        {def.writeElement((Element)tree.elementAt(index));}
      }
     }
    // Indent goes back before the closing tag so it lines up with the opening one.
    decreaseIndent();
    XmlWriter.writeIndent();
    XmlWriter.write("</"+e.getNodeName()+">");
    XmlWriter.writeNewLine();
   }

/**
 Extract all the children of this element with the supplied element name,
 and return them in a vector.

 @param parent the node to be searched
 @param tag the tag to be matched
 @return a vector containing all the child nodes with this element name
*/

  private static Vector getChildElements(final Element parent,final String tag)
   {
    final Vector tree = new Vector();
    final NodeList cList;
    Node child;
    int index;
    final int n;
    n = (cList = parent.getChildNodes()).getLength();
    for (index = 0 ; index < n ; index++)
     { 
      // Only element nodes are matched; text and comments are skipped and document order is kept.
      if ((child = cList.item(index)).getNodeType() == Node.ELEMENT_NODE)
       if (child.getNodeName().equals(tag))
        tree.addElement(child);
     }
    return(tree);
   }

/**
 The depth variable, used for indenting the XML output, is increased or
 decreased by these methods.
*/

  private static void increaseIndent()
   {++XmlWriter.depth;}

  private static void decreaseIndent()
   {--XmlWriter.depth;}

/**
 This method outputs the current indentation to the output stream.
*/

  private static void writeIndent()
    throws IOException
   {
    final StringBuffer indent;
    indent = new StringBuffer();
    int i;
    // One tab per level; depth 2 gives two tabs.
    for (i = 0 ; i < XmlWriter.depth ; i++) indent.append("\t");
    XmlWriter.write(indent.toString());
   }

/**
 This function outputs a string to the user file, or to a DataOutputStream
 when not in stream mode.

 @param data the string to write
*/

  private static void write(final String data)
    throws IOException
   {
    if (XmlWriter.streamMode)
     XmlWriter.output.write(data.getBytes(StandardCharsets.UTF_8));
    else ((DataOutputStream)null).writeBytes(data);
   }

/**
 This routine finishes the current line by outputting a CR/LF sequence.
*/

  private static void writeNewLine()
    throws IOException
   {XmlWriter.write("\r\n");}
 }
