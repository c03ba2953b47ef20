/*
 * Drives a real application window, building projects and diagrams on the event thread through
 * TestSupport and checking the results in the menu bar, the project tree, the help window and
 * rendered images. JUnit makes a new instance per test method, so the field initializer gives each
 * test its own window; the after-each step disposes it and resets the static TestSupport values
 * some tests change. The PERT builder's four-node schedule is the shared input for the export,
 * preview and graph tests.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The build's jobs: start, one diagram of each kind, the tree, JPEG export, preview, PERT graph. */
class OwlBuildTest {
    EasySoftware w = TestSupport.window();

    @AfterEach
    void close() {
        // TestSupport's canned answer and chooser file are static: the delete test sets the answer
        // to Yes and the export test points the chooser at a temp file, so both go back to
        // defaults here.
        TestSupport.answer = "OK";
        TestSupport.chooserFile = null;
        TestSupport.edt(() -> w.dispose());
    }

    Project newProject() {
        return TestSupport.newProject(w, "Test");
    }

    /**
     * Matches the top menu, then the item, by exact text; getItem gives null for entries that are
     * not menu items, such as separators. When nothing matches, the AssertionError names the menu
     * path rather than failing later on a null.
     */
    JMenuItem item(String menu, String label) {
        for (int i = 0; i < w.getJMenuBar().getMenuCount(); i++) {
            JMenu m = w.getJMenuBar().getMenu(i);
            if (m.getText().equals(menu))
                for (int j = 0; j < m.getItemCount(); j++)
                    if (m.getItem(j) != null && m.getItem(j).getText().equals(label))
                        return m.getItem(j);
        }
        throw new AssertionError(menu + " > " + label);
    }

    /**
     * Only the root's direct children are listed, as user objects, so tests can find diagram
     * frames and models by identity.
     */
    List<Object> treeChildren() {
        TreeModel m = w.treePane.tree.getModel();
        List<Object> r = new ArrayList<>();
        for (int i = 0; i < m.getChildCount(m.getRoot()); i++)
            r.add(((DefaultMutableTreeNode) m.getChild(m.getRoot(), i)).getUserObject());
        return r;
    }

    /**
     * Four nodes at x = 50, 170, 290 and 410, then four activities given as name, from node, to
     * node and length: 0 to 1 takes 3, 1 to 3 takes 2, 0 to 2 takes 1, 2 to 3 takes 2.
     */
    DiagramPert pertWithSchedule(Project p) {
        return TestSupport.edt(() -> {
            p.addDiagram("Plan", 5);
            DiagramPert d = (DiagramPert) p.diagrams[0];
            for (int i = 0; i < 4; i++)
                d.addObjectoLoad(new Point(50 + 120 * i, 100));
            d.addConnection("dig", 0, 1, 3);
            d.addConnection("pour", 1, 3, 2);
            d.addConnection("wire", 0, 2, 1);
            d.addConnection("paint", 2, 3, 2);
            return d;
        });
    }

    @Test
    void windowStartsWithTreeAndHelp() throws Exception {
        assertEquals("Owl", w.getTitle());
        assertTrue(w.treePane.isShowing());
        TestSupport.edt(() -> item("Help", "on Application").doClick());
        Help help = TestSupport.edt(() -> {
            for (java.awt.Window x : java.awt.Window.getWindows())
                if (x instanceof Help && x.isShowing())
                    return (Help) x;
            return null;
        });
        assertNotNull(help);
        JTextArea text = TestSupport.find(help.getContentPane(), JTextArea.class, null);
        assertTrue(text.getText().contains("Open: Open a project from a file"));
        TestSupport.edt(() -> help.dispose());

        // A help line with no ';' is a label without help, and the lines after it still count.
        File file = new File("StringsStatus.txt");
        byte[] shipped = Files.readAllBytes(file.toPath());
        try {
            // Prepends a line with no ';' to the help text file in the working directory.
            // ISO-8859-1 maps each byte to one char and back, so the shipped bytes after it come
            // through unchanged; a fresh Help then shows the label as 'Notes:' with two spaces and
            // no text.
            Files.write(file.toPath(), ("Notes\n" + new String(shipped, "ISO-8859-1")).getBytes("ISO-8859-1"));
            Help again = TestSupport.edt(() -> new Help());
            String listed = TestSupport.find(again.getContentPane(), JTextArea.class, null).getText();
            assertTrue(listed.startsWith("Notes:  \n") && listed.contains("Open: Open a project from a file"), listed);
        } finally {
            // Runs even when the assertion fails, so later tests read the shipped file again.
            Files.write(file.toPath(), shipped);
        }
    }

