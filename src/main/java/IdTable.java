import java.util.Hashtable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * hash table of registered ids and style snapshots
 */
public final class IdTable extends Hashtable
{
  /**
   * registers a value under the id attribute of a node, if not yet registered
   * @param prefix string used for unique hasthable generating
   * @param node holding the id attribute
   * @return get the id
   */
  public final String registerId(String prefix,Node node,String value)
  {
    String id = ((Element)node).getAttribute("id");
    if (!id.equals(""))
    {
      String oldVal = lookup(prefix,id);
			if (oldVal.equals("")) store(prefix,id,value);
    }
    return id;
  }
  public final String lookup(String prefix,String id)
  {
    String value = (String)get(prefix + ":" + id);
    if (value==null) value = "";
    return value;
  }
  private void store(String prefix,String id,String value)
  {
    put(prefix + ":" + id,value);
  }
  public final void addEntry(String instKey,BidState regElem)
  {
  	put(instKey,new StyleSnapshot(regElem));
  }
  
  public final void attachToEntry(String instKey,BidState regElem)
  {
    ((StyleSnapshot)get(instKey)).restore(regElem);
  }
}
