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
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/**
 * Internal frame for editing a PERT diagram. Objects and links live in arrays that grow and shrink
 * by one slot per change, and each element's codigo is kept equal to its array index. typeObjecto
 * picks the mouse mode: 1 places an object, 2 draws a link, -1 is idle.
 */
public class DiagramPert extends JInternalFrame
implements MouseListener, ComponentListener, KeyListener, MouseMotionListener,
InternalFrameListener, Serializable{
	EasySoftware parent;
	String name;
	public ObjectPertView listObjectos[];
	public ConnectionPertView listConnection[];
	/**
	 * Set to 2 at the start, so a new diagram opens in link mode.
	 */
	private int codigoConnection=0;
	private int typeObjecto=2;
	private int clixObjeto = -1;
	private Point aux, aux2;
	private int auxIndex1, auxIndex2;
	private AuxLigacao auxLigacao;

	private DiagramPertGraf diagramaGraf;
	/**
	 * Projeto
	 */
	public Project projecto;
	/**
	 * vaiClick marks that the first click of a click-then-click link has been released. fim marks
	 * that the link gesture is over and the cleanup in mouseReleased should run.
	 */
	private boolean vaiClick=false, fim=false;
	public ObjectPertView objectClicked=null;
	public ConnectionPertView connectionClicked=null;
	int i;

	private JPanel panelDiagrama=new JPanel();
	private JScrollPane panelScroll=new JScrollPane(panelDiagrama);

	/**
	 * Constroi o diagrama PERT
	 * @param str nome do diagrama
	 * @param v janela de origem
	 * @param p Projeto associado a este diaograma
	 */
	public DiagramPert(String str, EasySoftware v, Project p){
		super(str, true, true, true, true);
		this.setVisible(true);
		this.name=str;
		panelDiagrama.setLayout(new AbsoluteLayout(1900, 1600, true,true));
		panelDiagrama.setBackground(Color.white);

		this.getContentPane().add("Center",panelScroll);
		this.setSize(400,300);
		this.parent=v;
		this.projecto=p;
		addPopupMenu();
		addJanelaErro();
		this.panelDiagrama.addComponentListener(this);
		this.panelDiagrama.addMouseListener(this);
		this.panelDiagrama.addMouseMotionListener(this);
		this.setFrameIcon(new ImageIcon(getClass().getResource("/Images/Class.gif")) );
		this.addInternalFrameListener(this);
	}

	public JPanel getPanel(){
		return this.panelDiagrama;
	}

	/**
	 * Every frame state change refreshes the parent's menu and shortcuts, so they always reflect
	 * which frame is open or active.
	 */
	public void internalFrameClosing(InternalFrameEvent e) {
		this.parent.updateShortcut();
		this.parent.updateMenu();
	}
	public void internalFrameOpened(InternalFrameEvent e) {
		this.parent.updateShortcut();
		this.parent.updateMenu();
	}
	public void internalFrameClosed(InternalFrameEvent e) {
		this.parent.updateMenu();
		this.parent.updateShortcut();
	}
	public void internalFrameIconified(InternalFrameEvent e) {
		this.parent.updateMenu();
		this.parent.updateShortcut();
	}
	public void internalFrameDeiconified(InternalFrameEvent e) {
		this.parent.updateMenu();
		this.parent.updateShortcut();
	}
	public void internalFrameActivated(InternalFrameEvent e) {
		this.parent.updateMenu();
		this.parent.updateShortcut();
	}
	public void internalFrameDeactivated(InternalFrameEvent e) {
		this.parent.updateMenu();
		this.parent.updateShortcut();
	}

	public void rename(String str){
		name=str;
		this.setTitle(name);
	}

	public String toString(){
		return name;
	}

	public String getType(){
		return "DiagramPert";
	}

	///////////////////////////////////////////////////////////////////////////////////////
	//     TRATAMENTO DE CONEXOES
	//////////////////////////////////////////////////////////////////////////////////////

	//retorna o ponto inicial da ligacao

	private void getPoint(MouseEvent e){
		if(listObjectos==null) return;

		for(i=0; i<listObjectos.length; i++){
			if(listObjectos[i].contains(e.getX(), e.getY())){
				aux=new Point(e.getX(), e.getY());
				auxIndex1=i;
			}
		}
	}

	//retrona o ponto final da ligacao
	private boolean getPoint2(MouseEvent e){
		boolean b=false;

		if(listObjectos==null) return b;

		for(i=0; i<listObjectos.length; i++){
			if(listObjectos[i].contains(e.getX(), e.getY()) ){
				b=true;
				aux2=new Point(e.getX(), e.getY());
				auxIndex2=i;
			}
		}

		return b;
	}
	//adiciona uma conecao
	public void addConnection(Point a, Point b,ObjectPertView obj1,
			ObjectPertView obj2){
		// Grows the array first, so the new link sits at length-1 and uses that index as its code.
		// Its pass string is "start-end" built from the two object codes, e.g. "0-2".
		incrementListConnection();
		ConnectionPertView temp=new ConnectionPertView(this,a,b,obj1, obj2, listConnection.length-1, 
				obj1.codigo+"-"+obj2.codigo);
		listConnection[listConnection.length-1]=temp;
		this.panelDiagrama.show();
	}
	/**
	 * Used when loading. ini and fim must match the codigo of existing objects, which is what save
	 * writes. An unmatched code leaves obj1 or obj2 null and the lookup below fails.
	 */
	public void addConnection(String nome, int ini, int fim, int valor){
		ObjectPertView obj1=null, obj2=null;

		for(int i=0;i<listObjectos.length;i++){
			if(listObjectos[i].codigo==ini)
				obj1=listObjectos[i];
			if(listObjectos[i].codigo==fim)
				obj2=listObjectos[i];
		}

		incrementListConnection();
		ConnectionPertView temp=new ConnectionPertView(this,new Point(0,0),new Point(0,0),obj1, obj2, listConnection.length-1, 
				obj1.codigo+"-"+obj2.codigo);
		listConnection[listConnection.length-1]=temp;
		listConnection[listConnection.length-1].element.changeValor(nome, valor);
		this.panelDiagrama.show();
		// Adds the link to the panel, then registers it with both ends. Role 1 marks the start
		// object and role 2 the end object.
		this.panelDiagrama.add(listConnection[listConnection.length-1], new Rectangle(0,0,1900,1600));
		if(listConnection!=null)
			obj1.addLigacao(listConnection[listConnection.length-1], 1);
		else
			obj1.addLigacao(listConnection[listConnection.length-1], 1);
		obj1.notifica();
		
		if(listConnection!=null)
			obj2.addLigacao(listConnection[listConnection.length-1], 2);
		else
			obj2.addLigacao(listConnection[listConnection.length-1], 2);
		obj2.notifica();
		typeObjecto=-1;
	}

	//cria uma nova lista de ligacoes para inserir uma nova ligacao
	public void incrementListConnection(){
		if(listConnection!=null){
			ConnectionPertView aux[]=new ConnectionPertView[listConnection.length+1];
			for(int i=0; i<listConnection.length; i++)
				aux[i]=listConnection[i];
			listConnection=aux;
		}
		else
			listConnection=new ConnectionPertView[1];
	}

	///////////////////////////////////////////////////////////////////////////////////////
	//remove um objecto do diagrama e renumera os restantes
	public void removeObject(int index){
		int indice=-1;
		for(int i=0;i<this.listObjectos.length;i++){
			if(this.listObjectos[i].codigo==index)
				indice=i;
		}
		if(indice!=-1){
			this.panelDiagrama.remove(this.listObjectos[indice]);
			this.panelDiagrama.repaint();
			this.listObjectos[indice]=null;
			decrementListObjectos();
			for(int i=0;i<this.listObjectos.length;i++){
				this.listObjectos[i].codigo=i;
				this.listObjectos[i].element.changeCodigo(i);
				this.listObjectos[i].repaint();
			}
			// The links' "start-end" keys follow the new codes.
			for(int i=0;this.listConnection!=null && i<this.listConnection.length;i++)
				this.listConnection[i].pass=this.listConnection[i].indexStart.codigo+"-"+this.listConnection[i].indexEnd.codigo;
		}		
	}
	//decrementa a lista de objectos
	public void decrementListObjectos(){
		int count=0;
		if(listObjectos!=null){
			ObjectPertView aux[]=new ObjectPertView[listObjectos.length-1];
			for(int i=0; i<listObjectos.length; i++)
				if(listObjectos[i]!=null){
					aux[count]=listObjectos[i];
					count++;
				}
			listObjectos=aux;
		}
	}
	///////////////////////////////////////////////////////////////////////////////////////
	//remove uma ligacao do diagrama e renumera as restantes
	public void removeConnection(int index){
		int indice=-1;
		for(int i=0;i<this.listConnection.length;i++){
			if(this.listConnection[i].codigo==index)
				indice=i;
		}
		if(indice!=-1){
			this.panelDiagrama.remove(this.listConnection[indice]);
			this.panelDiagrama.repaint();
			this.listConnection[indice].removeRef();
			this.listConnection[indice]=null;
			
			decrementListConnection();
			for(int i=0;i<this.listConnection.length;i++){
				this.listConnection[i].codigo=i;
				this.listConnection[i].repaint();
			}
		}		
	}
	//decrementa a lista de ligacoes
	public void decrementListConnection(){
		int count=0;
		if(listConnection!=null){
			ConnectionPertView aux[]=new ConnectionPertView[listConnection.length-1];
			for(int i=0; i<listConnection.length; i++)
				if(listConnection[i]!=null){
					aux[count]=listConnection[i];
					count++;
				}
			listConnection=aux;
		}
	}
	///////////////////////////////////////////////////////////////////////////////////////
	//     TRATAMENTO DE OBJECTOS
	//////////////////////////////////////////////////////////////////////////////////////

	//altera o tipo de que se pretende colocar no diagrama
	public void changeType(int i){
		// Choosing a tool ends a pending link gesture, as a second click on empty space does.
		terminaLigacao();
		typeObjecto=i;	
	}

	/** Ends the link gesture: disarms the tool and gives every view its listeners back. */
	private void terminaLigacao() {
		fim=false;
		vaiClick=false;
		if(auxLigacao!=null){
			panelDiagrama.remove(auxLigacao);
			panelDiagrama.repaint();
			auxLigacao=null;
		}
		if(this.listObjectos!=null){
			for(int i=0;i<this.listObjectos.length;i++){
				this.listObjectos[i].removeMouseListener(this.listObjectos[i]);
				this.listObjectos[i].removeMouseMotionListener(this.listObjectos[i]);
				this.listObjectos[i].addMouseListener(this.listObjectos[i]);
				this.listObjectos[i].addMouseMotionListener(this.listObjectos[i]);
			}
		}
		if(this.listConnection!=null){
			for(int i=0;i<this.listConnection.length;i++){
				this.listConnection[i].removeMouseListener(this.listConnection[i]);
				this.listConnection[i].removeMouseMotionListener(this.listConnection[i]);
				this.listConnection[i].addMouseListener(this.listConnection[i]);
				this.listConnection[i].addMouseMotionListener(this.listConnection[i]);
			}
		}
		aux=null;
		aux2=null;
		typeObjecto=-1;
	}


	//adiciona um novo objecto ao diagrama
	public void addObjecto(Point p){
		incrementListObject();
		// Shifts the object 10 pixels up and left of the click, e.g. a click at (100,50) places it
		// at (90,40). addObjectoLoad uses the saved point as is.
		ObjectPertView temp=new ObjectPertView( new Point((int)p.getX()-10,(int)p.getY()-10), this, listObjectos.length-1);
		listObjectos[listObjectos.length-1]=temp;

		this.listObjectos[listObjectos.length-1].repaint();
		this.show();
		this.panelDiagrama.show();

	}
	public void addObjectoLoad(Point p){
		incrementListObject();
		ObjectPertView temp=new ObjectPertView( p, this, listObjectos.length-1);
		listObjectos[listObjectos.length-1]=temp;
		this.listObjectos[listObjectos.length-1].repaint();
		this.show();
		this.panelDiagrama.show();
		this.panelDiagrama.add(listObjectos[listObjectos.length-1], new Rectangle(0,0,1900,1600));
		typeObjecto=-1;

	}
	//redimenciona o array de objectos para que possa receber um novo objecto
	public void incrementListObject(){
		if(listObjectos!=null){
			ObjectPertView aux[]=new ObjectPertView[listObjectos.length+1];
			for(int i=0; i<listObjectos.length; i++)
				aux[i]=listObjectos[i];
			listObjectos=aux;
		}
		else
			listObjectos=new ObjectPertView[1];
	}

	///////////////////////////////////////////////////////////////////////////////////////
	//     MOUSE
	///////////////////////////////////////////////////////////////////////////////////////


	// Invoked when the mouse button has been clicked (pressed and released) on a component.
	public void mouseClicked(MouseEvent e){

	} 

	// Invoked when the cursor enters a component.
	public void mouseEntered(MouseEvent e){

		// In link mode, removing the objects' and links' own listeners lets presses over them
		// reach the panel, since Swing passes mouse events to the parent when a child has no mouse
		// listeners. They are added back when the link gesture ends, not when a first press misses.
		if(e.getSource()==this.panelDiagrama){
			if(this.typeObjecto==2){
				if(this.listObjectos!=null){
					for(int i=0;i<this.listObjectos.length;i++){
						this.listObjectos[i].removeMouseListener(this.listObjectos[i]);
						this.listObjectos[i].removeMouseMotionListener(this.listObjectos[i]);
					}
				}
				if(this.listConnection!=null){
					for(int i=0;i<this.listConnection.length;i++){
						this.listConnection[i].removeMouseListener(this.listConnection[i]);
						this.listConnection[i].removeMouseMotionListener(this.listConnection[i]);
					}
				}
			}
		}

	}

	// Invoked when the cursor exits a component.
	public void mouseExited(MouseEvent e){
	} 

	// Invoked when a mouse button has been pressed on a component.
	public void mousePressed(MouseEvent e){

		// Any press on the panel clears the current object and link selection and hides their
		// popups.
		if(e.getSource()==this.panelDiagrama){

			if(this.objectClicked!=null ){
				this.objectClicked.clix=false;
				this.objectClicked.setCor(Color.black);
				this.objectClicked.popupPert.setVisible(false);
				this.objectClicked.repaint();
			}
			if(this.connectionClicked!=null ){
				this.connectionClicked.clix=false;
				this.connectionClicked.setCor(Color.black);
				this.connectionClicked.popupPert.setVisible(false);
				this.connectionClicked.repaint();
			}
			this.objectClicked=null;
			this.connectionClicked=null;
		}
		//quando o botao direito do rato e premido
		if((e.getSource()==this.panelDiagrama)&&((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0)){
			popupDiagrama.setVisible(false);
			popupDiagrama.show(this.panelDiagrama, e.getX(),
					e.getY());
			this.show();
		}

		// A left press while vaiClick is set is the second click of a click-then-click link. It
		// flags the end so the following release finishes the gesture.
		if(e.getSource()==this.panelDiagrama 
				&& (e.getModifiers() & InputEvent.BUTTON1_MASK) != 0 
				&& typeObjecto!=-1
				&& vaiClick==true
				&& aux!=null)
			fim=true;

		//quando acontece um click numa area do diagrama (1 but.)
		// Every press is a first press until one finds a start object, also the one after a miss.
		if(e.getSource()==this.panelDiagrama 
				&& (e.getModifiers() & InputEvent.BUTTON1_MASK) != 0 
				&& typeObjecto!=-1 
				&& aux==null){
			if(typeObjecto==1){
				this.addObjecto(new Point(e.getX(),e.getY()));
				// addObjecto does not put the view on the panel, so it is added here. Object mode
				// is then switched off after placing one object.
				panelDiagrama.add(listObjectos[listObjectos.length-1], new Rectangle(0,0,1900,1600));
				typeObjecto=-1;
			}
			else if(typeObjecto==2){

				this.getPoint(e);
				if(this.aux!=null){	
					// The temporary line starts at the press point, with its end one pixel away
					// until the mouse moves.
					auxLigacao=new AuxLigacao(aux, new Point((int)aux.getX()+1, (int)aux.getY()+1));
					panelDiagrama.add(auxLigacao, new Rectangle(0,0,1900,1600));	
					vaiClick=false;
				}
				else{
					// The press missed every object. The tool stays armed and the listeners stay
					// off, so the next press on an object starts the link; a miss right after
					// another miss cancels the tool on release.
					if(auxLigacao!=null){
						panelDiagrama.remove(auxLigacao);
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

	/**
	 * Rejects a link already present in either direction. It also rejects one from a higher code
	 * to a lower code, which is the only case that shows the error. For objects 0 and 2, "0-2" is
	 * allowed and "2-0" gives "Invalid link!".
	 */
	private boolean pode(){
		boolean validar=true;
		if(listConnection!=null){
			for(int i=0;i<this.listConnection.length;i++){
				if(listConnection[i].pass.equals(this.listObjectos[auxIndex1].codigo+"-"
						+ this.listObjectos[auxIndex2].codigo) ){
					validar=false;

				}
				if(listConnection[i].pass.equals(this.listObjectos[auxIndex2].codigo+"-"
						+ this.listObjectos[auxIndex1].codigo) ){
					validar=false;
				}
			}
		}
		if(this.listObjectos[auxIndex1].codigo>this.listObjectos[auxIndex2].codigo){
			validar=false;
			activarErro("Invalid link!");
		}
		return validar;
	}
	// Invoked when a mouse button has been released on a component.
	public void mouseReleased(MouseEvent e){
		if(e.getSource()==this.panelDiagrama 
				&& (e.getModifiers() & InputEvent.BUTTON1_MASK) != 0 
				&& typeObjecto!=-1){
			if(aux!=null){
				// A link is made only when the release lands on a different object than the press
				// and pode allows it. Otherwise vaiClick is set so the next press can end the
				// gesture.
				if(this.getPoint2(e) && auxIndex2!=auxIndex1 && this.pode()){
					addConnection(aux, aux2, this.listObjectos[auxIndex1], this.listObjectos[auxIndex2]);
					this.panelDiagrama.add(this.listConnection[listConnection.length-1], new Rectangle(0,0,1900,1600));
					if(listConnection!=null)
						listObjectos[auxIndex1].addLigacao(listConnection[listConnection.length-1], 1);
					else
						this.listObjectos[auxIndex1].addLigacao(listConnection[listConnection.length-1], 1);
					this.listObjectos[auxIndex1].notifica();
					if(listConnection!=null)
						this.listObjectos[auxIndex2].addLigacao(listConnection[listConnection.length-1], 2);
					else
						this.listObjectos[auxIndex2].addLigacao(listConnection[listConnection.length-1], 2);
					this.listObjectos[auxIndex2].notifica();
					fim=true;
				}
			}
			if(typeObjecto!=-1 && vaiClick==false)
				vaiClick=true;
			// Ends the gesture: removes the temporary line, restores listeners, clears the points
			// and returns to idle mode. Each listener is taken off first, as the link just made
			// still has its own, so that none holds two copies.
			if(fim) terminaLigacao();
			this.show();

		}
	} 
	///////////////////////////////////////////////////////////////////////////////////////
	//     MOUSE MOTION
	///////////////////////////////////////////////////////////////////////////////////////

	// Invoked when a mouse button is pressed on a component and then dragged.  
	public void mouseDragged(MouseEvent e){
		// The temporary line follows the cursor both while dragging and while moving between the
		// two clicks.
		if(e.getSource()==this.panelDiagrama 
				&& (e.getModifiers() & InputEvent.BUTTON1_MASK) != 0 
				&& typeObjecto!=-1 
				&& aux!=null 
				&& auxLigacao!=null ){	
			auxLigacao.changePoint(new Point(e.getX(), e.getY()));
		}
	} 

	// Invoked when the mouse cursor has been moved onto a component but no buttons have been pushed.
	public void mouseMoved(MouseEvent e){
		if(e.getSource()==this.panelDiagrama && typeObjecto!=-1 && aux!=null && auxLigacao!=null)
			auxLigacao.changePoint(new Point(e.getX(), e.getY()));
	}

	///////////////////////////////////////////////////////////////////////////////////////
	//     COMPONENT
	///////////////////////////////////////////////////////////////////////////////////////

	// Invoked when a component has been made invisible.
	public void componentHidden(ComponentEvent e){

	} 

	// Invoked when a component's position changes.
	public void componentMoved(ComponentEvent e){

	} 

	// Invoked when a component has been resized.
	public void componentResized(ComponentEvent e){

	} 

	// Invoked when a component has been made visible.
	public void componentShown(ComponentEvent e){

	} 
	///////////////////////////////////////////////////////////////////////////////////////
	//     KEY
	///////////////////////////////////////////////////////////////////////////////////////

	// Invoked when a key has been pressed.
	public void keyPressed(KeyEvent e){

	} 

	// Invoked when a key has been released.
	public void keyReleased(KeyEvent e){

	} 

	// Invoked when a key has been typed.
	public void keyTyped(KeyEvent e){

	} 


	///////////////////////////////////////////////////////////////////////////////////////
	//     POPUP
	///////////////////////////////////////////////////////////////////////////////////////

	///////////MENUS INICIAS //////////////////
	public JPopupMenu popupDiagrama=new JPopupMenu();
	private JMenuItem copy1=new JMenuItem("Copy");
	private JMenuItem paste=new JMenuItem("Paste");
	private JMenuItem cut1=new JMenuItem("Cut");
	private JMenuItem propriedades=new JMenuItem("Properties...");
	private JSeparator separador=new JSeparator();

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
	}

	//janela de erros
	private JDialog errorDialog=new JDialog(parent,true);
	private JLabel Aviso=new JLabel();
	private JButton ok=new JButton();
	private JPanel absolute1=new JPanel(new AbsoluteLayout(250,100, true,true));

	/**
	 * Configura a janela de erros padrao
	 */
	private void addJanelaErro(){
		errorDialog.setResizable(false);
		errorDialog.setTitle("Warning!");
		Aviso.setText("Invalid date exists!");
		Aviso.setHorizontalAlignment(SwingConstants.CENTER);
		Aviso.setHorizontalTextPosition(SwingConstants.CENTER);
		ok.setText("OK");
		absolute1.add(Aviso,new Rectangle(12, 10, 229, 40));
		absolute1.add(ok,new Rectangle(100,66,56,29));
		errorDialog.getContentPane().add("Center",absolute1);
		errorDialog.setSize(250,100);
		errorDialog.setVisible(false);
		ok.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				errorDialog.dispose();
				repaint();
			}
		});
	}

	//envia a janela de erro com um erro
	public void activarErro(String str){
		Aviso.setText(str);
		// Centers the dialog on the parent window using both sizes, e.g. a 800x600 parent and a
		// 250x100 dialog give (275,250).
		errorDialog.setLocation((int) parent.getWidth()/2 - (int)errorDialog.getWidth()/2
				,(int) parent.getHeight()/2 - (int)errorDialog.getHeight()/2);
		errorDialog.setVisible(true);
	}
	
	/**
	 * Writes objects only as their points, in array order. Links refer to objects by codigo. Since
	 * codes equal indexes, loading objects in this order and then calling addConnection finds the
	 * same ends.
	 */
	public void save(PrintWriter escrita){
		escrita.println("<pertDiagram>");
		escrita.println("<name>"+name+"</name>");

		if(listObjectos!=null){
			escrita.println("<landmarkList>");
			escrita.println("<numberLandmark>"+listObjectos.length
					+"</numberLandmark>");

			for(int i=0; i<listObjectos.length; i++){
				escrita.println("<point>("+
						(int)((View)listObjectos[i]).actual.getX()+","+
						(int)((View)listObjectos[i]).actual.getY()+")</point>");
			}
			escrita.println("</landmarkList>");
		}
		if(this.listConnection!=null){
			for(int i=0;i<listConnection.length;i++){
				escrita.println("<pertConnection>");
				escrita.println("<name>"+this.listConnection[i].element.getName()+"</name>");
				escrita.println("<duration>"+this.listConnection[i].element.getValor()+"</duration>");
				escrita.println("<start>"+this.listConnection[i].indexStart.codigo+"</start>");
				escrita.println("<end>"+this.listConnection[i].indexEnd.codigo+"</end>");
				escrita.println("</pertConnection>");
			}
		}
		escrita.println("</pertDiagram>");
	}
}
