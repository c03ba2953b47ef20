/*
 * Draws and edits a connection of a package diagram as a Swing component over the panel fundo,
 * from a package or class view to a package view, a class view or the end of another connection.
 * The constructor hooks mouse listeners onto itself, the panel and the origin; while this object
 * is diagram.actualLink, dragging moves the loose end and mouseReleased records the destination
 * under the pointer. findStartPoint and findEndPoint clip the line to box edges, and paint draws
 * the decoration chosen by type. The links array lists connections ending on this one; they are
 * re-clipped when its handle is dragged and removed when it is deleted.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * Acts as its own mouse listener on three sources (this component, the panel fundo and the origin
 * view), so each handler first checks e.getSource(); it also listens to the popup items and the
 * dialog buttons. The Observer update method is empty.
 */
public class ConnectionPackageView extends JComponent implements Observer, MouseListener, MouseMotionListener, ActionListener {

    /**
     * Stroke colour for every shape and label; mouseEntered sets it to blue and mouseExited back
     * to black, so the link highlights while the pointer is over the band that contains accepts.
     */
    private Color con = Color.black;

    //Extremos dos Points onde sera traçada a ligaçao...
    public Point start = new Point(), end = new Point(), begin = new Point(), finish = new Point();

    /**
     * Panel that holds this component and the views; getComponentAt on it is how mouseReleased
     * finds the destination, and the connection removes itself from it on delete or when a link is
     * refused.
     */
    private JPanel fundo;
    /**
     * Shared drawing state: actualLink marks the connection being drawn, getVirtualButton gives
     * the current tool, codigo is a running counter, and addLink or removeLink register or drop a
     * finished connection.
     */
    private DiagramPackages diagram;
    // pai: pacote de destino; origem: pacote de origem
    private ObjectPackageView pai, origem;
    // filho: classe de destino; origemC: classe de origem
    private ObjectClassPackageView filho, origemC;
    /**
     * Destination when the connection ends on another connection; its end point is the centre of
     * the circle that findEndPoint clips against, and paint case 9 aims its arrow along the line
     * toward it.
     */
    private ConnectionPackageView outra_Conexao;
    /**
     * Set when a package's top attachment is placed 20 pixels above getY1(); paint then draws the
     * decoration on getY1() and a short joining segment up to the raised point instead of at the
     * point itself.
     */
    public boolean linhaDeCorrecaoStart = false,
            linhaDeCorrecaoEnd = false;

    /**
     * Position of the last right click, in this component's coordinates; actionPerformed places
     * the multiplicity dialog there.
     */
    private Point auxPoint = new Point();
    /**
     * Labels drawn beside start and end; both start empty, so nothing shows until setMultiplicity
     * stores the dialog's text. paint skips them if either is null.
     */
    public String multStart = "", multEnd = "";

    /**
     * Identifiers of the endpoints, -1 while unset: the constructor fills startPCode or startCCode
     * from the origin's code, each set*Destiny method fills one end code, and code itself is
     * assigned only to type 2 links from diagram.codigo. Changing the destination does not reset
     * the other end codes.
     */
    public int startPCode = -1, startCCode = -1, endPCode = -1,
            endCCode = -1, endConCode = -1, code = -1;

    /**
     * Connections that end on this one. It starts with one empty slot; incrementListConnections
     * appends a slot the caller fills and removeLink compacts the array, so null slots remain and
     * every reader checks for null.
     */
    public ConnectionPackageView links[] = new ConnectionPackageView[1];

    /**
     * Selects the drawing style in paint and parts of the handlers' behaviour: type 2 is a free
     * line ending in a circle that can be dragged, type 9 ends on another connection, and types 2
     * and 9 get no multiplicity entry in the popup.
     */
    public int type;

    //Variáveis para os popup menu's...
    private JFrame PF;
    /**
     * Modal dialog for the two multiplicity texts, laid out once by addJanelaMultiplicity and
     * opened from the popup; because it is modal, setVisible(true) in actionPerformed blocks until
     * OK, Cancel or the close box disposes it.
     */
    JDialog JDMultiplicity = new JDialog(PF, "Multiplicity", true);
    private JPanel JPmultiplicity = new JPanel();
    private JPanel JPCimaMult = new JPanel();
    private JPanel JPBaixoMult = new JPanel();
    private JPanel lixo = new JPanel();
    private JPanel lixo1 = new JPanel();
    private JLabel JLStart = new JLabel("Start: ");
    private JLabel JLEnd = new JLabel("End: ");
    /**
     * The text fields keep their last contents between openings of the dialog, since nothing
     * clears them after addJanelaMultiplicity.
     */
    private CustomJTextField multStart_TF = new CustomJTextField();
    private CustomJTextField multEnd_TF = new CustomJTextField();
    private JButton JBOkMult = new JButton("OK");
    private JButton JBCancelarMult = new JButton("Cancelar");
    /**
     * Right-click menu with the multiplicity and delete items; mouseClicked enables or disables
     * the multiplicity item by type each time before showing it.
     */
    public JPopupMenu connectionPackage_Popup = new JPopupMenu();
    private JMenuItem MIMultiplicity = new JMenuItem("Multiplicity ...");
    private JMenuItem MIDelete = new JMenuItem("Delete Connection");

    /**
     * Starts a connection from comp at (x, y): all four points equal that position, so the line
     * has zero length until a drag or findEndPoint moves the end. comp must be a package view or a
     * class view; the first cast decides which origin field is set.
     */
    ConnectionPackageView(int x, int y, int type, JPanel fundo,
            DiagramPackages d, JComponent comp, JFrame PF) {
        this.type = type;
        this.PF = PF;
        start.x = x;
        start.y = y;
        begin = new Point(x, y);
        end = new Point(x, y);
        finish = new Point(x, y);
        // The cast serves as a type test: a class view makes the first cast throw and the catch
        // stores it as origemC; any other component makes the second cast throw out of the
        // constructor.
        try {
            origem = (ObjectPackageView) comp;
            origemC = null;
            startPCode = origem.code;
        } catch (ClassCastException e) {
            origemC = (ObjectClassPackageView) comp;
            origem = null;
            startCCode = origemC.code;
        }
        this.fundo = fundo;
        this.diagram = d;
        // Only type 2 links take a number from diagram.codigo, and the counter is advanced at once
        // so the next one gets a new value; other types keep code at -1.
        if (this.type == 2) {
            code = diagram.codigo;
            diagram.codigo++;
        }
        // Added to fundo with a 1900 by 1600 rectangle at the panel origin as its constraint;
        // which mouse positions reach this component is narrowed by the contains override rather
        // than by this area.
        this.fundo.add(this, new Rectangle(0, 0, 1900, 1600));
        addMouseListener(this);
        addMouseMotionListener(this);
        // mouseDragged handles the drag that builds a link through events whose source is the
        // origin view, so the listener must sit there as well as on the panel; removeListeners
        // undoes both registrations.
        fundo.addMouseMotionListener(this);
        fundo.addMouseListener(this);
        if (origem != null) {
            origem.addMouseMotionListener(this);
            origem.addMouseListener(this);
        } else if (origemC != null) {
            origemC.addMouseMotionListener(this);
            origemC.addMouseListener(this);
        }

        //Inicializar o connectionPackage_Popup...
        connectionPackage_Popup.add(MIMultiplicity);
        connectionPackage_Popup.add(MIDelete);
        MIMultiplicity.addActionListener(this);
        MIDelete.addActionListener(this);

        // The dialog is built once per connection; the popup only shows it and the buttons dispose
        // it.
        addJanelaMultiplicity();

        repaint();
    }

