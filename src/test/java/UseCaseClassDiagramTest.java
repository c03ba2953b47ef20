/*
 * JUnit tests that build the program's main window once and then, before each test, give it a
 * fresh project and an empty clipboard. Helpers place elements by calling the diagrams' own add
 * methods, and they fill in rename and other modal dialogs by setting TestSupport's static answer
 * and input fields, which the dialog watcher reads. Links are drawn by sending press and release
 * events to a diagram's panel. Most save tests record describe() text for every diagram, save and
 * reopen the project, then compare the text again. Because the window and the watcher fields are
 * static, each helper puts the watcher fields back to their defaults once its dialog is done.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Jobs of the use case and class diagrams, driven through the real main window: elements through
 * the diagrams' own methods, links by mouse events on the drawing panel, Edit menu items by
 * doClick, save and reopen through Project.
 */
class UseCaseClassDiagramTest {
    /**
     * Passed as the type argument of Project.addDiagram; the tests cast the frame they get from 0
     * to DiagramUseCase and from 1 to DiagramClass.
     */
    static final int USECASE = 0, CLASS = 1;
    /**
     * Every test works on this one window, so anything a test leaves on it has to be cleared in
     * newProject.
     */
    static EasySoftware w;

    @BeforeAll
    static void openWindow() {
        w = TestSupport.window();
    }

    /**
     * A fresh project, set up as the New Project action does it, and an empty clipboard. The old
     * frames are taken off the desktop quietly.
     */
    @BeforeEach
    void newProject() {
        // Resets the watcher so that a dialog raised during setup is pressed with "OK", gets no
        // typed text, and cancels any file chooser.
        TestSupport.answer = "OK";
        TestSupport.input = null;
        TestSupport.chooserFile = null;
        // TestSupport.newProject calls edt again, but inside this call we are already on the event
        // thread, so it runs at once instead of waiting on invokeAndWait.
        TestSupport.edt(() -> {
            // Taking the frames off the desktop and clearing its selected frame means no frame
            // from an earlier test can stay selected and receive Edit menu actions.
            w.jPane1.removeAll();
            w.jPane1.setSelectedFrame(null);
            w.jPane1.repaint();
            TestSupport.newProject(w, "P");
            // Clears all three clipboard fields so a copy from an earlier test cannot be pasted
            // here; copyObject is set to the empty string rather than null.
            w.copyClass = null;
            w.note = null;
            w.copyObject = "";
        });
    }

    // ---- helpers ----

    static JInternalFrame diagram(String name, int type) {
        // The Callable form is used because setSelected declares PropertyVetoException, which a
        // Runnable cannot throw. addDiagram appends, so the new frame sits at indexDiagrams - 1.
        return TestSupport.edt(() -> {
            w.project.addDiagram(name, type);
            JInternalFrame f = w.project.diagrams[w.project.indexDiagrams - 1];
            f.setSelected(true);
            return f;
        });
    }

    /**
     * Returns null only so the Callable overload of edt, which may throw, is chosen.
     */
    static void select(JInternalFrame f) {
        TestSupport.edt(() -> {
            f.setSelected(true);
            return null;
        });
    }

    /** Saves the project to a temp file and opens it as the Open action does; returns the file. */
    static File reopen() throws Exception {
        // open puts a new Project on the window, so callers must read the reloaded frames from
        // w.project afterwards; older references still point at the frames from before the save.
        File f = TestSupport.save(w);
        TestSupport.open(w, f);
        return f;
    }

    /**
     * Only a press carries a button-down mask: a BUTTON1 press gets BUTTON1_DOWN_MASK, any other
     * button gets BUTTON3_DOWN_MASK, and release, click, move and enter events get 0. The click
     * count is 1 and the popup trigger is false.
     */
    static MouseEvent mouse(Component c, int id, int x, int y, int button) {
        int mods = id != MouseEvent.MOUSE_PRESSED ? 0
                : button == MouseEvent.BUTTON1 ? InputEvent.BUTTON1_DOWN_MASK : InputEvent.BUTTON3_DOWN_MASK;
        return new MouseEvent(c, id, System.currentTimeMillis(), mods, x, y, 1, false, button);
    }

    /**
     * Sends a lone MOUSE_CLICKED with no press or release, so only mouseClicked handlers react to
     * it.
     */
    static void click(Component c, Point p) {
        TestSupport.edt(() -> c.dispatchEvent(mouse(c, MouseEvent.MOUSE_CLICKED, p.x, p.y, MouseEvent.BUTTON1)));
    }

