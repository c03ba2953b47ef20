/*
 * Represents one object in a collaboration diagram, drawn either as a labelled box (type 0) or as
 * an actor stick figure (type 1). It lets the user select, drag, rename, copy, cut and delete the
 * object, and edit its class's attributes and methods through modal dialogs. Its class model
 * (element) is registered with the diagram's project when the view is built and removed on delete.
 * Mouse handlers share selection state with the diagram through objectClicked, connectionClicked
 * and clix. Each move or edit calls notifica, which re-anchors the attached connections held in
 * two parallel arrays.
 */
import datarep.common.AbsoluteLayout;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.Serializable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**Classe ObjectCollaborationView.
** Esta classe implementa os objectos de uma colaboração de diagrama.
** Herda de View e implementa os eventos do rato: MouseListener,MouseMotionListener.
*/

public class ObjectCollaborationView extends  View implements MouseListener,MouseMotionListener,Serializable{

 	/**
 	 * Owning diagram: its objectClicked and connectionClicked fields hold the selection shared by
 	 * every view, and its projecto holds the class models and the font.
 	 */
 	private DiagramCollaboration diagrama;
	/**
	 * Scratch coordinates: mouseDragged stores the unclamped new corner here, and paint overwrites
	 * them with the current corner.
	 */
	private int x,y;
	/**
	 * Offset from the box corner to the point where the mouse was pressed, set in mousePressed so
	 * that a drag keeps the same grab point.
	 */
	private int difx,dify;
	/**
	 * Outline colour: black normally, blue while hovered and red while selected.
	 */
	private Color cor=Color.black;
	/**
	 * Attached connections, null when there are none; lig holds each connection's code at the same
	 * index, and both arrays are swapped for new ones rather than resized in place.
	 */
	private ConnectionCollaborationView[] ligacoes;
	private int[] lig;
	private int i;
	/**
	 * Object name; an empty string is drawn as None.
	 */
	private String name="";
	/**
	 * Box size in pixels; paint widens a normal box to fit its text, and the constructors set 18
	 * by 50 for an actor.
	 */
	private int comprimento  =60,altura =20,type=0; //0 normal, 1 actor
	JFrame parent;
	/**
	 * Selection flag, true while this view is selected; it suppresses hover colours and dragging,
	 * and is cleared by mousePressed or by any menu action.
	 */
	public boolean clix=false;

	/*Construtor para criar uma instancia da classe.*/

	public ObjectCollaborationView(Point p, DiagramCollaboration dc,int cod, int type){
		// Creates a new, empty class model for the object and registers it with the project before
		// anything is drawn.
		element=new ObjectClass();
		codigo =cod;
		name=name;
		this.type = type;
		dc.projecto.addClassModel(element);
		setBackground(Color.white);
		addMouseListener(this);
		addMouseMotionListener(this);
		this.diagrama=dc;
		parent = diagrama.parent;
		actual =p;
		this.show();
		// An actor is a narrow, tall figure, so its corner is shifted: for p = (100,100) the
		// corner becomes (141,85) and meio becomes (150,110), whereas a normal 60 by 20 box at p
		// gets meio (130,110).
		if (type == 1){  //Actor
			comprimento = 18;
			altura = 50;
			this.actual = new Point((int)this.actual.getX()+41,(int)this.actual.getY()-15);
			}
		meio  =new Point((int)actual.getX()+getComprimento() /2,(int)actual.getY()+getAltura()/2);
		// These setup calls need type to be assigned already, because addJDRename builds a
		// different form for actors; the menu items and dialog components they fill come from
		// field initializers, which run before this constructor body.
		addPopupMenu();
		addJDRename();
		addJDMetodo();
		addJDAtributo();
		repaint();
		}


	/**
	 * Wraps an existing class model instead of creating one, but still registers it with the
	 * project; the rest of the setup matches the other constructor.
	 */
	public ObjectCollaborationView(ObjectClass element,DiagramCollaboration dc, Point p, int cod, int type){
		this.element=element;
		name=name;
		codigo =cod;
		this.diagrama=dc;
		parent = diagrama.parent;
		setBackground(Color.white);
		addMouseListener(this);
		addMouseMotionListener(this);
		actual =p;
		this.show();
		dc.projecto.addClassModel(this.element);
		this.type = type;
		if (type == 1){  //Actor
			comprimento = 18;
			altura = 50;
			this.actual = new Point((int)this.actual.getX()+41,(int)this.actual.getY()-15);
		}
		meio  =new Point((int)actual.getX()+getComprimento() /2,(int)actual.getY()+getAltura()/2);
		addPopupMenu();
		addJDRename();
		addJDMetodo();
		addJDAtributo();
		repaint();
	}

	/**
	 * The right button opens the popup at the click point and the left button only selects. Both
	 * paint the outline red, make this the diagram's selected object and clear any selected
	 * connection.
	 */
	public void mouseClicked(MouseEvent e){
		if(e.getSource()==this && (e.getModifiers() & InputEvent.BUTTON3_MASK) !=0){ // popup menu
			setCor(Color.red);
			clix=true;
			popupClass.show(this,e.getX(),e.getY());
			diagrama.objectClicked=this;

			diagrama.connectionClicked=null;
			repaint();

			}  // popup menu
		if(e.getSource()==this && (e.getModifiers() & InputEvent.BUTTON1_MASK) !=0){ // selecciona o objecto
			setCor(Color.red);
			clix=true;
			diagrama.objectClicked=this;
			diagrama.connectionClicked=null;
			repaint();

			}
	}

	/**
	 * Hover highlighting is skipped while the view is selected, so the red selection colour stays.
	 */
	public void mouseEntered(MouseEvent e){
		if(e.getSource()==this)
			if(!clix){
			setCor(Color.blue);
			repaint();
			}
	}

	public void mouseExited(MouseEvent e){
		if(e.getSource()==this)
			if(!clix) {
				setCor(Color.black);
				repaint();
			}
	}

	/**
	 * Every press first clears the diagram's current selection, including this view if it was
	 * selected, so clix is false again by the time mouseDragged runs; mouseClicked fires only
	 * after release and selects the view again.
	 */
	public void mousePressed(MouseEvent e){

		if(e.getSource()==this) {
			if(diagrama.objectClicked!=null) {
				diagrama.objectClicked.clix = false;
				diagrama.objectClicked.setCor(Color.black);
				((View)diagrama.objectClicked).popupClass.setVisible(false);
				diagrama.objectClicked.repaint();
			}
			if(diagrama.connectionClicked!=null) {
				diagrama.connectionClicked.clix = false;
				diagrama.connectionClicked.setCor(Color.black);
				diagrama.connectionClicked.popupCollaboration.setVisible(false);
				diagrama.connectionClicked.repaint();
			}
			diagrama.objectClicked=null;
			diagrama.connectionClicked=null;
			// Example: with the corner at (100,50), a press at (110,55) gives difx 10 and dify 5.
			difx  =e.getX() - (int)actual.getX();
			dify = e.getY() - (int)actual.getY();
		}
	}