    /**
     * Draws the connection for its type from the points left by findStartPoint and findEndPoint; a
     * start decoration moves begin outward and an end decoration moves finish inward, and the main
     * line joins whichever pair the case uses. Several cases write begin or finish, so painting
     * also updates geometry.
     */
    public void paint(Graphics g) {
        switch (type) {
            // Free handle: a plain line, then a white-filled circle of radius 10 centred on end
            // drawn over it, hiding the line's last 10 pixels, then the circle's outline. contains
            // treats a 20 by 20 square around end as a hit.
            case 2:
                g.setColor(con);
                g.drawLine(start.x, start.y, end.x, end.y);
                g.setColor(Color.white);
                g.fillOval(end.x - 10, end.y - 10, 20, 20);
                g.setColor(con);
                g.drawOval(end.x - 10, end.y - 10, 20, 20);
                break;

            // Plain line with no decoration; only the optional multiplicity labels are added.
            case 3:
                g.setColor(con);
                g.drawLine(start.x, start.y, end.x, end.y);

                if ((multStart != null) && (multEnd != null)) {
                    desenhaMultiplicity(g);
                }

                break;

            // Hollow diamond at the start. The side is found by comparing start with the origin's
            // edges; the tip sits on start and the far tip 10 pixels outward, where begin moves so
            // the line leaves from the outer point. For a left-edge start at (50, 80) the corners
            // are (40, 80), (45, 75), (50, 80), (45, 85) and begin.x becomes 40.
            case 4:
                int xPoly[] = new int[4], yPoly[] = new int[4];

                if (origem != null) {
                    g.setColor(con);
                    if (start.x == origem.getX1()) { // Se o start for na linha da esquerda...
                        xPoly[0] = start.x - 10;
                        yPoly[0] = start.y;

                        xPoly[1] = start.x - 5;
                        yPoly[1] = start.y - 5;

                        xPoly[2] = start.x;
                        yPoly[2] = start.y;

                        xPoly[3] = start.x - 5;
                        yPoly[3] = start.y + 5;

                        g.drawPolygon(xPoly, yPoly, 4); //unfill polygon

                        begin.x = start.x - 10;

                    } else if (start.y == origem.getY4()) { // Se o start for na linha de baixo...

                        xPoly[0] = start.x;
                        yPoly[0] = start.y + 10;

                        xPoly[1] = start.x - 5;
                        yPoly[1] = start.y + 5;

                        xPoly[2] = start.x;
                        yPoly[2] = start.y;

                        xPoly[3] = start.x + 5;
                        yPoly[3] = start.y + 5;

                        g.drawPolygon(xPoly, yPoly, 4); //unfill polygon

                        begin.y = start.y + 10;

                    } else if (start.x == origem.getX2()) { // Se o start for na linha de bireita...

                        xPoly[0] = start.x + 10;
                        yPoly[0] = start.y;

                        xPoly[1] = start.x + 5;
                        yPoly[1] = start.y - 5;

                        xPoly[2] = start.x;
                        yPoly[2] = start.y;

                        xPoly[3] = start.x + 5;
                        yPoly[3] = start.y + 5;

                        g.drawPolygon(xPoly, yPoly, 4); //unfill polygon

                        begin.x = start.x + 10;

                    } else if ((start.y == origem.getY1() - 20) && (linhaDeCorrecaoStart == true)) { // Se o start for na linha de cima mas teve de ser corrigido...

                        // Raised top case: start lies 20 above getY1(), so the diamond is drawn
                        // against the box with its tip on getY1() and outer tip at getY1() - 10,
                        // and a vertical segment bridges the gap to start. begin is not moved
                        // here, so the main line leaves from start.
                        xPoly[0] = start.x;
                        yPoly[0] = origem.getY1() - 10;

                        xPoly[1] = start.x - 5;
                        yPoly[1] = origem.getY1() - 5;

                        xPoly[2] = start.x;
                        yPoly[2] = origem.getY1();

                        xPoly[3] = start.x + 5;
                        yPoly[3] = origem.getY1() - 5;

                        g.drawPolygon(xPoly, yPoly, 4); //unfill polygon

                        // Liga o losango ao start corrigido...
                        g.drawLine(start.x, origem.getY1() - 10, start.x, start.y);

                    } else if ((start.y == origem.getY1() - 20) || (start.y == origem.getY1() && linhaDeCorrecaoStart == false)) {

                        // Top case when the start sits on getY1(), or 20 above it without the
                        // flag: the diamond points upward from start and begin moves 10 above it.
                        xPoly[0] = start.x;
                        yPoly[0] = start.y - 10;

                        xPoly[1] = start.x + 5;
                        yPoly[1] = start.y - 5;

                        xPoly[2] = start.x;
                        yPoly[2] = start.y;

                        xPoly[3] = start.x - 5;
                        yPoly[3] = start.y - 5;

                        g.drawPolygon(xPoly, yPoly, 4); //unfill polygon

                        begin.y = start.y - 10;
                    }

                    // begin keeps any coordinate the chosen branch did not change, so it must
                    // equal start beforehand; initializeStartPoint sets both together whenever the
                    // start is recomputed.
                    g.drawLine(begin.x, begin.y, end.x, end.y);

                    diagram.show();
                } else if (origemC != null) {
                    g.setColor(con);

                    // Class views are measured from their centre (getXX, getYY), so half the width
                    // and half the height give the four edges that the side tests compare start
                    // against.
                    int comprimento = origemC.getComprimento() / 2,
                            altura = origemC.getAltura() / 2;

                    // With centre (100, 100), width 100 and height 50, the edges are x = 50 and
                    // 150 and y = 75 and 125; a start at (150, 110) takes the right-edge branch.
                    if (start.x == origemC.getXX() - comprimento) { // Se o start for na linha da esquerda...
                        xPoly[0] = start.x - 10;
                        yPoly[0] = start.y;

                        xPoly[1] = start.x - 5;
                        yPoly[1] = start.y - 5;

                        xPoly[2] = start.x;
                        yPoly[2] = start.y;

                        xPoly[3] = start.x - 5;
                        yPoly[3] = start.y + 5;

                        g.drawPolygon(xPoly, yPoly, 4); //unfill polygon

                        begin.x = start.x - 10;

                    } else if (start.y == origemC.getYY() + altura) { // Se o start for na linha de baixo...

                        xPoly[0] = start.x;
                        yPoly[0] = start.y + 10;

                        xPoly[1] = start.x - 5;
                        yPoly[1] = start.y + 5;

                        xPoly[2] = start.x;
                        yPoly[2] = start.y;

                        xPoly[3] = start.x + 5;
                        yPoly[3] = start.y + 5;

                        g.drawPolygon(xPoly, yPoly, 4); //unfill polygon

                        begin.y = start.y + 10;

                    } else if (start.x == origemC.getXX() + comprimento) { // Se o start for na linha de bireita...

                        xPoly[0] = start.x + 10;
                        yPoly[0] = start.y;

                        xPoly[1] = start.x + 5;
                        yPoly[1] = start.y - 5;

                        xPoly[2] = start.x;
                        yPoly[2] = start.y;

                        xPoly[3] = start.x + 5;
                        yPoly[3] = start.y + 5;

                        g.drawPolygon(xPoly, yPoly, 4); //unfill polygon

                        begin.x = start.x + 10;

                    } else if (start.y == origemC.getYY() - altura) { // Se o start for na linha de cima...

                        xPoly[0] = start.x;
                        yPoly[0] = start.y - 10;

                        xPoly[1] = start.x - 5;
                        yPoly[1] = start.y - 5;

                        xPoly[2] = start.x;
                        yPoly[2] = start.y;

                        xPoly[3] = start.x + 5;
                        yPoly[3] = start.y - 5;

                        g.drawPolygon(xPoly, yPoly, 4); //unfill polygon

                        begin.y = start.y - 10;
                    }

                    g.drawLine(begin.x, begin.y, end.x, end.y);

                    diagram.show();
                }

                // Labels are drawn after the shapes so they sit on top; desenhaMultiplicity places
                // them only when a point lies exactly on one of the edges it checks.
                if ((multStart != null) && (multEnd != null)) {
                    desenhaMultiplicity(g);
                }

                break;

            // Filled triangle at the destination. Its tip is end and its base lies 8 pixels
            // outside the box; finish moves to the base so the line stops there. For a left-edge
            // end at (200, 100) the corners are (200, 100), (192, 92), (192, 108) and finish.x
            // becomes 192.
            case 5:
                int xTriangle[] = new int[3], yTriangle[] = new int[3];

                g.setColor(con);

                if (pai != null) {
                    if (end.x == pai.getX1()) { // Se o end for na linha da esquerda...
                        xTriangle[0] = end.x;
                        yTriangle[0] = end.y;

                        xTriangle[1] = end.x - 8;
                        yTriangle[1] = end.y - 8;

                        xTriangle[2] = end.x - 8;
                        yTriangle[2] = end.y + 8;

                        g.fillPolygon(xTriangle, yTriangle, 3); //fill polygon

                        finish.x = end.x - 8;
                        // Traça linha de "backup"
                        g.drawLine(start.x, start.y, finish.x, finish.y);
                    } else if (end.y == pai.getY4()) { // Se o end for na linha de baixo...
                        xTriangle[0] = end.x;
                        yTriangle[0] = end.y;

                        xTriangle[1] = end.x - 8;
                        yTriangle[1] = end.y + 8;

                        xTriangle[2] = end.x + 8;
                        yTriangle[2] = end.y + 8;

                        g.fillPolygon(xTriangle, yTriangle, 3); //fill polygon

                        finish.y = end.y + 8;
                        // Traça linha de "backup"
                        g.drawLine(start.x, start.y, finish.x, finish.y);
                    } else if (end.x == pai.getX2()) { // Se o end for na linha da direita...
                        xTriangle[0] = end.x;
                        yTriangle[0] = end.y;

                        xTriangle[1] = end.x + 8;
                        yTriangle[1] = end.y - 8;

                        xTriangle[2] = end.x + 8;
                        yTriangle[2] = end.y + 8;

                        g.fillPolygon(xTriangle, yTriangle, 3); //fill polygon

                        finish.x = end.x + 8;
                        // Traça linha de "backup"
                        g.drawLine(start.x, start.y, finish.x, finish.y);
                    } else if ((end.y == pai.getY1() - 20) && (linhaDeCorrecaoEnd == true)) { // Se o end for na linha de cima mas teve de ser corrigido...

                        // Raised top case: end sits 20 above getY1(), so the triangle is drawn
                        // touching the box at getY1() and a vertical segment from getY1() - 10
                        // joins it to end; finish keeps the value set with end, so the main line
                        // runs to end itself.
                        xTriangle[0] = end.x;
                        yTriangle[0] = pai.getY1();

                        xTriangle[1] = end.x - 8;
                        yTriangle[1] = pai.getY1() - 8;

                        xTriangle[2] = end.x + 8;
                        yTriangle[2] = pai.getY1() - 8;

                        g.fillPolygon(xTriangle, yTriangle, 3); //fill polygon
                        g.drawLine(end.x, pai.getY1() - 10, end.x, end.y);
                        g.drawLine(start.x, start.y, finish.x, finish.y);

                    } else if ((end.y == pai.getY1() - 20) || (end.y == pai.getY1() && linhaDeCorrecaoEnd == false)) {
                        xTriangle[0] = end.x;
                        yTriangle[0] = end.y;

                        xTriangle[1] = end.x - 8;
                        yTriangle[1] = end.y - 8;

                        xTriangle[2] = end.x + 8;
                        yTriangle[2] = end.y - 8;

                        g.fillPolygon(xTriangle, yTriangle, 3); //fill polygon

                        finish.y = end.y - 8;
                        // Traça linha de "backup"
                        g.drawLine(start.x, start.y, finish.x, finish.y);
                    }
                } else if (filho != null) {
                    // Same side tests for a class destination, using half width and half height
                    // measured from its centre.
                    int comprimento = filho.getComprimento() / 2,
                            altura = filho.getAltura() / 2;

                    if (end.x == filho.getXX() - comprimento) { // Se o end for na linha da esquerda...
                        xTriangle[0] = end.x;
                        yTriangle[0] = end.y;

                        xTriangle[1] = end.x - 8;
                        yTriangle[1] = end.y - 8;

                        xTriangle[2] = end.x - 8;
                        yTriangle[2] = end.y + 8;

                        g.fillPolygon(xTriangle, yTriangle, 3); //fill polygon

                        finish.x = end.x - 8;
                        // Traça linha de "backup"
                        g.drawLine(start.x, start.y, finish.x, finish.y);

                    } else if (end.y == filho.getYY() + altura) { // Se o end for na linha de baixo...
                        xTriangle[0] = end.x;
                        yTriangle[0] = end.y;

                        xTriangle[1] = end.x - 8;
                        yTriangle[1] = end.y + 8;

                        xTriangle[2] = end.x + 8;
                        yTriangle[2] = end.y + 8;

                        g.fillPolygon(xTriangle, yTriangle, 3); //fill polygon

                        finish.y = end.y + 8;
                        // Traça linha de "backup"
                        g.drawLine(start.x, start.y, finish.x, finish.y);

                    } else if (end.x == filho.getXX() + comprimento) { // Se o end for na linha da direita...
                        xTriangle[0] = end.x;
                        yTriangle[0] = end.y;

                        xTriangle[1] = end.x + 8;
                        yTriangle[1] = end.y - 8;

                        xTriangle[2] = end.x + 8;
                        yTriangle[2] = end.y + 8;

                        g.fillPolygon(xTriangle, yTriangle, 3); //fill polygon

                        finish.x = end.x + 8;
                        // Traça linha de "backup"
                        g.drawLine(start.x, start.y, finish.x, finish.y);

                    } else if (end.y == filho.getYY() - altura) { // Se o end for na linha de cima...
                        xTriangle[0] = end.x;
                        yTriangle[0] = end.y;

                        xTriangle[1] = end.x - 8;
                        yTriangle[1] = end.y - 8;

                        xTriangle[2] = end.x + 8;
                        yTriangle[2] = end.y - 8;

                        g.fillPolygon(xTriangle, yTriangle, 3); //fill polygon

                        finish.y = end.y - 8;
                        // Traça linha de "backup"
                        g.drawLine(start.x, start.y, finish.x, finish.y);
                    }
                } else { // sem destino definido
                    // No destination yet, as while the link is being dragged: a straight line to
                    // end without decoration.
                    g.drawLine(start.x, start.y, end.x, end.y);
                }

                if ((multStart != null) && (multEnd != null)) {
                    desenhaMultiplicity(g);
                }

                break;

            // Open arrowhead: two 8-pixel strokes at 45 degrees from the tip at end, with finish
            // set 6 pixels back from the tip toward the open side, so the line meets the strokes
            // just short of the tip.
            case 6:
                g.setColor(con);

                if (pai != null) {

                    if (end.x == pai.getX1()) { // Se o end for na linha da esquerda...
                        g.drawLine(end.x, end.y, end.x - 8, end.y - 8);

                        g.drawLine(end.x, end.y, end.x - 8, end.y + 8);

                        finish.x = end.x - 6;
                    } else if (end.y == pai.getY4()) { // Se o end for na linha de baixo...
                        g.drawLine(end.x, end.y, end.x - 8, end.y + 8);

                        g.drawLine(end.x, end.y, end.x + 8, end.y + 8);

                        finish.y = end.y + 6;
                    } else if (end.x == pai.getX2()) { // Se o end for na linha da direita...

                        g.drawLine(end.x, end.y, end.x + 8, end.y - 8);

                        g.drawLine(end.x, end.y, end.x + 8, end.y + 8);

                        finish.x = end.x + 6;
                    } else if ((end.y == pai.getY1() - 20) && (linhaDeCorrecaoEnd == true)) { // Se o end for na linha de cima mas teve de ser corrigido...

                        // Raised top case: the tip is drawn on getY1() and a segment from getY1()
                        // - 8 reaches up to end; finish is not moved.
                        g.drawLine(end.x, pai.getY1(), end.x - 8, pai.getY1() - 8);

                        g.drawLine(end.x, pai.getY1(), end.x + 8, pai.getY1() - 8);

                        g.drawLine(end.x, pai.getY1() - 8, end.x, end.y);
                    } else if ((end.y == pai.getY1() - 20) || (end.y == pai.getY1() && linhaDeCorrecaoEnd == false)) {

                        g.drawLine(end.x, end.y, end.x - 8, end.y - 8);

                        g.drawLine(end.x, end.y, end.x + 8, end.y - 8);

                        finish.y = end.y - 6;
                    }

                    // Traça linha de "backup"
                    g.drawLine(start.x, start.y, finish.x, finish.y);

                    diagram.show();

                } else if (filho != null) {
                    int comprimento = filho.getComprimento() / 2,
                            altura = filho.getAltura() / 2;

                    if (end.x == filho.getXX() - comprimento) { // Se o end for na linha da esquerda...
                        g.drawLine(end.x, end.y, end.x - 8, end.y - 8);

                        g.drawLine(end.x, end.y, end.x - 8, end.y + 8);

                        finish.x = end.x - 6;
                    } else if (end.y == filho.getYY() + altura) { // Se o end for na linha de baixo...
                        g.drawLine(end.x, end.y, end.x - 8, end.y + 8);

                        g.drawLine(end.x, end.y, end.x + 8, end.y + 8);

                        finish.y = end.y + 6;
                    } else if (end.x == filho.getXX() + comprimento) { // Se o end for na linha da direita...

                        g.drawLine(end.x, end.y, end.x + 8, end.y - 8);

                        g.drawLine(end.x, end.y, end.x + 8, end.y + 8);

                        finish.x = end.x + 6;
                    } else if (end.y == filho.getYY() - altura) { // Se o end for na linha de cima...

                        g.drawLine(end.x, end.y, end.x - 8, end.y - 8);

                        g.drawLine(end.x, end.y, end.x + 8, end.y - 8);

                        finish.y = end.y - 6;
                    }

                    // Traça linha de "backup"
                    g.drawLine(start.x, start.y, finish.x, finish.y);

                    diagram.show();

                } else { // sem destino definido
                    g.drawLine(start.x, start.y, end.x, end.y);
                }

                if ((multStart != null) && (multEnd != null)) {
                    desenhaMultiplicity(g);
                }

                break;

            // Hollow triangle at the destination, with the same corners as type 5 but drawn as an
            // outline; finish moves to the base so the line does not cross the triangle.
            case 7:
                int xTriangle1[] = new int[3], yTriangle1[] = new int[3];
                g.setColor(con);
                if (pai != null) {
                    if (end.x == pai.getX1()) { // Se o end for na linha da esquerda...
                        xTriangle1[0] = end.x;
                        yTriangle1[0] = end.y;

                        xTriangle1[1] = end.x - 8;
                        yTriangle1[1] = end.y - 8;

                        xTriangle1[2] = end.x - 8;
                        yTriangle1[2] = end.y + 8;

                        g.drawPolygon(xTriangle1, yTriangle1, 3); //unfill polygon

                        finish.x = end.x - 8;
                    } else if (end.y == pai.getY4()) { // Se o end for na linha de baixo...
                        xTriangle1[0] = end.x;
                        yTriangle1[0] = end.y;

                        xTriangle1[1] = end.x - 8;
                        yTriangle1[1] = end.y + 8;

                        xTriangle1[2] = end.x + 8;
                        yTriangle1[2] = end.y + 8;

                        g.drawPolygon(xTriangle1, yTriangle1, 3); //unfill polygon

                        finish.y = end.y + 8;
                    } else if (end.x == pai.getX2()) { // Se o end for na linha da direita...
                        xTriangle1[0] = end.x;
                        yTriangle1[0] = end.y;

                        xTriangle1[1] = end.x + 8;
                        yTriangle1[1] = end.y - 8;

                        xTriangle1[2] = end.x + 8;
                        yTriangle1[2] = end.y + 8;

                        g.drawPolygon(xTriangle1, yTriangle1, 3); //unfill polygon

                        finish.x = end.x + 8;
                    } else if ((end.y == pai.getY1() - 20) && (linhaDeCorrecaoEnd == true)) { // Se o end for na linha de cima mas teve de ser corrigido...

                        xTriangle1[0] = end.x;
                        yTriangle1[0] = pai.getY1();

                        xTriangle1[1] = end.x - 8;
                        yTriangle1[1] = pai.getY1() - 8;

                        xTriangle1[2] = end.x + 8;
                        yTriangle1[2] = pai.getY1() - 8;

                        g.drawPolygon(xTriangle1, yTriangle1, 3); //unfill polygon

                        g.drawLine(end.x, pai.getY1() - 10, end.x, end.y);
                    } else if ((end.y == pai.getY1() - 20) || (end.y == pai.getY1() && linhaDeCorrecaoEnd == false)) {
                        xTriangle1[0] = end.x;
                        yTriangle1[0] = end.y;

                        xTriangle1[1] = end.x - 8;
                        yTriangle1[1] = end.y - 8;

                        xTriangle1[2] = end.x + 8;
                        yTriangle1[2] = end.y - 8;

                        g.drawPolygon(xTriangle1, yTriangle1, 3); //unfill polygon

                        finish.y = end.y - 8;
                    }

                    // The main line leaves from start, not begin, since this type has no start
                    // decoration.
                    g.drawLine(start.x, start.y, finish.x, finish.y);
                } else if (filho != null) {
                    int comprimento = filho.getComprimento() / 2, altura = filho.getAltura() / 2;
                    if (end.x == filho.getXX() - comprimento) { // Se o end for na linha da esquerda...
                        xTriangle1[0] = end.x;
                        yTriangle1[0] = end.y;

                        xTriangle1[1] = end.x - 8;
                        yTriangle1[1] = end.y - 8;

                        xTriangle1[2] = end.x - 8;
                        yTriangle1[2] = end.y + 8;

                        g.drawPolygon(xTriangle1, yTriangle1, 3); //unfill polygon

                        finish.x = end.x - 8;
                    } else if (end.y == filho.getYY() + altura) { // Se o end for na linha de baixo...
                        xTriangle1[0] = end.x;
                        yTriangle1[0] = end.y;

                        xTriangle1[1] = end.x - 8;
                        yTriangle1[1] = end.y + 8;

                        xTriangle1[2] = end.x + 8;
                        yTriangle1[2] = end.y + 8;

                        g.drawPolygon(xTriangle1, yTriangle1, 3); //unfill polygon

                        finish.y = end.y + 8;
                    } else if (end.x == filho.getXX() + comprimento) { // Se o end for na linha da direita...
                        xTriangle1[0] = end.x;
                        yTriangle1[0] = end.y;

                        xTriangle1[1] = end.x + 8;
                        yTriangle1[1] = end.y - 8;

                        xTriangle1[2] = end.x + 8;
                        yTriangle1[2] = end.y + 8;

                        g.drawPolygon(xTriangle1, yTriangle1, 3); //unfill polygon

                        finish.x = end.x + 8;
                    } else if (end.y == filho.getYY() - altura) { // Se o end for na linha de cima...
                        xTriangle1[0] = end.x;
                        yTriangle1[0] = end.y;

                        xTriangle1[1] = end.x - 8;
                        yTriangle1[1] = end.y - 8;

                        xTriangle1[2] = end.x + 8;
                        yTriangle1[2] = end.y - 8;

                        g.drawPolygon(xTriangle1, yTriangle1, 3); //unfill polygon

                        finish.y = end.y - 8;
                    }

                    g.drawLine(start.x, start.y, finish.x, finish.y);

                } else { // sem destino definido
                    g.drawLine(start.x, start.y, end.x, end.y);
                }

                if ((multStart != null) && (multEnd != null)) {
                    desenhaMultiplicity(g);
                }
                break;

            // Filled diamond at the start, drawn as in type 4 but with fillPolygon, combined with
            // the type 6 arrowhead at the end; one main line from begin to finish meets both
            // decorations.
            case 8:
                int xTriangle2[] = new int[4], yTriangle2[] = new int[4];

                if (origem != null) {
                    g.setColor(con);
                    if (start.x == origem.getX1()) { // Se o start for na linha da esquerda...
                        xTriangle2[0] = start.x - 10;
                        yTriangle2[0] = start.y;

                        xTriangle2[1] = start.x - 5;
                        yTriangle2[1] = start.y - 5;

                        xTriangle2[2] = start.x;
                        yTriangle2[2] = start.y;

                        xTriangle2[3] = start.x - 5;
                        yTriangle2[3] = start.y + 5;

                        g.fillPolygon(xTriangle2, yTriangle2, 4); //fill polygon

                        begin.x = start.x - 10;

                    } else if (start.y == origem.getY4()) { // Se o start for na linha de baixo...

                        xTriangle2[0] = start.x;
                        yTriangle2[0] = start.y + 10;

                        xTriangle2[1] = start.x - 5;
                        yTriangle2[1] = start.y + 5;

                        xTriangle2[2] = start.x;
                        yTriangle2[2] = start.y;

                        xTriangle2[3] = start.x + 5;
                        yTriangle2[3] = start.y + 5;

                        g.fillPolygon(xTriangle2, yTriangle2, 4); //fill polygon

                        begin.y = start.y + 10;

                    } else if (start.x == origem.getX2()) { // Se o start for na linha de bireita...

                        xTriangle2[0] = start.x + 10;
                        yTriangle2[0] = start.y;

                        xTriangle2[1] = start.x + 5;
                        yTriangle2[1] = start.y - 5;

                        xTriangle2[2] = start.x;
                        yTriangle2[2] = start.y;

                        xTriangle2[3] = start.x + 5;
                        yTriangle2[3] = start.y + 5;

                        g.fillPolygon(xTriangle2, yTriangle2, 4); //fill polygon

                        begin.x = start.x + 10;
                    } else if ((start.y == origem.getY1() - 20) && (linhaDeCorrecaoStart == true)) { // Se o start for na linha de cima mas teve de ser corrigido...

                        xTriangle2[0] = start.x;
                        yTriangle2[0] = origem.getY1() - 10;

                        xTriangle2[1] = start.x - 5;
                        yTriangle2[1] = origem.getY1() - 5;

                        xTriangle2[2] = start.x;
                        yTriangle2[2] = origem.getY1();

                        xTriangle2[3] = start.x + 5;
                        yTriangle2[3] = origem.getY1() - 5;

                        g.fillPolygon(xTriangle2, yTriangle2, 4); //fill polygon

                        // Liga o losango ao start corrigido...
                        g.drawLine(start.x, origem.getY1() - 10, start.x, start.y);

                    } else if ((start.y == origem.getY1() - 20) || (start.y == origem.getY1() && linhaDeCorrecaoStart == false)) {
                        xTriangle2[0] = start.x;
                        yTriangle2[0] = start.y - 10;

                        xTriangle2[1] = start.x + 5;
                        yTriangle2[1] = start.y - 5;

                        xTriangle2[2] = start.x;
                        yTriangle2[2] = start.y;

                        xTriangle2[3] = start.x - 5;
                        yTriangle2[3] = start.y - 5;

                        g.fillPolygon(xTriangle2, yTriangle2, 4); //fill polygon
                        begin.y = start.y - 10;
                    }
                } else if (origemC != null) {
                    g.setColor(con);

                    int comprimento = origemC.getComprimento() / 2,
                            altura = origemC.getAltura() / 2;

                    if (start.x == origemC.getXX() - comprimento) { // Se o start for na linha da esquerda...
                        xTriangle2[0] = start.x - 10;
                        yTriangle2[0] = start.y;

                        xTriangle2[1] = start.x - 5;
                        yTriangle2[1] = start.y - 5;

                        xTriangle2[2] = start.x;
                        yTriangle2[2] = start.y;

                        xTriangle2[3] = start.x - 5;
                        yTriangle2[3] = start.y + 5;

                        g.fillPolygon(xTriangle2, yTriangle2, 4); //fill polygon

                        begin.x = start.x - 10;

                    } else if (start.y == origemC.getYY() + altura) { // Se o start for na linha de baixo...

                        xTriangle2[0] = start.x;
                        yTriangle2[0] = start.y + 10;

                        xTriangle2[1] = start.x - 5;
                        yTriangle2[1] = start.y + 5;

                        xTriangle2[2] = start.x;
                        yTriangle2[2] = start.y;

                        xTriangle2[3] = start.x + 5;
                        yTriangle2[3] = start.y + 5;

                        g.fillPolygon(xTriangle2, yTriangle2, 4); //fill polygon

                        begin.y = start.y + 10;

                    } else if (start.x == origemC.getXX() + comprimento) { // Se o start for na linha de bireita...

                        xTriangle2[0] = start.x + 10;
                        yTriangle2[0] = start.y;

                        xTriangle2[1] = start.x + 5;
                        yTriangle2[1] = start.y - 5;

                        xTriangle2[2] = start.x;
                        yTriangle2[2] = start.y;

                        xTriangle2[3] = start.x + 5;
                        yTriangle2[3] = start.y + 5;

                        g.fillPolygon(xTriangle2, yTriangle2, 4); //fill polygon

                        begin.x = start.x + 10;

                    } else if (start.y == origemC.getYY() - altura) { // Se o start for na linha de cima...

                        xTriangle2[0] = start.x;
                        yTriangle2[0] = start.y - 10;

                        xTriangle2[1] = start.x - 5;
                        yTriangle2[1] = start.y - 5;

                        xTriangle2[2] = start.x;
                        yTriangle2[2] = start.y;

                        xTriangle2[3] = start.x + 5;
                        yTriangle2[3] = start.y - 5;

                        g.fillPolygon(xTriangle2, yTriangle2, 4); //fill polygon

                        begin.y = start.y - 10;
                    }
                }

                // End strokes repeat type 6; when no destination is set, finish stays where the
                // drag left it and only the diamond and the line are drawn.
                g.setColor(con);

                if (pai != null) {

                    if (end.x == pai.getX1()) { // Se o end for na linha da esquerda...
                        g.drawLine(end.x, end.y, end.x - 8, end.y - 8);

                        g.drawLine(end.x, end.y, end.x - 8, end.y + 8);

                        finish.x = end.x - 6;
                    } else if (end.y == pai.getY4()) { // Se o end for na linha de baixo...
                        g.drawLine(end.x, end.y, end.x - 8, end.y + 8);

                        g.drawLine(end.x, end.y, end.x + 8, end.y + 8);

                        finish.y = end.y + 6;
                    } else if (end.x == pai.getX2()) { // Se o end for na linha da direita...

                        g.drawLine(end.x, end.y, end.x + 8, end.y - 8);

                        g.drawLine(end.x, end.y, end.x + 8, end.y + 8);

                        finish.x = end.x + 6;
                    } else if ((end.y == pai.getY1() - 20) && (linhaDeCorrecaoEnd == true)) { // Se o end for na linha de cima mas teve de ser corrigido...

                        g.drawLine(end.x, pai.getY1(), end.x - 8, pai.getY1() - 8);

                        g.drawLine(end.x, pai.getY1(), end.x + 8, pai.getY1() - 8);

                        g.drawLine(end.x, pai.getY1() - 8, end.x, end.y);
                    } else if ((end.y == pai.getY1() - 20) || (end.y == pai.getY1() && linhaDeCorrecaoEnd == false)) {

                        g.drawLine(end.x, end.y, end.x - 8, end.y - 8);

                        g.drawLine(end.x, end.y, end.x + 8, end.y - 8);

                        finish.y = end.y - 6;
                    }
                } else if (filho != null) {
                    int comprimento = filho.getComprimento() / 2,
                            altura = filho.getAltura() / 2;

                    if (end.x == filho.getXX() - comprimento) { // Se o end for na linha da esquerda...
                        g.drawLine(end.x, end.y, end.x - 8, end.y - 8);

                        g.drawLine(end.x, end.y, end.x - 8, end.y + 8);

                        finish.x = end.x - 6;
                    } else if (end.y == filho.getYY() + altura) { // Se o end for na linha de baixo...
                        g.drawLine(end.x, end.y, end.x - 8, end.y + 8);

                        g.drawLine(end.x, end.y, end.x + 8, end.y + 8);

                        finish.y = end.y + 6;
                    } else if (end.x == filho.getXX() + comprimento) { // Se o end for na linha da direita...

                        g.drawLine(end.x, end.y, end.x + 8, end.y - 8);

                        g.drawLine(end.x, end.y, end.x + 8, end.y + 8);

                        finish.x = end.x + 6;
                    } else if (end.y == filho.getYY() - altura) { // Se o end for na linha de cima...

                        g.drawLine(end.x, end.y, end.x - 8, end.y - 8);

                        g.drawLine(end.x, end.y, end.x + 8, end.y - 8);

                        finish.y = end.y - 6;
                    }

                }

                // Traça linha de "backup"
                g.drawLine(begin.x, begin.y, finish.x, finish.y);

                if ((multStart != null) && (multEnd != null)) {
                    desenhaMultiplicity(g);
                }

                break;

            // Dashed line with an open arrow, for a link ending on another connection; without
            // outra_Conexao, as while dragging, a solid line is drawn instead.
            case 9:
                g.setColor(con);
                if (outra_Conexao != null) {
                    if (end.x != start.x) {
                        // Angle of the line from start toward the other connection's end. atan
                        // returns values between -90 and 90 degrees, so the sign of the offsets
                        // below is flipped for lines running leftward; each arrow stroke is 10
                        // pixels long at 30 degrees either side of the line.
                        double angulo = Math.atan((double) (outra_Conexao.end.y - start.y) / (outra_Conexao.end.x - start.x));

                        if (start.x < end.x) {
                            g.drawLine(end.x, end.y, (int) (end.x - Math.cos(angulo + Math.PI / 6) * 10), (int) (end.y - Math.sin(angulo + Math.PI / 6) * 10));
                            g.drawLine(end.x, end.y, (int) (end.x - Math.cos(angulo - Math.PI / 6) * 10), (int) (end.y - Math.sin(angulo - Math.PI / 6) * 10));
                        } else if (start.x > end.x) {
                            g.drawLine(end.x, end.y, (int) (end.x + Math.cos(angulo + Math.PI / 6) * 10), (int) (end.y + Math.sin(angulo + Math.PI / 6) * 10));
                            g.drawLine(end.x, end.y, (int) (end.x + Math.cos(angulo - Math.PI / 6) * 10), (int) (end.y + Math.sin(angulo - Math.PI / 6) * 10));
                        }
                    }
                    // Dashes are 7 pixels long, one at each multiple of 10 of the stepping
                    // coordinate, so the pattern is tied to panel coordinates rather than to
                    // start. Stepping along x for slopes under 1 and along y otherwise keeps
                    // spacing even. For start (0, 0) and end (35, 0), dashes begin at x = 0, 10,
                    // 20 and 30.
                    if (start.x < end.x) { // traça para a direita...
                        double m = (double) (end.y - start.y) / (double) (end.x - start.x);
                        double b = start.y - m * start.x;
                        if (Math.abs(m) < 1.0) { //se a inclinação for menor que 45 graus..
                            for (int x = start.x; x < end.x; x++) {
                                if ((x % 10) == 0) {
                                    g.drawLine(x, (int) (m * x + b), x + 7, (int) (m * (x + 7) + b));
                                }
                            }
                        } else if (start.y < end.y) { // maior que 45 graus e baixo..
                            for (int y = start.y; y < end.y; y++) {
                                if ((y % 10) == 0) {
                                    // For steep lines x is recovered from y by inverting y = m x +
                                    // b; m cannot be zero in this branch because its magnitude is
                                    // at least 1.
                                    g.drawLine((int) ((y - b) / m), y, (int) ((y + 7 - b) / m), (y + 7));
                                }
                            }
                        } else if (start.y > end.y) { // maior que 45 graus e cima..
                            for (int y = start.y; y > end.y; y--) {
                                if ((y % 10) == 0) {
                                    g.drawLine((int) ((y - b) / m), y, (int) ((y - 7 - b) / m), (int) (y - 7));
                                }
                            }
                        }
                    } else if (start.x > end.x) {
                        double m = (double) (end.y - start.y) / (double) (end.x - start.x);
                        double b = start.y - m * start.x;
                        if (Math.abs(m) < 1.0) { //se a inclinação for menor que 45 graus..
                            for (int x = start.x; x > end.x; x--) {
                                if ((x % 10) == 0) {
                                    g.drawLine(x, (int) (m * x + b), x - 7, (int) (m * (x - 7) + b));
                                }
                            }
                        } else if (start.y < end.y) { // maior que 45 graus e baixo..
                            for (int y = start.y; y < end.y; y++) {
                                if ((y % 10) == 0) {
                                    g.drawLine((int) ((y - b) / m), y, (int) ((y + 7 - b) / m), (y + 7));
                                }
                            }
                        } else if (start.y > end.y) { // maior que 45 graus e cima..
                            for (int y = start.y; y > end.y; y--) {
                                if ((y % 10) == 0) {
                                    g.drawLine((int) ((y - b) / m), y, (int) ((y - 7 - b) / m), (int) (y - 7));
                                }
                            }
                        }
                    } else if (start.y < end.y && (start.x == end.x)) {
                        // Vertical line: the slope would divide by zero, so the arrow uses fixed
                        // offsets of 5 sideways and 9 back, and the dashes step along y at the
                        // shared x.
                        g.drawLine(end.x, end.y, end.x - 5, end.y - 9);
                        g.drawLine(end.x, end.y, end.x + 5, end.y - 9);
                        for (int y = start.y; y < end.y; y++) {
                            if ((y % 10) == 0) {
                                g.drawLine(start.x, y, start.x, y + 7);
                            }
                        }

                    } else if (start.y > end.y && (start.x == end.x)) {

                        g.drawLine(end.x, end.y, end.x - 5, end.y + 9);
                        g.drawLine(end.x, end.y, end.x + 5, end.y + 9);
                        for (int y = start.y; y > end.y; y--) {
                            if ((y % 10) == 0) {
                                g.drawLine(start.x, y, start.x, y - 7);
                            }
                        }

                    }
                } else {
                    g.drawLine(start.x, start.y, end.x, end.y);
                }

                break;
        }
    }

