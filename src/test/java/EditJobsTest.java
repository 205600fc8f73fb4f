/*
 * Drives the program through its menu items, keys and mouse events on the small document from
 * EditJobs, then checks the resulting DOM by counting elements and fetching them by tag and index.
 * Each test starts with Gui.open, and the assertions read element indexes after the edits before
 * them, because inserts and removals shift later indexes. changed() is true while an undo is
 * available. Warnings are read and dismissed through ok(), and a refusal is checked by its
 * message.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JPopupMenu;
import javax.swing.JViewport;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Edit jobs (Undo, Redo, Cut, Copy, Paste, Replace, Delete, Show / Hide), selecting by click,
 * Ctrl+End and the popups, run through the program's menus, keys and mouse; then the rules they
 * rest on.
 */
public class EditJobsTest extends EditJobs
{
    @Test
    public void undoRedoOverSeveralEditsAndRedoKeepsTheFileChanged() throws Exception
    {
        Gui.open(XML);
        menu("File", "Save");
        click(el("hcp", 1), 0, 1);
        key(KeyEvent.VK_DELETE, 0);
        // Ctrl lifts the selection from the pass call to its turn, so Cut removes the whole turn
        // and the 4 turns become 3.
        click(el("call", 2), CTRL, 1);
        menu("Edit", "Cut");
        assertEquals(1, count("hcp"));
        assertEquals(3, count("turn"));
        menu("Edit", "Undo");
        assertEquals(4, count("turn"));
        menu("Edit", "Undo");
        assertEquals(2, count("hcp"));
        // Two undos reach the opened state, where nothing is left to undo.
        assertFalse(changed());
        menu("Edit", "Redo");
        assertEquals(1, count("hcp"));
        assertEquals(4, count("turn"));
        assertTrue(changed());
        // The second Redo redoes the cut (4 to 3 turns); the third finds nothing left to redo and
        // leaves the 3 turns as they are.
        menu("Edit", "Redo");
        menu("Edit", "Redo");
        assertEquals(3, count("turn"));
        assertTrue(changed());
    }

    @Test
    public void anEditAfterUndoingToTheStartIsUndoneByOneUndo() throws Exception
    {
        Gui.open(XML);
        click(el("hcp", 1), 0, 1);
        key(KeyEvent.VK_DELETE, 0);
        menu("Edit", "Undo");
        assertFalse(changed());
        click(el("general", 1), 0, 1);
        key(KeyEvent.VK_DELETE, 0);
        // The new delete dropped the undone history, so one undo restores all 5 general elements
        // and leaves nothing to undo.
        menu("Edit", "Undo");
        assertEquals(5, count("general"));
        assertFalse(changed());
    }

    @Test
    public void cutThenPasteBeforeAfterAndChild() throws Exception
    {
        Gui.open(XML);
        // Ctrl-click selects the 1D turn; once it is cut, 3 turns remain and the second call is
        // the pass call.
        click(el("call", 1), CTRL, 1);
        menu("Edit", "Cut");
        Node passCall = el("call", 1), pass = passCall.getParentNode();
        // The clipboard survives each paste, so the one cut turn is pasted three times around the
        // pass turn: 3 + 3 = 6 turns.
        for (String paste : new String[] {"Paste Before", "Paste After", "Paste Child"})
        {
            click(passCall, 0, 1);
            menu("Edit", paste);
        }
        Node[] turns = {pass.getPreviousSibling(), pass.getNextSibling(), pass.getLastChild()};
        for (Node turn : turns)
            assertEquals("1D", ((Element) turn.getFirstChild().getFirstChild()).getAttribute("val"));
        assertEquals(6, count("turn"));
    }

