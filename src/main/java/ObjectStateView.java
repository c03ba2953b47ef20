/*
 * Draws one node of a diagram on a Swing component and lets the user select, drag, copy, cut,
 * delete and edit the text of that node. A mouse press clears the diagram-wide selection held in
 * diagrama and records where the box was grabbed. A click then marks this view selected. A left
 * drag of an unselected view moves its top-left point actual, recomputes its centre meio and calls
 * notifica, which recomputes the end points of every attached connection. Links are kept in two
 * parallel arrays, grown and shrunk by copying. paint draws one of three shapes chosen by
 * element.TYPE, and the popup menu and modal text dialog are built once per view in the
 * constructors.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.Serializable;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

/**
 * Each instance is its own mouse listener, so every handler first checks that the event source is
 * this view.
 */
public class ObjectStateView extends View implements MouseListener,MouseMotionListener,Serializable
{
	/**
	 * Model that supplies TYPE, text and the box size used for hit testing and layout; shared with
	 * any view built from this one by the second constructor.
	 */
	public ObjectState element;
	/**
	 * Owning diagram; its objectClicked and connectionClicked fields are the single shared
	 * selection that the mouse handlers clear and set.
	 */
	private DiagramState diagrama;
	/**
	 * Scratch top-left coordinates, rewritten from or for actual by paint and mouseDragged.
	 */
	private int x;
	private int y;
	/**
	 * Offset from the box's top-left corner to the point where the press landed, kept so a drag
	 * does not snap the corner to the pointer.
	 */
	private int difx;
	private int dify;
	/**
	 * Outline colour: black at rest, blue on hover, red while selected.
	 */
	private Color cor = Color.black;
	/**
	 * Identifier the diagram uses to remove a view; delete passes the selected view's codigo.
	 */
	public int codigo;
	/**
	 * Attached connections, null while none are attached; lig holds, at the same position, the
	 * index given to addLigacao for each.
	 */
	private ConnectionStateView[] ligacoes;
	private int[] lig;
	private int i;
	/**
	 * Frame the text dialog is centred on; both constructors take it from the diagram.
	 */
	JFrame parent;
	/**
	 * Selection flag: set by a click, cleared by a press on any view, by copy, or by closing the
	 * text dialog. While true, hover colouring and dragging are off.
	 */
	public boolean clix = false;
	
	public ObjectStateView (int i ,Point actual ,DiagramState diagrama,int codigo)
	{
		// Value 1 builds the element with the no-argument ObjectState constructor; any other value
		// is passed to ObjectState(int).
		if(i == 1)
			this.element = new ObjectState();
			
		else
		 this.element = new ObjectState(i);
		 
		this.codigo = codigo;
		this.setBackground(Color.white);
		this.addMouseListener( this);
		this.addMouseMotionListener(this);
		this.diagrama = diagrama;		
		this.parent = diagrama.parent;
		this.actual = actual;
		this.show();
		// meio is the centre of the box: a top-left of (40,60) with a 100x40 element gives
		// (90,80). It has to exist before notifica runs.
		this.meio = new Point((int)this.actual.getX()+this.element.getComprimento()/2,(int)this.actual.getY()+this.element.getAltura()/2);
		// Menu and dialog are filled only after element is set, because addPopupMenu reads
		// element.TYPE.
		this.addPopupMenu();
		this.addJDRename();
		this.repaint();
	}
	/**
	 * Builds a second view over the same ObjectState object, not a copy of it, so a text edit
	 * through either view shows in both.
	 */
	public ObjectStateView (ObjectStateView view, DiagramState diagrama, Point actual, int codigo){
		this.element = view.element; 
		this.codigo = codigo;
		this.diagrama = diagrama;
		this.parent = diagrama.parent;
		this.setBackground(Color.white);
		this.addMouseListener( this);
		this.addMouseMotionListener(this);
		this.actual = actual;
		this.show();
		this.meio = new Point((int)this.actual.getX()+this.element.getComprimento()/2,(int)this.actual.getY()+this.element.getAltura()/2);
		this.addPopupMenu();
		this.addJDRename();
		this.repaint();
	}

	/**
	 * Swing delivers mouseClicked after mousePressed and mouseReleased, so the press handler has
	 * already cleared the old selection before this marks the view selected.
	 */
	public void mouseClicked(MouseEvent e)
	{
		// Right button: select and open the popup at the click point within this component.
		if(e.getSource() instanceof ObjectStateView && this==(ObjectStateView) e.getSource() && (e.getModifiers() & InputEvent.BUTTON3_MASK) != 0 )
		{
			this.setCor(Color.red);
			this.clix= true;
			this.popupState.show(this,e.getX(),e.getY());
			this.diagrama.objectClicked=this;
			this.diagrama.connectionClicked=null;
			this.repaint();
		}
		
		// Left button: select without the popup. The two tests are independent, so an event
		// carrying both masks runs both blocks.
		if(e.getSource() instanceof ObjectStateView && this==(ObjectStateView) e.getSource() && (e.getModifiers() & InputEvent.BUTTON1_MASK) != 0)
		{
			this.setCor(Color.red);
			this.clix= true;
			this.diagrama.objectClicked=this;
			this.diagrama.connectionClicked=null;
			this.repaint();
		}
	}
	
