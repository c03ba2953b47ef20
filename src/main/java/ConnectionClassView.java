/*
 * Draws one connection of a class diagram as a Swing component and handles its mouse selection,
 * hit testing, deletion and property editing. The type held in element picks one of ten drawing
 * styles in paintAssociantion and the matching hit-test segment in dentro, which the contains
 * overrides use so that only points near the drawn line count as inside the component. A mouse
 * press clears the diagram's current selection, and a click then selects this connection (red); a
 * right click also opens a popup whose items open a modal properties dialog or delete the link. An
 * INTERFACE link keeps the connections ending on its circle in listToInterface, moves their end
 * points while its circle is dragged, and removes them when it is removed itself. paint measures
 * the text widths that multiplicity() sizes its dialogs with, so those dialogs use zero widths
 * until the first paint.
 */
import datarep.common.AbsoluteLayout;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

/**
 * Listens to its own mouse and motion events; every handler also checks that the event source is
 * this component before acting.
 */
public class ConnectionClassView extends JComponent implements MouseListener,MouseMotionListener,java.io.Serializable {

    /**
     * Model of this link: type, name and the two multiplicity strings, read by paint and written
     * by the dialogs' Ok buttons.
     */
    public ConnectionClass element;

    /**
     * Stroke colour for the whole link: black when idle, blue while hovered and not selected, red
     * while selected.
     */
    private Color cor = Color.black;

    /**
     * End points in this component's coordinates; start is matched against the edges of
     * indexStart's box and end against indexEnd's box to choose arrowhead and label sides.
     */
    public Point start;
    public Point end;

    /**
     * Views at each end; indexEndI is set only by the second constructor, when the link ends on
     * another connection instead of a view.
     */
    public View indexStart;
    public View indexEnd;
    public ConnectionClassView indexEndI;

    /**
     * Identifier of this link, passed to diagrama.removeConnection and to the removeLigacao
     * methods of the views and links at its ends.
     */
    public int codigo = 0;

    private DiagramClass diagrama; 

    /**
     * Selection flag; while it is true the hover colours are not applied and an INTERFACE link's
     * circle cannot be dragged.
     */
    public boolean clix = false;

    private boolean calculo = false;

    /**
     * Set to 1 by mousePressed when a drag starts inside the INTERFACE circle and back to 0 on
     * release; mouseDragged moves the end only while it is 1.
     */
    int val=0;

    public String pass;

    /**
     * Connections whose end sits on this INTERFACE link's circle; grown by addLigacao, shrunk by
     * removeLigacao, moved by notificaC and deleted by removeRef(1). It stays null until the first
     * addLigacao.
     */
    public ConnectionClassView[] listToInterface;

    public JFrame parent;

    /**
     * Builds a link between two views; the popup, the multiplicity dialog and the association
     * properties dialog are all wired here once, and their listeners act on this instance.
     */
    public ConnectionClassView(DiagramClass diagrama,int type, Point start, Point end, View indexStart , View indexEnd, int codigo, String pass){
        super();

        // Copies both points so that later changes to the caller's Point objects do not move this
        // link.
        this.start = new Point(start); 
        this.end = new Point(end); 
        this.element = new ConnectionClass(type);

        this.indexStart = indexStart;
        this.indexEnd = indexEnd;
        this.codigo = codigo;

        this.diagrama = diagrama;
        this.parent = diagrama.parent;
        this.pass = pass;

        // Registers itself, so the handlers below receive events for this component only.
        this.addMouseListener(this);
        this.addMouseMotionListener(this);

        this.addPopupMenu();
        this.addJDMultiplicidade();
        this.addJDProperties();

        // INTERFACE, CONTAINS and LINKNOTE get no dialog from multiplicity(), so their Properties
        // item is greyed out here.
        if((type == CONTAINS) || (type == INTERFACE) || (type == LINKNOTE)){
            mult.setEnabled(false);
        }

        this.repaint();
    }

    /**
     * Builds a link from a class view to another connection, stored in indexEndI. Unlike the other
     * constructor it leaves indexEnd and parent unset and does not wire the association properties
     * dialog; LINKNOTE keeps its Properties item enabled.
     */
    public ConnectionClassView(DiagramClass diagrama,int type, Point start, Point end, ClassView indexStart , ConnectionClassView indexEndI, int codigo
        , String pass){
        super();

        this.start = new Point(start); 
        this.end = new Point(end); 
        this.element = new ConnectionClass(type);

        this.indexStart = indexStart;
        this.indexEndI = indexEndI;
        this.codigo = codigo;

        this.diagrama = diagrama;
        this.pass = pass;

        this.addMouseListener(this);
        this.addMouseMotionListener(this);

        this.addPopupMenu();
        this.addJDMultiplicidade();

        if((type == CONTAINS) || (type == INTERFACE) ){
            mult.setEnabled(false);
        }

        this.repaint();
    }

    /**
     * Appends conn by copying the array into one a slot longer; for example a list of 2 becomes 3
     * with conn last. A null list becomes a one-element array.
     */
    public void addLigacao(ConnectionClassView conn){
        if(listToInterface != null){
            ConnectionClassView[] auxArray = new ConnectionClassView[listToInterface.length+1];
            for(int i=0;i<listToInterface.length;i++)
                auxArray[i] = listToInterface[i];
            auxArray[listToInterface.length] = conn;
            listToInterface = auxArray;
        }
        else{
            listToInterface = new ConnectionClassView[1];
            listToInterface[0] = conn;
        }
    }

    /**
     * Rebuilds the list one slot shorter, keeping every entry whose codigo differs from codigoLig
     * in its old order. Because the new length is fixed at one less, the list is expected to hold
     * exactly one entry with that code. Does nothing while the list is null.
     */
    public void removeLigacao(int codigoLig){
        int i2 = 0;
        if(listToInterface != null){
            ConnectionClassView[] auxArray = new ConnectionClassView[listToInterface.length-1];
            for(int i=0;i<listToInterface.length;i++)
                if(listToInterface[i].codigo != codigoLig){
                    auxArray[i2] = listToInterface[i];
                    i2++;
                }

            listToInterface = auxArray;
        }      
    }

    /**
     * Drops the references that the ends of this link hold to it: origem 1 handles the end side
     * and origem 2 the start side; any other value does nothing. delete() calls it with 1 and then
     * 2.
     */
    public void removeRef(int origem){
        // Ordinary links are detached from the end view, which must be a ClassView or a NoteView;
        // any other View subtype fails the cast in the else branch.
        if((origem == 1) && (element.getTypeConnection() != INTERFACE) && (element.getTypeConnection() != CONTAINS)){
            if(indexEnd instanceof ClassView)
                ((ClassView)indexEnd).removeLigacao(codigo);
            else
                ((NoteView)indexEnd).removeLigacao(codigo);
        }else
            if((origem == 1) && (element.getTypeConnection() == CONTAINS))
                indexEndI.removeLigacao(codigo);
            else
                if((origem == 1) && (element.getTypeConnection() == INTERFACE)){
                    // An INTERFACE link deletes every connection attached to its circle: each one
                    // is removed from the diagram and then detached from its own start view
                    // through removeRef(2). listToInterface itself is not changed.
                    if(listToInterface != null)
                        for(int i=0;i<listToInterface.length;i++){
                            diagrama.removeConnection(listToInterface[i].codigo);
                            listToInterface[i].removeRef(2);
                        }
                }
                else{
                    // The start view must be a ClassView or a NoteView for the cast below to
                    // succeed.
                    if(origem == 2){
                        if(indexStart instanceof ClassView)
                            ((ClassView)indexStart).removeLigacao(codigo);
                        else
                            ((NoteView)indexStart).removeLigacao(codigo);
                    }
                }
    }

    //-----------------------------------------------------------------------
    // Listener para MouseClick
    //-----------------------------------------------------------------------
    public void mouseClicked(java.awt.event.MouseEvent evt){
        // Right button: records this link as the diagram's clicked connection, opens the popup at
        // the click point and paints the link red. The two tests are independent, so an event
        // carrying both masks runs both blocks.
        if((evt.getSource() == this) && ((evt.getModifiers() & InputEvent.BUTTON3_MASK) != 0)) {
            diagrama.connectionClicked = this;
            popupClass.show(this,evt.getX(),evt.getY());
            clix=true;
            setcor(Color.red);
            this.repaint();
        }

        // Left button selects without opening the popup.
        if((evt.getSource() == this) && ((evt.getModifiers() & InputEvent.BUTTON1_MASK) != 0)) {
            diagrama.connectionClicked = this;
            clix=true;
            setcor(Color.red);
            this.repaint();
        }
    }

    //-----------------------------------------------------------------------
    // Listener para MouseEvent
    //-----------------------------------------------------------------------
    //Run when the cursor enters the Region
    //-----------------------------------------------------------------------
    public void mouseEntered(java.awt.event.MouseEvent evt){
        // Hover feedback applies only while unselected, so a selected link stays red when the
        // cursor passes over it.
        if((evt.getSource() == this) && (clix == false)){
            setcor(Color.blue);
            this.repaint();
        }
    }

    //Run when the cursor leaves the Region
    //---------------------------------------------------------------------
    public void mouseExited(java.awt.event.MouseEvent evt){
        // Restores black on exit, again only when unselected.
        if((evt.getSource() == this) && (clix == false)) {
            setcor(Color.black);
            this.repaint();
        }
    }

    //-----------------------------------------------------------------------
    // Listener para MouseEvent
    //-----------------------------------------------------------------------
    //Run when any mouse button is pressed while the cursor is in the Region
    //---------------------------------------------------------------------
    public void mousePressed(java.awt.event.MouseEvent evt){
        // Starts a circle drag for an unselected INTERFACE link. clix is read before the reset
        // below, so a press on the circle of a link that is currently selected does not start a
        // drag.
        if((evt.getSource() == this) && (element.getTypeConnection() == INTERFACE) && (clix == false)) {
            int x = (int)evt.getX();
            int y = (int)evt.getY();

            // The accepted box is the 10x10 square the circle is drawn in: with end at (120,80) a
            // press hits for x from 110 to 120 and y from 70 to 80.
            if((x >= (int) (end.getX() - 10)) && (y >= (int) (end.getY() - 10)) &&
                (x <= (int) end.getX()) && (y <= (int) end.getY())){
                val = 1;
            }
        }

        // Any press on this link clears the previous selection, including this link's own, and
        // hides every popup. AWT delivers mousePressed before mouseClicked, so a click is reset
        // here and then re-selected by mouseClicked; a press that becomes a drag produces no
        // click, so nothing stays selected.
        if((evt.getSource() == this)){
            if(diagrama.classClicked != null){
                ((View)diagrama.classClicked).clix=false;
                ((View)diagrama.classClicked).popupClass.setVisible(false);
                diagrama.classClicked.setCor(Color.black);
                diagrama.classClicked.repaint(); 
                diagrama.classClicked = null;
            }
            if(diagrama.connectionClicked != null){
                (diagrama.connectionClicked).clix=false;
                (diagrama.connectionClicked).popupClass.setVisible(false);
                diagrama.connectionClicked.setcor(Color.black);
                diagrama.connectionClicked.repaint();
                diagrama.connectionClicked = null;
            } 
            // Also hides the diagram's background popup.
            diagrama.popupDiagrama.setVisible(false);     
        }
    }

    //-----------------------------------------------------------------------
    // Listener para MouseEvent
    //-----------------------------------------------------------------------
    //Run when any mouse button is released while the cursor is in the Region
    //---------------------------------------------------------------------
    public void mouseReleased(java.awt.event.MouseEvent evt){
        // Ends a circle drag; val is reset only under the same unselected INTERFACE condition that
        // set it.
        if((evt.getSource() == this) && (element.getTypeConnection() == INTERFACE) && (clix == false)) {
            val = 0;
        }
    }

