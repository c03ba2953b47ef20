/*
 * Drives the program's main window through sequence and collaboration diagrams, feeding it
 * synthetic mouse events and clicking menu and popup items, as a user would. Results are checked
 * on the diagram fields directly, or by comparing a text description of a diagram before and after
 * saving and reopening. One AWT listener, installed once, records every dialog as it appears and
 * hands it to the onShow callback. That lets a test fill fields or press buttons inside a modal
 * dialog before its loop blocks. Each test starts from a new project, and reset clears the
 * callback and the dialog answers and disposes the frames afterwards.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.HierarchyEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Sequence and collaboration diagrams in the real main window: adding, messages, rename,
 * properties, attributes, delete, copy/cut/paste, and save and reopen.
 */
class SequenceCollaborationDiagramTest {
    /**
     * Diagram kinds passed to project.addDiagram; the class of the frame created is later found
     * again through only().
     */
    private static final int CLASS = 1, COLLABORATION = 2, SEQUENCE = 3;
    /**
     * Created once for the whole class; every test reuses this window after newProject has
     * replaced its project.
     */
    private static EasySoftware w;
    /** Run on the event thread while a dialog is being shown, before its modal loop starts. */
    private static volatile Consumer<Dialog> onShow;
    /** The last dialog shown. */
    private static volatile Dialog shown;