	public void mouseReleased(MouseEvent e){
		if(e.getSource()==this){

		}
	}

	public void mouseDragged(MouseEvent e){
		// Drags only with the left button and only while unselected. The new corner is the mouse
		// point minus the grab offset, with negative coordinates clamped to 0. Continuing the
		// example, dragging to (30,2) gives x 20 and y -3, so the corner becomes (20,0).
		if(e.getSource()==this && clix==false &&((e.getModifiers() & InputEvent.BUTTON1_MASK) !=0 )){
			e.getX();
			e.getY();

			this.x  =e.getX() - difx;
			this.y=e.getY() - dify;
			if(this.x < 0 && this.y < 0 )
				actual  =new Point(0,0);
			else if(this.x < 0)
				actual =new Point(0,this.y);
			else if(this.y < 0)
				actual =new Point(this.x,0);
			else
				actual =new Point(this.x,this.y);
			// meio must follow actual, because connections are anchored from the centre; notifica
			// then moves their end points.
			meio=new Point((int)actual.getX()+getComprimento() /2,(int)actual.getY() + getAltura()/2);
		notifica();
			repaint();
		}

	}

	public void mouseMoved(MouseEvent e){
		if(e.getSource()==this){

		}
	}


	/**
	 * Hit test against the box with both edges inclusive: a 60 by 20 box at (100,50) contains
	 * (160,70) but not (161,70). It uses the current comprimento and altura, which paint may have
	 * changed.
	 */
	public boolean contains(int xx, int yy) {
		int h = getAltura();
		int w = getComprimento();
		if (xx >=(int) actual.getX() && xx <= (int)(actual.getX()+w) && yy >= (int)actual.getY() &&  yy <=(int)actual.getY()+h)
			return true;
		else
			return false;
	}

	/**
	 * Same inclusive box test, taking a Point.
	 */
	public boolean contains(Point p) {
		int h = getAltura();
		int w =getComprimento();
		if (p.x >=(int) actual.getX() && p.x <= (int)(actual.getX()+w) && p.y >= (int)actual.getY() && p.y <=(int)actual.getY()+h)
			return true;
		else
			return false;
	}


	public void setCor(Color cor){
		this.cor=cor;
		}

 	/**
 	 * Returns the centre, not the corner; connections use it as their reference point.
 	 */
 	public Point getPoint(){
		return meio;
		}

	/**
	 * Draws a normal object as a labelled box, or an actor as a stick figure with its attributes
	 * and methods listed below it.
	 */
	public void paint(Graphics g){

	   if (type == 0){
		g.setFont(diagrama.projecto.myFont);
		// Height is reset on every paint because the wide layout below switches it to 40.
		altura  = 20;
		String n = element.getName();
		String s  = "";
		int tam  = 0;

		String str;
		if(name.equals(""))
			str ="None";
		else
			str  =name;

		String str1;
		// tam is the width of the object name alone, and it sets the length of the underline.
		tam=g.getFontMetrics().stringWidth(str);
        if(n.equals(""))
            str1  =(str + " : None");
        else
		    str1  =(str + " : " + n);

		// Width only ever grows here, to the text width plus 20 padding; a 100 pixel label makes a
		// 120 pixel wide box.
		if(comprimento < (g.getFontMetrics().stringWidth(str1) + 20))
			comprimento = (g.getFontMetrics().stringWidth(str1) + 20);

		x  = (int)actual.getX();
		y=(int)actual.getY();
		g.setColor(Color.white);

		// A box narrower than 130 keeps one line; otherwise the name and class go on two lines.
		// Example: a 115 pixel label gives a width of 135, so the two-line layout is used with
		// height 40.
		if(comprimento <130){
			g.fillRect(x,y,comprimento ,altura );
			g.setColor(cor);
			g.drawRect(x,y,comprimento ,altura );
			g.setColor(Color.blue);
			g.drawLine(x + 10,y + altura -3,x + 10 + tam,y + altura -3);
			g.drawString(str1,x + 10,y + 15);
		}
		else{
			altura  = 40;
			// Width is rebuilt from the longer of the two lines plus 20. On the next paint the
			// one-line text is measured again and the width is pushed back to at least 130, so a
			// long label stays in the two-line layout.
			comprimento  = 0;
			if(comprimento < (g.getFontMetrics().stringWidth(name) + 20))
				comprimento = (g.getFontMetrics().stringWidth(name) + 20);
			if(comprimento < (g.getFontMetrics().stringWidth(": " + n) + 20))
				comprimento = (g.getFontMetrics().stringWidth(": " + n) + 20);
			g.fillRect(x,y,comprimento ,altura );
			g.setColor(cor);
			g.drawRect(x,y,comprimento ,altura );
			g.setColor(Color.blue);
			if(name.equals(""))  // It adds None, if it's empty
				g.drawString("None",x +comprimento  /2 - tam/2,y + 15);
			else
				g.drawString(name,x +comprimento  /2 - tam/2,y + 15);
			// The name is underlined 2 pixels below its baseline, centred the same way as the
			// name.
			g.drawLine(x +comprimento  /2 - tam/2,y + 17,x +comprimento  /2 + tam/2,y + 17);
			if(n.equals(""))  // It adds None, if it's empty
				n  = ("None");
			// The class line is centred on its own width, 20 pixels below the name's baseline.
			g.drawString(": " + n,x +comprimento  /2 -  g.getFontMetrics().stringWidth(": " + n)/2,y + 35);
		}

		g.setColor(Color.black);
		// A new size moves the centre, so the links are anchored again on the box edges.
		centra();
	   }
	   else   // Actor
       {
       	// The actor layout reads its font and class details from the project and the class model
       	// on every paint.
       	g.setFont(diagrama.projecto.myFont);
       	ObjectMethod[] metodos = element.getClassMethod();
       	ObjectAtribute[] atributos = element.getClassAtribute();
       	int altura = this.getAltura();
       	int largura = this.getComprimento();
       	String n = element.getName();
       	int n1  = 0;
       	if (atributos == null)
       		n1  = 1;
       	else
       		n1  = atributos.length;
       	x  = (int)actual.getX();
		y=(int)actual.getY();

		g.setColor(Color.white);
		// The figure fits an 18 by 50 area: an 18 pixel head, a body from 18 to 42, arms from 22
		// down to 28 and legs from 42 down to 50, all centred on x + 9.
		g.fillOval(x,y , 18, 18);
		g.setColor(cor);
		g.drawOval(x,y, 18, 18);
		g.drawLine(x+9,y+18,x+9,y+42);
		g.drawLine(x+9,y+22,x+15,y+28);
		g.drawLine(x+9,y+22,x+3,y+28);
		g.drawLine(x+9,y+42,x+15,y+50);
		g.drawLine(x+9,y+42,x+3,y+50);
		// j is the running text baseline: it starts one font size below the feet and moves down
		// for each later line.
		int j = y+50 + diagrama.projecto.myFont.getSize();

		g.setColor(Color.blue);
		// The class name is centred under the figure; a null or empty class name prints None.
		if(element.getName() != null)
		{
			if(element.getName().equals(""))  // It adds None, if it's empty
				g.drawString("None",x + 9 - (g.getFontMetrics().stringWidth("None")/2),j);
			else
				g.drawString(n,x + 9 - (g.getFontMetrics().stringWidth(n)/2),j);
		}
		else
			g.drawString("None",x + 9 - (g.getFontMetrics().stringWidth("None")/2),j);
		g.setColor(Color.black);
		if(atributos != null)
       	{
	   		// Desenha um risco a separar o nome do classificador dos atributos
	   		g.setColor(new Color (165,0,250));
	   		// The separator spans 28 pixels, from 5 left of the figure to 5 right of it, and j
	   		// then moves 7 pixels below it.
	   		g.drawLine(x-5,j+5,x+23,j+5);
	   		g.setColor(cor);
	   		j = j + 7;
			// Imprime os atributos por baixo do actor
			for(int i=0;i < atributos.length;i++)
			{
	   			// Each line steps down by the font size plus 2 and is centred on the figure's
	   			// axis.
	   			j = j + diagrama.projecto.myFont.getSize() + 2;
				g.drawString(atributos[i].toString(),x + 9 - (g.getFontMetrics().stringWidth(atributos[i].toString()) / 2),j);
				}
		}

		// The methods follow the attributes with another separator and the same spacing.
		if(element.getClassMethod() != null)
		{
	   		// Desenha um risco a separar os atributos dos metodos
	   		g.setColor(new Color (165,0,250));
	   		g.drawLine(x-5,j+5,x+23,j+5);
	   		g.setColor(cor);
	   		j = j + 7;
			// Imprime os metodos por baixo do actor
			for(int i=0;i < metodos.length;i++)
			{
	   			j = j + diagrama.projecto.myFont.getSize() + 2;
				g.drawString(metodos[i].toString(),x + 9 - (g.getFontMetrics().stringWidth(metodos[i].toString()) / 2),j);
				}
		}

        // The popup is hidden on every repaint while the view is unselected, so it closes once the
        // selection moves elsewhere.
        if(clix==false)
			{
			  popupClass.setVisible(false);
			 }
       }
	}


