/*
 * Turns the element children of one DOM node into a list of display items, each with a title, a
 * description and an icon. loadFromXml clears the list and keeps only children whose tag name is
 * in StyleTables.comparisonNames. It titles each item with the comparisonSymbols entry at the same
 * index and passes it to loadItem, which fills the text and icon from the element's attributes.
 * The level given at construction decides which attributes loadItem reads, so the same node gives
 * different items per level. The constructor only stores the node, so loadFromXml must be called
 * to fill the list.
 */
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * bid elements in bid comparison
 */
public final class BidElementList extends Vector
{
  private int level;
  private Element root;

  public BidElementList(int level,Node indexNode)
  {
    super();
    this.level = level;
    // The cast requires indexNode to be an Element; any other node type throws ClassCastException
    // here.
    this.root = (Element)indexNode;
  }
  public final void loadFromXml()
  {
    // Clearing first makes repeated calls replace the list rather than append to it.
    removeAllElements();
    // find all elements
    NodeList elements = root.getChildNodes();
    int actCount = elements.getLength();
    for (int i = 0; i<actCount; i++)
    {
      Node elnode = elements.item(i);
      // Text, comment and other non-element children are skipped.
      if (elnode.getNodeType()==Node.ELEMENT_NODE)
      {
        String name = elnode.getNodeName();
        // The same idx indexes comparisonSymbols below, so the two tables must stay in the same
        // order.
        int idx = Utils.indexOf(name,StyleTables.comparisonNames);
        if (idx>=0)
        {
          // get nodes from ref elements
          ItemData data = new ItemData();
          data.title = StyleTables.comparisonSymbols[idx];
          loadItem(data,elnode);
          addElement(data);
        }
      }
    }
  }

  /**
   * fill text and icon of an item from the element attributes, depending on level
   */
  private void loadItem(ItemData data,Node node)
  {
    Element element = (Element)node;
    // Reset so that a level or element with no matching attribute leaves an empty description
    // rather than a stale or null one.
    data.description = "";
    switch (level)
    {
      case 1:
      {
        String val = element.getAttribute("val");
        if (!val.equals(""))
        {
          // At level 1 a non-empty val must have at least two characters: the first becomes the
          // description and the second picks the icon.
          data.description = val.substring(0,1);
          data.icon = CardImages.getImage(StyleTables.firstSuitOrDenom(val.substring(1,2)));
          // Once val has given the item its content, the reference attributes are ignored.
          break;
        }
        data.description = element.getAttribute("level");
        String denomVal = element.getAttribute("denomVal");
        if (!denomVal.equals(""))
        {
          data.icon = CardImages.getImage(StyleTables.firstSuitOrDenom(denomVal));
        }
        String denomRef = element.getAttribute("denomRef");
        if (!denomRef.equals(""))
        {
          // At level 1 the reference texts are appended after the level text, so both denomRef and
          // bidRef can show together.
          data.description = data.description + StyleTables.labelFor(2) + denomRef;
        }
        String bidRef = element.getAttribute("bidRef");
        if (!bidRef.equals(""))
        {
          data.description = data.description + StyleTables.labelFor(1) + bidRef;
        }
        break;
      }
      case 2:
      {
        String val = element.getAttribute("val");
        if (!val.equals(""))
        {
          data.icon = CardImages.getImage(StyleTables.firstSuitOrDenom(val));
          break;
        }
        String denomRef = element.getAttribute("denomRef");
        if (!denomRef.equals(""))
        {
          data.description = StyleTables.labelFor(2) + denomRef;
        }
        String bidRef = element.getAttribute("bidRef");
        if (!bidRef.equals(""))
        {
          // This is a plain assignment, so when both references are present the bidRef text
          // replaces the denomRef text.
          data.description = StyleTables.labelFor(1) + bidRef;
        }
        break;
      }
      case 3:
      {
        String val = element.getAttribute("val");
        if (!val.equals(""))
        {
          // Level 3 looks up the icon with firstSuitIndex on the whole val, unlike
          // firstSuitOrDenom at levels 1 and 2.
          data.icon = CardImages.getImage(StyleTables.firstSuitIndex(val));
          break;
        }
        String suitRef = element.getAttribute("suitRef");
        if (!suitRef.equals(""))
        {
          data.description = StyleTables.labelFor(4) + suitRef;
        }
        String denomRef = element.getAttribute("denomRef");
        if (!denomRef.equals(""))
        {
          data.description = StyleTables.labelFor(2) + denomRef;
        }
        String bidRef = element.getAttribute("bidRef");
        if (!bidRef.equals(""))
        {
          // Same precedence as level 2: a later reference overwrites an earlier one, so bidRef
          // beats denomRef, which beats suitRef.
          data.description = StyleTables.labelFor(1) + bidRef;
        }
        break;
      }
      // Any other level leaves the description empty and the icon unchanged.
      default:
        break;
    }
  }
}