    @BeforeAll
    static void window() {
        // The listener below is registered once and stays for all tests, so its behaviour depends
        // on the static onShow, which reset clears after each test.
        w = TestSupport.window();
        Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
            HierarchyEvent h = (HierarchyEvent) e;
            // Only the dialog's own SHOWING_CHANGED event is taken, and only while it is showing,
            // so a dialog is recorded once, when it appears, and not for changes to its parents or
            // children.
            if (h.getSource() instanceof Dialog && h.getChanged() == h.getSource()
                    && (h.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && ((Dialog) h.getSource()).isShowing()) {
                Dialog d = (Dialog) h.getSource();
                // A message shown over another modal dialog would wait for the watcher, which is
                // still inside that dialog's button press, so it is closed from here.
                for (java.awt.Window o : java.awt.Window.getWindows())
                    if (o != d && o instanceof Dialog && o.isShowing() && ((Dialog) o).isModal()
                            && TestSupport.find(d, javax.swing.JOptionPane.class, null) != null) {
                        // The dispose is queued on a one-shot Swing timer, 300 ms later, instead
                        // of being called here inside the listener.
                        new javax.swing.Timer(300, t -> d.dispose()) {
                            {
                                setRepeats(false);
                            }
                        }.start();
                        // One timer per message is enough, however many modal dialogs are open
                        // beneath it.
                        break;
                    }
                // The dialog is recorded and passed to onShow even when it is a message that is
                // about to be closed by the timer.
                shown = d;
                if (onShow != null)
                    onShow.accept(shown);
            }
        }, AWTEvent.HIERARCHY_EVENT_MASK);
    }

    @BeforeEach
    void newProject() {
        // A fresh project per test keeps diagram arrays and class lists from leaking between
        // tests.
        TestSupport.newProject(w, "P");
        TestSupport.edt(() -> {
            // Clearing the copied class means a Paste in one test can't pick up what an earlier
            // test copied.
            w.copyClass = null;
        });
    }

    @AfterEach
    void reset() {
        // Restores the default dialog answer and clears the typed input, so a later test's dialogs
        // don't receive this test's values.
        TestSupport.answer = "OK";
        TestSupport.input = null;
        onShow = null;
        shown = null;
        // Frames are disposed after every test so the next project's menu state isn't built from
        // leftover frames.
        TestSupport.edt(this::closeFrames);
    }

    private void closeFrames() {
        // The diagrams array has empty slots, hence the null check.
        for (JInternalFrame f : w.project.diagrams)
            if (f != null)
                f.dispose();
    }

    // ---- helpers -------------------------------------------------------------------------

    private static int made;

    /** A new diagram; titles are kept unique, as the program's dialogs require. */
    private static <T extends JInternalFrame> T diagram(String name, int type) {
        // The counter is incremented before the name is built, so titles run "Seq 1", "Seq 2" and
        // so on across the whole class. The new frame is taken as the entry just before
        // indexDiagrams, and it is selected so menu actions act on it.
        return TestSupport.edt(() -> {
            w.project.addDiagram(name + " " + ++made, type);
            @SuppressWarnings("unchecked")
            T d = (T) w.project.diagrams[w.project.indexDiagrams - 1];
            select(d);
            return d;
        });
    }

    /**
     * Makes d the active frame and refreshes the main menu, since the menu helpers below only
     * click visible items and visibility is decided in updateMenu.
     */
    private static void select(JInternalFrame d) {
        try {
            d.setSelected(true);
        } catch (java.beans.PropertyVetoException e) {
            // A veto would leave the wrong frame active, so it is turned into an unchecked failure
            // of the test.
            throw new RuntimeException(e);
        }
        w.validate();
        d.validate();
        w.updateMenu();
    }

    private static void mouse(Component c, int id, int x, int y, int button) {
        // Only BUTTON3 gets the button-3 modifier; any other button is sent with the button-1
        // modifier. Every event has a click count of 1 and is not a popup trigger, so rightClick
        // sends MOUSE_CLICKED with BUTTON3 and BUTTON3_DOWN_MASK.
        int mask = button == MouseEvent.BUTTON3 ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
        TestSupport.edt(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), mask, x, y, 1, false, button)));
    }

    private static void click(Component c, int x, int y) {
        mouse(c, MouseEvent.MOUSE_CLICKED, x, y, MouseEvent.BUTTON1);
    }

    private static void rightClick(Component c, int x, int y) {
        mouse(c, MouseEvent.MOUSE_CLICKED, x, y, MouseEvent.BUTTON3);
    }

    /** Press at (x1,y), drag and release at (x2,y2), all on c. */
    private static void drag(Component c, int x1, int y1, int x2, int y2) {
        // The drag is a single DRAGGED event that jumps straight to the end point; all coordinates
        // are in c's own space.
        mouse(c, MouseEvent.MOUSE_PRESSED, x1, y1, MouseEvent.BUTTON1);
        mouse(c, MouseEvent.MOUSE_DRAGGED, x2, y2, MouseEvent.BUTTON1);
        mouse(c, MouseEvent.MOUSE_RELEASED, x2, y2, MouseEvent.BUTTON1);
    }

    /** Clicks menu > item of the main menu bar. */
    private static void menu(String menu, String item) {
        TestSupport.edt(() -> {
            // Looks only at the direct items of each top menu, not inside submenus. Hidden items
            // are skipped, so an item the program has hidden for this diagram type counts as
            // absent.
            for (int i = 0; i < w.getJMenuBar().getMenuCount(); i++) {
                JMenu m = w.getJMenuBar().getMenu(i);
                if (m != null && menu.equals(m.getText()))
                    for (Component k : m.getMenuComponents())
                        if (k instanceof JMenuItem && item.equals(((JMenuItem) k).getText()) && k.isVisible()) {
                            ((JMenuItem) k).doClick();
                            return;
                        }
            }
            // Reached only when no matching visible item was clicked, so a missing or hidden item
            // fails the test instead of passing silently.
            fail("no menu item " + menu + " > " + item);
        });
    }

    /** Clicks the showing popup menu item with the given text. */
    private static void popup(String item) {
        TestSupport.edt(() -> {
            // Every window is searched, because a showing popup menu may sit in any of them.
            for (java.awt.Window win : java.awt.Window.getWindows()) {
                JMenuItem k = showing(win, item);
                if (k != null) {
                    k.doClick();
                    return;
                }
            }
            fail("no popup item " + item);
        });
    }

    private static JMenuItem showing(java.awt.Container c, String text) {
        // Depth-first search; the first showing item with exactly that text wins.
        for (Component k : c.getComponents()) {
            if (k instanceof JMenuItem && k.isShowing() && text.equals(((JMenuItem) k).getText()))
                return (JMenuItem) k;
            if (k instanceof java.awt.Container) {
                JMenuItem r = showing((java.awt.Container) k, text);
                if (r != null)
                    return r;
            }
        }
        return null;
    }

    private static void press(Dialog d, String button) {
        TestSupport.find(d, AbstractButton.class, button).doClick();
    }

    private static List<ObjectSequenceView> objects(DiagramSequence ds) {
        // ds.objects keeps null slots, for example after a delete; the list keeps the remaining
        // objects in their array order.
        List<ObjectSequenceView> l = new ArrayList<>();
        for (View v : ds.objects)
            if (v != null)
                l.add((ObjectSequenceView) v);
        return l;
    }

    private static ObjectSequenceView addSeq(DiagramSequence ds, int type, int x) {
        // Selects the tool, then clicks at height 100 to place the object. The new object is taken
        // as the last non-null entry.
        ds.setButton(type);
        click(ds.panel, x, 100);
        List<ObjectSequenceView> l = objects(ds);
        return l.get(l.size() - 1);
    }

    /** A sequence message of the given kind from x1 to x2 at height y (kind 3 is a self delegation). */
    private static ConnectionSequenceView message(DiagramSequence ds, int kind, int x1, int x2, int y) {
        ds.setButton(kind);
        // A self delegation is placed with a single click at x1, so x2 is ignored for kind 3. The
        // result is the last link, or null when the diagram has none.
        if (kind == 3)
            click(ds.panel, x1, y);
        else
            drag(ds.panel, x1, y, x2, y);
        return ds.links == null || ds.links.length == 0 ? null : ds.links[ds.links.length - 1];
    }

    private static ObjectCollaborationView addCollab(DiagramCollaboration dc, int tool, int x, int y) {
        // A zero-length drag at (x, y) places the object; the new one is taken as the last entry
        // of listObjectos.
        dc.changeType(tool);
        drag(dc.getPanel(), x, y, x, y);
        return (ObjectCollaborationView) dc.listObjectos[dc.listObjectos.length - 1];
    }

    /** Saves the project and reads the file back into a fresh project, as the program does. */
    private static File reopen() throws Exception {
        // Returns the saved file so a test can edit it and open it again.
        File f = TestSupport.save(w);
        open(f);
        return f;
    }

    /** Reads a file into a fresh project, as the program's Open does. */
    private static void open(File f) {
        // Current frames are disposed first, so after opening, only() finds the reopened diagrams
        // and not the stale ones.
        TestSupport.edt(() -> {
            for (JInternalFrame d : w.project.diagrams)
                if (d != null)
                    d.dispose();
        });
        TestSupport.open(w, f);
    }

    /** The class names listed in a saved file. */
    private static List<String> savedClasses() throws Exception {
        File f = TestSupport.save(w);
        List<String> names = new ArrayList<>();
        // Relies on the saved layout: the line right after each "<classObject>" line holds the
        // class name in a name tag. For example, "<name>Order</name>" yields "Order". Duplicates
        // are kept, so a test can check that a class is listed once.
        List<String> lines = Files.readAllLines(f.toPath());
        for (int i = 0; i < lines.size(); i++)
            if (lines.get(i).equals("<classObject>"))
                names.add(lines.get(i + 1).replace("<name>", "").replace("</name>", ""));
        return names;
    }

    private static BufferedImage paint(JComponent c) {
        // The image has the component's current size; the component is painted into it twice
        // before it is read.
        BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
        TestSupport.edt(() -> {
            for (int i = 0; i < 2; i++) {
                Graphics g = img.createGraphics();
                c.paint(g);
                g.dispose();
            }
        });
        return img;
    }

    private static boolean drawnAt(BufferedImage img, int x, int y) {
        // Checks the 3x3 block around (x, y), so a one-pixel line that is off by a pixel still
        // counts. Any pixel that isn't pure white (alpha masked off) counts as drawn, so (x, y)
        // must lie at least one pixel inside the image.
        for (int dx = -1; dx <= 1; dx++)
            for (int dy = -1; dy <= 1; dy++)
                if ((img.getRGB(x + dx, y + dy) & 0xffffff) != 0xffffff)
                    return true;
        return false;
    }

    private static String describe(DiagramSequence ds) {
        // Collects every property that save and reopen must keep: position, names, class,
        // attributes, operations and each link's ends and text. Two diagrams are taken as equal
        // when these strings match. Null arrays are described as empty.
        StringBuilder s = new StringBuilder(ds.toString());
        for (ObjectSequenceView o : objects(ds)) {
            s.append("\nobject ").append(o.code).append(" type ").append(o.type).append(" at ").append(o.getXX()).append(',')
                    .append(o.getYY()).append(" '").append(o.objectName).append("' : ").append(o.model.getName());
            for (ObjectAtribute a : o.model.getClassAtribute() == null ? new ObjectAtribute[0] : o.model.getClassAtribute())
                s.append(" attr ").append(a.getName());
            for (ObjectMethod m : o.model.getClassMethod() == null ? new ObjectMethod[0] : o.model.getClassMethod())
                s.append(" op ").append(m.getName());
        }
        // A self delegation (type 3) is drawn from its start alone.
        for (ConnectionSequenceView l : ds.links == null ? new ConnectionSequenceView[0] : ds.links)
            s.append("\nlink type ").append(l.getType()).append(' ').append(l.getStart()).append(' ').append(l.startCode)
                    .append(l.getType() == 3 ? "" : " -> " + l.getEnd() + ' ' + l.endCode).append(' ').append(l.model.toString());
        return s.toString();
    }

    private static String describe(DiagramCollaboration dc) {
        // Objects are cast directly, so every entry of listObjectos must be an
        // ObjectCollaborationView; messages are listed in their stored order with their direction
        // appended.
        StringBuilder s = new StringBuilder(dc.toString());
        for (View v : dc.listObjectos) {
            ObjectCollaborationView o = (ObjectCollaborationView) v;
            s.append("\nobject ").append(o.codigo).append(" type ").append(o.getType()).append(" at ").append(o.actual)
                    .append(" '").append(o.getName()).append("' : ").append(o.element.getName());
        }
        for (ConnectionCollaborationView c : dc.listConnection == null ? new ConnectionCollaborationView[0] : dc.listConnection) {
            s.append("\nlink ").append(c.codigo).append(" type ").append(c.element.getType()).append(' ').append(c.pass);
            for (ObjectMessage m : c.element.getMessage() == null ? new ObjectMessage[0] : c.element.getMessage())
                s.append(" msg ").append(m.toString()).append(m.getDir());
        }
        return s.toString();
    }

    private static <T> T only(Class<T> t, JInternalFrame[] frames) {
        // Returns the first frame of that class, or null when there is none; these tests keep at
        // most one of each kind open after a reopen.
        for (JInternalFrame f : frames)
            if (t.isInstance(f))
                return t.cast(f);
        return null;
    }

    // ---- sequence diagrams ---------------------------------------------------------------

    /** Actor, objects and every message kind, saved and reopened, come back element by element, angle brackets too. */
    @Test
    void sequenceDiagramSaveAndReopen() throws Exception {
        // An actor (tool 0) and two objects (tool 1) are placed side by side at x = 100, 300 and
        // 600.
        DiagramSequence ds = diagram("Seq", SEQUENCE);
        ObjectSequenceView actor = addSeq(ds, 0, 100);
        ObjectSequenceView order = addSeq(ds, 1, 300);
        ObjectSequenceView item = addSeq(ds, 1, 600);
        TestSupport.edt(() -> {
            actor.model.changeName("Customer");
            order.model.changeName("Order");
            // Angle brackets in an object name must survive the file format, as must an empty
            // name.
            order.objectName = "o<1>";
            item.model.changeName("Item");
            item.objectName = ""; // as Rename leaves it
        });
        // Message kinds 2, 4 and 5 are drags between lifelines at different heights; kind 3 is one
        // click on the object at x = 300.
        ConnectionSequenceView call = message(ds, 2, 100, 300, 150);
        ConnectionSequenceView self = message(ds, 3, 300, 300, 200);
        ConnectionSequenceView back = message(ds, 4, 300, 100, 260);
        ConnectionSequenceView async = message(ds, 5, 100, 300, 320);
        assertEquals(4, ds.links.length);
        assertSame(order, call.endObject);
        // Dragged next to the object, where a click would have shifted the object aside.
        mouse(item, MouseEvent.MOUSE_DRAGGED, 320, 50, MouseEvent.BUTTON1);
        // The object moves to the drag position, so its x becomes 320.
        assertEquals(320, item.getXX());
        TestSupport.edt(() -> {
            call.model.change("1", "2", "r", "buy", "n", 0, 0);
            self.model.change("", "", "", "check", "", 0, 0);
            back.model.change("", "", "ok", "", "", 0, 0);
            // The argument text carries angle brackets and a comma, which must also come back
            // unchanged.
            async.model.change("p", "", "", "notify", "List<T> x, y", 0, 0);
        });
        String before = describe(ds);

        reopen();
        // The old frames are gone after reopening, so the reopened diagram is looked up afresh.
        DiagramSequence back1 = only(DiagramSequence.class, w.project.diagrams);
        assertEquals(before, describe(back1));
        // The third object, Item, keeps the x of 320 it was dragged to.
        assertEquals(320, objects(back1).get(2).getXX());
        assertEquals("buy", back1.links[0].model.getName());
    }

    /** An object's class keeps its attributes and operations and is listed once, however often reopened. */
    @Test
    void sequenceObjectKeepsItsClassAcrossReopen() throws Exception {
        DiagramSequence ds = diagram("Seq", SEQUENCE);
        ObjectSequenceView order = addSeq(ds, 1, 300);
        TestSupport.edt(() -> {
            order.model.changeName("Order");
            order.model.addNewAtribute(new ObjectAtribute("total", "int", "+"));
            order.model.addNewMethod(new ObjectMethod("pay", "", "void", "+"));
        });
        reopen();
        // A second reopen saves a project that was itself loaded from a file, which is where a
        // class could be listed twice.
        reopen();
        ObjectSequenceView back = objects(only(DiagramSequence.class, w.project.diagrams)).get(0);
        assertEquals("Order", back.model.getName());
        assertEquals("total", back.model.getClassAtribute()[0].getName());
        assertEquals("pay", back.model.getClassMethod()[0].getName());
        // Exactly one entry is expected: a duplicate "Order" would fail here.
        assertEquals(List.of("Order"), savedClasses());
    }

    /** Properties of a message show its name, and Accept keeps it while the predecessor changes. */
    @Test
    void sequenceMessageProperties() {
        DiagramSequence ds = diagram("Seq", SEQUENCE);
        addSeq(ds, 0, 100);
        addSeq(ds, 1, 300);
        ConnectionSequenceView call = message(ds, 2, 100, 300, 150);
        TestSupport.edt(() -> call.model.change("", "", "", "buy", "n", 0, 0));
        // A one-element array lets the onShow lambda hand back the text it read.
        String[] name = new String[1];
        onShow = d -> name[0] = TestSupport.find(d, JTextComponent.class, null).getText();
        TestSupport.answer = "Close";
        TestSupport.edt(call::rename);
        assertEquals("buy", name[0]);

        // The second field is the predecessor.
        onShow = d -> {
            List<JTextComponent> fields = new ArrayList<>();
            collect(d, fields);
            fields.get(1).setText("p1");
        };
        TestSupport.answer = "Accept";
        TestSupport.edt(call::rename);
        // The predecessor "p1", the name "buy" and the argument "n" together give "p1/ buy ( n)".
        assertEquals("p1/ buy ( n)", call.model.toPaint());
    }

    /**
     * Gathers text components depth-first in component order; a text component's own children
     * aren't searched.
     */
    private static void collect(java.awt.Container c, List<JTextComponent> out) {
        for (Component k : c.getComponents()) {
            if (k instanceof JTextComponent)
                out.add((JTextComponent) k);
            else if (k instanceof java.awt.Container)
                collect((java.awt.Container) k, out);
        }
    }

    /** Elements > Rename on an actor selected with a left click renames its class, starting from that name. */
    @Test
    void sequenceRenameActor() {
        DiagramSequence ds = diagram("Seq", SEQUENCE);
        ObjectSequenceView actor = addSeq(ds, 0, 100);
        TestSupport.edt(() -> actor.model.changeName("Customer"));
        // (100, 60) is in the actor's own coordinates; the click must make it the diagram's
        // selected object.
        click(actor, 100, 60);
        assertSame(actor, ds.selectedObject);
        String[] text = new String[1];
        onShow = d -> text[0] = TestSupport.find(d, JTextComponent.class, null).getText();
        TestSupport.answer = "Cancel";
        menu("Elements", "Rename");
        assertEquals("Customer", text[0], "the dialog starts from the class name");

        // The confirm answer is given with its padding as it stands, and input supplies the new
        // name for the rename dialog.
        TestSupport.answer = "  Ok  ";
        TestSupport.input = "Client";
        // The frame is selected again before the second rename so the Elements menu is rebuilt for
        // it.
        TestSupport.edt(() -> select(ds));
        click(actor, 100, 60);
        menu("Elements", "Rename");
        assertEquals("Client", actor.model.getName());
    }

    /** Edit > Copy copies the selected object; Edit > Paste puts it in another sequence diagram. */
    @Test
    void sequenceCopyAndPaste() {
        DiagramSequence one = diagram("One", SEQUENCE);
        ObjectSequenceView order = addSeq(one, 1, 300);
        TestSupport.edt(() -> order.model.changeName("Order"));
        click(order, 300, 50);
        menu("Edit", "Copy");
        // Copy keeps a reference to the object's class model, not a copy of it.
        assertSame(order.model, w.copyClass);

        DiagramSequence two = diagram("Two", SEQUENCE);
        menu("Edit", "Paste");
        assertEquals(1, objects(two).size());
        // The pasted object shares the very same model.
        assertSame(order.model, objects(two).get(0).model);
    }

    /**
     * Cut and paste an object: it is listed again among the classes, takes messages, and its popup
     * edits its attributes.
     */
    @Test
    void sequenceCutAndPasteObject() throws Exception {
        DiagramSequence ds = diagram("Seq", SEQUENCE);
        addSeq(ds, 0, 100);
        ObjectSequenceView order = addSeq(ds, 1, 300);
        TestSupport.edt(() -> order.model.changeName("Order"));
        click(order, 300, 50);
        menu("Edit", "Cut");
        assertEquals(1, objects(ds).size());
        // A right click on the empty panel comes before Paste, so the paste is made in this
        // diagram.
        rightClick(ds.panel, 300, 100);
        menu("Edit", "Paste");
        ObjectSequenceView pasted = objects(ds).get(1);
        assertSame(order.model, pasted.model);
        // The pasted class must appear in the saved class list again after the cut removed its
        // object.
        assertTrue(savedClasses().contains("Order"), "pasted class is saved");

        // The dialog counter must not move while the message is drawn; a change would mean a
        // warning popped up.
        int dialogs = TestSupport.answered;
        ConnectionSequenceView call = message(ds, 2, 100, pasted.getXX(), 150);
        assertEquals(dialogs, TestSupport.answered, "no Invalid Link warning");
        assertSame(pasted, call.endObject);

        rightClick(pasted, pasted.getXX(), 50);
        onShow = d -> {
            TestSupport.find(d, JTextComponent.class, null).setText("total");
            // Types "total" into the first text field and presses Insert while the attribute
            // dialog is open.
            press(d, "Insert");
        };
        TestSupport.answer = "Close";
        popup("Edit Atributes ...");
        assertEquals("total", pasted.model.getClassAtribute()[0].getName());
    }

    /** The popup's Delete removes an object and its messages; Edit > Delete or Cut then does nothing. */
    @Test
    void sequenceDeleteTwice() {
        DiagramSequence ds = diagram("Seq", SEQUENCE);
        addSeq(ds, 0, 100);
        ObjectSequenceView order = addSeq(ds, 1, 300);
        // The message links the actor to the object, so deleting the object must remove it too.
        message(ds, 2, 100, 300, 150);
        rightClick(order, 300, 50);
        popup("Delete");
        assertEquals(1, objects(ds).size());
        assertEquals(0, ds.links.length);
        assertNull(ds.selectedObject);
        // Nothing is selected any more, so Delete and Cut must leave the remaining actor alone.
        menu("Edit", "Delete");
        menu("Edit", "Cut");
        assertEquals(1, objects(ds).size());
    }

    // ---- collaboration diagrams ----------------------------------------------------------

    private DiagramCollaboration shop(ObjectCollaborationView[] out) {
        // Builds objects a:Shop and b:Till and an actor of class Clerk (tool 4), then a link (tool
        // 2) dragged from a to b. The link carries two messages, "pay(sum)" and "done". When out
        // is given, it receives a, b and the actor in that order.
        DiagramCollaboration dc = diagram("Collab", COLLABORATION);
        ObjectCollaborationView a = addCollab(dc, 1, 100, 100);
        ObjectCollaborationView b = addCollab(dc, 1, 400, 100);
        ObjectCollaborationView actor = addCollab(dc, 4, 250, 300);
        TestSupport.edt(() -> {
            a.changeName("a");
            a.element.changeName("Shop");
            b.changeName("b");
            b.element.changeName("Till");
            actor.element.changeName("Clerk");
        });
        dc.changeType(2);
        drag(dc.getPanel(), 100, 100, 400, 100);
        assertEquals(1, dc.listConnection.length);
        TestSupport.edt(() -> {
            dc.listConnection[0].element.addMessage(new ObjectMessage("", "1", "", "pay", "sum", 0, 0));
            dc.listConnection[0].element.addMessage(new ObjectMessage("", "2", "", "done", "", 2, 1));
        });
        if (out != null) {
            out[0] = a;
            out[1] = b;
            out[2] = actor;
        }
        return dc;
    }

    /** Objects, an actor, a link with messages and a self delegation come back in place, twice. */
    @Test
    void collaborationSaveAndReopen() throws Exception {
        ObjectCollaborationView[] v = new ObjectCollaborationView[3];
        DiagramCollaboration dc = shop(v);
        // The actor placed at (250, 300) stores its position as (241, 275), 9 left and 25 up from
        // the press point; that shift must survive reopening.
        assertEquals(new java.awt.Point(241, 275), v[2].actual);
        dc.changeType(3);
        // Tool 3 on b adds a self delegation, making two connections.
        drag(dc.getPanel(), 400, 100, 400, 100);
        assertEquals(2, dc.listConnection.length);
        String before = describe(dc);

        reopen();
        assertEquals(before, describe(only(DiagramCollaboration.class, w.project.diagrams)));
        // The second reopen checks that a file written from a loaded project still reads back the
        // same.
        reopen();
        assertEquals(before, describe(only(DiagramCollaboration.class, w.project.diagrams)));
    }

    /** After reopening, and after renaming an object to a longer name, its links are drawn. */
    @Test
    void collaborationLinkDrawnAfterReopenAndRename() throws Exception {
        shop(null);
        reopen();
        DiagramCollaboration dc = only(DiagramCollaboration.class, w.project.diagrams);
        select(dc);
        ConnectionCollaborationView link = dc.listConnection[0];
        BufferedImage img = paint(dc.getPanel());
        // The link's midpoint is used, which lies away from both objects.
        int y = (link.start.y + link.end.y) / 2;
        assertTrue(drawnAt(img, (link.start.x + link.end.x) / 2, y), "link drawn after reopen");

        ObjectCollaborationView a = link.indexStart;
        TestSupport.input = "a much longer object name";
        TestSupport.answer = "  Ok  ";
        TestSupport.edt(a::rename);
        img = paint(dc.getPanel());
        // The midpoint is recomputed because start and end are read again after the rename.
        assertTrue(drawnAt(img, (link.start.x + link.end.x) / 2, (link.start.y + link.end.y) / 2), "link drawn after rename");
    }

    /** Messages read from the file show in Edit Message and can be removed there. */
    @Test
    void collaborationMessagesEditableAfterReopen() throws Exception {
        shop(null);
        reopen();
        DiagramCollaboration dc = only(DiagramCollaboration.class, w.project.diagrams);
        ConnectionCollaborationView link = dc.listConnection[0];
        int[] rows = new int[1];
        onShow = d -> {
            JList<?> list = TestSupport.find(d, JList.class, null);
            rows[0] = list.getModel().getSize();
            list.setSelectedIndex(0);
            press(d, "Remove");
        };
        TestSupport.answer = "Close";
        // The Edit Message dialog must list both messages read from the file; removing the first
        // leaves "done" alone.
        TestSupport.edt(link::addMessage);
        assertEquals(2, rows[0]);
        assertEquals(1, link.element.getMessage().length);
        assertEquals("done", link.element.getMessage()[0].getName());

        // With the last message gone the list shows one blank row, which can be selected and removed.
        RuntimeException[] thrown = new RuntimeException[1];
        onShow = d -> {
            JList<?> list = TestSupport.find(d, JList.class, null);
            try {
                // The first Remove takes the last message; the second takes the blank row left
                // behind. Any exception is kept so it can be asserted rather than lost inside the
                // dialog, and afterwards the message array must be null.
                for (int i = 0; i < 2; i++) {
                    list.setSelectedIndex(0);
                    press(d, "Remove");
                }
            } catch (RuntimeException e) {
                thrown[0] = e;
            }
        };
        TestSupport.edt(link::addMessage);
        assertEquals(null, thrown[0]);
        assertEquals(null, link.element.getMessage());
    }

    /** A slanted link takes a press on its line, so its popup can be had there. */
    @Test
    void collaborationSlantedLinkTakesAPressOnItsLine() {
        DiagramCollaboration dc = diagram("Collab", COLLABORATION);
        addCollab(dc, 1, 100, 100);
        addCollab(dc, 1, 400, 300);
        dc.changeType(2);
        drag(dc.getPanel(), 100, 100, 400, 300);
        ConnectionCollaborationView link = dc.listConnection[0];
        // A slanted link's bounds cover more than its line, so the midpoint is where the link, not
        // the panel, must be the component found.
        assertSame(link, dc.getPanel().getComponentAt((link.start.x + link.end.x) / 2, (link.start.y + link.end.y) / 2));
    }

    /** After a self delegation the tool is done, so the next object tool click adds an object. */
    @Test
    void collaborationSelfDelegationThenObject() {
        DiagramCollaboration dc = diagram("Collab", COLLABORATION);
        ObjectCollaborationView a = addCollab(dc, 1, 100, 100);
        dc.changeType(3);
        drag(dc.getPanel(), 100, 100, 100, 100);
        assertEquals(1, dc.listConnection.length);
        // A self delegation made with tool 3 gets element type 2, and its start is the object it
        // was drawn on.
        assertEquals(2, dc.listConnection[0].element.getType());
        assertSame(a, dc.listConnection[0].indexStart);
        // Placing a second object must add it instead of starting another delegation.
        addCollab(dc, 1, 400, 300);
        assertEquals(2, dc.listObjectos.length);
    }

    /** Edit > Copy then Edit > Paste into another collaboration diagram gives an object, not an actor. */
    @Test
    void collaborationCopyAndPasteObject() {
        DiagramCollaboration one = diagram("One", COLLABORATION);
        ObjectCollaborationView a = addCollab(one, 1, 100, 100);
        TestSupport.edt(() -> {
            a.changeName("a");
            a.element.changeName("Shop");
        });
        // (60, 95) is in the object's own coordinates and selects it before Copy.
        click(a, 60, 95);
        menu("Edit", "Copy");
        DiagramCollaboration two = diagram("Two", COLLABORATION);
        menu("Edit", "Paste");
        ObjectCollaborationView pasted = (ObjectCollaborationView) two.listObjectos[0];
        // Type 0 is what the created object reports, not the actor's type.
        assertEquals(0, pasted.getType());
        assertEquals("a", pasted.getName());
        assertSame(a.element, pasted.element);
    }

    /** Edit > Delete removes the selected object and its links once; a second Delete does nothing. */
    @Test
    void collaborationDeleteTwice() {
        ObjectCollaborationView[] v = new ObjectCollaborationView[3];
        DiagramCollaboration dc = shop(v);
        // Selects a, which carries the only link, so Delete must remove the object and the link
        // together.
        click(v[0], 60, 95);
        assertSame(v[0], dc.objectClicked);
        menu("Edit", "Delete");
        assertEquals(2, dc.listObjectos.length);
        // Both the link and its messages go with the object, leaving b and the actor.
        assertEquals(0, dc.listConnection.length);
        assertNull(dc.objectClicked);
        // With nothing selected, a second Delete or a Cut must leave both remaining objects.
        menu("Edit", "Delete");
        menu("Edit", "Cut");
        assertEquals(2, dc.listObjectos.length);
    }

    /**
     * The Elements menu of a collaboration diagram offers only Rename and Edit Message, even when it
     * is rebuilt straight after a class diagram's (switching frames normally hides every item first).
     */
    @Test
    void collaborationElementsMenu() {
        // The class diagram is made active first, so its Elements items are the ones shown before
        // the switch.
        JInternalFrame classes = diagram("Classes", CLASS);
        JInternalFrame collab = diagram("Collab", COLLABORATION);
        TestSupport.edt(() -> select(classes));
        TestSupport.edt(() -> {
            // The collaboration frame is made current directly on the desktop pane, without
            // select(), then the menu is rebuilt from that.
            w.jPane1.setSelectedFrame(collab);
            w.updateMenu();
        });
        List<String> visible = TestSupport.edt(() -> {
            List<String> l = new ArrayList<>();
            for (int i = 0; i < w.getJMenuBar().getMenuCount(); i++) {
                JMenu m = w.getJMenuBar().getMenu(i);
                if (m != null && "Elements".equals(m.getText()))
                    for (Component k : m.getMenuComponents())
                        if (k instanceof JMenuItem && !(k instanceof JMenu) && k.isVisible())
                            l.add(((JMenuItem) k).getText());
            }
            return l;
        });
        assertEquals(List.of("Rename", "Edit Message"), visible);
    }

    // ---- both in one file ----------------------------------------------------------------

    /** A sequence diagram saved before a collaboration diagram: the file reopens with both intact. */
    @Test
    void sequenceBeforeCollaborationInOneFile() throws Exception {
        DiagramSequence ds = diagram("Seq", SEQUENCE);
        ObjectSequenceView order = addSeq(ds, 1, 300);
        TestSupport.edt(() -> order.model.changeName("Order"));
        DiagramCollaboration dc = shop(null);
        String seq = describe(ds), collab = describe(dc);
        reopen();
        assertEquals(seq, describe(only(DiagramSequence.class, w.project.diagrams)));
        assertEquals(collab, describe(only(DiagramCollaboration.class, w.project.diagrams)));
        List<String> classes = savedClasses();
        classes.sort(null);
        // The actor's class Clerk is listed alongside the object classes; sorting makes the check
        // independent of save order.
        assertEquals(List.of("Clerk", "Order", "Shop", "Till"), classes);
    }

    /**
     * A sequence object whose class is missing from the file's class list keeps a class of its own,
     * and a collaboration diagram after it still loads.
     */
    @Test
    void unlistedSequenceClassBeforeCollaboration() throws Exception {
        DiagramSequence ds = diagram("Seq", SEQUENCE);
        ObjectSequenceView order = addSeq(ds, 1, 300);
        TestSupport.edt(() -> order.model.changeName("Order"));
        DiagramCollaboration dc = shop(null);
        String collab = describe(dc);
        File f = reopen();
        String sep = System.lineSeparator();
        // Replaces the first identification that comes right before a closing ObjectSequenceView
        // tag with "lost", so the object's class reference matches no listed class. The line
        // separator must be the one the file was written with.
        String text = Files.readString(f.toPath()).replaceFirst("<identification>[^<]*</identification>" + sep + "</ObjectSequenceView>",
                "<identification>lost</identification>" + sep + "</ObjectSequenceView>");
        Files.writeString(f.toPath(), text);
        open(f);
        // The object still resolves to a class named "Order" of its own.
        assertEquals("Order", objects(only(DiagramSequence.class, w.project.diagrams)).get(0).model.getName());
        // The collaboration diagram after it must load exactly as described before saving.
        assertEquals(collab, describe(only(DiagramCollaboration.class, w.project.diagrams)));
    }
}
