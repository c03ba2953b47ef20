/*
 * Drives the EasySoftware window with JUnit 5. Each test body runs through TestSupport.edt.
 * Diagrams are added through the project, and tools are armed by changeType, menu items or
 * shortcut buttons. Mouse events are dispatched straight to the diagram panel or to an element
 * view. TestSupport.input and TestSupport.answer give what the program's dialogs return, and close
 * resets them so one test's answers do not reach the next. Saving and reopening go through a file,
 * after which frame() finds each diagram again by its title.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Activity, state and PERT diagrams as a user works them: tools armed through the diagram or the
 * window's menus and buttons, shapes and links made with mouse events on the diagram panel, texts
 * and messages typed into the program's own dialogs, then saved and read back.
 */
class ActivityStatePertDiagramTest {
    /**
     * Type codes passed to addDiagram; a PERT diagram also gets a graph frame.
     */
    static final int ACTIVITY = 4, PERT = 5, STATE = 7;
    static final String LONG = "a rather long line of activity text";

    EasySoftware w;

    @BeforeEach
    void open() {
        w = TestSupport.window();
        TestSupport.newProject(w, "P");
    }

    @AfterEach
    void close() {
        TestSupport.answer = "OK";
        TestSupport.input = null;
        TestSupport.edt(() -> w.dispose());
    }

    // ---------------------------------------------------------------- helpers

    /** Adds a diagram as the New dialog does, selects it and returns its frame. */
    JInternalFrame add(String name, int type) throws Exception {
        w.project.addDiagram(name, type);
        // A PERT diagram is followed by its graph frame, so it sits two slots below indexDiagrams.
        // If indexDiagrams was 0 before the add, the two frames fill 0 and 1, and 2 - 2 picks slot
        // 0.
        JInternalFrame f = w.project.diagrams[w.project.indexDiagrams - (type == PERT ? 2 : 1)];
        select(f);
        return f;
    }

    void select(JInternalFrame f) throws Exception {
        f.setSelected(true);
        // Rebuilds the menus and shortcut bar for the frame just selected, so menuItem and
        // shortcut see that frame's tools.
        w.updateMenu();
        w.updateShortcut();
    }

