import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Test helper: starts the program as main() does, runs its actions on the event thread and
 * answers the modal dialogs they open, as a user would.
 */
final class Gui
{
    static BbnOrganiser app;

    /** Starts the program once per test JVM and closes its "Unregistered user" notice. */
    static synchronized BbnOrganiser start() throws Exception
    {
        if (app == null)
        {
            new File(System.getProperty("user.home")).mkdirs();
            Thread main = new Thread(() -> BbnOrganiser.main(new String[0]));
            main.start();
            Window notice = waitDialog(null);
            for (int i = 0; i < 50 && message(notice) == null; i++)
                Thread.sleep(100);
            if (!String.valueOf(message(notice)).startsWith("For full functionality"))
                throw new AssertionError(message(notice));
            click(notice, "OK");
            main.join(10000);
            app = (BbnOrganiser) BiddingContext.mainFrame;
        }
        return app;
    }

    /** Writes a .bbn file into a scratch folder and opens it as Recent does. */
    static File open(String xml) throws Exception
    {
        start();
        File f = File.createTempFile("test", ".bbn", scratch());
        Files.write(f.toPath(), xml.getBytes("ISO-8859-1"));
        edt(() -> { if (BiddingContext.xml != null) BiddingContext.biddingPanel.reload(); });
        Window w = run(() -> app.openPath(f.getPath()));
        if (w != null)
            throw new AssertionError("unexpected dialog: " + message(w));
        return f;
    }

    static File scratch()
    {
        File dir = new File(System.getProperty("user.home"), "files");
        dir.mkdirs();
        return dir;
    }

    /** Runs r on the event thread and waits for it. */
    static void edt(Runnable r) throws Exception
    {
        SwingUtilities.invokeAndWait(r);
    }

    /**
     * Runs r on the event thread; returns the first modal dialog it opens, or null when r ended
     * without one.
     */
    static Window run(Runnable r) throws Exception
    {
        List<Window> before = visibleDialogs();
        AtomicBoolean done = new AtomicBoolean();
        SwingUtilities.invokeLater(() -> { try { r.run(); } finally { done.set(true); } });
        return waitFor(before, done);
    }

    /** Waits for a dialog that is not among the given ones; null once done is set. */
    private static Window waitFor(List<Window> before, AtomicBoolean done) throws Exception
    {
        for (int i = 0; i < 1000; i++)
        {
            for (Window w : visibleDialogs())
                if (!before.contains(w))
                {
                    Thread.sleep(100);
                    return w;
                }
            if (done != null && done.get())
                return null;
            Thread.sleep(20);
        }
        throw new AssertionError("no dialog and not done");
    }

    static Window waitDialog(List<Window> before) throws Exception
    {
        return waitFor(before == null ? new ArrayList<>() : before, null);
    }

    static List<Window> visibleDialogs()
    {
        List<Window> list = new ArrayList<>();
        for (Window w : Window.getWindows())
            if (w instanceof Dialog && w.isShowing())
                list.add(w);
        return list;
    }

    /** The message of a JOptionPane dialog. */
    static String message(Window w)
    {
        JOptionPane pane = find(w, JOptionPane.class, null);
        return pane == null ? null : String.valueOf(pane.getMessage());
    }

    /** Clicks the button with the given text and waits until the dialog has closed. */
    static void click(Window w, String text) throws Exception
    {
        AbstractButton b = find(w, AbstractButton.class, text);
        if (b == null)
            throw new AssertionError("no button " + text);
        SwingUtilities.invokeLater(b::doClick);
        for (int i = 0; i < 500 && w.isShowing(); i++)
            Thread.sleep(20);
    }

    /** Answers the dialog that r opens with the button given, and returns its message. */
    static String answer(Runnable r, String button) throws Exception
    {
        Window w = run(r);
        if (w == null)
            throw new AssertionError("no dialog");
        String text = message(w);
        click(w, button);
        return text;
    }

    /** Picks a file in the file dialog that r opens. */
    static void pick(Runnable r, File file) throws Exception
    {
        Window w = run(r);
        if (!(w instanceof FileDialog))
            throw new AssertionError("no file dialog: " + message(w));
        FileDialog fd = (FileDialog) w;
        fd.setDirectory(file.getParent() + File.separator);
        fd.setFile(file.getName());
        SwingUtilities.invokeLater(() -> fd.setVisible(false));
        for (int i = 0; i < 500 && fd.isShowing(); i++)
            Thread.sleep(20);
        edt(() -> { });  // the picked file is handled before this runs
    }

    /** The first component of the type (and button text, trimmed) inside c. */
    @SuppressWarnings("unchecked")
    static <T> T find(Component c, Class<T> type, String text)
    {
        if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText().trim())))
            return (T) c;
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
            {
                T t = find(child, type, text);
                if (t != null)
                    return t;
            }
        return null;
    }

    /** The menu item reached by the texts given, from the menu bar or a popup. */
    static JMenuItem item(MenuElement menu, String... path)
    {
        for (MenuElement e : menu.getSubElements())
        {
            if (e instanceof JPopupMenu)
                return item(e, path);
            if (e instanceof JMenuItem && ((JMenuItem) e).getText().trim().equals(path[0]))
                return path.length == 1 ? (JMenuItem) e : item(e, Arrays.copyOfRange(path, 1, path.length));
        }
        return null;
    }

    /** The main menu item reached by the texts given, e.g. "File", "Open". */
    static JMenuItem item(String... path)
    {
        return item(app.getJMenuBar(), path);
    }

    /** Every component of the type inside c, in the order they were added. */
    static <T> List<T> all(Component c, Class<T> type)
    {
        List<T> list = new ArrayList<>();
        if (type.isInstance(c))
            list.add(type.cast(c));
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
                list.addAll(all(child, type));
        return list;
    }

    /** The first element with the given name in the open document. */
    static Element element(String name)
    {
        return (Element) BiddingContext.xml.getRoot().getElementsByTagName(name).item(0);
    }

    static Element element(String name, int index)
    {
        return (Element) BiddingContext.xml.getRoot().getElementsByTagName(name).item(index);
    }

    static Node selected()
    {
        return BbnDocument.getCurrentNode();
    }
}
