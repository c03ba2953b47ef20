/*
 * Drives the main window's Project, Elements and Help menus and its toolbar, then checks what each
 * action leaves: open frames, the tree, the title, menu states and the dialogs shown. Each test
 * builds its own window, usually through windowWithProject. tearDown disposes the frames and the
 * window and resets the TestSupport values the tests set, so no project carries over to the next
 * test. shownBy records the dialogs an action opens, and ofType filters them. all and buttons
 * search a container tree for lists and buttons, which tests then pair by their order.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ContainerEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Main-window jobs: closing and opening projects, the menus after reselecting a diagram, printing
 * and previewing the whole project, About, and emptying a class model's lists.
 */
class MainWindowTest {
    /**
     * Type codes passed to Project.addDiagram.
     */
    private static final int CLASS = 1, USECASE = 0;

    /**
     * Set when a test makes its window; tearDown disposes it.
     */
    private EasySoftware window;

    @AfterEach
    void tearDown() {
        TestSupport.answer = "OK";
        TestSupport.input = null;
        TestSupport.chooserFile = null;
        // Skipped when the test made no window. Otherwise project is cleared, then every internal
        // frame and finally the window are disposed.
        if (window != null)
            TestSupport.edt(() -> {
                window.project = null;
                for (JInternalFrame f : window.jPane1.getAllFrames())
                    f.dispose();
                window.dispose();
            });
    }

    /** A real window with a new project, set up the way Project > New does it. */
    private EasySoftware windowWithProject(String name) {
        window = TestSupport.window();
        TestSupport.newProject(window, name);
        TestSupport.edt(() -> {
            window.setTitle("Owl - " + name);
            window.updateMenu();
            window.updateShortcut();
        });
        return window;
    }

    private JInternalFrame addDiagram(String name, int type) {
        return TestSupport.edt(() -> {
            window.project.addDiagram(name, type);
            // The new diagram is the one in the slot just filled, indexDiagrams - 1.
            return window.project.diagrams[window.project.indexDiagrams - 1];
        });
    }

    private JMenu menu(String text) {
        // Returns the first top-level menu with exactly this text; an AssertionError names a
        // missing one.
        for (int i = 0; i < window.getJMenuBar().getMenuCount(); i++)
            if (text.equals(window.getJMenuBar().getMenu(i).getText()))
                return window.getJMenuBar().getMenu(i);
        throw new AssertionError("no menu " + text);
    }

