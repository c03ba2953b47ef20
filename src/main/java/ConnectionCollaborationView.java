/*
 * Draws and edits one connection of a collaboration diagram as a Swing component. Type 1 is a
 * straight line from start to end between two object views, and type 2 is a small looped box
 * beside start that links an object to itself. paint draws the line or loop and lists its
 * messages, each with a short arrow built by drawTrack and drawSeta. contains routes mouse hits
 * through dentro and testaLigacao or dentro2, so only points near the drawing select it. Selection
 * is shared with the owning DiagramCollaboration through its objectClicked and connectionClicked
 * fields, and the popup's Edit Message opens a modal dialog, built once by addJDMessage, whose
 * buttons add, change or remove messages on element.
 */
import datarep.common.AbsoluteLayout;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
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

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The component listens to its own mouse events and checks e.getSource()==this in each handler
 * before acting.
 */
public class ConnectionCollaborationView extends JComponent implements MouseListener, MouseMotionListener, Serializable
{
	/**
	 * Model of the connection: its type code (1 for a line between two objects, 2 for a loop on
	 * one object) and its list of ObjectMessage entries.
	 */
	public ConnetionCollaboration element;
	/**
	 * Drawing colour used by paint and drawTrack: black at rest, blue while hovered and red while
	 * selected.
	 */
	private Color cor = Color.black;
	/**
	 * Endpoints are in this component's own coordinates, since paint draws them directly; end is
	 * set only for type 1, so type 2 code reads start alone.
	 */
	public Point start;
	public Point end;
	/**
	 * The object views the line joins; indexEnd is only used for type 1, and dentro and paint
	 * compare start against indexStart's bounds to learn which edge the line leaves from.
	 */
	public ObjectCollaborationView indexStart;
	public ObjectCollaborationView indexEnd;
	/**
	 * Identifier passed to removeLigacao on the joined objects and to the diagram's
	 * removeConnection.
	 */
	public int codigo=0;
	private DiagramCollaboration diagrama;
	public String pass="";
	/**
	 * True while this connection is selected; it stops the hover handlers from overwriting the red
	 * colour.
	 */
	public boolean clix=false;
	/**
	 * Frame over which the message dialog is centred; taken from the diagram in the constructor.
	 */
	JFrame parent;

	/**
	 * Field initializers, including the popup menu and dialog widgets declared further down, run
	 * before this body, so addPopupMenu and addJDMessage can fill them in; the points are copied
	 * into new Point objects.
	 */
	public ConnectionCollaborationView(DiagramCollaboration d,int t, Point e, Point u, ObjectCollaborationView h, ObjectCollaborationView j,int cod, String pass)
	{
		start = new Point(e);
		if(t==1)
			end = new Point(u);
		this.element= new ConnetionCollaboration(t);
		indexStart=h;
		indexEnd=j;
		codigo=cod;
		diagrama=d;
		this.pass=pass;
		parent=diagrama.parent;
		addMouseListener(this);
		addMouseMotionListener(this);
		addPopupMenu();
		addJDMessage();

		repaint();
	}
	
	/**
	 * Detaches this connection from the objects it touches; a type 2 loop has only its start
	 * object, so only indexStart is told.
	 */
	public void removeRef(){
		indexStart.removeLigacao(codigo);
		if(element.getType()==1)
			indexEnd.removeLigacao(codigo);
	}

	/**
	 * AWT delivers pressed, released and then clicked, so mousePressed has already cleared any
	 * earlier selection, this one included, before this handler marks the connection red and
	 * stores it as the diagram's connectionClicked; the right button also shows the popup at the
	 * click point.
	 */
	public void mouseClicked(MouseEvent e)
	{
		if(e.getSource()== this && ((e.getModifiers() &InputEvent.BUTTON3_MASK)!=0))
		{
			this.setCor(Color.red);
			clix=true;
			this.popupCollaboration.setVisible(false);
			popupCollaboration.show(this,e.getX(),e.getY());
			diagrama.connectionClicked=this;
			this.repaint();
		}		
		if(e.getSource()== this && ((e.getModifiers() &InputEvent.BUTTON1_MASK)!=0))
		{
			this.setCor(Color.red);
			clix=true;
			diagrama.connectionClicked=this;
			this.repaint();
		}
	}

	/**
	 * Hover highlighting applies only while the connection is unselected, so a red selection
	 * survives the pointer entering or leaving.
	 */
	public void mouseEntered(MouseEvent e)
	{
		if(e.getSource()==this && !clix)
		{
			this.setcor(Color.blue);
			this.repaint();
		}
	}

	public void mouseExited(MouseEvent e)
	{
		if(e.getSource()==this && !clix)
		{
			this.setcor(Color.black);
			this.repaint();
		}
	}

	/**
	 * Resets whatever the diagram had selected, object or connection, to black with its flag and
	 * popup cleared; the click event that follows re-selects this view. objectClicked is cast to
	 * View to reach its popupClass.
	 */
	public void mousePressed(MouseEvent e)
	{

		if(e.getSource()==this )
			{
				if(diagrama.objectClicked!=null)
				{
					diagrama.objectClicked.clix=false;
					diagrama.objectClicked.setCor(Color.black);
					((View)diagrama.objectClicked).popupClass.setVisible(false);
					diagrama.objectClicked.repaint();
					
				}
				if(diagrama.connectionClicked!=null)
				{
					diagrama.connectionClicked.clix=false;
					diagrama.connectionClicked.setCor(Color.black);
					diagrama.connectionClicked.popupCollaboration.setVisible(false);
					diagrama.connectionClicked.repaint();
				}
				diagrama.objectClicked=null;
				diagrama.connectionClicked=null;
				
			}	
	}