    @Test
    public void copyPasteOnMacroChapterCallMeaningAndCondition() throws Exception
    {
        Gui.open(XML);
        click(el("macro", 0), 0, 1);
        menu("Edit", "Copy");
        menu("Edit", "Paste After");
        // The pasted macro keeps the copied id M1.
        assertEquals("M1", el("macro", 1).getAttribute("id"));
        click(el("chapter", 1), 0, 1);
        menu("Edit", "Copy");
        menu("Edit", "Paste After");
        assertEquals("Two", el("chapter", 2).getFirstChild().getTextContent());
        // A call pasted after the pass call becomes the fourth call, ahead of the original 1H.
        click(el("call", 3), 0, 1);
        menu("Edit", "Copy");
        click(el("call", 2), 0, 1);
        menu("Edit", "Paste After");
        assertEquals("1H", ((Element) el("call", 3).getFirstChild()).getAttribute("val"));
        click(el("hcp", 1), 0, 1);
        menu("Edit", "Copy");
        click(el("general", 2), 0, 1);
        menu("Edit", "Paste Before");
        assertEquals("hcp", el("general", 2).getPreviousSibling().getNodeName());
        // Ctrl lifts from the hcp to its meaning, so the pass turn ends up holding two meaning
        // elements.
        click(el("hcp", 1), CTRL, 1);
        menu("Edit", "Copy");
        click(el("call", 2), 0, 1);
        menu("Edit", "Paste Before");
        assertEquals(2, ((Element) el("call", 2).getParentNode()).getElementsByTagName("meaning").getLength());
    }

    @Test
    public void replaceAndItsRefusals() throws Exception
    {
        Gui.open(XML);
        // With an empty clipboard, Replace and the paste items refuse with a warning.
        assertEquals("Nothing to be copied", ok(menu("Edit", "Replace")));
        assertEquals("Nothing to be copied", ok(menu("Edit", "Paste After")));
        click(el("call", 0), 0, 1);
        menu("Edit", "Copy");
        click(el("call", 1), 0, 1);
        menu("Edit", "Replace");
        assertEquals("1C", ((Element) el("call", 1).getFirstChild()).getAttribute("val"));
        // With the selection cleared, Replace, paste and Insert refuse with a different message
        // even though the clipboard is filled.
        Gui.edt(BiddingContext::clearCurrentNode);
        assertEquals("No cell selected", ok(menu("Edit", "Replace")));
        assertEquals("No cell selected", ok(menu("Edit", "Paste Before")));
        assertEquals("No cell selected", ok(menu("Insert", "Call", "After")));
    }

    @Test
    public void deleteKeyRemovesTheSelectedCell() throws Exception
    {
        Gui.open(XML);
        click(el("hcp", 1), 0, 1);
        key(KeyEvent.VK_DELETE, 0);
        // The selection moves to the general that followed the deleted hcp in the same meaning.
        assertEquals(1, count("hcp"));
        assertSame(el("general", 1), Gui.selected());
        assertTrue(changed());
    }

    @Test
    public void showAndHideChapterFromMenuAndPopupSlot() throws Exception
    {
        Gui.open(XML);
        click(el("macro", 0), 0, 1);
        // Hide acts only on a chapter; with a macro selected it just warns.
        assertEquals("No chapter selected", ok(menu("Edit", "Hide")));
        click(el("chapter", 0), 0, 1);
        menu("Edit", "Hide");
        assertEquals("no", el("chapter", 0).getAttribute("show"));
        // The popup of a hidden chapter offers Show but not Hide, and the reverse once the chapter
        // is shown.
        JPopupMenu p = popup(el("chapter", 0));
        assertNull(Gui.item(p, "Hide"));
        Gui.run(Gui.item(p, "Show")::doClick);
        // Show removes the show attribute rather than giving it another value.
        assertFalse(el("chapter", 0).hasAttribute("show"));
        p = popup(el("chapter", 0));
        assertNull(Gui.item(p, "Show"));
        Gui.run(Gui.item(p, "Hide")::doClick);
        assertEquals("no", el("chapter", 0).getAttribute("show"));
        menu("Edit", "Show");
        assertFalse(el("chapter", 0).hasAttribute("show"));
    }

    @Test
    public void clickSelectsAndCtrlOrShiftLiftsTheSelection() throws Exception
    {
        Gui.open(XML);
        click(el("call", 0), 0, 1);
        assertSame(el("call", 0), Gui.selected());
        // Ctrl lifts the selection from the call to its turn without deep-marking it; Shift then
        // keeps the turn selected and marks the nested 1D turn.
        click(el("call", 0), CTRL, 1);
        assertSame(el("turn", 0), Gui.selected());
        assertFalse(el("turn", 0).hasAttribute(StyleTables.deepMarker));
        click(el("call", 0), SHIFT, 1);
        assertSame(el("turn", 0), Gui.selected());
        assertTrue(el("turn", 1).hasAttribute(StyleTables.deepMarker));
        click(el("hcp", 1), 0, 1);
        assertSame(el("hcp", 1), Gui.selected());
        click(el("hcp", 1), CTRL, 1);
        assertSame(el("meaning", 1), Gui.selected());
        click(el("macro", 0), SHIFT, 1);
        assertTrue(el("hcp", 0).hasAttribute(StyleTables.deepMarker));
    }