    /** Arms a link tool and drags from one point to the other on the diagram's panel. */
    static void link(JInternalFrame f, int type, Point from, Point to) {
        TestSupport.edt(() -> {
            // Any frame that is not a DiagramClass is cast to DiagramUseCase.
            JComponent p = f instanceof DiagramClass ? ((DiagramClass) f).getPanel() : ((DiagramUseCase) f).getPanel();
            if (f instanceof DiagramClass)
                ((DiagramClass) f).changeType(type);
            else
                ((DiagramUseCase) f).changeType(type);
            // Press and release with no drag events between them, at points given in panel
            // coordinates.
            p.dispatchEvent(mouse(p, MouseEvent.MOUSE_PRESSED, from.x, from.y, MouseEvent.BUTTON1));
            p.dispatchEvent(mouse(p, MouseEvent.MOUSE_RELEASED, to.x, to.y, MouseEvent.BUTTON1));
            // Reading typeObjecto after the release shows whether the diagram left the tool armed;
            // the tests treat -1 as disarmed.
            int armed = f instanceof DiagramClass ? ((DiagramClass) f).typeObjecto : ((DiagramUseCase) f).typeObjecto;
            if (armed != -1) { // refused: a second click on empty space cancels the tool
                // This point lies far right of and below every element these tests place, which
                // all fall within x 800 and y 650.
                p.dispatchEvent(mouse(p, MouseEvent.MOUSE_PRESSED, 1800, 1500, MouseEvent.BUTTON1));
                p.dispatchEvent(mouse(p, MouseEvent.MOUSE_RELEASED, 1800, 1500, MouseEvent.BUTTON1));
            }
        });
    }

    /** Runs r on the event thread while the watcher answers its modal dialog. */
    static void dialog(String button, String typed, Runnable r) {
        // The watcher polls with invokeAndWait every 50 ms. While r has a modal dialog open, Swing
        // keeps serving the event queue, so the watcher can answer it. The finally block restores
        // the defaults even when r throws.
        TestSupport.answer = button;
        TestSupport.input = typed;
        try {
            TestSupport.edt(r);
        } finally {
            TestSupport.answer = "OK";
            TestSupport.input = null;
        }
    }