	public void mouseReleased(MouseEvent e)
	{
	}
	
	public void mouseDragged(MouseEvent e)
	{
	}
	public void mouseMoved(MouseEvent e)
	{
	}
	public void setCor(Color x)
	{cor=x;}

	/**
	 * Swing uses contains to decide which component gets a mouse event, so this override limits
	 * hits to points near the drawn line (dentro) or inside the loop box (dentro2) instead of the
	 * whole component bounds.
	 */
	public boolean contains(int x,int y)
	{
		if(element.getType()==1)
		{
			if(dentro(x,y))
				return true;
			return false;
		}
		else
		{
			if(dentro2(x,y))
				return true;
			return false;
		}
	}

	/**
	 * Point form of the same test, truncating the coordinates to int.
	 */
	public boolean contains(Point ab)
	{
		if(element.getType()==1)
		{
			if(dentro((int) ab.getX(),(int) ab.getY()))
				return true;
			return false;
		}
		else
		{
			if(dentro2((int)ab.getX(),(int) ab.getY()))
				return true;
			return false;
		}
	}

	/**
	 * Bounding-box test between start and end on both axes; an axis on which both points are equal
	 * sets no limit. Example: start (10,50) and end (40,20) accept x from 10 to 40 and y from 20
	 * to 50.
	 */
	private boolean limite(int x, int y)
	{
		if(start.getX()<end.getX())
		{
			if(x<start.getX() || x>end.getX() )
				return false;
		}
		if(start.getX()>end.getX())
		{
			if(x>start.getX() || x<end.getX() )
				return false;
		}

		if(start.getY()<end.getY())
		{
			if(y<start.getY() || y>end.getY() )
				return false;
		}
		if(start.getY()>end.getY())
		{
			if(y>start.getY() || y<end.getY() )
				return false;
		}
			return true;

	}

    /**
     * Finds which edge of indexStart the start point lies on by exact comparison with the view's
     * position and size, then tests with end shifted 5 pixels: left for the right edge, right for
     * the left edge, down for the top and up for the bottom. If start matches no edge, the result
     * is false.
     */
    public boolean dentro(int x, int y)
    {
    	boolean b=false;
				
		int xs,ys;
	 	xs=(int)start.getX();
	 	ys=(int)start.getY();
	 	if( xs== (((View)indexStart).actual.getX()+indexStart.getComprimento()))
	 	{
 			b=testaLigacao(x,y,start.getX(),start.getY(),end.getX()-5,end.getY());
	 	}
	 	else if(xs == ((View)indexStart).actual.getX())
	 	{
	 			b=testaLigacao(x,y,start.getX(),start.getY(),end.getX()+5,end.getY());
	 	}
	 	else if(ys == ((View)indexStart).actual.getY())
	 	{
	 			b=testaLigacao(x,y,start.getX(),start.getY(),end.getX(),end.getY()+5);
	 	}
	 	else if(ys == ((View)indexStart).actual.getY()+indexStart.getAltura())
	 	{
	 		b=testaLigacao(x,y,start.getX(),start.getY(),end.getX(),end.getY()-5);
	 	}
	 	return b;	 		
    }

    // the steeper the line, the larger the tolerance on the slope from the start point to (x,y)
    public boolean testaLigacao(int x,int y,double sX,double sY,double eX,double eY) 
    {
        double sA,sB;
        // These strings match how string concatenation prints an infinite double; they detect a
        // vertical line (sA) or a press at exactly start's x (sB).
        String posI = "Infinity";
        String negI = "-Infinity";


        int startX=x;
	int aux=(int) sX;
        // sA is the slope of the whole line and sB how far the slope from start to the pressed
        // point strays from it. Both are double divisions, so a zero x-difference gives Infinity or
        // -Infinity rather than an exception. Example: start (100,100) and end (200,120) give sA
        // 0.2. A press at (150,112) has sB 0.04 and hits, while (150,114) has sB 0.08 and misses.
        sA=(eY-sY)/(eX-sX);
	sB=(y-sY)/(x-sX)-sA;

		// limite2 checks only the y range; each finite slope band below also requires limite, and
		// when limite fails the test falls through to the later branches instead of returning.
		if(limite2(x,y))
		{
			if(sA<0.3 && sA > -0.3 && limite(x,y))
			{
			     	if(sB <0.05 && sB > -0.05)
					return true;
				else return false;
			}
			else if(sA<1 && sA > -1 && limite(x,y))
			{
		     		if(sB <0.1 && sB > -0.1)
					return true;
				else return false;
			}
			else if(sA<2 && sA > -2 && limite(x,y))
			{
		     		// Example: start (0,0) and end (100,150) give sA 1.5, so this 0.4 band
		     		// applies; a press at (40,70) gives sB 1.75-1.5=0.25 and hits.
		     		if(sB <0.4 && sB > -0.4)
					return true;
				else return false;
			}
			else if(sA<3 && sA > -3 && limite(x,y))
			{
				if(sB < 0.9 && sB > -0.9)
					return true;
				else return false;
			}
			else if(sA<5 && sA > -5 && limite(x,y))
			{
				if(sB < 1.5 && sB > -1.5)
					return true;
				else return false;
			}
			else if(sA<16 && sA > -16 && limite(x,y))
			{
		     		if(sB < 20 && sB > -20)
					return true;
				else return false;
			}
			else if(sA<50 && sA > -50 && limite(x,y))
			{
		     		if(sB < 100 && sB > -100)
					return true;
				else return false;
			}
			else if(posI.equals(""+sA) && limite2(x,y) || negI.equals((""+sA)) && limite2(x,y))
	   	   	{
				
				// Vertical line: any press within 5 pixels of start's x inside the y range hits.
				if((x-sX)< 5 && (x-sX)>-5)
				{
					return true;
				}
				else return false;
			}
			
			else if(posI.equals(""+sB) && limite2(x,y) || negI.equals((""+sB)) && limite2(x,y))
			{
				// The press has start's x while the line is not vertical; it counts as a hit
				// whatever the slope.
				return true;
			}
			else if(sA>50 || sA<-50)
			{
				// Slopes steeper than 50: a hit is within 2 pixels of the x of either end.
				if(limite2(x,y) && (((x-sX)< 2 && (x-sX)>-2) || ((x-eX)< 2 && (x-eX)>-2)))
					{
					return true;
			     }
		else
					return false;
			}


			// Reached when sA is NaN, as when start and end coincide, or when limite failed for a
			// slope under 50 and sB is finite.
			return false;
		}
		else return false;
	
    }

