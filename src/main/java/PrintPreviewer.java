/*
 * Previews a Pageable one page at a time. showPage stores the current page, enables the buttons,
 * updates the label and repaints the paper panel. The paper's paintComponent then calls drawPage
 * with the panel's own size. drawPage scales the page format to fit and has that page's Printable
 * draw into a copied Graphics. The Previous and Next buttons only call showPage with page minus or
 * plus one. They rely on showPage to disable them at either end.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows the pages of a Pageable as they would print, one at a time on white paper scaled to fit,
 * with buttons to step to the previous and next page.
 */
public class PrintPreviewer extends JPanel
{
    private Pageable pageable;
    /**
     * Zero-based index of the page shown; the label adds one.
     */
    public int page;
    private JButton previous = new JButton("Previous");
    private JButton next = new JButton("Next");
    private JLabel label = new JLabel();
    private JPanel paper = new JPanel() {
        public void paintComponent(Graphics g)
        {
            super.paintComponent(g);
            // Paints the gray background first, then the page over it, at every repaint of the
            // panel.
            drawPage((Graphics2D) g, getWidth(), getHeight());
        }
    };

    public PrintPreviewer(Pageable p, int firstPage)
    {
        pageable = p;
        page = firstPage;
        setLayout(new BorderLayout());
        JPanel buttons = new JPanel();
        buttons.add(previous);
        buttons.add(label);
        buttons.add(next);
        add(buttons, BorderLayout.NORTH);
        paper.setBackground(Color.gray);
        add(paper, BorderLayout.CENTER);
        previous.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { showPage(page - 1); }
        });
        next.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { showPage(page + 1); }
        });
        showPage(firstPage);
    }

    public void showPage(int p)
    {
        page = p;
        int n = pageable.getNumberOfPages();
        // With 3 pages, page 0 disables Previous and page 2 disables Next; with 0 pages both are
        // disabled and the label reads "Page 1 of 0".
        previous.setEnabled(page > 0);
        next.setEnabled(page < n - 1);
        label.setText("Page " + (page + 1) + " of " + n);
        paper.repaint();
    }

    /** Draws the current page, scaled to fit w by h; false when its printable has no such page. */
    public boolean drawPage(Graphics2D g, int w, int h)
    {
        // An out-of-range page draws nothing, leaving only the gray panel.
        if (page < 0 || page >= pageable.getNumberOfPages())
            return false;
        PageFormat pf = pageable.getPageFormat(page);
        // Leaves a 10-pixel margin on each side. A 612x792 page in a 632x500 panel gives
        // min(600/612, 480/792), about 0.606. A panel no more than 20 pixels wide or high gives
        // zero or less and returns false.
        double scale = Math.min((w - 20) / pf.getWidth(), (h - 20) / pf.getHeight());
        if (scale <= 0)
            return false;
        // Works on a copy so the translate, scale and clip do not carry over to the panel's own
        // Graphics; the copy is disposed once printing returns.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.translate(10, 10);
        g2.scale(scale, scale);
        g2.setColor(Color.white);
        g2.fillRect(0, 0, (int) pf.getWidth(), (int) pf.getHeight());
        // The clip keeps the printable from drawing outside the white paper.
        g2.clipRect(0, 0, (int) pf.getWidth(), (int) pf.getHeight());
        g2.setColor(Color.black);
        boolean drawn = true;
        try {
            drawn = pageable.getPrintable(page).print(g2, pf, page) == Printable.PAGE_EXISTS;
        } catch (PrinterException e) {
            // A PrinterException leaves drawn true and shows its message on the page instead of
            // the content.
            g2.drawString(e.getMessage(), 10, 20);
        }
        g2.dispose();
        return drawn;
    }
}