    /**
     * Looks through every top-level menu titled "Edit"; the null check skips menu bar slots that
     * hold no JMenu.
     */
    static void editMenu(String item) {
        TestSupport.edt(() -> {
            for (int i = 0; i < w.getJMenuBar().getMenuCount(); i++) {
                JMenu m = w.getJMenuBar().getMenu(i);
                if (m != null && m.getText().equals("Edit"))
                    for (Component c : m.getMenuComponents())
                        if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals(item)) {
                            ((JMenuItem) c).doClick();
                            // Stops at the first matching item, so any later item with the same
                            // text is never clicked.
                            return;
                        }
            }
            // TestSupport.edt rethrows an Error unchanged, so the test fails with this message.
            throw new AssertionError("no Edit > " + item);
        });
    }

    /**
     * Places the class at x+50, y+30, the same offset the tests later use to hit it; for example
     * addClass(d, 100, 100, ...) is linked from (150, 130). The new view is the last entry of
     * listClass.
     */
    static ClassView addClass(DiagramClass d, int x, int y, String name) {
        ClassView c = TestSupport.edt(() -> {
            d.addClass(new Point(x + 50, y + 30));
            return (ClassView) d.listClass[d.listClass.length - 1];
        });
        // The button text "  Ok  " includes its spaces because find compares with equals. If no
        // button matches, the watcher disposes the dialog without pressing anything.
        dialog("  Ok  ", name, c::rename);
        return c;
    }

    static NoteView addNote(DiagramClass d, int x, int y, String text) {
        NoteView n = TestSupport.edt(() -> {
            d.addNote(new Point(x + 50, y + 30));
            return (NoteView) d.listClass[d.listClass.length - 1];
        });
        dialog("  Ok  ", text, n::rename);
        return n;
    }

    /**
     * Counts only the Model nodes directly under the tree root. The tests use this count to check
     * that views which share an element add only one model.
     */
    static int modelNodes() {
        return TestSupport.edt(() -> {
            DefaultMutableTreeNode root = (DefaultMutableTreeNode) w.treePane.tree.getModel().getRoot();
            int n = 0;
            for (int i = 0; i < root.getChildCount(); i++)
                if (((DefaultMutableTreeNode) root.getChildAt(i)).getUserObject() instanceof Model)
                    n++;
            return n;
        });
    }

    /**
     * A null point prints as "-", so describe still produces text for a view or link that has no
     * position; Point(150, 130) prints as "150,130".
     */
    static String pt(Point p) {
        return p == null ? "-" : p.x + "," + p.y;
    }

    /** Everything the user sees of a use case or class diagram, one line per element. */
    static String describe(JInternalFrame f) {
        // The text is what the save tests compare before and after reopening, so any property left
        // out here goes unchecked. A null listClass is treated as empty.
        return TestSupport.edt(() -> {
            StringBuilder s = new StringBuilder(f.toString()).append('\n');
            View[] views = f instanceof DiagramClass ? ((DiagramClass) f).listClass : ((DiagramUseCase) f).listClass;
            for (View v : views == null ? new View[0] : views) {
                // One line per view: its runtime class, its codigo, its position, then its text or
                // element details when it has them.
                s.append(v.getClass().getName()).append(' ').append(v.codigo).append(" at ").append(pt(v.actual));
                if (v instanceof UseCaseView)
                    s.append(" text ").append(((UseCaseView) v).getText());
                if (v instanceof NoteView)
                    s.append(" text ").append(Arrays.toString(((NoteView) v).getText()));
                if (v.element != null) {
                    ObjectClass c = v.element;
                    s.append(" name ").append(c.getName()).append(" comment [").append(c.getComentario()).append(']')
                            .append(" atr ").append(Arrays.toString(c.getClassAtribute()))
                            .append(" met ").append(Arrays.toString(c.getClassMethod()));
                }
                s.append('\n');
            }
            // A use case link prints as its type, its codigo, and its start and end view codes.
            if (f instanceof DiagramUseCase && ((DiagramUseCase) f).connectionClass != null)
                for (ConnectionUseCaseView c : ((DiagramUseCase) f).connectionClass)
                    s.append("link ").append(c.element.getTypeConnection()).append(' ').append(c.codigo).append(' ')
                            .append(c.indexStart.codigo).append('>').append(c.indexEnd.codigo).append('\n');
            // A class link's end prints as a view code, as "i" plus the code of the interface link
            // it lands on, or as "-". Only type 1 links, which the tests draw into empty space as
            // the interface link, also print their end point.
            if (f instanceof DiagramClass && ((DiagramClass) f).connectionClass != null)
                for (ConnectionClassView c : ((DiagramClass) f).connectionClass)
                    s.append("link ").append(c.element.getTypeConnection()).append(' ').append(c.codigo).append(' ')
                            .append(c.indexStart.codigo).append('>')
                            .append(c.indexEnd != null ? "" + c.indexEnd.codigo : c.indexEndI != null ? "i" + c.indexEndI.codigo : "-")
                            .append(c.element.getTypeConnection() == 1 ? " to " + pt(c.end) : "")
                            .append(" mult ").append(c.element.getMultiplicityStart()).append('/').append(c.element.getMultiplicityEnd())
                            .append(" tag ").append(c.element.getName())
                            .append(" roles ").append(c.roleStart).append('/').append(c.roleEnd)
                            .append(" nav ").append(c.nevStart).append('/').append(c.nevEnd).append('\n');
            // The result is built on the event thread and returned through edt.
            return s.toString();
        });
    }

    // ---- jobs: save and reopen ----

    @Test
    void useCaseDiagramWithPastedActorReopensAsDrawn() throws Exception {
        // A use case diagram that gets one actor and three renamed use cases linked by the three
        // use case link types. The actor is then copied into a second diagram, and the test checks
        // that both diagrams reopen as they were drawn.
        DiagramUseCase u = (DiagramUseCase) diagram("Shop", USECASE);
        UseCaseView[] uc = new UseCaseView[3];
        String[] texts = { "Buy", "Pay", "Refund" };
        ActorView actor = TestSupport.edt(() -> {
            // The actor is added first, so listClass[0] is the actor and listClass[1..3] are the
            // use cases at y = 120, 220 and 320.
            u.addActor(new Point(109, 125));
            for (int i = 0; i < 3; i++)
                u.addUseCase(new Point(335, 120 + 100 * i));
            for (int i = 0; i < 3; i++)
                uc[i] = (UseCaseView) u.listClass[i + 1];
            return (ActorView) u.listClass[0];
        });
        dialog("  Ok  ", "Client", actor::rename);
        for (int i = 0; i < 3; i++)
            dialog("  Ok  ", texts[i], uc[i]::rename);
        link(u, 0, new Point(109, 125), new Point(335, 120)); // association
        link(u, 1, new Point(335, 120), new Point(335, 220)); // include
        link(u, 2, new Point(335, 320), new Point(335, 120)); // extends
        // One link for each of the three types drawn above.
        assertEquals(3, u.connectionClass.length);

        DiagramUseCase u2 = (DiagramUseCase) diagram("Returns", USECASE);
        TestSupport.edt(() -> {
            // Copy and paste run in one event-thread call.
            actor.copy();
            u2.pasteMethod();
        });
        // Pasting reuses the actor's element instead of making a new one.
        assertSame(actor.element, u2.listClass[0].element);
        // Recorded before the save so it can be compared with the reloaded diagrams.
        String before = describe(u) + describe(u2);

        reopen();

        // The reloaded diagrams are read by position, in the order they were added.
        DiagramUseCase r = (DiagramUseCase) w.project.diagrams[0], r2 = (DiagramUseCase) w.project.diagrams[1];
        assertEquals(before, describe(r) + describe(r2));
        assertSame(r.listClass[0].element, r2.listClass[0].element, "the pasted actor still shares its model");
        // The shared element must not come back as two models; the test expects exactly one Model
        // node in the tree.
        assertEquals(1, modelNodes());
    }

    /**
     * Builds one class diagram that uses every link type the helpers can draw, plus a note, an
     * attribute, a method and a comment, then reopens it.
     */
    @Test
    void classDiagramWithEveryElementKindReopensAsDrawn() throws Exception {
        DiagramClass d = (DiagramClass) diagram("Shapes", CLASS);
        ClassView shape = addClass(d, 100, 100, "Shape");
        ClassView[] others = new ClassView[7];
        // The seven classes fill a three-column grid: i = 4 gives column 1, row 1, so (550, 170);
        // i = 6 gives (400, 290).
        for (int i = 0; i < 7; i++)
            others[i] = addClass(d, 400 + 150 * (i % 3), 50 + 120 * (i / 3), "C" + i);
        ClassView user = addClass(d, 100, 400, "User");
        NoteView note = addNote(d, 400, 500, "remember\nthis");
        TestSupport.edt(() -> {
            shape.element.addNewAtribute(new ObjectAtribute("size", "int", "+"));
            shape.element.addNewMethod(new ObjectMethod("area", "int w", "double", "#"));
            shape.element.setComentario("two\nlines");
        });
        Point s = new Point(150, 130);
        // Link types drawn from Shape to others[0..5]; others[6] is kept for the dependency onto
        // the interface link.
        int[] kinds = { 0, 2, 4, 5, 6, 8 };
        for (int i = 0; i < kinds.length; i++)
            link(d, kinds[i], s, new Point(others[i].actual.x + 50, others[i].actual.y + 30));
        // The note was placed at 400, 500, so (450, 530) hits it.
        link(d, 9, new Point(450, 530), s); // note link
        link(d, 1, new Point(150, 430), new Point(300, 600)); // interface
        // The end point (295, 595) lies beside the interface link's free end at (300, 600).
        link(d, 3, new Point(others[6].actual.x + 50, others[6].actual.y + 30), new Point(295, 595)); // onto it
        // Six links from Shape, plus the note link, the interface link and the dependency, make
        // nine.
        assertEquals(9, d.connectionClass.length);
        TestSupport.edt(() -> {
            // The first link drawn, the type 0 link from Shape to others[0].
            ConnectionClassView a = d.connectionClass[0];
            a.element.changeMultiplicityStart("1");
            a.element.changeMultiplicityEnd("0..*");
            a.element.changeName("draws");
            a.changeProperties(true, false, "owner", "part");
            // The third link, type 4 from Shape to others[2].
            d.connectionClass[2].element.changeMultiplicityEnd("2");
        });
        DiagramClass d2 = (DiagramClass) diagram("Copies", CLASS);
        TestSupport.edt(() -> {
            shape.copy();
            d2.pasteMethod();
        });
        // Includes the pasted copy in the second diagram.
        String before = describe(d) + describe(d2);

        reopen();

        JInternalFrame r = w.project.diagrams[0], r2 = w.project.diagrams[1];
        assertEquals(before, describe(r) + describe(r2));
        // Indexes 0 to 8 hold Shape, the seven others and User, so the note, added last, is at 9.
        assertEquals(note.actual, ((DiagramClass) r).listClass[9].actual, "the note stays where it was");
        // Checks the attribute type, which describe does not print.
        assertEquals("int", ((DiagramClass) r).listClass[0].element.getClassAtribute()[0].getClassType());
        // Nine ClassViews were added; the pasted copy shares Shape's element and does not add a
        // model.
        assertEquals(9, modelNodes());
    }

    @Test
    void pastedDiagramHoldsTheCopiedClassesAndLinks() {
        DiagramClass d = (DiagramClass) diagram("Library", CLASS);
        addClass(d, 100, 100, "Book");
        addClass(d, 400, 100, "Member");
        link(d, 4, new Point(150, 130), new Point(450, 130)); // aggregation
        // Copy and paste run in one call; the watcher types "Lending" into the dialog and presses
        // "OK".
        dialog("OK", "Lending", () -> {
            w.copyDiagramActionPerformed(null);
            w.pasteDiagramActionPerformed(null);
        });
        DiagramClass p = (DiagramClass) w.project.diagrams[1];
        // The reloaded text may differ only in the diagram's name, which appears in the frame
        // line.
        assertEquals(describe(d).replace("Library", "Lending"), describe(p));
        assertSame(d.listClass[0].element, p.listClass[0].element, "the pasted class keeps its model");
    }

    // ---- save and reopen: links and their dialogs ----

    @Test
    void dependencyOntoInterfaceStartsOnTheSameEdgeAfterReopen() throws Exception {
        DiagramClass d = (DiagramClass) diagram("D", CLASS);
        addClass(d, 400, 100, "A");
        addClass(d, 100, 300, "B");
        // Interface link from A into empty space, ending at (650, 330).
        link(d, 1, new Point(450, 130), new Point(650, 330));
        // Dependency from B, released at (645, 325), close to the interface link's end.
        link(d, 3, new Point(150, 330), new Point(645, 325));
        Point start = d.connectionClass[1].start;
        // B's box starts at x = 100 and is 100 wide by default, so its right edge is 200.
        assertEquals(200, start.x, "drawn from B's right edge");

        reopen();

        DiagramClass r = (DiagramClass) w.project.diagrams[0];
        assertEquals(start, r.connectionClass[1].start);
        assertEquals(new Point(645, 325), r.connectionClass[1].end);
    }

    @Test
    void linkOfAWideClassLiesOnItsEdgeAfterReopen() throws Exception {
        DiagramClass d = (DiagramClass) diagram("D", CLASS);
        addClass(d, 100, 100, "AClassWithAVeryLongNameThatWidensItsBox");
        addClass(d, 700, 100, "B");
        link(d, 2, new Point(150, 130), new Point(750, 130));
        // The tests paint into an off-screen image before reading box widths and link ends, both
        // before and after reopening.
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(900, 400, java.awt.image.BufferedImage.TYPE_INT_RGB);
        TestSupport.edt(() -> d.getPanel().paint(img.getGraphics()));
        // The wide box's right edge: its x plus its length.
        int right = d.listClass[0].getXX() + d.listClass[0].getComprimento();
        assertTrue(right > 200, "the long name widens the box");

        reopen();

        DiagramClass r = (DiagramClass) w.project.diagrams[0];
        TestSupport.edt(() -> r.getPanel().paint(img.getGraphics()));
        assertEquals(right, r.connectionClass[0].start.x, "start on the wide box's right edge");
        // The end must match B's left x, taken from the view drawn before the save.
        assertEquals(d.listClass[1].getXX(), r.connectionClass[0].end.x, "end on B's left edge");
    }

    /**
     * Stores multiplicities and a name on two link types, reopens, then opens each link's dialog
     * and the note's dialog and presses Ok without typing.
     */
    @Test
    void linkAndNoteDialogsOpenWithTheStoredValuesAfterReopen() throws Exception {
        DiagramClass d = (DiagramClass) diagram("D", CLASS);
        addClass(d, 100, 100, "A");
        addClass(d, 400, 100, "B");
        addClass(d, 400, 300, "C");
        addNote(d, 100, 300, "keep me");
        link(d, 0, new Point(150, 130), new Point(450, 130));
        link(d, 4, new Point(450, 130), new Point(450, 330));
        TestSupport.edt(() -> {
            for (ConnectionClassView c : d.connectionClass) {
                c.element.changeMultiplicityStart("1");
                c.element.changeMultiplicityEnd("*");
                c.element.changeName("has");
            }
        });

        reopen();

        DiagramClass r = (DiagramClass) w.project.diagrams[0];
        for (ConnectionClassView c : r.connectionClass) {
            // With no input typed, Ok keeps whatever the dialog was filled with, so the stored
            // values must survive it.
            dialog("  Ok  ", null, c::multiplicity);
            assertEquals("1/*/has", c.element.getMultiplicityStart() + "/" + c.element.getMultiplicityEnd() + "/"
                    + c.element.getName(), "type " + c.element.getTypeConnection());
        }
        NoteView n = (NoteView) r.listClass[3];
        // The note's rename dialog, also confirmed without typing, must leave its text unchanged.
        dialog("  Ok  ", null, n::rename);
        assertEquals("[keep me]", Arrays.toString(n.getText()));
    }

    @Test
    void dependencyOntoInterfaceIsTakenOnceAlsoAfterReopen() throws Exception {
        DiagramClass d = (DiagramClass) diagram("D", CLASS);
        addClass(d, 400, 100, "A");
        addClass(d, 100, 300, "B");
        link(d, 1, new Point(450, 130), new Point(650, 330));

        reopen();

        DiagramClass r = (DiagramClass) w.project.diagrams[0];
        // Drawn twice after reopening, to check that the duplicate rule still works on loaded
        // links.
        link(r, 3, new Point(150, 330), new Point(645, 325));
        link(r, 3, new Point(150, 330), new Point(645, 325));
        assertEquals(2, r.connectionClass.length, "the second identical link is refused");
        // "2-i1" is the key for class 2 onto interface link 1.
        assertEquals("2-i1", r.connectionClass[1].pass);
    }

    @Test
    void dependencyOntoAnInterfaceDoesNotBlockAClassLinkOfTheSameCodes() {
        DiagramClass d = (DiagramClass) diagram("D", CLASS);
        addClass(d, 400, 100, "A");
        addClass(d, 100, 300, "B");
        link(d, 1, new Point(450, 130), new Point(650, 330)); // interface link 1 from class 1
        link(d, 3, new Point(150, 330), new Point(645, 325)); // class 2 onto interface link 1
        // Same codes 1 and 2 as the dependency's key, but between two classes, so it gets its own
        // key.
        link(d, 0, new Point(450, 130), new Point(150, 330)); // association between classes 1 and 2
        assertEquals(3, d.connectionClass.length);
        // The dependency keeps its interface-style key, which sets it apart from "1-2".
        assertEquals("2-i1", d.connectionClass[1].pass);
    }

    // ---- editing ----

    @Test
    void editDeleteTwiceRemovesOnceAndClearsTheSelection() {
        // Each Delete is pressed twice, so the second press runs with nothing selected and must
        // change nothing.
        DiagramClass d = (DiagramClass) diagram("D", CLASS);
        ClassView a = addClass(d, 100, 100, "A");
        addClass(d, 400, 100, "B");
        link(d, 0, new Point(150, 130), new Point(450, 130));
        // (300, 130) lies halfway along the link between the hit points 150 and 450.
        click(d.connectionClass[0], new Point(300, 130));
        assertNotNull(d.connectionClicked);
        editMenu("Delete");
        editMenu("Delete");
        // Deleting class A also has to take down anything still linked to it.
        click(a, new Point(150, 130));
        editMenu("Delete");
        editMenu("Delete");
        assertNull(d.classClicked);
        assertNull(d.connectionClicked);
        assertEquals(0, d.connectionClass.length);
        assertEquals(1, d.listClass.length);
        // Selects B, the only view left, for Cut; the Delete after Cut again runs with nothing
        // selected.
        click(d.listClass[0], new Point(450, 130));
        editMenu("Cut");
        assertNull(d.classClicked, "Edit > Cut clears the selection too");
        editMenu("Delete");

        DiagramUseCase u = (DiagramUseCase) diagram("U", USECASE);
        TestSupport.edt(() -> {
            u.addActor(new Point(109, 125));
            u.addUseCase(new Point(335, 120));
        });
        link(u, 0, new Point(109, 125), new Point(335, 120));
        ConnectionUseCaseView c = u.connectionClass[0];
        // Clicking at the link's own start point selects it.
        click(c, c.start);
        assertSame(c, u.connectionClicked);
        editMenu("Delete");
        editMenu("Delete");
        assertEquals(0, u.connectionClass.length, "Edit > Delete removes the selected use case link");
        assertNull(u.connectionClicked);
    }

    @Test
    void cutNoteCanBePastedWithItsText() {
        DiagramClass d = (DiagramClass) diagram("D", CLASS);
        NoteView n = addNote(d, 100, 100, "a note");
        // Selects the note so that Edit > Cut takes it.
        click(n, new Point(150, 130));
        editMenu("Cut");
        assertEquals(0, d.listClass.length);
        JMenuItem paste = TestSupport.edt(() -> {
            // A BUTTON3 press on empty panel space brings up the diagram's popup menu, where the
            // Paste item is searched for.
            d.getPanel().dispatchEvent(mouse(d.getPanel(), MouseEvent.MOUSE_PRESSED, 500, 500, MouseEvent.BUTTON3));
            for (Component c : d.popupDiagrama.getComponents())
                if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals("Paste"))
                    return (JMenuItem) c;
            return null;
        });
        assertTrue(paste.isEnabled(), "right-click Paste is offered for a cut note");
        TestSupport.edt(() -> paste.doClick());
        assertEquals(1, d.listClass.length);
        assertEquals("[a note]", Arrays.toString(((NoteView) d.listClass[0]).getText()));
        // The pasted note is placed at the origin, not where it was cut from.
        assertEquals(new Point(0, 0), d.listClass[0].actual);
    }

    @Test
    void classPastesIntoDiagramHoldingANote() {
        DiagramClass d = (DiagramClass) diagram("D", CLASS);
        ClassView a = addClass(d, 100, 100, "A");
        DiagramClass d2 = (DiagramClass) diagram("E", CLASS);
        addNote(d2, 100, 100, "hello");
        // Copies from the first diagram, then selects the second so Edit > Paste targets it.
        TestSupport.edt(a::copy);
        select(d2);
        editMenu("Paste");
        // The note plus the pasted class.
        assertEquals(2, d2.listClass.length);
        assertSame(a.element, d2.listClass[1].element);
    }

    @Test
    void treeModelDialogRemeasuresTheClassBox() throws Exception {
        DiagramClass d = (DiagramClass) diagram("D", CLASS);
        ClassView a = TestSupport.edt(() -> {
            d.addClass(new Point(150, 130));
            return (ClassView) d.listClass[0];
        });
        // Waits before reading the box's default length of 100.
        Thread.sleep(300);
        assertEquals(100, a.getComprimento());
        // Takes the first Model under the tree root, which here is the only class.
        Model m = TestSupport.edt(() -> {
            DefaultMutableTreeNode root = (DefaultMutableTreeNode) w.treePane.tree.getModel().getRoot();
            for (int i = 0; i < root.getChildCount(); i++)
                if (((DefaultMutableTreeNode) root.getChildAt(i)).getUserObject() instanceof Model)
                    return (Model) ((DefaultMutableTreeNode) root.getChildAt(i)).getUserObject();
            return null;
        });
        String name = "AVeryLongClassNameThatNeedsAWiderBox";
        // Sets the watcher directly instead of using dialog(). m.show is queued with invokeLater,
        // so the test thread stays free to switch the answer from "  Apply  " to "Close" while the
        // dialog is still open.
        TestSupport.input = name;
        TestSupport.answer = "  Apply  ";
        try {
            SwingUtilities.invokeLater(m::show);
            // Polls up to 100 × 50 ms, about 5 s, until Apply has renamed the element.
            for (int i = 0; i < 100 && !name.equals(a.element.getName()); i++)
                Thread.sleep(50);
            TestSupport.answer = "Close";
            // Then waits up to about 5 s for Close to take the dialog down.
            for (int i = 0; i < 100 && m.isShowing(); i++)
                Thread.sleep(50);
        } finally {
            TestSupport.answer = "OK";
            TestSupport.input = null;
        }
        assertEquals(name, a.element.getName());
        // Up to 40 × 50 ms for the box length to move off its default of 100.
        for (int i = 0; i < 40 && a.getComprimento() == 100; i++)
            Thread.sleep(50);
        assertTrue(a.getComprimento() > 150, "the box widened to the new name: " + a.getComprimento());
    }

    // ---- rules the jobs rest on ----

    @Test
    void pastedClassSharesOneModelUntilItsLastViewGoes() {
        DiagramClass d = (DiagramClass) diagram("D", CLASS);
        ClassView a = addClass(d, 100, 100, "A");
        DiagramClass d2 = (DiagramClass) diagram("E", CLASS);
        TestSupport.edt(() -> {
            a.copy();
            d2.pasteMethod();
        });
        assertEquals(1, modelNodes(), "one model in the tree for both views");
        // Deletes the pasted view first; the original still holds the element.
        TestSupport.edt(() -> ((ClassView) d2.listClass[0]).delete());
        assertEquals(1, modelNodes(), "the model stays while a view holds it");
        TestSupport.edt(a::delete);
        assertEquals(0, modelNodes());
    }

    @Test
    void pasteIntoTheSameDiagramIsRefusedWithAWarning() {
        DiagramClass d = (DiagramClass) diagram("D", CLASS);
        ClassView a = addClass(d, 100, 100, "A");
        // A snapshot of the watcher's counter, so the check below can tell exactly one dialog was
        // answered.
        int answered = TestSupport.answered;
        TestSupport.edt(() -> {
            a.copy();
            d.pasteMethod();
        });
        assertEquals(1, d.listClass.length);
        // The refused paste raises one modal warning.
        assertEquals(answered + 1, TestSupport.answered);
    }

    @Test
    void classLinksAreRefusedTwiceInEitherDirectionAndToItself() {
        DiagramClass d = (DiagramClass) diagram("D", CLASS);
        addClass(d, 100, 100, "A");
        addClass(d, 400, 100, "B");
        Point a = new Point(150, 130), b = new Point(450, 130);
        // Type 0 from A to B is accepted; a type 5 link from B back to A and a type 2 link from A
        // to itself must both be refused.
        link(d, 0, a, b);
        link(d, 5, b, a);
        link(d, 2, a, a);
        assertEquals(1, d.connectionClass.length);
        // The only link keeps the key "1-2".
        assertEquals("1-2", d.connectionClass[0].pass);
        assertEquals(-1, d.typeObjecto);
    }

    @Test
    void aMissedFirstClickLeavesTheLinkToolWorking() {
        DiagramUseCase u = (DiagramUseCase) diagram("U", USECASE);
        JComponent p = u.getPanel();
        TestSupport.edt(() -> {
            // Gives the frame a real size and lays it out, so the panel points used below fall on
            // visible space.
            u.setSize(700, 500);
            u.validate();
            u.addActor(new Point(109, 125));
            u.addUseCase(new Point(335, 120));
            u.changeType(0); // Communicates, then the pointer comes from the bars into the panel
            // A point over the menu bar, in panel coordinates, so the first move starts outside
            // the panel.
            Point bar = SwingUtilities.convertPoint(w.getJMenuBar(), 5, 5, p);
            int[][] events = { { MouseEvent.MOUSE_MOVED, bar.x, bar.y }, { MouseEvent.MOUSE_MOVED, 250, 300 },
                    { MouseEvent.MOUSE_PRESSED, 250, 300 }, { MouseEvent.MOUSE_RELEASED, 250, 300 }, // the miss
                    { MouseEvent.MOUSE_PRESSED, 109, 125 }, { MouseEvent.MOUSE_RELEASED, 335, 120 } };
            // Sending events through the window lets Swing retarget each one to the component
            // under the point, as with real input.
            for (int[] e : events) { // the window hands each on as Swing does a real one
                Point q = SwingUtilities.convertPoint(p, e[1], e[2], w);
                w.dispatchEvent(mouse(w, e[0], q.x, q.y, MouseEvent.BUTTON1));
            }
        });
        assertNotNull(u.connectionClass, "the press on the actor started the link");
        // A view that had registered itself as its own mouse listener twice would count 2.
        for (Component c : new Component[] { u.listClass[0], u.listClass[1], u.connectionClass[0] })
            assertEquals(1, Arrays.stream(c.getMouseListeners()).filter(l -> l == c).count(), c.getClass().getName());
    }

    @Test
    void includeFromAnActorIsAnInvalidConnection() {
        DiagramUseCase u = (DiagramUseCase) diagram("U", USECASE);
        TestSupport.edt(() -> {
            u.addActor(new Point(109, 125));
            u.addUseCase(new Point(335, 120));
        });
        int answered = TestSupport.answered;
        // Type 1 (include) starting at the actor.
        link(u, 1, new Point(109, 125), new Point(335, 120));
        // No link list is created at all.
        assertNull(u.connectionClass);
        // A dialog was answered, so the refusal was shown to the user.
        assertNotEquals(answered, TestSupport.answered, "the user is told");
        assertEquals(-1, u.typeObjecto);
    }

    @Test
    void choosingAnotherToolOverAnArmedLinkToolLeavesTheViewsWorking() {
        DiagramUseCase u = (DiagramUseCase) diagram("U", USECASE);
        JComponent p = u.getPanel();
        TestSupport.edt(() -> {
            u.addUseCase(new Point(335, 120));
            // Arms the link tool, then the pointer enters the panel while it is armed.
            w.shortcut[2].doClick(); // Communicates
            p.dispatchEvent(mouse(p, MouseEvent.MOUSE_ENTERED, 250, 300, MouseEvent.NOBUTTON));
            // Switching to the Actor tool before any press; the next press and release place the
            // actor.
            w.shortcut[1].doClick(); // Actor
            p.dispatchEvent(mouse(p, MouseEvent.MOUSE_PRESSED, 109, 125, MouseEvent.BUTTON1));
            p.dispatchEvent(mouse(p, MouseEvent.MOUSE_RELEASED, 109, 125, MouseEvent.BUTTON1));
        });
        assertEquals(2, u.listClass.length, "the actor is placed");
        Component old = u.listClass[0];
        // The existing use case, now at index 0, must still list itself exactly once among its
        // mouse listeners.
        assertEquals(1, Arrays.stream(old.getMouseListeners()).filter(l -> l == old).count());
    }
}
