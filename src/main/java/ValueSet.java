import java.util.Vector;

import org.w3c.dom.Node;

/**
 * a collect of values of our btree
 */
final class ValueSet
{
  private int kind;
  private Vector items;
  public ValueSet(Node node,int templateKinds,int kind,String suffix)
  {
    super();
    this.kind = kind;
    items = new Vector();
    if ((templateKinds&kind)!=0)
    	// collect all the elements of the btree
    	// with the kind value given
    	items = BbnDocument.collectIds(node,suffix,StyleTables.kindName(kind));
  }
  public final int size()
  {
    return items.size();
  }
  public final Integer getKind()
  {
    return kind;
  }
  public final String getValue(int idx)
  {
    return StyleTables.labelFor(kind) + items.elementAt(idx);
  }
}