    @Test
    public void ctrlEndScrollsToTheEndOfTheDocument() throws Exception
    {
        StringBuilder b = new StringBuilder("<BridgeBiddingNotation version=\"1.0\"><chapter>");
        for (int i = 0; i < 60; i++)
            b.append("<turn><call><pass/></call><description>d</description><meaning><general>g</general></meaning></turn>");
        Gui.open(b + "</chapter></BridgeBiddingNotation>");
        JViewport port = BiddingContext.scrollPane.getViewport();
        assertEquals(0, port.getViewPosition().y);
        // End alone does not scroll; only Ctrl+End moves the view so that its bottom edge meets
        // the bottom of the 60-turn document.
        key(KeyEvent.VK_END, 0);
        assertEquals(0, port.getViewPosition().y);
        key(KeyEvent.VK_END, InputEvent.CTRL_DOWN_MASK);
        assertTrue(port.getViewPosition().y > 0);
        assertEquals(port.getViewSize().height, port.getViewPosition().y + port.getExtentSize().height);
    }

    @Test
    public void rightClickOffersTheMenuOfTheCellsGroup() throws Exception
    {
        Gui.open(XML);
        JPopupMenu p = popup(el("macro", 0));
        assertEquals("Macro :", p.getLabel());
        Window w = Gui.run(Gui.item(p, "Insert After")::doClick);
        assertEquals("Macro", title(w));
        Gui.click(w, "CANCEL");
        p = popup(el("hcp", 1));
        assertEquals("Condition :", p.getLabel());
        w = Gui.run(Gui.item(p, "hcp")::doClick);
        assertEquals("Hcp", title(w));
        Gui.click(w, "CANCEL");
        assertEquals("Call :", popup(el("call", 0)).getLabel());
        // Closes the call popup opened just above, since it is left showing.
        Gui.edt(() -> BiddingContext.callPopup.setVisible(false));
    }

    @Test
    public void contestedFileOpenedUnregisteredRefusesDoubleClickAndEnter() throws Exception
    {
        Gui.open(XML);
        java.io.File f = java.io.File.createTempFile("contested", ".bbn", Gui.scratch());
        // Replacing the pass with a double gives the file an opponents' call; opening it
        // unregistered warns, and then double-click and Enter are refused with the same message.
        java.nio.file.Files.write(f.toPath(), XML.replace("<pass/>", "<dbl/>").getBytes("ISO-8859-1"));
        assertEquals("Please, register to edit contested bidding",
                     Gui.answer(() -> Gui.app.openPath(f.getPath()), "OK"));
        String refused = "Please, register to edit contested bidding";
        assertEquals(refused, ok(click(el("call", 0), 0, 2)));
        assertEquals(refused, ok(key(KeyEvent.VK_ENTER, 0)));
        assertFalse(changed());
    }

    @Test
    public void deleteRepairsTheParentsStructure() throws Exception
    {
        Gui.open(XML);
        // Deleting a turn's description leaves a description in place under the turn.
        click(el("description", 0), 0, 1);
        key(KeyEvent.VK_DELETE, 0);
        assertEquals("turn", Gui.selected().getParentNode().getNodeName());
        assertEquals("description", Gui.selected().getNodeName());
        click(el("hcp", 0), CTRL, 1);
        key(KeyEvent.VK_DELETE, 0);
        // Deleting the macro's meaning leaves a meaning as its first child, and no call is added.
        assertEquals("meaning", el("macro", 0).getFirstChild().getNodeName());
        assertEquals(0, el("macro", 0).getElementsByTagName("call").getLength());
        click(el("general", 2), CTRL, 1);
        key(KeyEvent.VK_DELETE, 0);
        // A turn keeps its meaning: deleting the 1D turn's meaning leaves a meaning there, still
        // selected.
        assertSame(el("meaning", 2), Gui.selected());
        assertEquals("1D", ((Element) el("meaning", 2).getParentNode().getFirstChild().getFirstChild()).getAttribute("val"));
        click(el("general", 2), 0, 1);
        key(KeyEvent.VK_DELETE, 0);
        // Deleting the only general leaves a general in the same meaning.
        assertSame(el("general", 2), Gui.selected());
        assertEquals(el("meaning", 2), el("general", 2).getParentNode());
        click(el("call", 0), 0, 1);
        key(KeyEvent.VK_DELETE, 0);
        // Deleting the 1C call removes its whole turn, including the nested 1D turn, so the 4
        // turns drop to 2.
        assertEquals(2, count("turn"));
        assertSame(el("call", 0), Gui.selected());
    }

