import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 This class is the mouse handler for the Bridge bidding notation organiser
 panel, which is responsible for determining which popup menu to display.
 The menu is chosen from the tag group of the XML tag name of the current
 node.

 @see BbnDocument
 @see BbnTags
 @see BiddingContext
*/

final class OrganiserMouseHandler extends MouseAdapter
 {
  private BbnOrganiser organiser;

/**
 Construct a mouse-event handler to handle mouse presses/releases
 in the organiser.

 @param organiser the organiser to handle the popup menu
*/

  OrganiserMouseHandler(final BbnOrganiser organiser)
   {super();this.organiser = organiser;}

/**
 This handles mouse presses in the organiser, to display a
 right-click menu if appropriate.

 @param e the mouse event to process
*/

  final public void mousePressed(final MouseEvent e)
   {this.showPopupMenu(e);}

/**
 This handles mouse releases in the organiser, to display a
 right-click menu if appropriate.

 @param e the mouse event to process
*/

  final public void mouseReleased(final MouseEvent e)
   {this.showPopupMenu(e);}

/**
 This handles the display of the popup menu if the event is a popup
 trigger.  This always displays the menu for the current node, which
 is why the position is not relevant.

 @param e the mouse event to process
*/

  private void showPopupMenu(final MouseEvent e)
   {
    // Press and release both call this because the popup trigger comes on press on some platforms
    // and on release on others; this check keeps the menu from opening on the other event.
    if (!e.isPopupTrigger()) return;
    final Node n;
    // With no current node there is nothing to offer, so no menu is shown.
    if ((n = BbnDocument.getCurrentNode()) == null) return;
    switch (BbnTags.getTagGroup(n.getNodeName()))
     {	// select suitable popup menu according to the tag group
      case 16:
       this.organiser.showPopup(e,BiddingContext.macroPopup);break;
      case 20: // offer show or hide according to the enclosing chapter
       {
	// Slot 8 of the right popup holds either the show or the hide action. It is removed and
	// refilled on every popup so only the one matching the chapter is offered. The menu must
	// already have an item at index 8.
	BiddingContext.chapterPopup.remove(8);
	// A chapter ancestor is assumed to exist here. A missing show attribute reads as an empty
	// string, so it gets the hide action.
	if ((((Element)BbnDocument.findCurrentAncestor("chapter")).getAttribute("show")).equals("no"))
	 BiddingContext.chapterPopup.insert(this.organiser.showAction,8);
	else BiddingContext.chapterPopup.insert(this.organiser.hideAction,8);
	this.organiser.showPopup(e,BiddingContext.chapterPopup);break;
       }
      case 50:
       this.organiser.showPopup(e,BiddingContext.callPopup);break;
      case 65:
       this.organiser.showPopup(e,BiddingContext.conditionPopup);break;
      // Tag groups not listed above get no menu.
      default:break;
     }
   }
 }