    /**
     * Handles both the popup items and the dialog buttons; OK copies the two text fields into the
     * labels before closing, Cancel closes without changes.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource().equals(MIMultiplicity)) {
            // auxPoint is the last right-click position; setLocation uses it as given.
            JDMultiplicity.setLocation(auxPoint.x, auxPoint.y);
            JDMultiplicity.setVisible(true);
        }
        if (e.getSource().equals(MIDelete)) {
            delete();
        }
        if (e.getSource().equals(JBCancelarMult)) {
            JDMultiplicity.dispose();
        }
        if (e.getSource().equals(JBOkMult)) {
            setMultiplicity(multStart_TF.getText(), multEnd_TF.getText());
            JDMultiplicity.dispose();
        }
    }

    public void mouseMoved(MouseEvent e) {
    }

    /**
     * Only right clicks on this component open the popup, shown over fundo at the click position;
     * the multiplicity item is disabled for types 2 and 9, which paint draws without labels.
     */
    public void mouseClicked(MouseEvent e) {
        if (e.getSource().equals(this) && (e.getModifiers() & MouseEvent.BUTTON3_MASK) != 0 && type != 2 && type != 9) {
            MIMultiplicity.setEnabled(true);
            connectionPackage_Popup.show(fundo, e.getX(), e.getY());
            auxPoint = new Point(e.getX(), e.getY());
        } else if (e.getSource().equals(this) && (e.getModifiers() & MouseEvent.BUTTON3_MASK) != 0 && (type == 2 || type == 9)) {
            MIMultiplicity.setEnabled(false);
            connectionPackage_Popup.show(fundo, e.getX(), e.getY());
            auxPoint = new Point(e.getX(), e.getY());
        }
    }