	/**
	 * Hit box of the type 2 loop: 20 pixels right of start and 10 above and below it, the same
	 * square paint draws.
	 */
	public boolean dentro2(int x,int y)
	{

	int xs,ys;
	xs=(int) start.getX();
	ys=(int) start.getY();
 
		if(x>=xs && x<=xs+20 && y>=ys-10 && y<=ys+10)
			return true;	
		else return false;
	}

	/**
	 * The y-range half of limite, used where x gives no useful bound, such as a vertical line.
	 */
	public boolean limite2(int x, int y)
		{
				
			if(start.getY()<end.getY())
			{
				if(y<start.getY() || y>end.getY() )
					return false;
			}
			if(start.getY()>end.getY())
			{
				if(y>start.getY() || y<end.getY() )
					return false;
			}
		
		return true;
		}

	/**
	 * Package-level twin of setCor, used by the hover handlers.
	 */
	void setcor(Color c)
	{
		cor=c;
	}
	
    /**
     * Draws an arrowhead at (ex,ey) for the direction from (sx,sy): two 5-pixel strokes 30 degrees
     * either side of the line, reaching back toward the start; tipo 1 draws only one stroke. The
     * stroke angles come from atan(tan(angle plus or minus 30 degrees)), which folds angles past
     * 90 degrees by 180, so each branch picks signs to keep the strokes on the start side. When
     * the points coincide no branch matches and nothing is drawn.
     */
    private void drawSeta(Graphics g, double sx, double sy,double ex, double ey,int tipo)
    {		
	    double sA2,sB2,seta;
		sA2=(ey-sy)/(ex-sx);
		
		sB2= ey-(ey*sA2);
		int i=1;

				// Shallow lines going right: the offsets are subtracted, reaching back to the
				// left.
				if(sx<ex && sA2>= -0.9 && sA2<=0.9)
				{
						double abf;
						abf=Math.atan(sA2);
						seta=Math.toRadians(30);
						double a=Math.tan(abf+seta);
						double b=Math.tan(abf-seta);
							
						double m,m2;
						m=end.getY()-(end.getX()*a);
						m2=end.getY()-(end.getX()*b);
					
						double r1,r2,rx1,ry1,rx2,ry2;
						r1=Math.atan(a);
						r2=Math.atan(b);
					
						rx1=5*Math.cos(r1);				
						ry1=5*Math.sin(r1);
						rx2=5*Math.cos(r2);
						ry2=5*Math.sin(r2);
						g.drawLine((int)ex,(int)ey,(int)(ex-rx1),(int)(ey-ry1));
						if(tipo!=1)
							g.drawLine((int)ex,(int)ey,(int)(ex-rx2),(int)(ey-ry2));
				
				}
	
		else if(sx>ex && sA2>= -0.9 && sA2<=0.9)
		{
				// Shallow lines going left: the same offsets are added, reaching back to the
				// right.
				double abf;
				abf=Math.atan(sA2);
				seta=Math.toRadians(30);
				double a=Math.tan(abf+seta);
				double b=Math.tan(abf-seta);
				double m,m2;
				m=end.getY()-(end.getX()*a);
				m2=end.getY()-(end.getX()*b);
					
				double r1,r2,rx1,ry1,rx2,ry2;
				r1=Math.atan(a);
				r2=Math.atan(b);
					
				rx1=5*Math.cos(r1);				
				ry1=5*Math.sin(r1);
				rx2=5*Math.cos(r2);
				ry2=5*Math.sin(r2);
				
				if(tipo!=1)
					g.drawLine((int)ex,(int)ey,(int)(ex+rx2),(int)(ey+ry2));
				g.drawLine((int)ex,(int)ey,(int)(ex+rx1),(int)(ey+ry1));
		
		}


		else if(sy<ey)
		{
				// Steep lines going down. The 12 to 30 degree windows catch slopes where neither
				// offset angle wrapped, so both strokes share a sign; otherwise one wrapped and
				// the signs differ. Example: a vertical line has sA2 Infinity, the angles 120 and
				// 60 fold to -60 and 60, and the else branch draws to (ex+2.5, ey-4.3) and
				// (ex-2.5, ey-4.3), both above the tip.
				double abf;
				abf=Math.atan(sA2);
				seta=Math.toRadians(30);
				double a=Math.tan(abf+seta);
				double b=Math.tan(abf-seta);
							
				double m,m2;
				m=end.getY()-(end.getX()*a);
				m2=end.getY()-(end.getX()*b);
					
				double r1,r2,rx1,ry1,rx2,ry2;
				r1=Math.atan(a);
				r2=Math.atan(b);
					
				rx1=5*Math.cos(r1);				
				ry1=5*Math.sin(r1);
				rx2=5*Math.cos(r2);
				ry2=5*Math.sin(r2);	
				if(Math.toDegrees(Math.atan(a))<-12 && (Math.toDegrees(Math.atan(a))>-30))
				{
					g.drawLine((int)ex,(int)ey,(int)(ex+rx1),(int)(ey+ry1));
					if(tipo!=1)	
						g.drawLine((int)ex,(int)ey,(int)(ex+rx2),(int)(ey+ry2));
				}
				else if(Math.toDegrees(Math.atan(b))>12 && (Math.toDegrees(Math.atan(b))<30))
				{			
					g.drawLine((int)ex,(int)ey,(int)(ex-rx1),(int)(ey-ry1));
					if(tipo!=1)	
						g.drawLine((int)ex,(int)ey,(int)(ex-rx2),(int)(ey-ry2));
				}
				else
				{
					g.drawLine((int)ex,(int)ey,(int)(ex+rx1),(int)(ey+ry1));
					if(tipo!=1)
						g.drawLine((int)ex,(int)ey,(int)(ex-rx2),(int)(ey-ry2));
				}
								
						
		}

		else if(sy>ey)
		{
			// Steep lines going up mirror the downward case with every sign flipped.
			double abf;
			abf=Math.atan(sA2);
			seta=Math.toRadians(30);
			double a=Math.tan(abf+seta);
			double b=Math.tan(abf-seta);
							
			double m,m2;
			m=end.getY()-(end.getX()*a);
			m2=end.getY()-(end.getX()*b);
					
			double r1,r2,rx1,ry1,rx2,ry2;
			r1=Math.atan(a);
			r2=Math.atan(b);
					
			rx1=5*Math.cos(r1);				
			ry1=5*Math.sin(r1);
			rx2=5*Math.cos(r2);
			ry2=5*Math.sin(r2);
								
			if(Math.toDegrees(Math.atan(a))<-12 && (Math.toDegrees(Math.atan(a))>-30))
			{
				g.drawLine((int)ex,(int)ey,(int)(ex-rx1),(int)(ey-ry1));
				if(tipo!=1)
					g.drawLine((int)ex,(int)ey,(int)(ex-rx2),(int)(ey-ry2));
			}
			else if(Math.toDegrees(Math.atan(b))>12 && (Math.toDegrees(Math.atan(b))<30))
			{
				g.drawLine((int)ex,(int)ey,(int)(ex+rx1),(int)(ey+ry1));
				if(tipo!=1)
					g.drawLine((int)ex,(int)ey,(int)(ex+rx2),(int)(ey+ry2));
			}
					else
					{
					g.drawLine((int)ex,(int)ey,(int)(ex-rx1),(int)(ey-ry1));
					if(tipo!=1)
						g.drawLine((int)ex,(int)ey,(int)(ex+rx2),(int)(ey+ry2));

					}
				
				
				}
				}
	