	/**
	 * Appends the connection and its code by copying both arrays into new ones that are one
	 * longer, keeping index i of ligacoes and lig paired; with two links already held, the new one
	 * goes to index 2.
	 */
	public void addLigacao(ConnectionCollaborationView c,int codigo){
		if(ligacoes!=null){
		ConnectionCollaborationView[] cop=new ConnectionCollaborationView[ligacoes.length+1];
		int[] codigos=new int[ligacoes.length+1];
		for(int i=0;i<ligacoes.length;i++){
			cop[i]=ligacoes[i];
			codigos[i]=lig[i];
			}

		cop[ligacoes.length]=c;
		codigos[ligacoes.length]=codigo;
		ligacoes=cop;
		lig=codigos;
		}
		else{
		// The first connection creates one-element arrays.
		ligacoes=new ConnectionCollaborationView[1];
		lig=new int[1];
		ligacoes[0]=c;
		lig[0]=codigo;
		}
	}


	/**
	 * Removes a link by connection code, matching ligacoes[i].codigo rather than lig. The new
	 * arrays are exactly one shorter, so cod is expected to match one entry; the remaining links
	 * keep their order and stay paired with their codes. When only one link is held, ligacoes is
	 * simply set to null.
	 */
	public void removeLigacao(int cod){
		int cont=0;

		if(ligacoes!=null){

		if(ligacoes.length==1)
			ligacoes=null;
		else
		{
			ConnectionCollaborationView[] cop=new ConnectionCollaborationView[ligacoes.length-1];
			int[] codigos=new int[ligacoes.length-1];
			for(int i=0;i<ligacoes.length;i++)
				if( ligacoes[i].codigo != cod)
					{
						cop[cont]=ligacoes[i];
						codigos[cont]=lig[i];
						cont++;
					}
			ligacoes=cop;
			lig=codigos;
			}
		}
	}