    static void mouse(Component c, int id, int x, int y) {
        // Dispatches synchronously as button 1 with a click count of 1, with no real pointer
        // involved.
        c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), InputEvent.BUTTON1_MASK, x, y, 1,
                false, MouseEvent.BUTTON1));
    }

    /**
     * Sends only a press and a release, with no MOUSE_CLICKED event, so handlers that act on
     * clicked events do not run.
     */
    static void click(Component panel, int x, int y) {
        mouse(panel, MouseEvent.MOUSE_PRESSED, x, y);
        mouse(panel, MouseEvent.MOUSE_RELEASED, x, y);
    }

    /** A press on one point and a release on another, as when dragging a link between two shapes. */
    static void drag(Component panel, Point a, Point b) {
        // No drag events are sent between the two points; only the press and release positions
        // reach the diagram.
        mouse(panel, MouseEvent.MOUSE_PRESSED, a.x, a.y);
        mouse(panel, MouseEvent.MOUSE_RELEASED, b.x, b.y);
    }

    /** Paints every element of the panel, as the screen does. */
    static void paint(Container panel) {
        // The image is thrown away. The reopen tests paint before checking widths and link ends,
        // so painting is what the later asserts depend on.
        Graphics g = new BufferedImage(1900, 1600, BufferedImage.TYPE_INT_RGB).getGraphics();
        for (Component c : panel.getComponents())
            c.paint(g);
    }

    /** Whether p lies on an edge of the box at a with the given size (the test link paint makes). */
    static boolean onEdge(Point p, Point a, int w, int h) {
        // Checks only one coordinate per edge, so a point anywhere on the line through an edge
        // passes. For a box at (100,70) of 100x60, the point (200,500) passes because its x is
        // 200.
        return p.x == a.x || p.x == a.x + w || p.y == a.y || p.y == a.y + h;
    }

    File save() throws Exception {
        return TestSupport.save(w);
    }

    /** Reads the file into a fresh project, as Project > Open does. */
    void reopen(File f) {
        TestSupport.open(w, f);
    }

    JInternalFrame frame(String title) {
        // Returns the first diagram with that title, skipping empty slots, or null when none
        // matches.
        for (JInternalFrame f : w.project.diagrams)
            if (f != null && f.toString().equals(title))
                return f;
        return null;
    }

    /** The visible Elements-menu item with the given text. */
    JMenuItem menuItem(String text) {
        // Searches every menu of the bar in order, and submenus through item, not just the
        // Elements menu.
        for (int i = 0; i < w.getJMenuBar().getMenuCount(); i++) {
            JMenuItem m = item(w.getJMenuBar().getMenu(i), text);
            if (m != null)
                return m;
        }
        return null;
    }

    static JMenuItem item(JMenu menu, String text) {
        // Invisible items are skipped, so a tool hidden for the selected frame reads as absent.
        for (Component c : menu.getMenuComponents()) {
            if (c instanceof JMenu) {
                JMenuItem m = item((JMenu) c, text);
                if (m != null)
                    return m;
            } else if (c instanceof JMenuItem && c.isVisible() && text.equals(((JMenuItem) c).getText()))
                return (JMenuItem) c;
        }
        return null;
    }

    /** The shortcut button showing the given tooltip, or null. */
    AbstractButton shortcut(Container c, String tip) {
        // Searches depth-first through the whole component tree. A button is also a Container, so
        // it is matched before the search descends into it.
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton && k.isVisible() && tip.equals(((AbstractButton) k).getToolTipText()))
                return (AbstractButton) k;
            if (k instanceof Container) {
                AbstractButton b = shortcut((Container) k, tip);
                if (b != null)
                    return b;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- activity diagrams

    @Test
    void activityToolsAddEachShapeKind() {
        TestSupport.edt(() -> {
            DiagramActivity d = (DiagramActivity) add("A", ACTIVITY);
            // tools 1 and 3..7 place the shape kinds 1..6
            int[] tools = {1, 3, 4, 5, 6, 7};
            for (int k = 0; k < tools.length; k++) {
                d.changeType(tools[k]);
                click(d.getPanel(), 200, 100 + 100 * k);
            }
            assertEquals(6, d.listObjectos.length);
            for (int k = 0; k < 6; k++)
                assertEquals(k + 1, d.listObjectos[k].element.TYPE);
            // an activity is a 100x60 box placed around the click; a bar is 60x5
            assertEquals(new Point(150, 70), d.listObjectos[0].actual);
            assertEquals(100, d.listObjectos[0].getComprimento());
            assertEquals(60, d.listObjectos[0].getAltura());
            assertEquals(60, d.listObjectos[1].getComprimento());
            assertEquals(5, d.listObjectos[1].getAltura());
            return null;
        });
    }

    @Test
    void activityLinkTextAndMessage() {
        TestSupport.edt(() -> {
            DiagramActivity d = (DiagramActivity) add("A", ACTIVITY);
            d.changeType(1);
            click(d.getPanel(), 100, 100);
            d.changeType(1);
            click(d.getPanel(), 400, 100);
            ObjectActivityView a = d.listObjectos[0], b = d.listObjectos[1];
            d.changeType(2);
            // b lies to the right of a, so the link leaves a's right edge (a.actual.x + 100) and
            // reaches b's left edge.
            drag(d.getPanel(), new Point(100, 100), new Point(400, 100));
            assertEquals(1, d.listConnection.length);
            ConnectionActivityView l = d.listConnection[0];
            assertSame(a, l.indexStart);
            assertEquals(a.actual.x + 100, l.start.x);
            assertEquals(b.actual.x, l.end.x);
            // the same link again is refused
            d.changeType(2);
            drag(d.getPanel(), new Point(100, 100), new Point(400, 100));
            assertEquals(1, d.listConnection.length);

            // Each line of input becomes one text line, so "Ship" is the second. answer is the
            // text of the dialog button to press.
            TestSupport.input = "Pay\nShip";
            TestSupport.answer = "  Ok  ";
            a.rename();
            assertEquals("Ship", a.element.getText()[1]);
            TestSupport.input = "paid";
            l.addMessage();
            assertEquals("paid", l.element.getMessage());
            return null;
        });
    }

    @Test
    void activityCopyPasteAndDelete() {
        TestSupport.edt(() -> {
            DiagramActivity d = (DiagramActivity) add("A", ACTIVITY);
            d.changeType(1);
            click(d.getPanel(), 100, 100);
            ObjectActivityView a = d.listObjectos[0];
            a.element.setText(new String[] {"Pay"});
            a.copy();
            d.pasteMethod();
            assertEquals(2, d.listObjectos.length);
            // The paste shares the copied element rather than making a new one.
            assertSame(a.element, d.listObjectos[1].element);
            d.changeType(2);
            // Gives a a link, so the delete below has a link to take with it.
            drag(d.getPanel(), new Point(100, 100), new Point(10, 10));
            assertEquals(1, d.listConnection.length);
            // deleting the selected activity takes its link with it
            mouse(a, MouseEvent.MOUSE_CLICKED, 100, 100);
            assertSame(a, d.objectClicked);
            a.delete();
            assertEquals(1, d.listObjectos.length);
            assertEquals(0, d.listConnection.length);
            // Only the pasted view is left on the panel.
            assertEquals(1, d.getPanel().getComponentCount());
            return null;
        });
    }

    @Test
    void activityReopensWithEditorSizes() {
        TestSupport.edt(() -> {
            DiagramActivity d = (DiagramActivity) add("A", ACTIVITY);
            d.changeType(1);
            click(d.getPanel(), 100, 100);
            d.changeType(1);
            click(d.getPanel(), 400, 100);
            d.listObjectos[0].element.setText(new String[] {"Pay"});
            d.changeType(2);
            // The drag runs from b to a, so a is the link's end and the end sits on a's right
            // edge.
            drag(d.getPanel(), new Point(420, 100), new Point(100, 100));
            reopen(save());
            DiagramActivity r = (DiagramActivity) frame("A");
            ObjectActivityView a = r.listObjectos[0];
            assertEquals(1, a.element.TYPE);
            assertEquals(100, a.getComprimento());
            assertEquals(60, a.getAltura());
            assertEquals("Pay", a.element.getText()[0]);
            ConnectionActivityView l = r.listConnection[0];
            assertSame(a, l.indexEnd);
            assertEquals(a.actual.x + 100, l.end.x);
            return null;
        });
    }

    @Test
    void activityLinksOnWideBoxAnchoredAfterReopen() {
        TestSupport.edt(() -> {
            DiagramActivity d = (DiagramActivity) add("A", ACTIVITY);
            d.changeType(1);
            click(d.getPanel(), 100, 100);
            d.changeType(1);
            click(d.getPanel(), 500, 100);
            // A long first line widens the box past 100, and four lines make it 80 high; meio is
            // then the box's centre, 40 below its top.
            d.listObjectos[0].element.setText(new String[] {LONG, "2", "3", "4"});
            d.changeType(2);
            drag(d.getPanel(), new Point(520, 100), new Point(100, 100));
            reopen(save());
            DiagramActivity r = (DiagramActivity) frame("A");
            paint(r.getPanel());
            ObjectActivityView a = r.listObjectos[0];
            assertTrue(a.getComprimento() > 100);
            assertEquals(80, a.getAltura());
            ConnectionActivityView l = r.listConnection[0];
            assertTrue(onEdge(l.end, a.actual, a.getComprimento(), a.getAltura()), "" + l.end);
            assertEquals(a.actual.x + a.getComprimento(), l.end.x);
            assertEquals(new Point(a.actual.x + a.getComprimento() / 2, a.actual.y + 40), a.meio);
            return null;
        });
    }

    // ---------------------------------------------------------------- state diagrams

    @Test
    void stateStartAndEndFromMenuAndButtons() {
        TestSupport.edt(() -> {
            DiagramState d = (DiagramState) add("S", STATE);
            menuItem("State").doClick();
            click(d.getPanel(), 200, 100);
            menuItem("Start").doClick();
            click(d.getPanel(), 100, 300);
            menuItem("End").doClick();
            click(d.getPanel(), 200, 300);
            shortcut(w.getContentPane(), "Start").doClick();
            click(d.getPanel(), 300, 300);
            shortcut(w.getContentPane(), "End").doClick();
            click(d.getPanel(), 400, 300);
            // The menu items and the shortcut buttons give the same kinds, checked in click order.
            assertEquals(1, d.listObjectos[0].element.TYPE);
            // kind 2 is the solid (initial) dot, kind 3 the ringed (final) one
            assertEquals(2, d.listObjectos[1].element.TYPE);
            assertEquals(3, d.listObjectos[2].element.TYPE);
            assertEquals(2, d.listObjectos[3].element.TYPE);
            assertEquals(3, d.listObjectos[4].element.TYPE);
            return null;
        });
    }

    @Test
    void stateTransitionTextAndMessage() {
        TestSupport.edt(() -> {
            DiagramState d = (DiagramState) add("S", STATE);
            d.changeType(1);
            click(d.getPanel(), 150, 100);
            d.changeType(1);
            click(d.getPanel(), 150, 400);
            ObjectStateView a = d.listObjectos[0];
            shortcut(w.getContentPane(), "Transition").doClick();
            drag(d.getPanel(), new Point(150, 100), new Point(150, 400));
            ConnectionStateView l = d.listConnection[0];
            // b lies below a, so the transition leaves a's bottom edge at the box's 60-pixel
            // height.
            assertEquals(a.actual.y + 60, l.start.y);

            // five lines make the box 100 high: the link leaves from the new bottom edge
            TestSupport.input = "Idle\n1\n2\n3\n4";
            TestSupport.answer = "  Ok  ";
            a.rename();
            assertEquals(100, a.getAltura());
            assertEquals(a.actual.y + 100, l.start.y);
            TestSupport.input = "go";
            l.addMessage();
            assertEquals("go", l.element.getMessage());
            return null;
        });
    }

    @Test
    void stateTransitionAfterAMissedFirstClick() {
        TestSupport.edt(() -> {
            DiagramState d = (DiagramState) add("S", STATE);
            d.changeType(1);
            click(d.getPanel(), 150, 100);
            d.changeType(1);
            click(d.getPanel(), 150, 400);
            d.changeType(2);
            click(d.getPanel(), 600, 250); // misses every state
            // The press on the first state must still start a transition after the tool's first
            // click missed.
            drag(d.getPanel(), new Point(150, 100), new Point(150, 400));
            assertNotNull(d.listConnection, "the press on the first state started the transition");
            return null;
        });
    }

    @Test
    void stateCopyPasteCutAndDelete() {
        TestSupport.edt(() -> {
            DiagramState d = (DiagramState) add("S", STATE);
            d.changeType(1);
            click(d.getPanel(), 150, 100);
            // Tool 4 places a second shape at (400,100), which the drag below reaches at
            // (405,105).
            d.changeType(4);
            click(d.getPanel(), 400, 100);
            ObjectStateView a = d.listObjectos[0];
            a.copy();
            d.pasteMethod();
            assertEquals(3, d.listObjectos.length);
            assertSame(a.element, d.listObjectos[2].element);
            d.changeType(2);
            drag(d.getPanel(), new Point(150, 100), new Point(405, 105));
            assertEquals(1, d.listConnection.length);
            mouse(a, MouseEvent.MOUSE_CLICKED, 150, 100);
            // cut keeps the view in w.copyState and removes it from the diagram with its link.
            a.cut();
            assertSame(a, w.copyState);
            assertEquals(2, d.listObjectos.length);
            assertEquals(0, d.listConnection.length);
            return null;
        });
    }

    @Test
    void stateReopenedWithLinksOnBoxEdges() {
        TestSupport.edt(() -> {
            DiagramState d = (DiagramState) add("S", STATE);
            d.changeType(1);
            click(d.getPanel(), 150, 100);
            d.changeType(1);
            click(d.getPanel(), 950, 100);
            // Tool 3 places kind 2, the solid dot, as the check after reopening shows.
            d.changeType(3);
            click(d.getPanel(), 100, 300);
            d.listObjectos[0].element.setText(new String[] {LONG + LONG, "2", "3", "4"});
            d.changeType(2);
            // Links from the second state and from the dot both end on a, the first one at its
            // right edge.
            drag(d.getPanel(), new Point(920, 100), new Point(150, 100));
            d.listConnection[0].element.addMessage("go");
            d.changeType(2);
            drag(d.getPanel(), new Point(105, 305), new Point(150, 100));
            reopen(save());
            DiagramState r = (DiagramState) frame("S");
            paint(r.getPanel());
            assertEquals(3, r.listObjectos.length);
            assertEquals(2, r.listObjectos[2].element.TYPE);
            ObjectStateView a = r.listObjectos[0];
            assertTrue(a.getComprimento() > 100);
            assertEquals(LONG + LONG, a.element.getText()[0]);
            assertEquals("go", r.listConnection[0].element.getMessage());
            // Each end lies on a's edge, and each start lies on its source's edge, once the
            // reopened panel has painted.
            for (ConnectionStateView l : r.listConnection) {
                assertTrue(onEdge(l.end, a.actual, a.getComprimento(), a.getAltura()), "" + l.end);
                assertTrue(onEdge(l.start, l.indexStart.actual, l.indexStart.getComprimento(),
                        l.indexStart.getAltura()), "" + l.start);
            }
            assertEquals(a.actual.x + a.getComprimento(), r.listConnection[0].end.x);
            return null;
        });
    }

    // ---------------------------------------------------------------- PERT diagrams

    DiagramPert pertWith(int landmarks) throws Exception {
        // Each State click places one landmark, 150 pixels right of the last. A click at (250,100)
        // puts landmark 1 at (240,90).
        DiagramPert d = (DiagramPert) add("N", PERT);
        for (int k = 0; k < landmarks; k++) {
            menuItem("State").doClick();
            click(d.getPanel(), 100 + 150 * k, 100);
        }
        return d;
    }

    static void link(DiagramPert d, int a, int b) {
        d.changeType(2);
        // Presses and releases 5 pixels inside each landmark's top-left corner.
        drag(d.getPanel(), new Point(d.listObjectos[a].actual.x + 5, d.listObjectos[a].actual.y + 5),
                new Point(d.listObjectos[b].actual.x + 5, d.listObjectos[b].actual.y + 5));
        // a press on bare panel ends a gesture that made no link
        click(d.getPanel(), 1500, 1500);
    }

    @Test
    void pertLandmarksAndNamedLinkSurviveReopen() {
        TestSupport.edt(() -> {
            DiagramPert d = pertWith(3);
            assertEquals(2, d.listObjectos[2].codigo);
            assertEquals(new Point(240, 90), d.listObjectos[1].actual);
            link(d, 0, 1);
            link(d, 1, 2);
            assertEquals(2, d.listConnection.length);
            d.listConnection[1].element.changeValor("build", 4);
            reopen(save());
            DiagramPert r = (DiagramPert) frame("N");
            assertNotNull(frame("N - Graf"));
            assertEquals(3, r.listObjectos.length);
            assertEquals(new Point(240, 90), r.listObjectos[1].actual);
            assertEquals("build", r.listConnection[1].element.getName());
            assertEquals(4, r.listConnection[1].element.getValor());
            // pass reads back as the two landmark codes joined by a dash.
            assertEquals("1-2", r.listConnection[1].pass);
            return null;
        });
    }

    @Test
    void pertLinkRulesAfterDeletingLandmark() {
        TestSupport.edt(() -> {
            DiagramPert d = pertWith(5);
            link(d, 1, 2);
            link(d, 3, 4);
            // a link against the numbering is refused with a warning
            int answered = TestSupport.answered;
            link(d, 4, 0);
            assertEquals(2, d.listConnection.length);
            ObjectPertView first = d.listObjectos[0];
            // The first landmark's box starts at (90,90), so (95,95) lies inside it.
            mouse(first, MouseEvent.MOUSE_CLICKED, 95, 95);
            first.delete();
            // The old landmarks 1 to 4 now sit at indexes 0 to 3, so the old 1-2 link joins
            // indexes 0 and 1.
            assertEquals(4, d.listObjectos.length);
            // landmarks 0 and 1 are linked already; 1 and 2 are not
            link(d, 0, 1);
            assertEquals(2, d.listConnection.length);
            link(d, 1, 2);
            assertEquals(3, d.listConnection.length);
            assertSame(d.listObjectos[2], d.listConnection[2].indexEnd);
            assertTrue(TestSupport.answered > answered);
            return null;
        });
    }

    @Test
    void pertReopenedDiagramTakesClicks() {
        // The diagram is saved in one edt task and reopened in another.
        File f = TestSupport.edt(() -> {
            DiagramPert d = pertWith(2);
            link(d, 0, 1);
            return save();
        });
        TestSupport.edt(() -> {
            reopen(f);
            DiagramPert r = (DiagramPert) frame("N");
            select(r);
            // The pointer enters the panel first, as a real mouse would before pressing on a
            // landmark.
            mouse(r.getPanel(), MouseEvent.MOUSE_ENTERED, 500, 500);
            ObjectPertView v = r.listObjectos[1];
            mouse(v, MouseEvent.MOUSE_PRESSED, v.actual.x + 5, v.actual.y + 5);
            mouse(v, MouseEvent.MOUSE_CLICKED, v.actual.x + 5, v.actual.y + 5);
            assertSame(v, r.objectClicked);
            // the State tool still places a landmark
            menuItem("State").doClick();
            click(r.getPanel(), 600, 400);
            assertEquals(3, r.listObjectos.length);
            return null;
        });
    }

    @Test
    void graphFrameOffersNoElementTools() {
        TestSupport.edt(() -> {
            // An empty PERT diagram, still selected, so its tools are visible.
            pertWith(0);
            assertNotNull(menuItem("Activity Arrow"));
            // With the graph frame selected, the element tools must be hidden, and menuItem and
            // shortcut skip hidden items.
            select(frame("N - Graf"));
            for (String tool : new String[] {"State", "Activity Arrow"}) {
                assertNull(menuItem(tool), tool);
                assertNull(shortcut(w.getContentPane(), tool), tool);
            }
            assertNull(menuItem("Edit Activity"));
            // back on the PERT diagram its tools return
            select(frame("N"));
            assertNotNull(shortcut(w.getContentPane(), "Activity Arrow"));
            assertNotNull(menuItem("State"));
            return null;
        });
    }

    // ---------------------------------------------------------------- diagrams menu

    @Test
    void renameStateAndPertDiagrams() {
        TestSupport.edt(() -> {
            DiagramState s = (DiagramState) add("S", STATE);
            DiagramPert p = pertWith(0);
            TestSupport.input = "Lifecycle";
            // Renames through the window's action, with input as the new name.
            w.renameDiagramActionPerformed(s);
            TestSupport.input = "Plan";
            w.renameDiagramActionPerformed(p);
            assertEquals("Lifecycle", s.getTitle());
            assertEquals("Lifecycle", s.toString());
            assertEquals("Plan", p.toString());
            assertSame(p, frame("Plan"));
            assertEquals("Plan - Graf", frame("Plan - Graf").getTitle(), "the graph follows its diagram");
            javax.swing.JTree tree = w.treePane.tree;
            // Row 1 is the first diagram under the visible root. A row wider than the new name
            // shows its label was re-measured after the rename.
            assertTrue(tree.getRowBounds(1).width > tree.getFontMetrics(tree.getFont()).stringWidth("Lifecycle"), "the tree shows the new name");
            return null;
        });
    }

    @Test
    void deleteDiagramOnlyWhenConfirmed() {
        TestSupport.edt(() -> {
            DiagramState s = (DiagramState) add("S", STATE);
            // With No the diagram stays in the project; with Yes it leaves the diagrams list and
            // is hidden.
            TestSupport.answer = "No";
            w.project.deleteDiagram(s);
            assertSame(s, frame("S"));
            TestSupport.answer = "Yes";
            w.project.deleteDiagram(s);
            assertNull(frame("S"));
            assertFalse(s.isVisible());
            return null;
        });
    }

    @Test
    void deletePertDiagramTakesItsGraph() {
        TestSupport.edt(() -> {
            pertWith(0);
            JInternalFrame graf = frame("N - Graf");
            TestSupport.answer = "Yes";
            // Acts on the PERT diagram still selected by pertWith; its graph frame goes with it.
            w.deleteDiagramActionPerformed(null);
            assertNull(frame("N - Graf"));
            assertFalse(graf.isVisible());
            // Both the diagram node and its graph node leave the tree, so the root has no child.
            assertEquals(0, w.treePane.tree.getModel().getChildCount(w.treePane.tree.getModel().getRoot()), "no tree node is left");
            return null;
        });
    }
}
