/*
 * Works package diagrams through the paths a user takes: a tool picked with setButton and mouse
 * events dispatched to the panel or a view, popup and menu bar items found by text and clicked,
 * and TestSupport's save and open round trip. Each helper runs its steps on the event thread
 * through TestSupport.edt. Dialogs are answered from TestSupport.input and TestSupport.answer, and
 * tests read the TestSupport.answered counter before and after a step to count the warnings it
 * raised. newProject makes the window, and after each test it is disposed and the static
 * TestSupport fields go back to their defaults.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Package diagrams as a user works with them: the diagram from the menu, packages, classes at top
 * level and inside a package, links, rename, move, resize, delete, copy and paste, save and reopen.
 */
class PackageDiagramTest {
    /**
     * Passed as the event's modifiers: button 1 for a left click, button 3 for the right click
     * that opens a view's popup.
     */
    private static final int LEFT = InputEvent.BUTTON1_MASK;
    private static final int RIGHT = InputEvent.BUTTON3_MASK;

    /**
     * Set by newProject; null if a test fails before that, hence the check in tearDown.
     */
    private EasySoftware w;

    @AfterEach
    void tearDown() {
        // input and answer are static and read by the dialog watcher, so a canned reply must not
        // reach the next test.
        TestSupport.input = null;
        TestSupport.answer = "OK";
        if (w != null)
            TestSupport.edt(() -> w.dispose());
    }

    // ---- helpers: the program's own paths ----

    /** A new project in a real window, as projectNewActionPerformed makes it. */
    private Project newProject() {
        w = TestSupport.window();
        Project p = TestSupport.newProject(w, "Test");
        return TestSupport.edt(() -> {
            // Both refreshes run after the project exists and before any test reads a menu item or
            // a shortcut tooltip.
            w.updateMenu();
            w.updateShortcut();
            return p;
        });
    }

    /** A selected package diagram added through Project.addDiagram. */
    private DiagramPackages newDiagram() {
        Project p = newProject();
        return TestSupport.edt(() -> {
            // Type 9 is the package diagram, the same type the Diagrams menu stores in the menu
            // test.
            p.addDiagram("Packages", 9);
            DiagramPackages d = (DiagramPackages) p.diagrams[0];
            d.setSelected(true);
            return d;
        });
    }

    /**
     * The event goes straight to the component's listeners with a click count of 1 and no popup
     * trigger; x and y pass unchanged, and tests use the same canvas positions for views as for
     * the panel.
     */
    private static void mouse(Component c, int id, int mask, int x, int y) {
        c.dispatchEvent(new MouseEvent(c, id, 0, mask, x, y, 1, false));
    }

    /** A tool picked, then a left click on the empty panel, as the shortcut bar and canvas do. */
    private static ObjectPackageView addPackage(DiagramPackages d, int x, int y) {
        return TestSupport.edt(() -> {
            // Tool 0 places a package, the same virtual button Elements > New > Package sets; the
            // new view is read from the last slot, so this relies on a click appending to the
            // packages array.
            d.setButton(0);
            mouse(d.panel, MouseEvent.MOUSE_CLICKED, LEFT, x, y);
            return (ObjectPackageView) d.packages[d.packages.length - 1];
        });
    }

    private static ObjectClassPackageView addClass(DiagramPackages d, int x, int y) {
        return TestSupport.edt(() -> {
            // Tool 1 places a class; as with packages, the new view is taken from the array's last
            // slot.
            d.setButton(1);
            mouse(d.panel, MouseEvent.MOUSE_CLICKED, LEFT, x, y);
            return (ObjectClassPackageView) d.classes[d.classes.length - 1];
        });
    }

    /** Right click on a view, then the named item of the popup that opened. */
    private static void popup(Component view, JPopupMenu menu, int x, int y, String item) {
        TestSupport.edt(() -> {
            mouse(view, MouseEvent.MOUSE_CLICKED, RIGHT, x, y);
            JMenuItem mi = TestSupport.find(menu, JMenuItem.class, item);
            assertNotNull(mi, item);
            assertTrue(mi.isEnabled(), item + " enabled");
            // The popup is hidden before the item is clicked, so none stays open across the
            // action; doClick fires the item without it showing.
            menu.setVisible(false);
            mi.doClick();
        });
    }