	/**
	 * Recomputes the end points of every attached connection after this view moved or changed.
	 * Connections whose element type is 1 are clipped to the edges of both their start and end
	 * boxes, along the line joining the two centres. Any other connection only has its start moved
	 * to this box's top edge, 10 pixels in from the right.
	 */
	public void notifica(){

        int  flag=0;

		if(ligacoes!=null){
		for(int i=0;i<ligacoes.length ;i++)
			if(ligacoes[i].element.getType()==1){
				double m1,b1,m,b,xi,yi,xf,yf;
				// Slope of the centre-to-centre line, in doubles. When both centres share the same
				// x it becomes infinite, the side tests below fail, and the vertical branches use
				// the box's centre x instead.
				m1  =(ligacoes[i].indexEnd.meio.getY() - ligacoes[i].indexStart.meio.getY())/(ligacoes[i].indexEnd.meio.getX() - ligacoes[i].indexStart.meio.getX());//declive da connection
				// Intercept of the line with slope m1 through this view's centre; both end points
				// are taken on this line.
				b1  =meio.getY() - meio.getX() * m1;
				// m is the slope of the start box's diagonal, half the height over half the width;
				// a 60 by 20 box gives 10/30 = 0.333.
				m  =(ligacoes[i].indexStart.meio.getY() - (ligacoes[i].indexStart).actual.getY())/(ligacoes[i].indexStart.meio.getX() - (ligacoes[i].indexStart).actual.getX());  // diagonal da caixa
				b  = ligacoes[i].indexStart.meio.getY() - ligacoes[i].indexStart.meio.getX() * m;  // ordenada na origem da diagonal da caixa
				// A line shallower than the diagonal (|m1| < m) leaves through a side, the right
				// side when the end lies to the right. Example: a start box at (0,0) sized 60 by
				// 20, with centres (30,10) and (130,30), gives m1 = 0.2 and m = 0.333, so xi = 60;
				// with b1 = 4 from the start centre, yi = 16.
				if(ligacoes[i].indexStart.meio.getX() < ligacoes[i].indexEnd.meio.getX() && m1 < m && m1 > -m) {  //start frente
					xi  = (ligacoes[i].indexStart).actual.getX() + ligacoes[i].indexStart.getComprimento();
	                yi  = m1 * xi + b1;
				}
				else if(ligacoes[i].indexStart.meio.getX() > ligacoes[i].indexEnd.meio.getX() && m1 < m && m1 > -m) {  //start tras
	        	xi  =((ligacoes[i].indexStart).actual.getX());
				yi  = m1 * xi + b1;
				}
				else {
					// A steeper line leaves through the top when the start centre is lower on
					// screen than the end, and through the bottom otherwise. x comes from
					// inverting the line, or is the box's centre x when the line is vertical.
					if(ligacoes[i].indexStart.meio.getY() > ligacoes[i].indexEnd.meio.getY())
		         	{
		         		yi=(ligacoes[i].indexStart).actual.getY();
		         		if(ligacoes[i].indexStart.meio.getX() == ligacoes[i].indexEnd.meio.getX())
		         			xi  = (ligacoes[i].indexStart).actual.getX() + ligacoes[i].indexStart.getComprimento() / 2;
		         		else
		         			xi  = (yi  - b1)/m1;
		         		}
		         	else
		         		{
		         		yi=(ligacoes[i].indexStart).actual.getY() + ligacoes[i].indexStart.getAltura();
		         		if(ligacoes[i].indexStart.meio.getX() == ligacoes[i].indexEnd.meio.getX())
		         			xi  = (ligacoes[i].indexStart).actual.getX() + ligacoes[i].indexStart.getComprimento() / 2;
		         		else
		        		xi  = (yi  - b1)/m1;
		        		}
				}

				//target
				m  =(ligacoes[i].indexEnd.meio.getY() - (ligacoes[i].indexEnd).actual.getY())/(ligacoes[i].indexEnd.meio.getX() - (ligacoes[i].indexEnd).actual.getX());
				// The end box uses its own diagonal and mirrors the start rules: it takes the side
				// facing the start, or the top or bottom edge facing it.
				b  = ligacoes[i].indexEnd.meio.getY() - ligacoes[i].indexEnd.meio.getX() * m;

	          	if(ligacoes[i].indexStart.meio.getX() < ligacoes[i].indexEnd.meio.getX() && m1 < m && m1 > -m)
	          		{
	          		xf  =((ligacoes[i].indexEnd).actual.getX());
	          		yf  = m1 * xf + b1;
	          		}
	          	else if(ligacoes[i].indexStart.meio.getX() > ligacoes[i].indexEnd.meio.getX() && m1 < m && m1 > -m)
	          		{
	          		xf  = ((ligacoes[i].indexEnd).actual.getX()) + ligacoes[i].indexEnd.getComprimento();
	         		yf  = m1 * xf + b1;
	          		}
	          		else
	          			{
	          			if(ligacoes[i].indexStart.meio.getY() > ligacoes[i].indexEnd.meio.getY())
	          				{
	          				yf=(ligacoes[i].indexEnd).actual.getY() + ligacoes[i].indexEnd.getAltura();
	          				if(ligacoes[i].indexStart.meio.getX() == ligacoes[i].indexEnd.meio.getX())
	         					xf  = (ligacoes[i].indexEnd).actual.getX() + ligacoes[i].indexEnd.getComprimento() / 2;
	         				else
	         					xf  = (yf  - b1)/m1;
	         			}
	          			else
	          				{
	          				yf=(ligacoes[i].indexEnd).actual.getY();
	          				if(ligacoes[i].indexStart.meio.getX() == ligacoes[i].indexEnd.meio.getX())
	         					xf  = (ligacoes[i].indexEnd).actual.getX() + ligacoes[i].indexEnd.getComprimento() / 2;
	         				else
	         					xf  = (yf  - b1)/m1;
	         			}
	          		}
	          		// Coordinates are truncated to int when they are handed to the connection.
	          		ligacoes[i].changeStartPoint(new Point((int)xi,(int)yi));
	          		(ligacoes[i]).changeEndPoint(new Point((int)xf,(int)yf));
	          		}
	          	else
		          	{
	          			(ligacoes[i]).changeStartPoint(new Point((int)actual.getX()+getComprimento()-10,(int)actual.getY()));
	          			ligacoes[i].repaint();
	          		}
		}
	}

/**
* Funçao para acrescentar uma popup menu e definir os seus itens do menu
*/

	private JMenuItem rename=new JMenuItem();
	private JMenuItem addAtributo=new JMenuItem();
	private JMenuItem addMetodo=new JMenuItem();
 	private JMenuItem delete=new JMenuItem();
	private JMenuItem copy=new JMenuItem();
	private JMenuItem paste=new JMenuItem();
	private JMenuItem cut=new JMenuItem();
	private JSeparator separador1=new JSeparator();

	/**
	 * Labels the items, adds them to popupClass in display order and wires each one to its action.
	 * The rename, attribute and method actions clear the selection before opening their modal
	 * dialog, so the view is black and unselected while the dialog is shown.
	 */
	private void addPopupMenu(){
		addAtributo.setText("Edit Class Atributs...");
		addMetodo.setText("Edit Class Methods...");
		// Paste is disabled and gets no listener here.
		paste.setEnabled(false);
		delete.setText("Delete");
		copy.setText("Copy");
		paste.setText("Paste");
		cut.setText("Cut");
		rename.setText("Rename...");

		popupClass.add(rename);
		popupClass.add(addAtributo);
		popupClass.add(addMetodo);
		popupClass.add(separador1);
		popupClass.add(delete);
		popupClass.add(copy);
		popupClass.add(paste);
		popupClass.add(cut);


	rename.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				popupClass.setVisible(false);
				clix=false;
				setCor(Color.black);
				diagrama.objectClicked=null;
				rename();
			}
	});

	addAtributo.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
			popupClass.setVisible(false);
				clix=false;
				setCor(Color.black);
				diagrama.objectClicked=null;
				addAtribute();
			}
	});

	addMetodo.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				popupClass.setVisible(false);
				clix=false;
				setCor(Color.black);
				diagrama.objectClicked=null;
				addMethod();
			}
	});

	delete.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				// delete also sets objectClicked to null.
				delete();
				diagrama.objectClicked=null;
			}
	});

	copy.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				// Copy leaves the object on the diagram and only deselects it.
				copy();
				diagrama.objectClicked=null;
				clix=false;
				setCor(Color.black);
			}
	});

	cut.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				// Cut runs copy and then delete, and resets the colour afterwards.
				cut();
				clix=false;
				setCor(Color.black);
				diagrama.objectClicked=null;
			}
	});

}

