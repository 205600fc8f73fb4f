/*
 * Drives the File menu jobs and trial mode through menu items, keys and mouse presses on the
 * document panel. The tests check the open document, the current path, the undo state (which marks
 * unsaved changes) and the files written to disk. Helpers write scratch .bbn files, read files
 * back as ISO-8859-1, pick files through Gui.pick and answer message dialogs. select finds a node
 * by clicking over the drawn grid until the selection matches, so several tests rely on each node
 * having a cell that can be hit.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;

import org.junit.Test;
import org.w3c.dom.Node;

/**
 * The File menu jobs (start, Open, Save, Save As, New, Recent, Exit and the close box, Import)
 * and trial mode, driven through the program's menus, keys and clicks.
 */
public class FileJobsTest
{
    /**
     * The macro's general comes first in document order, so Gui.element("general", 1) is the
     * call's meaning "strong".
     */
    private static final String BBN = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>"
        + "<BridgeBiddingNotation version=\"1.0\"><macro id=\"M1\"><meaning><general>mac</general></meaning></macro>"
        + "<chapter id=\"c1\"><header>One</header><turn><call><bid val=\"1C\"/></call>"
        + "<meaning><general>strong</general></meaning></turn></chapter>"
        + "<chapter id=\"c2\"><header>Two</header></chapter></BridgeBiddingNotation>";
    /**
     * Message shown when trial mode refuses a contested edit.
     */
    private static final String REGISTER = "Please, register to edit contested bidding";

    @Test
    public void startShowsMenusAndDrawsOpenedFileAsGrid() throws Exception
    {
        Gui.start();
        List<String> menus = new ArrayList<>();
        for (MenuElement m : Gui.app.getJMenuBar().getSubElements())
            menus.add(((JMenu) m).getText());
        assertEquals("[File, Edit, Insert, Tools, Extra]", menus.toString());
        Gui.open(BBN);
        // drawn as the grid: clicks on the call and on the meaning's text hit their cells
        select(Gui.element("call"));
        select(Gui.element("general", 1));
    }

    @Test
    public void openReadsPickedFileAndReportsMissingAndEmptyFiles() throws Exception
    {
        // The first document names its second chapter "picked", so reading c2 afterwards proves
        // the picked file replaced it.
        Gui.open(BBN.replace("c2", "picked"));
        File f = file(BBN);
        Gui.pick(Gui.item("File", "Open")::doClick, f);
        assertEquals(f.getPath(), Gui.app.currentPath);
        assertEquals("c2", Gui.element("chapter", 1).getAttribute("id"));
        File missing = new File(Gui.scratch(), "missing.bbn");
        // A missing file and an empty file each show a message and leave the current path and the
        // document unchanged.
        assertEquals("Can't read non-existing file " + missing.getPath(), pickAndAnswer("Open", missing));
        assertEquals("File is empty", pickAndAnswer("Open", file("")));
        assertEquals(f.getPath(), Gui.app.currentPath);
        assertEquals("c2", Gui.element("chapter", 1).getAttribute("id"));
    }

    @Test
    public void saveWritesEditAndDropsChangedMark() throws Exception
    {
        File f = Gui.open(BBN);
        deleteStrong();
        // Deleting "strong" creates an undo step, which Save must clear.
        assertTrue(BiddingContext.biddingPanel.canUndo());
        assertEquals(null, Gui.run(Gui.item("File", "Save")::doClick));
        assertFalse(BiddingContext.biddingPanel.canUndo());
        String saved = read(f);
        assertTrue(saved.contains("c2") && !saved.contains("strong"));
    }

    @Test
    public void saveAsWritesNewFileAndMakesItCurrentAndRecent() throws Exception
    {
        File f = Gui.open(BBN);
        deleteStrong();
        // g already holds much longer content, so the closing tag at the end proves that Save As
        // replaced the whole file.
        File g = file(BBN.replace("M1", "x".repeat(4000)));
        Gui.pick(Gui.item("File", "SaveAs")::doClick, g);
        assertFalse(BiddingContext.biddingPanel.canUndo());
        assertEquals(g.getPath(), Gui.app.currentPath);
        assertTrue(read(g).trim().endsWith("</BridgeBiddingNotation>") && !read(g).contains("strong"));
        // The previously current file keeps the deleted text.
        assertTrue(read(f).contains("strong"));
        assertEquals(g.getPath(), recentItems(Gui.item("File", "Recent")).get(0));
    }