    /** Insert Class from the package's popup, at (x, y). */
    private static ObjectClassPackageView addNestedClass(DiagramPackages d, ObjectPackageView p, int x, int y) {
        popup(p, p.objectPackage_Popup, x, y, "Insert Class");
        // The popup's click point becomes the class position, and the new view is taken from the
        // package's last class slot.
        return (ObjectClassPackageView) p.classViews[p.classViews.length - 1];
    }

    /** Press on the origin with a link tool, drag to (x, y) and release there. */
    private static ConnectionPackageView link(DiagramPackages d, Component from, int tool, int fx, int fy, int x, int y) {
        return TestSupport.edt(() -> {
            d.setButton(tool);
            mouse(from, MouseEvent.MOUSE_PRESSED, LEFT, fx, fy);
            // actualLink is read right after the press, while it holds the link being drawn: a
            // release that drops the link sets it to null, as the invalid-link and empty-canvas
            // tests assert, so reading it after the release would lose the link.
            ConnectionPackageView c = d.actualLink;
            // Drag and release also go to the origin component, carrying the point where the link
            // should end.
            mouse(from, MouseEvent.MOUSE_DRAGGED, LEFT, x, y);
            mouse(from, MouseEvent.MOUSE_RELEASED, LEFT, x, y);
            return c;
        });
    }

    /** Renames through the view's own modal dialog, answered by the dialog watcher. */
    private static void rename(Component view, JPopupMenu menu, int x, int y, String name) {
        TestSupport.input = name;
        popup(view, menu, x, y, "Rename");
        // Cleared afterwards so a later dialog does not get the same name.
        TestSupport.input = null;
    }

    private static JMenuItem menuItem(Container c, String text) {
        // A JMenu's items live in its popup, which getMenuComponents reaches; other containers are
        // walked through getComponents. The search is depth first and returns the first match,
        // which may be a JMenu itself, as the Elements and New lookups use.
        for (Component k : c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents()) {
            if (k instanceof JMenuItem && text.equals(((JMenuItem) k).getText()))
                return (JMenuItem) k;
            if (k instanceof Container) {
                JMenuItem r = menuItem((Container) k, text);
                if (r != null)
                    return r;
            }
        }
        return null;
    }

    /** Lays out and paints the canvas, as the window does between user actions. */
    private static void paint(DiagramPackages d) {
        // Layout and paint run as two event-thread steps, so painting sees the finished layout.
        // Tests call this before reading a link's start and end points, which they then use as
        // click targets.
        TestSupport.edt(() -> d.validate());
        TestSupport.edt(() -> d.panel.paint(new BufferedImage(1900, 1600, BufferedImage.TYPE_INT_RGB).createGraphics()));
    }

    private static List<Object> list(Object[] a) {
        // A fixed-size view over the array, so contains also scans the null slots deletion can
        // leave.
        return Arrays.asList(a);
    }

    private static ObjectClassPackageView classByCode(DiagramPackages d, int code) {
        // Codes survive save and reopen while view objects do not, so reopened classes are found
        // by code; null slots are skipped and null is returned when none matches.
        for (View v : d.classes)
            if (v != null && ((ObjectClassPackageView) v).code == code)
                return (ObjectClassPackageView) v;
        return null;
    }

    // ---- jobs ----

    @Test
    void newPackageDiagramFromTheDiagramsMenu() {
        Project p = newProject();
        JMenuItem item = TestSupport.edt(() -> menuItem(w.getJMenuBar(), "New Package Diagram"));
        assertTrue(item.isEnabled());
        TestSupport.input = "Packages";
        TestSupport.edt(() -> { item.doClick(); });
        TestSupport.input = null;
        assertEquals(9, p.types[0]);
        assertEquals("Packages", p.diagrams[0].getTitle());
    }

