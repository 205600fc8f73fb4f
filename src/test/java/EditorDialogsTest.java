/*
 * Drives the node edit dialogs end to end on a small in-memory bidding document. Each test opens
 * the XML with Gui.open, selects a node, presses Enter on the document panel to get that node's
 * dialog, changes widgets on the Swing event thread through Gui.edt, and closes the dialog with
 * OK, Enter, Cancel, Escape or the close box. It then reads the DOM back through Gui.element.
 * Widgets are located by type and position (field, tabs, Gui.all) or by the title of a bordered
 * panel (titled). Every index therefore depends on the order in which a dialog adds its
 * components.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The node edit dialogs (ResultDialog around each editor, as BiddingEditor builds them): each
 * editor family loads a node, takes a change and writes it on OK; Cancel leaves the document as
 * it was.
 */
public class EditorDialogsTest
{
    /**
     * Fixture with two macros M1 and M2 and a chapter ch1 holding one call c1. The call's meaning
     * holds one element of each condition kind the tests edit. A second chapter ch2 with show="no"
     * is the target of the goto, so Gui.element("chapter", 1) is ch2.
     */
    private static final String XML = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n"
        + "<BridgeBiddingNotation version=\"1.0\">"
        + "<configuration nrColumnsUncontested=\"4\" nrColumnsContested=\"5\"/>"
        + "<macro id=\"M1\"><meaning><general>bal</general></meaning></macro>"
        + "<macro id=\"M2\"><meaning><general>unbal</general></meaning></macro>"
        + "<chapter id=\"ch1\"><header>Head</header><text>Some text</text>"
        + "<turn><call id=\"c1\"><bid id=\"b1\" val=\"1C\"/></call>"
        + "<description forcing=\"round\">Strong club</description>"
        + "<meaning><vulnerable us=\"yes\"/><hcp min=\"16\" max=\"40\"/>"
        + "<distribution><suit_1 value=\"5\"/><suit_2 value=\"4\"/><suit_3 value=\"2\"/><suit_4 value=\"2\"/></distribution>"
        + "<set><nrCards num=\"2\"/><suit val=\"S\"/></set><aces num=\"1\"/>"
        + "<stopper val=\"S\"/><control val=\"H\"/><trump val=\"D\"/>"
        + "<brackets relation=\"and\"><hcp num=\"10\"/></brackets>"
        + "<invoke macro=\"M1\"/><goto chapterRef=\"ch2\"/><general>any</general></meaning></turn>"
        + "<footer>Foot</footer></chapter>"
        + "<chapter id=\"ch2\" show=\"no\"><turn><call><pass/></call><meaning><general>x</general></meaning></turn></chapter>"
        + "</BridgeBiddingNotation>";

    @Test
    public void idAndTextEditorsWriteTheirText() throws Exception
    {
        Gui.open(XML);
        // The first macro element is M1, and its editor shows the id in text field 0.
        Window w = enter(Gui.element("macro"));
        assertEquals("M1", field(w, 0).getText());
        Gui.edt(() -> field(w, 0).setText("M9"));
        Gui.click(w, "OK");
        Window h = enter(Gui.element("header"));
        assertEquals("Head", field(h, 0).getText());
        Gui.edt(() -> field(h, 0).setText("Openings"));
        Gui.click(h, "OK");
        Window t = enter(Gui.element("text"));
        JTextArea area = Gui.find(t, JTextArea.class, null);
        assertEquals("Some text", area.getText());
        Gui.edt(() -> area.setText("Other text"));
        Gui.click(t, "OK");
        // The three results are checked only after all dialogs have closed, so each OK must
        // already have written the DOM and not just its widget.
        assertEquals("M9", Gui.element("macro").getAttribute("id"));
        assertEquals("Openings", Gui.element("header").getTextContent());
        assertEquals("Other text", Gui.element("text").getTextContent());
    }