    /**
     * contains limits these events to the band around the line, so the colour changes only near
     * it; the source check ignores the same events delivered from the panel and the origin.
     */
    public void mouseEntered(MouseEvent e) {
        if (e.getSource().equals(this)) {
            con = Color.blue;
            repaint();
        }
    }

    public void mouseExited(MouseEvent e) {
        if (e.getSource().equals(this)) {
            con = Color.black;
            repaint();
        }
    }

    public void mousePressed(MouseEvent e) {
    }

    /**
     * Dragging a type 2 link moves its circle end to the pointer, re-clips the start on the origin
     * toward it, and refreshes every connection attached to it. For other types the drag arrives
     * from the origin view while this is the link being drawn: the start is re-clipped toward the
     * pointer and end and finish follow it.
     */
    public void mouseDragged(MouseEvent e) {
        if (e.getSource().equals(this) && type == 2) {
            end.x = e.getX();
            end.y = e.getY();
            // findStartPoint runs after end moves, because it clips the origin's edge along the
            // line toward the new end.
            findStartPoint(end.x, end.y);
            repaint();

            //Atualizar as ligaçoes dependentes desta...
            for (int i = 0; i < links.length; i++) {
                // Each dependent recomputes its start toward this link's new end and then its end
                // on the circle around it; alteraStart must come first because findEndPoint works
                // from start.
                if (links[i] != null) {
                    ConnectionPackageView link = links[i];
                    link.alteraStart();
                    link.alteraEnd();
                    link.repaint();
                }
            }
        } else if (origem != null) {
            // Drags are ignored when the virtual button is 0, 1 or -1, or when another link is
            // being drawn; several connections may listen on the same origin, and only actualLink
            // follows the pointer.
            if (e.getSource().equals(origem) && diagram.getVirtualButton() != 0
                    && diagram.getVirtualButton() != 1 && diagram.getVirtualButton() != -1
                    && diagram.actualLink.equals(this)) {
                // findStartPoint aims at the pointer passed in; finish is kept equal to end while
                // the link is loose, so end decorations start from the pointer.
                findStartPoint(e.getX(), e.getY());
                end.x = e.getX();
                end.y = e.getY();
                finish.x = e.getX();
                finish.y = e.getY();
                repaint();
            }
        } else if (origemC != null) {
            if (e.getSource().equals(origemC) && diagram.getVirtualButton() != 0
                    && diagram.getVirtualButton() != 1 && diagram.getVirtualButton() != -1
                    && diagram.actualLink.equals(this)) {
                findStartPoint(e.getX(), e.getY());
                end.x = e.getX();
                end.y = e.getY();
                finish.x = e.getX();
                finish.y = e.getY();
                repaint();
            }
        }
    }