    @Test
    void packageFrameFillsTheElementsMenuAndShortcutBar() {
        Project p = newProject();
        DiagramPackages d = TestSupport.edt(() -> {
            p.addDiagram("Classes", 1);
            p.addDiagram("Packages", 9);
            // Selecting the class diagram first gives shortcut slot 1 its class-diagram tooltip,
            // so the later checks show that selecting the package diagram changed it.
            p.diagrams[0].setSelected(true);
            return (DiagramPackages) p.diagrams[1];
        });
        assertEquals("Interface", w.shortcut[1].getToolTipText());
        TestSupport.edt(() -> { d.setSelected(true); return null; });
        assertEquals("Class", w.shortcut[0].getToolTipText());
        assertEquals("Package", w.shortcut[1].getToolTipText());
        assertEquals("Dependency", w.shortcut[9].getToolTipText());
        // The package branch hides the slot it doesn't use, whatever showed it before.
        TestSupport.edt(() -> {
            w.shortcut[10].setVisible(true);
            w.updateShortcut();
        });
        assertFalse(w.shortcut[10].isVisible());

        JMenu elements = TestSupport.edt(() -> (JMenu) menuItem(w.getJMenuBar(), "Elements"));
        JMenuItem pack = menuItem(menuItem(elements, "New"), "Package");
        assertNotNull(pack);
        assertTrue(pack.isVisible());
        // The Package menu item must pick tool 0, the one addPackage sets directly.
        TestSupport.edt(() -> { pack.doClick(); });
        assertEquals(0, d.getVirtualButton());
    }

    @Test
    void aLinkReleaseIsAnsweredOnlyByTheLinkBeingDrawn() {
        DiagramPackages d = newDiagram();
        ObjectPackageView p = addPackage(d, 150, 150);
        ObjectClassPackageView c = addNestedClass(d, p, 150, 160);
        ObjectClassPackageView b = addClass(d, 450, 150);
        // Tool 3 from the nested class at (150, 160) to the top-level class at (450, 150) gives a
        // valid link to compare against.
        ConnectionPackageView first = link(d, c, 3, 150, 160, 450, 150);
        assertTrue(list(d.links).contains(first));

        // A class may not link to its own package: one warning, and only the new link goes.
        int before = TestSupport.answered;
        // (70, 110) lies on the package that holds the class, so this release is refused.
        ConnectionPackageView invalid = link(d, c, 3, 150, 160, 70, 110);
        assertEquals(1, TestSupport.answered - before);
        assertNull(invalid.getParent());
        assertSame(d.panel, first.getParent());
        assertTrue(list(c.links).contains(first));
        assertTrue(list(b.links).contains(first));
    }

    @Test
    void deletingAClassTakesOutThatClassOnly() {
        DiagramPackages d = newDiagram();
        ObjectPackageView p = addPackage(d, 150, 150);
        ObjectClassPackageView nested = addNestedClass(d, p, 150, 160);
        ObjectClassPackageView a = addClass(d, 450, 150);
        ObjectClassPackageView b = addClass(d, 450, 350);
        paint(d);

        // Removing one top-level class must spare both the other top-level class and the one
        // nested in the package.
        popup(a, a.objectClassPackage_Popup, 450, 150, "Remove");
        assertFalse(list(d.classes).contains(a));
        assertTrue(list(d.classes).contains(b));
        assertTrue(list(d.classes).contains(nested));

        popup(nested, nested.objectClassPackage_Popup, 150, 160, "Remove");
        assertFalse(list(d.classes).contains(nested));
        // A nested class is held in four places: the diagram's classes, the package's classViews,
        // the package model's components and the panel; removal clears all four.
        assertFalse(list(p.classViews).contains(nested));
        assertFalse(list(p.model.components).contains(nested));
        assertNull(nested.getParent());
        assertTrue(list(d.classes).contains(b));
    }

    @Test
    void deletingALinkTakesOutThatLinkOnly() {
        DiagramPackages d = newDiagram();
        ObjectClassPackageView a = addClass(d, 150, 150);
        ObjectClassPackageView b = addClass(d, 450, 150);
        ObjectClassPackageView c = addClass(d, 150, 400);
        ConnectionPackageView ab = link(d, a, 3, 150, 150, 450, 150);
        ConnectionPackageView ac = link(d, a, 4, 150, 150, 150, 400);
        paint(d);

        TestSupport.edt(() -> {
            // The right click goes straight to ab's mouseClicked at (300, 150), halfway between
            // the classes at x = 150 and 450.
            ab.mouseClicked(new MouseEvent(ab, MouseEvent.MOUSE_CLICKED, 0, RIGHT, 300, 150, 1, false));
            ab.connectionPackage_Popup.setVisible(false);
            TestSupport.find(ab.connectionPackage_Popup, JMenuItem.class, "Delete Connection").doClick();
        });
        // Null slots are filtered out, since deletion can leave them in the links array; exactly
        // ac must remain.
        assertEquals(List.of(ac), list(d.links).stream().filter(x -> x != null).toList());
        assertTrue(list(a.links).contains(ac));
        assertFalse(list(a.links).contains(ab));
        assertFalse(list(b.links).contains(ab));
        assertTrue(list(c.links).contains(ac));
    }