    @Test
    void oneDiagramOfEachKindAppearsInTheTree() {
        Project p = newProject();
        TestSupport.edt(() -> {
            // Type 6 is left out because the type 5 diagram brings a second frame: nine calls fill
            // slots 0 to 9, and slot 6 holds the graph titled 'D5 - Graf'.
            for (int t : new int[] {0, 1, 2, 3, 4, 5, 7, 8, 9})
                p.addDiagram("D" + t, t);
        });
        List<Object> nodes = treeChildren();
        for (int i = 0; i < 10; i++) {
            assertNotNull(p.diagrams[i]);
            assertTrue(nodes.contains(p.diagrams[i]), "tree lacks " + p.diagrams[i]);
            assertTrue(p.diagrams[i].getContentPane().getPreferredSize().width > 0);
        }
        assertEquals("D5 - Graf", p.diagrams[6].toString());
        assertEquals("Test", w.treePane.tree.getModel().getRoot().toString());
    }

    @Test
    void deletingADiagramRemovesItsNodeAndReleasesItsModels() {
        Project p = newProject();
        TestSupport.edt(() -> {
            p.addDiagram("Cases", 0);
            p.addDiagram("Classes", 1);
            ((DiagramUseCase) p.diagrams[0]).addActor(new Point(100, 100));
        });
        // The actor's element must appear as a Model node, so the single-child check later proves
        // deleting the diagram removed this node too.
        ObjectClass actor = ((DiagramUseCase) p.diagrams[0]).listClass[0].element;
        assertTrue(treeChildren().stream().anyMatch(o -> o instanceof Model && ((Model) o).element == actor));
        TestSupport.answer = "Yes";
        TestSupport.edt(() -> {
            try {
                // setSelected throws the checked PropertyVetoException, which the lambda cannot
                // pass on, so it is wrapped.
                p.diagrams[0].setSelected(true);
            } catch (java.beans.PropertyVetoException e) {
                throw new RuntimeException(e);
            }
            item("Diagrams", "Delete Diagram").doClick();
        });
        List<Object> nodes = treeChildren();
        assertNull(p.diagrams[0]);
        assertEquals(1, nodes.size());
        assertEquals("Classes", nodes.get(0).toString());
    }

    @Test
    void aDiagramClosedWithItsCrossComesBackFromTheTree() throws Exception {
        Project p = newProject();
        TestSupport.edt(() -> p.addDiagram("Cases", 0));
        JInternalFrame f = p.diagrams[0];
        TestSupport.edt(() -> f.doDefaultCloseAction());
        assertFalse(f.isShowing());
        TestSupport.edt(() -> {
            w.treePane.tree.expandRow(0);
            java.awt.Rectangle r = w.treePane.tree.getRowBounds(1);
            // Row 0 is the project root; once it is expanded, row 1 is the only diagram. A click
            // count of 2, 5 px inside that row, must show the frame again and make it the
            // desktop's selected frame.
            w.treePane.tree.dispatchEvent(new java.awt.event.MouseEvent(w.treePane.tree,
                    java.awt.event.MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 5, r.y + 5, 2, false));
        });
        assertTrue(f.isShowing());
        assertSame(f, w.jPane1.getSelectedFrame());
    }