	/**
	 * Draws the short arrow beside a message from (sx,sy) to (ex,ey): dashed when tipo is 2 and
	 * solid otherwise, then an arrowhead at the end point when dir is 0 or at the start point when
	 * dir is 1. a and b are the segment's slope and intercept, used to place each dash.
	 */
	private void drawTrack(Graphics g,double sx,double sy,double ex,double ey,int tipo,int dir){
		double a,b;
		a=(ey-sy)/(ex-sx);
		b=ey-(a*ex);
		int i=1;
		
		// Vertical segment: dashes step along y at the fixed x.
		if(sx==ex)
		{
			if(sy<ey)
			{
				if(tipo==2)
				{
					// i alternates, so 3-pixel dashes alternate with 3-pixel gaps; from y 100 to
					// 115 the dashes cover 100-103, 106-109 and 112-115.
					for(int y=(int)sy;y<(int)ey;y+=3)
					{
						if(i==1)
						{
							g.setColor(cor);
							g.drawLine((int)sx,y,(int)sx,y+3);
							i=0;}
						else
							i=1;
					}
				}
				else
				{
					g.drawLine((int)sx,(int)sy,(int)ex,(int)ey);					
				}
									
				if(dir==0)
					drawSeta(g,sx,sy,ex,ey,tipo);
				
				else if(dir==1)	
					drawSeta(g,ex,ey,sx,sy,tipo);
			}
				
				
			else
			{
				if(tipo==2)
				{
					for(int y=(int)ey;y<(int)sy;y+=3)
					{
						if(i==1){
							g.setColor(cor);
							g.drawLine((int)sx,y,(int)sx,y+3);
							i=0;}
						else
							i=1;
					}
				}
				
				else
				{
					g.drawLine((int)sx,(int)sy,(int)ex,(int)ey);
				}
				
				if(dir==0)
					drawSeta(g,sx,sy,ex,ey,tipo);
				
				else if(dir==1)	
					drawSeta(g,ex,ey,sx,sy,tipo);
			}
		}
		else if(sx<ex && a>-0.9 && a<0.9)
		{
			// Shallow segments step along x and take y from the line; the steeper cases below step
			// along y and invert it with x=(y-b)/a.
			if(tipo==2)
			{
	
				for(int x=(int)sx;x<(int)ex;x+=3)
				{
					if(i==1){
								g.setColor(cor);
						
						g.drawLine(x,(int)((a*(x)+b)),x+3,(int)((a*(x+3))+b));
						i=0;}
					else
						i=1;
				}
			}
			
			else
			{
				
				g.drawLine((int)sx,(int)sy,(int)ex,(int)ey);
			}
			
			if(dir==0)
				drawSeta(g,sx,sy,ex,ey,tipo);
			
			else if(dir==1)	
				drawSeta(g,ex,ey,sx,sy,tipo);
		}
		
		else if(sx>ex && a>-0.9 && a<0.9)
		{
			if(tipo==2)
			{
	
				// Each loop runs from the smaller coordinate upward, so the dash pattern is the
				// same whichever way the segment points.
				for(int x=(int)ex;x<(int)sx;x+=3)
				{
					if(i==1){
							g.setColor(cor);
						g.drawLine(x,(int)(a*x+b),x+3,(int)(a*(x+3)+b));
					i=0;
					}
					else
						i=1;
				}
			}
			
			else
			{
				g.drawLine((int)sx,(int)sy,(int)ex,(int)ey);
			}
			if(dir==0)
				drawSeta(g,sx,sy,ex,ey,tipo);
			
			else if(dir==1)	
				drawSeta(g,ex,ey,sx,sy,tipo);
		}
		else if(sy<ey)
		{
			    if(tipo==2)
				{
					for(int y=(int)sy;y<(int)ey;y+=3)
					{
						if(i==1){
								
								g.setColor(cor);
								g.drawLine((int)((y-b)/a),y,(int)((y+3-b)/a),y+3);
								i=0;
						}
						else
							i=1;
					}
				}
				else
					g.drawLine((int)sx,(int)sy,(int)ex,(int)ey);

				
			   if(dir==0)
				drawSeta(g,sx,sy,ex,ey,tipo);
			
			   else if(dir==1)	
				drawSeta(g,ex,ey,sx,sy,tipo);
		}
		
		else if(sy>ey)
		{
		    if(tipo==2)
			{
				for(int y=(int)ey;y<(int)sy;y+=3)
				{
					if(i==1){
							g.setColor(cor);
							g.drawLine((int)((y-b)/a),y,(int)((y+3-b)/a),y+3);
							i=0;
							}
						else
							i=1;
				}
			}
			else
				g.drawLine((int)sx,(int)sy,(int)ex,(int)ey);
		   if(dir==0)
			drawSeta(g,sx,sy,ex,ey,tipo);
			   
			else if(dir==1)	
				drawSeta(g,ex,ey,sx,sy,tipo);		
		}
		
	}
	