    /** Deleting an interface link that ends on a class also takes out the links that end on it. */
    @Test
    void deletingALinkTakesOutTheLinksThatEndOnIt() {
        DiagramPackages d = newDiagram();
        ObjectClassPackageView a = addClass(d, 150, 150);
        ObjectClassPackageView b = addClass(d, 450, 350);
        ObjectClassPackageView c = addClass(d, 150, 450);
        // Tool 2 draws the link that tool 9 can end on: the tool 9 link from c is released at ab's
        // midpoint, computed after painting sets ab's end points, and so is registered in ab's own
        // links array.
        ConnectionPackageView ab = link(d, a, 2, 150, 150, 450, 350);
        paint(d);
        ConnectionPackageView toAb = link(d, c, 9, 150, 450, (ab.start.x + ab.end.x) / 2, (ab.start.y + ab.end.y) / 2);
        assertTrue(list(ab.links).contains(toAb));

        popup(ab, ab.connectionPackage_Popup, (ab.start.x + ab.end.x) / 2, (ab.start.y + ab.end.y) / 2, "Delete Connection");

        // Deleting ab takes toAb with it: no links are left, and c no longer holds toAb.
        assertEquals(List.of(), list(d.links).stream().filter(x -> x != null).toList());
        assertFalse(list(c.links).contains(toAb));
    }

    @Test
    void deletingAPackageTakesOutThatPackageOnly() {
        DiagramPackages d = newDiagram();
        ObjectPackageView p = addPackage(d, 150, 150);
        ObjectPackageView q = addPackage(d, 450, 150);
        paint(d);
        popup(p, p.objectPackage_Popup, 150, 150, "Remove");
        assertFalse(list(d.packages).contains(p));
        assertTrue(list(d.packages).contains(q));
        assertSame(d.panel, q.getParent());
    }

    @Test
    void removingAPackageTakesOutTheLinksOfItsClasses() throws Exception {
        DiagramPackages d = newDiagram();
        ObjectPackageView p = addPackage(d, 150, 150);
        ObjectClassPackageView c = addNestedClass(d, p, 150, 160);
        addClass(d, 450, 150);
        ConnectionPackageView l = link(d, c, 3, 150, 160, 450, 150);
        popup(p, p.objectPackage_Popup, 150, 150, "Remove");
        assertFalse(list(d.links).contains(l));
        assertNull(l.getParent());
        assertEquals(2, w.treePane.tree.getModel().getChildCount(w.treePane.tree.getModel().getRoot()), "the diagram and the outside class's model are left");
        int before = TestSupport.answered;
        // The save and open round trip must raise no dialog while the file is read back.
        TestSupport.open(w, TestSupport.save(w));
        assertEquals(before, TestSupport.answered);
    }

    @Test
    void anInvalidLinkEndsTheLinkTool() {
        DiagramPackages d = newDiagram();
        ObjectPackageView p = addPackage(d, 150, 150);
        ObjectClassPackageView c = addNestedClass(d, p, 150, 160);
        // The refused link from the class to its own package, as in the first link test.
        link(d, c, 3, 150, 160, 70, 110);
        int links = d.links.length;
        TestSupport.edt(() -> {
            // With the tool ended, a press and release on the package start nothing: the link slot
            // count and actualLink stay as they were.
            mouse(p, MouseEvent.MOUSE_PRESSED, LEFT, 70, 110);
            mouse(p, MouseEvent.MOUSE_RELEASED, LEFT, 70, 110);
        });
        assertEquals(links, d.links.length);
        assertNull(d.actualLink);
    }

    @Test
    void pasteClassPutsTheCopiedClassInThePackage() {
        DiagramPackages d = newDiagram();
        ObjectPackageView p = addPackage(d, 150, 150);
        ObjectClassPackageView a = addClass(d, 450, 150);
        popup(a, a.objectClassPackage_Popup, 450, 150, "Copy");
        popup(p, p.objectPackage_Popup, 150, 160, "Paste Class");

        ObjectClassPackageView pasted = (ObjectClassPackageView) p.classViews[p.classViews.length - 1];
        assertNotNull(pasted);
        // The pasted view shares the copied class's model object, belongs to the package through
        // getPai and sits directly on the panel, so nesting lives in getPai and the package's
        // lists rather than in the component tree.
        assertSame(a.model, pasted.model);
        assertSame(p, pasted.getPai());
        assertTrue(list(d.classes).contains(pasted));
        assertTrue(list(p.model.components).contains(pasted));
        assertSame(d.panel, pasted.getParent());
    }