    /** The tests run with a US-ASCII default charset: .bbn files are UTF-8 and html ISO-8859-1. */
    @Test
    public void nonAsciiTextSurvivesSaveAndReopenAndIsLatin1InHtml() throws Exception
    {
        File f = Gui.open(BBN.replace("strong", "Ouverture \u00e9"));
        assertEquals(null, Gui.run(Gui.item("File", "Save")::doClick));
        // Reopening shows no dialog, and the accented text must read back unchanged.
        assertEquals(null, Gui.run(() -> Gui.app.openPath(f.getPath())));
        assertEquals("Ouverture \u00e9", Gui.element("general", 1).getTextContent().trim());
        File html = new File(Gui.scratch(), "latin1.html");
        // Deleted first so that the export writes a new file.
        html.delete();
        Gui.pick(Gui.item("File", "Export", "Html")::doClick, html);
        assertTrue(read(html).contains(">Ouverture \u00e9<"));
    }

    /** After New there is no current file, so Save asks for a name. */
    @Test
    public void newThenSaveAsksForName() throws Exception
    {
        File f = Gui.open(BBN);
        // New opens no dialog and yields a document without the macro.
        assertEquals(null, Gui.run(Gui.item("File", "New")::doClick));
        assertEquals(null, Gui.element("macro"));
        File g = new File(Gui.scratch(), "new.bbn");
        g.delete();
        // With no current path, Save opens the chooser, and the picked file becomes current.
        Gui.pick(Gui.item("File", "Save")::doClick, g);
        assertEquals(g.getPath(), Gui.app.currentPath);
        assertTrue(read(g).contains("BridgeBiddingNotation"));
        assertTrue(read(f).contains("c2"));
    }

    @Test
    public void recentListsNewestFirstOpensAndIsKeptAcrossRestart() throws Exception
    {
        File a = Gui.open(BBN);
        File b = Gui.open(BBN);
        JMenuItem recent = Gui.item("File", "Recent");
        // b was opened last, so it leads the list.
        assertEquals(List.of(b.getPath(), a.getPath()), recentItems(recent).subList(0, 2));
        // Opening entry 1 (a) moves it to the top.
        assertEquals(null, Gui.run(((JMenu) recent).getItem(1)::doClick));
        assertEquals(a.getPath(), Gui.app.currentPath);
        assertEquals(List.of(a.getPath(), b.getPath()), recentItems(recent).subList(0, 2));
        // exitProgram saves the list; a restart builds and loads a new one
        Gui.edt(Gui.app.recentFiles::save);
        // A new RecentFiles with its own menu loads what save wrote and must list the same entries
        // in the same order.
        RecentFiles restarted = new RecentFiles(Gui.app);
        restarted.menu = new JMenu("Recent");
        Gui.edt(restarted::load);
        assertEquals(recentItems(recent), recentItems(restarted.menu));
    }

    /** A shorter .usr or .cfg replaces the whole old file. */
    @Test
    public void shorterUserAndConfigFilesReplaceOldContent() throws Exception
    {
        Gui.open(BBN);
        String home = System.getProperty("user.home");
        StringBuilder old = new StringBuilder();
        // Eight long lines in the .usr and one 4000-character line in the .cfg. Any leftover tail
        // after saving would show as "/old/" or "old=".
        for (int i = 1; i <= 8; i++)
            old.append("RecentFile_").append(i).append("=/old/").append("x".repeat(200)).append(i).append('\n');
        File usr = new File(home, "BbnOrganiser.usr");
        File cfg = new File(home, "BbnOrganiser.cfg");
        Files.write(usr.toPath(), old.toString().getBytes("ISO-8859-1"));
        Files.write(cfg.toPath(), ("old=" + "x".repeat(4000) + "\n").getBytes("ISO-8859-1"));
        Gui.edt(Gui.app.recentFiles::save);
        Gui.edt(ConfigManager::save);
        assertFalse(read(usr).contains("/old/"));
        assertFalse(read(cfg).contains("old="));
        assertTrue(read(usr).contains("RecentFile_1=" + Gui.app.currentPath));
    }

