import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.JPopupMenu;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Insert jobs from the Insert menu and the popups, editing a new or selected turn, and the rules
 * of where a new node may go and where it lands.
 */
public class InsertJobsTest extends EditJobs
{
    private static final String[] CONDITIONS = {"vulnerable", "hcp", "distribution", "set", "tricks", "losers",
        "covercards", "aces", "kings", "keycards", "controlcounts", "stopper", "control", "trump", "brackets",
        "invoke", "goto", "general"};

    /** Names of the element children of n. */
    private static String children(Node n)
    {
        StringBuilder b = new StringBuilder();
        for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling())
            b.append(c.getNodeName()).append(' ');
        return b.toString().trim();
    }

    /** Runs the Insert menu path with n clicked first; returns the dialog's title and cancels it. */
    private static String insertAndCancel(Node n, int modifiers, String... path) throws Exception
    {
        click(n, modifiers, 1);
        Window w = menu(path);
        if (w == null)
            return null;
        Gui.click(w, "CANCEL");
        return title(w);
    }

    @Test
    public void insertMenuOpensTheNodesDialogAndCancelRemovesTheNode() throws Exception
    {
        Gui.open(XML);
        assertEquals("Macro", insertAndCancel(el("macro", 0), 0, "Insert", "Macro", "Before"));
        assertEquals("Chapter", insertAndCancel(el("chapter", 1), 0, "Insert", "Chapter", "After"));
        assertEquals("Call", insertAndCancel(el("call", 0), 0, "Insert", "Call", "Child"));
        for (String name : CONDITIONS)
            assertEquals(name, insertAndCancel(el("hcp", 1), 0, "Insert", "Condition", name, "After").toLowerCase());
        assertEquals("macro chapter chapter", children(Gui.element("macro").getParentNode()));
        assertEquals(4, count("turn"));
        assertEquals("hcp general", children(el("meaning", 1)));
        assertFalse(changed());
        click(el("call", 0), 0, 1);
        Window w = menu("Insert", "Call", "After");
        Gui.click(w, "OK");
        assertEquals(5, count("turn"));
        assertTrue(changed());
        click(el("hcp", 1), 0, 1);
        assertNull(menu("Insert", "Meaning", "Before"));
        assertEquals(7, count("meaning"));
        assertSame(el("meaning", 1), Gui.selected());
        menu("Edit", "Undo");
        assertEquals(6, count("meaning"));
    }

    @Test
    public void popupInsertItemsOpenTheNodesDialog() throws Exception
    {
        Gui.open(XML);
        String[][] jobs = {{"macro", "Insert Before", "Macro"}, {"chapter", "Insert After", "Chapter"},
                           {"call", "Insert Child", "Call"}, {"general", "general", "General"}};
        for (String[] job : jobs)
        {
            JPopupMenu p = popup(el(job[0], 0));
            Window w = Gui.run(Gui.item(p, job[1])::doClick);
            assertEquals(job[2], title(w));
            Gui.click(w, "CANCEL");
        }
        assertNull(Gui.run(Gui.item(popup(el("hcp", 1)), "meaning")::doClick));
        assertEquals("call description meaning meaning turn", children(el("turn", 0)));
    }

    @Test
    public void enterOnAnInsertedOrCtrlClickedCallOpensTheCallDialog() throws Exception
    {
        Gui.open(XML);
        click(el("call", 2), 0, 1);
        Gui.click(menu("Insert", "Call", "After"), "OK");
        Node turn = Gui.selected();
        assertEquals("turn", turn.getNodeName());
        Window w = key(KeyEvent.VK_ENTER, 0);
        assertEquals("Call", title(w));
        Gui.click(w, "CANCEL");
        assertEquals("call", turn.getFirstChild().getNodeName());
        assertEquals(5, count("turn"));
        w = click(el("call", 0), CTRL, 2);
        assertEquals("Call", title(w));
        Gui.click(w, "CANCEL");
        assertEquals("1C", ((Element) el("call", 0).getFirstChild()).getAttribute("val"));
        assertSame(el("turn", 0), Gui.selected());
    }

    @Test
    public void cancelledInsertAfterDoubleClickOnAMeaningLeavesTheMeaning() throws Exception
    {
        Gui.open(XML);
        assertNull(click(el("hcp", 1), CTRL, 2));
        Node meaning = el("meaning", 1);
        assertSame(meaning, Gui.selected());
        Window w = menu("Insert", "Call", "After");
        assertEquals("Call", title(w));
        Gui.click(w, "CANCEL");
        assertSame(el("turn", 0), meaning.getParentNode());
        assertEquals(4, count("turn"));
        assertFalse(changed());
    }

    @Test
    public void chapterChildNeedsAChapterWithoutTurnsAndTurnsAChapterWithoutChapters() throws Exception
    {
        Gui.open("<BridgeBiddingNotation version=\"1.0\"><chapter id=\"a\"><header>A</header>"
            + "<chapter id=\"b\"><header>B</header></chapter></chapter><chapter id=\"t\"><header>T</header>"
            + "<turn><call><pass/></call><description>d</description><meaning><general>g</general></meaning></turn>"
            + "</chapter></BridgeBiddingNotation>");
        assertNull(insertAndCancel(el("chapter", 2), 0, "Insert", "Chapter", "Child"));
        assertEquals("Chapter", insertAndCancel(el("chapter", 1), 0, "Insert", "Chapter", "Child"));
        assertNull(insertAndCancel(el("chapter", 0), 0, "Insert", "Call", "After"));
        click(el("call", 0), CTRL, 1);
        menu("Edit", "Copy");
        click(el("chapter", 0), 0, 1);
        menu("Edit", "Paste After");
        assertEquals(1, count("turn"));
        click(el("chapter", 1), 0, 1);
        menu("Edit", "Paste After");
        assertEquals("header turn", children(el("chapter", 1)));
        assertEquals(3, count("chapter"));
    }

    @Test
    public void newNodesTakeTheirPlaceInTheChildOrder() throws Exception
    {
        Gui.open(XML);
        Window w = menu("Insert", "Macro", "After");
        assertEquals("macro macro chapter chapter", children(el("macro", 0).getParentNode()));
        Gui.click(w, "OK");
        click(el("hcp", 1), CTRL, 1);
        w = menu("Insert", "Condition", "vulnerable", "After");
        assertEquals("vulnerable hcp general", children(el("meaning", 2)));
        Gui.click(w, "CANCEL");
        Node hcp = el("hcp", 1), general = el("general", 2);
        click(hcp, CTRL, 1);
        w = menu("Insert", "Condition", "hcp", "Before");
        assertEquals("hcp", hcp.getPreviousSibling().getNodeName());
        Gui.click(w, "CANCEL");
        click(hcp, CTRL, 1);
        w = menu("Insert", "Condition", "general", "After");
        assertEquals("general", general.getNextSibling().getNodeName());
        Gui.click(w, "CANCEL");
        click(el("call", 0), 0, 1);
        menu("Insert", "Meaning", "After");
        assertEquals("call description meaning meaning turn", children(el("turn", 0)));
    }
}
