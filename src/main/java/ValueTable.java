import org.w3c.dom.Node;

/**
 This class is used as an abstraction for storing the set of bids or
 denominations of a given style.
*/

public final class ValueTable
 {
  private ValueSet[] parts;

  private String[] names = null;
  private Integer[] kinds = null;

/**
 Create the bid or denomination value table from the style, which is
 based on the bidding notation context.

 @param style a bit-set indicating the type of style
 @param how the qualifier passed on to each value set
 @param context the context in which to interpret relative calls
*/

  public ValueTable(final int style,final String how,final Node context)
   {
    int i,j,n;
    // Six value sets, each built with a different single-bit kind; this order fixes the order of
    // names and kinds below.
    this.parts = new ValueSet[6];
    this.parts[0] = new ValueSet(context,style,4,how);
    this.parts[1] = new ValueSet(context,style,2,how);
    this.parts[2] = new ValueSet(context,style,1,how);
    this.parts[3] = new ValueSet(context,style,8,how);
    this.parts[4] = new ValueSet(context,style,16,how);
    this.parts[5] = new ValueSet(context,style,32,how);
    // Start at 1 to reserve slot 0 for the kind-0 entry; for example, part sizes 3,0,2,0,1,0 give
    // 7 names.
    n = 1;
    for (i = 0 ; i < 6 ; i++) n += this.parts[i].size();
    this.names = new String[n];	// find all bid or level names
    this.kinds = new Integer[n];
    j = 0;
    this.kinds[j] = 0;
    this.names[j++] = StyleTables.labelFor(0);	// the first entry is kind 0
    for (i = 0 ; i < 6 ; i++)
     {
      n = this.parts[i].size();
       {		// collect the value names of this part with their kind
	int m;
	for (m = 0 ; m < n ; m++)
	 {
	  // kinds stores the kind of each entry, not a position; getValue uses it to find the label
	  // to strip.
	  this.kinds[j] = this.parts[i].getKind();
	  this.names[j++] = this.parts[i].getValue(m);
	 }
       }
     }
   }

  public final String[] getNames()
   {return(this.names);}

  public final int getKind(final int n)
   {return(this.kinds[n]);}

  public final String getValue(final int n)
   {
    // Names are stored as the kind's label followed by the value; this returns only the value
    // part.
    return(this.names[n].substring(StyleTables.labelFor(this.getKind(n)).length()));
   }	// strip off special prefix from name

/**
 The specified value is combined with the label of its kind, and the
 index in the value table which identifies it is searched for.

 @return the index for this value, or -1 if not found
*/

  public final int indexOf(final int offset,final String value)
   {
    // The key is built the same way names were stored, so both kind and value must match; the
    // first match wins.
    final String name = StyleTables.labelFor(offset)+value;
    final int n = this.names.length;
    int i;
    for (i = 0 ; i < n ; i++)
     if (name.equals(this.names[i]))
      return(i);
    return(-1);
   }
 }
