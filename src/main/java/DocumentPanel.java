/*
 * Shows the loaded bidding document inside the shared scroll pane. It sizes itself to the
 * document's layout size and scrolls so that a given selection is visible. When no document is
 * loaded, it paints a banner showing the registration state instead. Mouse presses go to the
 * bidding panel, and Enter, Delete and ctrl-End become edit, delete and scroll-to-end actions. Its
 * methods read shared state held in BiddingContext.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.Scrollable;

/**
 This scrollable panel displays the current Bridge Bidding Notation document
 and passes mouse and key input on to the bidding panel.

 @see BbnFile
*/

public final class DocumentPanel extends JPanel implements KeyListener, MouseListener, Scrollable
 {
  public DocumentPanel()
    {
      super();
      this.setBackground(Color.white);
      this.addMouseListener(this);this.addKeyListener(this);
      // The preferred size starts at the maximum size and is replaced by the layout size in
      // updateView.
      this.setPreferredSize(this.getMaximumSize());
    }

  /**
   * With havelayout set, the current layout's bounds are computed and the view scrolls to the
   * returned selection; otherwise the layout is rebuilt and nothing scrolls. Either way the
   * preferred size is taken from a copy of BiddingContext.layoutSize.
   */
  public final void updateView(final boolean havelayout)
   {
    final Selection sel;
    final Size size;
    if (BiddingContext.xml != null)
     if (havelayout)
      { 
       sel = BiddingContext.xml.computeBounds();
       size = new Size(BiddingContext.layoutSize);
       this.setPreferredSize(new Dimension(size.width,size.height));
       { 
           // The view is resized at once because revalidate only schedules layout, and scrollTo
           // runs before that happens.
           BiddingContext.scrollPane.getViewport().getView().setSize(size.width,size.height);
       }
       scrollTo(sel);
      }
     else { 
           BiddingContext.xml.updateLayout();
           size = new Size(BiddingContext.layoutSize);
           this.setPreferredSize(new Dimension(size.width,size.height));
          }
      // This runs even when no document is loaded, so the banner is repainted and the panel
      // regains focus, which its key handling needs.
      this.revalidate();this.repaint();this.requestFocus();
   }

  public final void scrollToRegion(final Selection region)
   {
    if (BiddingContext.xml != null) scrollTo(region);
    this.revalidate();this.repaint();this.requestFocus();
   }

  /**
   * Moves the viewport by the smallest amount that brings the region into view, and the start
   * corner wins over the end corner. Example: with a view at x=0 and width 400, endX 500 moves x
   * to 100; if startX is 50, x then drops to 50.
   */
  private static void scrollTo(final Selection region)
   {
    final JViewport port;
    final Point topLeft;
    final int w,h;
    final Selection sel;
    topLeft = (port = BiddingContext.scrollPane.getViewport()).getViewPosition();
    w = port.getWidth();h = port.getHeight();
    { 
     sel = region;
     if (sel.endX > topLeft.x+w)
      topLeft.x = sel.endX-w;
     if (sel.endY > topLeft.y+h)
      topLeft.y = sel.endY-h;
     if (sel.startX < topLeft.x)
      topLeft.x = sel.startX;
     if (sel.startY < topLeft.y)
      topLeft.y = sel.startY;
    }
    port.setViewPosition(topLeft);
   }

/**
 Paint the document panel, or a registration banner when no document
 is loaded.

 @param g the drawing environment to use
*/

  final public void paint(final Graphics g)
   {
    final String value;
    final FontMetrics m;
    final int width;
    final Graphics g1 = g;
    // CellLayout receives the same Graphics before the document renders through it.
    super.paintComponent(g1);CellLayout.setGraphics(g1);
    if (BiddingContext.xml != null)
     BiddingContext.xml.render(4);
     else { 
            value = BiddingContext.conventions.registered ? "Registered user: "+BiddingContext.conventions.getRegistration().getOwnerName() : "Unregistered user";
            final Font font = new Font("Times",Font.BOLD,18);
          g1.setFont(font);
          // The 28 extra pixels are a 4-pixel grey border and 10 pixels of yellow padding on each
          // side; for example, a 100-pixel string gives a 128-pixel banner.
          width = (m = BiddingContext.callPanel.getFontMetrics(font)).stringWidth(value)+4+10+10+4;
          g1.setColor(Color.gray)
            ;g1.fillRect(200,50,width,50);
          g1.setColor(Color.yellow);
          g1.fillRect(204,54,width-8,42);
          g1.setColor(Color.blue);
          g1.drawString(value,214,82);
          }
   }

  public final void mouseClicked(final MouseEvent e){}	// null method
  public final void mouseEntered(final MouseEvent e){}	// null method

  public final void mouseExited(final MouseEvent e){}	// null method

  /**
   * Only presses are forwarded, so a click is handled once and not again on release.
   */
  public final void mousePressed(final MouseEvent e)
    {BiddingContext.biddingPanel.handleMouseClick(e);}

  public final void mouseReleased(final MouseEvent e){}	// null method

  public final void keyPressed(final KeyEvent e)
    {
     final int code = e.getKeyCode();
     Utils.debugPrint("received key "+code);
     switch (code)
      {
       case KeyEvent.VK_ENTER:
        // Enter and Delete return without consuming the event, unlike ctrl-End.
        BiddingContext.biddingPanel.beginEdit();return;
       case KeyEvent.VK_END:	// ctrl-end moves to the end of the document
        if (e.isControlDown())
         {
          final Selection sel = new Selection(new Size(0,2147418112),new Size(1,2147418113));
          // The scroll goes through callPanel, and consuming the event keeps other listeners from
          // acting on ctrl-End.
          BiddingContext.callPanel.scrollToRegion(sel);
          e.consume();
         }
        break;
       case KeyEvent.VK_DELETE:
        BiddingContext.biddingPanel.delete();return;
       default:break;
      }
    }

  public final void keyReleased(final KeyEvent e){}	// null method
  public final void keyTyped(final KeyEvent e){}	// null method

  public final Dimension getPreferredScrollableViewportSize()
    {return(this.getPreferredSize());}

  public final int getScrollableBlockIncrement(final Rectangle visibleRect,
						final int orientation,
						final int direction)
    {return(this.getVisibleRect().height);}		// scroll by the visible height

  /**
   * Because neither dimension tracks the viewport, the scroll pane shows scroll bars whenever the
   * layout is larger than the visible area.
   */
  public final boolean getScrollableTracksViewportHeight()
    {return(false);}					// don't track viewport height

  public final boolean getScrollableTracksViewportWidth()
    {return(false);}					// don't track viewport width

  public final int getScrollableUnitIncrement(final Rectangle visibleRect,
						final int orientation,
						final int direction)
    {return(ConfigManager.rowHeight);}		// fixed unit scroll amount
 }
