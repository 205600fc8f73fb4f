/*
 * Paints each JList entry from an ItemData: the title at the left inset, the description 20 pixels
 * further right, then the icon just past the description's measured width.
 * getListCellRendererComponent stores the item and sets colours, font and border from the list's
 * selection and focus state. paint then draws from that stored item, so it relies on that call
 * coming first. The preferred size is a fixed 120 by 20 pixels, whatever the content.
 */
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

final class ItemCellRenderer extends JLabel 
    implements ListCellRenderer {
  private static Border emptyBorder;
  private ItemData currentItem;
  private FontMetrics fontMetrics = null;
  private Insets insets = new Insets(1,1,1,1);

  public ItemCellRenderer() {
    // The border field is static, so each new renderer reassigns the one instance shared by all.
    emptyBorder = new EmptyBorder(1, 1, 1, 1);
    setOpaque(true);
    setBorder(emptyBorder);
  }

  public final Component getListCellRendererComponent(JList list, Object value,
      int index, boolean isSelected, boolean cellHasFocus) {
    currentItem = (ItemData)value;
    setBackground(isSelected ? list.getSelectionBackground() : list
        .getBackground());
    setForeground(isSelected ? list.getSelectionForeground() : list
        .getForeground());
    setFont(list.getFont());
    setBorder((cellHasFocus) ? UIManager.getBorder("List.focusCellHighlightBorder") : emptyBorder);
    return this;
  }

  public final Dimension getPreferredSize() {
    return new Dimension(120, 20);
  }

  public final void paint(Graphics g) {
    int left, top, width, height;
    width = getWidth();
    height = getHeight();
    fontMetrics = g.getFontMetrics();
    g.setColor(getBackground());
    g.fillRect(0, 0, width, height);
    // Background and border are drawn by hand rather than by JLabel's own painting, so the label's
    // text property is never shown.
    getBorder().paintBorder(this, g, 0, 0, width, height);
    g.setColor(getForeground());
    g.setFont(getFont());
    insets = getInsets();
    left = insets.left;
    top = insets.top;
    // The baseline sits at the top inset plus the ascent. For example, an inset of 1 and an ascent
    // of 12 put the baseline at y = 13.
    g.drawString(currentItem.title, left, top + fontMetrics.getAscent());
    // This offset is fixed and does not depend on the title's width.
    left += 20;
    if (currentItem.description != null) {
      g.drawString(currentItem.description, left, top + fontMetrics.getAscent());
      left += fontMetrics.stringWidth(currentItem.description);
    }
    if (currentItem.icon != null) {
      // The icon's top aligns with the top inset, and a null image observer is passed.
      g.drawImage(currentItem.icon, left, top, null);
    }
  }
}