    @Test
    public void exitAndCloseBoxAskToSaveChanges() throws Exception
    {
        File f = Gui.open(BBN);
        deleteStrong();
        assertTrue(BiddingContext.biddingPanel.canUndo());
        // Cancel stays: the program is neither left nor saved
        assertEquals("Save changes", Gui.answer(() -> Gui.app.dispatchEvent(
            new WindowEvent(Gui.app, WindowEvent.WINDOW_CLOSING)), "Cancel"));
        assertEquals("Save changes", Gui.answer(Gui.item("File", "Exit")::doClick, "Cancel"));
        assertTrue(Gui.app.isShowing() && BiddingContext.biddingPanel.canUndo());
        // Cancel returns true. No returns false and writes nothing. Yes returns false, saves, and
        // clears the undo state.
        assertEquals(Boolean.TRUE, prompt("Cancel"));
        assertEquals(Boolean.FALSE, prompt("No"));
        assertTrue(read(f).contains("strong") && BiddingContext.biddingPanel.canUndo());
        assertEquals(Boolean.FALSE, prompt("Yes"));
        assertFalse(read(f).contains("strong") || BiddingContext.biddingPanel.canUndo());
    }

    @Test
    public void importPutsChaptersAfterSelectedAndMacrosAtTop() throws Exception
    {
        // Renamed ids keep the imported nodes apart from the open ones.
        File imp = file(BBN.replace("M1", "M2").replace("c1", "i1").replace("c2", "i2"));
        try
        {
            // With no document, Import only reports "No document". The finally block reopens one
            // so that later steps have a document even if the check fails.
            BiddingContext.xml = null;
            assertEquals("No document", Gui.answer(Gui.item("File", "Import")::doClick, "OK"));
        }
        finally
        {
            Gui.open(BBN);
        }
        assertEquals("No chapter selected", pickAndAnswer("Import", imp));
        select(Gui.element("chapter"));
        Gui.pick(Gui.item("File", "Import")::doClick, imp);
        List<String> ids = new ArrayList<>();
        for (int i = 0; Gui.element("chapter", i) != null; i++)
            ids.add(Gui.element("chapter", i).getAttribute("id"));
        // Imported chapters go right after the selected c1 and before c2.
        assertEquals("[c1, i1, i2, c2]", ids.toString());
        // The imported macro lands after M1 as a direct child of the root.
        assertEquals("M2", Gui.element("macro", 1).getAttribute("id"));
        assertEquals(BiddingContext.xml.getRoot(), Gui.element("macro", 1).getParentNode());
    }

    @Test
    public void trialModeRefusesEditsAndExportUntilNew() throws Exception
    {
        Gui.start();
        String contested = "<BridgeBiddingNotation version=\"1.0\"><chapter id=\"c\"><turn><call><bid val=\"1C\"/></call>"
            + "<turn>X</turn></turn></chapter></BridgeBiddingNotation>";
        // Three contested forms, an opponents' pass, a double and a redouble; opening each one
        // shows the registration message.
        for (String call : new String[] {"<call opp=\"them\"><pass/></call>", "<call><dbl/></call>", "<call><rdb/></call>"})
        {
            String xml = contested.replace("X", call);
            File f = file(xml);
            Gui.edt(() -> { if (BiddingContext.xml != null) BiddingContext.biddingPanel.reload(); });
            assertEquals(xml, REGISTER, Gui.answer(() -> Gui.app.openPath(f.getPath()), "OK"));
        }
        Point call = select(Gui.element("call"));
        // Cut, Insert Call After and a double click on the call are each refused, and so is
        // Export, which uses its own message.
        assertEquals(REGISTER, Gui.answer(Gui.item("Edit", "Cut")::doClick, "OK"));
        assertEquals(REGISTER, Gui.answer(Gui.item("Insert", "Call", "After")::doClick, "OK"));
        assertEquals(REGISTER, Gui.answer(() -> press(call, 2), "OK"));
        assertEquals("Please, register to export contested bidding",
            Gui.answer(Gui.item("File", "Export", "Text")::doClick, "OK"));
        // No refused action left an undo step.
        assertFalse(BiddingContext.biddingPanel.canUndo());
        assertEquals(null, Gui.run(Gui.item("File", "New")::doClick));
        // New leaves trial mode.
        assertFalse(BiddingContext.conventions.trialMode);
    }