    @Test
    void exportWritesAReadableJpeg() throws Exception {
        Project p = newProject();
        pertWithSchedule(p);
        File out = Files.createTempFile("owl", ".jpg").toFile();
        TestSupport.chooserFile = out;
        TestSupport.edt(() -> {
            try {
                p.diagrams[0].setSelected(true);
            } catch (java.beans.PropertyVetoException e) {
                throw new RuntimeException(e);
            }
            item("Diagrams", "Export as JPEG file").doClick();
        });
        BufferedImage img = ImageIO.read(out);
        assertNotNull(img);
        // The nodes start as far right as x = 410, so a picture of the whole diagram must be wider
        // than 400 px.
        assertTrue(img.getWidth() > 400 && img.getHeight() > 100);
    }

    @Test
    void previewDrawsAPageOfTheDiagram() {
        Project p = newProject();
        DiagramPert d = pertWithSchedule(p);
        BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        // drawPage must return true for page 0 and false after showPage(5), a page this small
        // diagram does not have.
        PrintPreviewer previewer = TestSupport.edt(() -> new PrintPreviewer(w.getDiagramPrinter(d), 0));
        assertTrue(TestSupport.edt(() -> previewer.drawPage((Graphics2D) img.getGraphics(), 400, 300)));
        int white = 0, dark = 0;
        for (int x = 0; x < 400; x++)
            for (int y = 0; y < 300; y++) {
                // getRGB packs alpha into the top byte, so it is masked off; pure white counts as
                // paper, any other colour but black as drawing, and black as neither.
                int rgb = img.getRGB(x, y) & 0xffffff;
                if (rgb == 0xffffff)
                    white++;
                else if (rgb != 0)
                    dark++;
            }
        assertTrue(white > 10000, "paper");
        assertTrue(dark > 0, "diagram drawn");
        assertFalse(TestSupport.edt(() -> {
            previewer.showPage(5);
            return previewer.drawPage((Graphics2D) img.getGraphics(), 400, 300);
        }));
    }

    @Test
    void pertGraphDrawsABarPerActivityAndTheCriticalPath() {
        Project p = newProject();
        pertWithSchedule(p);
        DiagramPertGraf graf = (DiagramPertGraf) p.diagrams[1];
        GrafPertView view = (GrafPertView) graf.getPanel().getComponent(0);
        BufferedImage img = new BufferedImage(view.getComprimento(), view.getAltura(), BufferedImage.TYPE_INT_RGB);
        TestSupport.edt(() -> view.paint(img.getGraphics()));
        // Earliest node times: 0, 0 + 3 = 3, 0 + 1 = 1, max(3 + 2, 1 + 2) = 5. Latest times walk
        // back from 5: node 1 is 5 - 2 = 3, node 2 is 5 - 2 = 3, node 0 is min(3 - 3, 3 - 1) = 0.
        // critica follows activity order, so dig and pour, with zero slack, are critical, and wire
        // and paint, with slack 2, are not.
        assertArrayEquals(new int[] {0, 3, 1, 5}, view.cedo);
        assertArrayEquals(new int[] {0, 3, 3, 5}, view.tarde);
        assertArrayEquals(new boolean[] {true, true, false, false}, view.critica);
        assertEquals(5, view.duracao);
        // bars at rows 0..3: dig (red), pour (red), wire (blue), paint (blue)
        assertEquals(Color.red.getRGB(), img.getRGB(40 + 5, 40 + 5));
        // The chart starts at (40, 40) with 20 px per time unit and 30 px per row, and each point
        // is sampled 5 px inside a bar's start: pour begins at its start node's earliest time 3,
        // so x = 40 + 60 + 5, and paint at time 1, so x = 40 + 20 + 5.
        assertEquals(Color.red.getRGB(), img.getRGB(40 + 3 * 20 + 5, 40 + 30 + 5));
        assertEquals(Color.blue.getRGB(), img.getRGB(40 + 5, 40 + 60 + 5));
        assertEquals(Color.blue.getRGB(), img.getRGB(40 + 20 + 5, 40 + 90 + 5));
    }
}
