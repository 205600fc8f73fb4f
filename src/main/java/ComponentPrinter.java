/*
 * Prints an AWT component by painting it scaled to the page's imageable width and slicing the
 * scaled image into as many page-high strips as its height needs. printComponent shows the print
 * dialog and then the page setup dialog before printing. The printer job then calls print with
 * increasing page indexes until it receives NO_SUCH_PAGE.
 */
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.RepaintManager;

public final class ComponentPrinter implements Printable {
    private Component component;
    private PageFormat pageFormat;

    public static void printComponent(Component c) {
        ComponentPrinter cp;
        PrinterJob job;

        cp = new ComponentPrinter(c);
        job = PrinterJob.getPrinterJob();
        job.setPrintable(cp);

        if (job.printDialog()) {
            try {
                // pageDialog needs a starting format, so the job's default page is used when none
                // is set yet.
                if (cp.pageFormat == null) cp.pageFormat = job.defaultPage();

                cp.pageFormat = job.pageDialog(cp.pageFormat);
                // Registers the printable again with the chosen format so that print receives it.
                job.setPrintable(cp, cp.pageFormat);
                job.print();
            } catch (PrinterException e) {
                Utils.debugPrint("Error printing: " + e);
            }
        }
    }

    private ComponentPrinter(Component c) {
        component = c;
        pageFormat = null;
    }

    @Override
    public final int print(Graphics g, PageFormat pf, int pageIndex) {
        Graphics2D g2d;
        double cx, cy;
        double sx, sy;

        g2d = (Graphics2D)g;
        // Double buffering is switched off while painting so the component draws straight into the
        // printer graphics; both return paths switch it back on.
        RepaintManager.currentManager(component).setDoubleBufferingEnabled(false);
        Dimension d = component.getSize();
        cx = d.width;
        cy = d.height;
        double ph = pf.getImageableHeight();
        double pw = pf.getImageableWidth();

        // The component is scaled to the page width, and its scaled height over the page height
        // gives the count: a 400 by 1000 component on a 500 by 700 area scales by 1.25 to 1250
        // high, so ceil(1250 / 700) = 2 pages.
        int pages = (int)Math.ceil((pw / cx) * cy / ph);
        if (pageIndex >= pages) {
            RepaintManager.currentManager(component).setDoubleBufferingEnabled(true);
            return Printable.NO_SUCH_PAGE;
        } else {
            g2d.translate(pf.getImageableX(), pf.getImageableY());
            // Shifts up by pageIndex page heights before scaling, so this page's slice of the
            // scaled image falls on the imageable area.
            g2d.translate(0, -pageIndex * ph);
            sx = sy = pw / cx;
            g2d.scale(sx, sy);
            component.paint(g2d);
            RepaintManager.currentManager(component).setDoubleBufferingEnabled(true);
            return Printable.PAGE_EXISTS;
        }
    }
}