/**
* Função para mudar o nome de uma classe através da janela JDRename
*/

	public void rename(){

		// Prefills the dialog with the current class and object names, selecting the object name
		// so that typing replaces it. It then centres the dialog using the parent frame's size: an
		// 800 by 600 frame and a 200 by 100 dialog give (300,250). The dialog is modal, so
		// setVisible blocks until it is hidden.
		if(element.getName()!=null)
			stringRenameClass.setText(element.getName());
		else
			stringRenameClass.setText("None");
		stringRename.setText(name);
		stringRename.selectAll();
		JDRename.setLocation(parent.getWidth() / 2 - JDRename.getWidth() / 2, parent.getHeight() / 2 - JDRename.getHeight() / 2);
		JDRename.setVisible(true);
	}

	/**
	 * Reloads the list from the class model, clears the input fields and shows the modal attribute
	 * dialog, centred the same way as in rename.
	 */
	public void addAtribute(){
		if (element.getClassAtribute() != null)
			JLAtributo.setListData(element.getClassAtribute());
		stringAtributo.setText("");
		stringAtributoType.setText("");
		JDAtributo.setLocation(parent.getWidth()/2 - JDAtributo.getWidth()/2,parent.getHeight()/2 - JDAtributo.getHeight()/2);
		JDAtributo.show();
	}

	/**
	 * Reloads the list from the class model, clears all three fields and shows the modal method
	 * dialog, centred on the parent.
	 */
	public void addMethod(){
		if (element.getClassMethod() != null)
			JLMethod.setListData(element.getClassMethod());
		stringMetodo.setText("");
		stringMetodoReturn.setText("");
		stringMetodoEntre.setText("");
		JDMethod.setLocation(parent.getWidth()/2 - JDMethod.getWidth()/2,parent.getHeight()/2 - JDMethod.getHeight()/2);
		JDMethod.show();
		}

/**
* Criação da janela JDRename, atravez da declaração dos seus elementos.
*/

	private JDialog JDRename=new JDialog (parent,true);
	private JPanel JPRename=new JPanel();
	private JPanel JPRename1=new JPanel();
	private JPanel JPRename2=new JPanel();
	private JPanel JPRename3=new JPanel();
	private JPanel JPRename21=new JPanel();
	private JPanel JPRename22=new JPanel();
	private JButton okRename=new JButton("  Ok  ");
	private JButton cancelRename=new JButton("Cancel");
	private CustomJTextField stringRename=new CustomJTextField(10, okRename);
	private CustomJTextField stringRenameClass=new CustomJTextField(10, okRename);


	/**
	 * Builds the rename form: a normal object gets three rows (object name, class name and
	 * buttons), while an actor gets only the class name and the buttons.
	 */
	private void addJDRename(){
	JDRename.setContentPane(JPRename);
	 if (type == 0)
	 	JPRename.setLayout(new GridLayout(3,1));
	 else
	 	JPRename.setLayout(new GridLayout(2,1));
	 JPRename2.setLayout(new GridLayout(1,2));
	 if (type == 0)
		JPRename.add(JPRename1);
	 JPRename.add(JPRename3);
	 JPRename.add(JPRename2);
	 JPRename2.add(JPRename21);
	 JPRename2.add(JPRename22);
	 if (type == 0)
		JPRename1.add(new JLabel("Object Name: "));
	 if (type == 0)
		JPRename1.add(stringRename);
	 JPRename3.add(new JLabel("Class Name:  "));
	 JPRename3.add(stringRenameClass);
	 JPRename21.add(okRename);
	 JPRename22.add(cancelRename);
	 JDRename.setTitle("Rename");
	 JDRename.setResizable(false);
	 JDRename.pack();


/**
* Eventos dos objectos da janela JDRename.
*/
	 	okRename.addActionListener(new ActionListener(){
			// Checks every object in the diagram against the typed object name: aux turns false on
			// any match, and imp records that a match is this object itself. An empty object name
			// never counts as a match.
			public void actionPerformed(ActionEvent ae){
				boolean aux  = true;
				boolean imp  = false;
				for (int i  = 0; i < diagrama.listObjectos.length; i++)
					if (diagrama.listObjectos[i].getName().equals(stringRename.getText()) && !stringRename.getText().equals(""))
					{
	  					aux  = false;
	  					if (diagrama.listObjectos[i].codigo == codigo)
	  						imp  = true;
					}

					// With no clash, if another class model already has the typed class name, this
					// object drops its own model from the project and shares that one; otherwise
					// its own model is renamed. The object name is applied afterwards.
					if(aux)
					{
						ObjectClass c  = diagrama.projecto.existeClassModel(stringRenameClass.getText());
				   		if(c != null)
				   		{
				   			diagrama.projecto.removeClassModel(element);
				   			JDRename.setVisible(false);
				   			element  = c;
				   		}
				   		else
				   		{
				   			element.changeName(stringRenameClass.getText());
				   			JDRename.setVisible(false);
				   		}

				   		changeName(stringRename.getText());
						notifica();
						repaint();
					}
					else
					{
						// When a match is this object itself, only the class is renamed and the
						// dialog closes; otherwise a warning is shown and the dialog stays open.
						if (imp == false)
							JOptionPane.showMessageDialog(null,"The object already exists in this diagram","Warning...",JOptionPane.ERROR_MESSAGE);
						else
						{
							element.changeName(stringRenameClass.getText());
							notifica();
							repaint();
							JDRename.setVisible(false);
						}
					}
			}
		});

		cancelRename.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				// Cancel hides the dialog without touching the names.
				JDRename.setVisible(false);
				repaint();
			}
		});
	}

/**
* Função para apagar um objecto, apaga as ligações associadas e o modelo da classe
*/

	public void delete(){
		// Removes every attached connection through the diagram, then this object's class model
		// from the project, and finally the view itself by its code.
		clix  = false;  //control clik
		popupClass.setVisible(false);
		int index = -1;
		if(ligacoes!=null) {
			// cada remoção encolhe ligacoes, por isso guarda-se o tamanho inicial
			int total = ligacoes.length;
			for(int i  =0;i<total;i++) {
				diagrama.removeConnection(ligacoes[0].codigo); //apaga
			}
		}
		diagrama.projecto.removeClassModel(element); //apaga
		diagrama.removeObject(codigo);
		diagrama.objectClicked=null;
	}

