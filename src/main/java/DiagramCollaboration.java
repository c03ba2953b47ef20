/*
 * Shows one collaboration diagram in a Swing internal frame and turns mouse presses on its panel
 * into object, actor and connection views. A tool code in typeObjecto chooses what the next left
 * press does. The fields aux, vaiClick, fim and auxLigacao carry a link gesture across press, move
 * and release events until terminaLigacao resets them. Views live in two arrays that grow or
 * shrink by one slot per change, and each view is placed on the panel over the full 1900 by 1600
 * area. The code-taking overloads rebuild views from stored codes, save writes them out as tagged
 * text, and the popup menu pastes the parent's copied class as an object or an actor.
 */
import datarep.common.AbsoluteLayout;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.PrintWriter;
import java.io.Serializable;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public class DiagramCollaboration extends JInternalFrame implements MouseListener, ComponentListener,
        KeyListener, MouseMotionListener, InternalFrameListener, Serializable {
    public EasySoftware parent;
    public Project projecto;
    public String name;
    /**
     * Declared as View[] but always created as ObjectCollaborationView[], and every non-null slot
     * is cast back to that type; null until the first object is added, and never holds a null
     * entry between calls.
     */
    public View[] listObjectos;
    /**
     * Null until the first connection; each add appends one slot, and each remove compacts the
     * array to one slot shorter.
     */
    public ConnectionCollaborationView[] listConnection;
    /**
     * codigoObjecto and codigoConnection hold the highest code handed out so far; typeObjecto is
     * the armed tool: -1 none, 1 object, 4 actor, 2 link between two views, 3 link on one view.
     */
    private int codigoObjecto = 0, codigoConnection = 0, typeObjecto = -1, clixObjeto = -1;
    /**
     * aux is the press point on the start view of a pending link and doubles as the flag that a
     * start exists; aux2 is the release point on the end view.
     */
    private Point aux, aux2;
    private int auxIndex1, auxIndex2;
    private AuxLigacao auxLigacao;
    /**
     * vaiClick turns true on the first left release in a mode; fim asks the current or next
     * release to end the mode.
     */
    private boolean vaiClick = false, fim = false;
    /**
     * The selected views, cleared and repainted back to black by any press on empty panel.
     */
    public ObjectCollaborationView objectClicked = null;
    public ConnectionCollaborationView connectionClicked = null;
    /**
     * Loop index shared by most methods, so its value means nothing between calls.
     */
    int k;
    private JPanel panelDiagrama = new JPanel();
    private JScrollPane jScrollPane1 = new JScrollPane(panelDiagrama);

    public DiagramCollaboration(String name, EasySoftware parent, Project projecto) {
        // The four flags make the frame resizable, closable, maximizable and iconifiable.
        super(name, true, true, true, true);
        setVisible(true);
        this.name = name;
        // Every view is added with a bounds rectangle of this same 1900 by 1600 size, so each one
        // spans the whole panel.
        panelDiagrama.setLayout(new AbsoluteLayout(1900, 1600, true, true));
        panelDiagrama.setBackground(Color.white);
        getContentPane().add("Center", jScrollPane1);
        setSize(400, 300);
        this.parent = parent;
        this.projecto = projecto;
        addPopupMenu();
        panelDiagrama.addComponentListener(this);
        panelDiagrama.addMouseListener(this);
        panelDiagrama.addMouseMotionListener(this);
        this.setFrameIcon(new ImageIcon(this.getClass().getResource("/Images/Class.gif")));
        addInternalFrameListener(this);
    }

    public JPanel getPanel() {
        return panelDiagrama;
    }

    //um diagrama foi fechado
    public void internalFrameClosing(InternalFrameEvent e) {
        // Every frame event calls the parent's updateMenu and updateShortcut, only in a different
        // order for closing and opening.
        parent.updateShortcut();
        parent.updateMenu();
    }

    public void internalFrameOpened(InternalFrameEvent e) {
        parent.updateShortcut();
        parent.updateMenu();
    }

    public void internalFrameClosed(InternalFrameEvent e) {
        parent.updateMenu();
        parent.updateShortcut();
    }

    public void internalFrameIconified(InternalFrameEvent e) {
        parent.updateMenu();
        parent.updateShortcut();
    }

    public void internalFrameDeiconified(InternalFrameEvent e) {
        parent.updateMenu();
        parent.updateShortcut();
    }

    public void internalFrameActivated(InternalFrameEvent e) {
        parent.updateMenu();
        parent.updateShortcut();
    }

    public void internalFrameDeactivated(InternalFrameEvent e) {
        parent.updateMenu();
        parent.updateShortcut();
    }

    public void rename(String name) {
        this.name = name;
        setTitle(name);
    }

    public String toString() {
        return name;
    }

    public String getType() {
        return "DiagramCollaboration";
    }

    /**
     * Checks every view and keeps the last one containing the pointer, so with overlapping views
     * the later one in the array wins; on a miss aux and auxIndex1 keep their old values.
     */
    private void getPoint(MouseEvent e) {
        if (listObjectos != null)
            for (k = 0; k < listObjectos.length; k++)
                if (listObjectos[k].contains(e.getX(), e.getY())) {
                    aux = new Point(e.getX(), e.getY());
                    auxIndex1 = k;
                }
    }

    /**
     * Same scan as getPoint for the end view, but it also reports whether any view was hit, which
     * mouseReleased needs before it compares indexes.
     */
    private boolean getPoint2(MouseEvent e) {
        boolean devolve = false;
        if (listObjectos != null)
            for (k = 0; k < listObjectos.length; k++)
                if (listObjectos[k].contains(e.getX(), e.getY())) {
                    devolve = true;
                    aux2 = new Point(e.getX(), e.getY());
                    auxIndex2 = k;
                }
        return devolve;
    }

    /**
     * Only builds and appends the view under a new code; the caller must add it to the panel and
     * register it with its objects through addLigacao.
     */
    public void addConnection(int type, Point aux, Point aux2, ObjectCollaborationView object1, ObjectCollaborationView object2) {
        codigoConnection++;
        ConnectionCollaborationView ligacao;
        // The pass string names the linked objects, for example codes 3 and 7 give "3-7", while a
        // one-object link gets just "3"; pode compares links by this string.
        if (type == 1)
            ligacao = new ConnectionCollaborationView(this, type, aux, aux2, object1, object2, codigoConnection, object1.codigo + "-" + object2.codigo);
        else
            ligacao = new ConnectionCollaborationView(this, type, aux, aux2, object1, object2, codigoConnection, object1.codigo + "");
        incrementListConnection();
        listConnection[listConnection.length - 1] = ligacao;
        panelDiagrama.show();
    }

    //para o ficheiro de entrada
    public void addConnection(int type, int codigo, int codigoO1, int codigoO2, ObjectMessage mens[]) {
        ObjectCollaborationView object1 = null, object2 = null;
        // The new view is given codigoConnection, which after this line is the larger of the
        // stored code and the highest code so far, so later links are numbered above every loaded
        // one.
        if (codigoConnection < codigo) codigoConnection=codigo;
        // object2 is looked up only for type 1, so a one-object link keeps it null.
        for (k = 0; k < listObjectos.length; k++) {
            if (listObjectos[k].codigo == codigoO1) {
                object1 = (ObjectCollaborationView) listObjectos[k];
            }
            if (type == 1) {
                if (listObjectos[k].codigo == codigoO2) {
                    object2 = (ObjectCollaborationView) listObjectos[k];
                }
            }
        }
        ConnectionCollaborationView ligacao;
        if (type == 1) {
            // Both end points start at the origin; unlike the drawing path, this overload also
            // adds the view to the panel and registers it with its objects.
            ligacao = new ConnectionCollaborationView(this, type, new Point(0, 0), new Point(0, 0), object1, object2, codigoConnection, object1.codigo + "-" + object2.codigo);
        } else {
            ligacao = new ConnectionCollaborationView(this, type, new Point(0, 0), new Point(0, 0), object1, object2, codigoConnection, object1.codigo + "");
        }
        incrementListConnection();
        listConnection[listConnection.length - 1] = ligacao;
        // Puts the stored message array on the new connection's element.
        listConnection[listConnection.length - 1].element.message = mens;
        panelDiagrama.show();
        panelDiagrama.add(listConnection[listConnection.length - 1], new Rectangle(0, 0, 1900, 1600));
        // The second argument tells addLigacao which end the object is: 1 for the start, 2 for the
        // end of a two-object link.
        object1.addLigacao(listConnection[listConnection.length - 1], 1);
        object1.notifica();
        if (type == 1) {
            object2.addLigacao(listConnection[listConnection.length - 1], 2);
            object2.notifica();
        }
    }

    /**
     * Copies into an array one slot longer, for example length 2 becomes 3, and leaves the last
     * slot null for the caller to fill; a null list becomes a single null slot.
     */
    public void incrementListConnection() {
        if (listConnection != null) {
            ConnectionCollaborationView aux[] = new ConnectionCollaborationView[listConnection.length + 1];
            for (k = 0; k < listConnection.length; k++)
                aux[k] = listConnection[k];
            listConnection = aux;
        } else
            listConnection = new ConnectionCollaborationView[1];
    }

    /**
     * Takes the last view with the code off the panel and out of the list; an unknown code changes
     * nothing.
     */
    public void removeObject(int codigo) {
        int pos = -1;
        for (k = 0; k < listObjectos.length; k++) {
            if (listObjectos[k].codigo == codigo) {
                pos = k;
            }
        }
        if (pos != -1) {
            panelDiagrama.remove(listObjectos[pos]);
            panelDiagrama.repaint();
            listObjectos[pos] = null;
            decrementListObjectos();
        }
    }

    /**
     * Expects exactly one null slot: n entries go into an n-1 array in order, so [A, null, C]
     * becomes [A, C]; with no null slot the copy would run past the end.
     */
    public void decrementListObjectos() {
        int contador = 0;
        if (listObjectos != null) {
            ObjectCollaborationView aux[] = new ObjectCollaborationView[listObjectos.length - 1];
            for (k = 0; k < listObjectos.length; k++) {
                if (listObjectos[k] != null) {
                    aux[contador] = (ObjectCollaborationView) listObjectos[k];
                    contador++;
                }
            }
            listObjectos = aux;
        }
    }

    /**
     * Same search as removeObject, but removeRef is called on the view while it is still in the
     * list, before its slot is cleared and compacted.
     */
    public void removeConnection(int codigo) {
        int pos = -1;
        for (k = 0; k < listConnection.length; k++) {
            if (listConnection[k].codigo == codigo) {
                pos = k;
            }
        }
        if (pos != -1) {
            panelDiagrama.remove(listConnection[pos]);
            panelDiagrama.repaint();
            listConnection[pos].removeRef();
            listConnection[pos] = null;
            decrementListConnection();
        }
    }

    public void decrementListConnection() {
        int contador = 0;
        if (listConnection != null) {
            ConnectionCollaborationView aux[] = new ConnectionCollaborationView[listConnection.length - 1];
            for (k = 0; k < listConnection.length; k++) {
                if (listConnection[k] != null) {
                    aux[contador] = listConnection[k];
                    contador++;
                }
            }
            listConnection = aux;
        }
    }

    public void changeType(int type) {
        // Choosing a tool ends a pending link gesture, as a second click on empty space does.
        terminaLigacao();
        typeObjecto = type;
    }

    /** Ends the link gesture: disarms the tool and gives every view its listeners back. */
    private void terminaLigacao() {
        fim = false;
        vaiClick = false;
        typeObjecto = -1;
        if (auxLigacao != null) {
            panelDiagrama.remove(auxLigacao);
            panelDiagrama.repaint();
            auxLigacao = null;
        }
        if (listObjectos != null)
            for (k = 0; k < listObjectos.length; k++) {
                listObjectos[k].removeMouseListener(listObjectos[k]);
                listObjectos[k].removeMouseMotionListener(listObjectos[k]);
                listObjectos[k].addMouseListener(listObjectos[k]);
                listObjectos[k].addMouseMotionListener(listObjectos[k]);
            }
        if (listConnection != null)
            for (k = 0; k < listConnection.length; k++) {
                listConnection[k].removeMouseListener(listConnection[k]);
                listConnection[k].removeMouseMotionListener(listConnection[k]);
                listConnection[k].addMouseListener(listConnection[k]);
                listConnection[k].addMouseMotionListener(listConnection[k]);
            }
        // Clearing aux makes the next left press in mousePressed count as a first press again.
        aux = null;
        aux2 = null;
    }

    /**
     * Places the view 50 left of and 10 above the click, so a click at (200, 100) gives (150, 90);
     * the caller adds it to the panel.
     */
    public void addObjecto(Point aux, int type) {
        codigoObjecto++;
        ObjectCollaborationView novoObject = new ObjectCollaborationView(new Point(-50 + (int) aux.getX(), -10 + (int) aux.getY()), this, codigoObjecto, type);
        incrementListObject();
        listObjectos[listObjectos.length - 1] = novoObject;
        listObjectos[listObjectos.length - 1].repaint();
        show();
        panelDiagrama.show();
    }

    //para o ficheiro de entrada
    public void addObjecto(Point aux, int codigo, int type) {
        // Raises the counter so views drawn after loading get codes above every loaded one; the
        // stored code itself is used here, not the counter.
        if (codigoObjecto < codigo) codigoObjecto=codigo;
        // The saved point of an actor is already shifted by the constructor, so the shift is undone.
        ObjectCollaborationView novoObject = new ObjectCollaborationView(type == 1 ? new Point((int) aux.getX() - 41, (int) aux.getY() + 15) : new Point((int) aux.getX(), (int) aux.getY()), this, codigo, type);
        incrementListObject();
        listObjectos[listObjectos.length - 1] = novoObject;
        listObjectos[listObjectos.length - 1].repaint();
        show();
        panelDiagrama.show();
        panelDiagrama.add(listObjectos[listObjectos.length - 1], new Rectangle(0, 0, 1900, 1600));
        // Unlike the drawing overload, this one adds the view to the panel itself and disarms any
        // tool.
        typeObjecto = -1;
    }

    public void incrementListObject() {
        if (listObjectos != null) {
            // The runtime array type stays ObjectCollaborationView[], so any other View stored
            // here would raise an ArrayStoreException.
            View aux[] = new ObjectCollaborationView[listObjectos.length + 1];
            for (k = 0; k < listObjectos.length; k++)
                aux[k] = listObjectos[k];
            listObjectos = aux;
        } else
            listObjectos = new ObjectCollaborationView[1];
    }

    public void mouseClicked(MouseEvent e) {
    }

    /**
     * In connection modes (typeObjecto 2 or 3) each view's own mouse listeners are removed, so
     * presses over a view reach the panel and getPoint can find the view under the pointer. Every
     * path that ends or abandons a connection adds them back; a missed first press leaves them
     * off.
     */
    public void mouseEntered(MouseEvent e) {
        // Only modes other than none, object and actor take the listeners off, which among the
        // shown tools means 2 and 3.
        if ((e.getSource() == panelDiagrama) && (typeObjecto != 1) && (typeObjecto != 4) && (typeObjecto != -1)) {
            if (listObjectos != null)
                for (k = 0; k < listObjectos.length; k++) {
                    listObjectos[k].removeMouseListener(listObjectos[k]);
                    listObjectos[k].removeMouseMotionListener(listObjectos[k]);
                }
            if (listConnection != null)
                for (k = 0; k < listConnection.length; k++) {
                    listConnection[k].removeMouseListener(listConnection[k]);
                    listConnection[k].removeMouseMotionListener(listConnection[k]);
                }
        }
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
        if (e.getSource() == panelDiagrama) {
            // Any press on the empty panel, of any button, first drops the current object and
            // connection selection and hides their popups.
            if (objectClicked != null) {
                objectClicked.clix = false;
                objectClicked.setCor(Color.black);
                ((View) objectClicked).popupClass.setVisible(false);
                objectClicked.repaint();
            }
            if (connectionClicked != null) {
                connectionClicked.clix = false;
                connectionClicked.setCor(Color.black);
                connectionClicked.popupCollaboration.setVisible(false);
                connectionClicked.repaint();
            }
            objectClicked = null;
            connectionClicked = null;
        }
        // A right press shows the diagram menu at the pointer, with Paste usable only while the
        // parent holds a copied class.
        if ((e.getSource() == panelDiagrama) && ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0)) {
            if (parent.copyClass != null)
                paste.setEnabled(true);
            else
                paste.setEnabled(false);
            popupDiagrama.setVisible(false);
            popupDiagrama.show(panelDiagrama, e.getX(), e.getY());
            show();
        }
        // Two-step gesture: the first release in a mode sets vaiClick, and once a start view is
        // found the next left press sets fim, so the following release ends the mode even if it
        // misses a target. A connection can be drawn by dragging or by a click, then another
        // click.
        if ((e.getSource() == panelDiagrama) && ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) && (typeObjecto != -1)) {
            if ((vaiClick) && (aux != null))
                fim = true;
        }
        if ((e.getSource() == panelDiagrama) && ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) && (typeObjecto != -1)) {
            // Once a start view is found, this press only completes the gesture, so no new start
            // point or object is created. Until then every press is a first press, also the one
            // after a miss.
            if (aux == null) {
                // Tools 1 and 4 place a view of type 0 or 1 at the click, add it to the panel and
                // disarm at once.
                if (typeObjecto == 1) {
                    addObjecto(new Point(e.getX(), e.getY()), 0);
                    panelDiagrama.add(listObjectos[listObjectos.length - 1], new Rectangle(0, 0, 1900, 1600));
                    typeObjecto = -1;
                } else if (typeObjecto == 4) {
                    addObjecto(new Point(e.getX(), e.getY()), 1);
                    panelDiagrama.add(listObjectos[listObjectos.length - 1], new Rectangle(0, 0, 1900, 1600));
                    typeObjecto = -1;
                } else if (typeObjecto == 2) {
                    getPoint(e);
                    if (aux != null) {
                        // The preview line starts one pixel long and follows the pointer through
                        // mouseMoved and mouseDragged.
                        auxLigacao = new AuxLigacao(aux, new Point((int) aux.getX() + 1, (int) aux.getY() + 1));
                        panelDiagrama.add(auxLigacao, new Rectangle(0, 0, 1900, 1600));
                        vaiClick = false;
                    } else {
                        // A miss leaves the tool armed and the views' listeners off, so the next
                        // press on a view starts the link; a miss right after another miss
                        // cancels the tool on release.
                        if (auxLigacao != null) {
                            panelDiagrama.remove(auxLigacao);
                            auxLigacao = null;
                        }
                        if (vaiClick)
                            fim = true;
                        aux = null;
                        aux2 = null;
                    }
                } else if (typeObjecto == 3) {
                    //adiciona ligacao
                    getPoint(e);
                    if (aux != null) {
                        ObjectCollaborationView object1 = (ObjectCollaborationView) listObjectos[auxIndex1];
                        addConnection(2, aux, aux2, object1, null);
                        panelDiagrama.add(listConnection[listConnection.length - 1], new Rectangle(0, 0, 1900, 1600));
                        if (listConnection != null)
                            object1.addLigacao(listConnection[listConnection.length - 1], 1);
                        else
                            object1.addLigacao(listConnection[listConnection.length - 1], 1);
                        object1.notifica();
                        aux = null;
                    }
                    // Runs whether or not a view was hit, so tool 3 always ends after one press.
                    terminaLigacao();
                }
                show();
            }
        }
    }

    /**
     * Blocks a second two-object link between the same pair in either direction: with codes 3 and
     * 7 it returns false when a pass of "3-7" or "7-3" exists.
     */
    private boolean pode() {
        boolean devolve = true;
        if (listConnection != null)
            for (int i = 0; i < listConnection.length; i++) {
                if (listConnection[i].pass.equals(listObjectos[auxIndex1].codigo + "-" + listObjectos[auxIndex2].codigo)) {
                    devolve = false;
                }
                if (listConnection[i].pass.equals(listObjectos[auxIndex2].codigo + "-" + listObjectos[auxIndex1].codigo)) {
                    devolve = false;
                }
            }
        return devolve;
    }

    public void mouseReleased(MouseEvent e) {
        if ((e.getSource() == panelDiagrama) && ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) && (typeObjecto != -1)) {
            // Needs a start, a release over some view, a view other than the start and no link
            // already on that pair; getPoint2 runs only once aux is set.
            if ((aux != null) && (getPoint2(e)) && (auxIndex2 != auxIndex1) && (pode())) {
                //adiciona ligacao
                ObjectCollaborationView object1 = (ObjectCollaborationView) listObjectos[auxIndex1];
                ObjectCollaborationView object2 = (ObjectCollaborationView) listObjectos[auxIndex2];
                addConnection(1, aux, aux2, object1, object2);
                panelDiagrama.add(listConnection[listConnection.length - 1], new Rectangle(0, 0, 1900, 1600));
                if (listConnection != null)
                    object1.addLigacao(listConnection[listConnection.length - 1], 1);
                else
                    object1.addLigacao(listConnection[listConnection.length - 1], 1);
                object1.notifica();
                if (listConnection != null)
                    object2.addLigacao(listConnection[listConnection.length - 1], 2);
                else
                    object2.addLigacao(listConnection[listConnection.length - 1], 2);
                object2.notifica();
                fim = true;
            }
            // Marks the first release, so in click-then-click use the next press sets fim and the
            // release after it ends the gesture, linked or not.
            if ((typeObjecto != -1) && (vaiClick == false))
                vaiClick = true;
            // Each listener is taken off before it is put back, as the connection just made still
            // has its own, so that none holds two copies; type 3 above ends the same way.
            if (fim) terminaLigacao();
            show();
        }
    }

    /**
     * Moves the end of the preview line while a start exists, which is the click-then-click form
     * of the gesture.
     */
    public void mouseMoved(MouseEvent e) {
        if ((e.getSource() == panelDiagrama) && (typeObjecto != -1) && (aux != null) && (auxLigacao != null))
            auxLigacao.changePoint(new Point(e.getX(), e.getY()));
    }

    /**
     * The same update during a drag with the left button held, which is the drag form of the
     * gesture.
     */
    public void mouseDragged(MouseEvent e) {
        if ((e.getSource() == panelDiagrama) && ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) && (typeObjecto != -1) && (aux != null) && (auxLigacao != null))
            auxLigacao.changePoint(new Point(e.getX(), e.getY()));
    }

    public void componentHidden(ComponentEvent e) {
    }

    public void componentMoved(ComponentEvent e) {
    }

    public void componentResized(ComponentEvent e) {
    }

    public void componentShown(ComponentEvent e) {
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

    /**
     * The diagram popup; copy, cut and properties start disabled and paste is switched by
     * mousePressed.
     */
    public JPopupMenu popupDiagrama = new JPopupMenu();
    private JMenuItem copy1 = new JMenuItem("Copy");
    private JMenu paste = new JMenu("Paste");
    private JMenuItem pasteO = new JMenuItem("Paste like Object");
    private JMenuItem pasteA = new JMenuItem("Paste like Actor");
    private JMenuItem cut1 = new JMenuItem("Cut");
    private JMenuItem propriedades = new JMenuItem("Properties...");
    private JSeparator separador = new JSeparator();

    private void addPopupMenu() {
        popupDiagrama.add(copy1);
        popupDiagrama.add(paste);
        paste.add(pasteA);
        paste.add(pasteO);
        popupDiagrama.add(cut1);
        popupDiagrama.add(separador);
        popupDiagrama.add(propriedades);
        copy1.setEnabled(false);
        paste.setEnabled(false);
        cut1.setEnabled(false);
        propriedades.setEnabled(false);

        // Paste like Object passes type 0 and Paste like Actor passes type 1 to pasteMethod.
        pasteO.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                pasteMethod(0);
            }
        });
        pasteA.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                pasteMethod(1);
            }
        });
    }

    /**
     * Does nothing without a copied class; otherwise builds a view from it at the panel origin
     * under a new code, names it after parent.copyObject and adds it, unless existe reports a
     * clash.
     */
    public void pasteMethod(int type) {
        popupDiagrama.setVisible(false);
        int pos = -1;
        ObjectCollaborationView aux = null;
        if (parent.copyClass != null) {
            // A clash shows an error dialog and leaves the code counter unchanged.
            int existe = existe(type);
            if (existe == 0) {
                codigoObjecto++;
                aux = new ObjectCollaborationView(parent.copyClass, this, new Point(0, 0), codigoObjecto, type);
                aux.changeName(parent.copyObject);
                incrementListObject();
                listObjectos[listObjectos.length - 1] = aux;
                panelDiagrama.add(listObjectos[listObjectos.length - 1], new Rectangle(0, 0, 1900, 1600));
                listObjectos[listObjectos.length - 1].repaint();
                panelDiagrama.show();
                panelDiagrama.repaint();
                show();
                repaint();
            } else {
                if (existe == 1)
                    JOptionPane.showMessageDialog(null, "The object already exists in this diagram", "Warning...", JOptionPane.ERROR_MESSAGE);
                else if (existe == 2)
                    JOptionPane.showMessageDialog(null, "The actor already exists in this diagram", "Warning...", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Returns 0 when pasting is allowed, 1 when any view already has the copied object's name, or
     * 2 when an actor of the copied class exists; an empty diagram always gives 0.
     */
    public int existe(int tipo) {
        if (listObjectos != null) {
            if (tipo == 0) {
                for (int x = 0; x < listObjectos.length; x++) {
                    if (listObjectos[x].getName().equals(parent.copyObject)) {
                        return 1;
                    }
                }
                return 0;
            } else {
                for (int x = 0; x < listObjectos.length; x++) {
                    if ((((ObjectCollaborationView)listObjectos[x]).getType()==1)&&(listObjectos[x].element.getClassName().equals(parent.copyClass.getClassName()))) {
                        return 2;
                    }
                }
                return 0;
            }
        } else
            return 0;
    }
    
    /**
     * Writes the diagram as nested tags: the name, then one block per object view, then one per
     * connection with its messages; the fields match what the code-taking add overloads accept.
     */
    public void save(PrintWriter pw){    
        pw.println("<collaborationDiagram>");
        pw.println("<name>"+name+"</name>");
        if (listObjectos != null) {
            // These loops declare their own k, so the shared field is not touched while saving.
            for (int k = 0; k < listObjectos.length; k++) {
                ObjectCollaborationView aux = (ObjectCollaborationView) listObjectos[k];
                pw.println("<collaborationObjectView>");
                pw.println("<name>" + aux.getName() + "</name>");
                pw.println("<type>" + aux.getType() + "</type>");
                pw.println("<code>" + aux.codigo + "</code>");
                // The current position is written as a pair such as (120,45).
                pw.println("<startPoint>(" + (int) aux.actual.getX() + "," + (int) aux.actual.getY() + ")</startPoint>");
                pw.println("<identification>" + aux.element.toString() + "</identification>");
                pw.println("</collaborationObjectView>");
            }
        }
        if (listConnection != null) {
            for (int i = 0; i < listConnection.length; i++) {
                pw.println("<collaborationConnection>");
                pw.println("<type>" + listConnection[i].element.getType() + "</type>");
                pw.println("<code>" + listConnection[i].codigo + "</code>");
                pw.println("<startCode>" + ((View) listConnection[i].indexStart).codigo + "</startCode>");
                // Only two-object links have an end view, so type 2 connections carry no endCode.
                if(listConnection[i].element.getType()==1)
                    pw.println("<endCode>" + ((View) listConnection[i].indexEnd).codigo + "</endCode>");
                ObjectMessage mens[] = listConnection[i].element.getMessage();
                if (mens != null) {
                    for (int k = 0; k < mens.length; k++) {
                        pw.println("<message>");
                        pw.println("<name>" + mens[k].getName() + "</name>");
                        pw.println("<predecessor>" + mens[k].getPresecessor() + "</predecessor>");
                        pw.println("<order>" + mens[k].getOrder() + "</order>");
                        pw.println("<argsList>" + mens[k].getArgs() + "</argsList>");
                        pw.println("<retorno>" + mens[k].getReturn() + "</retorno>");
                        pw.println("<type>" + mens[k].getType() + "</type>");
                        pw.println("<dir>" + mens[k].getDir() + "</dir>");
                        pw.println("</message>");
                    }
                }
                pw.println("</collaborationConnection>");
            }
        }
        pw.println("</collaborationDiagram>");
    }
}