    //-----------------------------------------------------------------------
    // Listener para MouseMotionEvent
    //-----------------------------------------------------------------------
    //Run when the mouse is moved with a mouse button pressed while the 
    //cursor is in the Region
    //---------------------------------------------------------------------
    public void mouseDragged(java.awt.event.MouseEvent evt){
        // Only an unselected INTERFACE link whose press started inside its circle follows the
        // mouse.
        if((evt.getSource() == this) && (element.getTypeConnection() == INTERFACE) && (clix == false)) {
            if(val==1){
                // The end is taken directly from the event coordinates, which are relative to this
                // component, the same space start and end are stored and drawn in.
                end = new Point(evt.getX(), evt.getY());
                // Attached connections are moved before the start view is notified and this link
                // repainted, so each attached link's end follows the circle on every drag step.
                notificaC(evt); 
                indexStart.notifica();
                this.repaint();
            }
        }
    }

    /**
     * Moves the end of every attached connection to the circle centre and notifies each one's
     * start view. The offset of 5 matches the circle drawn from end-10 with size 10: with the
     * mouse at (120,80) attached links end at (115,75).
     */
    public void notificaC(java.awt.event.MouseEvent evt){
        if(listToInterface != null){
            for(int i=0;i<listToInterface.length;i++){
                listToInterface[i].end = new Point(evt.getX() - 5, evt.getY() - 5);
                listToInterface[i].indexStart.notifica();
            }
        }
    }

    //-----------------------------------------------------------------------
    // Listener para MouseMotionEvent
    //-----------------------------------------------------------------------
    //Run when the mouse is moved without a mouse button pressed while 
    //the cursor is in the Region
    //---------------------------------------------------------------------
    public void mouseMoved(java.awt.event.MouseEvent evt){
        if((evt.getSource() == this) && (clix == false)) {

        }
    }

    //-----------------------------------------------------------------------
    // Funcao para verificar se o Cursor do Rato se encontra dentro da Regiao
    //-----------------------------------------------------------------------
    public boolean contains(int i1, int i2){
        // Overriding contains narrows the area that receives mouse events and hover changes to
        // points dentro accepts near the drawn line, instead of the whole bounds of the component.
        if(dentro(i1,i2))
            return true;
        else
            return false;
    }

    /**
     * Same test for a Point, truncating its coordinates to int.
     */
    public boolean contains(java.awt.Point p){
        if(dentro((int) p.getX(),(int) p.getY()))
            return true;
        else
            return false;
    }

    //-----------------------------------------------------------------------
    // Funcao para adicionar/alterar a cor da ligacao
    //-----------------------------------------------------------------------
    void setcor(Color c){
        // Only stores the colour; callers repaint afterwards.
        cor = c;
    }

    //-----------------------------------------------------------------------
    // Funcao para desenhar a ligacao no panel
    //-----------------------------------------------------------------------
    public void paint(java.awt.Graphics g){
        // This 14-point font is only used to measure the widths below; paintAssociantion switches
        // to the project font before drawing.
        g.setFont(new java.awt.Font("Dialog", 0, 14)); 

        // For the types with a properties dialog, caches the widths of the dialog labels and of
        // both end names; multiplicity() lays its dialogs out from these cached values.
        if((element.getTypeConnection() != CONTAINS) && (element.getTypeConnection() != INTERFACE) && (element.getTypeConnection() != LINKNOTE)){
            mulValor = g.getFontMetrics().stringWidth("Multiplicity");
            roleValor = g.getFontMetrics().stringWidth("Role");
            nevValor = g.getFontMetrics().stringWidth("Navegability");

            String st1 = ((View)indexStart).element.getName();
            String st2 = ((View)indexEnd).element.getName();

            // An empty name or "None" is shown as "Start" or "End", matching the captions
            // multiplicity() puts in its dialogs.
            if((st1.equals("")) || (st1.equals("None"))){
                st1="Start";
            }

            if((st2.equals("")) || (st2.equals("None"))){
                st2="End";
            }

            startValor = g.getFontMetrics().stringWidth(st1);
            endValor = g.getFontMetrics().stringWidth(st2);
        }       
        // The measuring above does not affect what is drawn; all drawing happens in
        // paintAssociantion.
        paintAssociantion(g);

    }

