/*
 * Edits one state diagram inside an internal frame: a white 1900 by 1600 panel in a scroll pane
 * holds object views and connection views, kept in two arrays that grow and shrink by one slot per
 * change. The current tool in typeObjecto decides what a left press on the panel does: values 1, 3
 * and 4 place one object and disarm, and 2 draws a connection by pressing on one view and
 * releasing on another, or by clicking one and then the other. While the connection tool is set,
 * the views lose their own mouse listeners so that presses over them reach the panel, and
 * terminaLigacao gives them back. Object and connection codes come from two counters that loading
 * keeps above every loaded code, and save writes both lists as tagged text that names each
 * connection's ends by object code.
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
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/**
 * Listens to mouse, motion and component events on panelDiagrama and to its own frame events; the
 * key and component callbacks are empty.
 */
public class DiagramState extends JInternalFrame implements MouseListener, ComponentListener, KeyListener, MouseMotionListener, InternalFrameListener, Serializable {
    public EasySoftware parent;
    public String name;
    public Project projecto;

    /**
     * Every shown add or remove leaves no null slot once it returns; a new last slot is null only
     * until the caller fills it.
     */
    public ObjectStateView[] listObjectos;
    public ConnectionStateView[] listConnection;

    /**
     * Last code handed out; a new object takes the next value, so the first is 1. Loading raises
     * it to the highest loaded code, so loading 9 then 4 leaves 9 and the next new object gets 10.
     */
    private int codigoObjecto =0;
    private int codigoConnection =0;


    /**
     * Active tool: -1 is none, 1, 3 and 4 place an object on the next left press, 2 draws a
     * connection. It starts at 2, so a new diagram opens with the connection tool armed.
     */
    private int typeObjecto=2;
    private int clixObjeto=-1;
    /**
     * Press point on the start view of a pending connection, null when none; with aux2, auxIndex1
     * and auxIndex2 it holds the gesture in panel coordinates and list indexes.
     */
    private Point aux;
    private Point aux2;
    private int auxIndex1;
    private int auxIndex2;
    private AuxLigacao auxLigacao;
    /**
     * vaiClick is set after a release that made no connection and switches to click-then-click;
     * fim asks mouseReleased to end the gesture.
     */
    private boolean vaiClick=false;
    private boolean fim=false;

    public ObjectStateView objectClicked=null;
    public ConnectionStateView connectionClicked=null;

    /**
     * Loop counter shared by getPoint and getPoint2.
     */
    int i;

    private JPanel panelDiagrama= new JPanel();
    private JScrollPane panelScroll= new JScrollPane(panelDiagrama);

    public DiagramState(String nome,EasySoftware e,Project p) {
	// Title, then resizable, closable, maximizable and iconifiable, all true.
	super ((String)    nome, 
		       (boolean)   true, 
		       (boolean)   true, 
		       (boolean)   true,
	    (boolean)   true);
        setVisible(true);
	this.name= nome;
    panelDiagrama.setLayout(new AbsoluteLayout(1900, 1600,true,true));
    panelDiagrama.setBackground(Color.white);
	// The content pane places the scroll pane in its center region.
	this.getContentPane().add("Center",panelScroll);

	setSize(400,300);
	parent=e;
	projecto=p;
	addPopupMenu();
	
	// The frame itself handles the panel's component, mouse and motion events.
	panelDiagrama.addComponentListener(this);
	panelDiagrama.addMouseListener(this);
	panelDiagrama.addMouseMotionListener(this);
	this.setFrameIcon(new ImageIcon(this.getClass().getResource("/Images/Class.gif")));
	this.addInternalFrameListener(this);
    }

    public JPanel getPanel(){
	return panelDiagrama;
    }

