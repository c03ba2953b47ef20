/*
 * Drives deployment diagrams of the program's real window through Swing mouse events and menu
 * clicks, then checks nodes, components and links both live and after a save-and-reopen round
 * trip. All tests share one window built once in window(), so state such as a copied element or
 * the open project carries from test to test unless a test clears it; reset() restores only
 * TestSupport.answer and input. The helpers build on each other: node, component and link pick a
 * tool with setBotao and click, and onPanel reads the results back in panel order. save and reopen
 * feed deployment, which checks a slot's type before casting.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Deployment diagrams: nodes, components, links, the Elements menu, paste, delete, save and reopen. */
class DeploymentDiagramTest {
    /**
     * Diagram type codes as passed to Project.addDiagram and stored in Project.types.
     */
    private static final int DEPLOYMENT = 8, USECASE = 0;
    /**
     * The one window every test drives, set once and never replaced, so projects and copied
     * elements from earlier tests stay on it until overwritten.
     */
    private static EasySoftware w;

    @BeforeAll
    static void window() {
        w = TestSupport.window();
    }

    @AfterEach
    void reset() {
        // answer and input are static and several tests set them before a menu action; restoring
        // them after each test keeps one test's values out of the next.
        TestSupport.answer = "OK";
        TestSupport.input = null;
    }

    // ---- helpers: the program's own classes, driven by mouse events on the real components ----

    /** A new project holding one deployment diagram per name, as the New Project menu and addDiagram do. */
    private static List<DiagramDistribution> newProject(String... names) {
        TestSupport.newProject(w, "P");
        // Diagrams are added in the order of the names, and each is read back from the slot just
        // filled, indexDiagrams - 1, so the returned list follows the names given.
        return TestSupport.edt(() -> {
            List<DiagramDistribution> ds = new ArrayList<>();
            for (String n : names) {
                w.project.addDiagram(n, DEPLOYMENT);
                ds.add((DiagramDistribution) w.project.diagrams[w.project.indexDiagrams - 1]);
            }
            return ds;
        });
    }