    public void paintAssociantion(java.awt.Graphics g){
        // All text is drawn in the project font, which may differ from the font the dialog widths
        // were measured with.
        g.setFont(diagrama.project.myFont);
        int startX = (int) start.getX();
        int startY = (int) start.getY(); 
        int endX = (int) end.getX();
        int endY = (int) end.getY(); 
        // declive and ordenada hold the slope and intercept (y = declive*x + ordenada) used by the
        // dashed styles; aux1x..aux2y are the dashed segment's ends in CONTAINSCLASS.
        double aux1x,aux2x,aux1y,aux2y,declive,ordenada;

        // Each case draws the line and its end marks for one type; a type matching no case draws
        // nothing here, but the labels after the switch are still drawn.
        switch(element.getTypeConnection()){
            case ASSOCIATION:
                {
                    g.setColor(cor);

                    int startXaux,startYaux,endXaux,endYaux;

                    startXaux = (int)start.getX();
                    startYaux = (int)start.getY(); 
                    endXaux = (int)end.getX();
                    endYaux = (int)end.getY();

                    // With navigability at the start, draws an open arrowhead whose tip is the
                    // start point and moves the line's start 5 px outward to the arrow's base. The
                    // side is found by exact coordinate match against indexStart's box; a start
                    // point lying on none of the four edges gets no arrowhead and no shift.
                    if(nevStart){
                        // Example: actual.x 100 and getComprimento() 80 put this edge at x 180; a
                        // start at (180,40) gets wings from (185,35), (185,40) and (185,45) to the
                        // tip, and the shaft begins at (185,40).
                        if(startX == ((View)indexStart).actual.getX() + indexStart.getComprimento()){
                            g.drawLine((int) start.getX() + 5, (int) start.getY(), (int) start.getX(), (int) start.getY());
                            g.drawLine((int) start.getX() + 5, (int) start.getY() + 5, (int) start.getX(), (int) start.getY());
                            g.drawLine((int) start.getX() + 5, (int) start.getY() - 5, (int) start.getX(), (int) start.getY());
                            startXaux = startXaux + 5;
                        }
                        else if(startX == ((View)indexStart).actual.getX()){
                            g.drawLine((int) start.getX() - 5, (int) start.getY() + 5, (int) start.getX(), (int) start.getY());
                            g.drawLine((int) start.getX() - 5, (int) start.getY(), (int) start.getX(), (int) start.getY());
                            g.drawLine((int) start.getX() - 5, (int) start.getY() - 5, (int) start.getX(), (int) start.getY());
                            startXaux = startXaux - 5;
                        }
                        else if(startY == ((View)indexStart).actual.getY()){
                            g.drawLine((int) start.getX() + 5, (int) start.getY() - 5, (int) start.getX(), (int) start.getY());
                            g.drawLine((int) start.getX(), (int) start.getY() - 5, (int) start.getX(), (int) start.getY());
                            g.drawLine((int) start.getX() - 5, (int) start.getY() - 5, (int) start.getX(), (int) start.getY());
                            startYaux = startYaux - 5;
                        }
                        else if(startY == ((View)indexStart).actual.getY() + indexStart.getAltura()){
                            g.drawLine((int) start.getX() + 5, (int) start.getY() + 5, (int) start.getX(), (int) start.getY());
                            g.drawLine((int) start.getX(), (int) start.getY() + 5, (int) start.getX(), (int) start.getY());
                            g.drawLine((int) start.getX() - 5, (int) start.getY() + 5, (int) start.getX(), (int) start.getY());
                            startYaux = startYaux + 5;
                        }
                    }

                    // Same arrowhead logic for the end point against indexEnd's box.
                    if(nevEnd){
                        if(endX == ((View)indexEnd).actual.getX() + indexEnd.getComprimento()){
                            g.drawLine((int) end.getX() + 5, (int) end.getY(), (int) end.getX(), (int) end.getY());
                            g.drawLine((int) end.getX() + 5, (int) end.getY() + 5, (int) end.getX(), (int) end.getY());
                            g.drawLine((int) end.getX() + 5, (int) end.getY() - 5, (int) end.getX(), (int) end.getY());
                            endXaux = endXaux + 5;
                        }
                        else if(endX == ((View)indexEnd).actual.getX()){
                            g.drawLine((int) end.getX() - 5, (int) end.getY() + 5, (int) end.getX(), (int) end.getY());
                            g.drawLine((int) end.getX() - 5, (int) end.getY(), (int) end.getX(), (int) end.getY());
                            g.drawLine((int) end.getX() - 5, (int) end.getY() - 5, (int) end.getX(), (int) end.getY());
                            endXaux = endXaux - 5;
                        }
                        else if(endY == ((View)indexEnd).actual.getY()){
                            g.drawLine((int) end.getX() + 5, (int) end.getY() - 5, (int) end.getX(), (int) end.getY());
                            g.drawLine((int) end.getX(), (int) end.getY() - 5, (int) end.getX(), (int) end.getY());
                            g.drawLine((int) end.getX() - 5, (int) end.getY() - 5, (int) end.getX(), (int) end.getY());
                            endYaux = endYaux - 5;
                        }
                        else if(endY == ((View)indexEnd).actual.getY() + indexEnd.getAltura()){
                            g.drawLine((int) end.getX() + 5, (int) end.getY() + 5, (int) end.getX(), (int) end.getY());
                            g.drawLine((int) end.getX(), (int) end.getY() + 5, (int) end.getX(), (int) end.getY());
                            g.drawLine((int) end.getX() - 5, (int) end.getY() + 5, (int) end.getX(), (int) end.getY());
                            endYaux = endYaux + 5;
                        }
                    }
                    // The shaft joins the possibly shifted ends, so it meets the arrow bases
                    // rather than overlapping the arrow lines.
                    g.drawLine(startXaux,startYaux,endXaux,endYaux);
                    break;
                }
            case INTERFACE:
                {
                    g.setColor(cor);
                    // The line stops at end-(5,5), the centre of the 10x10 circle whose bounding
                    // box starts at end-(10,10).
                    g.drawLine((int) start.getX(),(int) start.getY(),(int) end.getX() - 5,(int) end.getY() - 5);
                    g.drawOval((int) end.getX() - 10,(int) end.getY() - 10,10,10);
                    // Filling the inside white after drawing the line erases the part of the line
                    // that falls within the circle, leaving a hollow circle; the colour is then
                    // restored for the labels.
                    g.setColor(Color.white);
                    g.fillOval((int) end.getX() - 9,(int) end.getY() - 9,8,8);
                    g.setColor(cor);
                    break;
                }
            case DEPENDENCE:
                {
                    g.setColor(cor);
                    // Solid shaft ending 5 px short of end on the side of indexEnd's box that end
                    // touches, with a three-line open arrowhead at end. If end lies on no edge,
                    // nothing is drawn for this type.
                    if(endX == ((View)indexEnd).actual.getX() + indexEnd.getComprimento()){
                        g.drawLine((int) start.getX(),(int) start.getY(),(int) end.getX() + 5,(int) end.getY()); 
                        g.drawLine((int) end.getX() + 5,(int) end.getY(),(int) end.getX(),(int) end.getY());
                        g.drawLine((int) end.getX() + 5,(int) end.getY() + 5,(int) end.getX(),(int) end.getY());
                        g.drawLine((int) end.getX() + 5,(int) end.getY() - 5,(int) end.getX(),(int) end.getY());
                    }
                    else if(endX == ((View)indexEnd).actual.getX()){
                        g.drawLine((int) start.getX(),(int) start.getY(),(int) end.getX() - 5,(int) end.getY()); 
                        g.drawLine((int) end.getX() - 5,(int) end.getY(),(int) end.getX(),(int) end.getY());
                        g.drawLine((int) end.getX() - 5,(int) end.getY() - 5,(int) end.getX(),(int) end.getY());
                        g.drawLine((int) end.getX() - 5,(int) end.getY() + 5,(int) end.getX(),(int) end.getY());
                    }
                    else if(endY == ((View)indexEnd).actual.getY()){
                        g.drawLine((int) start.getX(),(int) start.getY(),(int) end.getX(),(int) end.getY() - 5); 
                        g.drawLine((int) end.getX(),(int) end.getY() - 5,(int) end.getX(),(int) end.getY());
                        g.drawLine((int) end.getX() - 5,(int) end.getY() - 5,(int) end.getX(),(int) end.getY());
                        g.drawLine((int) end.getX() + 5,(int) end.getY() - 5,(int) end.getX(),(int) end.getY());
                    }
                    else if(endY == ((View)indexEnd).actual.getY() + indexEnd.getAltura()){
                        g.drawLine((int) start.getX(),(int) start.getY(),(int) end.getX(),(int) end.getY() + 5); 
                        g.drawLine((int) end.getX(),(int) end.getY() + 5,(int) end.getX(),(int) end.getY());
                        g.drawLine((int) end.getX() - 5,(int) end.getY() + 5,(int) end.getX(),(int) end.getY());
                        g.drawLine((int) end.getX() + 5,(int) end.getY() + 5,(int) end.getX(),(int) end.getY());
                    }
                    break;
                }
            case CONTAINS:
                {
                    // Slope and intercept of the whole line. A vertical line gives an infinite
                    // slope, which is why the branches below reach the y-stepping code with a
                    // special case for equal x.
                    declive=(end.getY()-start.getY())/(end.getX()-start.getX());
                    ordenada=end.getY()-(end.getX()*declive);
                    boolean b=true;
                    // Shallow lines (slope between -0.9 and 0.9) are dashed by stepping x, steeper
                    // ones by stepping y, so dashes keep a usable length in both cases.
                    if((start.getX() < end.getX()) && (declive <= 0.9) && (declive >= -0.9)){
                        // The arrow wings lie 30 degrees either side of the line: tan and atan
                        // move each wing angle to a slope and back, giving angle+30 and angle-30
                        // while those stay within -90 to 90 degrees.
                        double angle = Math.atan(declive); // Angle of line with X axis
                        double dec = Math.toRadians(30);
                        double arrowAngle = Math.tan(angle + dec); 
                        double arrowAngle2 = Math.tan(angle - dec); 
                        double ordenadaSeta = end.getY()-(end.getX()*arrowAngle);
                        double ordenadaSeta2 = end.getY()-(end.getX()*arrowAngle2);

                        double x,y,x1,y1;

                        // Each wing is 10 px long; for a horizontal line, x = 8.66 and y = 5, so
                        // an end at (100,50) gets wings to (91,45) and (91,55) after truncation.
                        x = Math.cos(Math.atan(arrowAngle)) * 10;
                        y = Math.sin(Math.atan(arrowAngle)) * 10;

                        x1 = Math.cos(Math.atan(arrowAngle2)) * 10;
                        y1 = Math.sin(Math.atan(arrowAngle2)) * 10;

                        // Dashes of 8 px alternate with 8-px gaps: b toggles every step, so only
                        // every second 8-px slice of the line is drawn.
                        for(int i = (int) start.getX();i<(int) end.getX(); i=i+8){  
                            if(b){
                            g.setColor(cor);
                            // Skips a final dash that would run past end.x, so the dash never
                            // pokes through the arrowhead.
                            if((int) end.getX() >= i+8)
                            g.drawLine(i,(int)( declive*i+ordenada),i+8,(int)(declive*(i+8)+ordenada));
                            b=false;
                            }
                            else b=true;   
                        }   
                        //Arrow
                        g.drawLine((int) end.getX(),(int) end.getY(),(int) (end.getX() - x),(int) (end.getY() - y));
                        // For a left-to-right line the wings point back toward start, hence the
                        // subtraction from end.
                        g.drawLine((int) end.getX(),(int) end.getY(),(int) (end.getX() - x1),(int) (end.getY() - y1));
                    }   
                    else if((start.getX() > end.getX()) && (declive <= 0.9) && (declive >= -0.9)){
                        double angle = Math.atan(declive); // Angle of line with X axis
                        double dec = Math.toRadians(30);
                        double arrowAngle = Math.tan(angle + dec);
                        double arrowAngle2 = Math.tan(angle - dec); 

                        double ordenadaSeta = end.getY()-(end.getX()*arrowAngle);
                        double ordenadaSeta2 = end.getY()-(end.getX()*arrowAngle2);

                        double x,y,x1,y1;

                        x = Math.cos(Math.atan(arrowAngle)) * 10;
                        y = Math.sin(Math.atan(arrowAngle)) * 10;

                        x1 = Math.cos(Math.atan(arrowAngle2)) * 10;
                        y1 = Math.sin(Math.atan(arrowAngle2)) * 10;

                        for(int i = (int) end.getX();i<(int) start.getX(); i=i+8){  
                            if(b){
                            g.setColor(cor);
                            g.drawLine(i,(int)(declive*i+ordenada),i+8,(int)(declive*(i+8)+ordenada));
                            b=false;
                            }
                            else b=true;    
                        }   
                        //Arrow
                        g.drawLine((int) end.getX(),(int) end.getY(),(int) (end.getX() + x),(int) (end.getY() + y));
                        // Both wings are added for this direction.
                        g.drawLine((int) end.getX(),(int) end.getY(),(int) (end.getX() + x1),(int) (end.getY() + y1));                  
                    }   

                    else if(start.getY() < end.getY()){
                        // Steep or vertical lines going downward are dashed by stepping y and
                        // solving x = (y - ordenada)/declive; when start and end share x the
                        // formula is replaced by start.x because declive is infinite there.
                        double angle = Math.atan(declive); 
                        double dec = Math.toRadians(30);
                        double arrowAngle = Math.tan(angle + dec); 
                        double arrowAngle2 = Math.tan(angle - dec); 
                        double ordenadaSeta = end.getY()-(end.getX()*arrowAngle);
                        double ordenadaSeta2 = end.getY()-(end.getX()*arrowAngle2);
                        double x,y,x1,y1;
                        x = Math.cos(Math.atan(arrowAngle)) * 10;
                        y = Math.sin(Math.atan(arrowAngle)) * 10;
                        x1 = Math.cos(Math.atan(arrowAngle2)) * 10;
                        y1 = Math.sin(Math.atan(arrowAngle2)) * 10;
                        for(int i = (int) start.getY();i<(int) end.getY(); i=i+8){  
                            if(b){
                            g.setColor(cor);
                            // Same overshoot guard as the x-stepping case, here against end.y.
                            if((int) end.getY() >= i+8)
                            g.drawLine(start.getX() == end.getX() ? (int) start.getX() : (int)((i-ordenada)/declive),i,start.getX() == end.getX() ? (int) start.getX() : (int)((i+8-ordenada)/declive),i+8);
                            b=false;
                            }
                            else b=true;  
                        }   
                        //Arrow  
                        if((Math.toDegrees(Math.atan(arrowAngle))) < -12 && (Math.toDegrees(Math.atan(arrowAngle))) > -30){
                            // When angle-30 and angle+30 both stay within -90 to 90 degrees (first
                            // test: angle+30 between -30 and -12 degrees, a steep negative slope),
                            // both wings are added to end. Example: angle -50 degrees gives wings
                            // at -20 and -80 degrees, both pointing back up toward start.
                            g.drawLine((int) end.getX(),(int) end.getY(),(int) (end.getX() + x),(int) (end.getY() + y));
                            g.drawLine((int) end.getX(),(int) end.getY(),(int) (end.getX() + x1),(int) (end.getY() + y1)); 
                        }
                        else
                            if((Math.toDegrees(Math.atan(arrowAngle2))) > 12 && (Math.toDegrees(Math.atan(arrowAngle2))) < 30){
                                // Steep positive slopes with angle-30 between 12 and 30 degrees
                                // need both wings subtracted from end to point back toward start.
                                g.drawLine((int) end.getX(),(int) end.getY(),(int) (end.getX() - x),(int) (end.getY() - y));
                                g.drawLine((int) end.getX(),(int) end.getY(),(int) (end.getX() - x1),(int) (end.getY() - y1)); 
                            }
                            else{
                                // Otherwise one wing angle has crossed 90 degrees and atan folded
                                // it by 180, so the two wings take opposite signs. Example: angle
                                // 80 degrees gives angle+30 = 110, folded to -70; the wings become
                                // end+(3,-9) and end-(6,7), both pointing up toward start.
                                g.drawLine((int) end.getX(),(int) end.getY(),(int) (end.getX() + x),(int) (end.getY() + y));
                                g.drawLine((int) end.getX(),(int) end.getY(),(int) (end.getX() - x1),(int) (end.getY() - y1)); 
                            }                  
                    }   
                    else if(start.getY() > end.getY()){
                        // Upward steep lines mirror the downward case: the slices run from end.y
                        // to start.y and every wing sign is flipped, since start now lies above
                        // end.
                        double angle = Math.atan(declive); // Angle of line with X axis
                        double dec = Math.toRadians(30);
                        double arrowAngle = Math.tan(angle + dec); 
                        double arrowAngle2 = Math.tan(angle - dec); 
                        double ordenadaSeta = end.getY()-(end.getX()*arrowAngle);
                        double ordenadaSeta2 = end.getY()-(end.getX()*arrowAngle2);
                        double x,y,x1,y1;
                        x = Math.cos(Math.atan(arrowAngle)) * 10;
                        y = Math.sin(Math.atan(arrowAngle)) * 10;
                        x1 = Math.cos(Math.atan(arrowAngle2)) * 10;
                        y1 = Math.sin(Math.atan(arrowAngle2)) * 10;
                        for(int i = (int) end.getY();i<(int) start.getY(); i=i+8){  
                            if(b){
                            g.setColor(cor);
                            g.drawLine(start.getX() == end.getX() ? (int) start.getX() : (int)((i-ordenada)/declive),i,start.getX() == end.getX() ? (int) start.getX() : (int)((i+8-ordenada)/declive),i+8);
                            b=false;
                            }
                            else b=true;    
                        }
                        //Arrow
                        if((Math.toDegrees(Math.atan(arrowAngle))) < -12 && (Math.toDegrees(Math.atan(arrowAngle))) > -30){
                            // Both wings subtracted, mirroring the downward case's first test.
                            g.drawLine((int) end.getX(),(int) end.getY(),(int) (end.getX() - x),(int) (end.getY() - y));
                            g.drawLine((int) end.getX(),(int) end.getY(),(int) (end.getX() - x1),(int) (end.getY() - y1)); 
                        }  
                        else
                            if((Math.toDegrees(Math.atan(arrowAngle2))) > 12 && (Math.toDegrees(Math.atan(arrowAngle2))) < 30){
                                // Both wings added, mirroring the downward case's second test.
                                g.drawLine((int) end.getX(),(int) end.getY(),(int) (end.getX() + x),(int) (end.getY() + y));
                                g.drawLine((int) end.getX(),(int) end.getY(),(int) (end.getX() + x1),(int) (end.getY() + y1)); 
                            }
                            else{
                                // One wing folded by atan, so the signs differ, mirrored from the
                                // downward case.
                                g.drawLine((int) end.getX(),(int) end.getY(),(int) (end.getX() - x),(int) (end.getY() - y));
                                g.drawLine((int) end.getX(),(int) end.getY(),(int) (end.getX() + x1),(int) (end.getY() + y1)); 
                            }
                    }
                    break;
                }
            case AGGREGATION:
                {
                    // Hollow diamond at start, 10 px long and 10 px wide, pointing out of the side
                    // of indexStart's box that start touches, then the shaft from the diamond's
                    // far tip to end.
                    g.setColor(cor);

                    if(startX == ((View)indexStart).actual.getX() + indexStart.getComprimento()){
                        g.drawLine((int) start.getX(),(int) start.getY(),(int) start.getX() + 5,(int) start.getY() - 5); 
                        g.drawLine((int) start.getX() + 5,(int) start.getY() - 5,(int) start.getX() + 10,(int) start.getY()); 
                        g.drawLine((int) start.getX() + 10,(int) start.getY(),(int) start.getX() + 5,(int) start.getY() + 5);
                        g.drawLine((int) start.getX() + 5,(int) start.getY() + 5,(int) start.getX(),(int) start.getY());
                        // The shaft starts at start+10, the far tip of the diamond, so it does not
                        // cross the diamond.
                        g.drawLine((int) start.getX() + 10,(int) start.getY(),(int) end.getX(),(int) end.getY());
                    }
                    else if(startX == ((View)indexStart).actual.getX()){
                        g.drawLine((int) start.getX(),(int) start.getY(),(int) start.getX() - 5,(int) start.getY() - 5); 
                        g.drawLine((int) start.getX() - 5,(int) start.getY() - 5,(int) start.getX() - 10,(int) start.getY()); 
                        g.drawLine((int) start.getX() - 10,(int) start.getY(),(int) start.getX() - 5,(int) start.getY() + 5);
                        g.drawLine((int) start.getX() - 5,(int) start.getY() + 5,(int) start.getX(),(int) start.getY());
                        g.drawLine((int) start.getX() - 10,(int) start.getY(),(int) end.getX(),(int) end.getY());
                    }
                    else if(startY == ((View)indexStart).actual.getY()){
                        g.drawLine((int) start.getX(),(int) start.getY(),(int) start.getX() - 5,(int) start.getY() - 5); 
                        g.drawLine((int) start.getX() - 5,(int) start.getY() - 5,(int) start.getX(),(int) start.getY() - 10); 
                        g.drawLine((int) start.getX(),(int) start.getY() - 10,(int) start.getX() + 5,(int) start.getY() - 5);
                        g.drawLine((int) start.getX() + 5,(int) start.getY() - 5,(int) start.getX(),(int) start.getY());
                        g.drawLine((int) start.getX(),(int) start.getY() - 10,(int) end.getX(),(int) end.getY());
                    }
                    else if(startY == ((View)indexStart).actual.getY() + indexStart.getAltura()){
                        g.drawLine((int) start.getX(),(int) start.getY(),(int) start.getX() + 5,(int) start.getY() + 5); 
                        g.drawLine((int) start.getX() + 5,(int) start.getY() + 5,(int) start.getX(),(int) start.getY() + 10); 
                        g.drawLine((int) start.getX(),(int) start.getY() + 10,(int) start.getX() - 5,(int) start.getY() + 5);
                        g.drawLine((int) start.getX() - 5,(int) start.getY() + 5,(int) start.getX(),(int) start.getY());
                        g.drawLine((int) start.getX(),(int) start.getY() + 10,(int) end.getX(),(int) end.getY());
                    }
                    break;
                }
            case GENERALIZATION:
                {
                    // Hollow triangle at end: its base lies 10 px out from end and 10 px wide, the
                    // shaft runs from start to the base's middle, and the tip touches end.
                    g.setColor(cor);
                    if(endX == ((View)indexEnd).actual.getX() + indexEnd.getComprimento()){
                        g.drawLine((int) start.getX(),(int) start.getY(),(int) end.getX() + 10,(int) end.getY()); 
                        g.drawLine((int) end.getX() + 10,(int) end.getY() - 5,(int) end.getX() + 10,(int) end.getY() + 5);
                        g.drawLine((int) end.getX() + 10,(int) end.getY() - 5,(int) end.getX(),(int) end.getY()); 
                        g.drawLine((int) end.getX() + 10,(int) end.getY() + 5,(int) end.getX(),(int) end.getY()); 
                    }
                    else if(endX == ((View)indexEnd).actual.getX()){
                        g.drawLine((int) start.getX(),(int) start.getY(),(int) end.getX() - 10,(int) end.getY()); 
                        g.drawLine((int) end.getX() - 10,(int) end.getY() - 5,(int) end.getX() - 10,(int) end.getY() + 5);
                        g.drawLine((int) end.getX() - 10,(int) end.getY() - 5,(int) end.getX(),(int) end.getY()); 
                        g.drawLine((int) end.getX() - 10,(int) end.getY() + 5,(int) end.getX(),(int) end.getY()); 
                    }
                    else if(endY == ((View)indexEnd).actual.getY() + indexEnd.getAltura()){
                        g.drawLine((int) start.getX(),(int) start.getY(),(int) end.getX(),(int) end.getY() + 10); 
                        g.drawLine((int) end.getX() - 5,(int) end.getY() + 10,(int) end.getX() + 5,(int) end.getY() + 10);
                        g.drawLine((int) end.getX() - 5,(int) end.getY() + 10,(int) end.getX(),(int) end.getY()); 
                        g.drawLine((int) end.getX() + 5,(int) end.getY() + 10,(int) end.getX(),(int) end.getY()); 
                    }
                    else if(endY == ((View)indexEnd).actual.getY()){
                        g.drawLine((int) start.getX(),(int) start.getY(),(int) end.getX(),(int) end.getY() - 10); 
                        g.drawLine((int) end.getX() - 5,(int) end.getY() - 10,(int) end.getX() + 5,(int) end.getY() - 10);
                        g.drawLine((int) end.getX() - 5,(int) end.getY() - 10,(int) end.getX(),(int) end.getY()); 
                        g.drawLine((int) end.getX() + 5,(int) end.getY() - 10,(int) end.getX(),(int) end.getY()); 
                    }
                    break;
                }
            case REALIZE:
                {
                    // Same triangle as GENERALIZATION but filled; each side ends with break, so
                    // only the first matching side of indexEnd's box is drawn.
                    g.setColor(cor);
                    if(endX == ((View)indexEnd).actual.getX()){
                        g.drawLine((int) start.getX(),(int) start.getY(),(int) end.getX() - 10,(int) end.getY()); 
                        g.drawLine((int) end.getX() - 10,(int) end.getY() - 5,(int) end.getX() - 10,(int) end.getY() + 5);
                        g.drawLine((int) end.getX() - 10,(int) end.getY() - 5,(int) end.getX(),(int) end.getY()); 
                        g.drawLine((int) end.getX() - 10,(int) end.getY() + 5,(int) end.getX(),(int) end.getY());  

                        // Fills the triangle column by column: i = 0 draws from y-5 to y+5 at
                        // end.x-10, and i = 9 draws from y-1 to y+1 at end.x-1; the integer i/2
                        // narrows the column by one pixel every two steps.
                        for(int i=0 ; i<10 ; i++)
                            g.drawLine((int) end.getX() - 10 + i,(int) end.getY() - 5 + (i/2),(int) end.getX() - 10 + i,(int) end.getY() + 5 - (i/2)); 

                        // Leaving the case here keeps the remaining side tests from drawing a
                        // second triangle.
                        break;
                    }
                    if(endX == ((View)indexEnd).actual.getX() + indexEnd.getComprimento()){
                        g.drawLine((int) start.getX(),(int) start.getY(),(int) end.getX() + 10,(int) end.getY()); 
                        g.drawLine((int) end.getX() + 10,(int) end.getY() - 5,(int) end.getX() + 10,(int) end.getY() + 5);
                        g.drawLine((int) end.getX() + 10,(int) end.getY() - 5,(int) end.getX(),(int) end.getY()); 
                        g.drawLine((int) end.getX() + 10,(int) end.getY() + 5,(int) end.getX(),(int) end.getY());  

                        for(int i=0 ; i<10 ; i++)
                            g.drawLine((int) end.getX() + 10 - i,(int) end.getY() - 5 + (i/2),(int) end.getX() + 10 - i,(int) end.getY() + 5 - (i/2)); 

                        break;
                    }
                    if(endY == ((View)indexEnd).actual.getY() + indexEnd.getAltura()){
                        g.drawLine((int) start.getX(),(int) start.getY(),(int) end.getX(),(int) end.getY() + 10); 
                        g.drawLine((int) end.getX() - 5,(int) end.getY() + 10,(int) end.getX() + 5,(int) end.getY() + 10);
                        g.drawLine((int) end.getX() - 5,(int) end.getY() + 10,(int) end.getX(),(int) end.getY()); 
                        g.drawLine((int) end.getX() + 5,(int) end.getY() + 10,(int) end.getX(),(int) end.getY());  

                        for(int i=0 ; i<10 ; i++)
                            g.drawLine((int) end.getX() - 5 + (i/2),(int) end.getY() + 10 - i,(int) end.getX() + 5 - (i/2),(int) end.getY() + 10 - i); 

                        break;
                    }
                    if(endY == ((View)indexEnd).actual.getY()){
                        g.drawLine((int) start.getX(),(int) start.getY(),(int) end.getX(),(int) end.getY() - 10); 
                        g.drawLine((int) end.getX() - 5,(int) end.getY() - 10,(int) end.getX() + 5,(int) end.getY() - 10);
                        g.drawLine((int) end.getX() - 5,(int) end.getY() - 10,(int) end.getX(),(int) end.getY()); 
                        g.drawLine((int) end.getX() + 5,(int) end.getY() - 10,(int) end.getX(),(int) end.getY());  

                        for(int i=0 ; i<10 ; i++)
                            g.drawLine((int) end.getX() - 5 + (i/2),(int) end.getY() - 10 + i,(int) end.getX() + 5 - (i/2),(int) end.getY() - 10 + i); 
                    }
                    break;
                }
            case COMPOSITION:
                {
                    // Filled diamond at start and an open arrowhead at end; xAux,yAux take the
                    // diamond's far tip and xAux2,yAux2 the arrow's base so the shaft connects the
                    // two marks.
                    int xAux=0,yAux=0,xAux2=0,yAux2=0;
                    g.setColor(cor);

                    if(startX == ((View)indexStart).actual.getX() + indexStart.getComprimento()){
                        g.drawLine((int) start.getX(),(int) start.getY(),(int) start.getX() + 5,(int) start.getY() - 5); 
                        g.drawLine((int) start.getX() + 5,(int) start.getY() - 5,(int) start.getX() + 10,(int) start.getY()); 
                        g.drawLine((int) start.getX() + 10,(int) start.getY(),(int) start.getX() + 5,(int) start.getY() + 5);
                        g.drawLine((int) start.getX() + 5,(int) start.getY() + 5,(int) start.getX(),(int) start.getY());

                        // Fills the diamond with horizontal lines above and below the axis: i = 0
                        // spans start.x to start.x+10 on the axis, and i = 4 spans start.x+4 to
                        // start.x+6 four pixels away.
                        for(int i=0; i<5; i++){
                            g.drawLine((int) start.getX() + i,(int) start.getY() - i,(int) start.getX() + 10 - (i),(int) start.getY() - i); 
                            g.drawLine((int) start.getX() + i,(int) start.getY() + i,(int) start.getX() + 10 - (i),(int) start.getY() + i); 
                        }
                        xAux = ((int) start.getX() + 10);
                        yAux = ((int) start.getY());
                    }
                    else if(startX == ((View)indexStart).actual.getX()){
                        g.drawLine((int) start.getX(),(int) start.getY(),(int) start.getX() - 5,(int) start.getY() - 5); 
                        g.drawLine((int) start.getX() - 5,(int) start.getY() - 5,(int) start.getX() - 10,(int) start.getY()); 
                        g.drawLine((int) start.getX() - 10,(int) start.getY(),(int) start.getX() - 5,(int) start.getY() + 5);
                        g.drawLine((int) start.getX() - 5,(int) start.getY() + 5,(int) start.getX(),(int) start.getY());

                        for(int i=0; i<5; i++){
                            g.drawLine((int) start.getX() - i,(int) start.getY() - i,(int) start.getX() - 10 + (i),(int) start.getY() - i); 
                            g.drawLine((int) start.getX() - i,(int) start.getY() + i,(int) start.getX() - 10 + (i),(int) start.getY() + i); 
                        }
                        xAux = ((int) start.getX() - 10);
                        yAux = ((int) start.getY());
                    }
                    else if(startY == ((View)indexStart).actual.getY()){
                        g.drawLine((int) start.getX(),(int) start.getY(),(int) start.getX() - 5,(int) start.getY() - 5); 
                        g.drawLine((int) start.getX() - 5,(int) start.getY() - 5,(int) start.getX(),(int) start.getY() - 10); 
                        g.drawLine((int) start.getX(),(int) start.getY() - 10,(int) start.getX() + 5,(int) start.getY() - 5);
                        g.drawLine((int) start.getX() + 5,(int) start.getY() - 5,(int) start.getX(),(int) start.getY());

                        for(int i=0 ; i<5 ; i++){
                            g.drawLine((int) start.getX() - i,(int) start.getY() - i,(int) start.getX() - i,(int) start.getY() - 10 + i); 
                            g.drawLine((int) start.getX() + i,(int) start.getY() - i,(int) start.getX() + i,(int) start.getY() - 10 + i); 
                        }
                        xAux = ((int) start.getX());
                        yAux = ((int) start.getY() - 10);
                    }
                    else if(startY == ((View)indexStart).actual.getY() + indexStart.getAltura()){
                        g.drawLine((int) start.getX(),(int) start.getY(),(int) start.getX() + 5,(int) start.getY() + 5); 
                        g.drawLine((int) start.getX() + 5,(int) start.getY() + 5,(int) start.getX(),(int) start.getY() + 10); 
                        g.drawLine((int) start.getX(),(int) start.getY() + 10,(int) start.getX() - 5,(int) start.getY() + 5);
                        g.drawLine((int) start.getX() - 5,(int) start.getY() + 5,(int) start.getX(),(int) start.getY());

                        for(int i=0 ; i<5 ; i++){
                            g.drawLine((int) start.getX() + i,(int) start.getY() + i,(int) start.getX() + i,(int) start.getY() + 10 - i); 
                            g.drawLine((int) start.getX() - i,(int) start.getY() + i,(int) start.getX() - i,(int) start.getY() + 10 - i); 
                        }
                        xAux = ((int) start.getX());
                        yAux = ((int) start.getY() + 10);
                    }

                    // The end side is chosen independently of the start side, so any combination
                    // of edges gets its own diamond and arrow.
                    if(endX == ((View)indexEnd).actual.getX() + indexEnd.getComprimento()){
                        g.drawLine((int) end.getX() + 5,(int) end.getY(),(int) end.getX(),(int) end.getY()); 
                        g.drawLine((int) end.getX() + 5,(int) end.getY() - 5,(int) end.getX(),(int) end.getY());
                        g.drawLine((int) end.getX() + 5,(int) end.getY() + 5,(int) end.getX(),(int) end.getY());
                        xAux2 = ((int) end.getX() + 5);
                        yAux2 = ((int) end.getY());
                    }
                    else if(endX == ((View)indexEnd).actual.getX()){
                        g.drawLine((int) end.getX() - 5,(int) end.getY(),(int) end.getX(),(int) end.getY()); 
                        g.drawLine((int) end.getX() - 5,(int) end.getY() - 5,(int) end.getX(),(int) end.getY()); 
                        g.drawLine((int) end.getX() - 5,(int) end.getY() + 5,(int) end.getX(),(int) end.getY()); 
                        xAux2 = ((int) end.getX() - 5);
                        yAux2 = ((int) end.getY());
                    }
                    else if(endY == ((View)indexEnd).actual.getY()){
                        g.drawLine((int) end.getX(),(int) end.getY() - 5,(int) end.getX(),(int) end.getY()); 
                        g.drawLine((int) end.getX() + 5,(int) end.getY() - 5,(int) end.getX(),(int) end.getY());
                        g.drawLine((int) end.getX() - 5,(int) end.getY() - 5,(int) end.getX(),(int) end.getY());
                        xAux2 = ((int) end.getX());
                        yAux2 = ((int) end.getY()-5);
                    }
                    else if(endY == ((View)indexEnd).actual.getY() + indexEnd.getAltura()){
                        g.drawLine((int) end.getX(),(int) end.getY() + 5,(int) end.getX(),(int) end.getY()); 
                        g.drawLine((int) end.getX() - 5,(int) end.getY() + 5,(int) end.getX(),(int) end.getY());
                        g.drawLine((int) end.getX() + 5,(int) end.getY() + 5,(int) end.getX(),(int) end.getY());
                        xAux2 = ((int) end.getX());
                        yAux2 = ((int) end.getY()+5);
                    }
                    // Without a matching edge at one end, that end's shaft point keeps its initial
                    // value of 0.
                    g.drawLine(xAux,yAux,xAux2,yAux2);
                    break;
                }
            case CONTAINSCLASS:
                {
                    // Dashed line with an open arrowhead at end; the dashed part runs from start
                    // to the arrow's base, aux2.
                    boolean b = true;
                    g.setColor(cor);
                    aux1x = start.getX();
                    aux1y = start.getY();
                    aux2x = end.getX();
                    aux2y = end.getY();

                    // Moves aux2 outward by 5 px on the side end touches, so the dashes stop at
                    // the arrow's base.
                    if(endX == ((View)indexEnd).actual.getX() + indexEnd.getComprimento()){
                        g.drawLine((int) end.getX() + 5,(int) end.getY(),(int) end.getX(),(int) end.getY()); 
                        g.drawLine((int) end.getX() + 5,(int) end.getY() + 5,(int) end.getX(),(int) end.getY());
                        g.drawLine((int) end.getX() + 5,(int) end.getY() - 5,(int) end.getX(),(int) end.getY());
                        aux2x = aux2x +5;
                    }
                    else if(endX == ((View)indexEnd).actual.getX()){
                        g.drawLine((int) end.getX() - 5,(int) end.getY(),(int) end.getX(),(int) end.getY()); 
                        g.drawLine((int) end.getX() - 5,(int) end.getY() - 5,(int) end.getX(),(int) end.getY()); 
                        g.drawLine((int) end.getX() - 5,(int) end.getY() + 5,(int) end.getX(),(int) end.getY()); 
                        aux2x = aux2x -5;
                    }
                    else if(endY == ((View)indexEnd).actual.getY()){
                        g.drawLine((int) end.getX(),(int) end.getY() - 5,(int) end.getX(),(int) end.getY()); 
                        g.drawLine((int) end.getX() - 5,(int) end.getY() - 5,(int) end.getX(),(int) end.getY());
                        g.drawLine((int) end.getX() + 5,(int) end.getY() - 5,(int) end.getX(),(int) end.getY());
                        aux2y = aux2y -5;
                    }
                    else if(endY == ((View)indexEnd).actual.getY() + indexEnd.getAltura()){
                        g.drawLine((int) end.getX(),(int) end.getY() + 5,(int) end.getX(),(int) end.getY()); 
                        g.drawLine((int) end.getX() - 5,(int) end.getY() + 5,(int) end.getX(),(int) end.getY());
                        g.drawLine((int) end.getX() + 5,(int) end.getY() + 5,(int) end.getX(),(int) end.getY());
                        aux2y = aux2y +5;
                    }

                    // Slope and intercept are taken after aux2 is moved, so they describe the
                    // shortened segment the dashes follow.
                    declive = (aux2y - aux1y)/(aux2x - aux1x);
                    ordenada = aux2y - (aux2x*declive);

                    // Equal x is handled first because declive is infinite there; dashes then step
                    // along y at the shared x.
                    if(aux1x == aux2x){
                        if(aux1y < aux2y){
                            for(int i = (int) aux1y;i<(int) aux2y; i=i+8){ 
                                if(b){
                                g.setColor(cor);
                                g.drawLine((int) aux1x,i,(int) aux1x,i+8);
                                b=false;
                                }
                                else b=true;
                            } 
                        }else{
                            for(int i = (int) aux2y;i<(int) aux1y; i=i+8){  
                                if(b){
                                g.setColor(cor);
                                // In this branch aux1x equals aux2x, so each dash is still
                                // vertical.
                                g.drawLine((int) aux2x,i,(int) aux1x,i+8);
                                b=false;
                                }
                                else b=true;
                            } 
                        }
                    }else 

                        if((aux1x < aux2x) && (declive > -0.9) && (declive < 0.9)){
                            // Same 8-px dash and gap pattern as CONTAINS: shallow slopes step x,
                            // steep ones step y and solve for x.
                            for(int i = (int) aux1x;i<(int) aux2x; i=i+8){ 
                                if(b){
                                g.setColor(cor);
                                g.drawLine(i,(int)(declive*i+ordenada),i+8,(int)(declive*(i+8)+ordenada));
                                b=false;
                                }
                                else b=true;
                            } 
                        }   
                        else if((aux1x > aux2x) && (declive > -0.9) && (declive < 0.9)){
                            for(int i = (int) aux2x;i<(int) aux1x; i=i+8){  
                                if(b){
                                g.setColor(cor);
                                g.drawLine(i,(int)(declive*i+ordenada),i+8,(int)(declive*(i+8)+ordenada));
                                b=false;
                                }
                                else b=true;
                            } 
                        }   
                        else if(aux1y < aux2y){
                            for(int i = (int) aux1y;i<(int) aux2y; i=i+8){  
                                if(b){
                                g.setColor(cor);
                                g.drawLine((int)((i-ordenada)/declive),i,(int)((i+8-ordenada)/declive),i+8);
                                b=false;
                                }
                                else b=true;
                            } 
                        }   
                        else if(aux1y > aux2y){
                            for(int i = (int) aux2y;i<(int) aux1y; i=i+8){ 
                                if(b){
                                g.setColor(cor);
                                g.drawLine((int)((i-ordenada)/declive),i,(int)((i+8-ordenada)/declive),i+8);
                                b=false;
                                }
                                else b=true;
                            } 
                        }
                    break;
                }
            case LINKNOTE:
                {
                    // Dashed line straight from start to end with no end marks.
                    boolean b=true;
                    declive=(end.getY()-start.getY())/(end.getX()-start.getX());
                    ordenada=end.getY()-(end.getX()*declive);
                    // A vertical note link is dashed along y at end.x, avoiding the infinite
                    // slope.
                    if(end.getX() == start.getX()){
                        if(start.getY() < end.getY()){
                            for(int i = (int) start.getY();i<(int) end.getY(); i=i+8){  
                                if(b){
                                g.setColor(cor);
                                g.drawLine((int)end.getX(),i,(int)end.getX(),i+8);
                                b=false;
                                }
                                else b=true;   
                            } 
                        }else{
                            for(int i = (int) end.getY();i<(int) start.getY(); i=i+8){  
                                if(b){
                                g.setColor(cor);
                                g.drawLine((int) end.getX(),i,(int) end.getX(),i+8);
                                b=false;
                                }
                                else b=true;   
                            } 
                        }
                    }else 

                        if((start.getX() < end.getX()) && (declive > -0.9) && (declive < 0.9)){
                            // Shallow lines step x from the smaller x; steep lines below step y
                            // from the smaller y.
                            for(int i = (int) start.getX();i<(int) end.getX(); i=i+8){ 
                                if(b){
                                g.setColor(cor);
                                g.drawLine(i,(int)(declive*i+ordenada),i+8,(int)(declive*(i+8)+ordenada));
                                b=false;
                                }
                                else b=true;
                            } 
                        }   
                        else if((start.getX() > end.getX()) && (declive > -0.9) && (declive < 0.9)){
                            for(int i = (int) end.getX();i<(int) start.getX(); i=i+8){ 
                                if(b){
                                g.setColor(cor);
                                g.drawLine(i,(int)(declive*i+ordenada),i+8,(int)(declive*(i+8)+ordenada));
                                b=false;
                                }
                                else b=true;
                            } 
                        }   
                        else if(start.getY() < end.getY()){
                            for(int i = (int) start.getY();i<(int) end.getY(); i=i+8){  
                                if(b){
                                g.setColor(cor);
                                g.drawLine((int)((i-ordenada)/declive),i,(int)((i+8-ordenada)/declive),i+8);
                                b=false;
                                }
                                else b=true;
                            } 
                        }   
                        else if(start.getY() > end.getY()){
                            for(int i = (int) end.getY();i<(int) start.getY(); i=i+8){  
                                if(b){
                                g.setColor(cor);
                                g.drawLine((int)((i-ordenada)/declive),i,(int)((i+8-ordenada)/declive),i+8);
                                b=false;
                                }
                                else b=true;
                            } 
                        }

                    break;
                }
        }

        // Multiplicity and role texts go near each end, their side picked from the edge of
        // indexStart's box that start lies on and from where end is relative to start. Example:
        // start on the edge at actual.x+getComprimento() with end lower puts the start
        // multiplicity at (start.x+2, start.y-5) above the line and the start role at start.y+10
        // below it, while the end texts are right-aligned to end.x by subtracting their width. If
        // start lies on no edge, no end texts are drawn.
        if(startX == ((View)indexStart).actual.getX() + indexStart.getComprimento()){
            if(start.getY() < end.getY()){
                g.drawString(element.getMultiplicityStart(), (int) start.getX() + 2 , (int) start.getY() - 5 );
                g.drawString(element.getMultiplicityEnd(), (int) end.getX() - g.getFontMetrics().stringWidth(element.getMultiplicityEnd()) , (int) end.getY() + 15);

                g.drawString(roleStart, (int) start.getX() + 2 , (int) start.getY() + 10);
                g.drawString(roleEnd, (int) end.getX() - g.getFontMetrics().stringWidth(roleEnd) , (int) end.getY() - 3);         
            }
            else{
                g.drawString(element.getMultiplicityStart(), (int) start.getX() + 2 , (int) start.getY() + 15);
                g.drawString(element.getMultiplicityEnd(), (int) end.getX() - g.getFontMetrics().stringWidth(element.getMultiplicityEnd()) , (int) end.getY() - 3);

                g.drawString(roleStart, (int) start.getX() + 2 , (int) start.getY() - 3);
                g.drawString(roleEnd, (int) end.getX() - g.getFontMetrics().stringWidth(roleEnd) , (int) end.getY() + 15);         
            }     
        }
        else if(startX == ((View)indexStart).actual.getX()){
            if(start.getY() < end.getY()){
                g.drawString(element.getMultiplicityStart(), (int) start.getX() - g.getFontMetrics().stringWidth(element.getMultiplicityStart()) , (int) start.getY() - 5 );
                g.drawString(element.getMultiplicityEnd(), (int) end.getX() , (int) end.getY() + 15);  

                g.drawString(roleStart, (int) start.getX() - g.getFontMetrics().stringWidth(roleStart) , (int) start.getY() + 10 );
                g.drawString(roleEnd, (int) end.getX() , (int) end.getY() - 3);   
            }
            else{
                g.drawString(element.getMultiplicityStart(), (int) start.getX() - g.getFontMetrics().stringWidth(element.getMultiplicityStart()) , (int) start.getY() + 15 );
                g.drawString(element.getMultiplicityEnd(), (int) end.getX() , (int) end.getY() - 3);  

                g.drawString(roleStart, (int) start.getX() - g.getFontMetrics().stringWidth(roleStart) , (int) start.getY() - 5 );
                g.drawString(roleEnd, (int) end.getX() , (int) end.getY() + 15);           
            }
        }
        else if(startY == ((View)indexStart).actual.getY()){
            if(start.getX() < end.getX()){
                g.drawString(element.getMultiplicityStart(), (int) start.getX() - g.getFontMetrics().stringWidth(element.getMultiplicityStart()) , (int) start.getY() - 5 );
                g.drawString(element.getMultiplicityEnd(), (int) end.getX() + 2 , (int) end.getY() + 15);

                g.drawString(roleStart, (int) start.getX() + 5 , (int) start.getY() - 5 );
                g.drawString(roleEnd, (int) end.getX() - (g.getFontMetrics().stringWidth(roleEnd) + 5) , (int) end.getY() + 15); 
            }   
            else{
                g.drawString(element.getMultiplicityStart(), (int) start.getX() + 2 , (int) start.getY() - 5 );
                g.drawString(element.getMultiplicityEnd(), (int) end.getX() - g.getFontMetrics().stringWidth(element.getMultiplicityEnd()) , (int) end.getY() + 15);

                g.drawString(roleStart, (int) start.getX() - (g.getFontMetrics().stringWidth(roleStart) + 5) , (int) start.getY() - 5 );
                g.drawString(roleEnd, (int) end.getX() + 5 , (int) end.getY() + 15); 
            }
        }
        else if(startY == ((View)indexStart).actual.getY() + indexStart.getAltura()){
            if(start.getX() < end.getX()){
                g.drawString(element.getMultiplicityStart(), (int) start.getX() - g.getFontMetrics().stringWidth(element.getMultiplicityStart()) , (int) start.getY() + 15 );
                g.drawString(element.getMultiplicityEnd(), (int) end.getX() + 2 , (int) end.getY() - 5);

                g.drawString(roleStart, (int) start.getX() + 5 , (int) start.getY() + 15 );
                g.drawString(roleEnd, (int) end.getX() - g.getFontMetrics().stringWidth(roleEnd) , (int) end.getY() - 5); 
            }   
            else{
                g.drawString(element.getMultiplicityStart(), (int) start.getX() + 2 , (int) start.getY() + 15 );
                g.drawString(element.getMultiplicityEnd(), (int) end.getX() - g.getFontMetrics().stringWidth(element.getMultiplicityEnd()) , (int) end.getY() - 5);

                g.drawString(roleStart, (int) start.getX() - g.getFontMetrics().stringWidth(roleStart) , (int) start.getY() + 15 );
                g.drawString(roleEnd, (int) end.getX() + 5 , (int) end.getY() - 5); 
            }
        }

        // The link's name is centred horizontally on the midpoint, 5 px above it: start (0,0) and
        // end (200,100) give midpoint (100,50), and a 40-px name is drawn from x 80 at baseline
        // 45.
        int xM = (int) ((start.getX() + end.getX())/2);
        int yM = (int) ((start.getY() + end.getY())/2);

        g.drawString(element.getName(), xM - g.getFontMetrics().stringWidth(element.getName())/2 , yM - 5 );


    }

