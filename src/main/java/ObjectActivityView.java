/*
 * Draws and edits one node of an activity diagram: a rounded box with lines of text when
 * element.TYPE is 1, or a filled or outlined shape for types 2 to 6, placed by its top-left point
 * actual and its centre meio. Mouse handlers select the node through the diagram's shared
 * objectClicked and connectionClicked fields, and dragging moves it, recomputes meio and calls
 * notifica. notifica moves the end points of each attached connection onto the borders of the two
 * shapes it joins. Connections live in two parallel arrays that addLigacao grows and removeLigacao
 * shrinks. A popup menu and a modal text dialog drive copy, cut, delete and editing of the text.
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

public class ObjectActivityView extends View implements MouseListener, MouseMotionListener, Serializable
{
	
	public ObjectActivity element;  // associacao do objecto da classe a este (Composicao) 

	/**
	 * Owning diagram; its objectClicked and connectionClicked fields hold the single current
	 * selection shared by all nodes and links.
	 */
	private DiagramActivity diagrama; 
	/**
	 * Scratch top-left coordinates, overwritten by both paint and mouseDragged.
	 */
	private int x,y;
        /**
         * Offset from the node's top-left corner to the pointer, taken at press time so a drag
         * keeps the grabbed spot under the cursor.
         */
        private int difx,dify;
        
        /**
         * Outline colour: black when idle, blue while hovered, red while selected.
         */
        private Color cor=Color.black;
	/**
	 * Identity passed to the diagram's removeObject when the node is deleted.
	 */
	public int codigo;
	
	/**
	 * Links attached to this node, kept index-aligned with lig; null until the first addLigacao
	 * call.
	 */
	private ConnectionActivityView [] ligacoes;  
	private int [] lig; // sub-indice de onde parte ou acaba a ligacao
	private int i;
	/**
	 * Frame used as the dialog owner and to centre the text dialog.
	 */
	JFrame parent;

	/**
	 * True while the node is selected; it freezes the hover colour and blocks dragging.
	 */
	public boolean clix=false;
	
	/**
	 * Type 1 builds the element with the no-argument constructor and any other type passes the
	 * type through. The centre is the top-left corner plus half the element's size, so a 100x40
	 * element at (10,20) gets meio (60,40).
	 */
	public ObjectActivityView(int type, Point actual, DiagramActivity diagrama, int codigo) 
	{
                if(type==1) element=new ObjectActivity();
                else element=new ObjectActivity(type);
		this.codigo=codigo;
		this.setBackground(Color.white);  
		
		addMouseListener(this);
                addMouseMotionListener(this);
		this.diagrama=diagrama;
		parent=diagrama.parent;
				
		this.actual=actual;		
		show();
		// calcula o ponto do meio
		meio=new Point((int)this.actual.getX()+element.getComprimento()/2,(int)this.actual.getY()+element.getAltura()/2);
		
		this.addPopupMenu();
		this.addJDRename();
		repaint();
	}
	
	/**
	 * The new view shares oBase's element object instead of building one, so text or size changes
	 * made through either view appear in both.
	 */
	public ObjectActivityView (ObjectActivityView oBase,DiagramActivity diagrama, Point actual, int codigo) 
	{
		this.element =oBase.element;
		
		this.codigo=codigo;
		this.diagrama=diagrama;
		parent=diagrama.parent;
		setBackground(Color.white);
		
		addMouseListener(this);
		addMouseMotionListener(this);
		
		this.actual=actual;
		show();	
		meio=new Point((int)this.actual.getX()+element.getComprimento()/2,(int)this.actual.getY()+element.getAltura()/2);
		
		this.addPopupMenu();
		this.addJDRename();
		repaint();
	}
	
		/*------------------MOUSES-------------Listeners-----------*/
	public void mouseClicked (MouseEvent e) 
	{
		// Both buttons select the node and clear any selected connection; the right button also
		// opens the popup at the click position.
		if (e.getSource()==this) 
		{
			if((e.getModifiers() & InputEvent.BUTTON3_MASK)!=0)
                	{
				setCor(Color.red);
				clix=true;
				popupActivity.show(this, e.getX(), e.getY());
				diagrama.objectClicked=this;
				diagrama.connectionClicked=null;
				repaint();
                	}
			if((e.getModifiers() & InputEvent.BUTTON1_MASK)!=0)
                	{
				setCor(Color.red);
				clix=true;
				diagrama.objectClicked=this;
				diagrama.connectionClicked=null;
				repaint();
                	}
			
		}
	}
	public void mouseEntered (MouseEvent e)
	{ 
		// Hover highlight is skipped while the node is selected, so the red selection colour is
		// kept.
		if (e.getSource()==this) 
			if (clix==false)
                	{ setCor(Color.blue); repaint();}
	}			
	public void mouseExited (MouseEvent e) 
	{ 
		if (e.getSource()==this) 
			if (clix==false)
                	{ setCor(Color.black); repaint();}
	}
	/**
	 * Clears whichever node or connection was selected before, including this one, so a press
	 * always starts with clix false and the drag that follows is allowed. Example: press at
	 * (150,120) with actual at (100,100) stores difx 50 and dify 20.
	 */
	public void mousePressed (MouseEvent e) 
	{
		if (e.getSource()==this) 
		{
			if (diagrama.objectClicked!=null)
			{
                    		diagrama.objectClicked.clix=false;
				diagrama.objectClicked.setCor(Color.black);
                    		diagrama.objectClicked.popupActivity.setVisible(false);
				diagrama.objectClicked.repaint();  
			}
			if (diagrama.connectionClicked!=null)
			{
                    		diagrama.connectionClicked.clix=false;
				diagrama.connectionClicked.setCor(Color.black);
                    		diagrama.connectionClicked.popupActivity.setVisible(false);
				diagrama.connectionClicked.repaint();  
			}
			diagrama.objectClicked=null;
			diagrama.connectionClicked=null;
			difx=e.getX()-(int)actual.getX();
                        dify=e.getY()-(int)actual.getY();
		}
	}
	public void mouseReleased (MouseEvent e) 
	{
		if (e.getSource()==this) 
		{
		}
	}
	/**
	 * Only an unselected node is dragged, and only with the left button down.
	 */
	public void mouseDragged (MouseEvent e) 
	{
		if (e.getSource() == this) 
		{
			if ((clix==false)&&((e.getModifiers() & InputEvent.BUTTON1_MASK)!=0))
			{
				int x1=e.getX();
		    		int y1=e.getY();
		    		x=e.getX()-difx;
                        	y=e.getY()-dify;
		    		// Each coordinate is clamped at 0 on its own, so the node can slide along an
		    		// edge but never leave the top or left of the canvas. Example: with difx 50, a
		    		// pointer at x 30 gives x -20, which becomes 0.
		    		if((x<0)&&(y<0))
                    		{
					actual=new Point(0,0);
		    		}
		    		else if(x<0)
                    		{
					actual=new Point(0,y);
		    		}
		    		else if(y<0)
                    		{
					actual=new Point(x,0);
		    		}
		    		else
                    		{
					actual=new Point(x,y);
		    		}
				// actualiza novamente o ponto meio
				meio=new Point((int)actual.getX()+element.getComprimento()/2,(int)actual.getY()+element.getAltura()/2);
				// The new meio must be set before notifica, because the link end points are
				// computed from it.
				notifica();
				repaint();	
			}
			
		}
	}
	public void mouseMoved (MouseEvent e) 
	{
		if (e.getSource() == this) 
		{
			
		}
	}

	/**
	 * Hit test against the element's rectangle with both edges included, so a 100-wide node at x
	 * 10 matches x from 10 to 110.
	 */
	public boolean contains(int x1, int y1) 
	{
	    int altura=element.getAltura();
	    int comprimento=element.getComprimento();
        if((x1>=(int)actual.getX())&&(x1<=(int)(actual.getX()+comprimento))&&(y1>=(int)actual.getY())&&(y1<=(int)actual.getY()+altura))
	    	return true;
	    else return false;
	}
	public boolean contains(Point p) 
	{
	    int altura=element.getAltura();
	    int comprimento=element.getComprimento();
        if((p.x>=(int)actual.getX())&&(p.x<=(int)(actual.getX()+comprimento))&&(p.y>=(int)actual.getY())&&(p.y<=(int)actual.getY()+altura))
	    	return true;
	    else return false;
	}
	public void setCor(Color c)
	{
		cor=c;
	}
	/**
	 * Returns the centre, not the top-left corner.
	 */
	public Point getPoint()
	{
		return meio;
	}
	
	/*------------------PINTAR------------*/
	public void paint(Graphics g)
    {
		if (element.TYPE==1)
		{
			String[] palavras=element.getText();
			// Width is recomputed on every paint as at least 100, or the widest line plus 40; a
			// line 90 pixels wide gives 130. The result is written into element, so getComprimento
			// and later notifica calls see it; a new size moves meio below and re-anchors the links.
			g.setFont(diagrama.projecto.myFont);
			element.comprimento=100;
			if(palavras!=null)
				for(int i=0;i<palavras.length;i++)
					if(element.comprimento < g.getFontMetrics().stringWidth(palavras[i]) + 40)
						element.comprimento = g.getFontMetrics().stringWidth(palavras[i]) + 40;
			int altura=element.getAltura();
			int comprimento=element.getComprimento();
			x=(int)actual.getX();
			y=(int)actual.getY();
			// If centra returns true, another paint is requested after this one.
			if(centra())
				repaint();
	   		g.setColor(Color.white);
	   		g.fillRect(x,y,comprimento,altura);
			g.setColor(cor);
			// The box is two horizontal lines inset 30 pixels at each end, closed by two arcs 60
			// wide. The left arc starts at 90 degrees and sweeps 180 counterclockwise, and the
			// right arc sweeps 180 clockwise, giving rounded ends.
			g.drawLine(x+30,y,x-30+comprimento,y);
			g.drawLine(x+30,y+altura,x-30+comprimento,y+altura);
			g.drawArc(x,y,60,altura,90,180);
			g.drawArc(x+comprimento-60,y,60,altura,90,-180);
        		g.setColor(Color.blue);
			int xp = x+20, yp = y+15;
			if(palavras != null)
				for(int i=0;i<palavras.length;i++)
				{
					g.drawString(palavras[i], xp, yp);
					yp += 20;
				}
			g.setColor(Color.black);
		}
		else if (element.TYPE==2)
		{
			int altura=element.getAltura();
			int comprimento=element.getComprimento();
			x=(int)actual.getX();
			y=(int)actual.getY();
			g.setColor(cor);
        	g.fillRect(x,y,comprimento,altura);
		}
		else if (element.TYPE==3)
		{
			int altura=element.getAltura();
			int comprimento=element.getComprimento();
			x=(int)actual.getX();
			y=(int)actual.getY();
			g.setColor(cor);
        		g.fillOval(x,y,comprimento,altura);
		}
		else if (element.TYPE==4)
		{
			int altura=element.getAltura();
			int comprimento=element.getComprimento();
			x=(int)actual.getX();
			y=(int)actual.getY();
			g.setColor(cor);
        		g.drawOval(x,y,comprimento,altura);
			// Type 4 is an outlined circle with a 10x10 dot inset 5 pixels from its top-left
			// corner.
			g.fillOval(x+5,y+5,10,10);
		}
		else if (element.TYPE==6)
		{
			int altura=element.getAltura();
			int comprimento=element.getComprimento();
			x=(int)actual.getX();
			y=(int)actual.getY();
			g.setColor(cor);
        		g.fillRect(x,y,comprimento,altura);
		}
		else if (element.TYPE==5)
		{
			int altura=element.getAltura();
			int comprimento=element.getComprimento();
			x=(int)actual.getX();
			y=(int)actual.getY();
			g.setColor(cor);
        		// The diamond joins the midpoints of the four sides of the bounding box: left,
        		// top, right and bottom.
        		g.drawLine(x,y+altura/2,x+comprimento/2,y);
        		g.drawLine(x,y+altura/2,x+comprimento/2,y+altura);
        		g.drawLine(x+comprimento/2,y+altura,x+comprimento,y+altura/2);
        		g.drawLine(x+comprimento/2,y,x+comprimento,y+altura/2);
		}
	}	

	/**
	 * Each call copies both arrays into new ones one slot longer and appends l and n at the same
	 * index, so ligacoes[k] and lig[k] always describe the same link.
	 */
	public void addLigacao(ConnectionActivityView l,int n)
	{

		if(ligacoes!=null)
	   	{
			ConnectionActivityView[] aux =new ConnectionActivityView[ligacoes.length+1];
			int[] aux2=new int[ligacoes.length+1];
			for(int i=0;i<ligacoes.length;i++)
			{
				aux[i]=ligacoes[i];
				aux2[i]=lig[i];
			}
			aux[ligacoes.length]=l;
			aux2[ligacoes.length]=n;
			ligacoes=aux;
			lig=aux2;	
	    	}
	    	else
	    	{
	    		ligacoes=new ConnectionActivityView[1];
            	lig=new int[1];
            	ligacoes[0]=l;
            	lig[0]=n;
	    	}
		
	}
	/**
	 * Builds arrays one shorter, keeping every entry whose codigo differs from cod, so cod is
	 * expected to match exactly one stored link. When one link remains, ligacoes is set to null
	 * without comparing codes, and lig keeps its old array.
	 */
	public void removeLigacao(int cod)
	{
		int j=0;
		if (ligacoes!=null)
		{
			if(ligacoes.length!=1)
			{
				ConnectionActivityView[] aux =new ConnectionActivityView[ligacoes.length-1];
				int[] aux2=new int[ligacoes.length-1];
				for(int i=0;i<ligacoes.length;i++)
					if (ligacoes[i].codigo!=cod)
					{
						aux[j]=ligacoes[i];
			    			aux2[j]=lig[i];
						j++;
					}
				ligacoes=aux;
				lig=aux2;
			} else ligacoes=null;
		}
	}	
	/**
	 * For each link, m1 is the slope of the line through both centres, and b1 its intercept taken
	 * through this node's centre; since both centres lie on that line, either end gives the same
	 * line. m2 is a shape's diagonal slope, altura/comprimento. When |m1| is below m2 the line
	 * leaves through a vertical side, otherwise through the top or the bottom. Doubles are used,
	 * so centres with equal x give an infinite or NaN slope instead of an exception; such a slope
	 * fails the side test and takes the top/bottom branch.
	 */
	public void notifica()
	{
		if (ligacoes!=null)
		{
			for(int i=0;i<this.ligacoes.length;i++)
	    	{
	    		// Start is a diamond: its point is pinned to the middle of the chosen side or of
	    		// its top or bottom edge, the diamond's vertices, while the end point follows the
	    		// centre line.
	    		if (ligacoes[i].indexStart.element.TYPE==5)
	    		{
	    			double m1=0,m2=0;
					double b1=0,b2=0;
					double x1,x2;
					double y1,y2;
					
					//calcula recta entre os centros e o seu declive e ordenada na origem b=y-m*x
					m1=(ligacoes[i].indexEnd.meio.getY()-ligacoes[i].indexStart.meio.getY())/(ligacoes[i].indexEnd.meio.getX()-ligacoes[i].indexStart.meio.getX());
					b1=this.meio.getY()-this.meio.getX()*m1;
					//calcula recta entre os extremos e o seu declive e ordenada na origem b=y-m*x
					m2=(ligacoes[i].indexStart.meio.getY()-ligacoes[i].indexStart.actual.getY())/(ligacoes[i].indexStart.meio.getX()-ligacoes[i].indexStart.actual.getX());
					b2=ligacoes[i].indexStart.meio.getY()-ligacoes[i].indexStart.meio.getX()*m2;
					//resolve as equacoes
					if ((ligacoes[i].indexStart.meio.getX()<ligacoes[i].indexEnd.meio.getX())&&((m1<m2)&&(m1>-m2)))
					{
						x1=ligacoes[i].indexStart.actual.getX()+ligacoes[i].indexStart.element.getComprimento();
						y1=ligacoes[i].indexStart.actual.getY()+ligacoes[i].indexStart.element.getAltura()/2;
					}
					else if ((ligacoes[i].indexStart.meio.getX()>ligacoes[i].indexEnd.meio.getX())&&((m1<m2)&&(m1>-m2)))
					{
						x1=ligacoes[i].indexStart.actual.getX();
						y1=ligacoes[i].indexStart.actual.getY()+ligacoes[i].indexStart.element.getAltura()/2;
					}
					
					else if (ligacoes[i].indexStart.meio.getY()>ligacoes[i].indexEnd.meio.getY())
					{
						y1=ligacoes[i].indexStart.actual.getY();
						// When the centres are vertically aligned the slope is unusable, so the
						// edge midpoint is used.
						if(ligacoes[i].indexStart.meio.getX()==ligacoes[i].indexEnd.meio.getX())
						{
							x1=ligacoes[i].indexStart.actual.getX()+ligacoes[i].indexStart.element.getComprimento()/2;
						}else x1=ligacoes[i].indexStart.actual.getX()+ligacoes[i].indexStart.element.getComprimento()/2;
					}
					else 
					{
						y1=ligacoes[i].indexStart.actual.getY()+ligacoes[i].indexStart.element.getAltura();
						if(ligacoes[i].indexStart.meio.getX()==ligacoes[i].indexEnd.meio.getX())
						{
							x1=ligacoes[i].indexStart.actual.getX()+ligacoes[i].indexStart.element.getComprimento()/2;
						} else x1=ligacoes[i].indexStart.actual.getX()+ligacoes[i].indexStart.element.getComprimento()/2;
					}
	
					//calcula recta entre os extremos e o seu declive e ordenada na origem b=y-m*x
					m2=(ligacoes[i].indexEnd.meio.getY()-ligacoes[i].indexEnd.actual.getY())/(ligacoes[i].indexEnd.meio.getX()-ligacoes[i].indexEnd.actual.getX());
					b2=ligacoes[i].indexEnd.meio.getY()-ligacoes[i].indexEnd.meio.getX()*m2;
					//resolve as equacoes
					if ((ligacoes[i].indexStart.meio.getX()<ligacoes[i].indexEnd.meio.getX())&&((m1<m2)&&(m1>-m2)))
					{
						x2=ligacoes[i].indexEnd.actual.getX();
						y2=m1*x2 + b1;
					}
					else if ((ligacoes[i].indexStart.meio.getX()>ligacoes[i].indexEnd.meio.getX())&&((m1<m2)&&(m1>-m2)))
					{
						x2=ligacoes[i].indexEnd.actual.getX()+ligacoes[i].indexEnd.element.getComprimento();
						y2=m1*x2 + b1;
					}
					else if (ligacoes[i].indexStart.meio.getY()>ligacoes[i].indexEnd.meio.getY())
					{
						y2=ligacoes[i].indexEnd.actual.getY()+ligacoes[i].indexEnd.element.getAltura();
						if(ligacoes[i].indexStart.meio.getX()==ligacoes[i].indexEnd.meio.getX())
						{
							x2=ligacoes[i].indexEnd.actual.getX()+ligacoes[i].indexEnd.element.getComprimento()/2;
						} else x2=(y2-b1)/m1;
					}
					else 
					{
						y2=ligacoes[i].indexEnd.actual.getY();
						if(ligacoes[i].indexStart.meio.getX()==ligacoes[i].indexEnd.meio.getX())
						{
							x2=ligacoes[i].indexEnd.actual.getX()+ligacoes[i].indexEnd.element.getComprimento()/2;
						} else x2=(y2-b1)/m1;
					}
					ligacoes[i].changeStartPoint(new Point((int)x1,(int)y1));
		    			ligacoes[i].changeEndPoint(new Point((int)x2,(int)y2));
	    		} 
				
				else if (ligacoes[i].indexEnd.element.TYPE==5)
	    		{
	    			double m1=0,m2=0;
					double b1=0,b2=0;
					double x1,x2;
					double y1,y2;
					
					//calcula recta entre os centros e o seu declive e ordenada na origem b=y-m*x
					m1=(ligacoes[i].indexEnd.meio.getY()-ligacoes[i].indexStart.meio.getY())/(ligacoes[i].indexEnd.meio.getX()-ligacoes[i].indexStart.meio.getX());
					b1=this.meio.getY()-this.meio.getX()*m1;
					//calcula recta entre os extremos e o seu declive e ordenada na origem b=y-m*x
					m2=(ligacoes[i].indexStart.meio.getY()-ligacoes[i].indexStart.actual.getY())/(ligacoes[i].indexStart.meio.getX()-ligacoes[i].indexStart.actual.getX());
					b2=ligacoes[i].indexStart.meio.getY()-ligacoes[i].indexStart.meio.getX()*m2;
					//resolve as equacoes
					if ((ligacoes[i].indexStart.meio.getX()<ligacoes[i].indexEnd.meio.getX())&&((m1<m2)&&(m1>-m2)))
					{
						x1=ligacoes[i].indexStart.actual.getX()+ligacoes[i].indexStart.element.getComprimento();
						y1=m1*x1 + b1;
					}
					else if ((ligacoes[i].indexStart.meio.getX()>ligacoes[i].indexEnd.meio.getX())&&((m1<m2)&&(m1>-m2)))
					{
						x1=ligacoes[i].indexStart.actual.getX();
						y1=m1*x1 + b1;
					}
					
					else if (ligacoes[i].indexStart.meio.getY()>ligacoes[i].indexEnd.meio.getY())
					{
						y1=ligacoes[i].indexStart.actual.getY();
						if(ligacoes[i].indexStart.meio.getX()==ligacoes[i].indexEnd.meio.getX())
						{
							x1=ligacoes[i].indexStart.actual.getX()+ligacoes[i].indexStart.element.getComprimento()/2;
						}else x1=(y1-b1)/m1;
					}
					else 
					{
						y1=ligacoes[i].indexStart.actual.getY()+ligacoes[i].indexStart.element.getAltura();
						if(ligacoes[i].indexStart.meio.getX()==ligacoes[i].indexEnd.meio.getX())
						{
							x1=ligacoes[i].indexStart.actual.getX()+ligacoes[i].indexStart.element.getComprimento()/2;
						} else x1=(y1-b1)/m1;
					}
	
					//calcula recta entre os extremos e o seu declive e ordenada na origem b=y-m*x
					m2=(ligacoes[i].indexEnd.meio.getY()-ligacoes[i].indexEnd.actual.getY())/(ligacoes[i].indexEnd.meio.getX()-ligacoes[i].indexEnd.actual.getX());
					b2=ligacoes[i].indexEnd.meio.getY()-ligacoes[i].indexEnd.meio.getX()*m2;
					//resolve as equacoes
					if ((ligacoes[i].indexStart.meio.getX()<ligacoes[i].indexEnd.meio.getX())&&((m1<m2)&&(m1>-m2)))
					{
						x2=ligacoes[i].indexEnd.actual.getX();
						y2=ligacoes[i].indexEnd.actual.getY()+ligacoes[i].indexEnd.element.getAltura()/2;
					}
					else if ((ligacoes[i].indexStart.meio.getX()>ligacoes[i].indexEnd.meio.getX())&&((m1<m2)&&(m1>-m2)))
					{
						x2=ligacoes[i].indexEnd.actual.getX()+ligacoes[i].indexEnd.element.getComprimento();
						y2=ligacoes[i].indexEnd.actual.getY()+ligacoes[i].indexEnd.element.getAltura()/2;
					}
					else if (ligacoes[i].indexStart.meio.getY()>ligacoes[i].indexEnd.meio.getY())
					{
						y2=ligacoes[i].indexEnd.actual.getY()+ligacoes[i].indexEnd.element.getAltura();
						if(ligacoes[i].indexStart.meio.getX()==ligacoes[i].indexEnd.meio.getX())
						{
							x2=ligacoes[i].indexEnd.actual.getX()+ligacoes[i].indexEnd.element.getComprimento()/2;
						} else x2=ligacoes[i].indexEnd.actual.getX()+ligacoes[i].indexEnd.element.getComprimento()/2;
					}
					else 
					{
						y2=ligacoes[i].indexEnd.actual.getY();
						if(ligacoes[i].indexStart.meio.getX()==ligacoes[i].indexEnd.meio.getX())
						{
							x2=ligacoes[i].indexEnd.actual.getX()+ligacoes[i].indexEnd.element.getComprimento()/2;
						} else x2=ligacoes[i].indexEnd.actual.getX()+ligacoes[i].indexEnd.element.getComprimento()/2;
					}
					ligacoes[i].changeStartPoint(new Point((int)x1,(int)y1));
		    			ligacoes[i].changeEndPoint(new Point((int)x2,(int)y2));
	    		} else
	    		{	
	    			double m1=0,m2=0;
					double b1=0,b2=0;
					double x1,x2;
					double y1,y2;
					
					//calcula recta entre os centros e o seu declive e ordenada na origem b=y-m*x
					m1=(ligacoes[i].indexEnd.meio.getY()-ligacoes[i].indexStart.meio.getY())/(ligacoes[i].indexEnd.meio.getX()-ligacoes[i].indexStart.meio.getX());
					b1=this.meio.getY()-this.meio.getX()*m1;
					//calcula recta entre os extremos e o seu declive e ordenada na origem b=y-m*x
					m2=(ligacoes[i].indexStart.meio.getY()-ligacoes[i].indexStart.actual.getY())/(ligacoes[i].indexStart.meio.getX()-ligacoes[i].indexStart.actual.getX());
					b2=ligacoes[i].indexStart.meio.getY()-ligacoes[i].indexStart.meio.getX()*m2;
					//resolve as equacoes
					if ((ligacoes[i].indexStart.meio.getX()<ligacoes[i].indexEnd.meio.getX())&&((m1<m2)&&(m1>-m2)))
					{
						x1=ligacoes[i].indexStart.actual.getX()+ligacoes[i].indexStart.element.getComprimento();
						y1=m1*x1 + b1;
					}
					else if ((ligacoes[i].indexStart.meio.getX()>ligacoes[i].indexEnd.meio.getX())&&((m1<m2)&&(m1>-m2)))
					{
						x1=ligacoes[i].indexStart.actual.getX();
						y1=m1*x1 + b1;
					}
					
					else if (ligacoes[i].indexStart.meio.getY()>ligacoes[i].indexEnd.meio.getY())
					{
						y1=ligacoes[i].indexStart.actual.getY();
						if(ligacoes[i].indexStart.meio.getX()==ligacoes[i].indexEnd.meio.getX())
						{
							x1=ligacoes[i].indexStart.actual.getX()+ligacoes[i].indexStart.element.getComprimento()/2;
						} else x1=(y1-b1)/m1;
					}
					else 
					{
						y1=ligacoes[i].indexStart.actual.getY()+ligacoes[i].indexStart.element.getAltura();
						if(ligacoes[i].indexStart.meio.getX()==ligacoes[i].indexEnd.meio.getX())
						{
							x1=ligacoes[i].indexStart.actual.getX()+ligacoes[i].indexStart.element.getComprimento()/2;
						} else x1=(y1-b1)/m1;
					}
	
					//calcula recta entre os extremos e o seu declive e ordenada na origem b=y-m*x
					m2=(ligacoes[i].indexEnd.meio.getY()-ligacoes[i].indexEnd.actual.getY())/(ligacoes[i].indexEnd.meio.getX()-ligacoes[i].indexEnd.actual.getX());
					b2=ligacoes[i].indexEnd.meio.getY()-ligacoes[i].indexEnd.meio.getX()*m2;
					//resolve as equacoes
					if ((ligacoes[i].indexStart.meio.getX()<ligacoes[i].indexEnd.meio.getX())&&((m1<m2)&&(m1>-m2)))
					{
						x2=ligacoes[i].indexEnd.actual.getX();
						y2=m1*x2 + b1;
					}
					else if ((ligacoes[i].indexStart.meio.getX()>ligacoes[i].indexEnd.meio.getX())&&((m1<m2)&&(m1>-m2)))
					{
						x2=ligacoes[i].indexEnd.actual.getX()+ligacoes[i].indexEnd.element.getComprimento();
						y2=m1*x2 + b1;
					}
					else if (ligacoes[i].indexStart.meio.getY()>ligacoes[i].indexEnd.meio.getY())
					{
						y2=ligacoes[i].indexEnd.actual.getY()+ligacoes[i].indexEnd.element.getAltura();
						if(ligacoes[i].indexStart.meio.getX()==ligacoes[i].indexEnd.meio.getX())
						{
							x2=ligacoes[i].indexEnd.actual.getX()+ligacoes[i].indexEnd.element.getComprimento()/2;
						} else x2=(y2-b1)/m1;
					}
					else 
					{
						y2=ligacoes[i].indexEnd.actual.getY();
						if(ligacoes[i].indexStart.meio.getX()==ligacoes[i].indexEnd.meio.getX())
						{
							x2=ligacoes[i].indexEnd.actual.getX()+ligacoes[i].indexEnd.element.getComprimento()/2;
						} else x2=(y2-b1)/m1;
					}
					// Coordinates are truncated to int when the link is updated.
					ligacoes[i].changeStartPoint(new Point((int)x1,(int)y1));
					ligacoes[i].changeEndPoint(new Point((int)x2,(int)y2));
	    		}
	    		
	    	}
		
		}
	}

	/*------------------Menu Popup------------*/
    public JPopupMenu popupActivity=new JPopupMenu();
	private JMenuItem rename=new JMenuItem();
    	private JMenuItem delete=new JMenuItem();
    	private JMenuItem copy=new JMenuItem();
    	private JMenuItem paste=new JMenuItem();
    	private JMenuItem cut=new JMenuItem();
    	private JSeparator separador1=new JSeparator();
    
	private void addPopupMenu()
	{
   		// The text item is added only for type 1, the one shape that draws text; paste stays
   		// disabled and its handler only hides the menu.
   		rename.setText("Activity Text...");
		paste.setEnabled(false);
    		delete.setText("Delete");
		copy.setText("Copy");
    		paste.setText("Paste");
    		cut.setText("Cut");
    
		if (this.element.TYPE==1) 
		{
			popupActivity.add(rename); 
			popupActivity.add(separador1);
		}
		popupActivity.add(delete);
		popupActivity.add(copy);
		popupActivity.add(paste);
    		popupActivity.add(cut);
    		rename.addActionListener(new ActionListener() 
        		{ public void actionPerformed(ActionEvent e) 
            			{
                			popupActivity.setVisible(false);
                			rename();
            			}
        		});
   		delete.addActionListener(new ActionListener() 
        		{ public void actionPerformed(ActionEvent e) 
            			{
                			popupActivity.setVisible(false);
                			delete();
            			}
       		 	});
    		copy.addActionListener(new ActionListener() 
        		{ public void actionPerformed(ActionEvent e) 
            			{
	            			popupActivity.setVisible(false);
        	        		copy();
					// Clearing the selection after copying leaves nothing for a later delete to
					// remove.
					diagrama.objectClicked=null;
        	    		}
        	    	});
		paste.addActionListener(new ActionListener() 
        		{ public void actionPerformed(ActionEvent e) 
            			{
                			popupActivity.setVisible(false);
            			}
        		});
		cut.addActionListener(new ActionListener() 
        		{ public void actionPerformed(ActionEvent e) 
            			{
                			popupActivity.setVisible(false);
                			cut();
            			}
        		});	
	}
	/**
	 * Order matters: copy leaves diagrama.objectClicked set, and delete needs that to remove the
	 * node.
	 */
	public void cut()
	{
		copy();
		delete();	
	}
    	public void copy()
    	{
       		clix=false;
		// Pointing the frame's clipboard at this view and clearing the note, object, class and
		// state slots leaves an activity as the only pending copy.
		diagrama.parent.copyActivity=this;
		diagrama.parent.note=null;
		diagrama.parent.copyObject="";
		diagrama.parent.copyClass=null;
	    	diagrama.parent.copyState=null;
		setCor(Color.black);
		repaint();
    	}  
	/**
	 * Removes the node the diagram has selected, which is set by the click that opened the menu,
	 * and its links first. The count is read once and index 0 is read each pass, so this works
	 * only if each removeConnection call takes that link out of this array.
	 */
	public void delete()
    	{
		if(diagrama.objectClicked!=null)
		{
			if(ligacoes!=null)
			{
				int f=ligacoes.length;
				for (int i=0;i<f;i++)
					diagrama.removeConnection(ligacoes[0].codigo);	
			}
			diagrama.removeObject(diagrama.objectClicked.codigo);
		}
		diagrama.objectClicked=null;
    	}
	public void rename()
    	{
		
		if(this.element.TYPE==1)
		{
			// The area is refilled with one line per stored text entry, each ending in a newline.
			stringRename.setText("");
			if(this.element.getText()!=null)
			{
				String[] texts=this.element.getText();
				for(int i=0;i<texts.length;i++)
					stringRename.append(texts[i]+"\n");
			}
			JDRename.setLocation(parent.getWidth()/2-JDRename.getWidth()/2,parent.getHeight()/2-JDRename.getHeight()/2);
			// The dialog is modal, so this call blocks until Ok or Cancel hides it.
			JDRename.setVisible(true);
		}
		
	}

	/**
	 * Built during field setup, before the constructor assigns parent.
	 */
	private JDialog JDRename=new JDialog(parent,true);
	private JPanel JPRename=new JPanel();
	private JPanel JPRename2=new JPanel();
	private JPanel JPRename21=new JPanel();
	private JPanel JPRename22=new JPanel();
	private JButton okRename=new JButton("  Ok  ");
	private JButton cancelRename=new JButton("Cancel");
	private JTextArea stringRename=new JTextArea();
	private JScrollPane jScrollPaneText=new JScrollPane(stringRename,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

	private void addJDRename()
    	{     
 		JDRename.setContentPane(JPRename);  
      		JPRename.setLayout(new BorderLayout());
		JPRename2.setLayout(new GridLayout(1,2));
		stringRename.setColumns(30);
		stringRename.setRows(5);
      		JPRename.add("Center",jScrollPaneText);
      		JPRename.add("South",JPRename2);
		JPRename2.add(JPRename21);
		JPRename2.add(JPRename22);
		JPRename21.add(okRename);
		JPRename22.add(cancelRename);
      		JDRename.setTitle("Activity Text");
      		JDRename.setResizable(false);
      		JDRename.pack();
      		okRename.addActionListener(new ActionListener()
        	{ public void actionPerformed(ActionEvent e) 
            		{
				String str=stringRename.getText();
				// StringTokenizer skips empty tokens, so blank lines are dropped: "a\n\nb" gives
				// two lines, and text with no non-empty line is stored as null.
				StringTokenizer st=new StringTokenizer(str,"\n");
				int ntok=st.countTokens();
				String[] texts=new String[ntok];
				if(ntok>0)
				{
					for(int j=0;j<ntok;j++)
						texts[j]=st.nextToken();
				}
				else ntok=0;
				
				if (ntok==0)
					texts=null;
				element.setText(texts);
				JDRename.setVisible(false);
				clix=false;
				setCor(Color.black);
				repaint();
				// Links are moved after the text changes, since the text decides the box width and
				// so its borders.
				notifica();
            		}
        	});
      		// Cancel leaves the element's text unchanged and only clears the selection look.
      		cancelRename.addActionListener(new ActionListener()
        	{
            		public void actionPerformed(ActionEvent e)
            		{
				clix=false;
                		setCor(Color.black);
				repaint();
				
                		JDRename.setVisible(false);
				clix=false;
                		setCor(Color.black);
				repaint();
				
            		}
        	});
    	}


	/**
	 * Both size getters read the shared element, so they report the width paint last wrote for
	 * type 1 nodes.
	 */
	public int getComprimento()
	{
		return (element.getComprimento());
	}
	public int getAltura()
	{
		return (element.getAltura());
	}
}