	public void mouseEntered(MouseEvent e)
	{
		// Hover highlight applies only while unselected, so the red selection colour is not
		// overwritten.
		if(e.getSource() instanceof ObjectStateView && this==(ObjectStateView) e.getSource() && !this.clix)
		{
			this.setCor(Color.blue);
			this.repaint();
		}
	}
	
	public void mouseExited(MouseEvent e)
	{
		if(e.getSource() instanceof ObjectStateView && this==(ObjectStateView) e.getSource() && !this.clix)
		{
			this.setCor(Color.black);
		    this.repaint();
		}
	}
	
	public void mousePressed(MouseEvent e)
	{
		if(e.getSource() instanceof ObjectStateView && this==(ObjectStateView) e.getSource() ) 
		{
			// The previous selection may be this view itself; clearing it resets clix, so a
			// pressed selected view becomes draggable again.
			if(this.diagrama.objectClicked != null)
	      	{ 
		      	this.diagrama.objectClicked.clix=false;
		   		this.diagrama.objectClicked.setCor(Color.black);
		   		this.diagrama.objectClicked.popupState.setVisible(false);
		    	this.diagrama.objectClicked.repaint();
	     	}
		  if(this.diagrama.connectionClicked != null)
	     	{ 
		      	this.diagrama.connectionClicked.clix=false;
		   		this.diagrama.connectionClicked.setCor(Color.black);
		   		this.diagrama.connectionClicked.popupState.setVisible(false);
		    	this.diagrama.connectionClicked.repaint();
	     	}
	     	this.diagrama.objectClicked=null;
	    	this.diagrama.connectionClicked=null;
			// Offset later subtracted by mouseDragged: pressing at (55,70) on a box at (40,60)
			// gives (15,10).
			this.difx = e.getX()-(int)this.actual.getX();
			this.dify = e.getY()-(int)this.actual.getY();
		}
	}
	
	public void mouseReleased(MouseEvent e)
	{
	  	if(e.getSource() instanceof ObjectStateView && this==(ObjectStateView) e.getSource()) {}
	}
	
