/** General helper class to store a width and height */

public final class Size
 {
  public int width,height;

  public Size()
   {width = 0;height = 0;}

  public Size(final int init_width,final int init_height)
   {width = init_width;height = init_height;}

  public Size(final Size size)
   {width = size.width;height = size.height;}

/** Checks if this position is after the given one */

  public final boolean isAfter(final Size pos)
   {
    if (this.height > pos.height) return(true);
    if (this.height == pos.height)
     if (this.width > pos.width) return(true);
     else return(false);
    return(false);
   }

/** Checks if this position is before the given one */

  public final boolean isBefore(final Size pos)
   {
    if (this.height < pos.height) return(true);
    if (this.height == pos.height)
     if (this.width < pos.width) return(true);
     else return(false);
    return(false);
   }
 }