    /**
     * Only the link being drawn (diagram.actualLink) answers, and nothing happens for virtual
     * buttons 0, 1 and -1. Button 9 takes the branch for links ending on another connection.
     */
    public void mouseReleased(MouseEvent e) {

        if (diagram.actualLink == this && diagram.getVirtualButton() != 0 && diagram.getVirtualButton() != 1
                && diagram.getVirtualButton() != -1 && diagram.getVirtualButton() != 9) {
            // The component under the pointer is classified by trying casts in turn: a package
            // view, then a class view, and anything else ends in the inner catch.
            try {
                ObjectPackageView p1;

                // getComponentAt returns the topmost child whose contains accepts the point, or
                // fundo itself when none does, so a connection is found only near its line.
                p1 = (ObjectPackageView) fundo.getComponentAt(e.getX(), e.getY()); // Pega componente na força bruta...

                // A class may not link to the package that contains it; the half-built connection
                // is removed from the panel and the drawing mode ends.
                if (origemC != null && origemC.getPai() != null && origemC.getPai().equals(p1)) {
                    removeListeners();
                    fundo.remove(this);
                    fundo.repaint();
                    diagram.setButton(-1);
                    diagram.actualLink = null;
                    JOptionPane.showMessageDialog(null, "Invalid Link", "Warning...", JOptionPane.ERROR_MESSAGE);
                } else {
                    diagram.actualLink.setPackageDestiny(p1);
                    p1.incrementListConnections();
                    // Grows the package's links array through incrementListConnections and writes
                    // this link into the new last slot; the two calls must stay together. Then the
                    // end is clipped to the border, finish copies end, and setButton(-1) with a
                    // null actualLink ends the drawing mode.
                    p1.links[p1.links.length - 1] = diagram.actualLink;
                    diagram.actualLink.findEndPoint();
                    finish.x = end.x;
                    finish.y = end.y;
                    diagram.addLink(diagram.actualLink);
                    diagram.setButton(-1);
                    diagram.actualLink = null;
                    repaint();
                }
            } catch (ClassCastException ex1) {
                try {
                    ObjectClassPackageView c2;

                    c2 = (ObjectClassPackageView) fundo.getComponentAt(e.getX(), e.getY()); // Pega componente na força bruta...

                    // When c2.getPai() returns a view, the link is refused if the origin class has
                    // that same getPai() or the origin package is that view; when it returns null,
                    // no check is made.
                    if (c2.getPai() != null) {
                        if (origemC != null && origemC.getPai() == c2.getPai()) {
                            removeListeners();
                            JOptionPane.showMessageDialog(null, "Invalid Link", "Warning...", JOptionPane.ERROR_MESSAGE);
                            fundo.remove(this);
                            fundo.repaint();
                            diagram.setButton(-1);
                            diagram.actualLink = null;
                        } else if (origem != null && c2.getPai() == origem) {
                            removeListeners();
                            JOptionPane.showMessageDialog(null, "Invalid Link", "Warning...", JOptionPane.ERROR_MESSAGE);
                            fundo.remove(this);
                            fundo.repaint();
                            diagram.setButton(-1);
                            diagram.actualLink = null;
                        } else {
                            diagram.actualLink.setClassDestiny(c2);
                            c2.incrementListConnections();
                            c2.links[c2.links.length - 1] = diagram.actualLink;
                            diagram.actualLink.findEndPoint();
                            finish.x = end.x;
                            finish.y = end.y;
                            diagram.addLink(diagram.actualLink);
                            diagram.setButton(-1);
                            diagram.actualLink = null;
                            repaint();
                        }
                    } else {
                        diagram.actualLink.setClassDestiny(c2);
                        c2.incrementListConnections();
                        c2.links[c2.links.length - 1] = diagram.actualLink;
                        diagram.actualLink.findEndPoint();
                        finish.x = end.x;
                        finish.y = end.y;
                        diagram.addLink(diagram.actualLink);
                        diagram.setButton(-1);
                        diagram.actualLink = null;
                        repaint();
                    }
                } catch (ClassCastException ex2) {
                    // Released over something that is neither view, such as the panel or another
                    // connection: a type 2 link stays as a free line ending where it was released;
                    // any other type is unhooked from its origin's list and its listeners and
                    // taken off the panel.
                    if (diagram.getVirtualButton() == 2) {
                        diagram.addLink(diagram.actualLink);
                        diagram.setButton(-1);
                        diagram.actualLink = null;
                        repaint();
                    } else if (diagram.actualLink != null) {
                        removeListeners();
                        if (origemC != null) {
                            origemC.removeLink(this);
                        } else if (origem != null) {
                            origem.removeLink(this);
                        }
                        fundo.remove(diagram.actualLink);
                        diagram.actualLink = null;
                        fundo.repaint();
                    }
                }
            }
        } else if (diagram.actualLink == this && diagram.getVirtualButton() == 9) {
            try {
                ConnectionPackageView c3;
                // A type 9 link must end on a connection; any other component under the pointer
                // makes the cast fail and the link is discarded in the catch.
                c3 = (ConnectionPackageView) fundo.getComponentAt(e.getX(), e.getY());
                // Stores the destination and appends this link to the target's links, so the
                // target can update and delete it, then clips the end to the circle around the
                // target's end.
                diagram.actualLink.setConnectionDestiny(c3);
                c3.incrementListConnections();
                c3.links[c3.links.length - 1] = diagram.actualLink;
                findEndPoint();
                diagram.addLink(diagram.actualLink);
                diagram.setButton(-1);
                diagram.actualLink = null;
                repaint();

            } catch (ClassCastException ex1) {
                // A release elsewhere discards the type 9 link the same way as a failed release
                // above.
                if (diagram.actualLink != null) {
                    removeListeners();
                    if (origemC != null) {
                        origemC.removeLink(this);
                    } else if (origem != null) {
                        origem.removeLink(this);
                    }
                    fundo.remove(diagram.actualLink);
                    diagram.actualLink = null;
                    fundo.repaint();
                }
            }
        }
    }