    @Test
    void aPackageCopiedAfterAClassIsWhatPastes() {
        DiagramPackages d = newDiagram();
        ObjectPackageView p = addPackage(d, 150, 150);
        ObjectClassPackageView a = addClass(d, 450, 150);
        popup(a, a.objectClassPackage_Popup, 450, 150, "Copy");
        // This later copy replaces the copied class.
        popup(p, p.objectPackage_Popup, 150, 150, "Copy");
        int classes = d.classes.length;

        TestSupport.edt(() -> d.pasteMethod(450, 400));
        // The first added package sits in slot 1, as the save test shows, so one added and one
        // pasted package make a length of 3.
        assertEquals(3, d.packages.length);
        assertSame(p.model, ((ObjectPackageView) d.packages[2]).model);
        // The paste adds no class view, so the package copied last wins over the class copied
        // before it.
        assertEquals(classes, d.classes.length);
    }

    @Test
    void aPastedPackageIsSavedWithItsOwnClasses() throws Exception {
        DiagramPackages d = newDiagram();
        ObjectPackageView p = addPackage(d, 150, 150);
        ObjectClassPackageView c = addNestedClass(d, p, 150, 160);
        popup(p, p.objectPackage_Popup, 150, 150, "Copy");
        TestSupport.edt(() -> d.pasteMethod(450, 400));
        ObjectPackageView copy = (ObjectPackageView) d.packages[2];
        // Class slots in a package start at 1 as well; slot 1 of the pasted package holds a clone
        // of the nested class with its own code.
        ObjectClassPackageView clone = (ObjectClassPackageView) copy.classViews[1];
        assertNotNull(clone);

        File f = TestSupport.save(w);
        String text = Files.readString(f.toPath());
        // Splitting on the tag yields the text before the first package plus one block per
        // package, so three pieces mean two saved packages.
        String[] blocks = text.split("<ObjectPackageView>");
        assertEquals(3, blocks.length, text);
        assertTrue(blocks[1].contains("<code>" + c.code + "</code>"));
        assertTrue(blocks[2].contains("<code>" + clone.code + "</code>"), blocks[2]);
        // The copy's block carries the clone's code and not the original class's, so each package
        // saves only its own classes.
        assertFalse(blocks[2].contains("<code>" + c.code + "</code>"), blocks[2]);

        DiagramPackages e = (DiagramPackages) TestSupport.open(w, f).diagrams[0];
        ObjectPackageView back = (ObjectPackageView) e.packages[2];
        assertEquals(copy.code, back.code);
        assertEquals(2, back.classViews.length);
        assertEquals(clone.code, ((ObjectClassPackageView) back.classViews[1]).code);
        // After reopening, the clone is found by code and must point back to the reopened copy as
        // its package.
        assertSame(back, classByCode(e, clone.code).getPai());
    }

    @Test
    void aMovedPackageResizesFromItsNewCorners() {
        DiagramPackages d = newDiagram();
        ObjectPackageView p = addPackage(d, 500, 400);
        TestSupport.edt(() -> {
            // The click selects the package; the drag then moves it by (-300, -250), leaving its
            // corner at (300, 200).
            mouse(p, MouseEvent.MOUSE_CLICKED, LEFT, 500, 400);
            mouse(p, MouseEvent.MOUSE_PRESSED, LEFT, 500, 400);
            mouse(p, MouseEvent.MOUSE_DRAGGED, LEFT, 200, 150);
            mouse(p, MouseEvent.MOUSE_RELEASED, LEFT, 200, 150);
        });
        assertTrue(p.isSelected());
        assertEquals(300, p.getX3());
        assertEquals(200, p.getY3());

        // Bottom-right handle, dragged 30 px out each way.
        TestSupport.edt(() -> {
            // The press lands 7 px past the corner at (300, 200), yet the corner ends at the
            // release point (330, 230) rather than at (323, 223), so the handle follows the
            // pointer instead of adding the 23 px drag. The model's comp and alt change with it,
            // to 230 and 130.
            mouse(p, MouseEvent.MOUSE_PRESSED, LEFT, 307, 207);
            mouse(p, MouseEvent.MOUSE_DRAGGED, LEFT, 330, 230);
            mouse(p, MouseEvent.MOUSE_RELEASED, LEFT, 330, 230);
        });
        assertEquals(330, p.getX3());
        assertEquals(230, p.getY3());
        assertEquals(230f, p.model.comp);
        assertEquals(130f, p.model.alt);
    }