    @Test
    public void chapterEditorWritesIdContestedColumnsAndKeepsShow() throws Exception
    {
        File f = Gui.open(XML);
        // ch2 carries show="no", which the editor must leave in place while it writes the other
        // attributes.
        Window w = enter(Gui.element("chapter", 1));
        assertEquals("ch2", field(w, 0).getText());
        // Ticking Contested and Nr columns makes the editor write both attributes; field 1 carries
        // the column count.
        Gui.edt(() -> {
            field(w, 0).setText("hidden");
            Gui.find(w, JCheckBox.class, "Contested").doClick();
            Gui.find(w, JCheckBox.class, "Nr columns").doClick();
            field(w, 1).setText("3");
        });
        Gui.click(w, "OK");
        Element ch = Gui.element("chapter", 1);
        // The expected "hidden yes 3 no" traces to: id from field 0, contested written as yes,
        // nrColumns from field 1, and show kept from the source.
        assertEquals("hidden yes 3 no", ch.getAttribute("id") + " " + ch.getAttribute("contested") + " "
            + ch.getAttribute("nrColumns") + " " + ch.getAttribute("show"));
        // The opened file already has a path, so Save shows no chooser and Gui.run returns null
        // for the window.
        Window none = Gui.run(() -> Gui.item("File", "Save").doClick());
        assertNull(none);
        String saved = new String(Files.readAllBytes(f.toPath()), "ISO-8859-1");
        assertTrue(saved, saved.contains("id=\"hidden\"") && saved.contains("contested=\"yes\"")
            && saved.contains("nrColumns=\"3\""));
    }

    @Test
    public void configurationEditorWritesColumnCountsOnEnter() throws Exception
    {
        Gui.open(XML);
        // Entering on the root element opens the Configuration dialog, not a node editor.
        Window w = enter(BiddingContext.xml.getRoot());
        assertEquals("Configuration", ((JDialog) w).getTitle());
        // Field 1 holds the contested count (5) and field 0 the uncontested one (4).
        assertEquals("5", field(w, 1).getText());
        Gui.edt(() -> field(w, 1).setText("6"));
        // Enter is dispatched to the root pane, outside any field, and acts as OK; the unchanged
        // uncontested value must come back as 4.
        press(w, KeyEvent.VK_ENTER);
        assertEquals("6", Gui.element("configuration").getAttribute("nrColumnsContested"));
        assertEquals("4", Gui.element("configuration").getAttribute("nrColumnsUncontested"));
    }

    @Test
    public void callEditorTakesABidComparisonFromItsSubDialog() throws Exception
    {
        Gui.open(XML);
        // Summary writes summary="yes". Outer tab 2 holds the ChapterEditorPanel whose comparison
        // buttons open the bid sub-dialog.
        Window w = enter(Gui.element("call"));
        Gui.edt(() -> {
            Gui.find(w, JCheckBox.class, "Summary").doClick();
            tabs(w, 0).setSelectedIndex(2);
        });
        ChapterEditorPanel list = Gui.find(w, ChapterEditorPanel.class, null);
        Window sub = Gui.run(() -> Gui.find(list, AbstractButton.class, ">=").doClick());
        assertEquals("Select bid", ((JDialog) sub).getTitle());
        Gui.edt(() -> {
            // Tab 1 of the sub-dialog and its button "3" choose the level for the comparison.
            tabs(sub, 0).setSelectedIndex(1);
            Gui.find(sub, AbstractButton.class, "3").doClick();
        });
        Gui.click(sub, "OK");
        Gui.click(w, "OK");
        Element bid = Gui.element("bid");
        Element ge = Gui.element("GE");
        assertEquals("yes", Gui.element("call").getAttribute("summary"));
        // The val="1C" form is replaced: the bid loses val and gains a GE child with level 3,
        // while denomVal keeps C from the old 1C.
        assertFalse(bid.hasAttribute("val"));
        assertEquals("b1 3 C", bid.getAttribute("id") + " " + ge.getAttribute("level") + " " + ge.getAttribute("denomVal"));
    }

    @Test
    public void callEditorOpensOnABidWithAnEmptyLevel() throws Exception
    {
        // The bid is rewritten as explicit level and denom children, with an empty level, and the
        // editor must still open on it.
        Gui.open(XML.replace("<bid id=\"b1\" val=\"1C\"/>", "<bid id=\"b1\"><level/><denom val=\"C\"/></bid>"));
        Window w = enter(Gui.element("call"));
        assertEquals("Call", ((JDialog) w).getTitle());
        Gui.click(w, "CANCEL");
        // Cancel writes nothing, so the empty level stays without children.
        assertEquals(0, Gui.element("level").getChildNodes().getLength());
    }