    /**
     * Every frame state change asks the main window to refresh its menu and shortcuts.
     */
    public void internalFrameClosing(InternalFrameEvent e) {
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

    /**
     * Keeps the name and the frame title in step; toString returns the same name.
     */
    public void rename(String nome){
	this.name=nome;
	this.setTitle(nome);
    }

    public String toString(){
		return name;
    }

    public String getType(){
	return "DiagramState";
    }
	
	// Remembers the press point and index of the last object under the cursor
	private void getPoint(MouseEvent ev){
		// Every view is tested and the last match wins, so where views overlap the later one in
		// the list is chosen. On a miss aux and auxIndex1 keep their old values.
		if(listObjectos !=null) {
			for(i = 0; i< listObjectos.length; i++) {
				// Views are added at (0,0) with the panel's full size, so panel coordinates go to
				// contains unchanged.
				if(listObjectos[i].contains(ev.getX(),ev.getY())) {
			aux = new Point(ev.getX(),ev.getY());
			auxIndex1=i;
			}
			}
		}
	}
	
	// Remembers the release point and index of the last object under the cursor
	private boolean getPoint2(MouseEvent ev){
		// Returns false on a miss, when aux2 and auxIndex2 still hold old values.
		boolean ok=false;
		if(listObjectos !=null) {
			for(i = 0; i< listObjectos.length; i++) {
				if(listObjectos[i].contains(ev.getX(),ev.getY())) {
			ok=true;
			aux2 = new Point(ev.getX(),ev.getY());
			auxIndex2=i;
			}
			}
		}
			return ok;
	}
	
	/**
	 * Creates and appends the connection only; the caller adds it to the panel and links its ends.
	 * Its key is start code, dash, end code, so objects 3 and 7 give "3-7", which pode compares.
	 */
	public void addConnection(Point aux,Point aux2,ObjectStateView s1,ObjectStateView s2){
		codigoConnection++;
		ConnectionStateView conn = new ConnectionStateView(this,aux,aux2,s1,s2,codigoConnection,s1.codigo+"-"+s2.codigo);
		this.incrementListConnection();
		listConnection[(listConnection.length-1)]=conn;
		panelDiagrama.show();
	}
	
	/**
	 * Rebuilds a loaded connection; both object codes must already be in listObjectos, and the
	 * loop takes the last view with each code.
	 */
	public void addConnection(int c,int s1,int s2,String mess){
		ObjectStateView sc1=null,sc2=null;
		for(int z=0;z<listObjectos.length;z++){
			if(listObjectos[z].codigo==s1)
				sc1= listObjectos[z];
			if(listObjectos[z].codigo==s2)
				sc2= listObjectos[z];
		}
		// Keeps later new connection codes above every loaded one.
		if(codigoConnection<c)
			codigoConnection=c;
		ConnectionStateView conn = new ConnectionStateView(this,new Point(0,0),new Point(0,0),sc1,sc2,c,sc1.codigo+"-"+sc2.codigo);
		this.incrementListConnection();
		listConnection[(listConnection.length-1)]=conn;
		listConnection[(listConnection.length-1)].element.addMessage(mess);
		panelDiagrama.show();
		panelDiagrama.add(listConnection[listConnection.length-1],new Rectangle(0,0,1900,1600));
		if(listConnection!=null) {
		    // 1 marks this view as the start of the link and 2 below marks the end; notifica is
		    // called on each view after its link is added.
		    sc1.addLigacao(listConnection[listConnection.length-1],1);
		}else {
		    sc1.addLigacao(listConnection[listConnection.length-1],1);
		}
		sc1.notifica();
		if(listConnection!=null) {
		    sc2.addLigacao(listConnection[listConnection.length-1],2);
		}else {
		    sc2.addLigacao(listConnection[listConnection.length-1],2);
		}
		sc2.notifica();
		// Loading disarms the tool.
		typeObjecto=-1;
    }
	
	/**
	 * Copies into an array one longer and leaves the last slot null for the caller: length 3
	 * becomes 4 with slot 3 empty; a null list becomes one null slot.
	 */
	public void incrementListConnection(){
		int i;
			if(listConnection!=null) {
				ConnectionStateView[] views = new ConnectionStateView[ listConnection.length+1 ];
				for(i =0; i< listConnection.length; i++)
					views[i] = listConnection[i];
				listConnection= views;
			}else
				listConnection=new ConnectionStateView[1];
	}

    /**
     * Takes the last view with code c off the panel and the list; an unknown code changes nothing.
     */
    public void removeObject(int c){
	int pos=-1;
	for(int z=0;z<listObjectos.length;z++){
	    if(listObjectos[z].codigo==c)
		pos=z;
	}
	if(pos!=-1) {
	    panelDiagrama.remove(listObjectos[pos]);
	    panelDiagrama.repaint();
	(listObjectos[pos])=null;
	this.decrementListObjectos();
	}
    }

    /**
     * Expects exactly one null slot, as removeObject leaves, since the copy is one shorter: [A,
     * null, C] becomes [A, C].
     */
    public void decrementListObjectos(){
	int i=0,j;
	if(listObjectos!=null) {
	    ObjectStateView[] views = new ObjectStateView[ listObjectos.length-1 ];
	    for(j =0; j< listObjectos.length; j++){
		if ((listObjectos[j])!=null) {
		    views[i] = listObjectos[j];
		    i++;
		}
	    }
	    listObjectos= views;
	}
    }

    /**
     * Works like removeObject for connections, and calls removeRef on the connection before
     * clearing its slot.
     */
    public void removeConnection(int c){
	int pos=-1;
	for(int z=0;z<listConnection.length;z++){
	    if(listConnection[z].codigo==c)
		pos=z;
	}
	if(pos!=-1) {
	    panelDiagrama.remove(listConnection[pos]);
	    panelDiagrama.repaint();
	    listConnection[pos].removeRef();
	    (listConnection[pos])=null;
	    this.decrementListConnection();
	}
    }

    public void decrementListConnection(){
	int i=0,j;
	if(listConnection!=null) {
	    ConnectionStateView[] views = new ConnectionStateView[ listConnection.length-1 ];
	    for(j =0; j< listConnection.length; j++)
		if ((listConnection[j])!=null) {
		    views[i] = listConnection[j];
		    i++;
		}
	    listConnection= views;
	}
    }

    public void changeType(int t){
	// Choosing a tool ends a pending link gesture, as a second click on empty space does.
	terminaLigacao();
	// Set after terminaLigacao, which itself leaves the tool at -1.
	typeObjecto=t;
    }

    /** Ends the link gesture: disarms the tool and gives every view its listeners back. */
    private void terminaLigacao() {
	fim=false;
	vaiClick=false;
	typeObjecto=-1;
	if(auxLigacao !=null) {
		this.panelDiagrama.remove(auxLigacao);
		this.panelDiagrama.repaint();
		auxLigacao=null;
	}
	if(listObjectos!=null) {
		for(int j=0;j<listObjectos.length;j++){
			listObjectos[j].removeMouseListener(listObjectos[j]);
			listObjectos[j].removeMouseMotionListener(listObjectos[j]);
			listObjectos[j].addMouseListener(listObjectos[j]);
			listObjectos[j].addMouseMotionListener(listObjectos[j]);
		}
	}
	if(listConnection!=null) {
		for(int j=0;j<listConnection.length;j++){
			listConnection[j].removeMouseListener(listConnection[j]);
			listConnection[j].removeMouseMotionListener(listConnection[j]);
			listConnection[j].addMouseListener(listConnection[j]);
			listConnection[j].addMouseMotionListener(listConnection[j]);
		}
	}
	aux=null;
	aux2=null;
    }

    /**
     * Creates and appends a view with the next code but does not add it to the panel; mousePressed
     * adds it right after.
     */
    public void addObjecto(int i,Point p){
	codigoObjecto++;
	// A new Point is built from p's coordinates rather than passing p itself.
	ObjectStateView o = new ObjectStateView(i,new Point((int) p.getX(),(int) p.getY()),this,codigoObjecto);
	this.incrementListObject();
	listObjectos[(listObjectos.length-1)]=o;
	listObjectos[listObjectos.length-1].repaint();
	this.show();
	panelDiagrama.show();
    }
	
	/**
	 * Loading variant: keeps the stored code, adds the view to the panel itself and disarms the
	 * tool.
	 */
	public void addObjecto(int i,Point p,int codigo){
	if(codigoObjecto<codigo)
		codigoObjecto=codigo;
	ObjectStateView o = new ObjectStateView(i,p,this,codigo);
	this.incrementListObject();
	listObjectos[(listObjectos.length-1)]=o;
	listObjectos[listObjectos.length-1].repaint();
	panelDiagrama.add(listObjectos[listObjectos.length-1],new Rectangle(0,0,1900,1600));
	this.show();
	panelDiagrama.show();
	typeObjecto=-1;
    }


    public void incrementListObject(){
	int i;
	if(listObjectos!=null) {
	ObjectStateView[] views = new ObjectStateView[ listObjectos.length+1 ];
	for(i =0; i< listObjectos.length; i++)
	    views[i] = listObjectos[i];
	listObjectos= views;
	}else
	listObjectos=new ObjectStateView[1];
    }


  
  public void mouseClicked(MouseEvent e){

  }

    public void mouseEntered(MouseEvent e){
	// Listeners come off when the pointer enters the panel with the connection tool set; Swing
	// then delivers presses over a view to the panel, which is how getPoint finds the view under
	// the cursor.
	if(e.getSource() ==panelDiagrama){
	    if(typeObjecto==2){
		// While drawing a connection the views must not take the mouse events
		if(listObjectos!=null) {
		    for(int j=0;j<listObjectos.length;j++){
			listObjectos[j].removeMouseListener(listObjectos[j]);
			listObjectos[j].removeMouseMotionListener(listObjectos[j]);
		    }
		}
		if(listConnection!=null) {
		    for(int j=0;j<listConnection.length;j++){
			listConnection[j].removeMouseListener(listConnection[j]);
			listConnection[j].removeMouseMotionListener(listConnection[j]);
		    }
		}
	    }
	}
    }

    public void mouseExited(MouseEvent e){

    }

    public void mousePressed(MouseEvent e){
	if(e.getSource() ==panelDiagrama){
	    // Any press on the panel clears the selection: the selected object or connection goes back
	    // to black, its popup hides and the reference is dropped.
	    if(objectClicked!=null){
		objectClicked.clix=false;
		objectClicked.setCor(Color.black);
		objectClicked.popupState.setVisible(false);
		objectClicked.repaint();
	    }
	    if(connectionClicked!=null){
		connectionClicked.clix=false;
		connectionClicked.setCor(Color.black);
		connectionClicked.popupState.setVisible(false);
		connectionClicked.repaint();
	    }
	    objectClicked=null;
	    connectionClicked=null;
	}

	if (e.getSource() ==panelDiagrama){
	    // Right press: Paste is enabled only when the main window holds a copied state, and the
	    // popup opens at the press point.
	    if((e.getModifiers() & InputEvent.BUTTON3_MASK) !=0){
		if(parent.copyState !=null)
		    paste.setEnabled(true);
		else
		    paste.setEnabled(false);
		popupDiagrama.setVisible(false);
		popupDiagrama.show(panelDiagrama,e.getX(),e.getY());
		this.show();
	    }
	}

	// The second press of click-then-click mode only marks the end; mouseReleased does the
	// cleanup. Until a press finds a start view, every press is a first press, also the one after
	// a miss.
	if(e.getSource() ==panelDiagrama &&(e.getModifiers() & InputEvent.BUTTON1_MASK) !=0 && typeObjecto!=-1 && vaiClick==true && aux!=null){
			fim=true;
	}
	// Runs only when no start view is recorded, so a pending link never places an object or
	// restarts.
	if(e.getSource() ==panelDiagrama &&(e.getModifiers() & InputEvent.BUTTON1_MASK) !=0 && typeObjecto!=-1 && aux==null){
	    if (typeObjecto==1){
			// Kind 1 is placed 50 left and 30 above the press, so a press at (200,100) puts it at
			// (150,70); the other kinds go at the press point.
			this.addObjecto(1,new Point(e.getX()-50,e.getY()-30));
		panelDiagrama.add(listObjectos[listObjectos.length-1],new Rectangle(0,0,1900,1600));
		// Each placement disarms the tool, giving one object per tool choice.
		typeObjecto=-1;
	    }else if (typeObjecto==3){
		this.addObjecto(2,new Point(e.getX(),e.getY()));
		panelDiagrama.add(listObjectos[listObjectos.length-1],new Rectangle(0,0,1900,1600));
		typeObjecto=-1;
	    }else if (typeObjecto==4){
		this.addObjecto(3,new Point(e.getX(),e.getY()));
		panelDiagrama.add(listObjectos[listObjectos.length-1],new Rectangle(0,0,1900,1600));
		typeObjecto=-1;
	    }else if(typeObjecto==2){
		this.getPoint(e);
		if(aux!=null) {
		    // The rubber band starts one pixel off the press, from (x,y) to (x+1,y+1); mouseMoved
		    // and mouseDragged then move its end.
		    auxLigacao = new AuxLigacao(this.aux,new Point((int) this.aux.getX()+1,(int) this.aux.getY()+1));
		    this.panelDiagrama.add(auxLigacao,new Rectangle(0,0,1900,1600));
		    vaiClick=false;
		}else {
		    // A miss leaves the tool armed and the views' listeners off, so the next press on a
		    // view starts the link; a miss right after another miss cancels the tool on release.
		    if(auxLigacao !=null) {
			this.panelDiagrama.remove(auxLigacao);
			auxLigacao=null;
		    }
		    if(vaiClick)
			fim=true;
		    aux=null;
		    aux2=null;
		}
	    }
	    this.show();
	}

    }

	// True when no connection between the two selected objects exists yet
	private boolean pode(){
		// Only the same direction counts: with objects 3 and 7, an existing "3-7" blocks another 3
		// to 7, but 7 to 3 gives "7-3" and is allowed.
		boolean ok=true;
		if(listConnection!=null) {
			for(int z=0; z<listConnection.length;z++){
				if(listConnection[z].pass.equals(listObjectos[auxIndex1].codigo+"-"+listObjectos[auxIndex2].codigo)){
					ok=false;
				}
			}
		}
		return ok;
	}
	public void mouseReleased(MouseEvent e){
	    if (e.getSource() ==panelDiagrama){
		if(typeObjecto!=-1 && (e.getModifiers() & InputEvent.BUTTON1_MASK) !=0){
		    // A connection needs a start view, a release over a view, an end view other than the
		    // start, so no view links to itself, and no same-direction duplicate.
		    if((aux!=null) && (this.getPoint2(e)==true) && (auxIndex2!=auxIndex1)&&(this.pode())){
			this.addConnection(aux,aux2,listObjectos[auxIndex1],listObjectos[auxIndex2]);
			// Added with the panel's full size, like the object views.
			panelDiagrama.add(listConnection[listConnection.length-1],new Rectangle(0,0,1900,1600));
			if(listConnection!=null) {
			    listObjectos[auxIndex1].addLigacao(listConnection[listConnection.length-1],1);
			}else {
			    listObjectos[auxIndex1].addLigacao(listConnection[listConnection.length-1],1);
			}
			(listObjectos[auxIndex1]).notifica();
			if(listConnection!=null) {
			    listObjectos[auxIndex2].addLigacao(listConnection[listConnection.length-1],2);
			}else {
			    listObjectos[auxIndex2].addLigacao(listConnection[listConnection.length-1],2);
			}
			(listObjectos[auxIndex2]).notifica();
				fim=true;
		    }

		    // A release that did not complete a connection arms click-then-click mode; after a
		    // valid start the next left press on the panel sets fim, after a miss it is a first
		    // press again.
		    if(typeObjecto!=-1 && vaiClick==false){
				vaiClick=true;
		    }
			// Ends connection drawing: the tool is cleared, the rubber band is removed and the
			// views get their mouse listeners back. Each is taken off first, as the connection
			// just made still has its own, so that none holds two copies.
			if(fim) terminaLigacao();
			this.show();
	    }
	}

    }

    /**
     * In click-then-click mode no button is held, so the rubber band end follows plain moves;
     * mouseDragged does the same while the left button is held.
     */
    public void mouseMoved(MouseEvent e){
	if (e.getSource() ==panelDiagrama){
	    if(typeObjecto!=-1){
		if(aux!=null && auxLigacao!=null){
		    auxLigacao.changePoint(new Point(e.getX(),e.getY()));
		}
	    }
	}
    }

    public void mouseDragged(MouseEvent e){
	if(e.getSource() ==panelDiagrama &&(e.getModifiers() & InputEvent.BUTTON1_MASK) !=0 && typeObjecto!=-1){
	    if(aux!=null && auxLigacao!=null){
		auxLigacao.changePoint(new Point(e.getX(),e.getY()));
	    }
	}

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
     * Copy, Cut and Properties stay disabled and have no action; only Paste is wired.
     */
    public JPopupMenu popupDiagrama= new JPopupMenu();

    private JMenuItem copy1 = new JMenuItem("Copy");
    private JMenuItem paste = new JMenuItem("Paste");
    private JMenuItem cut1 = new JMenuItem("Cut");
    private JMenuItem propriedades = new JMenuItem("Properties...");
    private JSeparator separador= new JSeparator();

    private void addPopupMenu(){
	popupDiagrama.add(copy1);
	popupDiagrama.add(paste);
	popupDiagrama.add(cut1);
	popupDiagrama.add(separador);
	popupDiagrama.add(propriedades);

	copy1.setEnabled(false);
	paste.setEnabled(false);
	cut1.setEnabled(false);
	propriedades.setEnabled(false);

	paste.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e){
		    pasteMethod();
		}});
    }

    /**
     * Builds a new view from the main window's copied state at (0,0) with the next object code,
     * appends it and adds it to the panel; nothing happens when no state is copied.
     */
    public void pasteMethod(){
	popupDiagrama.setVisible(false);
	int pos=-1;
	if(parent.copyState !=null){
		codigoObjecto++;
	    ObjectStateView state= new ObjectStateView(parent.copyState,this,new Point(0,0),codigoObjecto);

	    this.incrementListObject();
	    listObjectos[listObjectos.length-1]=state;
	    panelDiagrama.add(listObjectos[listObjectos.length-1],new Rectangle(0,0,1900,1600));
	    listObjectos[listObjectos.length-1].repaint();
	    panelDiagrama.show();
	    panelDiagrama.repaint();
	    this.show();
	    this.repaint();
	}
    }


	public void save(PrintWriter ws){
		
		// Writes the name, then every object, then every connection, which names its ends by the
		// object codes that addConnection(int, int, int, String) looks up.
		ws.println("<stateDiagram>");
		ws.println("<name>"+this.name+"</name>");
		if(this.listObjectos!=null) {
				for(int i=0;i<listObjectos.length;i++){
					// Text lines are joined with a section sign
					String hg="";
					// Lines {"a","b"} give "a§b" with no trailing separator; a null text leaves an
					// empty string.
					if(listObjectos[i].element.getText()!=null) {
					for(int o=0;o<listObjectos[i].element.getText().length;o++){
						if(o==listObjectos[i].element.getText().length-1){
							hg+=listObjectos[i].element.getText()[o];
						}else {
							hg+=listObjectos[i].element.getText()[o];
							hg+="\u00a7";
						}
					}
					}
					ws.println("<stateObjectView>");
					ws.println("<type>"+listObjectos[i].element.TYPE+"</type>");
					ws.println("<code>"+listObjectos[i].codigo+"</code>");
					// Only type 1 elements write their text.
					if(listObjectos[i].element.TYPE==1)
							ws.println("<text>"+hg+"</text>");
					// The position comes from the View field actual, cut to whole pixels.
					ws.println("<point>("+(int)((View)listObjectos[i]).actual.getX()+","+(int)((View)listObjectos[i]).actual.getY()+")</point>");
					ws.println("</stateObjectView>");
				}
			}
			if(this.listConnection!=null) {
				for(int z=0;z<listConnection.length;z++){
					ws.println("<stateConnection>");
					ws.println("<code>"+listConnection[z].codigo+"</code>");
					ws.println("<startCode>"+listConnection[z].indexStart.codigo+"</startCode>");
					ws.println("<endCode>"+listConnection[z].indexEnd.codigo+"</endCode>");
					// The message tag is left out when the message is null.
					if(listConnection[z].element.getMessage()!=null)
				      ws.println("<message>"+listConnection[z].element.getMessage()+"</message>");
					ws.println("</stateConnection>");
				}
			}
		ws.println("</stateDiagram>");
	}

}