	/**
	 * Type 1 draws the line only when start sits exactly on one of indexStart's four edges, then
	 * lays out the messages, each with a short track of slope mA so its arrow runs parallel to the
	 * line. Type 2 draws the loop and its labels.
	 */
	public void paint(Graphics g)
	{		
		g.setFont(diagrama.projecto.myFont);
		if(element.getType()==1)
		{
			int wx,wy,x1,y1,x2,y2;
			double mA,mB;
			ObjectMessage[] msg=element.getMessage();
			String str=null;
	
			// paint rectas
			x1=(int)start.getX();
			y1=(int)start.getY();
			x2=(int)end.getX();
			y2=(int)end.getY();
			wy=(y1+y2)/2;
			wx=(x1+x2)/2;
			// mA is infinite for a vertical line; the top and bottom cases test x1!=x2 before
			// dividing by it.
			mA=(end.getY()-start.getY())/(end.getX()-start.getX());
			mB=end.getY()-(mA*end.getX());
			
			g.setColor(cor);
			
			// Start on the right edge: messages stack downward from the midpoint, 20 pixels apart,
			// with the track running left to right just left of the text. Example: midpoint
			// (200,100) and a 40-pixel label put the first text at x 200, baseline 120, and the
			// track from x 180 to 198 through (190,115).
			if(x1==((View)indexStart).actual.getX()+indexStart.getComprimento())
			{
				g.drawLine((int)start.getX(),(int)start.getY(),(int)end.getX(),(int)end.getY());
					if(msg!=null)
							{
												
								int i;
							int ax,ay;
								for(i=0;i<msg.length;i++)
								{
									wy=wy+20;
									g.drawString(msg[i].toPaint(),(wx-(g.getFontMetrics().stringWidth(msg[i].toPaint()))/2)+20,wy);
									ax=wx-(g.getFontMetrics().stringWidth(msg[i].toPaint()))/2;
									ay=wy;
										ax+=10;
										ay-=5;
										// mB is recomputed so each track passes through (ax,ay)
										// with the line's slope.
										mB=ay-(mA*ax);
										drawTrack(g,ax-10,(mA*(ax-10)+mB),ax+8,mA*((ax+10))+mB,msg[i].getType(),msg[i].getDir());
								}
								return;
							}				
				
			}
			
			else if(x1==((View)indexStart).actual.getX())
		{
			// Left edge: same layout, but the track is drawn from right to left, flipping the
			// arrow's direction.
			g.drawLine((int)start.getX(),(int)start.getY(),(int)end.getX(),(int)end.getY());
			if(msg!=null)
			{
			int i;
			int ax,ay;
				for(i=0;i<msg.length;i++)
				{
				wy=wy+20;
				g.drawString(msg[i].toPaint(),(wx-(g.getFontMetrics().stringWidth(msg[i].toPaint()))/2)+20,wy);
				ax=wx-(g.getFontMetrics().stringWidth(msg[i].toPaint()))/2;
				ay=wy;
				ax+=10;
				ay-=5;
				mB=ay-(mA*ax);
				drawTrack(g,ax+8,(mA*(ax+10)+mB),ax-10,mA*((ax-10))+mB,msg[i].getType(),msg[i].getDir());
				
				}
			return;
			}
						
		}
		else if(y1==((View)indexStart).actual.getY())
		{
					 
					g.drawLine((int)start.getX(),(int)start.getY(),(int)end.getX(),(int)end.getY());
					if(msg!=null)
					{
						int i,a,b;
						double mC;
						// Top edge: rows are centred on the midpoint height, 20 pixels apart; for
						// 3 messages and midpoint y 100, wy starts at 80 and rows fall at 80, 100
						// and 120, each label 20 pixels right of the line at that height.
						wy=wy-(10*(msg.length))+10;

						for(i=0;i<msg.length;i++)
						{
							g.drawString(msg[i].toPaint(),(x1!=x2 ? (int)(((wy)-mB)/mA) : x1)+20,wy);
							if(x1!=x2)
							{
							// The track lies on a parallel line through a point 10 right of the
							// connection and runs upward from 5 below the row to 10 above; a
							// vertical connection uses x1+10 directly, since mA is infinite.
							a=(int)(((wy)-mB)/mA)+10;
							b=wy;
							mC=b-(mA*a);
							
							drawTrack(g,(b+5-mC)/mA,b+5,(b-10-mC)/mA,b-10,msg[i].getType(),msg[i].getDir());
							}
							else
							{
								a=x1+10;
								b=wy+5;
								drawTrack(g,a,b,a,b-15,msg[i].getType(),msg[i].getDir());
							}
							wy+=20;
						}
						return;
					}
					
				}
				else if(y1==((View)indexStart).actual.getY()+indexStart.getAltura())
				{

					// Bottom edge: same rows, but each track runs downward.
					g.drawLine((int)start.getX(),(int)start.getY(),(int)end.getX(),(int)end.getY());
					
					if(msg!=null)
					{
						int i,a,b;
						double mC;
						wy=wy-(10*(msg.length))+10;

						for(i=0;i<msg.length;i++)
						{
							
							g.drawString(msg[i].toPaint(),(x1!=x2 ? (int)(((wy)-mB)/mA) : x1)+20,wy);
							if(x1!=x2)
							{
								a=(int)(((wy)-mB)/mA)+10;
								b=wy;
								mC=b-(mA*a);
								drawTrack(g,(b-10-mC)/mA,b-10,(b+5-mC)/mA,b+5,msg[i].getType(),msg[i].getDir());
							}
							else
							{
								a=x1+10;
								b=wy-10;
								drawTrack(g,a,b,a,b+15,msg[i].getType(),msg[i].getDir());
							}

							wy+=20;
						}
						return;
					}
				
			}
	
		}

		// paint quadrados
		
		else if(element.getType()==2)
		{
			ObjectMessage[] msg=element.getMessage();
			int x1=(int)start.getX();
			int x2 = (int)start.getY();
			g.setColor(cor);
	
			// Three sides of a 20-by-20 box to the right of start, going up, across and down,
			// ending at the middle of the bottom edge; x2 holds start's y.
			g.drawLine(x1,x2,x1,x2-10);
			g.drawLine(x1,x2-10,x1+20,x2-10);
			g.drawLine(x1+20,x2-10,x1+20,x2+10);
			g.drawLine(x1+20,x2+10,x1+10,x2+10);

			//traçar a seta
			g.drawLine(x1+10,x2+10,x1+15,x2+5);
			// The two head strokes meet at (x1+10, x2+10) and open to the right, so the loop's
			// arrow points left.
			g.drawLine(x1+10,x2+10,x1+15,x2+15);
			
			
			if(msg!=null)
			{
				int i;
				for(i=0;i<msg.length;i++)
				{
					// Labels sit 22 pixels right of start, one every 15 pixels from start's y
					// downward.
					g.drawString(msg[i].toPaint(),x1+22,x2+(i*15));
				}
			
			return;
			}
			}
		
		
	}	