    @Test
    public void denomComparisonSubDialogWritesValueAndCancelOrCloseDropsIt() throws Exception
    {
        Gui.open(XML);
        Window w = enter(Gui.element("call"));
        Gui.edt(() -> {
            // Outer tab 1, inner tab 1 shows the BidListPanel whose comparison buttons open the
            // denomination sub-dialog.
            tabs(w, 0).setSelectedIndex(1);
            tabs(w, 1).setSelectedIndex(1);
        });
        BidListPanel list = Gui.find(w, BidListPanel.class, null);
        Window sub = Gui.run(() -> Gui.find(list, AbstractButton.class, "<=").doClick());
        assertEquals("Select denomination", ((JDialog) sub).getTitle());
        // Leaving by Cancel here, and by the close box for "<" below, must add nothing to denom.
        Gui.click(sub, "CANCEL");
        Gui.run(() -> Gui.find(list, AbstractButton.class, "<").doClick());
        Gui.edt(() -> sub.dispatchEvent(new WindowEvent(sub, WindowEvent.WINDOW_CLOSING)));
        Gui.run(() -> Gui.find(list, AbstractButton.class, "!=").doClick());
        // Only the "!=" comparison with the third toggle (index 2) confirmed by OK is written,
        // giving the single NE child with val H.
        Gui.edt(() -> Gui.all(sub, ChoiceToggleButton.class).get(2).doClick());
        Gui.click(sub, "OK");
        Gui.click(w, "OK");
        Element denom = Gui.element("denom");
        assertEquals(1, denom.getChildNodes().getLength());
        assertEquals("NE", denom.getFirstChild().getNodeName());
        assertEquals("H", ((Element) denom.getFirstChild()).getAttribute("val"));
        // Converting from the val form leaves the level as the text "1".
        assertEquals("1", Gui.element("level").getTextContent());
    }

    @Test
    public void descriptionEditorWritesTextForcingAndCategory() throws Exception
    {
        Gui.open(XML);
        Window w = enter(Gui.element("description"));
        JTextArea area = Gui.find(w, JTextArea.class, null);
        List<JComboBox> combos = Gui.all(w, JComboBox.class);
        assertEquals("Strong club", area.getText());
        // forcing="round" loads as the first combo's "forcing one round".
        assertEquals("forcing one round", combos.get(0).getSelectedItem());
        Gui.edt(() -> {
            area.setText("Precision");
            // Index 3 of the forcing combo is written as forcing="game". The Category box enables
            // the second combo, whose index 2 is written as "natural".
            combos.get(0).setSelectedIndex(3);
            Gui.find(w, JCheckBox.class, "Category").doClick();
            combos.get(1).setSelectedIndex(2);
        });
        Gui.click(w, "OK");
        Element d = Gui.element("description");
        assertEquals("Precision game natural", d.getTextContent() + " " + d.getAttribute("forcing") + " " + d.getAttribute("category"));
    }

    @Test
    public void countEditorsWriteRangeOwnershipAndTotal() throws Exception
    {
        Gui.open(XML);
        Window w = enter(Gui.element("hcp"));
        // Inside the "Number of hcp" panel, field 1 shows min (16) and field 2 shows max.
        assertEquals("16", field(titled(w, "Number of hcp"), 1).getText());
        Gui.edt(() -> {
            field(titled(w, "Number of hcp"), 2).setText("18");
            // Ticking Owner and picking combo index 1 writes owner="partner".
            Gui.find(w, JCheckBox.class, "Owner").doClick();
            Gui.all(w, JComboBox.class).get(0).setSelectedIndex(1);
        });
        Gui.click(w, "OK");
        assertEquals("16 18 partner", Gui.element("hcp").getAttribute("min") + " "
            + Gui.element("hcp").getAttribute("max") + " " + Gui.element("hcp").getAttribute("owner"));
        Window a = enter(Gui.element("aces"));
        Gui.edt(() -> {
            // With Total ticked, field 0 sets total=4 and num keeps its old value 1.
            Gui.find(a, JCheckBox.class, "Total").doClick();
            field(a, 0).setText("4");
        });
        Gui.click(a, "OK");
        assertEquals("4 1", Gui.element("aces").getAttribute("total") + " " + Gui.element("aces").getAttribute("num"));
    }