/**
* Função para copiar um objecto, guarda o objecto numa variavel para posteriormente ser colado
*/

	public void copy(){
		clix  = false;  //control clik
		// The parent frame holds one clipboard slot for each element kind; the other kinds are
		// cleared so that only this object's name and class model wait for a paste.
		diagrama.parent.copyActivity = null;
		diagrama.parent.note = null;
		diagrama.parent.copyObject = name;
		diagrama.parent.copyClass = element;
		diagrama.parent.copyState = null;
		repaint();
	}

/**
* Função para cortar um objecto, guarda todo o objecto numa variavel e depois elimina-o
*/

	public void cut(){
		// Copy must run first, because delete removes the class model from the project; the parent
		// frame keeps the copied reference.
		copy();
		delete();
	}

/**
* Criação da janela JDAtributo(para edição de atributos), atravez da declaração dos seus elementos.
*/

	private JDialog JDAtributo = new JDialog(parent,"Edit Atributes", true);

/**
* Declaração dos componentes da janela: uma lista com os atributos que estão
* a ser manipulados, os panels de fundo, uma scroll pane para a lista, um botão para fechar a janela,
* botões para inserir, editar e remover um atributo e os campos de texto para o nome e o tipo.
*/

	private JList JLAtributo = new JList();
	private JPanel jPanelEdit =new JPanel(new AbsoluteLayout(280,120,true,true));
	private JScrollPane jScrollPane = new JScrollPane(JLAtributo,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	private JButton close=new JButton("Close");
	private JButton inserir=new JButton("Insert");
	private JButton edit=new JButton("Change");
	private JButton remove=new JButton("Remove");
	private CustomJTextField stringAtributo = new CustomJTextField(0,inserir);
	private CustomJTextField stringAtributoType = new CustomJTextField(0,inserir);
	/**
	 * Visibility labels in radio-button order; indexes 0, 1 and 2 map to the signs +, - and #.
	 */
	private String jsType[] = new String[3];
	private JList jsList;
	private Container content;
	private JPanel absolute =new JPanel(new AbsoluteLayout(300,320,true,true));
	/**
	 * One-entry placeholder shown in the list after the last attribute is removed; it holds ""
	 * only when the class had no attributes at setup.
	 */
	private String tabela[]= new String[1];

/**
* Função que define as propriedades da janela e adiciona eventos aos objectos que a compoem.
*/

	public void addJDAtributo(){  //Janela

		// Builds the radio group from the visibility labels, with public selected at first.
		jsType[0] = "public";
		jsType[1] = "private";
		jsType[2] = "protected";
		jsList = new JList(jsType);
		jsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jsList.setBackground(Color.lightGray);
		content = RadioButtonUtils.createRadioButtonGrouping(jsType,null);
		RadioButtonUtils.setSelectedElement(0,content);

		JDAtributo.setResizable(true);
		JDAtributo.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		JDAtributo.setBackground(SystemColor.control);
		JDAtributo.setForeground(SystemColor.controlText);

		//Adiciona uma lista para os atributos
		JLAtributo.setAutoscrolls(true);
		JLAtributo.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Posiciona no Panel de Fundo os componentes, através de um Absolute Layout
		absolute.add(jScrollPane,new Rectangle(20,10,260,100));
		absolute.add(jPanelEdit,new Rectangle(10,130,280,120));

		jPanelEdit.add(content,new Rectangle(210,5,100,75));
		jPanelEdit.add(new JLabel("Name:"), new Rectangle(5,10,40,20));
		jPanelEdit.add(new JLabel("Type:"), new Rectangle(5,50,40,20));
		jPanelEdit.add(stringAtributo,new Rectangle(55,10,140,25));
		jPanelEdit.add(stringAtributoType,new Rectangle(55,50,140,25));

		jPanelEdit.add(inserir,new Rectangle(0,90,84,30));
		jPanelEdit.add(edit,new Rectangle(98,90,84,30));
		jPanelEdit.add(remove,new Rectangle(196,90,84,30));
		absolute.add(close,new Rectangle(206,270,84,30));
		//coloca o panel de fundo no centro da janela
		JDAtributo.getContentPane().add("Center",absolute);

		// The size is fixed at 320 by 340, and the dialog stays hidden until addAtribute shows it.
		JDAtributo.setSize(320, 340);
		JDAtributo.setResizable(false);
		JDAtributo.setVisible(false);
		// The list is filled from the class model at setup, so it is populated before the first
		// show.
		if (element.getClassAtribute() != null)
			JLAtributo.setListData(element.getClassAtribute());
		else
			tabela[0] = "";

 /**
 * Eventos dos objectos que compoem a janela JDAtributo.
 */

		// Fecha a janela quando o utilizador clica no seu botao
		close.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				// Close disposes the dialog; addAtribute shows it again later.
				JDAtributo.dispose();
				repaint();
			}
		});

		// Acrescenta um novo atributo a classe
		inserir.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				// Reads the selected visibility and maps it to its sign. The placeholders Name and
				// Type stand in for empty fields; for example, private with name count and an
				// empty type adds the attribute (count, Type, -).
				String aux = (String)RadioButtonUtils.getSelectedElement(content).nextElement();
				String type = "";
				if(aux.equals(jsType[0]))
		 			type = "+";
		 		else if(aux.equals(jsType[1]))
		 			type = "-";
		 		else if(aux.equals(jsType[2]))
		 			type = "#";
				if(stringAtributo.getText().compareTo("") != 0)
				{
					if(stringAtributoType.getText().compareTo("") !=0)
						element.addNewAtribute(new ObjectAtribute(stringAtributo.getText(),stringAtributoType.getText(),type));
					else
						element.addNewAtribute(new ObjectAtribute(stringAtributo.getText(),"Type",type));
				}
				else
				{
					if(stringAtributoType.getText().compareTo("") !=0)
						element.addNewAtribute(new ObjectAtribute("Name",stringAtributoType.getText(),type));
					else
						element.addNewAtribute(new ObjectAtribute("Name","Type",type));
				}
				// After the model changes, the view repaints and notifica runs; the list is then
				// reloaded and the fields cleared for the next entry.
				repaint();
				notifica();
				if(element.getClassAtribute() != null)
					JLAtributo.setListData(element.getClassAtribute());
				stringAtributo.setText("");
				stringAtributoType.setText("");
			}
		});

		// Altera um atributo da classe
		edit.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
		 		// Change only acts when a row is selected, and it passes that row's index to
		 		// editAtribute, so the list order must match the class model's attribute order.
		 		if(JLAtributo.getSelectedIndex()!=-1) {
		 			String aux = (String)RadioButtonUtils.getSelectedElement(content).nextElement();
					String type = "";
		 			if(aux.equals(jsType[0]))
		 				type = "+";
		 			else if(aux.equals(jsType[1]))
		 				type = "-";
		 			else if(aux.equals(jsType[2]))
		 				type = "#";

					if(stringAtributo.getText().compareTo("") != 0)
					{
						if(stringAtributoType.getText().compareTo("") !=0)
	  						element.editAtribute(JLAtributo.getSelectedIndex(),new ObjectAtribute(stringAtributo.getText(),stringAtributoType.getText(),type));
						else
							element.editAtribute(JLAtributo.getSelectedIndex(),new ObjectAtribute(stringAtributo.getText(),"Type",type));
					}
					else
					{
						if(stringAtributoType.getText().compareTo("") !=0)
						  	element.editAtribute(JLAtributo.getSelectedIndex(),new ObjectAtribute("Name",stringAtributoType.getText(),type));
	             		else
	                		element.editAtribute(JLAtributo.getSelectedIndex(),new ObjectAtribute("Name","Type",type));
	            	}
	            	repaint();
	            	notifica();
		        	if(element.getClassAtribute() != null)
	              		JLAtributo.setListData(element.getClassAtribute());
			    	stringAtributo.setText("");
			    	stringAtributoType.setText("");
	            }
            }
        });

        remove.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
			    // Removes the selected attribute object; when the class has none left, the list
			    // falls back to tabela.
			    ObjectAtribute a=(JLAtributo.getSelectedValue() instanceof ObjectAtribute)?(ObjectAtribute)JLAtributo.getSelectedValue():null;

	            if(a!=null && !a.equals("")) element.removeAtribute(a);
	            repaint();
	            notifica();
	            if(element.getClassAtribute()!=null)
	              JLAtributo.setListData(element.getClassAtribute());
	            else
	              JLAtributo.setListData(tabela);
			    stringAtributo.setText("");
			    stringAtributoType.setText("");
			}
		});

		//Mostra os valores de um elemento de na JLAtributos
	    JLAtributo.addListSelectionListener(new ListSelectionListener(){
			// Selecting a row loads its sign into the radio group and its name and type into the
			// fields, so Change starts from the current values.
			public void valueChanged(ListSelectionEvent le){
			  ObjectAtribute a=(JLAtributo.getSelectedValue() instanceof ObjectAtribute)?(ObjectAtribute)JLAtributo.getSelectedValue():null;

			  if(a!=null && !a.equals(""))
			  {
			   	if(a.getType().equals("+"))
			    RadioButtonUtils.setSelectedElement(0,content);
			    else if(a.getType().equals("-"))
			    	RadioButtonUtils.setSelectedElement(1,content);
			    else if(a.getType().equals("#"))
			    	RadioButtonUtils.setSelectedElement(2,content);
			    stringAtributo.setText(a.getName());
			    stringAtributoType.setText(a.getClassType());
				}
			}
		});

	}

