import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * Tools > Probabilities, Extra > Register and UserInfo, and File > Print's page rule, driven
 * through the program's menus and dialog buttons.
 */
public class ToolsTest
{
    private static final String BBN = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>"
        + "<BridgeBiddingNotation version=\"1.0\"><chapter id=\"c1\"><header>One</header>"
        + "<turn><call><bid val=\"1C\"/></call><meaning><general>strong</general></meaning></turn>"
        + "</chapter></BridgeBiddingNotation>";

    @Test
    public void computeShowsValueThatPlusAddsAndClearEmpties() throws Exception
    {
        Gui.open(BBN);
        Window d = Gui.run(Gui.item("Tools", "Probability")::doClick);
        List<MinMaxPanel> seats = Gui.all(d, MinMaxPanel.class);
        assertFalse(Gui.all(seats.get(1), JTextField.class).get(0).isEnabled());   // West, unregistered
        // South exactly 2 clubs, 3 diamonds, 3 hearts, 5 spades, every cell ticked
        List<JTextField> south = Gui.all(seats.get(0), JTextField.class);
        Gui.edt(() -> {
            String[] split = { "2", "3", "3", "5" };
            for (int suit = 0; suit < 4; suit++)
            {
                south.get(2 * suit).setText(split[suit]);
                south.get(2 * suit + 1).setText(split[suit]);
                Gui.all(seats.get(0), JCheckBox.class).get(suit).setSelected(true);
            }
        });
        List<JTextField> result = Gui.all(Gui.all(d, CalculatorPanel.class).get(0), JTextField.class);
        press(d, "Compute");
        // hand count: C(13,2) C(13,3) C(13,3) C(13,5) / C(52,13) = 78*286*286*1287 / 635013559600
        assertEquals("1.293", result.get(0).getText().trim());
        press(d, "+");
        press(d, "+");
        assertEquals("2.586", result.get(1).getText().trim());
        press(d, "Clear");
        assertEquals("0.000", result.get(1).getText().trim());
        // a typing slip shows the error and leaves the result
        Gui.edt(() -> south.get(0).setText("x"));
        assertEquals("Invalid Minimum at suit 'Clubs'", Gui.answer(button(d, "Compute")::doClick, "OK"));
        assertEquals("1.293", result.get(0).getText().trim());
        press(d, "Reset");
        assertEquals("0 13 false 0.000", south.get(0).getText() + " " + south.get(7).getText() + " "
            + Gui.all(seats.get(0), JCheckBox.class).get(3).isSelected() + " " + result.get(0).getText().trim());
        Gui.click(d, "Exit");
        assertFalse(d.isShowing());
    }

    @Test
    public void impossibleCountsAddNothing() throws Exception
    {
        assertEquals(0.0, Combinations.choose(2, 3), 0.0);
        assertEquals(0.0, Combinations.choose(0, 1), 0.0);
        // given East hearts 1..1 and West diamonds 0..0, North clubs 2..4 (ticked): counted over
        // every split of the four suits this is 74.058, a split that needs more cards than a suit
        // has counting as C(n,k) = 0
        // seat, suit, min, max, fix (0 ticked, 1 not, as SuitInputRow writes it)
        int[][] cells = { { 3, 2, 1, 1, 1 }, { 1, 1, 0, 0, 1 }, { 2, 0, 2, 4, 0 } };
        CardGrid fix = new CardGrid(), min = new CardGrid(), max = new CardGrid();
        for (int seat = 0; seat < 4; seat++)
            for (int suit = 0; suit < 4; suit++)
            {
                fix.suits[seat].cells[suit] = 1;
                max.suits[seat].cells[suit] = 13;
            }
        for (int[] c : cells)
        {
            min.suits[c[0]].cells[c[1]] = c[2];
            max.suits[c[0]].cells[c[1]] = c[3];
            fix.suits[c[0]].cells[c[1]] = c[4];
        }
        // as ProbabilitiesDialog.calculate() calls it
        assertEquals(null, new DistributionSolver().validate(min, max));
        double given = new DistributionSolver().computeProbability(fix, min, max, true);
        double full = new DistributionSolver().computeProbability(fix, min, max, false);
        assertEquals("74.058", String.format("%.3f", full * 100.0 / given));
    }

    @Test
    public void registerRefusesMadeUpAndEmptyFilesAndStaysUnregistered() throws Exception
    {
        Gui.open(BBN);
        assertEquals("Sorry, invalid Registration-File...", register("BbnOrganiser made-up licence"));
        assertEquals("File is empty", register(""));
        assertFalse(BiddingContext.conventions.registered);
        // nothing is written, so the next start loads no registration
        File brc = new File(System.getProperty("user.home"), "BbnOrganiser.brc");
        assertTrue(!brc.exists() || brc.length() == 0);
        Window info = Gui.run(Gui.item("Extra", "UserInfo")::doClick);
        List<String> texts = new ArrayList<>();
        for (JLabel l : Gui.all(info, JLabel.class))
            texts.add(l.getText());
        assertTrue(texts.toString(), texts.contains("  :  << not registered >>"));
        Gui.click(info, "OK");
        assertFalse(info.isShowing());
    }

    @Test
    public void printScalesToPageWidthOverAsManyPagesAsNeeded() throws Exception
    {
        Gui.open(BBN);
        Component panel = BiddingContext.callPanel;
        double w = panel.getWidth(), h = panel.getHeight();
        assertTrue(w > 0 && h > 0);
        Constructor<ComponentPrinter> c = ComponentPrinter.class.getDeclaredConstructor(Component.class);
        c.setAccessible(true);
        ComponentPrinter printer = c.newInstance(panel);
        // twice as wide: the scaled height 2h over pages 0.8h high takes 3 pages
        assertEquals(3, pages(printer, 2 * w, 0.8 * h));
        // half as wide: h/2 fits one page of height h
        assertEquals(1, pages(printer, w / 2, h));
    }

    /** Counts the pages the printer draws on a page format with the given imageable size. */
    private static int pages(ComponentPrinter printer, double width, double height) throws Exception
    {
        Paper paper = new Paper();
        paper.setSize(width + 72, height + 72);
        paper.setImageableArea(36, 36, width, height);
        PageFormat pf = new PageFormat();
        pf.setPaper(paper);
        BufferedImage page = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
        int[] n = { 0 };
        Gui.edt(() -> {
            while (n[0] < 10 && printer.print(page.createGraphics(), pf, n[0]) == Printable.PAGE_EXISTS)
                n[0]++;
        });
        return n[0];
    }

    /** Registers the given file content with a made-up 20 letter code; returns the answer. */
    private static String register(String content) throws Exception
    {
        File f = File.createTempFile("licence", ".usr", Gui.scratch());
        Files.write(f.toPath(), content.getBytes("ISO-8859-1"));
        Window d = Gui.run(Gui.item("Extra", "Register")::doClick);
        Gui.pick(button(d, "...")::doClick, f);
        Gui.edt(() -> {
            for (JTextField code : Gui.all(d, JTextField.class).subList(1, 5))
                code.setText("ABCDE");
        });
        String answer = Gui.answer(button(d, "OK")::doClick, "OK");
        assertFalse(d.isShowing());
        return answer;
    }

    private static void press(Window d, String text) throws Exception
    {
        Gui.edt(button(d, text)::doClick);
    }

    private static AbstractButton button(Window d, String text)
    {
        AbstractButton b = Gui.find(d, AbstractButton.class, text);
        assertNotNull(text, b);
        return b;
    }

}