    // ---- helpers ----

    private static List<String> recentItems(JMenuItem recent)
    {
        List<String> list = new ArrayList<>();
        // Reads the text of each item in the Recent submenu's popup in menu order.
        for (MenuElement m : ((JMenu) recent).getPopupMenu().getSubElements())
            list.add(((JMenuItem) m).getText());
        return list;
    }

    /** Picks the file for the File menu item and answers the message that follows. */
    private static String pickAndAnswer(String fileItem, File f) throws Exception
    {
        Gui.pick(Gui.item("File", fileItem)::doClick, f);
        // Gui.waitDialog(null) is given null, so no title is required of the message dialog.
        Window w = Gui.waitDialog(null);
        String text = Gui.message(w);
        Gui.click(w, "OK");
        return text;
    }

    /** Answers the save prompt with the button; returns promptSaveChanges' result (true cancels). */
    private static Boolean prompt(String button) throws Exception
    {
        // A one-element array lets the lambda hand back the result.
        Boolean[] result = new Boolean[1];
        assertEquals("Save changes", Gui.answer(() -> result[0] = Gui.app.promptSaveChanges(), button));
        Gui.edt(() -> { });  // waits until promptSaveChanges has returned
        return result[0];
    }

    /** Selects the meaning text "strong" by a click and deletes it with the Delete key. */
    private static void deleteStrong() throws Exception
    {
        select(Gui.element("general", 1));
        // keyPressed is called directly on the panel with Delete, which removes the node selected
        // by the click.
        Gui.edt(() -> BiddingContext.callPanel.keyPressed(new KeyEvent(BiddingContext.callPanel,
            KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED)));
    }

    /** Clicks over the drawn grid until the node's cell is hit; returns that point. */
    private static Point select(Node node) throws Exception
    {
        Point[] hit = new Point[1];
        Gui.edt(() -> {
            Dimension d = BiddingContext.callPanel.getPreferredSize();
            // Scans from (2,2) in steps of 8 px across and 4 px down. The scan is limited to the
            // panel's preferred size and at most 2000 px each way, and it stops at the first point
            // whose press selects the node.
            for (int y = 2; y < Math.min(d.height, 2000) && hit[0] == null; y += 4)
                for (int x = 2; x < Math.min(d.width, 2000) && hit[0] == null; x += 8)
                {
                    press(new Point(x, y), 1);
                    if (Gui.selected() == node)
                        hit[0] = new Point(x, y);
                }
        });
        assertNotNull("no cell for " + node.getNodeName(), hit[0]);
        return hit[0];
    }

    private static void press(Point p, int clicks)
    {
        DocumentPanel panel = BiddingContext.callPanel;
        // clicks is the click count carried by the event, 1 for a single press and 2 for a double
        // click; the event uses the left button.
        panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
            InputEvent.BUTTON1_DOWN_MASK, p.x, p.y, clicks, false, MouseEvent.BUTTON1));
    }

    private static File file(String content) throws Exception
    {
        File f = File.createTempFile("file", ".bbn", Gui.scratch());
        // Content is written as ISO-8859-1, the same charset read uses.
        Files.write(f.toPath(), content.getBytes("ISO-8859-1"));
        return f;
    }

    private static String read(File f) throws Exception
    {
        return new String(Files.readAllBytes(f.toPath()), "ISO-8859-1");
    }
}