	public void mouseDragged(MouseEvent e)
	{
		
		// Only a left drag of an unselected view moves it.
		if(e.getSource() instanceof ObjectStateView && this==(ObjectStateView) e.getSource() && !this.clix && (e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) 
		{
			int x2 = e.getX();
			int y2 = e.getY();
			this.x = e.getX()-this.difx;
			this.y = e.getY()-this.dify;
			// Each axis is clamped at 0 separately: with offset (15,10), a pointer at (5,50) gives
			// (-10,40) and so actual becomes (0,40).
			if(this.x<0 && this.y<0)
	    			this.actual= new Point(0,0);
  			else if(this.x<0)
  					this.actual = new Point(0,this.y);
  			else if(this.y<0)
  					this.actual = new Point(this.x,0);
  			else
  				this.actual = new Point(this.x,this.y);
  			// Centre and attached connections are refreshed before the repaint so the links follow
  			// the box.
  			this.meio = new Point((int)this.actual.getX()+this.element.getComprimento()/2,(int)this.actual.getY()+this.element.getAltura()/2);
  			this.notifica();
  			this.repaint();

		}
	}
	
	public void mouseMoved(MouseEvent e)
	{
		if(e.getSource() instanceof ObjectStateView && this==(ObjectStateView) e.getSource()){}
	}
	
    /**
     * Hit test against the element box with all edges inclusive; Swing asks contains which
     * component receives mouse events. For a box at (40,60) sized 100x40, (140,100) is inside and
     * (141,100) is not.
     */
    public boolean contains(int x, int y)
    {
        int h = this.element.getAltura();
    	int w = this.element.getComprimento();
    	if (x >= (int)this.actual.getX() && x <= (int)(this.actual.getX() + w) &&	y >= (int)(this.actual.getY()) && y <= (int)(this.actual.getY()) + h)   
    		return true;
    	else
    		return false;
    }
    
    /**
     * Same inclusive box test for a Point.
     */
    public boolean contains(Point p){
        int h = this.element.getAltura();
    	int w = this.element.getComprimento();
    	if (p.x >= (int)this.actual.getX() && p.x <= (int)(this.actual.getX() + w) &&	p.y >= (int)(this.actual.getY()) && p.y <= (int)(this.actual.getY()) + h)   
    		return true;
    	else
    		return false;
    }
    
    public void setCor(Color c)
	{
		this.cor = c;
	}
	
	/**
	 * Returns the centre meio, which only the constructors and mouseDragged update.
	 */
	public Point getPoint()
	{
		return this.meio;
	}

	/**
	 * Draws one of three shapes chosen by element.TYPE at actual in the current colour; any other
	 * TYPE draws nothing.
	 */
	public void paint(Graphics g)
	{
		// The width is recomputed on every paint as at least 100, or the widest line plus 5 px of
		// padding on each side. A 130 px line gives 140. This writes element.comprimento, so
		// contains and getComprimento reflect the last paint; a new size moves meio and re-anchors
		// the links.
		if (this.element.TYPE == 1)
		{
			String[] texto = this.element.getText();
			g.setFont(this.diagrama.projecto.myFont);
			this.element.comprimento= 100;
			if (texto != null)
			{
				for (int i=0;i<texto.length;i++)
				{
					if (this.element.comprimento < g.getFontMetrics().stringWidth(texto[i]) +(2*5)){
						this.element.comprimento = g.getFontMetrics().stringWidth(texto[i]) +(2*5);
					}
				}
			}
			int altura = this.element.getAltura();
			int comprimento = this.element.getComprimento();
			this.x = (int)this.actual.getX();
			this.y = (int)this.actual.getY();
			// When centra returns true a further repaint is queued; drawing still goes on in this
			// pass.
			if (this.centra())
				this.repaint();
			g.setColor(Color.white);
			g.fillRect(x,y,comprimento,altura);
			g.setColor(this.cor);
			// Rounded box: straight edges stop 10 px short of each corner and each corner is a
			// quarter of a 20 px circle, giving a 10 px radius.
			g.drawLine( x+10, y, x-10+comprimento, y);
			g.drawLine( x+10, y+altura, x-10+comprimento, y+altura);
			g.drawLine( x, y+10, x, y+altura-10);
			g.drawLine( x+comprimento, y+10, x+comprimento, y+altura-10);
			g.drawArc(x,y,20,20,90,90);
			g.drawArc(x,y+altura-20,20,20,180,90);
			g.drawArc(x+comprimento-20,y,20,20,90,-90);
			g.drawArc(x+comprimento-20,y+altura-20,20,20,270,90);
			
			g.setColor(Color.blue);
			// Text starts 5 px in with its first baseline 15 px down, then 20 px per line: three
			// lines sit at y+15, y+35 and y+55. The height is not changed to fit them.
			int p1 = this.x + 5;
			int p2 = this.y + 15;
			if (texto != null){
				for (int i=0;i<texto.length;i++){
					g.drawString(texto[i],p1,p2);
					p2 += 20;
				}
			}
			g.setColor(Color.black);
		}
		else if (this.element.TYPE == 2)
		{
			int altura = this.element.getAltura();
			int comprimento = this.element.getComprimento();
			this.x = (int)this.actual.getX();
			this.y = (int)this.actual.getY();
			g.setColor(this.cor);
			// TYPE 2: a solid ellipse filling the box.
			g.fillOval(x,y,comprimento,altura);
		}
		else if (this.element.TYPE == 3)
		{
			int altura = this.element.getAltura();
			int comprimento = this.element.getComprimento();
			this.x = (int)this.actual.getX();
			this.y = (int)this.actual.getY();
			g.setColor(this.cor);
			// TYPE 3: an outlined ellipse with a 10 px solid dot inset 5 px from the top-left.
			g.drawOval(x,y,comprimento,altura);
			g.fillOval(x+5,y+5,10,10);
		}
	}
	
	/**
	 * Appends c and index to the parallel arrays by copying both into arrays one longer; a
	 * connection added twice is stored twice.
	 */
	public void addLigacao(ConnectionStateView c, int index)
	{
		if(this.ligacoes != null)
		{
  			ConnectionStateView[] aux = new ConnectionStateView[this.ligacoes.length+1];
  			int[] aux1 = new int[this.ligacoes.length+1];
  			for(int i=0;i<this.ligacoes.length;i++)
  			{
  				aux[i] = this.ligacoes[i];
  				aux1[i] = this.lig[i];
  			}
  			aux[this.ligacoes.length] = c;
  			aux1[this.ligacoes.length] = index;
  			this.ligacoes = aux;
  			this.lig =aux1;
		}
		else
		{	
			this.ligacoes = new ConnectionStateView[1];
			this.lig = new int[1];
			this.ligacoes[0] = c;
			this.lig[0] =index;
		}
	}
	
	/**
	 * Rebuilds both arrays without the entries whose connection codigo equals n. The new arrays
	 * are one shorter, so exactly one match is expected. With a single entry, ligacoes becomes
	 * null whatever n is and lig is kept.
	 */
	public void removeLigacao(int n)
	{
 		int j=0;
		if(this.ligacoes != null){
  			if (this.ligacoes.length != 1){
  				ConnectionStateView[] aux  =new ConnectionStateView[this.ligacoes.length-1];
  				int[] aux1 = new int[this.ligacoes.length-1];
  				for(int i=0;i<this.ligacoes.length;i++){
  					if(this.ligacoes[i].codigo != n) {
  						aux[j]=this.ligacoes[i];
  						aux1[j] =this.lig[i];
  						j++;
  					}  	
  				}
  				this.ligacoes = aux;
  				this.lig = aux1;
  			}
  			else this.ligacoes = null;	
  		}
	}

	/**
	 * For every attached connection, recomputes where it meets the boxes at both ends. m1 is the
	 * slope through both centres and b1 its intercept taken through this view's centre. m2 is the
	 * slope of a box's centre-to-corner diagonal, so -m2 < m1 < m2 means the line is flatter than
	 * that diagonal and leaves through the left or right side; otherwise it leaves through the top
	 * or bottom.
	 */
	public void notifica()
	{
		if(this.ligacoes != null)
		{
			for(int i=0;i<this.ligacoes.length;i++)
			{
				// Start of TYPE 5: the start point snaps to the middle of the facing side, or of
				// the top or bottom edge, instead of following the line; the end still follows it.
				if (this.ligacoes[i].indexStart.element.TYPE == 5)
				{
					// Coordinates are doubles, so centres with equal x give an infinite or NaN
					// slope rather than an exception; the equal-x tests below avoid dividing by m1
					// in that case.
					double m1 = (this.ligacoes[i].indexEnd.meio.getY() - this.ligacoes[i].indexStart.meio.getY())/(this.ligacoes[i].indexEnd.meio.getX() - this.ligacoes[i].indexStart.meio.getX());
					double b1 = this.meio.getY() - (this.meio.getX()*m1);
					double m2 = (this.ligacoes[i].indexStart.meio.getY()  - this.ligacoes[i].indexStart.actual.getY())/(this.ligacoes[i].indexStart.meio.getX() - this.ligacoes[i].indexStart.actual.getX());
					double b2 = this.ligacoes[i].indexStart.meio.getY() - (this.ligacoes[i].indexStart.meio.getX()*m2);
					
					double x1,y1,x2,y2;
					// Worked case: a start box 100x40 at (0,0) has centre (50,20), so m2 = 0.4. An
					// end centre of (250,60) gives m1 = 0.2, which lies inside (-0.4, 0.4), and
					// the start is to the left, so the start point goes on its right edge.
					if (this.ligacoes[i].indexStart.meio.getX() < this.ligacoes[i].indexEnd.meio.getX() && m1<m2 && m1>-m2)
					{
						x1 = this.ligacoes[i].indexStart.actual.getX() + this.ligacoes[i].indexStart.element.getComprimento();
						y1 = this.ligacoes[i].indexStart.actual.getY() + this.ligacoes[i].indexStart.element.getAltura()/2;
					}
					else if (this.ligacoes[i].indexStart.meio.getX() > this.ligacoes[i].indexEnd.meio.getX() && m1<m2 && m1>-m2)
					{
						x1 = this.ligacoes[i].indexStart.actual.getX();
						y1 = this.ligacoes[i].indexStart.actual.getY() + this.ligacoes[i].indexStart.element.getAltura()/2;
					}
					else 
					{
						// Steeper line: leave through the top if the start centre is lower on
						// screen than the end's, otherwise through the bottom.
						if (this.ligacoes[i].indexStart.meio.getY() > this.ligacoes[i].indexEnd.meio.getY())
						{
							y1 = this.ligacoes[i].indexStart.actual.getY();
							if (this.ligacoes[i].indexStart.meio.getX() == this.ligacoes[i].indexEnd.meio.getX())
								x1 = this.ligacoes[i].indexStart.actual.getX() + (this.ligacoes[i].indexStart.element.getComprimento()/2);
							else	
								x1 = this.ligacoes[i].indexStart.actual.getX() + (this.ligacoes[i].indexStart.element.getComprimento()/2);
						}
						else 
						{
							y1 = this.ligacoes[i].indexStart.actual.getY() + this.ligacoes[i].indexStart.element.getAltura();
							if (this.ligacoes[i].indexStart.meio.getX() == this.ligacoes[i].indexEnd.meio.getX())
								x1 = this.ligacoes[i].indexStart.actual.getX() + (this.ligacoes[i].indexStart.element.getComprimento()/2);
							else	
								x1 = this.ligacoes[i].indexStart.actual.getX() + (this.ligacoes[i].indexStart.element.getComprimento()/2);
						}
					}
					
					// The side test for the end box uses that box's own diagonal slope.
					m2 = (this.ligacoes[i].indexEnd.meio.getY()  - this.ligacoes[i].indexEnd.actual.getY())/(this.ligacoes[i].indexEnd.meio.getX() - this.ligacoes[i].indexEnd.actual.getX());
					b2 = this.ligacoes[i].indexEnd.meio.getY() - (this.ligacoes[i].indexEnd.meio.getX()*m2);
					
					if (this.ligacoes[i].indexStart.meio.getX() < this.ligacoes[i].indexEnd.meio.getX() && m1<m2 && m1>-m2)
					{
						// End box to the right: enter through its left edge, with y taken from the
						// line.
						x2 = this.ligacoes[i].indexEnd.actual.getX();
						y2 = (x2*m1) + b1;
					}
					else if (this.ligacoes[i].indexStart.meio.getX() > this.ligacoes[i].indexEnd.meio.getX() && m1<m2 && m1>-m2)
					{
						x2 = this.ligacoes[i].indexEnd.actual.getX() + this.ligacoes[i].indexEnd.element.getComprimento();
						y2 = (x2*m1) + b1;
					}
					else {
						if (this.ligacoes[i].indexStart.meio.getY() > this.ligacoes[i].indexEnd.meio.getY())
						{
							y2 = this.ligacoes[i].indexEnd.actual.getY() + this.ligacoes[i].indexEnd.element.getAltura();
							if (this.ligacoes[i].indexStart.meio.getX() == this.ligacoes[i].indexEnd.meio.getX())
								x2 = this.ligacoes[i].indexEnd.actual.getX() + (this.ligacoes[i].indexEnd.element.getComprimento()/2);
							else
								x2 = (y2 - b1)/m1;
						}
						else 
						{
							y2= this.ligacoes[i].indexEnd.actual.getY();
							if (this.ligacoes[i].indexStart.meio.getX() == this.ligacoes[i].indexEnd.meio.getX())
								x2 = this.ligacoes[i].indexEnd.actual.getX() + (this.ligacoes[i].indexEnd.element.getComprimento()/2);
							else
								x2 = (y2 - b1)/m1;
						}
					}
					
					// Truncates both points to int and hands them to the connection.
					this.ligacoes[i].changeStartPoint(new Point((int)x1,(int)y1));
					this.ligacoes[i].changeEndPoint(new Point((int)x2,(int)y2));
 				}
 				else if (this.ligacoes[i].indexEnd.element.TYPE == 5)
				{
					// End of TYPE 5: mirror of the case above; the end point snaps to a side or
					// edge midpoint and the start point follows the line.
					double m1 = (this.ligacoes[i].indexEnd.meio.getY() - this.ligacoes[i].indexStart.meio.getY())/(this.ligacoes[i].indexEnd.meio.getX() - this.ligacoes[i].indexStart.meio.getX());
					double b1 = this.meio.getY() - (this.meio.getX()*m1);
					double m2 = (this.ligacoes[i].indexStart.meio.getY()  - this.ligacoes[i].indexStart.actual.getY())/(this.ligacoes[i].indexStart.meio.getX() - this.ligacoes[i].indexStart.actual.getX());
					double b2 = this.ligacoes[i].indexStart.meio.getY() - (this.ligacoes[i].indexStart.meio.getX()*m2);
					
					double x1,y1,x2,y2;
					if (this.ligacoes[i].indexStart.meio.getX() < this.ligacoes[i].indexEnd.meio.getX() && m1<m2 && m1>-m2)
					{
						x1 = this.ligacoes[i].indexStart.actual.getX() + this.ligacoes[i].indexStart.element.getComprimento();
						y1 = (x1*m1) + b1;
					}
					else if (this.ligacoes[i].indexStart.meio.getX() > this.ligacoes[i].indexEnd.meio.getX() && m1<m2 && m1>-m2)
					{
						x1 = this.ligacoes[i].indexStart.actual.getX();
						y1 = (x1*m1) + b1;
					}
					else 
					{
						if (this.ligacoes[i].indexStart.meio.getY() > this.ligacoes[i].indexEnd.meio.getY())
						{
							y1 = this.ligacoes[i].indexStart.actual.getY();
							if (this.ligacoes[i].indexStart.meio.getX() == this.ligacoes[i].indexEnd.meio.getX())
								x1 = this.ligacoes[i].indexStart.actual.getX() + (this.ligacoes[i].indexStart.element.getComprimento()/2);
							else	
								x1 = (y1 - b1)/m1;
						}
						else 
						{
							y1 = this.ligacoes[i].indexStart.actual.getY() + this.ligacoes[i].indexStart.element.getAltura();
							if (this.ligacoes[i].indexStart.meio.getX() == this.ligacoes[i].indexEnd.meio.getX())
								x1 = this.ligacoes[i].indexStart.actual.getX() + (this.ligacoes[i].indexStart.element.getComprimento()/2);
							else	
								x1 = (y1 - b1)/m1;
						}
					}
					
					m2 = (this.ligacoes[i].indexEnd.meio.getY()  - this.ligacoes[i].indexEnd.actual.getY())/(this.ligacoes[i].indexEnd.meio.getX() - this.ligacoes[i].indexEnd.actual.getX());
					b2 = this.ligacoes[i].indexEnd.meio.getY() - (this.ligacoes[i].indexEnd.meio.getX()*m2);
					
					if (this.ligacoes[i].indexStart.meio.getX() < this.ligacoes[i].indexEnd.meio.getX() && m1<m2 && m1>-m2)
					{
						x2 = this.ligacoes[i].indexEnd.actual.getX();
						y2 = this.ligacoes[i].indexEnd.actual.getY() + this.ligacoes[i].indexEnd.element.getAltura()/2;
					}
					else if (this.ligacoes[i].indexStart.meio.getX() > this.ligacoes[i].indexEnd.meio.getX() && m1<m2 && m1>-m2)
					{
						x2 = this.ligacoes[i].indexEnd.actual.getX() + this.ligacoes[i].indexEnd.element.getComprimento();
						y2 = this.ligacoes[i].indexEnd.actual.getY() + this.ligacoes[i].indexEnd.element.getAltura()/2;
					}
					else {
						if (this.ligacoes[i].indexStart.meio.getY() > this.ligacoes[i].indexEnd.meio.getY())
						{
							y2 = this.ligacoes[i].indexEnd.actual.getY() + this.ligacoes[i].indexEnd.element.getAltura();
							if (this.ligacoes[i].indexStart.meio.getX() == this.ligacoes[i].indexEnd.meio.getX())
								x2 = this.ligacoes[i].indexEnd.actual.getX() + (this.ligacoes[i].indexEnd.element.getComprimento()/2);
							else
								x2 = this.ligacoes[i].indexEnd.actual.getX() + (this.ligacoes[i].indexEnd.element.getComprimento()/2);
						}
						else 
						{
							y2= this.ligacoes[i].indexEnd.actual.getY();
							if (this.ligacoes[i].indexStart.meio.getX() == this.ligacoes[i].indexEnd.meio.getX())
								x2 = this.ligacoes[i].indexEnd.actual.getX() + (this.ligacoes[i].indexEnd.element.getComprimento()/2);
							else
								x2 = this.ligacoes[i].indexEnd.actual.getX() + (this.ligacoes[i].indexEnd.element.getComprimento()/2);
						}
					}
					
					this.ligacoes[i].changeStartPoint(new Point((int)x1,(int)y1));
					this.ligacoes[i].changeEndPoint(new Point((int)x2,(int)y2));
 				}

				else //start!=objeto && end!=objeto
				{
					// Neither end is TYPE 5: both points lie on the centre line, each on the side
					// or edge of its own box chosen by the slope test.
					double m1 = (this.ligacoes[i].indexEnd.meio.getY() - this.ligacoes[i].indexStart.meio.getY())/(this.ligacoes[i].indexEnd.meio.getX() - this.ligacoes[i].indexStart.meio.getX());
					double b1 = this.meio.getY() - (this.meio.getX()*m1);
					double m2 = (this.ligacoes[i].indexStart.meio.getY()  - this.ligacoes[i].indexStart.actual.getY())/(this.ligacoes[i].indexStart.meio.getX() - this.ligacoes[i].indexStart.actual.getX());
					double b2 = this.ligacoes[i].indexStart.meio.getY() - (this.ligacoes[i].indexStart.meio.getX()*m2);
					double x1,y1,x2,y2;
					if (this.ligacoes[i].indexStart.meio.getX() < this.ligacoes[i].indexEnd.meio.getX() && m1<m2 && m1>-m2)
					{
						x1 = this.ligacoes[i].indexStart.actual.getX() + this.ligacoes[i].indexStart.element.getComprimento();
						// With the worked case above and this view as the start, b1 = 20 - 50*0.2
						// = 10, so y1 = 100*0.2 + 10 = 30 and the start point is (100,30).
						y1 = (x1*m1) + b1;
					}
					else if (this.ligacoes[i].indexStart.meio.getX() > this.ligacoes[i].indexEnd.meio.getX() && m1<m2 && m1>-m2)
					{
						x1 = this.ligacoes[i].indexStart.actual.getX();
						y1 = (x1*m1) + b1;
					}
					else 
					{
						if (this.ligacoes[i].indexStart.meio.getY() > this.ligacoes[i].indexEnd.meio.getY())
						{
							y1 = this.ligacoes[i].indexStart.actual.getY();
							// Equal x means a vertical line, so the box's horizontal centre is
							// used instead of dividing by m1.
							if (this.ligacoes[i].indexStart.meio.getX() == this.ligacoes[i].indexEnd.meio.getX())
								x1 = this.ligacoes[i].indexStart.actual.getX() + (this.ligacoes[i].indexStart.element.getComprimento()/2);
							else	
								x1 = (y1 - b1)/m1;
						}
						else 
						{
							y1 = this.ligacoes[i].indexStart.actual.getY() + this.ligacoes[i].indexStart.element.getAltura();
							if (this.ligacoes[i].indexStart.meio.getX() == this.ligacoes[i].indexEnd.meio.getX())
								x1 = this.ligacoes[i].indexStart.actual.getX() + (this.ligacoes[i].indexStart.element.getComprimento()/2);
							else	
								x1 = (y1 - b1)/m1;
						}
					}
					
					m2 = (this.ligacoes[i].indexEnd.meio.getY()  - this.ligacoes[i].indexEnd.actual.getY())/(this.ligacoes[i].indexEnd.meio.getX() - this.ligacoes[i].indexEnd.actual.getX());
					b2 = this.ligacoes[i].indexEnd.meio.getY() - (this.ligacoes[i].indexEnd.meio.getX()*m2);
					
					if (this.ligacoes[i].indexStart.meio.getX() < this.ligacoes[i].indexEnd.meio.getX() && m1<m2 && m1>-m2)
					{
						x2 = this.ligacoes[i].indexEnd.actual.getX();
						y2 = (x2*m1) + b1;
					}
					else if (this.ligacoes[i].indexStart.meio.getX() > this.ligacoes[i].indexEnd.meio.getX() && m1<m2 && m1>-m2)
					{
						x2 = this.ligacoes[i].indexEnd.actual.getX() + this.ligacoes[i].indexEnd.element.getComprimento();
						y2 = (x2*m1) + b1;
					}
					else {
						if (this.ligacoes[i].indexStart.meio.getY() > this.ligacoes[i].indexEnd.meio.getY())
						{
							y2 = this.ligacoes[i].indexEnd.actual.getY() + this.ligacoes[i].indexEnd.element.getAltura();
							if (this.ligacoes[i].indexStart.meio.getX() == this.ligacoes[i].indexEnd.meio.getX())
								x2 = this.ligacoes[i].indexEnd.actual.getX() + (this.ligacoes[i].indexEnd.element.getComprimento()/2);
							else
								x2 = (y2 - b1)/m1;
						}
						else 
						{
							y2= this.ligacoes[i].indexEnd.actual.getY();
							if (this.ligacoes[i].indexStart.meio.getX() == this.ligacoes[i].indexEnd.meio.getX())
								x2 = this.ligacoes[i].indexEnd.actual.getX() + (this.ligacoes[i].indexEnd.element.getComprimento()/2);
							else
								x2 = (y2 - b1)/m1;
						}
					}
					
					this.ligacoes[i].changeStartPoint(new Point((int)x1,(int)y1));
					this.ligacoes[i].changeEndPoint(new Point((int)x2,(int)y2));
 				}

			}
		}
	}

	/**
	 * Built once per view; mouseClicked shows it, and each item hides it before acting.
	 */
	public JPopupMenu popupState = new JPopupMenu();
	private JMenuItem rename = new JMenuItem();
	private JMenuItem delete = new JMenuItem();
	private JMenuItem copy = new JMenuItem();
	private JMenuItem paste = new JMenuItem();
	private JMenuItem cut = new JMenuItem();

	private JSeparator separador1 = new JSeparator();

	//Method that creates a popup menu and its listeners
	private void addPopupMenu()
	{
		this.rename.setText("State Text...");
		// Paste is disabled and its listener only hides the menu.
		this.paste.setEnabled(false);
		this.delete.setText("Delete");
		this.copy.setText("Copy");
		this.paste.setText("Paste");
		this.cut.setText("Cut");
		// Only TYPE 1 gets the text item and its separator, matching rename, which acts only on
		// TYPE 1.
		if (this.element.TYPE == 1)
		{
			this.popupState.add(this.rename);
			this.popupState.add(this.separador1);
		}
		this.popupState.add(this.delete);
		this.popupState.add(this.copy);
		this.popupState.add(this.paste);
		this.popupState.add(this.cut);

		this.rename.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				ObjectStateView.this.popupState.setVisible(false);
				ObjectStateView.this.rename();
			}
		});
		
		this.delete.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				ObjectStateView.this.popupState.setVisible(false);
				ObjectStateView.this.delete();
			}
		});
		
		this.copy.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				ObjectStateView.this.popupState.setVisible(false);
				ObjectStateView.this.copy();
				// Clearing objectClicked after copying means a later delete on this view finds no
				// selection and removes nothing; cut calls copy directly, so its delete still sees
				// the selection.
				ObjectStateView.this.diagrama.objectClicked= null;
			}
		});
		
		this.paste.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				ObjectStateView.this.popupState.setVisible(false);
			}
		});
		
		this.cut.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				ObjectStateView.this.popupState.setVisible(false);
				ObjectStateView.this.cut();
			}
		});
	}

	/* ActionPerforms of the popup menu done by dialog boxes and other ones directly by this methods */
	
	public void cut()
	{
		// copy leaves diagrama.objectClicked set, and delete needs it in order to remove anything.
		this.copy();
		this.delete();
	}
	
	public void copy()
	{
		// The other clipboard fields on the parent are cleared so that this view, stored by
		// reference, is the only pending copy.
		this.clix= false;
		this.diagrama.parent.copyActivity = null;
		this.diagrama.parent.note = null;
		this.diagrama.parent.copyObject =	"";
		this.diagrama.parent.copyClass = null;
		this.diagrama.parent.copyState = this;
		this.setCor(Color.black);
		this.repaint();
	}
	
	/**
	 * Acts only while some view is selected, and removes the selected view by its codigo, which
	 * need not be this one. Each of this view's connections is removed through the diagram first.
	 */
	public void delete()
	{
		if(this.diagrama.objectClicked != null)
		{
			if(this.ligacoes != null)
		  	{
								
				// The count is read once, and on each pass the code of ligacoes[0] is passed, with
				// ligacoes read again every time.
				int a = this.ligacoes.length;
		  		for (int i=0;i<a;i++)	
		      		this.diagrama.removeConnection(this.ligacoes[0].codigo);
		      		
		  	}
		  	
	  		this.diagrama.removeObject(this.diagrama.objectClicked.codigo);
	  		
	  	}
		
		// The selection is cleared whether or not anything was removed.
		this.diagrama.objectClicked= null;
		
	}
	
	/**
	 * Only TYPE 1 has editable text. Fills the text area with one line per stored line, then opens
	 * the modal dialog centred on the parent: an 800 px wide frame and a 300 px wide dialog give x
	 * = 250. setVisible(true) blocks until OK or Cancel hides it.
	 */
	public void rename()
	{
		if (this.element.TYPE == 1)
		{
			this.stringRename.setText("");
			if (this.element.getText() != null)
			{
				String[] aux = this.element.getText();
				for (int i=0;i<aux.length;i++)
					this.stringRename.append(new StringBuffer().append(aux[i]).append("\n").toString());
			}
			this.JDRename.setLocation((this.parent.getWidth() /2) - this.JDRename.getWidth()/2,(this.parent.getHeight() /2) - this.JDRename.getHeight()/2);
	    	this.JDRename.setVisible(true);
		}
	}

	/* declaration of auxiliary dialog boxes, panels, etc */
	private JDialog JDRename = new JDialog(parent,true);
	private JPanel JPRename = new JPanel();
	private JPanel JPRename2 = new JPanel();
	private JPanel JPRename21 = new JPanel();
	private JPanel JPRename22 = new JPanel();
	private JButton okRename = new JButton("  Ok  ");
	private JButton cancelRename = new JButton("Cancel");
	private JTextArea stringRename = new JTextArea();
	private JScrollPane jScrollPaneText = new JScrollPane(stringRename,ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

	/**
	 * Field initialisers run before the constructor body assigns parent, so JDRename is created
	 * with a null owner; it is still modal. This lays out the text area over a row holding OK and
	 * Cancel, wires both buttons, and packs the dialog so rename can centre it by its size.
	 */
	private void addJDRename()
	{
		/* definition of layouts and placement of components in their respective containers */
		this.JDRename.setContentPane(this.JPRename);
		this.JPRename.setLayout(new BorderLayout());
		this.JPRename2.setLayout(new GridLayout(1,2));
		this.stringRename.setColumns(30);
	  	this.stringRename.setRows(5);
  		this.JPRename.add("Center",this.jScrollPaneText);
  		this.JPRename.add("South",this.JPRename2);
  		this.JPRename2.add(this.JPRename21);
		this.JPRename2.add(this.JPRename22);
		this.JPRename21.add(this.okRename);
		this.JPRename22.add(this.cancelRename);
		
		/* name of the dialog box and pack() for size definition */
		this.JDRename.setTitle("State Text");
		this.JDRename.setResizable(false);
		this.JDRename.pack();

		this.okRename.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				 // StringTokenizer skips empty tokens, so blank lines are dropped: "a\n\nb" gives
				 // two lines. Text with no lines stores null, which paint and rename treat as no
				 // text.
				 String textoActivity = ObjectStateView.this.stringRename.getText();
					 StringTokenizer string = new StringTokenizer(textoActivity,"\n");

					 int tam = string.countTokens();
					 String[] aux = new String[tam];

					 if (tam>0)
					 {
					 	 for (int i=0;i<tam;i++)
					 	 	 aux[i] = string.nextToken();
					 }
					 else
					 {
					 	 aux = null;
					 }
					 ObjectStateView.this.element.setText(aux);
			 	 ObjectStateView.this.JDRename.setVisible(false);
			 	 ObjectStateView.this.clix = false;
				 ObjectStateView.this.setCor(Color.black);
	     		 ObjectStateView.this.repaint();
	     		 // repaint only queues a paint, so notifica here still uses the width from the
	     		 // previous paint; the width for the new text is computed on the next paint.
	     		 ObjectStateView.this.notifica();
			}
		});
		
		// Cancel leaves the element's text untouched; rename refills the area from it the next
		// time the dialog opens.
		this.cancelRename.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
			 	 ObjectStateView.this.clix = false;
				 ObjectStateView.this.setCor(Color.black);
	     		 ObjectStateView.this.repaint();
			 	 ObjectStateView.this.JDRename.setVisible(false);
				 ObjectStateView.this.clix = false;
				 ObjectStateView.this.setCor(Color.black);
	     		 ObjectStateView.this.repaint();
			}
		});
	}
	
	
	/**
	 * Delegates to the element; for TYPE 1 the value is the width set by the last paint.
	 */
	public int getComprimento(){
		return this.element.getComprimento();
	}
	public int getAltura(){
		return this.element.getAltura();
	}
	
}