    @Test
    public void distributionEditorShowsTheTabReadAndWritesOnlyTheSelectedOne() throws Exception
    {
        Gui.open(XML);
        Window w = enter(Gui.element("distribution"));
        JTabbedPane tabs = tabs(w, 0);
        // The source uses suit_1..suit_4, so the dialog opens on tab 1; combo 5 shows the first of
        // those values, 5.
        assertEquals(1, tabs.getSelectedIndex());
        List<JComboBox> combos = Gui.all(w, JComboBox.class);
        assertEquals("5", combos.get(5).getSelectedItem());
        Gui.edt(() -> {
            // Switching to tab 0 makes that tab the one written. Its children replace the suit_N
            // elements, and untouched suits are written as x.
            tabs.setSelectedIndex(0);
            combos.get(1).setSelectedItem("6");
        });
        Gui.click(w, "OK");
        Element d = Gui.element("distribution");
        StringBuilder s = new StringBuilder();
        for (Node c = d.getFirstChild(); c != null; c = c.getNextSibling())
            s.append(c.getNodeName()).append('=').append(((Element) c).getAttribute("value")).append(' ');
        assertEquals("spades=6 hearts=x diamonds=x clubs=x ", s.toString());
    }

    @Test
    public void setEditorWritesItsHcpChild() throws Exception
    {
        Gui.open(XML);
        Window w = enter(Gui.element("set"));
        // The cards count 2 shows in field 0 of the "Number of cards" panel.
        assertEquals("2", field(titled(w, "Number of cards"), 0).getText());
        Gui.edt(() -> {
            // Ticking Hcp adds an hcp child with num 3. The suit child S stays, and no cards
            // element is created.
            Gui.find(w, JCheckBox.class, "Hcp").doClick();
            field(titled(w, "Number of hcp"), 0).setText("3");
        });
        Gui.click(w, "OK");
        Element set = Gui.element("set");
        assertEquals("3", ((Element) set.getElementsByTagName("hcp").item(0)).getAttribute("num"));
        assertEquals("S", ((Element) set.getElementsByTagName("suit").item(0)).getAttribute("val"));
        assertEquals(0, set.getElementsByTagName("cards").getLength());
    }

    @Test
    public void controlEditorsWriteSuitReferenceOwnershipAndType() throws Exception
    {
        Gui.open(XML);
        Window s = enter(Gui.element("stopper"));
        // Toggle 3 is preselected for val="S".
        assertTrue(Gui.all(s, ChoiceToggleButton.class).get(3).isSelected());
        Gui.edt(() -> {
            // Clicking toggle 2 adds a suit to the selection, so val becomes "H S"; ticking Owner
            // writes owner="me".
            Gui.all(s, ChoiceToggleButton.class).get(2).doClick();
            Gui.find(s, JCheckBox.class, "Owner").doClick();
        });
        Gui.click(s, "OK");
        assertEquals("H S me", Gui.element("stopper").getAttribute("val") + " " + Gui.element("stopper").getAttribute("owner"));
        Window c = enter(Gui.element("control"));
        // Ticking Type writes type="1st" and leaves val H.
        Gui.edt(() -> Gui.find(c, JCheckBox.class, "Type").doClick());
        Gui.click(c, "OK");
        assertEquals("H 1st", Gui.element("control").getAttribute("val") + " " + Gui.element("control").getAttribute("type"));
        Window t = enter(Gui.element("trump"));
        // The trump editor has no Owner box.
        assertNull(Gui.find(t, JCheckBox.class, "Owner"));
        // List index 1 refers to bid b1, so the editor writes bidRef and removes val.
        Gui.edt(() -> Gui.find(t, JList.class, null).setSelectedIndex(1));
        Gui.click(t, "OK");
        assertEquals("b1", Gui.element("trump").getAttribute("bidRef"));
        assertFalse(Gui.element("trump").hasAttribute("val"));
    }

    @Test
    public void bracketsVulnerableInvokeAndGotoEditorsWriteTheirChoice() throws Exception
    {
        Gui.open(XML);
        Window b = enter(Gui.element("brackets"));
        Gui.edt(() -> {
            // "or" changes relation, and Positive writes positive="yes".
            Gui.find(b, AbstractButton.class, "or").doClick();
            Gui.find(b, JCheckBox.class, "Positive").doClick();
        });
        Gui.click(b, "OK");
        assertEquals("or yes", Gui.element("brackets").getAttribute("relation") + " " + Gui.element("brackets").getAttribute("positive"));
        Window v = enter(Gui.element("vulnerable"));
        // The second radio button writes us="no".
        Gui.edt(() -> Gui.all(v, JRadioButton.class).get(1).doClick());
        Gui.click(v, "OK");
        assertEquals("no", Gui.element("vulnerable").getAttribute("us"));
        Window i = enter(Gui.element("invoke"));
        JList macros = Gui.find(i, JList.class, null);
        // M1 preselects at index 1, so index 2 is M2.
        assertEquals(1, macros.getSelectedIndex());
        Gui.edt(() -> macros.setSelectedIndex(2));
        Gui.click(i, "OK");
        assertEquals("M2", Gui.element("invoke").getAttribute("macro"));
        Window g = enter(Gui.element("goto"));
        JList targets = Gui.find(g, JList.class, null);
        // The goto list preselects the entry ending in ch2 from chapterRef; index 1 points to call
        // c1, so callRef replaces chapterRef.
        assertTrue(String.valueOf(targets.getSelectedValue()).endsWith("ch2"));
        Gui.edt(() -> targets.setSelectedIndex(1));
        Gui.click(g, "OK");
        assertEquals("c1", Gui.element("goto").getAttribute("callRef"));
        assertFalse(Gui.element("goto").hasAttribute("chapterRef"));
    }