    private JMenuItem item(String menu, String text) {
        // getMenuComponents also yields separators and other components, so only JMenuItems are
        // compared. Their text is trimmed, and an item with null text is skipped instead of being
        // trimmed, e.g. " Print " matches "Print".
        for (Component c : menu(menu).getMenuComponents())
            if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText() == null ? null : ((JMenuItem) c).getText().trim()))
                return (JMenuItem) c;
        throw new AssertionError("no item " + text + " in " + menu);
    }

    private static void select(JInternalFrame f, boolean selected) {
        TestSupport.edt(() -> {
            try {
                f.setSelected(selected);
            } catch (java.beans.PropertyVetoException e) {
                throw new RuntimeException(e);
            }
        });
    }

    /**
     * Runs action on the event thread and returns what it showed: the windows that opened, and
     * every component added to a container meanwhile (such as a JOptionPane), which
     * stays reachable after the watcher has closed its dialog.
     */
    private static List<Component> shownBy(Runnable action) {
        List<Component> shown = new ArrayList<>();
        // Records the source of each WINDOW_OPENED event and the child of each container event,
        // whether added or removed, once each. Other window events are ignored.
        AWTEventListener listener = e -> {
            Object c = e instanceof ContainerEvent ? ((ContainerEvent) e).getChild() : e.getSource();
            if ((e.getID() == WindowEvent.WINDOW_OPENED || e instanceof ContainerEvent) && !shown.contains(c))
                shown.add((Component) c);
        };
        // The listener is added just before the action and removed after it, so only what this
        // action showed is captured.
        Toolkit.getDefaultToolkit().addAWTEventListener(listener, AWTEvent.WINDOW_EVENT_MASK | AWTEvent.CONTAINER_EVENT_MASK);
        try {
            TestSupport.edt(action);
        } finally {
            // A dialog the watcher closed at once may still have its window events queued.
            TestSupport.edt(() -> { });
            // Removal also runs through TestSupport.edt, after the flush above, so events already
            // queued still reach the listener.
            TestSupport.edt(() -> Toolkit.getDefaultToolkit().removeAWTEventListener(listener));
        }
        return shown;
    }

    private static <T> List<T> ofType(List<Component> shown, Class<T> t) {
        List<T> r = new ArrayList<>();
        for (Component c : shown)
            if (t.isInstance(c))
                r.add(t.cast(c));
        return r;
    }

    private static <T> List<T> all(Container c, Class<T> t, List<T> into) {
        // Depth first, with a parent before its children; callers that pair lists with buttons by
        // index rely on this order.
        for (Component k : c.getComponents()) {
            if (t.isInstance(k))
                into.add(t.cast(k));
            if (k instanceof Container)
                all((Container) k, t, into);
        }
        return into;
    }

    private static List<AbstractButton> buttons(Container c, String text) {
        List<AbstractButton> r = new ArrayList<>();
        for (AbstractButton b : all(c, AbstractButton.class, new ArrayList<>()))
            if (text.equals(b.getText()))
                r.add(b);
        return r;
    }

    /** Selects the only row of list, presses remove, and checks that the list is left empty. */
    private static void removeLastEntry(JList<?> list, AbstractButton remove) {
        TestSupport.edt(() -> {
            assertEquals(1, list.getModel().getSize());
            list.setSelectedIndex(0);
            remove.doClick();
            assertEquals(0, list.getModel().getSize(), "the list is empty after its last entry is removed");
            // Selecting the first row and pressing Remove again must be harmless.
            list.setSelectedIndex(0);
            remove.doClick();
            assertEquals(-1, list.getSelectedIndex());
        });
    }

    // ---- jobs ----

    @Test
    void closeProjectWithTwoDiagramsOpen() {
        windowWithProject("Two");
        addDiagram("First", CLASS);
        // The second diagram is selected when Close is clicked. Afterwards no frame may remain,
        // the tree root holds no user object, the title is plain "Owl" and the Diagrams menu is
        // disabled.
        select(addDiagram("Second", USECASE), true);

        TestSupport.edt(() -> item("Project", "Close").doClick());

        assertEquals(0, window.jPane1.getAllFrames().length, "every frame is closed");
        assertEquals(null, ((DefaultMutableTreeNode) window.treePane.tree.getModel().getRoot()).getUserObject());
        assertEquals("Owl", window.getTitle());
        assertFalse(menu("Diagrams").isEnabled());
    }

    @Test
    void openProjectReplacesTheOpenOne() throws Exception {
        File saved = Files.createTempFile("owl-open", ".xml").toFile();
        saved.deleteOnExit();
        windowWithProject("Old");
        // The temp file is filled by saving a separate project named Empty with no diagrams. The
        // window keeps its own project with a selected diagram, which Open must close.
        TestSupport.edt(() -> new Project("Empty", window).saveProject(saved));
        select(addDiagram("Left over", CLASS), true);

        TestSupport.chooserFile = saved;
        TestSupport.edt(() -> item("Project", "Open").doClick());

        assertEquals("Empty", window.project.getName());
        assertEquals(0, window.jPane1.getAllFrames().length, "the old project's frames are closed");
        assertEquals("Owl - Empty", window.getTitle());
        assertTrue(menu("Diagrams").isEnabled(), "a project with no diagrams can get a new one");
        assertTrue(window.project.hasFile(), "Save writes back to the opened file");
        // A first tree row wider than 20 pixels is taken as the loaded name being shown.
        assertTrue(TestSupport.edt(() -> window.treePane.tree.getRowBounds(0).width) > 20, "the tree shows the loaded name");
    }

    @Test
    void elementsMenuAfterReselectingTheSameDiagram() {
        windowWithProject("Menus");
        JInternalFrame diagram = addDiagram("Classes", CLASS);
        select(diagram, true);
        // Rename is fetched once, and that same item is checked through a deselect and a reselect
        // of the same frame.
        JMenuItem rename = item("Elements", "Rename");
        assertTrue(rename.isVisible());

        select(diagram, false);
        assertFalse(rename.isVisible());
        select(diagram, true);

        assertTrue(rename.isVisible(), "Rename is back when the same diagram is selected again");
        assertTrue(item("Elements", "Edit Attributs").isVisible());
    }

    @Test
    void previewTheWholeProject() {
        windowWithProject("Print");
        JInternalFrame wide = addDiagram("Wide", CLASS);
        // A class at x 1200 makes the class diagram span more than one page, which the test checks
        // before previewing.
        TestSupport.edt(() -> ((DiagramClass) wide).addClass(new Point(1200, 100)));
        JInternalFrame actors = addDiagram("Actors", USECASE);
        TestSupport.edt(() -> ((DiagramUseCase) actors).addActor(new Point(100, 100)));
        select(actors, true);
        int widePages = TestSupport.edt(() -> window.getDiagramPrinter(wide).getNumberOfPages());
        int actorPages = TestSupport.edt(() -> window.getDiagramPrinter(actors).getNumberOfPages());
        assertTrue(widePages > 1);

        JMenuItem preview = item("Project", "Print Preview");
        assertTrue(preview.isEnabled());
        List<PrintPreviewer> previewers = ofType(shownBy(preview::doClick), PrintPreviewer.class);

        assertEquals(1, previewers.size(), "one preview");
        PrintPreviewer previewer = previewers.get(0);
        // The preview covers every diagram, so its page count is the sum of each diagram's pages.
        // Pages are indexed from zero: with 2 wide pages and 1 actor page, pages is 3, showPage(2)
        // draws the use case page and showPage(3) draws nothing.
        int pages = widePages + actorPages;
        assertEquals("Page 1 of " + pages, TestSupport.find(previewer, JLabel.class, null).getText());
        BufferedImage image = new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB);
        TestSupport.edt(() -> {
            previewer.showPage(pages - 1);
            assertTrue(previewer.drawPage(image.createGraphics(), 300, 400), "the last page is the use case diagram");
            previewer.showPage(pages);
            assertFalse(previewer.drawPage(image.createGraphics(), 300, 400), "no page past the last");
        });
        // The centre pixel of the image the draws went to must be white.
        assertEquals(0xFFFFFF, image.getRGB(150, 200) & 0xFFFFFF, "white paper is drawn");
    }

    @Test
    void aboutFromTheMenuAndTheToolbar() {
        window = TestSupport.window();
        JButton toolbar = null;
        // The toolbar button is the one whose tooltip is About; if several match, the last one
        // found wins.
        for (JButton b : all(window.getContentPane(), JButton.class, new ArrayList<>()))
            if ("About".equals(b.getToolTipText()))
                toolbar = b;
        assertNotNull(toolbar);

        // The menu item and the toolbar button must each show exactly one message, and it must
        // read "Owl".
        for (AbstractButton about : new AbstractButton[] {item("Help", "About"), toolbar}) {
            List<JOptionPane> messages = ofType(shownBy(about::doClick), JOptionPane.class);
            assertEquals(1, messages.size(), "About shows one message");
            assertEquals("Owl", messages.get(0).getMessage());
        }
    }

    @Test
    void classModelListsCanBeEmptied() {
        windowWithProject("Model");
        ObjectClass car = new ObjectClass();
        car.setName("Car");
        // The class holds one attribute and one method, so each of the model dialog's two lists
        // starts with one entry.
        car.addNewAtribute(new ObjectAtribute("speed", "int", "+"));
        car.addNewMethod(new ObjectMethod("drive", "", "void", "+"));
        Model model = TestSupport.edt(() -> new Model(car, window));

        @SuppressWarnings("rawtypes")
        List<JList> lists = all(model.getContentPane(), JList.class, new ArrayList<>());
        // Lists and Remove buttons are paired by their depth-first order: the first list with the
        // first Remove.
        List<AbstractButton> removes = buttons(model.getContentPane(), "Remove");
        assertEquals(2, lists.size());
        removeLastEntry(lists.get(0), removes.get(0));
        removeLastEntry(lists.get(1), removes.get(1));
        // Once both lists are emptied, the class reports null for its attributes and methods.
        assertEquals(null, car.getClassAtribute());
        assertEquals(null, car.getClassMethod());
    }

    // ---- rules the jobs rest on ----

    /** New Project closed from its title bar, after an earlier name dialog ended with OK, keeps the open project. */
    @Test
    void newProjectClosedFromItsTitleBarKeepsTheOpenProject() {
        windowWithProject("Old");
        // The first New takes its name from TestSupport.input and becomes the open project.
        TestSupport.input = "First";
        TestSupport.edt(() -> item("Project", "New").doClick());
        assertEquals("First", window.project.getName());
        Project first = window.project;

        // With answer cleared, the second New must leave the same Project object open and the
        // title unchanged.
        TestSupport.answer = null;
        TestSupport.edt(() -> item("Project", "New").doClick());

        assertTrue(window.project == first, "the open project stays");
        assertEquals("Owl - First", window.getTitle());
    }

    /** After Close, Print is disabled again, and Save and Save As do nothing. */
    @Test
    void printAndSaveAfterClose() throws Exception {
        windowWithProject("Closed");
        select(addDiagram("Selected", CLASS), true);
        assertTrue(item("Project", "Print").isEnabled());

        TestSupport.edt(() -> item("Project", "Close").doClick());
        // A chooser file is ready, so Save As has a target while no project is open. Afterwards
        // Print and Print Preview must be disabled and project still null.
        TestSupport.chooserFile = Files.createTempFile("owl-none", ".xml").toFile();
        TestSupport.chooserFile.deleteOnExit();
        TestSupport.edt(() -> {
            item("Project", "Save").doClick();
            item("Project", "Save As").doClick();
        });

        assertFalse(item("Project", "Print").isEnabled());
        assertFalse(item("Project", "Print Preview").isEnabled());
        assertEquals(null, window.project);
    }

    /** Diagram slots are never reused, so a project grows past its first thirty. */
    @Test
    void aProjectTakesMoreThanThirtyDiagrams() {
        windowWithProject("Many");
        // 31 diagrams, one past thirty; indexDiagrams counts every slot filled.
        for (int i = 0; i < 31; i++)
            addDiagram("D" + i, CLASS);
        assertEquals(31, window.project.indexDiagrams);
    }

    /** The same list rule in the attribute and operation dialogs of class boxes and actors. */
    @Test
    void elementDialogListsCanBeEmptied() {
        windowWithProject("Views");
        DiagramClass classes = (DiagramClass) addDiagram("Classes", CLASS);
        DiagramUseCase useCases = (DiagramUseCase) addDiagram("Use cases", USECASE);
        // Adds one class box and one actor, and takes the last listClass entry of each diagram as
        // the view just made.
        View[] views = TestSupport.edt(() -> {
            classes.addClass(new Point(100, 100));
            useCases.addActor(new Point(100, 100));
            return new View[] {classes.listClass[classes.listClass.length - 1],
                    useCases.listClass[useCases.listClass.length - 1]};
        });
        for (View v : views) {
            // Each view's element first gets one attribute and one method. addAtribute and
            // addMethod are then called on the view's own type, and every Dialog opened is kept.
            v.element.addNewAtribute(new ObjectAtribute("speed", "int", "+"));
            v.element.addNewMethod(new ObjectMethod("drive", "", "void", "+"));
            List<Dialog> opened = ofType(shownBy(() -> {
                if (v instanceof ClassView)
                    ((ClassView) v).addAtribute();
                else
                    ((ActorView) v).addAtribute();
            }), Dialog.class);
            opened.addAll(ofType(shownBy(() -> {
                if (v instanceof ClassView)
                    ((ClassView) v).addMethod();
                else
                    ((ActorView) v).addMethod();
            }), Dialog.class));
            // Only dialogs titled "Edit ..." count, which must leave exactly the attribute and
            // operation dialogs. Each then has its one entry removed with its first Remove button.
            opened.removeIf(d -> !d.getTitle().startsWith("Edit "));
            assertEquals(2, opened.size(), v + ": attribute and operation dialogs");
            for (Dialog d : opened)
                removeLastEntry(TestSupport.find(d, JList.class, null), buttons(d, "Remove").get(0));
        }
    }

    /** Open of a file that is no project: the message, and the window keeps working. */
    @Test
    void openOfABadFileShowsAnError() throws Exception {
        File bad = Files.createTempFile("owl-bad", ".xml").toFile();
        bad.deleteOnExit();
        // Plain text instead of a project file.
        Files.writeString(bad.toPath(), "not a project\n");
        windowWithProject("Old");
        select(addDiagram("Left over", CLASS), true);

        TestSupport.chooserFile = bad;
        List<JOptionPane> messages = ofType(shownBy(() -> item("Project", "Open").doClick()), JOptionPane.class);

        assertEquals(1, messages.size());
        assertEquals("Error reading file", messages.get(0).getMessage());
        // The old frames are closed even though loading failed, the project gets no file and the
        // Diagrams menu stays enabled.
        assertEquals(0, window.jPane1.getAllFrames().length);
        assertFalse(window.project.hasFile(), "a failed load gives the project no file");
        assertTrue(menu("Diagrams").isEnabled());
    }

    /** Save As into a folder that is not there: the message, and the project still has no file. */
    @Test
    void saveIntoAMissingFolderShowsAnError() throws Exception {
        windowWithProject("Unsaved");
        // The folder "missing" is never created, so writing p.xml must fail with exactly one
        // message and leave the project without a file.
        TestSupport.chooserFile = new File(Files.createTempDirectory("owl").toFile(), "missing/p.xml");
        List<JOptionPane> messages = ofType(shownBy(() -> item("Project", "Save As").doClick()), JOptionPane.class);

        assertEquals(1, messages.size());
        assertEquals("Error writing file", messages.get(0).getMessage());
        assertFalse(window.project.hasFile(), "a failed save gives the project no file");
    }
}