	/**
	 * Stores a copy of the new point and repaints; paint and the hit tests read start and end
	 * directly, so both follow at once.
	 */
	public void changeStartPoint(Point p){
		start = new Point(p);
		repaint();
	}
	
	public void changeEndPoint(Point p){
		end = new Point(p);
		repaint();
	}
	
	/**
	 * Only Edit Message and Delete get action listeners; Copy, Paste and Cut are added disabled.
	 */
	public JPopupMenu popupCollaboration=new JPopupMenu();
	private JMenuItem addMessage=new JMenuItem();
	private JMenuItem delete=new JMenuItem();
	private JMenuItem copy=new JMenuItem();
	private JMenuItem paste=new JMenuItem();
	private JMenuItem cut=new JMenuItem();
	private JSeparator separador1 = new JSeparator();
	private JSeparator separador2 = new JSeparator();

	private void addPopupMenu()
	{
		addMessage.setText("Edit Message...");
		paste.setEnabled(false);
		copy.setEnabled(false);
		cut.setEnabled(false);
		delete.setText("Delete");
		copy.setText("Copy");
		paste.setText("Paste");
		cut.setText("Cut");
		popupCollaboration.add(addMessage);
		popupCollaboration.add(separador1);
		popupCollaboration.add(delete);
		popupCollaboration.add(copy);
		popupCollaboration.add(paste);
		popupCollaboration.add(cut);
	
		// The dialog is modal, so addMessage returns only after it closes; the selection is
		// dropped and the colour reset after editing ends.
		addMessage.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				popupCollaboration.setVisible(false);
				addMessage();
				diagrama.connectionClicked=null;
				setCor(Color.black);
			}
		});
		
		// Removal is handed to the diagram through delete, keyed by codigo.
		delete.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				popupCollaboration.setVisible(false);
				delete();
				diagrama.connectionClicked=null;
			}
		});
	}

	



	public void delete()
	{
		diagrama.removeConnection(codigo);
		clix=false;
	}

	/**
	 * Loads the current messages into the list, centres the dialog over parent using the size set
	 * in addJDMessage, and blocks in setVisible until Close disposes it or the window button hides
	 * it.
	 */
	public void addMessage()
	{
		if(element.getMessage()!=null)
			JLMessage.setListData(element.getMessage());
		JDMessage.setLocation(parent.getWidth()/2-JDMessage.getWidth()/2,parent.getHeight()/2-JDMessage.getHeight()/2);
		
		JDMessage.setVisible(true);
		clix=false;
	}

	// view da mensagem
	private JDialog JDMessage=new JDialog(parent,"Edit Message",true);
	private JList JLMessage=new JList();
	private JScrollPane jScrollPane =new JScrollPane(JLMessage,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	private JButton close=new JButton("Close");
	private JButton inserir=new JButton("Insert");
	private JButton edit=new JButton("Change");
	private JButton remove=new JButton("Remove");
	private CustomJTextField strName=new CustomJTextField(10,inserir);
	private CustomJTextField strPred=new CustomJTextField(10,inserir);
	private CustomJTextField strOrder=new CustomJTextField(10,inserir);
	private CustomJTextField strReturn=new CustomJTextField(10,inserir);
	private CustomJTextField strArgs=new CustomJTextField(10,inserir);
	private JPanel absolute=new JPanel(new AbsoluteLayout(350, 360,true,true));
    /**
     * Radio labels whose order defines the codes: type 0, 1, 2 and direction 0, 1, mapped in the
     * Insert and Change handlers and read back by the list listener.
     */
    private String [] jsType=new String[3];
    private String [] jsDir=new String[2];
	private JPanel contentBorder = new JPanel();
	private Container content;
	private JPanel contentBorder1 = new JPanel();
	private Container content1;
	/**
	 * Single empty entry shown in the list once the last message is removed and getMessage returns
	 * null.
	 */
	private String [] tabela=new String[1];


	/**
	 * Builds the dialog once per connection: both radio groups start on their first entry, fixed
	 * rectangles place every widget in a 350 by 360 layout, and the handlers below edit element in
	 * place.
	 */
	public void addJDMessage()
	{
        jsType[0]="arrowhead";
        jsType[1]="asynchonous";        
        jsType[2]="return";
        jsDir[0]="start to end";
        jsDir[1]="end to start";
        content = RadioButtonUtils.createRadioButtonGrouping(jsType,null);
		contentBorder.setBorder(BorderFactory.createEtchedBorder());
		contentBorder.add(content);
        RadioButtonUtils.setSelectedElement(0, content);
		content1 = RadioButtonUtils.createRadioButtonGrouping(jsDir,null);
		contentBorder1.setBorder(BorderFactory.createEtchedBorder());
		contentBorder1.add(content1);
        RadioButtonUtils.setSelectedElement(0, content1);
		JDMessage.setResizable(true);
		JDMessage.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		JDMessage.setBackground(SystemColor.control);
		JDMessage.setForeground(SystemColor.controlText);
		JLMessage.setAutoscrolls(true);
		JLMessage.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		absolute.add(jScrollPane, new Rectangle(20, 10,310, 100));
		absolute.add(new JLabel("Predecessor"), new Rectangle(20, 120,80, 30));
		absolute.add(strPred, new Rectangle(100, 125,100, 25));
		absolute.add(new JLabel("Order"), new Rectangle(20, 155,80, 30));		
		absolute.add(strOrder, new Rectangle(100, 160,100, 25));
		absolute.add(new JLabel("Return"), new Rectangle(20, 190,80, 30));
		absolute.add(strReturn, new Rectangle(100, 195,100, 25));
		absolute.add(new JLabel("Name"), new Rectangle(20, 225,80, 30));
		absolute.add(strName, new Rectangle(100, 230,100, 25));
		absolute.add(new JLabel("Arguments"), new Rectangle(20, 260,80, 30));
		absolute.add(strArgs, new Rectangle(100, 264,100, 25));
		absolute.add(contentBorder, new Rectangle(210, 125,120, 95));
		absolute.add(contentBorder1, new Rectangle(210, 225,120, 65));
		absolute.add(inserir, new Rectangle(20, 295,90, 25));
		absolute.add(edit, new Rectangle(130, 295,90, 25));
		absolute.add(remove, new Rectangle(240, 295,90, 25));
		absolute.add(close, new Rectangle(240, 325,90, 25));
        JDMessage.setContentPane(absolute);
		JDMessage.setSize(350,380);
		JDMessage.setResizable(false);
		JDMessage.setVisible(false);
		tabela[0]="";
		
		close.addActionListener(new ActionListener(){
						public void actionPerformed(ActionEvent e)
						{
							// dispose ends the modal wait in addMessage; the repaint shows the
							// edited messages on the diagram.
							JDMessage.dispose();
							repaint();
						}
					});
		inserir.addActionListener(new ActionListener(){
						public void actionPerformed(ActionEvent e)
						{
                           String s=null,s1=null;
                           // The first selected label is compared with jsType and jsDir to get the
                           // codes; anything that matches neither later entry falls back to 0.
                           s = (String)RadioButtonUtils.getSelectedElement(content).nextElement();
                           int k=0;
                           if(s.equals(jsType[1]))
                           	k=1;
                           else if(s.equals(jsType[2]))
                           	k=2;

							s1 = (String)RadioButtonUtils.getSelectedElement(content1).nextElement();
                           int dir=0;
                           if(s1.equals(jsDir[1]))
                           	dir=1;
						   System.out.print(dir);
                           ObjectMessage newMsg=new ObjectMessage(strPred.getText(),strOrder.getText(),strReturn.getText(),strName.getText(),strArgs.getText(),k,dir);
							element.addMessage(newMsg);
							repaint();
							// The list is reloaded from element after each change, so it mirrors
							// the model rather than being patched.
							if(element.getMessage()!=null)
								JLMessage.setListData(element.getMessage());
							strName.setText("");
							strPred.setText("");
							strOrder.setText("");
							strReturn.setText("");
							strArgs.setText("");
	
						}
					});


		edit.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					// Change acts only when a message is selected and overwrites that
					// ObjectMessage in place through change.
					if(JLMessage.getSelectedValue() instanceof ObjectMessage){
						ObjectMessage objM=(ObjectMessage) JLMessage.getSelectedValue();
						           String s=null,s1=null;
                           s = (String)RadioButtonUtils.getSelectedElement(content).nextElement();
                           int k=0;
                           if(s.equals(jsType[1]))
                           	k=1;
                           else if(s.equals(jsType[2]))
                           	k=2;

							s1 = (String)RadioButtonUtils.getSelectedElement(content1).nextElement();
                           int dir=0;
                           if(s1.equals(jsDir[1]))
                           	dir=1;
						   System.out.print(dir);
						objM.change(strPred.getText(),strOrder.getText(),strReturn.getText(),strName.getText(),strArgs.getText(),k,dir);
							repaint();
							if(element.getMessage()!=null)
								JLMessage.setListData(element.getMessage());
							strName.setText("");
							strPred.setText("");
							strOrder.setText("");
							strReturn.setText("");
							strArgs.setText("");
					}
				}
			});
		
		remove.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
				
				// Remove with nothing selected still repaints, reloads the list and clears the
				// fields.
				ObjectMessage objM=JLMessage.getSelectedValue() instanceof ObjectMessage ? (ObjectMessage) JLMessage.getSelectedValue() : null;
				if(objM!=null)
                {
					element.removeMessage(objM);
				
				}
					repaint();
					// With no messages left, the list is set to tabela so it no longer shows the
					// removed entry.
					if(element.getMessage()!=null)
						JLMessage.setListData(element.getMessage());
					else
	                        JLMessage.setListData(tabela);
					
					strName.setText("");
					strPred.setText("");
					strOrder.setText("");
					strReturn.setText("");
					strArgs.setText("");
					
				}
			});

		// Selecting a message copies its fields and codes into the form, so Change starts from the
		// current values; the codes index straight into the radio groups, which is why the Insert
		// mapping must keep the jsType and jsDir order.
		JLMessage.addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent e)
				{
					ObjectMessage objM=JLMessage.getSelectedValue() instanceof ObjectMessage ? (ObjectMessage) JLMessage.getSelectedValue() : null;
					if(objM!=null)
					{
					strName.setText(objM.getName());
					strPred.setText(objM.getPresecessor());
					strOrder.setText(objM.getOrder());
					strReturn.setText(objM.getReturn());
					strArgs.setText(objM.getArgs());
					System.out.println("---"+objM.getDir());
					RadioButtonUtils.setSelectedElement(objM.getDir(),content1);
					RadioButtonUtils.setSelectedElement(objM.getType(),content);
					
					}
					
					
				}
		});
	}


	
}