    /**
     * Narrows mouse hits to a band 10 pixels above and below the line, inside the box spanned by
     * start and end. For start (0, 0), end (100, 50): m = 0.5, b = 0, so (40, 25) is inside since
     * 25 lies between 10 and 30, while (40, 35) is not. Lines with equal x or equal y coordinates
     * match none of the four diagonal cases.
     */
    public boolean contains(int x, int y) {
        if (start.x < end.x && start.y < end.y
                && x > start.x && x < end.x
                && y > start.y && y < end.y) { //Baixo Direita...
            float m, b;
            m = (float) (end.y - start.y) / (end.x - start.x);

            // b is the y-intercept through end; the band is measured vertically, so measured at
            // right angles it gets thinner as the line steepens.
            b = end.y - m * end.x;

            if (y > (m * x + (b - 10)) && y < (m * x + (b + 10))) {
                return true;
            } else {
                return false;
            }
        } else if (start.x < end.x && start.y > end.y
                && x > start.x && x < end.x
                && y < start.y && y > end.y) { //Cima Direita...
            float m, b;
            m = (float) (end.y - start.y) / (end.x - start.x);

            b = end.y - m * end.x;

            if (y > (m * x + (b - 10)) && y < (m * x + (b + 10))) {
                return true;
            } else {
                return false;
            }
        } else if (start.x > end.x && start.y > end.y
                && x < start.x && x > end.x
                && y < start.y && y > end.y) { // Cima Esquerda
            float m, b;

            m = (float) (end.y - start.y) / (end.x - start.x);

            b = end.y - m * end.x;

            if (y > (m * x + (b - 10)) && y < (m * x + (b + 10))) {
                return true;
            } else {
                return false;
            }
        } else if (start.x > end.x && start.y < end.y
                && x < start.x && x > end.x
                && y > start.y && y < end.y) { // Baixo Esquerda...
            float m, b;

            m = (float) (end.y - start.y) / (end.x - start.x);

            b = end.y - m * end.x;

            if (y > (m * x + (b - 10)) && y < (m * x + (b + 10))) {
                return true;
            } else {
                return false;
            }
        } else if (type == 2) {
            // For type 2 links the 20 by 20 square around end counts as a hit when the pointer
            // lies outside the box spanned by start and end, since the diagonal branches answer
            // first.
            if (x > end.x - 10 && x < end.x + 10
                    && y > end.y - 10 && y < end.y + 10) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public void update(Observable arg0, Object arg1) {
    }

    /**
     * Re-aims the start at the destination: the centre of a package or class view, a type 2 link's
     * own end, or the other connection's end. A link with none of these keeps its start.
     */
    public void alteraStart() {
        if (pai != null) {
            findStartPoint(pai.x, pai.y);
        } else if (filho != null) {
            findStartPoint(filho.getXX(), filho.getYY());
        } else if (type == 2) {
            findStartPoint(end.x, end.y);
        } else if (outra_Conexao != null) {
            findStartPoint(outra_Conexao.end.x, outra_Conexao.end.y);
        }

    }

    /**
     * Re-clips the end from the current start and repaints; when both ends move, call it after
     * alteraStart.
     */
    public void alteraEnd() {
        findEndPoint();

        repaint();
    }

    /**
     * Each set*Destiny method clears the other two destination fields, so at most one of pai,
     * filho and outra_Conexao is set, and paint and findEndPoint test them in that order.
     */
    public void setClassDestiny(ObjectClassPackageView destino) {
        this.filho = destino;
        pai = null;
        outra_Conexao = null;
        endCCode = destino.code;
    }

    public void setConnectionDestiny(ConnectionPackageView destino) {
        filho = null;
        pai = null;
        outra_Conexao = destino;
        endConCode = destino.code;
    }

    public void setPackageDestiny(ObjectPackageView destino) {
        this.pai = destino;
        filho = null;
        outra_Conexao = null;
        endPCode = destino.code;
    }

    /**
     * Sets end and finish together, so an end decoration drawn later shifts finish from the new
     * end.
     */
    public void finalizeEndPoint(int x, int y) {
        end.x = x;
        end.y = y;
        finish.x = x;
        finish.y = y;
    }

    /**
     * Sets start and begin together, so begin differs from start only after paint moves it for a
     * start decoration.
     */
    public void initializeStartPoint(int x, int y) {
        start.x = x;
        start.y = y;
        begin.x = x;
        begin.y = y;
    }

    /**
     * Clips the line from the origin's centre toward (x, y) to the origin's border and stores the
     * crossing as start. m is that line's slope and m1 to m4 the slopes from the centre to the
     * top-left, top-right, bottom-right and bottom-left corners; comparing |m| with them picks the
     * side. When (x, y) is the centre, m is NaN, every comparison fails and start is unchanged.
     */
    public void findStartPoint(int x, int y) {
        float m, m1, m2, m3, m4, b;

        if (origem != null) {
            // Float division keeps vertical lines workable: x equal to the centre gives an
            // infinite slope, which the x == origem.x branches handle without using the intercept.
            m = (float) (y - origem.y) / (float) (x - origem.x);

            m1 = (float) (origem.getY1() - origem.y) / (float) (origem.getX1() - origem.x);

            m2 = (float) (origem.y - origem.getY1()) / (float) (origem.x - origem.getX2());

            m3 = (float) (origem.y - origem.getY4()) / (float) (origem.x - origem.getX2());

            m4 = (float) (origem.getY4() - origem.y) / (float) (origem.getX1() - origem.x);

            // b is the intercept of the line through the centre; the branches solve y = m x + b
            // for the edge, x = (edge y - b) / m on top and bottom, y = m × edge x + b on left and
            // right.
            b = origem.y - m * origem.x;

            // Top side. The height is getY1() or 20 above it, chosen by model.getComp() against
            // half of model.comp and by where the previous start lies against getX2() -
            // model.getComp(); one case sets linhaDeCorrecaoStart. These tests read start.x from
            // the earlier call, not the x passed in.
            if (java.lang.Math.abs(m) >= java.lang.Math.abs(m1)
                    && java.lang.Math.abs(m) >= java.lang.Math.abs(m2)
                    && y < origem.y) { // ligaçao por cima da origem...

                // If the previous start is on the right edge below getY1() - 20 and the target
                // lies right of the centre, the start stays on the right edge at the line's height
                // there, although the slope picked the top side.
                if (start.y > (origem.getY1() - 20)
                        && x > origem.x
                        && start.x == origem.getX2()) {
                    initializeStartPoint(origem.getX2(), (int) (m * origem.getX2() + b));
                    linhaDeCorrecaoStart = false;
                } else if (x == origem.x && origem.model.getComp() < (origem.model.comp / 2.0F)) {

                    // Straight up from the centre: x stays at the centre, avoiding the infinite
                    // slope, and the height depends only on the getComp() comparison.
                    initializeStartPoint(origem.x, origem.getY1());
                    linhaDeCorrecaoStart = false;
                } else if (x == origem.x && origem.model.getComp() >= (origem.model.comp / 2.0F)) {
                    initializeStartPoint(origem.x, origem.getY1() - 20);
                    linhaDeCorrecaoStart = false;
                } else if (start.x < origem.getX2() - origem.model.getComp()
                        && origem.model.getComp() >= (origem.model.comp / 2.0F)) {
                    initializeStartPoint((int) ((origem.getY1() - b) / m), origem.getY1());
                    linhaDeCorrecaoStart = false;
                } else if (start.x < origem.getX2() - origem.model.getComp() && start.x > origem.x
                        && origem.model.getComp() < (origem.model.comp / 2.0F)) {
                    // The only case that sets the flag: the start goes 20 above getY1() and paint
                    // draws the diamond on the box edge with a joining segment.
                    initializeStartPoint((int) ((origem.getY1() - b) / m), (origem.getY1() - 20));
                    linhaDeCorrecaoStart = true;
                } else if ((start.x < origem.getX2() - origem.model.getComp()) && (start.x < origem.x)
                        && (origem.model.getComp() < (origem.model.comp / 2.0F))) {
                    initializeStartPoint((int) ((origem.getY1() - b) / m), origem.getY1());
                    linhaDeCorrecaoStart = false;
                } else {
                    initializeStartPoint((int) ((origem.getY1() - b) / m), origem.getY1() - 20);
                    linhaDeCorrecaoStart = false;
                }
            } else if (java.lang.Math.abs(m) < java.lang.Math.abs(m2) && java.lang.Math.abs(m) < java.lang.Math.abs(m3) && x > origem.x) { // ligaçao pela direita da origem...
                // Right side: x is the right edge and y follows the line. Strict comparisons here
                // and >= for top and bottom mean a line exactly through a corner goes to top or
                // bottom.
                initializeStartPoint(origem.getX2(), (int) (m * origem.getX2() + b));
            } else if (java.lang.Math.abs(m) >= java.lang.Math.abs(m3) && java.lang.Math.abs(m) >= java.lang.Math.abs(m4)) { // ligaçao por baixo...
                // Straight down: x stays at the centre instead of dividing by an infinite slope.
                if (x == origem.x) {

                    initializeStartPoint(origem.x, origem.getY4());
                } else {
                    initializeStartPoint((int) ((origem.getY4() - b) / m), origem.getY4());
                }
            } else if (java.lang.Math.abs(m) < java.lang.Math.abs(m4) && java.lang.Math.abs(m) < java.lang.Math.abs(m1)) { // ligaçao pela esquerda da origem...
                initializeStartPoint(origem.getX1(), (int) (m * origem.getX1() + b));
            }

        } else if (origemC != null) {
            // Class views are centred at (getXX(), getYY()), so the corners are the centre plus or
            // minus half width and half height; the same slope tests follow, without the 20-pixel
            // top offset.
            int comprimento = origemC.getComprimento() / 2,
                    altura = origemC.getAltura() / 2;

            m = (float) (y - origemC.getYY()) / (float) (x - origemC.getXX());

            m1 = (float) (origemC.getYY() - altura - origemC.getYY())
                    / (float) (origemC.getXX() - comprimento - origemC.getXX());

            m2 = (float) (origemC.getYY() - (origemC.getYY() - altura))
                    / (float) (origemC.getXX() - (origemC.getXX() + comprimento));

            m3 = (float) (origemC.getYY() - (origemC.getYY() + altura))
                    / (float) (origemC.getXX() - (origemC.getXX() + comprimento));

            m4 = (float) ((origemC.getYY() + altura) - origemC.getYY())
                    / (float) (origemC.getXX() - comprimento - origemC.getXX());

            b = origemC.getYY() - m * origemC.getXX();

            // Top and bottom use strict comparisons here, so a line leaving exactly through a
            // corner fails every branch and start keeps its old value.
            if (java.lang.Math.abs(m) > java.lang.Math.abs(m1)
                    && java.lang.Math.abs(m) > java.lang.Math.abs(m2)
                    && y < origemC.getYY()) { // ligaçao por cima da origem...

                if (x == origemC.getXX()) {

                    initializeStartPoint(origemC.getXX(), origemC.getYY() - altura);
                } else {

                    initializeStartPoint((int) ((origemC.getYY() - altura - b) / m), origemC.getYY() - altura);
                }
            } else if (java.lang.Math.abs(m) < java.lang.Math.abs(m2) && java.lang.Math.abs(m) < java.lang.Math.abs(m3) && x > origemC.getXX()) { // ligaçao pela direita da origem...

                // With centre (100, 100), width 100, height 50 and target (200, 120): m = 0.2,
                // below the corner slopes of 0.5, and x > 100, so b = 80 and the start becomes
                // (150, 0.2 × 150 + 80) = (150, 110).
                initializeStartPoint(origemC.getXX() + comprimento, (int) (m * (origemC.getXX() + comprimento) + b));
            } else if (java.lang.Math.abs(m) > java.lang.Math.abs(m3) && java.lang.Math.abs(m) > java.lang.Math.abs(m4)) { // ligaçao por baixo...
                if (x == origemC.getXX()) {

                    initializeStartPoint(origemC.getXX(), origemC.getYY() + altura);
                } else {

                    initializeStartPoint((int) ((origemC.getYY() + altura - b) / m), origemC.getYY() + altura);
                }
            } else if (java.lang.Math.abs(m) < java.lang.Math.abs(m4) && java.lang.Math.abs(m) < java.lang.Math.abs(m1)) { // ligaçao pela esquerda da origem...

                initializeStartPoint(origemC.getXX() - comprimento, (int) (m * (origemC.getXX() - comprimento) + b));
            }
        }
    }

    /**
     * Mirror of findStartPoint for the destination: clips the line from the destination's centre
     * toward start to its border and stores the crossing in end and finish. For a connection
     * destination it finds where the line from start meets a circle of radius 10 around that
     * connection's end. start must be current before the call.
     */
    public void findEndPoint() {
        float m, m1, m2, m3, m4, b;

        if (pai != null) {
            m = (float) (start.y - pai.y) / (float) (start.x - pai.x);

            m1 = (float) (pai.getY1() - pai.y) / (float) (pai.getX1() - pai.x);

            m2 = (float) (pai.y - pai.getY1()) / (float) (pai.x - pai.getX2());

            m3 = (float) (pai.y - pai.getY4()) / (float) (pai.x - pai.getX2());

            m4 = (float) (pai.getY4() - pai.y) / (float) (pai.getX1() - pai.x);

            b = pai.y - m * pai.x;

            if (java.lang.Math.abs(m) >= java.lang.Math.abs(m1)
                    && java.lang.Math.abs(m) >= java.lang.Math.abs(m2)
                    && start.y < pai.y) { // ligaçao por cima do pai...

                // eixoX is where the line crosses the top edge; unlike findStartPoint, the tests
                // below use this fresh crossing rather than a stored point.
                int eixoX = (int) ((pai.getY1() - b) / m);
                // Straight down onto the centre: this and the next case both place the end 20
                // above getY1() at the centre x, whatever the getComp() comparison gives.
                if (start.x == pai.x && pai.model.getComp() < (pai.model.comp / 2.0F)) {

                    finalizeEndPoint(pai.x, pai.getY1() - 20);
                    linhaDeCorrecaoEnd = false;
                } else if (start.x == pai.x && pai.model.getComp() >= (pai.model.comp / 2.0F)) {

                    finalizeEndPoint(pai.x, pai.getY1() - 20);
                    linhaDeCorrecaoEnd = false;
                } else if ((eixoX < pai.getX2() - pai.model.getComp())
                        && (pai.model.getComp() >= (pai.model.comp / 2.0F))) {

                    finalizeEndPoint((int) ((pai.getY1() - b) / m), pai.getY1());
                    linhaDeCorrecaoEnd = false;
                } else if (eixoX < pai.getX2() - pai.model.getComp() && eixoX > pai.x
                        && pai.model.getComp() < (pai.model.comp / 2.0F)) {
                    // Only this case sets linhaDeCorrecaoEnd; paint then draws the arrow or
                    // triangle on getY1() and a segment to the raised end.
                    finalizeEndPoint((int) ((pai.getY1() - b) / m), pai.getY1() - 20);
                    linhaDeCorrecaoEnd = true;
                } else if ((eixoX < pai.getX2() - pai.model.getComp()) && (eixoX < pai.x)
                        && (pai.model.getComp() < (pai.model.comp / 2.0F))) {
                    finalizeEndPoint((int) ((pai.getY1() - b) / m), pai.getY1());
                    linhaDeCorrecaoEnd = false;
                } else {
                    finalizeEndPoint((int) ((pai.getY1() - b) / m), pai.getY1() - 20);
                    linhaDeCorrecaoEnd = false;
                }
            } else if (java.lang.Math.abs(m) < java.lang.Math.abs(m2) && java.lang.Math.abs(m) < java.lang.Math.abs(m3) && start.x > pai.x) { // ligaçao pela direita do pai...
                // Right side: x is the destination's right edge and y follows the line through its
                // centre.
                finalizeEndPoint(pai.getX2(), (int) (m * pai.getX2() + b));
            } else if (java.lang.Math.abs(m) >= java.lang.Math.abs(m3) && java.lang.Math.abs(m) >= java.lang.Math.abs(m4)) {
                if (start.x == pai.x) {

                    finalizeEndPoint(pai.x, pai.getY4());
                } else {
                    finalizeEndPoint((int) ((pai.getY4() - b) / m), pai.getY4());
                }
            } else if (java.lang.Math.abs(m) < java.lang.Math.abs(m4) && java.lang.Math.abs(m) < java.lang.Math.abs(m1)) {
                finalizeEndPoint(pai.getX1(), (int) (m * pai.getX1() + b));
            }
        } else if (filho != null) {

            // Class destination: half width and half height from the centre give the four edges,
            // and the tests match the package case without the raised top.
            int comprimento = filho.getComprimento() / 2,
                    altura = filho.getAltura() / 2;

            m = (float) (start.y - filho.getYY()) / (float) (start.x - filho.getXX());

            m1 = (float) (filho.getYY() - altura - filho.getYY())
                    / (float) (filho.getXX() - comprimento - filho.getXX());

            m2 = (float) (filho.getYY() - (filho.getYY() - altura))
                    / (float) (filho.getXX() - (filho.getXX() + comprimento));

            m3 = (float) (filho.getYY() - (filho.getYY() + altura))
                    / (float) (filho.getXX() - (filho.getXX() + comprimento));

            m4 = (float) ((filho.getYY() + altura) - filho.getYY())
                    / (float) (filho.getXX() - comprimento - filho.getXX());

            b = filho.getYY() - m * filho.getXX();

            if (java.lang.Math.abs(m) >= java.lang.Math.abs(m1)
                    && java.lang.Math.abs(m) >= java.lang.Math.abs(m2)
                    && start.y < filho.getYY()) { // ligaçao por cima do filho...

                // Only this top case clears linhaDeCorrecaoEnd; a flag still true from a package
                // destination has no effect here, because paint tests it only together with pai.
                if (start.x == filho.getXX()) {

                    finalizeEndPoint(filho.getXX(), filho.getYY() - altura);
                    linhaDeCorrecaoEnd = false;
                } else {

                    finalizeEndPoint((int) ((filho.getYY() - altura - b) / m), filho.getYY() - altura);
                }
            } else if (java.lang.Math.abs(m) < java.lang.Math.abs(m2) && java.lang.Math.abs(m) < java.lang.Math.abs(m3) && start.x > filho.getXX()) { // ligaçao pela direita de filho...

                finalizeEndPoint(filho.getXX() + comprimento, (int) (m * (filho.getXX() + comprimento) + b));
            } else if (java.lang.Math.abs(m) >= java.lang.Math.abs(m3) && java.lang.Math.abs(m) >= java.lang.Math.abs(m4)) { // ligaçao por baixo...
                if (start.x == filho.getXX()) {

                    finalizeEndPoint(filho.getXX(), filho.getYY() + altura);
                } else {

                    finalizeEndPoint((int) ((filho.getYY() + altura - b) / m), filho.getYY() + altura);
                }
            } else if (java.lang.Math.abs(m) < java.lang.Math.abs(m4) && java.lang.Math.abs(m) < java.lang.Math.abs(m1)) { // ligaçao pela esquerda de filho...

                finalizeEndPoint(filho.getXX() - comprimento, (int) (m * (filho.getXX() - comprimento) + b));
            }
        } else if (outra_Conexao != null) {
            // Skipped when start and the other end share an x, because the slope would be
            // infinite; end then keeps its previous value.
            if (outra_Conexao.end.x != start.x) {
                // Interseção da reta com a circunferência de raio 10 em volta do fim da outra ligaçao
                double a, bQuad, c, mLinha, b1;

                // mLinha and b1 describe the line y = mLinha x + b1 from start through the other
                // connection's end (cx, cy). Substituting it into (x - cx)² + (y - cy)² = 100
                // gives a quadratic in x whose coefficients, multiplied by -1, are a, bQuad and c.
                mLinha = (double) (outra_Conexao.end.y - start.y) / (double) (outra_Conexao.end.x - start.x);

                b1 = outra_Conexao.end.y - mLinha * outra_Conexao.end.x;

                a = -1.0 - mLinha * mLinha;

                bQuad = (2 * mLinha * (outra_Conexao.end.y - b1) + 2 * outra_Conexao.end.x);

                c = -(outra_Conexao.end.x * outra_Conexao.end.x) - (outra_Conexao.end.y * outra_Conexao.end.y) + 2 * (outra_Conexao.end.y * b1) - b1 * b1 + 100;
                int auxb, auxm;

                // Since a is negative, the root with + sqrt is the smaller x, the crossing facing
                // a start on the left. For start (0, 100) and end (100, 100): a = -1, bQuad = 200,
                // c = -9900, the square root is 20 and the root is (-200 + 20) / -2 = 90, so end
                // becomes (90, 100).
                if (start.x < outra_Conexao.end.x) {
                    auxb = (int) ((-bQuad + Math.sqrt(bQuad * bQuad - 4 * a * c)) / (2 * a));
                } else {
                    auxb = (int) ((-bQuad - Math.sqrt(bQuad * bQuad - 4 * a * c)) / (2 * a));
                }
                auxm = (int) (mLinha * auxb + b1);
                // When the crossing is nearly straight above or below the centre, end keeps the
                // computed x and is snapped to cy - 10 or cy + 10; the window is ±10 pixels when
                // start is above and ±8 when below.
                if (auxb > outra_Conexao.end.x - 10 && auxb < outra_Conexao.end.x + 10
                        && start.y < outra_Conexao.end.y) {
                    end.x = auxb;
                    end.y = outra_Conexao.end.y - 10;
                } else if (auxb > outra_Conexao.end.x - 8 && auxb < outra_Conexao.end.x + 8
                        && start.y > outra_Conexao.end.y) {
                    end.x = auxb;
                    end.y = outra_Conexao.end.y + 10;
                } else {
                    // Otherwise end is the crossing itself, with y taken from the line at the
                    // chosen x.
                    end.x = auxb;
                    end.y = auxm;
                }
            }

        }
    }

    /**
     * Lays out the multiplicity dialog with absolute positions: a 250 by 100 box, labels and
     * fields in one row, the two buttons below. It runs once from the constructor; each further
     * call would register this listener on the buttons again.
     */
    public void addJanelaMultiplicity() {

        JDMultiplicity.setTitle("Multiplicity");

        JDMultiplicity.setResizable(false);

        JDMultiplicity.setSize(250, 100);
        JDMultiplicity.setVisible(false);
        // The null layout set below means every child needs explicit bounds; the labels take their
        // preferred size and the rest fixed rectangles.
        JDMultiplicity.setContentPane(JPmultiplicity);

        multStart_TF.associateButton(JBOkMult);
        multEnd_TF.associateButton(JBOkMult);
        JDMultiplicity.getContentPane().setLayout(null);
        // Closing the window disposes it like Cancel, leaving the labels unchanged.
        JDMultiplicity.addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent event) {
                JDMultiplicity.dispose();
            }
        });
        JLStart.setText("Start: ");
        JDMultiplicity.getContentPane().add(JLStart);
        JLStart.setLocation(15, 10);
        JLStart.setSize(JLStart.getPreferredSize());
        JLEnd.setText("End: ");
        JDMultiplicity.getContentPane().add(JLEnd);
        JLEnd.setLocation(140, 10);
        JLEnd.setSize(JLEnd.getPreferredSize());
        multStart_TF.setText("");
        JDMultiplicity.getContentPane().add(multStart_TF);
        multStart_TF.setBounds(50, 10, 55, 20);
        multEnd_TF.setText("");
        JDMultiplicity.getContentPane().add(multEnd_TF);
        multEnd_TF.setBounds(170, 10, 60, 20);
        JBOkMult.setText("OK");
        JDMultiplicity.getContentPane().add(JBOkMult);
        JBOkMult.setBounds(15, 40, 90, 20);
        JBOkMult.addActionListener(this);
        // This text replaces the one given when the button was created.
        JBCancelarMult.setText("Cancel");
        JDMultiplicity.getContentPane().add(JBCancelarMult);
        JBCancelarMult.setBounds(140, 40, 90, 20);
        JBCancelarMult.addActionListener(this);
    }

    /**
     * Detaches from the origin's and destination's lists, then from the diagram and the panel. It
     * first removes every connection that ends on it.
     */
    public void delete() {
        if (origemC != null) {
            origemC.removeLink(this);
        } else if (origem != null) {
            origem.removeLink(this);
        }

        if (filho != null) {
            filho.removeLink(this);
        } else if (pai != null) {
            pai.removeLink(this);
        } else if (outra_Conexao != null) {
            outra_Conexao.removeLink(this);
        }

        // remover as ligaçoes que dependem dela
        for (int i = 0; i < links.length; i++) {
            // removeLink compacts links, so the scan restarts at 0 by setting i to -1 after each
            // removal. With links [A, B]: A is removed, links becomes [B], and the next pass finds
            // B at index 0. Each dependent is also unhooked from its own origin, loses its
            // listeners and leaves the diagram and the panel.
            if (links[i] != null) {
                ConnectionPackageView link = links[i];
                removeLink(link);
                if (link.origemC != null) {
                    link.origemC.removeLink(link);
                } else if (link.origem != null) {
                    link.origem.removeLink(link);
                }
                link.removeListeners();
                diagram.removeLink(link);
                fundo.remove(link);
                i = -1;
            }
        }

        // Last, this connection stops listening and leaves the diagram and the panel; the repaint
        // clears it and its dependents from the screen.
        removeListeners();
        diagram.removeLink(this);
        fundo.remove(this);
        fundo.repaint();
    }

    /**
     * Undoes the registrations the constructor made on the panel and the origin; the listeners on
     * this component itself are not removed here.
     */
    private void removeListeners() {
        fundo.removeMouseMotionListener(this);
        fundo.removeMouseListener(this);
        if (origem != null) {
            origem.removeMouseMotionListener(this);
            origem.removeMouseListener(this);
        } else if (origemC != null) {
            origemC.removeMouseMotionListener(this);
            origemC.removeMouseListener(this);
        }
    }

    /**
     * Stores both labels and repaints; paint draws them only when both are non-null, and never for
     * types 2 and 9.
     */
    public void setMultiplicity(String multStart, String multEnd) {
        this.multStart = multStart;
        this.multEnd = multEnd;
        repaint();
    }

    /**
     * Places each label just off its attachment point, with the offset chosen by the edge it lies
     * on: on left and right edges 10 pixels outward and 13 toward the middle vertically, on top
     * and bottom 10 outward and 10 toward the middle horizontally. A point on no listed edge, such
     * as a package top raised by 20, gets no label.
     */
    public void desenhaMultiplicity(Graphics g) {
        if (origem != null) {
            // For a start on the left edge above the centre at (50, 80), multStart is drawn with
            // its baseline starting at (40, 93).
            if (start.x == origem.getX1() && start.y < origem.y) {
                g.setColor(con);
                g.drawString(multStart, start.x - 10, start.y + 13);
            } else if (start.x == origem.getX1() && start.y >= origem.y) {
                g.setColor(con);
                g.drawString(multStart, start.x - 10, start.y - 13);
            } else if (start.x == origem.getX2() && start.y < origem.y) {
                g.setColor(con);
                g.drawString(multStart, start.x + 10, start.y + 13);
            } else if (start.x == origem.getX2() && start.y >= origem.y) {
                g.setColor(con);
                g.drawString(multStart, start.x + 10, start.y - 13);
            } else if (start.y == origem.getY1() && start.x < origem.x) {
                g.setColor(con);
                g.drawString(multStart, start.x + 10, start.y - 10);
            } else if (start.y == origem.getY1() && start.x >= origem.x) {
                g.setColor(con);
                g.drawString(multStart, start.x - 10, start.y - 10);
            } else if (start.y == origem.getY4() && start.x < origem.x) {
                g.setColor(con);
                g.drawString(multStart, start.x + 10, start.y + 10);
            } else if (start.y == origem.getY4() && start.x >= origem.x) {
                g.setColor(con);
                g.drawString(multStart, start.x - 10, start.y + 10);
            }
        } else if (origemC != null) {
            int comprimento = origemC.getComprimento() / 2,
                    altura = origemC.getAltura() / 2;

            if (start.x == origemC.getXX() - comprimento && start.y < origemC.getYY()) {
                g.setColor(con);
                g.drawString(multStart, start.x - 10, start.y + 13);
            } else if (start.x == origemC.getXX() - comprimento && start.y >= origemC.getYY()) {
                g.setColor(con);
                g.drawString(multStart, start.x - 10, start.y - 13);
            } else if (start.x == origemC.getXX() + comprimento && start.y < origemC.getYY()) {
                g.setColor(con);
                g.drawString(multStart, start.x + 10, start.y + 13);
            } else if (start.x == origemC.getXX() + comprimento && start.y >= origemC.getYY()) {
                g.setColor(con);
                g.drawString(multStart, start.x + 10, start.y - 13);
            } else if (start.y == origemC.getYY() - altura && start.x < origemC.getXX()) {
                g.setColor(con);
                g.drawString(multStart, start.x + 10, start.y - 10);
            } else if (start.y == origemC.getYY() - altura && start.x >= origemC.getXX()) {
                g.setColor(con);
                g.drawString(multStart, start.x - 10, start.y - 10);
            } else if (start.y == origemC.getYY() + altura && start.x < origemC.getXX()) {
                g.setColor(con);
                g.drawString(multStart, start.x + 10, start.y + 10);
            } else if (start.y == origemC.getYY() + altura && start.x >= origemC.getXX()) {
                g.setColor(con);
                g.drawString(multStart, start.x - 10, start.y + 10);
            }
        }

        // The end label follows the same rules against the destination; a connection destination
        // gets none.
        if (pai != null) {
            if (end.x == pai.getX1() && end.y < pai.y) {
                g.setColor(con);
                g.drawString(multEnd, end.x - 10, end.y + 13);
            } else if (end.x == pai.getX1() && end.y >= pai.y) {
                g.setColor(con);
                g.drawString(multEnd, end.x - 10, end.y - 13);
            } else if (end.x == pai.getX2() && end.y < pai.y) {
                g.setColor(con);
                g.drawString(multEnd, end.x + 10, end.y + 13);
            } else if (end.x == pai.getX2() && end.y >= pai.y) {
                g.setColor(con);
                g.drawString(multEnd, end.x + 10, end.y - 13);
            } else if (end.y == pai.getY1() && end.x < pai.x) {
                g.setColor(con);
                g.drawString(multEnd, end.x + 10, end.y - 10);
            } else if (end.y == pai.getY1() && end.x >= pai.x) {
                g.setColor(con);
                g.drawString(multEnd, end.x - 10, end.y - 10);
            } else if (end.y == pai.getY4() && end.x < pai.x) {
                g.setColor(con);
                g.drawString(multEnd, end.x + 10, end.y + 10);
            } else if (end.y == pai.getY4() && end.x >= pai.x) {
                g.setColor(con);
                g.drawString(multEnd, end.x - 10, end.y + 10);
            }
        } else if (filho != null) {
            int comprimento = filho.getComprimento() / 2,
                    altura = filho.getAltura() / 2;

            if (end.x == filho.getXX() - comprimento && end.y < filho.getYY()) {
                g.setColor(con);
                g.drawString(multEnd, end.x - 10, end.y + 13);
            } else if (end.x == filho.getXX() - comprimento && end.y >= filho.getYY()) {
                g.setColor(con);
                g.drawString(multEnd, end.x - 10, end.y - 13);
            } else if (end.x == filho.getXX() + comprimento && end.y < filho.getYY()) {
                g.setColor(con);
                g.drawString(multEnd, end.x + 10, end.y + 13);
            } else if (end.x == filho.getXX() + comprimento && end.y >= filho.getYY()) {
                g.setColor(con);
                g.drawString(multEnd, end.x + 10, end.y - 13);
            } else if (end.y == filho.getYY() - altura && end.x < filho.getXX()) {
                g.setColor(con);
                g.drawString(multEnd, end.x + 10, end.y - 10);
            } else if (end.y == filho.getYY() - altura && end.x >= filho.getXX()) {
                g.setColor(con);
                g.drawString(multEnd, end.x - 10, end.y - 10);
            } else if (end.y == filho.getYY() + altura && end.x < filho.getXX()) {
                g.setColor(con);
                g.drawString(multEnd, end.x + 10, end.y + 10);
            } else if (end.y == filho.getYY() + altura && end.x >= filho.getXX()) {
                g.setColor(con);
                g.drawString(multEnd, end.x - 10, end.y + 10);
            }
        }
    }

    /**
     * When no slot matches, nothing changes.
     */
    public void removeLink(ConnectionPackageView aux) {
        // auxiliar keeps the last matching index, since the scan does not stop at the first match.
        int auxiliar=-1 ;
        for(int i=0;i<this.links.length;i++)
        {
            if(links[i]!=null &&  links[i] == aux)
                auxiliar=i;
        }
        if(auxiliar!=-1){
            // The slot must be cleared before decrementListConnections, whose compacting copy fits
            // an array one shorter only because a slot is now null. With [null, A, B], removing A
            // gives [null, null, B] and then [B, null].
            links[auxiliar]=null;
            decrementListConnections();
        }
    }

    /**
     * Grows links by one empty slot at the end, keeping order; callers then write the new link
     * into that last slot. From the initial [null], one link gives [null, A]. A null array becomes
     * a single empty slot.
     */
    public void incrementListConnections() {
        if (links != null) {
            ConnectionPackageView auxArray[] = new ConnectionPackageView[links.length + 1];
            for (int i = 0; i < links.length; i++) {
                auxArray[i] = links[i];
            }
            links = auxArray;
        }else{
            links = new ConnectionPackageView[1];
        }
    }

    public void decrementListConnections() {
        int i = 0;
        if (links != null) {
            // Copies the non-null entries, in order, into an array one shorter; at least one slot
            // must be null, as removeLink ensures, for the copy to fit.
            ConnectionPackageView auxArray[] = new ConnectionPackageView[links.length - 1];
            for (int k = 0; k < links.length; k++) {
                if(links[k]!=null){
                    auxArray[i] = links[k];
                    i++;
                }
            }
            links =auxArray;
        }
    }
}