    //-----------------------------------------------------------------------
    // Funcao para devolver o tamanho "preferido" da ligacao
    //-----------------------------------------------------------------------
    public java.awt.Dimension getPreferredSize(){
        // Fixed preferred size; the drawing itself uses start and end, not this size.
        return new java.awt.Dimension(100,100);
    }

    /**
     * Type codes compared against element.getTypeConnection(). They are final instance fields
     * initialised with constants, which makes them constant variables, so the switch statements
     * can use them as case labels.
     */
    public final int ASSOCIATION = 0;
    public final int INTERFACE = 1;
    public final int DEPENDENCE = 2;
    public final int CONTAINS = 3;
    public final int AGGREGATION = 4;
    public final int GENERALIZATION = 5;
    public final int REALIZE = 6;
    public final int COMPOSITION = 8;
    public final int LINKNOTE = 9;
    public final int CONTAINSCLASS = 99;

    /**
     * Copies the point so the caller's Point can change without moving the link, then repaints.
     */
    public void changeStartPoint(Point start){
        this.start = new Point(start);
        this.repaint();
    }

    /**
     * Same copy-and-repaint for the end point.
     */
    public void changeEndPoint(Point end){
        this.end = new Point(end);
        this.repaint();
    }

    /**
     * Checks that (x,y) lies within the box spanned by the fields start and end, edges included.
     * An axis on which start and end are equal is not checked, so a vertical link limits only y.
     */
    private boolean limite(int x, int y){
        if((start.getX() < end.getX()) && ((x < start.getX()) || (x> end.getX())))
            return false;
        else
            if((start.getX() > end.getX()) && ((x > start.getX()) || (x < end.getX()))) 
                return false;
            else
                if((start.getY() < end.getY()) && ((y < start.getY()) || (y > end.getY())))
                    return false;
                else
                    if((start.getY() > end.getY()) && ((y > start.getY()) || (y < end.getY())))
                        return false;
                    else
                        return true; 
    }

