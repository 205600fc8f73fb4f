import java.awt.Dialog;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Helpers shared by EditJobsTest and InsertJobsTest: a small document, and clicks, keys, popups and
 * menu items run as a user runs them.
 */
abstract class EditJobs
{
    /** A macro, a chapter with a nested turn and a second chapter; no opponents' calls. */
    static final String XML = "<BridgeBiddingNotation version=\"1.0\">"
        + "<macro id=\"M1\"><meaning><hcp min=\"16\"/><general>mac</general></meaning></macro>"
        + "<chapter id=\"c1\"><header>Head</header>"
        + "<turn><call><bid val=\"1C\"/></call><description>Strong</description>"
        + "<meaning><hcp min=\"16\"/><general>any</general></meaning>"
        + "<turn><call><bid val=\"1D\"/></call><description>Neg</description>"
        + "<meaning><general>weak</general></meaning></turn></turn>"
        + "<turn><call><pass/></call><description>P</description><meaning><general>none</general></meaning></turn>"
        + "</chapter><chapter id=\"c2\"><header>Two</header>"
        + "<turn><call><bid val=\"1H\"/></call><description>d</description><meaning><general>h</general></meaning></turn>"
        + "</chapter></BridgeBiddingNotation>";

    static final int CTRL = InputEvent.CTRL_DOWN_MASK, SHIFT = InputEvent.SHIFT_DOWN_MASK;

    static Element el(String name, int index)
    {
        return Gui.element(name, index);
    }

    static int count(String name)
    {
        return BiddingContext.xml.getRoot().getElementsByTagName(name).getLength();
    }

    /** The middle of the node's cells, as the selection bounds pass finds them. */
    private static Point cell(Node n) throws Exception
    {
        Point[] p = new Point[1];
        Gui.edt(() -> {
            BiddingContext.selectNode(n);
            Selection s = BiddingContext.xml.computeBounds();
            p[0] = new Point((s.startX + s.endX) / 2, (s.startY + s.endY) / 2);
        });
        return p[0];
    }

    /** Presses the left button on the node's cell with the modifiers and click count given. */
    static Window click(Node n, int modifiers, int clicks) throws Exception
    {
        Point p = cell(n);
        DocumentPanel c = BiddingContext.callPanel;
        return Gui.run(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED,
            System.currentTimeMillis(), modifiers | InputEvent.BUTTON1_DOWN_MASK, p.x, p.y, clicks, false,
            MouseEvent.BUTTON1)));
    }

    /** Right-clicks the node's cell after selecting it; returns the popup shown. */
    static JPopupMenu popup(Node n) throws Exception
    {
        click(n, 0, 1);
        Point p = cell(n);
        DocumentPanel c = BiddingContext.callPanel;
        Gui.run(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
            InputEvent.BUTTON3_DOWN_MASK, p.x, p.y, 1, true, MouseEvent.BUTTON3)));
        for (JPopupMenu m : new JPopupMenu[] {BiddingContext.macroPopup, BiddingContext.chapterPopup,
                                              BiddingContext.conditionPopup, BiddingContext.callPopup})
            if (m.isVisible())
                return m;
        return null;
    }

    static Window key(int code, int modifiers) throws Exception
    {
        DocumentPanel c = BiddingContext.callPanel;
        return Gui.run(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
            modifiers, code, KeyEvent.CHAR_UNDEFINED)));
    }

    /** Clicks the menu bar item; returns the dialog it opens or null. */
    static Window menu(String... path) throws Exception
    {
        return Gui.run(Gui.item(path)::doClick);
    }

    /** The message of the warning w, which is answered with OK. */
    static String ok(Window w) throws Exception
    {
        String text = Gui.message(w);
        Gui.click(w, "OK");
        return text;
    }

    static String title(Window w)
    {
        return ((Dialog) w).getTitle();
    }

    static boolean changed()
    {
        return BiddingContext.biddingPanel.canUndo();
    }
}