/**
* Criação da janela JDMethod(para edição de métodos), atravez da declaração dos seus elementos.
*/

private JDialog JDMethod = new JDialog(parent,"Edit Operations", true);

/**
* Declaração dos componentes da janela: uma lista com os métodos que estão
* a ser manipulados, os panels de fundo, uma scroll pane para a lista, um botão para fechar a janela,
* botões para inserir, editar e remover um método e os campos de texto para o nome, a entrada e o retorno.
*/

private JList JLMethod = new JList();
private JPanel jPanelEditM = new JPanel(new AbsoluteLayout(280,160,true,true));
private JScrollPane jScrollPaneM = new JScrollPane(JLMethod,ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
private JButton closeM = new JButton("Close");
private JButton inserirM = new JButton("Insert");
private JButton editM = new JButton("Change");
private JButton removeM = new JButton("Remove");
private CustomJTextField stringMetodo = new CustomJTextField(0,inserirM);
private CustomJTextField stringMetodoReturn = new CustomJTextField(0,inserirM);
private CustomJTextField stringMetodoEntre = new CustomJTextField(0,inserirM);
private String jmType[] = new String[3];
private JList jmList;
private Container contentM;
private JPanel absoluteM = new JPanel(new AbsoluteLayout(300,360,true,true));
private String tabelaM[] = new String[1];

/**
* Função que define as propriedades da janela e adiciona eventos aos objectos que a compoem.
*/

public void addJDMetodo()
{  //Janela
	// Sets up the method dialog the same way as the attribute dialog, with a third field for the
	// input and a taller edit panel.
	jmType[0] = "public";
	jmType[1] = "private";
	jmType[2] = "protected";
	jmList = new JList(jsType);
 	jmList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	jmList.setBackground(Color.lightGray);
	contentM = RadioButtonUtils.createRadioButtonGrouping(jmType,null);
	RadioButtonUtils.setSelectedElement(0,contentM);

	JDMethod.setResizable(true);
	JDMethod.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
	JDMethod.setBackground(SystemColor.control);
	JDMethod.setForeground(SystemColor.controlText);

	//Adiciona uma lista para os metodos
	JLMethod.setAutoscrolls(true);
	JLMethod.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

	// Posiciona no Panel de Fundo os componentes, através de um Absolute Layout
	absoluteM.add(jScrollPaneM,new Rectangle(20,10,260,100));
	absoluteM.add(jPanelEditM,new Rectangle(10,130,280,160));

	jPanelEditM.add(contentM,new Rectangle(210,10,100,105));
	jPanelEditM.add(new JLabel("Name:"), new Rectangle(5,10,40,20));
	jPanelEditM.add(new JLabel("Enter:"), new Rectangle(5,50,40,20));
	jPanelEditM.add(new JLabel("Return:"), new Rectangle(5,90,60,20));
	jPanelEditM.add(stringMetodo,new Rectangle(55,10,150,25));
	jPanelEditM.add(stringMetodoEntre,new Rectangle(55,50,150,25));
	jPanelEditM.add(stringMetodoReturn,new Rectangle(55,90,150,25));

	jPanelEditM.add(inserirM,new Rectangle(0,130,84,30));
	jPanelEditM.add(editM,new Rectangle(98,130,84,30));
	jPanelEditM.add(removeM,new Rectangle(196,130,84,30));
	absoluteM.add(closeM,new Rectangle(206,310,84,30));
	//coloca o panel de fundo no centro da janela
	JDMethod.getContentPane().add("Center",absoluteM);

	// The size is fixed at 320 by 360, and the dialog stays hidden until addMethod shows it.
	JDMethod.setSize(320, 360);
	JDMethod.setResizable(false);
	JDMethod.setVisible(false);
	if(element.getClassMethod()!=null)
	  JLMethod.setListData(element.getClassMethod());
	else
	  tabelaM[0] = "";

	/**
	 * Eventos dos objectos que compoem a janela JDMethod.
	 */

 		// Fecha a janela quando o utilizador clica no seu botao:
		closeM.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				JDMethod.dispose();
				repaint();
			}
	  });

	  // Acrescenta um novo metodo a classe
	  inserirM.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				// An empty name becomes name and an empty return becomes void, while the input is
				// passed as typed, even when empty. Example: public, get, no input and an empty
				// return add (get, "", void, +).
				String aux = (String)RadioButtonUtils.getSelectedElement(contentM).nextElement();
				String type = "";
				if(aux.equals(jmType[0]))
		 			type="+";
		 		else if(aux.equals(jmType[1]))
		 			type="-";
		 		else if(aux.equals(jmType[2]))
		 			type="#";
				if(stringMetodo.getText().compareTo("") != 0)
				{
					if(stringMetodoReturn.getText().compareTo("") == 0)
						element.addNewMethod(new ObjectMethod(stringMetodo.getText(),stringMetodoEntre.getText(),"void",type));
					else
						element.addNewMethod(new ObjectMethod(stringMetodo.getText(),stringMetodoEntre.getText(),stringMetodoReturn.getText(),type));
		  		}
 				else
		 		{
		   			if(stringMetodoReturn.getText().compareTo("")==0)
		     			element.addNewMethod(new ObjectMethod("name",stringMetodoEntre.getText(),"void",type));
		   			else
		     			element.addNewMethod(new ObjectMethod("name",stringMetodoEntre.getText(),stringMetodoReturn.getText(),type));
		  		}

				repaint();
		 		notifica();
		  		if(element.getClassMethod()!=null)
			 		JLMethod.setListData(element.getClassMethod());
			 			stringMetodo.setText("");
						stringMetodoReturn.setText("");
						stringMetodoEntre.setText("");
			}
		});

		//altera um metodo da classe
		editM.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
			 // Change only acts on a selected row, and the row index goes to editMethod with the
			 // same placeholder rules as Insert.
			 if(JLMethod.getSelectedIndex()!=-1) {
			 	String aux = (String)RadioButtonUtils.getSelectedElement(contentM).nextElement();
				String type = "";
			 	if(aux.equals(jmType[0]))
			 		type = "+";
			 	else if(aux.equals(jmType[1]))
			 		type = "-";
			 	else if(aux.equals(jmType[2]))
			 		type = "#";

				if(stringMetodo.getText().compareTo("") != 0)
				{
					if(stringMetodoReturn.getText().compareTo("") == 0)
					    element.editMethod(JLMethod.getSelectedIndex(),new ObjectMethod(stringMetodo.getText(),stringMetodoEntre.getText(),"void",type));
					else
					    element.editMethod(JLMethod.getSelectedIndex(),new ObjectMethod(stringMetodo.getText(),stringMetodoEntre.getText(),stringMetodoReturn.getText(),type));
				}
				else
				{
					if(stringMetodoReturn.getText().compareTo("")==0)
						element.editMethod(JLMethod.getSelectedIndex(),new ObjectMethod("name",stringMetodoEntre.getText(),"void",type));
					else
					    element.editMethod(JLMethod.getSelectedIndex(),new ObjectMethod("name",stringMetodoEntre.getText(),stringMetodoReturn.getText(),type));
				 }

				 repaint();
				 notifica();
				 if(element.getClassMethod()!=null)
				     JLMethod.setListData(element.getClassMethod());
				 stringMetodo.setText("");
		   	  stringMetodoReturn.setText("");
		   	  stringMetodoEntre.setText("");
				}
			}
		});

		removeM.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				// Removes the selected method object; when the class has none left, the list falls
				// back to tabelaM.
				ObjectMethod m=(JLMethod.getSelectedValue() instanceof ObjectMethod)?(ObjectMethod)JLMethod.getSelectedValue():null;

		  		if(m!=null && !m.equals("")) element.removeMethod(m);
		   	repaint();
		   	notifica();
		   	if(element.getClassMethod()!=null)
		     		JLMethod.setListData(element.getClassMethod());
		   	else
		     		JLMethod.setListData(tabelaM);
		   stringMetodo.setText("");
		   stringMetodoReturn.setText("");
		   stringMetodoEntre.setText("");
			}
		});

		//Mostra os valores de um elemento na JLMetodos
    	JLMethod.addListSelectionListener(new ListSelectionListener() {
   	 	public void valueChanged(ListSelectionEvent le) {
      	// Selecting a row loads its sign into the radio group and its name, input and return into
      	// the three fields.
      	ObjectMethod m = (JLMethod.getSelectedValue() instanceof ObjectMethod)?(ObjectMethod)JLMethod.getSelectedValue():null;
      	if (m != null && !m.equals(""))
      	{
	  		  	if(m.getType().equals("+"))
	    			  RadioButtonUtils.setSelectedElement(0,contentM);
   	   	   	else if(m.getType().equals("-"))
   	   	    		  RadioButtonUtils.setSelectedElement(1,contentM);
   	   	  		else if(m.getType().equals("#"))
   	   	    		  RadioButtonUtils.setSelectedElement(2,contentM);
	    			stringMetodo.setText(m.getName());
	    			stringMetodoEntre.setText(m.getInput());
	    			stringMetodoReturn.setText(m.getOutput());
	  			}
			}
		});
	}

	/**
	 * Returns the object name as typed; the class name comes from element.
	 */
	public String getName()
	{
		return name;
	}

	public int getType()
	{
		return type;
	}

	/**
	 * Sets only the object name; repainting and calling notifica are left to the caller, as the
	 * rename dialog does.
	 */
	public void changeName(String n)
	{
		name  = n;
	}

	/**
	 * Current width; for a normal object paint may change it, so the value reflects the last
	 * paint.
	 */
	public int getComprimento()
	{
		return comprimento;
	}

	/**
	 * Current height; for a normal object it is 20 or 40, depending on the layout chosen by the
	 * last paint.
	 */
	public int getAltura()
	{
		return altura;
	}
 	
}
