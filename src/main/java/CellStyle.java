import java.awt.Color;
import java.awt.Font;

/**
 * Look of one kind of grid cell, as StyleTables.styleFor hands it out. code tells CellLayout how a
 * cell advances: -2 sized to its text, -1 to the panel width, 0 back to column 0, positive by
 * width. spacing is the row height the cell leaves below posY.
 */
public final class CellStyle {
   public int width;
   public int height;
   public int code;
   public int spacing;
   public int border;
   public Color borderColor;
   public Color textColor;
   public Font font;

   /**
    * The second and third colours are not used by the drawing code and are not kept.
    */
   public CellStyle(int width, int height, int code, int spacing, int border,
         Color borderColor, Color c2, Color c3, Color textColor, Font font) {
      this.width = width;
      this.height = height;
      this.code = code;
      this.spacing = spacing;
      this.border = border;
      this.borderColor = borderColor;
      this.textColor = textColor;
      this.font = font;
   }
}
