/*
 * Hosts one editable activity diagram inside an internal frame, where a white panel in a scroll
 * pane holds object views and connection views kept in two arrays that grow and shrink one slot at
 * a time. Left presses on the panel either place an object of the armed tool's type or start a
 * link gesture from the object under the pointer. The release ends the gesture: it links two
 * distinct objects when no link with the same start and end pair exists, and terminaLigacao then
 * resets all gesture state. Object and connection codes come from counters, and the overloads that
 * take explicit codes raise those counters, so objects must be added before the connections that
 * name them. save writes the name, the objects and then the connections as tagged text, and every
 * frame event asks the parent to refresh its menu and shortcuts.
 */
import datarep.common.AbsoluteLayout;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.PrintWriter;
import java.io.Serializable;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public class DiagramActivity extends JInternalFrame implements MouseListener, ComponentListener, KeyListener, MouseMotionListener, InternalFrameListener, Serializable
{
    //////////////////////////////////////////////////////////////////
    //                  class variables creation/initialisation
    //////////////////////////////////////////////////////////////////

    EasySoftware parent;
    /**
     * Diagram name, kept in step with the frame title by rename and written by toString and save.
     */
    String name;
    /**
     * Object views in insertion order. The array is null until the first add, and each add or
     * remove copies it into a new array one slot longer or shorter.
     */
    public ObjectActivityView[] listObjectos;
    /**
     * Connection views, kept with the same grow-by-one and shrink-by-one copying as listObjectos.
     */
    public ConnectionActivityView[] listConnection;
    /**
     * Code counters. The add methods without a code pre-increment them, so the first fresh code is
     * 1. The overloads with a code only raise them, so loading codes 4 and 9 makes the next fresh
     * code 10.
     */
    private int codigoObjecto = 0, codigoConnection=0;
    /**
     * Armed tool: -1 means none, and 2 is the connection tool, which is armed when the frame
     * opens. Tools 1 and 3 to 7 each place one object and then disarm.
     */
    private int typeObjecto = 2, clixObjeto = -1;
    /**
     * aux is the press point on a link's start object and aux2 the release point on its end, while
     * auxIndex1 and auxIndex2 are their indexes in listObjectos. A null aux means no start object
     * has been hit yet.
     */
    private Point aux, aux2;
    private int auxIndex1, auxIndex2;
    /**
     * Rubber-band line shown while a link is being drawn, and null at all other times.
     */
    private AuxLigacao auxLigacao;
    /**
     * vaiClick is set once a release made no link, which switches the gesture to click-click mode.
     * fim marks that the gesture must end on the current release.
     */
    private boolean vaiClick = false, fim = false;
    public Project projecto;
    /**
     * Currently selected views, un-highlighted and cleared by any press on the panel itself.
     */
    public ObjectActivityView objectClicked = null;
    public ConnectionActivityView connectionClicked = null;


    private JPanel panelDiagrama = new JPanel();
    private JScrollPane panelScroll = new JScrollPane(panelDiagrama);
    //////////////////////////////////////////////////////////////////
    //                Initialisation methodes
    //////////////////////////////////////////////////////////////////

    public DiagramActivity(String nome, EasySoftware parent, Project project)
    {
        // The four flags make the frame resizable, closable, maximizable and iconifiable.
        super(nome, true, true, true, true);

        setVisible(true);
        name = nome;

        // Every view is later added with a rectangle at 0,0 spanning this same 1900 by 1600 area.
        panelDiagrama.setLayout(new AbsoluteLayout(1900, 1600, true, true));
        panelDiagrama.setBackground(Color.white);
        getContentPane().add("Center", panelScroll);
        setSize(400, 300);

        this.parent = parent;
        projecto = project;
        addPopupMenu();

        // The frame listens on the panel, and each mouse handler acts only when the event's source
        // is panelDiagrama.
        panelDiagrama.addComponentListener(this);
        panelDiagrama.addMouseListener(this);
        panelDiagrama.addMouseMotionListener(this);
        setFrameIcon(new ImageIcon(getClass().getResource("/Images/Class.gif")));
        addInternalFrameListener(this); 
    }

    public JPanel getPanel() {
	return panelDiagrama;
    }

//////////////////////////////////////////////////////////////////
//                     Listerners
//////////////////////////////////////////////////////////////////

public void internalFrameClosing(InternalFrameEvent e)
{
    // Each frame state change, here and in the handlers below, asks the parent to refresh its menu
    // and shortcut state.
    parent.updateShortcut();
    parent.updateMenu();
}

public void internalFrameOpened(InternalFrameEvent arg0)
{
    parent.updateShortcut();
parent.updateMenu();
}

public void internalFrameClosed(InternalFrameEvent arg0)
{
    parent.updateMenu();
    parent.updateShortcut();
}

public void internalFrameIconified(InternalFrameEvent arg0)
{
    parent.updateMenu();
    parent.updateShortcut();
}

public void internalFrameDeiconified(InternalFrameEvent arg0)
{
    parent.updateMenu();
    parent.updateShortcut();
}

public void internalFrameActivated(InternalFrameEvent arg0)
{
    parent.updateMenu();
    parent.updateShortcut();
}

public void internalFrameDeactivated(InternalFrameEvent arg0)
{
    parent.updateMenu();
    parent.updateShortcut();
}

    public void rename(String nome)
    {
        // Updates both the stored name, used by toString and save, and the visible title.
        name = nome;
        setTitle(nome);
    }
public String toString()
{
	return name;
}

    public String getType()
    {
        // Fixed type tag naming this kind of diagram.
        return "DiagramActivity";
    }
    /////////////////////////////////////////////////////////////////////
    //            class functionalities
    /////////////////////////////////////////////////////////////////////

    private void getPoint(MouseEvent event)
    {

        // Scans every object, so when views overlap the last one in the array that contains the
        // point wins. On a miss it leaves aux unchanged, and mousePressed calls it only while aux
        // is null.
        if (listObjectos != null)
        {
            for (i = 0; i < listObjectos.length; i++)
            {
                if (listObjectos[i].contains(event.getX(), event.getY()))
                {
                    aux = new Point(event.getX(), event.getY());
                    auxIndex1 = i;
                }
            }
        }
    }
/**
 * Loop counter shared by getPoint and getPoint2.
 */
int i;


/**
 * Same scan as getPoint for the end object of a link, returning whether any object contains the
 * point. On a miss, aux2 and auxIndex2 keep earlier values, which the caller then ignores.
 */
private boolean getPoint2(MouseEvent event)
{
    boolean ok = false;
    if (listObjectos != null)
    {
        for (i = 0; i < listObjectos.length; i++)
        {
            if (listObjectos[i].contains(event.getX(), event.getY()))
            {
                ok = true;
                aux2 = new Point(event.getX(), event.getY());
                auxIndex2 = i;
            }
        }
    }
    return ok;

}

    /**
     * Creates a connection with a fresh code and appends it. It neither adds the view to the panel
     * nor registers it with its ends, so mouseReleased does both after the call.
     */
    public void addConnection( Point start, Point end, 
                                ObjectActivityView startO, ObjectActivityView endO)
    {
        codigoConnection++;
        // The last argument is the start-end code key: start code 3 and end code 7 give "3-7",
        // which pode compares against.
        ConnectionActivityView ligacao = new ConnectionActivityView(this, start, end, startO, endO, codigoConnection, startO.codigo + "-" + endO.codigo);
        incrementListConnection();
        listConnection[listConnection.length - 1] = ligacao;
        panelDiagrama.show();
    }

    /**
     * Adds a connection with a given code between objects named by their codes, attaches its
     * message, places it on the panel and registers it with both ends.
     */
    public void addConnection( int codigo, int startO, int endO, String mens)
    {
        int i;
        ObjectActivityView start = null, end = null;

        // Raises the counter so a later fresh connection code stays above this one.
        if( codigoConnection < codigo)
            codigoConnection = codigo;

        // Looks both ends up by code, the last match winning. Objects with both codes must already
        // be in listObjectos.
        for (i=0; i<listObjectos.length; i++)
        {
            if( listObjectos[i].codigo == startO)
                start = listObjectos[i];
            if( listObjectos[i].codigo == endO)
                end = listObjectos[i];
        }
        Point st = new Point(0,0);
        Point en = new Point(0,0);
        ConnectionActivityView ligacao = new ConnectionActivityView(this, st, en, start, end, codigo, start.codigo + "-" + end.codigo);
        incrementListConnection();
        listConnection[listConnection.length - 1] = ligacao;
        // Attaches the message text to the connection's element, which save writes back as the
        // message tag.
        listConnection[listConnection.length - 1].element.addMessage(mens);
        panelDiagrama.show();
        panelDiagrama.add(listConnection[listConnection.length - 1], new Rectangle(0, 0, 1900, 1600));
        // The end objects learn of the link with role 1 for start and 2 for end, and notifica runs
        // on each after its registration.
        if (listConnection != null)
            start.addLigacao(listConnection[listConnection.length - 1],1);
        else
            start.addLigacao(listConnection[listConnection.length - 1],1);
        start.notifica();

        if (listConnection != null)
            end.addLigacao(listConnection[listConnection.length - 1],2);
        else
            end.addLigacao(listConnection[listConnection.length - 1],2);
        end.notifica();

        // Adding a connection this way leaves no tool armed.
        typeObjecto = -1;
    }

    /**
     * Copies into an array one longer and leaves the new last slot null for the caller to fill:
     * length 2 becomes 3, with slots 0 and 1 copied.
     */
    public void incrementListConnection()
    {
        if (listConnection != null)
        {
            ConnectionActivityView[] aux = new ConnectionActivityView[listConnection.length + 1];

            for (int i = 0; i < listConnection.length; i++)
            {
                aux[i] = listConnection[i];
            }
            listConnection = aux;
        }
        else
        {
            listConnection = new ConnectionActivityView[1];
        }
    }

/**
 * Finds the last object with the code, takes its view off the panel, nulls its slot and compacts
 * the array. An unknown code changes nothing.
 */
public void removeObject(int codigo)
{
    int i, del = -1;
    for (i = 0; i < listObjectos.length; i++)
    {
        if( listObjectos[i].codigo == codigo)
            del = i;
    }

    if (del != -1)
    {
        panelDiagrama.remove(listObjectos[del]);
        panelDiagrama.repaint();
        listObjectos[del] = null;
        decrementListObjectos();
    }
}

/**
 * Expects exactly one null slot in the array, as removeObject leaves it. Shrinking from length 1
 * gives a zero-length array rather than null, and incrementListObject then grows that back to
 * length 1.
 */
public void decrementListObjectos()
{
    int i, j = 0;
    if (listObjectos != null)
    {
        ObjectActivityView[] aux = new ObjectActivityView[listObjectos.length - 1];

        for (i = 0; i < listObjectos.length; i++)
        {
            if( listObjectos[i] != null)
            {
                aux[j] = listObjectos[i];
                j++;
            }
        }
        listObjectos = aux;
    }
}

/**
 * Same lookup and compaction as removeObject, for connections.
 */
public void removeConnection(int codigo)
{
     int i, del = -1;
    for (i = 0; i < listConnection.length; i++)
    {
        if( listConnection[i].codigo == codigo)
            del = i;
    }
    if (del != -1)
    {
        panelDiagrama.remove(listConnection[del]);
        panelDiagrama.repaint();
        // removeRef runs on the view before its slot is cleared and the array compacted.
        listConnection[del].removeRef();
        listConnection[del] = null;

        decrementListConnection();
    }
}

public void decrementListConnection()
{
    int i, j = 0;
    if (listConnection != null)
    {
        ConnectionActivityView[] aux = new ConnectionActivityView[listConnection.length - 1];

        for (i = 0; i < listConnection.length; i++)
        {
            if( listConnection[i] != null)
            {
                aux[j] = listConnection[i];
                j++;
            }
        }
        listConnection = aux;
    }
}

    public void changeType(int tipo)
    {
        // Choosing a tool ends a pending link gesture, as a second click on empty space does.
        terminaLigacao();
        // terminaLigacao leaves typeObjecto at -1, so the new tool must be set after it.
        typeObjecto = tipo;
    }

    /** Ends the link gesture: disarms the tool and gives every view its listeners back. */
    private void terminaLigacao()
    {
        // Clearing both flags means the next gesture starts in press-and-drag mode.
        fim = false;
        vaiClick = false;
        typeObjecto = -1;
        if (auxLigacao != null)
        {
            panelDiagrama.remove(auxLigacao);
            panelDiagrama.repaint();
            auxLigacao = null;
        }
        if (listObjectos != null)
        {
            for (int i = 0; i < listObjectos.length; i++)
            {
                listObjectos[i].removeMouseListener(listObjectos[i]);
                listObjectos[i].removeMouseMotionListener(listObjectos[i]);
                listObjectos[i].addMouseListener(listObjectos[i]);
                listObjectos[i].addMouseMotionListener(listObjectos[i]);
            }
        }
        if (listConnection != null)
        {
            for (int i = 0; i < listConnection.length; i++)
            {
                listConnection[i].removeMouseListener(listConnection[i]);
                listConnection[i].removeMouseMotionListener(listConnection[i]);
                listConnection[i].addMouseListener(listConnection[i]);
                listConnection[i].addMouseMotionListener(listConnection[i]);
            }
        }
        // With aux null, the next left press is a first press again, since mousePressed places
        // objects or starts links only while aux is null.
        aux = null;
        aux2 = null;
    }

    /**
     * Places a new object of view type tipo with a fresh code at a new copy of the given point.
     * The caller must add the view to the panel.
     */
    public void addObjecto(int tipo, Point start)
    {
        codigoObjecto++;
        ObjectActivityView objecto = new ObjectActivityView(tipo, new Point((int)(start.getX()), (int)(start.getY())), this, codigoObjecto);
        incrementListObject();
        listObjectos[listObjectos.length - 1] = objecto;
        listObjectos[listObjectos.length - 1].repaint();
        show();
        panelDiagrama.show();
    }

/**
 * Places an object with a given code, adds it to the panel and disarms the tool. The counter is
 * raised so fresh codes stay above cod.
 */
public void addObjecto(int tipo, Point start, int cod)
{
    if( codigoObjecto < cod)
        codigoObjecto = cod;
    ObjectActivityView objecto = new ObjectActivityView(tipo, start, this, cod);
    incrementListObject();
    listObjectos[listObjectos.length - 1] = objecto;
    listObjectos[listObjectos.length - 1].repaint();
    panelDiagrama.add(listObjectos[listObjectos.length - 1], new Rectangle(0, 0, 1900, 1600));
    show();
    panelDiagrama.show();
    typeObjecto = -1;
}

    /**
     * Same grow-by-one copying as incrementListConnection, for objects.
     */
    public void incrementListObject()
    {
        if (listObjectos != null)
        {
            ObjectActivityView[] aux = new ObjectActivityView[listObjectos.length + 1];

            for (int i = 0; i < listObjectos.length; i++)
            {
                aux[i] = listObjectos[i];
            }
            listObjectos = aux;
        }
        else
        {
            listObjectos = new ObjectActivityView[1];
        }
    }

    
    /////////////////////////////////////////////////////////////////////
    //            Listeners on my panel
    /////////////////////////////////////////////////////////////////////

    public void mouseClicked(MouseEvent event)
    {
    }

    /**
     * With the connection tool armed, the views lose their own mouse listeners. Swing then
     * delivers presses over them to panelDiagrama, where getPoint can find the object. They are
     * restored when the gesture ends or is cancelled, not when a first press misses.
     */
    public void mouseEntered(MouseEvent event)
    {
        if (event.getSource() == panelDiagrama && typeObjecto == 2)
        {
            if (listObjectos != null)
            {
                for (int i = 0; i < listObjectos.length; i++)
                {
                    listObjectos[i].removeMouseListener(listObjectos[i]);
                    listObjectos[i].removeMouseMotionListener(listObjectos[i]);
                }
            }
            if (listConnection != null)
            {
                for (int i = 0; i < listConnection.length; i++)
                {
                    listConnection[i].removeMouseListener(listConnection[i]);
                    listConnection[i].removeMouseMotionListener(listConnection[i]);
                }
            }
        }
    }

    public void mouseExited(MouseEvent event)
    {
        
    }

    public void mousePressed(MouseEvent event)
    {
        // Any press on the panel itself, not on a view, clears both selections and hides their
        // popups.
        if( event.getSource() == panelDiagrama )
        {
            if( objectClicked != null)
            {
                objectClicked.clix = false;
                objectClicked.setCor( Color.black);
                objectClicked.popupActivity.setVisible(false);
                objectClicked.repaint();
            }
            if( connectionClicked != null)
            {
                connectionClicked.clix = false;
                connectionClicked.setCor( Color.black);
                connectionClicked.popupActivity.setVisible(false);
                connectionClicked.repaint();
            }
            objectClicked = null;
            connectionClicked = null;
        }

        // A right press opens the diagram menu at the pointer, with Paste enabled only while the
        // parent holds a copied activity.
        if( event.getSource() == panelDiagrama && ((event.getModifiers()&MouseEvent.BUTTON3_MASK) != 0) )
        {
            if( parent.copyActivity != null)
            {
                paste.setEnabled( true);
            }
            else
                paste.setEnabled( false);
            popupDiagrama.setVisible(false);
            popupDiagrama.show(panelDiagrama, event.getX(), event.getY());

   
            show();
        }

        // A second left press in click-click mode marks the gesture to finish on release. Until a
        // press finds a start object, every press is a first press, also the one after a miss.
        if (event.getSource() == panelDiagrama && ((event.getModifiers()&MouseEvent.BUTTON1_MASK) != 0) && typeObjecto != -1)
        {
            if (vaiClick && aux != null)
            {
                fim = true;
            }
        }

        // Placing and starting a link run only when no start anchor is held, so the second press
        // of click-click mode skips this and is finished on release.
        if (event.getSource() == panelDiagrama && ((event.getModifiers()&MouseEvent.BUTTON1_MASK) != 0) && typeObjecto != -1 && aux == null)
        {
            // Tool 1 places view type 1 offset by (-50, -30), so a press at (200, 100) puts it at
            // (150, 70). Tools 3 to 7 place view types 2 to 6 at the press point, and each tool
            // disarms after one use.
            if (typeObjecto == 1)
            {
                addObjecto(1, new Point(event.getX() - 50, event.getY() - 30));
                // The add method without a code leaves the view off the panel, so it is added
                // here.
                panelDiagrama.add(listObjectos[listObjectos.length - 1], new Rectangle(0, 0, 1900, 1600));
                typeObjecto = -1;
            }
            else if (typeObjecto == 3)
            {
                addObjecto(2, new Point(event.getX(), event.getY()));
                panelDiagrama.add(listObjectos[listObjectos.length - 1], new Rectangle(0, 0, 1900, 1600));
                typeObjecto = -1;
            }
            else if (typeObjecto == 4)
            {
                addObjecto(3, new Point(event.getX(), event.getY()));
                panelDiagrama.add(listObjectos[listObjectos.length - 1], new Rectangle(0, 0, 1900, 1600));
                typeObjecto = -1;
            }
            else if (typeObjecto == 5)
            {
                addObjecto(4, new Point(event.getX(), event.getY()));
                panelDiagrama.add(listObjectos[listObjectos.length - 1], new Rectangle(0, 0, 1900, 1600));
                typeObjecto = -1;
            }
            else if (typeObjecto == 6)
            {
                addObjecto(5, new Point(event.getX(), event.getY()));
                panelDiagrama.add(listObjectos[listObjectos.length - 1], new Rectangle(0, 0, 1900, 1600));
                typeObjecto = -1;
            }
            else if (typeObjecto == 7)
            {
                addObjecto(6, new Point(event.getX(), event.getY()));
                panelDiagrama.add(listObjectos[listObjectos.length - 1], new Rectangle(0, 0, 1900, 1600));
                typeObjecto = -1;
            }
            else if (typeObjecto == 2)
            {
                // Connection tool: a press on an object starts a rubber band from aux to aux+1 so
                // it has nonzero length. A press on empty space leaves the tool armed and the
                // views' listeners off, so the next press on an object starts the link; a miss
                // right after another miss cancels the tool on release.
                getPoint(event);
                if (aux != null)
                {
                    auxLigacao = new AuxLigacao(aux, new Point((int)(aux.getX()) + 1, (int)(aux.getY()) + 1));
                    panelDiagrama.add(auxLigacao, new Rectangle(0, 0, 1900, 1600));
                    vaiClick = false;
                }
                else
                {
                    if (auxLigacao != null)
                    {
                        panelDiagrama.remove(auxLigacao);
                        auxLigacao = null;
                    }
                    if (vaiClick)
                    {
                        fim = true;
                    }
                    aux = null;
                    aux2 = null;
                }
            }

            show();
        }
    }

    /**
     * Allows the link unless a connection with the same "start-end" key exists. Direction counts,
     * so with "3-7" present, 3 to 7 is refused but 7 to 3 is allowed.
     */
    private boolean pode()
    {
        boolean pode = true;
        if( listConnection != null)
        {
            for (int i = 0; i < listConnection.length; i++)
            {
                if (listConnection[i].pass.equals(listObjectos[auxIndex1].codigo + "-" + listObjectos[auxIndex2].codigo))
                {
                    pode = false;
                }
            }
        }
        return pode;
    }

    public void mouseReleased(MouseEvent event)
    {
        if (event.getSource() == panelDiagrama && (event.getModifiers()&MouseEvent.BUTTON1_MASK) != 0 && typeObjecto != -1)
        {
            // The && chain calls getPoint2 only when a start exists, and that call sets auxIndex2
            // before it is compared with auxIndex1 and used by pode.
            if (aux != null && getPoint2(event) && auxIndex2 != auxIndex1 && pode())
            {
                // The connection runs from the press point to the release point.
                addConnection(aux, aux2, listObjectos[auxIndex1], listObjectos[auxIndex2]);
                panelDiagrama.add(listConnection[listConnection.length - 1], new Rectangle(0, 0, 1900, 1600));
                // The new link is registered with its start object as role 1 and its end object as
                // role 2, and notifica runs on each.
                if (listConnection != null)
                    listObjectos[auxIndex1].addLigacao(listConnection[listConnection.length - 1],1);
                else
                    listObjectos[auxIndex1].addLigacao(listConnection[listConnection.length - 1],1);
                listObjectos[auxIndex1].notifica();

                if (listConnection != null)
                    listObjectos[auxIndex2].addLigacao(listConnection[listConnection.length - 1],2);
                else
                    listObjectos[auxIndex2].addLigacao(listConnection[listConnection.length - 1],2);
                listObjectos[auxIndex2].notifica();

                // A made link always ends the gesture on this release.
                fim = true;
            }
            // A release that made no link switches to click-click mode instead of ending. After a
            // miss, the next press is a first press again.
            if (typeObjecto != -1 && !vaiClick)
            {
                vaiClick = true;
            }
            // Ending: disarm the tool, drop the rubber band, give the views back their listeners
            // and clear both anchor points. Each listener is taken off first, as the connection
            // just made still has its own, so that none holds two copies.
            if (fim) terminaLigacao();
            show();
        }
    }

    /**
     * In click-click mode no button is held, so the rubber band follows plain moves. It does so
     * only while a start anchor and a band exist.
     */
    public void mouseMoved(MouseEvent event)
    {
        if (event.getSource() == panelDiagrama)
        {
            if (typeObjecto != -1)
            {
                if (aux != null)
                {
                    if (auxLigacao != null)
                    {
                        auxLigacao.changePoint(new Point(event.getX(), event.getY()));
                    }
                }
            }
        }
    }

    public void mouseDragged(MouseEvent event)
    {
        // In press-and-drag mode the rubber band follows the pointer while the left button is
        // held.
        if (event.getSource() == panelDiagrama && (event.getModifiers()&MouseEvent.BUTTON1_MASK) != 0)
        {
            if (typeObjecto != -1)
            {
                if (aux != null)
                {
                    if (auxLigacao != null)
                    {
                        auxLigacao.changePoint(new Point(event.getX(), event.getY()));
                    }
                }
            }
        }
    }

    public void componentHidden(ComponentEvent event)
    {
    }

    public void componentMoved(ComponentEvent event)
    {
    }

    public void componentResized(ComponentEvent event)
    {
    }

    public void componentShown(ComponentEvent event)
    {
    }

    public void keyPressed(KeyEvent event)
    {
    }

    public void keyReleased(KeyEvent event)
    {
    }

    public void keyTyped(KeyEvent event)
    {
    }



    /*
     *
     *  Methodes de Popup
     */

    public JPopupMenu popupDiagrama = new JPopupMenu();
    /**
     * Only Paste gets an action listener here. Copy, Cut and Properties stay disabled, and Paste
     * is enabled again on each right press when there is something to paste.
     */
    private JMenuItem copy1  = new JMenuItem("Copy");
    private JMenuItem paste = new JMenuItem("Paste");
    private JMenuItem cut1 = new JMenuItem("Cut");
    private JMenuItem propriedades = new JMenuItem("Properties...");
    private JSeparator separador = new JSeparator();

    /**
     * Runs from the constructor, after the field initialisers have created the menu and its items.
     */
    private void addPopupMenu()
    {
        popupDiagrama.add(copy1);
        popupDiagrama.add(paste);
        popupDiagrama.add(cut1);
        popupDiagrama.add(separador);
        popupDiagrama.add(propriedades);
        copy1.setEnabled( false);
        paste.setEnabled( false);
        cut1.setEnabled( false);
        propriedades.setEnabled( false);
        
        paste.addActionListener(new ActionListener()
                                {public void actionPerformed(ActionEvent e){pasteMethod();}});     

    }

    /**
     * Adds a new object built from the parent's copied activity at (0,0) with a fresh code. It
     * does nothing but hide the menu when nothing is copied.
     */
    public void pasteMethod()
    {
        popupDiagrama.setVisible(false);
        ObjectActivityView objecto;
        int u = -1;

        if( parent.copyActivity != null)
        {
            codigoObjecto++;
             objecto = new ObjectActivityView(parent.copyActivity, this, new Point(0,0), codigoObjecto);
            incrementListObject();
            listObjectos[listObjectos.length - 1] = objecto;
            panelDiagrama.add(listObjectos[listObjectos.length - 1], new Rectangle(0, 0, 1900, 1600));
            listObjectos[listObjectos.length - 1].repaint();
            panelDiagrama.show();
            panelDiagrama.repaint();
            show();
            repaint();
        }
    }
    /**
     * Writes the diagram as tagged lines: the name, one block per object, then one block per
     * connection. The name and texts are written as they are.
     */
    public void save( PrintWriter pw)
    {
        String text = "";
        int i;
        pw.println( "<activityDiagram>");
        pw.println( "<name>" + name +"</name>");
        if( listObjectos != null)
        {
            for( i=0; i<listObjectos.length; i++)
            {
                text = "";
                // Joins the element's text lines with a section sign, so ["a", "b", "c"] gives
                // "a§b§c" and a single line gets no separator. A null text gives an empty string.
                if( listObjectos[i].element.getText() != null)
                {
                    for( int j=0; j<listObjectos[i].element.getText().length; j++)
                    {
                        if (j == listObjectos[i].element.getText().length - 1)
                            text += listObjectos[i].element.getText()[j];
                        else
                            text += listObjectos[i].element.getText()[j] + "\u00a7";
                    }
                }
                pw.println( "<activityObjectView>");
                pw.println( "<type>" + listObjectos[i].element.TYPE + "</type>");
                pw.println( "<code>" + listObjectos[i].codigo + "</code>");
                // Only elements of TYPE 1 get a text tag.
                if( listObjectos[i].element.TYPE == 1)
                pw.println( "<text>" + text + "</text>");
                // The position comes from the view's actual point, written as whole numbers in the
                // form (x,y).
                pw.println( "<point>(" + (int) ((View)listObjectos[i]).actual.getX() + ","
                                     + (int) ((View)listObjectos[i]).actual.getY() + ")</point>");

                pw.println( "</activityObjectView>");
            }
        }
        // Connections are written after all objects and refer to their ends by code, as
        // addConnection with codes needs both ends present.
        if( listConnection != null)
        {
            for( i=0; i<listConnection.length; i++)
            {
                pw.println( "<activityConnection>");
                pw.println( "<code>" + listConnection[i].codigo + "</code>");
                pw.println( "<startCode>" + listConnection[i].indexStart.codigo + "</startCode>");
                pw.println( "<endCode>" + listConnection[i].indexEnd.codigo + "</endCode>");
                // The message tag is left out when the connection's message is null.
                if( listConnection[i].element.getMessage() != null)
                pw.println( "<message>" + listConnection[i].element.getMessage() + "</message>");
                pw.println( "</activityConnection>");
            }
        }
        pw.println( "</activityDiagram>");
    }
}
