import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.Window;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;

import org.junit.Before;
import org.junit.Test;

/** Edit > Find and Find Next (F3) through the Find dialog. */
public class FindTest
{
    // "club" is in the first description ("clubs") and in both conditions; only the last has "Club".
    private static final String XML = "<BridgeBiddingNotation><chapter><header>Openings</header>"
        + "<turn><call><bid val=\"1C\"/></call><description>clubs only</description>"
        + "<meaning><general>club 16+</general></meaning>"
        + "<turn><call><bid val=\"1D\"/></call><description>negative</description>"
        + "<meaning><general>Club relay</general></meaning></turn></turn>"
        + "<footer>end</footer></chapter></BridgeBiddingNotation>";

    private static final String TOP = "From the top";
    private static final String[] OPTIONS = { "Match case", "Whole words (between spaces)",
        "Regular expression", TOP };

    @Before
    public void open() throws Exception
    {
        Gui.open(XML);
    }

    @Test
    public void findThenFindNextVisitsEveryMatchInTurn() throws Exception
    {
        assertNull(find("club"));
        assertSame(Gui.element("description", 0), Gui.selected());
        // the condition in the same row, then the one below
        assertNull(findNext());
        assertSame(Gui.element("general", 0), Gui.selected());
        assertNull(findNext());
        assertSame(Gui.element("general", 1), Gui.selected());
        assertEquals("No more texts.", findNext());
        assertEquals("Text not found.", find("zebra"));
    }

    @Test
    public void matchCaseHoldsInPlainAndRegexSearch() throws Exception
    {
        find("Club", TOP);
        assertSame(Gui.element("description", 0), Gui.selected());
        find("Club", TOP, "Match case");
        assertSame(Gui.element("general", 1), Gui.selected());
        find("Cl.b", TOP, "Regular expression");
        assertSame(Gui.element("description", 0), Gui.selected());
        find("Cl.b", TOP, "Regular expression", "Match case");
        assertSame(Gui.element("general", 1), Gui.selected());
    }

    @Test
    public void wholeWordsSkipsLongerWords() throws Exception
    {
        find("club", "Whole words (between spaces)");
        assertSame(Gui.element("general", 0), Gui.selected());
        find("c.ub", TOP, "Whole words (between spaces)", "Regular expression");
        assertSame(Gui.element("general", 0), Gui.selected());
    }

    @Test
    public void regularExpressionIsOnlyAPatternWhenTicked() throws Exception
    {
        assertEquals("Text not found.", find("r.lay"));
        assertNull(find("r.lay", "Regular expression"));
        assertSame(Gui.element("general", 1), Gui.selected());
    }

    @Test
    public void upwardAndFromTheTop() throws Exception
    {
        find("relay");
        // Downward includes the selected cell; From the top starts above it
        find("club");
        assertSame(Gui.element("general", 1), Gui.selected());
        find("club", TOP);
        assertSame(Gui.element("description", 0), Gui.selected());
        find("relay");
        find("club", "Upward");
        assertSame(Gui.element("general", 0), Gui.selected());
        assertNull(findNext());
        assertSame(Gui.element("description", 0), Gui.selected());
        assertEquals("No more texts.", findNext());
    }

    @Test
    public void historyIsOfferedAfterARestart() throws Exception
    {
        find("relay");
        new File(System.getProperty("user.home"), "BbnOrganiser.fnd").delete();
        Gui.edt(() -> Gui.app.findDialog.saveState());
        FindDialog[] next = new FindDialog[1];
        Gui.edt(() -> next[0] = new FindDialog());
        assertEquals("relay", next[0].patternCombo.getItemAt(0));
        Gui.edt(next[0]::dispose);
    }

    /** Edit > Find with the given options ticked; returns the message it shows, or null. */
    private static String find(String pattern, String... ticked) throws Exception
    {
        List<String> on = Arrays.asList(ticked);
        Window d = Gui.run(() -> Gui.item("Edit", "Find").doClick());
        Gui.edt(() -> {
            Gui.find(d, JComboBox.class, null).getEditor().setItem(pattern);
            for (String option : OPTIONS)
                Gui.find(d, AbstractButton.class, option).setSelected(on.contains(option));
            Gui.find(d, AbstractButton.class, on.contains("Upward") ? "Upward" : "Downward").setSelected(true);
        });
        return answer(Gui.run(() -> Gui.find(d, AbstractButton.class, "Find").doClick()));
    }

    private static String findNext() throws Exception
    {
        return answer(Gui.run(() -> Gui.item("Edit", "FindNext").doClick()));
    }

    private static String answer(Window w) throws Exception
    {
        if (w == null)
            return null;
        String text = Gui.message(w);
        Gui.click(w, "OK");
        return text;
    }

}