    @Test
    public void cancelEscapeAndClosingLeaveTheDocumentAsItWas() throws Exception
    {
        Gui.open(XML);
        Window w = enter(Gui.element("call"));
        Gui.edt(() -> tabs(w, 0).setSelectedIndex(2));
        ChapterEditorPanel list = Gui.find(w, ChapterEditorPanel.class, null);
        Window sub = Gui.run(() -> Gui.find(list, AbstractButton.class, "==").doClick());
        // The sub-dialog's OK alone changes nothing, because only the call editor's OK writes the
        // bid; after Cancel the bid keeps val 1C and has no children.
        Gui.click(sub, "OK");
        Gui.click(w, "CANCEL");
        assertEquals("1C", Gui.element("bid").getAttribute("val"));
        assertEquals(0, Gui.element("bid").getChildNodes().getLength());
        Window e = enter(Gui.element("hcp"));
        Gui.edt(() -> field(titled(e, "Number of hcp"), 2).setText("19"));
        // Escape on the root pane, and the close box below, each drop the typed max.
        press(e, KeyEvent.VK_ESCAPE);
        Window c = enter(Gui.element("hcp"));
        Gui.edt(() -> field(titled(c, "Number of hcp"), 2).setText("20"));
        Gui.edt(() -> c.dispatchEvent(new WindowEvent(c, WindowEvent.WINDOW_CLOSING)));
        assertFalse(w.isShowing() || e.isShowing() || c.isShowing());
        // hcp must still read 16-40 and no undo step may exist, so none of the three exits
        // recorded an edit.
        assertEquals("16-40", Gui.element("hcp").getAttribute("min") + "-" + Gui.element("hcp").getAttribute("max"));
        assertFalse(BiddingContext.biddingPanel.canUndo());
    }

    /** Selects the node and presses Enter on the document panel; returns the dialog it opens. */
    private static Window enter(Node node) throws Exception
    {
        // The node is selected on the event thread before Enter is dispatched to the call panel.
        // Gui.run returns the dialog that the key press opens.
        Gui.edt(() -> BiddingContext.selectNode(node));
        DocumentPanel p = BiddingContext.callPanel;
        return Gui.run(() -> p.dispatchEvent(
            new KeyEvent(p, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n')));
    }

    /** Presses the key in the dialog, outside its fields. */
    private static void press(Window w, int code) throws Exception
    {
        JComponent root = ((JDialog) w).getRootPane();
        // Sending the key to the root pane keeps any text field from consuming it. A KEY_PRESSED
        // event carries CHAR_UNDEFINED for keys without a character.
        Gui.edt(() -> root.dispatchEvent(new KeyEvent(root, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED)));
    }

    private static JTextField field(Component c, int index)
    {
        // The index counts text fields in the order Gui.all lists them under c.
        return Gui.all(c, JTextField.class).get(index);
    }

    private static JTabbedPane tabs(Component c, int index)
    {
        return Gui.all(c, JTabbedPane.class).get(index);
    }

    /** The panel inside c whose titled border reads title. */
    private static JComponent titled(Component c, String title)
    {
        // Depth-first search that tests c itself before its children and returns the first match.
        // The title must match exactly.
        if (c instanceof JComponent && ((JComponent) c).getBorder() instanceof TitledBorder
                && title.equals(((TitledBorder) ((JComponent) c).getBorder()).getTitle()))
            return (JComponent) c;
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
            {
                JComponent found = titled(child, title);
                if (found != null)
                    return found;
            }
        // No component under c has that title.
        return null;
    }

}
