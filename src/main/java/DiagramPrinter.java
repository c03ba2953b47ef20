import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

import javax.swing.JPanel;

/**
 *  Esta classe vai implementar as classes que permitem a impressão de um Componente.
 */
public class DiagramPrinter implements Printable, Pageable {
    /**
     * Must be a JPanel, since the constructor casts it to one for PanelUtils.
     */
    protected Component painel;
    protected PageFormat pageFormat;
    protected PanelUtils pu;

    private int hPages = 0;
    private int vPages = 0;

    /**
     *  Construtor do objecto DiagramPrinter
     */
    public DiagramPrinter(Component painel, PageFormat pf) {
        this.painel = painel;
        pageFormat = pf;
        pu = new PanelUtils((JPanel) this.painel);
        // Page counts are fixed here, so later panel size changes do not affect printing. This
        // must follow the PanelUtils setup.
        hPages = getNumberOfHPages();
        vPages = getNumberOfVPages();
    }

    public int print(Graphics g, PageFormat pf, int pageIndex) {
        Graphics2D g2 = (Graphics2D) g;
        // This check comes before the modulo below. An empty panel gives hPages 0, so zero pages,
        // and returns here instead of dividing by zero.
        if (pageIndex >= getNumberOfPages()) {
            return Printable.NO_SUCH_PAGE;
        }
        // desloca o painel para que a parte desta página fique na área imprimível
        g2.translate(
                pf.getImageableX() - pageIndex % hPages * pf.getImageableWidth(),
                pf.getImageableY() - pageIndex / hPages * pf.getImageableHeight());
        painel.print(g2);
        return Printable.PAGE_EXISTS;
    }

    /**
     *@return    The NumberOfPages value
     */
    public int getNumberOfPages() {
        return hPages * vPages;
    }

    /**
     *@return    The NumberOfHPages value
     */
    public int getNumberOfHPages() {
        PageFormat pf = null;
        int painel_width = pu.getWidth();
        int page_x = 0;
        int num_pg_h = 0;
        // Rounds up. A panel 1000 wide on a 468 imageable width gives 3 pages. The imageable width
        // must be at least 1 after truncation, or the loop never ends.
        while (page_x < painel_width) {
            page_x += new Dimension((int) pageFormat.getImageableWidth(), (int) pageFormat.getImageableHeight()).width;
            num_pg_h++;
        }
        return num_pg_h;
    }

    /**
     *@return    The NumberOfVPages value
     */
    public int getNumberOfVPages() {
        PageFormat pf = null;
        int painel_height = pu.getHeight();
        int page_y = 0;
        int num_pg_v = 0;
        // Rounds up the same way, using the imageable height.
        while (page_y < painel_height) {
            page_y += new Dimension((int) pageFormat.getImageableWidth(), (int) pageFormat.getImageableHeight()).height;
            num_pg_v++;
        }
        return num_pg_v;
    }

    /**
     *@return             The Printable value
     */
    public Printable getPrintable(int pageIndex) {
        // Every page uses this printer and the single page format.
        return this;
    }

    /**
     *@return             The PageFormat value
     */
    public PageFormat getPageFormat(int pageIndex) {
        return pageFormat;
    }
}// end class DiagramPrinter
