/*
 * Draws and edits one package box in a package diagram: a rectangle with a name tab on its top
 * right, an outline that turns blue under the pointer, and four corner handles while selected. The
 * centre x, y and the model's comp and alt sizes drive the layout; the four corners are rebuilt
 * from them in the constructors, in paint and on moves, while a handle drag sets corners first and
 * derives comp, alt and the centre back from them. A mouse press either arms a resize handle or,
 * depending on the diagram's virtual button, starts a ConnectionPackageView anchored at the
 * centre; drags then resize or move the box, carrying the class views in classViews and the links
 * in links. A right-click popup drives insert, rename, copy, cut, paste and remove, and new class
 * views are clamped into the body and registered here, in the model and in the diagram. Selection
 * is shared through the diagram's selectedPackage and selectedClass fields, and diagram.codigo is
 * advanced for each class view made here.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.InputMethodEvent;
import java.awt.event.InputMethodListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * Its own mouse events and its menu items and rename buttons all come to this object;
 * actionPerformed tells the sources apart by identity.
 */
public class ObjectPackageView extends View implements Observer, ComponentListener,
FocusListener,InputMethodListener,KeyListener,MouseListener,MouseMotionListener,PropertyChangeListener, ActionListener{
    
    /**
     * x, y is the centre of the body; (x1,y1) is top-left, (x2,y2) top-right, (x3,y3) bottom-right
     * and (x4,y4) bottom-left. With comp 100, alt 60 and centre (200,150) the corners are
     * (150,120), (250,120), (250,180) and (150,180). code holds the number passed in as cod.
     */
    public int 		     x, y,  x1, y1, x2, y2, x3, y3, x4, y4,
    code;
    
    public JPanel 		     panel;
    /**
     * Limits the pointer must pass before a handle drag is applied: top handles need the pointer
     * plus 20 above menorY, bottom handles need it below maiorY, left handles left of menorX and
     * right handles right of maiorX. The starting values are replaced in both constructors,
     * shifted by moves and widened by placeClass.
     */
    public  int menorX = 9999, menorY = 9999, maiorX = -1, maiorY = -1;
    /**
     * Outline colour: blue while the pointer is over the view, black otherwise, switched by
     * mouseEntered and mouseExited.
     */
    private Color 		     cor = Color.black;
    
    public EasySoftware         mainFrame;
    public DiagramPackages     diagram;
    public ObjectPackage    model = null;
    private Font         	     myFont;
    private boolean             selected = false;
    /**
     * One flag per handle, indexed as inSizePoints numbers them; mousePressed sets at most one and
     * mouseReleased clears all four.
     */
    private boolean resize[] = new boolean[4];
    /**
     * Pointer position of the last right-click, where Insert Class and Paste Class put the new
     * class view.
     */
    private Point        tempPoint;
    
    /**
     * Both arrays start with one null slot and grow by one at the end on each insert, so slot 0
     * stays null until a removal compacts the array; loops that use an element test it for null
     * first. Entries of classViews are cast to ObjectClassPackageView wherever they are read.
     */
    public View classViews[] = new View[1];
    public ConnectionPackageView links[] = new ConnectionPackageView[1];
    
    /**
     * Field initialisers run before the constructor body assigns mainFrame, so this modal dialog
     * is created with a null owner; addJanelaRename later sets its title.
     */
    private    JDialog         	    rename_Dialog = new JDialog(mainFrame, "Rename Object", true);
    private    JPanel         	    rename_Panel = new JPanel();
    private    JPanel         	    upRename_Panel = new JPanel();
    private    JPanel         	    downRename_Panel = new JPanel();
    private    JPanel         	    upRename1_Panel = new JPanel();
    private    JPanel         	    upRename2_Panel = new JPanel();
    private    JPanel         	    upRename3_Panel = new JPanel();
    private    JLabel         	    lab = new JLabel("Novo Nome: ");
    private    CustomJTextField       	    stringRename_Text = new CustomJTextField();
    private    JButton         	    okRename_Button = new JButton("OK");
    private    JButton         	    cancelRename_Button = new JButton("Cancelar");
    
    public JPopupMenu 	    objectPackage_Popup = new JPopupMenu();
    private  JMenuItem 	    insertClass_MItem = new JMenuItem("Insert Class");
    private  JMenuItem         rename_MItem = new JMenuItem("Rename");
    private JMenuItem         delete_MItem = new JMenuItem("Remove");
    private JMenuItem         copy_MItem = new  JMenuItem("Copy");
    private JMenuItem         cut_MItem = new  JMenuItem("Cut");
    public  JMenuItem         paste_MItem = new JMenuItem("Paste Class");
    
    /**
     * Creates a fresh ObjectPackage and centres the box on (xS, yS); the menu, rename dialog and
     * listeners are wired just as in the constructor that takes a model.
     */
    public ObjectPackageView( int xS, int yS, EasySoftware pai, DiagramPackages pai1, JPanel painel, int cod) {
        super();
        
        myFont = new Font("Dialog", Font.PLAIN, 12);
        code = cod;
        mainFrame = pai;
        panel = painel;
        diagram = pai1;
        model = new ObjectPackage();
        
        x = xS;
        y = yS;
        // The halves are truncated to int, so an odd comp of 101 gives 50 on each side and a drawn
        // width of 100.
        x1 = x - (int) (model.comp/2.0f);
        y1 = y - (int) (model.alt/2.0f);
        x2 = x + (int) (model.comp/2.0f);
        y2 = y - (int) (model.alt/2.0f);
        x3 = x + (int) (model.comp/2.0f);
        y3 = y + (int) (model.alt/2.0f);
        x4 = x - (int) (model.comp/2.0f);
        y4 = y + (int) (model.alt/2.0f);
        // With getComp() 60, x1 150, x2 250 and y4 180, menorX is 170, maiorX 230 and menorY 130,
        // so a top-left drag must take the pointer left of 170 and above 110 before anything
        // changes.
        menorX = x2 - model.getComp() - 20;
        menorY = y4 - 50;
        maiorX = x1 + model.getComp() + 20;
        maiorY = y1 + 50;
        
        // Starts unselected; the diagram's current selection is left as it is.
        selected = false;
        
        setBackground(Color.white);
        for(int i=0; i<4; i++)
            resize[i] = false;
        
        model.addView(this);
        // addJanelaRename reads the model's name, so it must run after model is set.
        addJanelaRename();
        
        // Paired with removeKeyListener in delete; the key callbacks in this class have empty
        // bodies.
        mainFrame.addKeyListener(this);
        
        objectPackage_Popup.add(insertClass_MItem);
        objectPackage_Popup.addSeparator();
        objectPackage_Popup.add(rename_MItem);
        objectPackage_Popup.addSeparator();
        objectPackage_Popup.add(copy_MItem);
        objectPackage_Popup.add(cut_MItem);
        objectPackage_Popup.add(paste_MItem);
        objectPackage_Popup.addSeparator();
        objectPackage_Popup.add(delete_MItem);
        
        insertClass_MItem.addActionListener(this);
        delete_MItem.addActionListener(this);
        rename_MItem.addActionListener(this);
        copy_MItem.addActionListener(this);
        cut_MItem.addActionListener(this);
        paste_MItem.addActionListener(this);
        
        paste_MItem.setEnabled(false);
        
        // Event coordinates are used directly against the corner fields and the popup is shown on
        // panel at those same coordinates, which matches the view being added at the panel origin
        // here.
        panel.add(this, new Rectangle(0,0, 1900, 1600));
        addMouseListener(this);
        addMouseMotionListener(this);
        
        repaint();
    }
    
    /**
     * Same set-up as the first constructor, but wraps the given model instead of creating one, and
     * registers with it through addView.
     */
    public ObjectPackageView( int xS, int yS, EasySoftware pai, DiagramPackages pai1, JPanel painel, ObjectPackage modelo, int cod) {
        super();
        
        myFont = new Font("Dialog", Font.PLAIN, 12);
        code = cod;
        mainFrame = pai;
        panel = painel;
        diagram = pai1;
        model = modelo;
        
        x = xS;
        y = yS;
        x1 = x - (int) (model.comp/2.0f);
        y1 = y - (int) (model.alt/2.0f);
        x2 = x + (int) (model.comp/2.0f);
        y2 = y - (int) (model.alt/2.0f);
        x3 = x + (int) (model.comp/2.0f);
        y3 = y + (int) (model.alt/2.0f);
        x4 = x - (int) (model.comp/2.0f);
        y4 = y + (int) (model.alt/2.0f);
        menorX = x2 - model.getComp() - 20;
        menorY = y4 - 50;
        maiorX = x1 + model.getComp() + 20;
        maiorY = y1 + 50;
        
        selected = false;
        
        setBackground(Color.white);
        for(int i=0; i<4; i++)
            resize[i] = false;
        
        model.addView(this);
        addJanelaRename();
        
        mainFrame.addKeyListener(this);
        
        objectPackage_Popup.add(insertClass_MItem);
        objectPackage_Popup.addSeparator();
        objectPackage_Popup.add(rename_MItem);
        objectPackage_Popup.addSeparator();
        objectPackage_Popup.add(copy_MItem);
        objectPackage_Popup.add(cut_MItem);
        objectPackage_Popup.add(paste_MItem);
        objectPackage_Popup.addSeparator();
        objectPackage_Popup.add(delete_MItem);
        
        insertClass_MItem.addActionListener(this);
        delete_MItem.addActionListener(this);
        rename_MItem.addActionListener(this);
        copy_MItem.addActionListener(this);
        cut_MItem.addActionListener(this);
        paste_MItem.addActionListener(this);
        
        paste_MItem.setEnabled(false);
        
        panel.add(this, new Rectangle(0,0, 1900, 1600));
        addMouseListener(this);
        addMouseMotionListener(this);
        
        repaint();
    }
    
    /**
     * Before drawing, widens the body to the tab width plus 50 whenever it is not more than 20
     * wider than the tab: with getComp() 80 and comp 90, 100 >= 90 so comp becomes 130. The
     * corners are then rebuilt from the centre, so a widening here pushes both sides out from x.
     */
    public void paint(Graphics g) {
        
        if(model.getComp() + 20 >= model.comp)
            model.comp = model.getComp() + 50;
        
        x1 = x - (int) (model.comp/2.0f);
        y1 = y - (int) (model.alt/2.0f);
        x2 = x + (int) (model.comp/2.0f);
        y2 = y - (int) (model.alt/2.0f);
        x3 = x + (int) (model.comp/2.0f);
        y3 = y + (int) (model.alt/2.0f);
        x4 = x - (int) (model.comp/2.0f);
        y4 = y + (int) (model.alt/2.0f);
        
        
        g.setColor(cor);
        // The top edge stops where the tab begins; the tab is getComp() wide and 20 tall, sits
        // flush with the right edge, and has no bottom line, so it opens into the body.
        g.drawLine(x1, y1, x2-model.getComp(), y2);
        g.drawLine(x2, y2, x3, y3);
        g.drawLine(x3, y3, x4, y4);
        g.drawLine(x4, y4, x1, y1);
        g.drawLine(x2-model.getComp(), y2, x2-model.getComp(), y2-20);
        g.drawLine(x2-model.getComp(), y2-20, x2, y2-20);
        g.drawLine(x2, y2-20, x2, y2);
        // Handles are 5 by 5 squares placed 5 to 10 pixels outside the side edges, the top pair
        // raised 30 pixels to clear the tab; inSizePoints tests exactly these squares.
        if(selected == true){
            g.setColor(Color.black);
            g.fillRect(x1-10, y1-30, 5, 5);
            g.fillRect(x2+5, y2-30, 5, 5);
            g.fillRect(x4-10, y4+5, 5, 5);
            g.fillRect(x3+5, y3+5, 5, 5);
        }
        
        g.setColor(new Color(165,0,250));
        // The name sits inside the tab, 5 pixels from its left side and 5 above the body's top
        // edge.
        g.drawString(model.getName(), x2-model.getComp()+5, y1-5);
        diagram.show();
    }
    
    
    /**
     * Menu actions that place something use tempPoint, the position of the right-click that opened
     * the popup.
     */
    public void actionPerformed(ActionEvent a){
        if(a.getSource().equals(insertClass_MItem)) {
            ObjectClassPackageView cl;
            cl = new ObjectClassPackageView(tempPoint.x, tempPoint.y, mainFrame, diagram, panel, this, diagram.codigo);
            // The class view takes the current codigo, which is then advanced so the next class
            // view gets the next number.
            diagram.codigo = diagram.codigo + 1;
            placeClass(cl);
        }
        else if(a.getSource().equals(rename_MItem)) {
            rename();
        }
        else if(a.getSource().equals(okRename_Button)) {
            // The dialog is modal, so rename() stays blocked in setVisible until this branch or
            // the Cancel branch disposes it.
            model.setName(stringRename_Text.getText());
            rename_Dialog.dispose();
            repaint();
        }
        else if(a.getSource().equals(cancelRename_Button)) {
            rename_Dialog.dispose();
        }
        else if(a.getSource().equals(delete_MItem)) {
            delete();
            diagram.unselectAll();
        }
        else if(a.getSource().equals(paste_MItem)) {
            pasteClass(tempPoint.x, tempPoint.y);
        }
        else if(a.getSource().equals(copy_MItem)) {
            copy();
        }
        else if(a.getSource().equals(cut_MItem)) {
            cut();
            diagram.unselectAll();
        }
    }
    
    /**
     * Prefills the current name, selected so typing replaces it, then places the dialog from the
     * frame's size and its own: a frame of 800 by 600 and the 200 by 100 dialog give the point
     * (300, 250).
     */
    public void rename() {
        if(model.getName()!=null)
            stringRename_Text.setText(model.getName());
        stringRename_Text.selectAll();
        rename_Dialog.setLocation(mainFrame.getWidth()/2 - rename_Dialog.getWidth()/2, mainFrame.getHeight()/2 - rename_Dialog.getHeight()/2);
        rename_Dialog.setVisible(true);
    }
    
    public void cut() {
        // copy hands the model to the diagram before delete unregisters this view from the model
        // and detaches it.
        copy();
        delete();
    }
    
    public void mouseClicked(MouseEvent e) {
        // BUTTON1_MASK is the left button; the BUTTON3_MASK test below is the right.
        if(e.getSource().equals(this) && (((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0))) {
            // With virtual button 1 a left click leaves selection unchanged; otherwise it toggles,
            // clearing all other selections before selecting.
            if(diagram.getVirtualButton() != 1) {
                if(selected == true)
                    setSelected(false);
                else {
                    diagram.unselectAll();
                    setSelected(true);
                }
            }
        }
        else if(e.getSource().equals(this) && (((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0))) {
            objectPackage_Popup.show(panel,e.getX(), e.getY());
            // Saved so that Insert Class and Paste Class, fired later from the popup, act where
            // the click happened.
            tempPoint = new Point(e.getX(), e.getY());
            objectPackage_Popup.setVisible(true);
        }
    }
    
    public void mouseDragged(MouseEvent event) {
        // Runs only with virtual button -1, the value placeClass also sets; any other tool makes
        // drags do nothing here.
        if(event.getSource().equals(this) && diagram.getVirtualButton() == -1) {
            boolean resizing = false;
            for(int i=0; i<4; i++)
                if(resize[i] == true) {
                    resizing = true;
                    break;
                }
            if(resizing == true) {
                // The body's top is set 20 pixels below the pointer because the top handles sit
                // above the tab. With right edge 250 and bottom 180, a pointer at (120, 80) gives
                // x1 120, y1 100, comp 130, alt 80 and centre (185, 140), measured back from the
                // fixed right and bottom edges.
                if(resize[0] == true && event.getX() < menorX && event.getY()+20 < menorY) {
                    x1 = event.getX();
                    y1 = event.getY()+20;
                    y2 = event.getY()+20;
                    x4 = event.getX();
                    model.comp = x2 - x1;
                    model.alt = y4 - y1;
                    x = x2 - (int) (model.comp/2.0f);
                    y = y3 - (int) (model.alt/2.0f);
                    model.notifica();
                }
                else if(resize[1] == true && event.getX() > maiorX && event.getY() + 20  < menorY) {
                    x2 = event.getX();
                    y2 = event.getY()+20;
                    y1 = event.getY()+20;
                    x3 = event.getX();
                    model.comp = x2 - x1;
                    model.alt = y4 - y1;
                    x = x1 + (int) (model.comp/2.0f);
                    y = y3 - (int) (model.alt/2.0f);
                    model.notifica();
                }
                else if(resize[2] == true && event.getX() > maiorX  && event.getY() > maiorY) {
                    x3 = event.getX();
                    y3 = event.getY();
                    x2 = event.getX();
                    y4 = event.getY();
                    model.comp = x2 - x1;
                    model.alt = y4 - y1;
                    x = x1 + (int) (model.comp/2.0f);
                    y = y1 + (int) (model.alt/2.0f);
                    model.notifica();
                }
                else if(resize[3] == true) {
                    // A drag on handle 3 with the pointer short of the limits changes nothing.
                    if( event.getX() < menorX  && event.getY() > maiorY) {
                        x4 = event.getX();
                        y4 = event.getY();
                        x1 = event.getX();
                        y3 = event.getY();
                        model.comp = x2 - x1;
                        model.alt = y4 - y1;
                        x = x2 - (int) (model.comp/2.0f);
                        y = y1 + (int) (model.alt/2.0f);
                        model.notifica();
                    }
                }
            }
            else {
                // A move shifts the four limits by the same step as the centre, then puts the
                // centre on the pointer: centre x 200 and pointer 230 add 30 to menorX and maiorX.
                // The box therefore jumps to centre itself under the pointer on the first drag
                // event.
                menorX += event.getX() - x;
                maiorX += event.getX() - x;
                menorY += event.getY() - y;
                maiorY += event.getY() - y;
                x = event.getX();
                y = event.getY();
                x1 = x - (int) (model.comp/2.0f);
                y1 = y - (int) (model.alt/2.0f);
                x2 = x + (int) (model.comp/2.0f);
                y2 = y - (int) (model.alt/2.0f);
                x3 = x + (int) (model.comp/2.0f);
                y3 = y + (int) (model.alt/2.0f);
                x4 = x - (int) (model.comp/2.0f);
                y4 = y + (int) (model.alt/2.0f);
                
                // Runs after the corners hold their new values.
                moveComponents();
            }
            
            // After every resize or move, each link is re-anchored: type 2 links get only
            // alteraStart, all other types get alteraStart and alteraEnd.
            for(int i = 0; i<links.length; i++) {
                if(links[i] != null) {
                    ConnectionPackageView link = (ConnectionPackageView)links[i];
                    if(link.type == 2) {
                        link.alteraStart();
                    }
                    else {
                        link.alteraStart();
                        link.alteraEnd();
                    }
                }
            }
            
            panel.repaint();
        }
        return;
    }
    
    public void mouseEntered(MouseEvent event) {
        if(event.getSource().equals(this)) {
            cor = Color.blue;
            repaint();
        }
    }
    
    public void mouseExited(MouseEvent event) {
        if(event.getSource().equals(this)) {
            cor = Color.black;
            repaint();
        }
    }
    
    public void mousePressed(MouseEvent event) {
        ConnectionPackageView c;
        
        // On a selected view a press can only arm a handle; a press that misses every handle does
        // nothing, and no connection starts.
        if(event.getSource().equals(this) && selected == true) {
            switch(inSizePoints(event.getX(), event.getY())) {
                case 0:
                    resize[0] = true;
                    break;
                case 1:
                    resize[1] = true;
                    break;
                case 2:
                    resize[2] = true;
                    break;
                case 3:
                    resize[3] = true;
                    break;
                default: break;
            }
            
        }
        else if(event.getSource().equals(this)) {
            // Virtual buttons 2 to 9 and 11 each start a connection of that type at the centre; 0,
            // 1, -1, 10 and any other value do nothing.
            if(diagram.getVirtualButton() != 0 && diagram.getVirtualButton() != 1 && diagram.getVirtualButton() != -1) {
                switch(diagram.getVirtualButton()) {
                    
                    case 2:
                        c = new ConnectionPackageView(x, y, 2, panel ,diagram ,this , mainFrame);
                        // The array grows first so the new link goes into its new last slot;
                        // diagram.actualLink then holds the same link.
                        incrementListConnections();
                        links[links.length-1] = c;
                        diagram.actualLink = c;
                        c = null;
                        break;
                    case 3:
                        c = new ConnectionPackageView(x, y, 3, panel ,diagram ,this , mainFrame);
                        incrementListConnections();
                        links[links.length-1] = c;
                        diagram.actualLink = c;
                        c = null;
                        break;
                    case 4:
                        c = new ConnectionPackageView(x, y, 4, panel ,diagram ,this , mainFrame);
                        incrementListConnections();
                        links[links.length-1] = c;
                        diagram.actualLink = c;
                        c = null;
                        break;
                    case 5:
                        c = new ConnectionPackageView(x, y, 5, panel ,diagram ,this , mainFrame);
                        incrementListConnections();
                        links[links.length-1] = c;
                        diagram.actualLink = c;
                        c = null;
                        break;
                    case 6:
                        c = new ConnectionPackageView(x, y, 6, panel ,diagram ,this , mainFrame);
                        incrementListConnections();
                        links[links.length-1] = c;
                        diagram.actualLink = c;
                        c = null;
                        break;
                    case 7:
                        c = new ConnectionPackageView(x, y, 7, panel ,diagram ,this , mainFrame);
                        incrementListConnections();
                        links[links.length-1] = c;
                        diagram.actualLink = c;
                        c = null;
                        break;
                    case 8:
                        c = new ConnectionPackageView(x, y, 8, panel ,diagram ,this , mainFrame);
                        incrementListConnections();
                        links[links.length-1] = c;
                        diagram.actualLink = c;
                        c = null;
                        break;
                    case 9:
                        c = new ConnectionPackageView(x, y, 9, panel ,diagram ,this , mainFrame);
                        incrementListConnections();
                        links[links.length-1] = c;
                        diagram.actualLink = c;
                        c = null;
                        break;
                    case 11:
                        c = new ConnectionPackageView(x, y, 11, panel ,diagram ,this , mainFrame);
                        incrementListConnections();
                        links[links.length-1] = c;
                        diagram.actualLink = c;
                        c = null;
                        break;
                    
                }
            }
        }
    }
    
    public void mouseReleased(MouseEvent e) {
        // Ends any resize, so a later drag without a press on a handle moves the box instead.
        for(int i=0; i<4; i++)
            resize[i] = false;
    }
    
    /**
     * Of the listener interfaces, this class registers only mouse, mouse-motion, action and the
     * key listener on mainFrame; this method and the other empty bodies down to update do nothing.
     */
    public void propertyChange(PropertyChangeEvent arg0) {
        
    }
    
    public void caretPositionChanged(InputMethodEvent arg0) {
        
    }
    
    public void inputMethodTextChanged(InputMethodEvent arg0) {
        
    }
    
    public void componentHidden(ComponentEvent arg0) {
        
    }
    
    public void componentMoved(ComponentEvent arg0) {
        
    }
    
    public void componentResized(ComponentEvent arg0) {
        
    }
    
    public void componentShown(ComponentEvent arg0) {
        
    }
    
    public void mouseMoved(MouseEvent arg0) {
        
    }
    
    public void focusGained(FocusEvent arg0) {
        
    }
    
    public void focusLost(FocusEvent arg0) {
        
    }
    
    public void keyPressed(KeyEvent arg0) {
        
    }
    
    public void keyReleased(KeyEvent arg0) {
        
    }
    
    public void keyTyped(KeyEvent arg0) {
        
    }
    
    public void update(Observable o, Object arg) {
        
    }
    
    /**
     * Selecting first deselects the diagram's current package and class, then records this view as
     * selectedPackage.
     */
    public void setSelected(boolean b) {
        if (b) {
            // These calls must come before the assignments below, because another view's
            // setSelected(false) sets both diagram fields to null.
            if(diagram.selectedPackage != null)
                diagram.selectedPackage.setSelected(false);
            if(diagram.selectedClass != null)
                diagram.selectedClass.setSelected(false);
            selected = true;
            diagram.selectedClass = null;
            diagram.selectedPackage = this;
        }
        else {
            // Deselecting clears both diagram fields, even when they pointed at another view.
            selected = false;
            diagram.selectedClass = null;
            diagram.selectedPackage = null;
        }
        
        repaint();
    }
    
    public void addJanelaRename() {
        rename_Dialog.setTitle("Rename Package");
        rename_Dialog.setResizable(false);
        rename_Dialog.setSize(200, 100);
        rename_Dialog.setVisible(false);
        rename_Dialog.setContentPane(rename_Panel);
        // Two-row grid: the text field on top, OK and Cancel below.
        rename_Panel.setLayout(new GridLayout(2,1));
        rename_Panel.add(upRename_Panel);
        rename_Panel.add(downRename_Panel);
        upRename_Panel.add(stringRename_Text);
        downRename_Panel.add(okRename_Button);
        downRename_Panel.add(cancelRename_Button);
        stringRename_Text.setColumns(18);
        if(model.getName() != null)
            stringRename_Text.setText(model.getName());
        stringRename_Text.selectAll();
        stringRename_Text.associateButton(okRename_Button);
        
        // Both buttons report to actionPerformed, which tells them apart by source.
        okRename_Button.addActionListener(this);
        cancelRename_Button.addActionListener(this);
    }
    
    /**
     * Asks every class view held in classViews to reposition through moveTo; this runs on each
     * move step of mouseDragged.
     */
    public void moveComponents() {
        ObjectClassPackageView cl;
        for(int i = 0; i<classViews.length; i++) {
            if(classViews[i] != null) {
                cl = (ObjectClassPackageView)classViews[i];
                if(cl != null)
                    cl.moveTo();
            }
        }
    }
    
    /**
     * Passes straight to the model; classViews is changed only by removeClassView.
     */
    public void removeComponent(ObjectClass c) {
        model.removeComponent(c);
    }
    
    public void pasteClass(int x, int y) {
        boolean can = true;
        
        // The popup is hidden first, so it is gone even when nothing gets pasted.
        objectPackage_Popup.setVisible(false);
        
        // Nothing happens when no class has been copied.
        if(diagram.mainFrame.copyClass != null) {
            // A duplicate is refused by model identity, not by name, across every entry of
            // model.components, each cast to ObjectClassPackageView.
            for(int i = 0; i < model.components.length; i++) {
                if(model.components[i] != null) {
                    ObjectClassPackageView op = (ObjectClassPackageView)model.components[i];
                    if(op.model == diagram.mainFrame.copyClass) {
                        can = false;
                        JOptionPane.showMessageDialog(null, "The class already exists in this package", "Warning...", JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                }
            }
            // Inserted as Insert Class does, sharing the copied model.
            ObjectClassPackageView cl = new ObjectClassPackageView(x, y, mainFrame, diagram, panel, this, diagram.mainFrame.copyClass, diagram.codigo);
            diagram.codigo = diagram.codigo + 1;
            placeClass(cl);
        }
    }
    
    /** Puts a new class view inside this package: clamped into the body, then inserted. */
    private void placeClass(ObjectClassPackageView cl) {
        // Clamps the class's centre so its half-width and half-height fit in the body; getXX() and
        // getYY() are treated as the centre. With x1 150, x2 250 and a 60-wide class at x 240, 270
        // > 250 moves it to 220. Right is tested before left, so a class wider than the body ends
        // up aligned to the left edge.
        if(cl.getXX() + cl.getComprimento()/2 > x2)
            cl.changePos(x2 - cl.getComprimento()/2, cl.getYY());
        if(cl.getXX() - cl.getComprimento()/2 < x1)
            cl.changePos(x1 + cl.getComprimento()/2, cl.getYY());
        if(cl.getYY() + cl.getAltura()/2 > y4)
            cl.changePos(cl.getXX(), y4 - cl.getAltura()/2);
        if(cl.getYY() - cl.getAltura()/2 < y1)
            cl.changePos(cl.getXX(), y1 + cl.getAltura()/2);
        
        // Widens the limits to enclose the class, so a later handle drag cannot shrink the body
        // past it.
        if(cl.getXX() - cl.getComprimento()/2 < menorX)
            menorX = cl.getXX() - cl.getComprimento()/2;
        if(cl.getYY() - cl.getAltura()/2 < menorY)
            menorY =  cl.getYY() - cl.getAltura()/2;
        if(cl.getXX() + cl.getComprimento()/2 > maiorX)
            maiorX =  cl.getXX() + cl.getComprimento()/2;
        if(cl.getYY() + cl.getAltura()/2 > maiorY)
            maiorY = cl.getYY() + cl.getAltura()/2;
        
        // The view is recorded here, in the model and in the diagram, in that order.
        insertClassView(cl);
        model.insertClass(cl, this);
        diagram.insertClass(cl);
        
        // -1 is the value mouseDragged needs before it moves or resizes anything.
        diagram.setButton(-1);
        diagram.show();
    }

    public void copy() {
        // Hands the model object itself to the diagram; no copy is made here.
        diagram.copyPackage(model);
    }
    
    /**
     * Links go first, then only the classes whose parent is this package, with their links and
     * models. Both arrays are reset to a single empty slot before the package is detached from its
     * model, the diagram and the panel.
     */
    public void delete() {
        ConnectionPackageView l;
        ObjectClassPackageView c;
        
        for(int i = 0; i<links.length; i++) {
            if(links[i] != null) {
                l = (ConnectionPackageView)links[i];
                diagram.removeLink(l);
                panel.remove(l);
            }
        }
        
        links = new ConnectionPackageView[1];
        
        for(int i = 0; i<classViews.length; i++) {
            if(classViews[i] != null) {
                c = (ObjectClassPackageView)classViews[i];
                // Class views whose getPai() is another view are left on the panel and only
                // dropped when classViews is reset below.
                if(c.getPai() == this) {
                    diagram.removeClass(c);
                    panel.remove(c);
                    for(int j = 0; j<c.links.length; j++) {
                        if(c.links[j] != null) {
                            diagram.removeLink(c.links[j]);
                            panel.remove(c.links[j]);
                        }
                    }
                    diagram.project.removeClassModel(c.model);
                }
            }
        }
        
        classViews = new View[1];
        
        model.removeView(this);
        // Undoes the key listener added in the constructor.
        mainFrame.removeKeyListener(this);
        diagram.removePackage(this);
        panel.remove(this);
        panel.repaint();
    }
    
    /**
     * Grows classViews by one and fills its new last slot.
     */
    public void insertClassView(ObjectClassPackageView view) {
        incrementListClassViews();
        classViews[classViews.length-1] = view;
    }
    
    /**
     * The view is removed from the panel even when it isn't found.
     */
    public void removeClassView(ObjectClassPackageView view) {
        // When the same view fills more than one slot, only the last one found is cleared.
        int found = -1;
        
        for(int i=0; i<classViews.length; i++) {
            if(classViews[i] != null) {
                if(classViews[i] == view)
                    found = i;
            }
        }
        
        // Only a found view shrinks the array, since decrementListClassViews needs at least one
        // null slot.
        if(found != -1) {
            classViews[found] = null;
            decrementListClassViews();
        }
        
        panel.remove(view);
        diagram.show();
    }
    
    /**
     * Same search as removeClassView, but nothing is removed from the panel or redrawn.
     */
    public void removeLink(ConnectionPackageView link) {
        int found = -1;
        
        for(int i=0; i<links.length; i++) {
            if(links[i] != null) {
                if(links[i] == link)
                    found = i;
            }
        }
        
        if(found != -1) {
            links[found] = null;
            decrementListConnections();
        }
    }
    
    /**
     * Copies into an array one longer, leaving the new last slot null; a null array becomes a
     * single null slot.
     */
    public void incrementListConnections() {
        if(links != null) {
            ConnectionPackageView aux[] = new ConnectionPackageView[links.length + 1];
            
            for(int i=0; i<links.length; i++)
                aux[i] = links[i];
            
            links = aux;
        }
        else
            links = new ConnectionPackageView[1];
    }
    
    /**
     * Compacts the non-null entries into an array one shorter, so it needs at least one null slot:
     * [a, null, b] becomes [a, b], while an array with no null would overrun the new one.
     */
    public void decrementListConnections() {
        int cnt=0;
        
        if(links != null) {
            ConnectionPackageView aux[] = new ConnectionPackageView[links.length - 1];
            
            for(int i=0; i<links.length; i++)
                if(links[i] != null) {
                    aux[cnt] = links[i];
                    cnt++;
                }
            
            links = aux;
        }
    }
    
    public void incrementListClassViews() {
        if(classViews != null) {
            View aux[] = new View[classViews.length + 1];
            
            for(int i=0; i<classViews.length; i++)
                aux[i] = classViews[i];
            
            classViews = aux;
        }
        else
            classViews = new View[1];
    }
    
    /**
     * Same compaction for classViews, with the same need for a null slot.
     */
    public void decrementListClassViews() {
        int cnt=0;
        
        if(classViews != null) {
            View aux[] = new View[classViews.length - 1];
            
            for(int i=0; i<classViews.length; i++)
                if(classViews[i] != null) {
                    aux[cnt] = classViews[i];
                    cnt++;
                }
            
            classViews = aux;
        }
    }
    
    /**
     * Returns false over any contained class view, so the pointer there reaches the class view
     * rather than the package.
     */
    public boolean contains(int arg_x, int arg_y) {
        for(int i = 0; i<classViews.length; i++) {
            if(classViews[i] != null) {
                if(((ObjectClassPackageView) classViews[i]).contains(arg_x, arg_y) == true)
                    return false;
            }
        }
        
        // The hit area is the body plus 10 pixels on the left, right and bottom, and 30 above to
        // take in the tab and the top handles; with centre (200,150), comp 100 and alt 60, x runs
        // 140 to 260 and y 90 to 190.
        if(arg_x >= x - model.comp/2.0f - 10 && arg_x <= x + model.comp/2.0f + 10 &&
        arg_y >= y - model.alt/2.0f - 30  && arg_y <= y + model.alt/2.0f + 10)
            return true;
        else
            return false;
    }
    
    public boolean isSelected() {
        return selected;
    }
    
    /**
     * The parameters shadow the corner fields, so x1 and y1 in here are the pointer; returns 0
     * top-left, 1 top-right, 2 bottom-right, 3 bottom-left or -1, the numbering the resize flags
     * use.
     */
    public int inSizePoints(int x1, int y1) {
        if(x1 >= x - model.comp/2.0f - 10 && x1 <= x - model.comp/2.0f - 5 &&
        y1 >= y - model.alt/2.0f - 30  && y1 <= y - model.alt/2.0f - 25)
            return 0;
        else if(x1 >= x + model.comp/2.0f + 5 && x1 <= x + model.comp/2.0f + 10 &&
        y1 >= y - model.alt/2.0f - 30  && y1 <= y - model.alt/2.0f - 25)
            return 1;
        else if(x1 >= x + model.comp/2.0f + 5 && x1 <= x + model.comp/2.0f + 10 &&
        y1 >= y + model.alt/2.0f + 5  && y1 <= y + model.alt/2.0f + 10)
            return 2;
        else if(x1 >= x - model.comp/2.0f - 10 && x1 <= x - model.comp/2.0f - 5 &&
        y1 >= y + model.alt/2.0f + 5  && y1 <= y + model.alt/2.0f + 10)
            return 3;
        else
            return -1;
    }
    
    /**
     * The corner getters return the values last set by a constructor, paint or a drag.
     */
    public int getX1() {
        return x1;
    }
    
    public int getY1() {
        return y1;
    }
    
    public int getX2() {
        return x2;
    }
    
    public int getY2() {
        return y2;
    }
    
    public int getX3() {
        return x3;
    }
    
    public int getY3() {
        return y3;
    }
    
    public int getX4() {
        return x4;
    }
    
    public int getY4() {
        return y4;
    }
}
