/*
 * Exports a document with one nested turn to html and plain text, and checks the text width set in
 * the Settings dialog. Each export picks a new scratch file through Gui.pick and reads it back as
 * ISO-8859-1. The text tests compare character offsets between lines to check column alignment and
 * wrapping.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;

import org.junit.Test;

/** File > Export > Html and Text and Extra > Settings. */
public class ExportTest
{
    /**
     * The 1D turn is nested in the 1C turn, so the deepest turn path has two calls. The macro
     * carries two conditions, which the text export joins.
     */
    private static final String XML = "<BridgeBiddingNotation>"
        + "<configuration nrColumnsUncontested=\"2\" nrColumnsContested=\"4\"/>"
        + "<macro id=\"strongmac\"><meaning><hcp min=\"16\"/><tricks min=\"6\"/></meaning></macro>"
        + "<chapter><header>Openings</header><text>Intro</text>"
        + "<turn><call><bid val=\"1C\"/></call><description>club strong</description>"
        + "<meaning><hcp min=\"16\"/></meaning>"
        + "<turn><call><bid val=\"1D\"/></call><description>negative</description>"
        + "<meaning><hcp max=\"7\"/></meaning></turn></turn>"
        + "<footer>End of club</footer></chapter></BridgeBiddingNotation>";

    @Test
    public void htmlExportHoldsEveryCellWithTitleAndStyles() throws Exception
    {
        Gui.open(XML);
        String html = export("Html");
        assertTrue(html.contains("<title>Bidding system by Unregistered BbnOrganiser user</title>"));
        // the call border has the colour the grid draws it in
        Color c = StyleTables.styleFor(101).borderColor;
        assertTrue(html.contains("td.st_call    { white-space: nowrap; margin: 0px; padding: 0px 2px; border: 2px solid rgb("
            + c.getRed() + ", " + c.getGreen() + ", " + c.getBlue() + "); }"));
        // one 80 px column per call of the deepest turn
        assertTrue(html.contains("<colgroup style=\"width: 80px;\" span=\"2\"/>"));
        // Calls appear as the level followed by an image whose alt is the suit letter. The macro
        // name is a description cell, hcp ranges read "16+ HCP" and "max 7 HCP", and header and
        // footer are numbered "1.".
        for (String cell : new String[] { "st_call\">1<img alt=\"C\"", "st_call\">1<img alt=\"D\"",
                "st_desc\">strongmac<", "st_desc\">club strong<", "st_desc\">negative<",
                "st_cond\">16+ HCP<", "st_cond\">max 7 HCP<", "st_chap\">1.  Openings<",
                "st_foot\">1.  End of club<", "Intro" })
            assertTrue(cell, html.contains(cell));
    }

    @Test
    public void textExportAlignsTheColumns() throws Exception
    {
        Gui.open(XML);
        // The text export ends lines with CRLF.
        List<String> lines = Arrays.asList(export("Text").split("\r\n"));
        String first = line(lines, "1C"), second = line(lines, "1D");
        // The response sits one column right of the opening, while description and condition start
        // at the same offset on both lines.
        assertTrue(first.indexOf("1C") < second.indexOf("1D"));
        assertEquals(first.indexOf("club strong"), second.indexOf("negative"));
        assertEquals(first.indexOf("16+ HCP"), second.indexOf("max 7 HCP"));
        assertTrue(line(lines, "strongmac").contains("16+ HCP and 6+ tricks"));
        // line throws when no line contains the text, so these calls are checks.
        line(lines, "Openings");
        line(lines, "Intro");
        line(lines, "End of club");
    }

    @Test
    public void textWidthFromSettingsReachesTheExport() throws Exception
    {
        Gui.open(XML.replace("Intro", "This chapter describes the club opening and the answers"));
        Window d = Gui.run(() -> Gui.item("Extra", "Settings").doClick());
        SettingsDialog settings = (SettingsDialog) d;
        // The config file is deleted after the dialog has opened, so its absence later shows that
        // the invalid width wrote nothing.
        config().delete();
        assertEquals(ConfigManager.getSetting("ExportTextNumber"), settings.textWidth.textField.getText());
        Gui.edt(() -> { settings.textWidth.setChecked(true); settings.textWidth.textField.setText("4x"); });
        // "4x" is refused with a message, and answer closes it.
        assertEquals("Invalid export width", answer(Gui.run(() -> Gui.find(d, AbstractButton.class, "OK").doClick())));
        assertFalse(config().exists());
        Gui.edt(() -> settings.textWidth.textField.setText("40"));
        Gui.click(d, "OK");
        assertTrue(new String(Files.readAllBytes(config().toPath()), "ISO-8859-1").contains("ExportTextNumber=40"));
        List<String> lines = Arrays.asList(export("Text").split("\r\n"));
        // At width 40 the chapter text splits after "opening". Each text line starts with one
        // space.
        assertTrue(lines.contains(" This chapter describes the club opening"));
        assertTrue(lines.contains(" and the answers"));
    }

    @Test
    public void textIsWrappedAtASpaceOrCutHard() throws Exception
    {
        Gui.open(XML.replace("Intro", "alpha beta gamma\nalphabet soup\nabcdefghijkl"));
        textWrap(true, "10");
        String text = export("Text");
        // space at the width, last space before it, no space at all
        assertTrue(text, text.contains(" alpha beta\r\n gamma\r\n alphabet\r\n soup\r\n abcdefghij\r\n kl\r\n"));
        textWrap(false, "10");
        // With wrapping off, a line longer than 10 stays whole.
        assertTrue(export("Text").contains(" alphabet soup\r\n"));
    }

    /** File > Export > type into a fresh file; returns what was written. */
    private static String export(String type) throws Exception
    {
        // A fresh scratch file receives each export, so no earlier output is read back.
        File out = File.createTempFile("export", ".out", Gui.scratch());
        Gui.pick(() -> Gui.item("File", "Export", type).doClick(), out);
        return new String(Files.readAllBytes(out.toPath()), "ISO-8859-1");
    }

    /** Sets text-export wrapping through Extra > Settings. */
    private static void textWrap(boolean on, String width) throws Exception
    {
        SettingsDialog d = (SettingsDialog) Gui.run(() -> Gui.item("Extra", "Settings").doClick());
        Gui.edt(() -> { d.textWidth.setChecked(on); d.textWidth.textField.setText(width); });
        Gui.click(d, "OK");
    }

    private static String line(List<String> lines, String part)
    {
        for (String l : lines)
            if (l.contains(part))
                return l;
        throw new AssertionError("no line with " + part + " in " + lines);
    }

    private static File config()
    {
        return new File(System.getProperty("user.home"), "BbnOrganiser.cfg");
    }

    private static String answer(Window w) throws Exception
    {
        String text = Gui.message(w);
        Gui.click(w, "OK");
        return text;
    }
}