    /**
     * Only the y range between start and end is checked; equal y values accept any y.
     */
    public boolean limite2(int x, int y){
        if((start.getY() < end.getY()) && ((y < start.getY()) || (y > end.getY())))
            return false;
        else
            if((start.getY() > end.getY()) && ((y > start.getY()) || (y < end.getY())))
                return false;
            else
                return true; 
    }

    /**
     * Tests whether (x,y) lies on the segment (x1,y1)-(x2,y2) by comparing slopes: m2 is the
     * segment's slope and declive2 the slope from the point to (x2,y2) minus the slope from
     * (x1,y1) to the point, near zero when the point is on the line. The range checks read the
     * fields start and end, not x1..y2. Example: segment (0,0)-(100,10) has m2 = 0.1; point (50,6)
     * gives 0.08 - 0.12 = -0.04, within the 0.05 allowance, so it hits; point (50,8) gives 0.04 -
     * 0.16 = -0.12, so it misses.
     */
    public boolean testaLigacao(int x, int y, double x1, double y1, double x2, double y2) {
        String s1 = "Infinity";
        String s2 = "-Infinity";

        int xToInt = x;
        int xToInt1 = (int) x1;

        // x2 equal to x1 gives an infinite m2, or NaN when both ends coincide; NaN falls into no
        // branch below and the test returns false.
        double m2 = ((y2 - y1) / ((x2 - x1))); 

        // The point's x and y are ints but the ends are doubles, so both divisions are floating
        // point.
        double declive2 = ((y2 - y) / ((x2 - x))) - ((y - y1) / ((x - x1)));
        // Points outside the y range between start and end are rejected before any slope test.
        if(limite2(x,y)){
            // The allowance on declive2 widens with steepness, because for steep lines a pixel of
            // error moves the slopes far more: |m2| under 0.3 allows 0.05, under 1 allows 0.1,
            // under 2 allows 0.4, under 3 allows 0.9, under 5 allows 1.5, under 16 allows 20 and
            // under 50 allows 100. The first band whose limits hold and whose limite check passes
            // decides the result.
            if(m2 < 0.3 && m2 > -0.3 && limite(x,y)){
                if(declive2 < 0.05 && declive2 > -0.05)
                    return true;
                else
                    return false;
            }
            else if(m2 < 1.0 && m2 > -1.0 && limite(x,y)){
                if(declive2 < 0.1 && declive2 > -0.1)
                    return true;
                else
                    return false;
            }
            else if(m2 < 2.0 && m2 > -2.0 && limite(x,y)){
                if(declive2 < 0.4 && declive2 > -0.4)
                    return true;
                else
                    return false;
            }
            else if(m2 < 3.0 && m2 > -3.0 && limite(x,y)){
                if(declive2 < 0.9 && declive2 > -0.9)
                    return true;
                else
                    return false;
            }
            else if(m2 < 5.0 && m2 > -5.0 && limite(x,y)){
                if(declive2 < 1.5 && declive2 > -1.5)
                    return true;
                else
                    return false;
            }
            else if(m2 < 16.0 && m2 > -16.0 && limite(x,y)){
                if(declive2 < 20.0 && declive2 > -20.0)
                    return true;
                else
                    return false;
            }
            else if(m2 < 50.0 && m2 > -50.0 && limite(x,y)){
                if(declive2 < 100.0 && declive2 > -100.0)
                    return true;
                else
                    return false;
            }

            else if((s1.equals(""+m2) && limite2(x,y)) || (s2.equals(""+m2) && limite2(x,y))){
                // ""+m2 uses Double.toString, which yields "Infinity" or "-Infinity" for a
                // vertical segment; such a segment hits within 5 px horizontally of x1. The branch
                // after this one accepts an infinite declive2, which can happen when x equals x1
                // or x2.
                if(x-x1 < 5 && x-x1 > -5)
                    return true;
                else
                    return false;
            }
            else if((s1.equals(""+declive2) && limite2(x,y)) || (s2.equals(""+declive2) && limite2(x,y)))
                return true;
            else if((m2 > 50 || m2 < -50) && limite2(x,y)){
                if((x-x1 < 2 && x-x1 > -2) || (x-x2 < 2 && x-x2 > -2)) 
                    return true;
                else
                    return false;
            }
            else
                return false;
        }else
            return false;
    }