    @Test
    void editDeleteTwiceDeletesTheSelectionOnce() {
        DiagramPackages d = newDiagram();
        ObjectPackageView p = addPackage(d, 150, 150);
        ObjectPackageView q = addPackage(d, 150, 400);
        ObjectClassPackageView a = addClass(d, 450, 150);
        ObjectClassPackageView b = addClass(d, 450, 400);
        JMenuItem delete = TestSupport.edt(() -> menuItem(w.getJMenuBar(), "Delete"));

        TestSupport.edt(() -> mouse(a, MouseEvent.MOUSE_CLICKED, LEFT, 450, 150));
        assertSame(a, d.selectedClass);
        // After the first Delete the selection is null, so the second click must remove nothing.
        TestSupport.edt(() -> { delete.doClick(); });
        assertNull(d.selectedClass);
        TestSupport.edt(() -> { delete.doClick(); });
        assertTrue(list(d.classes).contains(b));

        TestSupport.edt(() -> mouse(p, MouseEvent.MOUSE_CLICKED, LEFT, 150, 150));
        assertSame(p, d.selectedPackage);
        TestSupport.edt(() -> { delete.doClick(); });
        TestSupport.edt(() -> { delete.doClick(); });
        assertFalse(list(d.packages).contains(p));
        assertTrue(list(d.packages).contains(q));

        // the class popup's Remove leaves no selection behind for Edit > Delete either
        TestSupport.edt(() -> mouse(b, MouseEvent.MOUSE_CLICKED, LEFT, 450, 400));
        TestSupport.edt(() -> {
            // The Remove item is a private field, reached through reflection and clicked without
            // opening the popup.
            java.lang.reflect.Field remove = ObjectClassPackageView.class.getDeclaredField("delete_MItem");
            remove.setAccessible(true);
            ((JMenuItem) remove.get(b)).doClick();
            assertNull(d.selectedClass);
            // With no class selected after the popup's Remove, this Delete must leave package q
            // alone.
            delete.doClick();
            return null;
        });
        assertTrue(list(d.packages).contains(q));
    }