    private static void select(DiagramDistribution d) {
        TestSupport.edt(() -> {
            try {
                // setSelected can throw a checked exception; wrapping it lets the call run inside
                // the lambda given to TestSupport.edt.
                d.setSelected(true);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    /**
     * Builds one MouseEvent with a click count of 1 and no popup trigger, and dispatches it
     * straight to c, so x and y are in c's own coordinate space. A right click carries META_MASK
     * and BUTTON3, a left one BUTTON1_MASK and BUTTON1.
     */
    private static void mouse(Component c, int id, int x, int y, boolean right) {
        TestSupport.edt(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(),
                right ? InputEvent.META_MASK : InputEvent.BUTTON1_MASK, x, y, 1, false,
                right ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1)));
    }

    private static void click(Component c, Point p) {
        mouse(c, MouseEvent.MOUSE_CLICKED, p.x, p.y, false);
    }

    private static void rightClick(Component c, Point p) {
        mouse(c, MouseEvent.MOUSE_CLICKED, p.x, p.y, true);
    }

    private static void drag(Component c, Point from, Point to) {
        // A press, a single drag step straight to the target and a release there, all sent to the
        // same component, which is where Swing sends a drag's events.
        mouse(c, MouseEvent.MOUSE_PRESSED, from.x, from.y, false);
        mouse(c, MouseEvent.MOUSE_DRAGGED, to.x, to.y, false);
        mouse(c, MouseEvent.MOUSE_RELEASED, to.x, to.y, false);
    }

    private static <T> List<T> onPanel(DiagramDistribution d, Class<T> t) {
        return TestSupport.edt(() -> {
            List<T> r = new ArrayList<>();
            // Keeps panel order, so callers take the last match as the element added most
            // recently.
            for (Component c : d.getPainel().getComponents())
                if (t.isInstance(c))
                    r.add(t.cast(c));
            return r;
        });
    }

    /** Node tool, then a click on the empty panel at (x, y). */
    private static ModeView node(DiagramDistribution d, int x, int y) {
        // Tool 0 makes nodes; the click goes to the panel itself, and the newest ModeView on the
        // panel is taken as the node it made.
        TestSupport.edt(() -> d.setBotao(0));
        click(d.getPainel(), new Point(x, y));
        List<ModeView> ns = onPanel(d, ModeView.class);
        return ns.get(ns.size() - 1);
    }

    /** Component tool, then a click on the node's front face near its top-left corner. */
    private static ComponentView component(DiagramDistribution d, ModeView n) {
        TestSupport.edt(() -> d.setBotao(1));
        // Tool 1 places components. The click is 40 pixels right of the node's x and 40 below its
        // y plus depth, e.g. a node at (150, 150) with getProf() of 20 is clicked at (190, 210).
        // Null means the click added nothing to the node's component table; otherwise the table's
        // last entry is the new component.
        click(n, new Point(n.getXX() + 40, n.getYY() + n.getProf() + 40));
        return n.getComponentes().getTamanho() == 0 ? null
                : (ComponentView) n.getComponentes().tabela[n.getComponentes().getTamanho() - 1];
    }

    /** A point of the node's front face that no component covers. */
    private static Point inside(ModeView n) {
        return TestSupport.edt(() -> {
            // Scans from 3 pixels inside the front face's bottom-right corner, up and left towards
            // the node's x and y, and returns the first point that both contem and contains
            // accept. contains is false where a component covers the node, so a component near the
            // top-left is passed over. If no point passes, the test fails with an AssertionError.
            for (int y = n.getYY() + n.getProf() + n.getCompLado() - 3; y > n.getYY(); y--)
                for (int x = n.getXX() + n.getCompLado() - 3; x > n.getXX(); x--)
                    if (n.contem(x, y) && n.contains(x, y))
                        return new Point(x, y);
            throw new AssertionError("no free point in node");
        });
    }

    /** Link tool, a press in a, the release over b (the release goes to the pressed node). */
    private static ConnectionDistributionView link(DiagramDistribution d, ModeView a, Point to) {
        // Tool 2 draws links. Both events go to a, so a release over another node reaches only a's
        // handler, as with a real drag.
        TestSupport.edt(() -> d.setBotao(2));
        Point from = inside(a);
        mouse(a, MouseEvent.MOUSE_PRESSED, from.x, from.y, false);
        mouse(a, MouseEvent.MOUSE_RELEASED, to.x, to.y, false);
        // Null means no link was added; otherwise the newest link on the panel is returned, which
        // may still be waiting for its end node.
        List<ConnectionDistributionView> ls = onPanel(d, ConnectionDistributionView.class);
        return ls.isEmpty() ? null : ls.get(ls.size() - 1);
    }

    private static Point middle(ConnectionDistributionView l) {
        // Integer midpoint of the link's two ends, e.g. start (150, 200) and end (501, 200) give
        // (325, 200); tests click there to select the link or open its popup.
        return new Point((l.getStart().x + l.getEnd().x) / 2, (l.getStart().y + l.getEnd().y) / 2);
    }

    private static void elements(String item) {
        TestSupport.edt(() -> {
            // The Elements menu is found by its text, and if several match, the last one wins. Its
            // items are matched by text, skipping the null entries getItem returns for separators;
            // only the first matching item is clicked, and a missing item fails the test.
            JMenu m = null;
            for (int i = 0; i < w.getJMenuBar().getMenuCount(); i++)
                if ("Elements".equals(w.getJMenuBar().getMenu(i).getText()))
                    m = w.getJMenuBar().getMenu(i);
            for (int i = 0; i < m.getItemCount(); i++)
                if (m.getItem(i) != null && item.equals(m.getItem(i).getText())) {
                    m.getItem(i).doClick();
                    return;
                }
            fail("no Elements > " + item);
        });
    }

    private static void popupItem(JPopupMenu p, String item) {
        TestSupport.edt(() -> {
            // Only the popup's direct children are searched.
            for (Component c : p.getComponents())
                if (c instanceof JMenuItem && item.equals(((JMenuItem) c).getText())) {
                    ((JMenuItem) c).doClick();
                    return;
                }
            fail("no popup item " + item);
        });
    }

    private static File save() throws Exception {
        return TestSupport.save(w);
    }

    /** A fresh Project set as the window's project reads the file, as File > Open does. */
    private static Project reopen(File f) {
        return TestSupport.open(w, f);
    }

    private static DiagramDistribution deployment(Project p, int slot) {
        // The type code is checked first, so a slot of another type fails as an assertion instead
        // of a ClassCastException.
        assertEquals(DEPLOYMENT, p.types[slot]);
        return (DiagramDistribution) p.diagrams[slot];
    }

    // ---- jobs ----

    @Test
    void saveAndReopenGivesBackNodesComponentsAndLinks() throws Exception {
        // Node a gets component c, and link l runs from a to b. b is then dragged 40 right and 120
        // down, so the positions compared after reopen are the ones the drag left. A use case
        // diagram is added after the deployment diagram to show that reading goes on past it.
        DiagramDistribution d = newProject("Deploy").get(0);
        ModeView a = node(d, 150, 150);
        ModeView b = node(d, 500, 150);
        ComponentView c = component(d, a);
        TestSupport.edt(() -> {
            a.setNome("Server");
            b.setNome("Client");
            c.setNome("Db");
        });
        ConnectionDistributionView l = link(d, a, inside(b));
        TestSupport.edt(() -> {
            l.setProtocolo("TCP");
            l.setStartCard("1");
            l.setEndCard("0..*");
        });
        Point p = inside(b);
        drag(b, p, new Point(p.x + 40, p.y + 120));
        TestSupport.edt(() -> w.project.addDiagram("Uses", USECASE));

        Project q = reopen(save());

        DiagramDistribution r = deployment(q, 0);
        assertEquals("Deploy", r.toString());
        // Nodes are compared pairwise by panel index, so the reopened panel must keep creation
        // order, a first and b second. Name, x, y, side length and component count must all match.
        List<ModeView> before = onPanel(d, ModeView.class), after = onPanel(r, ModeView.class);
        assertEquals(2, after.size());
        for (int i = 0; i < 2; i++) {
            ModeView m = before.get(i), n = after.get(i);
            assertEquals(m.getNome(), n.getNome());
            assertEquals(List.of(m.getXX(), m.getYY(), m.getCompLado()), List.of(n.getXX(), n.getYY(), n.getCompLado()));
            assertEquals(m.getComponentes().getTamanho(), n.getComponentes().getTamanho());
        }
        // The first node's only component must come back with c's name and position.
        ComponentView rc = (ComponentView) after.get(0).getComponentes().tabela[0];
        assertEquals("Db", rc.getNome());
        assertEquals(List.of(c.getXX(), c.getYY()), List.of(rc.getXX(), rc.getYY()));
        List<ConnectionDistributionView> links = onPanel(r, ConnectionDistributionView.class);
        assertEquals(1, links.size());
        ConnectionDistributionView rl = links.get(0);
        // Exactly one link must come back, with its ends resolved to the reopened nodes, its
        // protocol kept and both multiplicities kept.
        assertEquals(List.of("Server", "Client", "TCP", "1", "0..*"), List.of(rl.getOrigem().getNome(),
                rl.getDestino().getNome(), rl.getProtocolo(), rl.getStartCard(), rl.getEndCard()));
        // open() stopped at </deployment_diagram>: the diagram after it is read too
        assertEquals(USECASE, q.types[1]);
        assertEquals("Uses", q.diagrams[1].toString());
    }

    @Test
    void emptyNamesProtocolAndMultiplicitiesReopenEmpty() throws Exception {
        DiagramDistribution d = newProject("Deploy").get(0);
        ModeView a = node(d, 150, 150);
        ModeView b = node(d, 500, 150);
        ComponentView c = component(d, a);
        ConnectionDistributionView l = link(d, a, inside(b));
        // Empty strings for the node name, component name, protocol and both multiplicities must
        // come back as empty strings, neither dropped nor replaced.
        TestSupport.edt(() -> {
            a.setNome("");
            c.setNome("");
            l.setProtocolo("");
            l.setStartCard("");
            l.setEndCard("");
        });

        DiagramDistribution r = deployment(reopen(save()), 0);

        ModeView n = onPanel(r, ModeView.class).get(0);
        ConnectionDistributionView rl = onPanel(r, ConnectionDistributionView.class).get(0);
        assertEquals(List.of("", "", "", "", ""), List.of(n.getNome(), ((ComponentView) n.getComponentes().tabela[0]).getNome(),
                rl.getProtocolo(), rl.getStartCard(), rl.getEndCard()));
    }

    @Test
    void elementsRenameNamesTheClickedNodeAndTheClickedComponent() {
        DiagramDistribution d = newProject("Deploy").get(0);
        // The deployment frame is selected before the menu is used. A click on a free point of the
        // node selects it, and TestSupport.input holds the name the rename is expected to give.
        select(d);
        ModeView a = node(d, 200, 200);
        ComponentView c = component(d, a);
        click(a, inside(a));
        assertTrue(a.isSelected());
        TestSupport.input = "Web";
        elements("Rename");
        assertEquals("Web", a.getNome());

        // A click on empty panel at (600, 500) comes before the component click. Afterwards only
        // the component's name changes, and the node keeps "Web".
        click(d.getPainel(), new Point(600, 500));
        click(c, new Point(c.getXX() + 5, c.getYY() + 5));
        assertTrue(c.isSelected());
        TestSupport.input = "Cache";
        elements("Rename");
        assertEquals("Cache", c.getNome());
        assertEquals("Web", a.getNome());
    }

    @Test
    void elementsResizeLetsTheClickedNodeBeResizedByItsCorner() {
        DiagramDistribution d = newProject("Deploy").get(0);
        select(d);
        ModeView a = node(d, 200, 200);
        // The side is read before Resize. The drag starts at the outer corner, the node's x and y
        // plus side plus depth, e.g. a node at (200, 200) with side 100 and depth 20 is grabbed at
        // (320, 320). Moving the corner 30 each way must add exactly 30 to the side.
        int side = a.getCompLado();
        click(a, inside(a));
        elements("Resize");
        Point corner = new Point(a.getXX() + side + a.getProf(), a.getYY() + side + a.getProf());
        drag(a, corner, new Point(corner.x + 30, corner.y + 30));
        assertEquals(side + 30, a.getCompLado());
    }

    @Test
    void elementsProtocolAndMultiplicitySetTheClickedLink() {
        DiagramDistribution d = newProject("Deploy").get(0);
        select(d);
        ModeView a = node(d, 150, 200);
        ModeView b = node(d, 500, 200);
        ConnectionDistributionView l = link(d, a, inside(b));
        // The release was sent to a but lies over b, and the link still ends at b.
        assertSame(b, l.getDestino());
        click(l, middle(l));
        assertTrue(l.isSelected());
        TestSupport.input = "HTTP";
        elements("Protocol");
        assertEquals("HTTP", l.getProtocolo());

        TestSupport.input = "1..*";
        // The answer is padded and in mixed case, and the start multiplicity must still be set
        // from the input.
        TestSupport.answer = "  Ok  ";
        elements("Multiplicity");
        assertEquals("1..*", l.getStartCard());
    }

    @Test
    void pasteFromTheDiagramPopupPutsTheNodeAtTheClickAndReopensThere() throws Exception {
        // The window is shared, so any copied element left by an earlier test is cleared first.
        TestSupport.edt(() -> w.copyMode = null);
        List<DiagramDistribution> ds = newProject("Deploy", "Other");
        DiagramDistribution d = ds.get(0);
        ModeView a = node(d, 150, 150);
        component(d, a);
        TestSupport.edt(() -> a.setNome("Server"));
        click(a, inside(a));
        // The node, named Server and holding one component, is selected and copied. It is then
        // pasted from the panel popup opened by a right click at (420, 330), and the copy must sit
        // exactly there with its one component.
        TestSupport.edt(() -> d.copyMethod());
        rightClick(d.getPainel(), new Point(420, 330));
        popupItem(d.painelPopup, "Paste");

        List<ModeView> ns = onPanel(d, ModeView.class);
        assertEquals(2, ns.size());
        ModeView copy = ns.get(1);
        assertEquals(List.of(420, 330, 1), List.of(copy.getXX(), copy.getYY(), copy.getComponentes().getTamanho()));
        // The other diagram, open before the copy, pastes it too.
        rightClick(ds.get(1).getPainel(), new Point(200, 200));
        popupItem(ds.get(1).painelPopup, "Paste");
        assertEquals(1, onPanel(ds.get(1), ModeView.class).size());

        // After reopen, the pasted node is second on the first diagram's panel and keeps its name,
        // place and component.
        List<ModeView> after = onPanel(deployment(reopen(save()), 0), ModeView.class);
        assertEquals(2, after.size());
        assertEquals(List.of("Server", 420, 330, 1), List.of(after.get(1).getNome(), after.get(1).getXX(),
                after.get(1).getYY(), after.get(1).getComponentes().getTamanho()));
    }

    @Test
    void linkDeletedFromItsPopupStaysDeletedAfterReopen() throws Exception {
        DiagramDistribution d = newProject("Deploy").get(0);
        ModeView a = node(d, 150, 200);
        ModeView b = node(d, 500, 200);
        ConnectionDistributionView l = link(d, a, inside(b));
        // A right click at the link's midpoint opens the link's own popup, whose Delete removes
        // the link from the panel. The reopened diagram then has both nodes and no link.
        rightClick(l, middle(l));
        popupItem(l.popupLigacao, "Delete");
        assertTrue(onPanel(d, ConnectionDistributionView.class).isEmpty());

        DiagramDistribution r = deployment(reopen(save()), 0);
        assertEquals(2, onPanel(r, ModeView.class).size());
        assertTrue(onPanel(r, ConnectionDistributionView.class).isEmpty());
    }

    @Test
    void linkByClickMoveClickAndASaveWhileALinkWaits() throws Exception {
        DiagramDistribution d = newProject("Deploy").get(0);
        ModeView a = node(d, 150, 200), b = node(d, 500, 200), c = node(d, 150, 450);
        // The first link attempt is released on empty canvas, so no link is added and link returns
        // null.
        assertNull(link(d, a, new Point(700, 500)), "released on empty canvas");
        assertSame(b, link(d, a, inside(b)).getDestino(), "by drag");
        ConnectionDistributionView l = link(d, b, inside(b)); // a click on its start node: it waits
        Point p = inside(c);
        // With no tool change, the next press and release on c end the waiting link at c.
        mouse(c, MouseEvent.MOUSE_PRESSED, p.x, p.y, false);
        mouse(c, MouseEvent.MOUSE_RELEASED, p.x, p.y, false);
        assertSame(c, l.getDestino(), "ended by a click on the other node");

        // A fourth link, from c, is still waiting with no destination when the project is saved.
        // The file must still end with </project>, and the reopened diagram holds only the two
        // finished links.
        assertNull(link(d, c, inside(c)).getDestino(), "waits while the project is saved");
        File f = save();
        assertTrue(new String(Files.readAllBytes(f.toPath())).trim().endsWith("</project>"));
        assertEquals(2, onPanel(deployment(reopen(f), 0), ConnectionDistributionView.class).size());
    }

    @Test
    void deletedComponentStaysDeletedAndFreesItsPlaceInTheNode() throws Exception {
        DiagramDistribution d = newProject("Deploy").get(0);
        ModeView a = node(d, 200, 200);
        ComponentView c = component(d, a);
        // This point is five pixels inside the component's top-left corner. Before the delete the
        // node does not take it, and after the delete it does. The reopened node has no
        // components.
        Point on = new Point(c.getXX() + 5, c.getYY() + 5);
        assertFalse(a.contains(on.x, on.y));
        rightClick(c, on);
        popupItem(c.popupComponent, "Delete");
        assertTrue(a.contains(on.x, on.y), "the node takes clicks where the component was");

        ModeView n = onPanel(deployment(reopen(save()), 0), ModeView.class).get(0);
        assertEquals(0, n.getComponentes().getTamanho());
    }

    @Test
    void deletingASelectedNodeTakesItsComponentsOutOfTheDiagram() {
        DiagramDistribution d = newProject("Deploy").get(0);
        select(d);
        ModeView a = node(d, 200, 200);
        component(d, a);
        // The node is selected by a click on its free area and removed with removerSeleccao.
        // haSeleccao must then be false, so the node's component leaves no selection behind.
        click(a, inside(a));
        TestSupport.edt(() -> d.removerSeleccao());
        assertTrue(onPanel(d, ModeView.class).isEmpty());
        assertFalse(TestSupport.edt(() -> d.haSeleccao()), "a component of the deleted node is still selectable");
    }

    @Test
    void nodesAndComponentsAddedAfterReopenTakeUnusedCodes() throws Exception {
        List<DiagramDistribution> ds = newProject("First", "Second");
        // the second diagram's elements are drawn first, so they hold the lower codes
        component(ds.get(1), node(ds.get(1), 150, 150));
        node(ds.get(1), 450, 150);
        component(ds.get(0), node(ds.get(0), 150, 150));
        node(ds.get(0), 450, 150);

        // After reopen, one more node and one more component are added to the first diagram. Both
        // of their codes, getCodeMaster and getModelCode, must differ from those of every element
        // already on that panel.
        DiagramDistribution r = deployment(reopen(save()), 0);
        select(r);
        ModeView added = node(r, 300, 400);
        ComponentView addedC = component(r, added);

        for (ModeView m : onPanel(r, ModeView.class))
            if (m != added) {
                assertNotEquals(m.getCodeMaster(), added.getCodeMaster());
                assertNotEquals(m.getModelCode(), added.getModelCode());
            }
        for (ComponentView c : onPanel(r, ComponentView.class))
            if (c != addedC) {
                assertNotEquals(c.getCodeMaster(), addedC.getCodeMaster());
                assertNotEquals(c.getModelCode(), addedC.getModelCode());
            }
    }
}