    /**
     * Chooses, per type, the segment that carries the drawn shaft and tests the point against it
     * with testaLigacao, so clicks on arrowheads and diamonds are mostly left out.
     */
    public boolean dentro(int x,int y){ 
        boolean b = false;
        Point middle = new Point((int) ((end.getX() - start.getX())/2),(int) ((end.getY() - end.getY())/2));

        switch(element.getTypeConnection()){
            case ASSOCIATION:
                // An association is tested along the full segment from start to end, even when
                // navigability arrows shift its drawn shaft.
                b = testaLigacao(x,y,start.getX(),start.getY(),end.getX(),end.getY());
                break;
            case INTERFACE:
                // A hit inside the circle's 10x10 box counts on its own; otherwise the line up to
                // the circle centre is tested.
                if((x >= (int) (end.getX() - 10)) && (y >= (int) (end.getY() - 10)) &&
                    (x <= (int) end.getX()) && (y <= (int) end.getY())){
                    b = true;
                }  
                else
                    b = testaLigacao(x,y,start.getX(),start.getY(),end.getX() - 5,end.getY() - 5);
                break;
            case DEPENDENCE:
                {
                    // The end offset is picked from the edge of indexStart's box that start lies
                    // on; if start lies on no edge, b stays false.
                    int startX = (int) start.getX();
                    int startY = (int) start.getY();
                    if(startX == ((View)indexStart).actual.getX() + indexStart.getComprimento()){
                        b = testaLigacao(x,y,start.getX(),start.getY(),end.getX() - 5,end.getY());

                    }else if(startX == ((View)indexStart).actual.getX()){
                        b = testaLigacao(x,y,start.getX(),start.getY(),end.getX() + 5,end.getY());
                    }else if(startY == ((View)indexStart).actual.getY()){
                        b = testaLigacao(x,y,start.getX(),start.getY(),end.getX(),end.getY() + 5);
                    }else if(startY == ((View)indexStart).actual.getY() + indexStart.getAltura()){
                        b = testaLigacao(x,y,start.getX(),start.getY(),end.getX(),end.getY() - 5);
                    }
                    break;
                }
            case CONTAINS:
                b = testaLigacao(x,y,start.getX(),start.getY(),end.getX()-5,end.getY()-5);
                break;
            case AGGREGATION:
                {
                    int startX = (int) start.getX();
                    int startY = (int) start.getY();
                    if(startX == ((View)indexStart).actual.getX() + indexStart.getComprimento()){
                        // Aggregation's tested segment begins 10 px out, past the diamond, like
                        // the shaft paintAssociantion draws.
                        b = testaLigacao(x,y,start.getX() + 10,start.getY(),end.getX() - 5,end.getY());

                    }else if(startX == ((View)indexStart).actual.getX()){
                        b = testaLigacao(x,y,start.getX() - 10,start.getY(),end.getX() + 5,end.getY());
                    }else if(startY == ((View)indexStart).actual.getY()){
                        b = testaLigacao(x,y,start.getX(),start.getY() - 10,end.getX(),end.getY() + 5);
                    }else if(startY == ((View)indexStart).actual.getY() + indexStart.getAltura()){
                        b = testaLigacao(x,y,start.getX(),start.getY() + 10,end.getX(),end.getY() - 5);
                    }
                    break;
                }
            case GENERALIZATION:
                {
                    int startX = (int) start.getX();
                    int startY = (int) start.getY();
                    if(startX == ((View)indexStart).actual.getX() + indexStart.getComprimento()){
                        // Generalization and realization stop 10 px before end, where the
                        // triangle's base is drawn.
                        b = testaLigacao(x,y,start.getX(),start.getY(),end.getX() - 10,end.getY());

                    }else if(startX == ((View)indexStart).actual.getX()){
                        b = testaLigacao(x,y,start.getX(),start.getY(),end.getX() + 10,end.getY());
                    }else if(startY == ((View)indexStart).actual.getY()){
                        b = testaLigacao(x,y,start.getX(),start.getY(),end.getX(),end.getY() + 10);
                    }else if(startY == ((View)indexStart).actual.getY() + indexStart.getAltura()){
                        b = testaLigacao(x,y,start.getX(),start.getY(),end.getX(),end.getY() - 10);
                    }
                    break;
                }
            case REALIZE: 
                {
                    int startX = (int) start.getX();
                    int startY = (int) start.getY();
                    if(startX == ((View)indexStart).actual.getX() + indexStart.getComprimento()){
                        b = testaLigacao(x,y,start.getX(),start.getY(),end.getX() - 10,end.getY());

                    }else if(startX == ((View)indexStart).actual.getX()){
                        b = testaLigacao(x,y,start.getX(),start.getY(),end.getX() + 10,end.getY());
                    }else if(startY == ((View)indexStart).actual.getY()){
                        b = testaLigacao(x,y,start.getX(),start.getY(),end.getX(),end.getY() + 10);
                    }else if(startY == ((View)indexStart).actual.getY() + indexStart.getAltura()){
                        b = testaLigacao(x,y,start.getX(),start.getY(),end.getX(),end.getY() - 10);
                    }
                    break;
                }
            case COMPOSITION:
                {
                    int startX = (int) start.getX();
                    int startY = (int) start.getY();
                    if(startX == ((View)indexStart).actual.getX() + indexStart.getComprimento()){
                        // Composition also skips the 10-px diamond at start.
                        b = testaLigacao(x,y,start.getX() + 10,start.getY(),end.getX() - 5,end.getY());

                    }else if(startX == ((View)indexStart).actual.getX()){
                        b = testaLigacao(x,y,start.getX() - 10,start.getY(),end.getX() + 5,end.getY());
                    }else if(startY == ((View)indexStart).actual.getY()){
                        b = testaLigacao(x,y,start.getX(),start.getY() - 10,end.getX(),end.getY() + 5);
                    }else if(startY == ((View)indexStart).actual.getY() + indexStart.getAltura()){
                        b = testaLigacao(x,y,start.getX(),start.getY() + 10,end.getX(),end.getY() - 5);
                    } 
                    break;
                }
            case LINKNOTE:
                // A note link is tested between the two views' meio points instead of start and
                // end; limite and limite2 still bound the point by start and end.
                b = testaLigacao(x,y,((View)indexStart).meio.getX(),((View)indexStart).meio.getY(),((View)indexEnd).meio.getX(),((View)indexEnd).meio.getY());
                break;
            case CONTAINSCLASS:
                {
                    int startX = (int) start.getX();
                    int startY = (int) start.getY();
                    if(startX == ((View)indexStart).actual.getX() + indexStart.getComprimento()){
                        // Same end offsets as DEPENDENCE.
                        b = testaLigacao(x,y,start.getX(),start.getY(),end.getX() - 5,end.getY());

                    }else if(startX == ((View)indexStart).actual.getX()){
                        b = testaLigacao(x,y,start.getX(),start.getY(),end.getX() + 5,end.getY());
                    }else if(startY == ((View)indexStart).actual.getY()){
                        b = testaLigacao(x,y,start.getX(),start.getY(),end.getX(),end.getY() + 5);
                    }else if(startY == ((View)indexStart).actual.getY() + indexStart.getAltura()){
                        b = testaLigacao(x,y,start.getX(),start.getY(),end.getX(),end.getY() - 5);
                    }
                    break;
                }
        }

        // False when the type matches no case or start lies on no edge of indexStart's box.
        return b; 
    }