    @Test
    public void replaceTakesOnlyTheSameKind() throws Exception
    {
        Gui.open(XML);
        click(el("hcp", 1), 0, 1);
        menu("Edit", "Copy");
        click(el("call", 0), 0, 1);
        // A condition cannot replace a call, but it can replace another condition (a general by an
        // hcp).
        assertEquals("Differing nodes can not be replaced", ok(menu("Edit", "Replace")));
        click(el("general", 2), 0, 1);
        menu("Edit", "Replace");
        assertEquals("hcp", el("meaning", 2).getFirstChild().getNodeName());
        click(el("call", 3), 0, 1);
        menu("Edit", "Copy");
        click(el("call", 2), CTRL, 1);
        // A call copied onto a turn replaces only the call, so description P stays; a copied turn
        // put onto a call replaces the whole turn and brings description Neg.
        menu("Edit", "Replace");
        assertEquals("1H", ((Element) el("call", 2).getFirstChild()).getAttribute("val"));
        assertEquals("P", el("description", 2).getTextContent());
        click(el("call", 1), CTRL, 1);
        menu("Edit", "Copy");
        click(el("call", 3), 0, 1);
        menu("Edit", "Replace");
        assertEquals("Neg", el("description", 3).getTextContent());
    }

    @Test
    public void plainCopiesAreShallowAndShiftMarkedCopiesDeep() throws Exception
    {
        Gui.open(XML);
        Element macro = el("macro", 0), c1 = el("chapter", 0), c2 = el("chapter", 1), oneClub = el("call", 0);
        for (int modifiers : new int[] {0, SHIFT})
        {
            click(macro, modifiers, 1);
            menu("Edit", "Copy");
            // Each pass pastes right after the same macro, right after c2 and right before the 1C
            // turn, so the Shift copies of the second pass sit nearer and push the plain copies
            // one place on: macro 1 is deep, macro 2 plain, chapter 2 deep, chapter 3 plain.
            menu("Edit", "Paste After");
            click(c1, modifiers, 1);
            menu("Edit", "Copy");
            click(c2, 0, 1);
            menu("Edit", "Paste After");
            click(oneClub, modifiers | CTRL, 1);
            menu("Edit", "Copy");
            click(oneClub, 0, 1);
            menu("Edit", "Paste Before");
        }
        // Plain copies drop the children (no hcp, no turns, header kept); deep copies keep them,
        // and the deep chapter also holds the turn pasted before 1C in the first pass, 4 turns in
        // all.
        assertEquals(1, el("macro", 1).getElementsByTagName("hcp").getLength());
        assertEquals(0, el("macro", 2).getElementsByTagName("hcp").getLength());
        assertEquals(4, el("chapter", 2).getElementsByTagName("turn").getLength());
        assertEquals("Head", el("chapter", 3).getFirstChild().getTextContent());
        assertEquals(0, el("chapter", 3).getElementsByTagName("turn").getLength());
        Element deep = (Element) oneClub.getParentNode().getPreviousSibling();
        assertEquals(1, deep.getElementsByTagName("turn").getLength());
        assertEquals(0, ((Element) deep.getPreviousSibling()).getElementsByTagName("turn").getLength());
    }

    @Test
    public void undoGoesBackNineEditsAtMost() throws Exception
    {
        Gui.open(XML);
        click(el("hcp", 1), 0, 1);
        menu("Edit", "Copy");
        // 2 + 12 pastes give 14 hcp; 12 undos take back only 9, leaving 5 and still changed; 12
        // redos restore all 14.
        for (int i = 0; i < 12; i++)
            menu("Edit", "Paste After");
        assertEquals(14, count("hcp"));
        for (int i = 0; i < 12; i++)
            menu("Edit", "Undo");
        assertEquals(5, count("hcp"));
        assertTrue(changed());
        for (int i = 0; i < 12; i++)
            menu("Edit", "Redo");
        assertEquals(14, count("hcp"));
    }
}