    @Test
    void saveAndReopenGivesTheSameDiagram() throws Exception {
        DiagramPackages d = newDiagram();
        ObjectPackageView p = addPackage(d, 150, 150);
        ObjectPackageView q = addPackage(d, 150, 450);
        ObjectClassPackageView order = addNestedClass(d, p, 150, 160);
        ObjectClassPackageView customer = addClass(d, 450, 150);
        ObjectClassPackageView invoice = addClass(d, 450, 450);
        rename(p, p.objectPackage_Popup, 150, 150, "Domain");
        rename(order, order.objectClassPackage_Popup, 150, 160, "OrderItem");
        rename(customer, customer.objectClassPackage_Popup, 450, 150, "CustomerAccount");
        rename(invoice, invoice.objectClassPackage_Popup, 450, 450, "InvoiceLine");
        paint(d);

        // Links of tools 3 to 8 join packages and classes in several combinations; the first gets
        // multiplicities 1 and 0..* at its two ends.
        link(d, customer, 3, 450, 150, 450, 450).setMultiplicity("1", "0..*");
        link(d, p, 4, 150, 150, 150, 450);
        link(d, order, 5, 150, 160, 450, 150);
        link(d, q, 6, 150, 450, 450, 450);
        link(d, invoice, 7, 450, 450, 450, 150);
        link(d, customer, 8, 450, 150, 150, 450);
        // The tool 2 link ends on empty canvas at (700, 600), which only this kind survives; after
        // painting, its midpoint becomes the end of a tool 9 link, making nine links in all.
        ConnectionPackageView free = link(d, invoice, 2, 450, 450, 700, 600);
        paint(d);
        int mx = (free.start.x + free.end.x) / 2, my = (free.start.y + free.end.y) / 2;
        link(d, customer, 9, 450, 150, mx, my);
        assertEquals(9, d.links.length);
        paint(d);

        Project r = TestSupport.open(w, TestSupport.save(w));
        assertEquals(9, r.types[0]);
        DiagramPackages e = (DiagramPackages) r.diagrams[0];
        paint(e);

        assertEquals("Packages", e.getTitle());
        // The diagram's codigo may rise on reopening but must not fall below the saved value.
        assertTrue(e.codigo >= d.codigo);
        assertEquals(d.packages.length, e.packages.length);
        // Packages are compared slot by slot, null slots included, so reopening must keep their
        // order.
        for (int i = 0; i < d.packages.length; i++) {
            ObjectPackageView a = (ObjectPackageView) d.packages[i], b = (ObjectPackageView) e.packages[i];
            if (a == null) {
                assertNull(b);
                continue;
            }
            assertEquals(a.code, b.code);
            assertEquals(a.model.getName(), b.model.getName());
            assertEquals(a.x, b.x);
            assertEquals(a.y, b.y);
            assertEquals(a.model.comp, b.model.comp);
            assertEquals(a.model.alt, b.model.alt);
            assertEquals(a.classViews.length, b.classViews.length);
        }
        assertEquals("Domain", ((ObjectPackageView) e.packages[1]).model.getName());
        assertEquals(d.classes.length, e.classes.length);
        // Classes are matched by code rather than by slot, and each class's package is compared by
        // code, with -1 for a top-level class.
        for (View v : d.classes) {
            if (v == null)
                continue;
            ObjectClassPackageView a = (ObjectClassPackageView) v, b = classByCode(e, a.code);
            assertNotNull(b, a.model.getClassName());
            assertEquals(a.model.getClassName(), b.model.getClassName());
            assertEquals(a.getXX(), b.getXX());
            assertEquals(a.getYY(), b.getYY());
            assertEquals(a.getPai() == null ? -1 : a.getPai().code, b.getPai() == null ? -1 : b.getPai().code);
        }
        assertSame(e.packages[1], classByCode(e, order.code).getPai());
        assertEquals(d.links.length, e.links.length);
        // Links are compared slot by slot, including their five stored end codes, end points and
        // multiplicities.
        for (int i = 0; i < d.links.length; i++) {
            ConnectionPackageView a = d.links[i], b = e.links[i];
            if (a == null) {
                assertNull(b);
                continue;
            }
            assertEquals(a.type, b.type);
            assertEquals(a.code, b.code);
            assertEquals(List.of(a.startPCode, a.startCCode, a.endPCode, a.endCCode, a.endConCode),
                    List.of(b.startPCode, b.startCCode, b.endPCode, b.endCCode, b.endConCode));
            assertEquals(a.start, b.start);
            assertEquals(a.end, b.end);
            assertEquals(a.multStart, b.multStart);
            assertEquals(a.multEnd, b.multEnd);
        }
    }

    // ---- rules the jobs rest on ----

    @Test
    void pasteClassRefusesAClassThePackageHolds() {
        DiagramPackages d = newDiagram();
        ObjectPackageView p = addPackage(d, 150, 150);
        ObjectClassPackageView c = addNestedClass(d, p, 150, 160);
        popup(c, c.objectClassPackage_Popup, 150, 160, "Copy");
        int views = p.classViews.length, before = TestSupport.answered;
        // (80, 110) lies on the package that already holds the copied class, so the paste gives
        // one warning and adds no class view.
        popup(p, p.objectPackage_Popup, 80, 110, "Paste Class");
        assertEquals(1, TestSupport.answered - before);
        assertEquals(views, p.classViews.length);
    }

    @Test
    void aLinkReleasedOnEmptyCanvasIsDroppedUnlessItIsAnInterface() {
        DiagramPackages d = newDiagram();
        ObjectClassPackageView a = addClass(d, 150, 150);
        // Released at (600, 500), where nothing lies: a tool 3 link is dropped entirely, off the
        // panel and out of the class's and the diagram's link arrays, and actualLink is cleared.
        ConnectionPackageView lost = link(d, a, 3, 150, 150, 600, 500);
        assertNull(lost.getParent());
        assertFalse(list(a.links).contains(lost));
        assertNull(d.actualLink);
        assertFalse(list(d.links).contains(lost));

        // A tool 2 link released on the same empty point is kept on the panel, and the tool is
        // deselected afterwards, leaving virtual button -1.
        ConnectionPackageView free = link(d, a, 2, 150, 150, 600, 500);
        assertTrue(list(d.links).contains(free));
        assertSame(d.panel, free.getParent());
        assertEquals(-1, d.getVirtualButton());
    }
}