    /**
     * Public because mousePressed of any link hides the popup of the diagram's previously clicked
     * connection through this field.
     */
    public JPopupMenu popupClass = new JPopupMenu();

    /**
     * The Properties item; the constructors disable it for types that have no properties dialog.
     */
    private JMenuItem mult = new JMenuItem();
    private JMenuItem delete = new JMenuItem();
    private JMenuItem copy = new JMenuItem();
    private JMenuItem paste = new JMenuItem();
    private JMenuItem cut = new JMenuItem();

    private JSeparator separador1 = new JSeparator();

    /**
     * Builds the popup once per link: Properties, a separator, then Delete, Copy, Paste and Cut in
     * that order.
     */
    private void addPopupMenu(){
        mult.setText("Properties...");
        // Copy, Paste and Cut are shown disabled and get no listeners here, so only Properties and
        // Delete act.
        paste.setEnabled(false);
        copy.setEnabled(false);
        cut.setEnabled(false);
        delete.setText("Delete");
        copy.setText("Copy");
        paste.setText("Paste");
        cut.setText("Cut");

        popupClass.add(mult);
        popupClass.setVisible(false);
        popupClass.add(separador1);
        popupClass.add(delete);
        popupClass.add(copy);
        popupClass.add(paste);
        popupClass.add(cut);

        // Properties hides the popup, opens the dialog for this type, then clears this link's
        // selection and the diagram's clicked class and connection.
        mult.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                popupClass.setVisible(false);
                // Both dialogs are modal, so setVisible(true) inside multiplicity() blocks until
                // Ok or Cancel hides the dialog; the selection is cleared only after the dialog
                // has closed.
                multiplicity();
                clix = false;
                setcor(Color.black);
                diagrama.connectionClicked = null;  
                diagrama.classClicked = null; 
            }
        });
        // Delete removes the link through delete() and then clears the diagram's clicked
        // references so nothing points at the removed link.
        delete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                popupClass.setVisible(false);
                delete();
                diagrama.connectionClicked = null; 
                diagrama.classClicked = null; 
            }
        });
    }

    /**
     * Opens one of two modal dialogs. An ASSOCIATION gets JDProperties with multiplicities, roles,
     * navigability and tag; DEPENDENCE, AGGREGATION, GENERALIZATION, REALIZE, COMPOSITION and
     * CONTAINSCLASS get JDMultiplicidade with multiplicities and tag; INTERFACE, CONTAINS and
     * LINKNOTE get nothing. Every field is refilled from the current values on each opening, so a
     * cancelled edit leaves nothing behind.
     */
    public void multiplicity(){
        if(element.getTypeConnection() == ASSOCIATION){
            //Label
            String string1 = ((View)indexStart).element.getName();
            String string2 = ((View)indexEnd).element.getName();

            if((string1.equals("")) || (string1.equals("None"))){
                string1="Start";
            }

            if((string2.equals("")) || (string2.equals("None"))){
                string2="End";
            }

            // Each name column is at least 120 px wide, or the name's width plus 40 when that is
            // larger.
            int tamanhoString1 = 120;
            int tamanhoString2 = 120;

            if(tamanhoString1 < startValor+40){
                tamanhoString1 = startValor + 40;
            }
            if(tamanhoString2 < endValor+40){
                tamanhoString2 = endValor + 40;
            }
            // Dialog width is the label column, a 20-px margin and both name columns. Example:
            // mulValor 70, start name 100 px (column 140) and end name 50 px (column 120) give 70
            // + 20 + 140 + 120 = 350.
            int tamanho = mulValor+20+tamanhoString1+tamanhoString2;             

            // A fresh panel is built on every opening; Swing removes a component from its old
            // parent when it is added to a new one, so the shared fields and buttons move onto
            // this panel instead of being duplicated.
            JPProperties = new JPanel(new AbsoluteLayout(tamanho,240,true,true));
            JDProperties.setSize(tamanho,240);
            JDProperties.setContentPane(JPProperties);

            // Each name label is centred in its column: with the numbers above the start name
            // starts at 20 + 70 + (70 - 50) = 110.
            JPProperties.add(new javax.swing.JLabel(string1),new Rectangle(20+mulValor + (tamanhoString1/2 - startValor/2),10,startValor,30));
            JPProperties.add(new javax.swing.JLabel(string2),new Rectangle(20+mulValor+tamanhoString1 + (tamanhoString2/2 - endValor/2),10,endValor,30));

            JPProperties.add(new javax.swing.JLabel("Multiplicity"),new Rectangle(20,40,mulValor,30));
            // Text fields are 90 px wide and centred in their column by subtracting 45 from the
            // column's middle; the radio buttons below use 50 px and subtract 25.
            JPProperties.add(strMultStartProp,new Rectangle(20+mulValor + tamanhoString1/2 -45,42,90,25)); 
            JPProperties.add(strMultEndProp,new Rectangle(20+mulValor + tamanhoString1 + tamanhoString2/2 -45,42,90,25));
            strMultStartProp.setText(element.getMultiplicityStart());
            strMultEndProp.setText(element.getMultiplicityEnd());

            JPProperties.add(new javax.swing.JLabel("Role"),new Rectangle(20,80,roleValor,30));
            JPProperties.add(strRoleStartProp,new Rectangle(20+mulValor + tamanhoString1/2 -45,82,90,25)); 
            JPProperties.add(strRoleEndProp,new Rectangle(20+mulValor + tamanhoString1 + tamanhoString2/2 -45,82,90,25));
            strRoleStartProp.setText(roleStart);
            strRoleEndProp.setText(roleEnd);

            JPProperties.add(new javax.swing.JLabel("Navegability"),new Rectangle(20,120,nevValor,30));
            radioButtonStartProp.setLabel("Exist");
            radioButtonEndProp.setLabel("Exist");
            JPProperties.add(radioButtonStartProp,new Rectangle(20+mulValor + tamanhoString1/2 -25,122,50,25)); 
            JPProperties.add(radioButtonEndProp,new Rectangle(20+mulValor + tamanhoString1 + tamanhoString2/2 -25,122,50,25));
            radioButtonStartProp.setSelected(nevStart);
            radioButtonEndProp.setSelected(nevEnd);

            JPProperties.add(new javax.swing.JLabel("Tag"),new Rectangle(20,160,30,25));
            JPProperties.add(connectionName2,new Rectangle(50,160,100,25));
            connectionName2.setText(element.getName());

            // Ok sits centred on the quarter point of the dialog's width and Cancel on the
            // three-quarter point, each 80 px wide.
            JPProperties.add(okProperties,new Rectangle((JDProperties.getWidth())/4 - 40 ,200,80,30));
            JPProperties.add(cancelProperties,new Rectangle(3*(JDProperties.getWidth())/4 - 40 ,200,80,30)); 

            // Centres the dialog on parent, which only the first constructor assigns.
            JDProperties.setLocation(parent.getWidth()/ 2 - JDProperties.getWidth()/2, parent.getHeight()/2 - JDProperties.getHeight()/2);
            JDProperties.setResizable(false);
            // Blocks here until Ok or Cancel hides the modal dialog.
            JDProperties.setVisible(true);
            this.repaint();
        }
        else
            if((element.getTypeConnection() != INTERFACE) && (element.getTypeConnection() != CONTAINS) && (element.getTypeConnection() != LINKNOTE)){
                // Clears the selection flag before the modal dialog opens; the association branch
                // leaves that to the popup listener.
                clix = false;

                String string1 = ((View)indexStart).element.getName();
                String string2 = ((View)indexEnd).element.getName();

                if((string1.equals("")) || (string1.equals("None"))){
                    string1="Start";
                }

                if((string2.equals("")) || (string2.equals("None"))){
                    string2="End";
                }

                // New outer and first-row panels on each opening; the tag row and button row were
                // built once in addJDMultiplicidade and are re-added here.
                JPMultiplicidade = new JPanel();
                JPMultiplicidade1 = new JPanel();
                JDMultiplicidade.setContentPane(JPMultiplicidade);
                // Three rows: names with their multiplicity fields, then the tag, then the Ok and
                // Cancel buttons.
                JPMultiplicidade.setLayout(new GridLayout(3,1));
                JPMultiplicidade1.add(new JLabel(string1));
                JPMultiplicidade1.add(stringMultiplicidadeStart);
                JPMultiplicidade1.add(new JLabel(string2));
                JPMultiplicidade1.add(stringMultiplicidadeEnd);
                stringMultiplicidadeStart.setText(element.getMultiplicityStart());
                stringMultiplicidadeEnd.setText(element.getMultiplicityEnd());
                connectionName.setText(element.getName());
                JPMultiplicidade.add(JPMultiplicidade1);
                JPMultiplicidade.add(JPMultiplicidade3);
                JPMultiplicidade.add(JPMultiplicidade2);

                // The width grows with both cached name widths and overrides the size from pack();
                // the height is fixed at 140.
                JDMultiplicidade.setSize(280 + startValor + endValor,140);
                JDMultiplicidade.setResizable(false);

                JDMultiplicidade.setLocation(parent.getWidth()/ 2 - JDMultiplicidade.getWidth()/2, parent.getHeight()/2 - JDMultiplicidade.getHeight()/2);
                JDMultiplicidade.setVisible(true);

                this.repaint();
                diagrama.classClicked = null;
            }
    }

    /**
     * Deletes this link: resets its look, asks the diagram to remove the connection with this
     * code, then clears the end side and the start side in that order. For an INTERFACE link the
     * end-side step also deletes every attached connection.
     */
    public void delete(){
        this.clix = false;
        setcor(Color.black);
        diagrama.removeConnection(codigo);
        removeRef(1);
        removeRef(2);
        this.repaint();
        diagrama.classClicked = null;
    }

    /**
     * Modal dialog reused for every opening of the simpler properties form.
     */
    private JDialog JDMultiplicidade = new JDialog(parent,true);
    private JPanel JPMultiplicidade;
    private JPanel JPMultiplicidade1; 
    private JPanel JPMultiplicidade3 = new JPanel();
    private JPanel JPMultiplicidade2 = new JPanel();
    private JPanel JPMultiplicidade21 = new JPanel();
    private JPanel JPMultiplicidade22 = new JPanel();
    private JButton okMultiplicidade = new JButton("  Ok  ");
    private JButton cancelMultiplicidade = new JButton("Cancel");

    /**
     * These three fields are shared across openings and refilled by multiplicity() each time.
     */
    private CustomJTextField stringMultiplicidadeStart = new CustomJTextField(10,okMultiplicidade);
    private CustomJTextField stringMultiplicidadeEnd = new CustomJTextField(10,okMultiplicidade);
    private CustomJTextField connectionName = new CustomJTextField(10,okMultiplicidade);
    private JLabel labelMultiplicidadeName;   
    private JLabel labelMultiplicidadeType;

    /**
     * Builds the tag row and the button row once and wires Ok and Cancel; the name row is built
     * fresh by multiplicity().
     */
    private void addJDMultiplicidade(){
        JPMultiplicidade2.setLayout(new GridLayout(1,3));
        JPMultiplicidade3.add(new JLabel("Tag "));
        JPMultiplicidade3.add(connectionName);
        JPMultiplicidade2.add(JPMultiplicidade21);
        JPMultiplicidade2.add(JPMultiplicidade22);
        JPMultiplicidade21.add(okMultiplicidade);
        JPMultiplicidade22.add(cancelMultiplicidade);

        JDMultiplicidade.setTitle("Properties");
        JDMultiplicidade.setResizable(false);
        // pack() gives an initial size, which multiplicity() replaces with its own setSize before
        // showing.
        JDMultiplicidade.pack();

        // Ok writes both multiplicities and the tag back to the model and hides the dialog; roles
        // and navigability are not part of this form.
        okMultiplicidade.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setcor(Color.black);
                element.changeMultiplicityStart(stringMultiplicidadeStart.getText());
                element.changeMultiplicityEnd(stringMultiplicidadeEnd.getText());
                element.changeName(connectionName.getText());
                JDMultiplicidade.setVisible(false);
                repaint();
            }
        });
        // Cancel only hides the dialog and resets the colour; the model is untouched.
        cancelMultiplicidade.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                JDMultiplicidade.setVisible(false);
                setcor(Color.black);
                repaint();
            }
        });

    }

    /**
     * Modal dialog for association properties, reused for every opening; its content panel is
     * replaced each time.
     */
    private JDialog JDProperties = new JDialog(parent,"Properties",true);
    private JPanel JPProperties;
    private JButton okProperties = new JButton("  Ok  ");
    private JButton cancelProperties = new JButton("Cancel");

    /**
     * Shared fields of the association dialog, refilled from the model and the role fields by
     * multiplicity().
     */
    private CustomJTextField strMultStartProp = new CustomJTextField(10,okProperties);
    private CustomJTextField strMultEndProp = new CustomJTextField(10,okProperties);
    private CustomJTextField strRoleStartProp = new CustomJTextField(10,okProperties);
    private CustomJTextField strRoleEndProp = new CustomJTextField(10,okProperties);
    private CustomJTextField connectionName2 = new CustomJTextField(10,okProperties);

    private JRadioButton radioButtonStartProp = new JRadioButton();
    private JRadioButton radioButtonEndProp = new JRadioButton();

    /**
     * Pixel widths cached by paint: the two end names and the captions "Multiplicity", "Role" and
     * "Navegability". They stay 0 until the first paint.
     */
    private int startValor = 0 ;
    private int endValor = 0;
    private int mulValor = 0;
    private int roleValor = 0;
    private int nevValor = 0;

    /**
     * Navigability flags are drawn only by the ASSOCIATION case; the role texts are drawn for
     * every type by the label code after the drawing switch.
     */
    public boolean nevStart = false;
    public boolean nevEnd = false;
    public String roleStart = "";
    public String roleEnd = "";

    /**
     * Sets navigability and roles directly without repainting, so the caller repaints when the
     * change should show.
     */
    public void changeProperties(boolean objectNevStart,boolean objectNevEnd,String objectRoleStart,String objectRoleEnd){
        this.nevStart = objectNevStart;
        this.nevEnd = objectNevEnd;
        this.roleStart = objectRoleStart;
        this.roleEnd = objectRoleEnd;
    }

    /**
     * Wires the association dialog's buttons; only the first constructor calls this.
     */
    private void addJDProperties(){
        // Ok copies both multiplicities, both roles, both navigability flags and the tag back,
        // then hides the dialog and repaints with the new values.
        okProperties.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                element.changeMultiplicityStart(strMultStartProp.getText());
                element.changeMultiplicityEnd(strMultEndProp.getText());
                roleStart = strRoleStartProp.getText();
                roleEnd = strRoleEndProp.getText();
                nevStart = radioButtonStartProp.isSelected();
                nevEnd = radioButtonEndProp.isSelected();
                element.changeName(connectionName2.getText());
                setcor(Color.black);
                JDProperties.setVisible(false);
                repaint();
            }
        });
        // Cancel discards the edits; the next opening reloads every field from the current values.
        cancelProperties.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                JDProperties.setVisible(false);
                setcor(Color.black);
                repaint();
            }
        });
    }  
}
