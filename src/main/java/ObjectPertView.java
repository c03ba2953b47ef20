/*
 * Draws a PERT node as a labelled oval on a diagram panel and lets the user hover, select, drag
 * and delete it. The mouse handlers share selection state with the DiagramPert through its
 * objectClicked and connectionClicked fields, so a press on any node first clears whatever was
 * selected. A drag moves the top-left point and recomputes the centre, and notifica then clips
 * every attached connection so it meets the two nodes' bounding boxes. The attached connections
 * and their codes live in parallel arrays that addLigacao grows and removeLigacao prunes.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.Serializable;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

public class ObjectPertView extends View implements MouseListener, MouseMotionListener, Serializable
{
	/**
	 * Model node holding the size and code; the view reads width and height from it on each paint,
	 * hit test and drag.
	 */
	public ObjectPert element;
	/**
	 * Centre of the node, kept in step with actual by both constructors and mouseDragged; getPoint
	 * returns it and notifica aims connection lines through it.
	 */
	private Point meio;
	private DiagramPert diagrama;

	/**
	 * difx and dify hold the press offset from the top-left corner so a drag keeps the grab point
	 * under the cursor; x and y are scratch values that paint also rewrites.
	 */
	private int x, y, difx, dify;
	private Color cor = Color.black;
	private Font myFont = new Font("Dialog", Font.PLAIN, 12);

	public int codigo;
	/**
	 * Attached connections, null until the first addLigacao; lig holds a code at the same index as
	 * each entry.
	 */
	public ConnectionPertView [] ligacoes;
	private int[] lig;
    private int index;

	JFrame parent;
	/**
	 * True while this node is selected; it keeps the red colour through hover changes and blocks
	 * dragging until the next press clears it.
	 */
	public boolean clix = false;

	public ObjectPertView(Point P, DiagramPert d, int co)
	{
		element = new ObjectPert();
		codigo = co;
		element.changeCodigo(codigo);
		this.setBackground(Color.white);
		addMouseListener(this);
		addMouseMotionListener(this);
	    this.diagrama = d;
		parent = diagrama.parent;
		actual = P;
		this.show();
		// A 100 by 60 node at (10,20) has its centre at (60,50).
		meio = new Point((int)actual.getX() + element.getComprimento() / 2, 
						 (int)actual.getY() + element.getAltura() / 2);
		// The popup fields are initialised before this body runs, so the menu items already exist
		// here.
		addPopupMenu();
		repaint();
	}

	public ObjectPertView(ObjectPertView obj, DiagramPert d, Point actual, int code)
	{
		// The element is copied, so the new code applies to this view alone.
		element = new ObjectPert(obj.element);
		codigo = code;
		element.changeCodigo(code);
	  	this.diagrama = d;
	 	parent = diagrama.parent;
		this.setBackground(Color.white);
		addMouseListener(this);
		addMouseMotionListener(this);
	    this.actual = actual;
	    this.show();
	    meio = new Point((int)this.actual.getX() + element.getComprimento() / 2,
						 (int)this.actual.getY() + element.getAltura() / 2);
		addPopupMenu();
		repaint();
	}

	public void mouseClicked(MouseEvent evt)
	{
		// Modifier mask 4 is the InputEvent button-3 flag: it selects the node in red, opens the
		// popup at the click and clears any connection selection.
		if (evt.getSource() == this && ((evt.getModifiers() & 4) != 0))
		{
			setCor(Color.red);
			clix = true;
			popupPert.show(this, evt.getX(), evt.getY());
			diagrama.objectClicked = this;
			diagrama.connectionClicked = null;
			repaint();
		}

		// Mask 16 is the button-1 flag: the same selection without the popup.
		if (evt.getSource() == this && ((evt.getModifiers() & 16) != 0))
		{
			setCor(Color.red);
			clix = true;
			diagrama.objectClicked = this;
			diagrama.connectionClicked = null;
			repaint();
		}
	}

	public void mouseEntered(MouseEvent evt)
	{
		if (evt.getSource() == this && !clix)
		{
			setCor(Color.blue);
			repaint();
		}
	}

	public void mouseExited(MouseEvent evt)
	{
		if (evt.getSource() == this && !clix)
		{
			setCor(Color.black);
			repaint();
		}
	}

	public void mousePressed(MouseEvent evt)
	{
		if (evt.getSource() == this)
		{
			// The previous selection, which may be this node, is reset to black with its popup
			// hidden; this is what lets a selected node be dragged again.
			if (diagrama.objectClicked != null)
			{
				diagrama.objectClicked.clix = false;
				diagrama.objectClicked.setCor(Color.black);
				diagrama.objectClicked.popupPert.setVisible(false);
				diagrama.objectClicked.repaint();
			}
			if (diagrama.connectionClicked != null)
			{
				diagrama.connectionClicked.clix = false;
				diagrama.connectionClicked.setCor(Color.black);
				diagrama.connectionClicked.popupPert.setVisible(false);
				diagrama.connectionClicked.repaint();
			}
			diagrama.objectClicked = null;
			diagrama.connectionClicked = null;
			// A press at (70,45) on a node at (10,20) stores an offset of (60,25).
			difx = evt.getX() - (int)actual.getX();
			dify = evt.getY() - (int)actual.getY();
		}
	}

	public void mouseReleased(MouseEvent evt)
	{
		if (evt.getSource() == this)
		{
		}
	}

	public void mouseDragged(MouseEvent evt)
	{
		// Only an unselected node moves, and only while button 1 is held.
		if (evt.getSource() == this && !clix && ((evt.getModifiers() & 16) != 0))
		{
			x = evt.getX();
			y = evt.getY();
			// Subtracting the press offset keeps the grab point fixed: a drag to (120,80) with
			// offset (60,25) puts the corner at (60,55).
			x = evt.getX() - difx;
			y = evt.getY() - dify;
			actual = new Point(x, y);
			meio = new Point((int)actual.getX() + element.getComprimento() / 2, 
							 (int)actual.getY() + element.getAltura() / 2);
			// Connections are re-clipped after the centre moves, since notifica reads meio.
			notifica();
			repaint();
		}
	}

	public void mouseMoved(MouseEvent evt)
	{
		if (evt.getSource() == this)
		{
		}
	}

	/**
	 * Hits the whole bounding rectangle of the oval, edges included: a 100 by 60 node at (10,20)
	 * accepts x 10 to 110 and y 20 to 80, so the corners outside the oval count too.
	 */
	public boolean contains(int xx, int yy)
	{
		int altura = element.getAltura();
		int comprimento = element.getComprimento();
		if (xx >= (int)actual.getX() && xx <=  (int)(actual.getX() + comprimento)
			&& yy >= (int)actual.getY() && yy <= (int)actual.getY() + altura)
	        return true;
	    else
	        return false;
	}

	/**
	 * Same inclusive rectangle test as the int form.
	 */
	public boolean contains(Point p)
	{
		int altura = element.getAltura();
		int comprimento = element.getComprimento();
		if (p.x >= (int)actual.getX() && p.x <=  (int)(actual.getX() + comprimento)
			&& p.y >= (int)actual.getY() && p.y <= (int)actual.getY() + altura)
	        return true;
	    else
	        return false;
	}

	public void setCor(Color c)
	{
		cor = c;
	}

	public Point getPoint()
	{
		return meio;
	}

	public void paint(Graphics g)
	{
		String texto = "";
		int altura, comprimento;

		altura = element.getAltura();
		comprimento = element.getComprimento();

		x = (int)actual.getX();
		y = (int)actual.getY();

		// The white fill hides anything drawn behind the oval; the outline then uses the hover or
		// selection colour.
		g.setColor(Color.white);
		g.fillOval(x, y, comprimento, altura);
		g.setColor(cor);
		g.drawOval(x, y, comprimento, altura);
		g.setFont(myFont);
		g.setColor(Color.blue);

		texto = geraString(element.getCodigo());
		// Centres the label horizontally using the font width, with its baseline 14 pixels below
		// the top.
		g.drawString(texto,  (x + comprimento/2) - 
						g.getFontMetrics().stringWidth(texto)/2, y+14);
        g.setColor(Color.black);
	}

	/**
	 * Turns a zero-based code into letters by splitting i+1 into quotient and remainder by 26:
	 * code 0 gives A, 24 gives Y, 25 gives AA (div 1, resto 0), 26 gives AB and 51 gives BA.
	 */
	public String geraString(int i)
	{
		String res = "";
        int div = 0;
        int resto = 0;

		i = i + 1;

        div = i / 26;
        resto = i % 26;

        if (div == 0)
			res = res + abc.charAt(resto-1);
		else
			res = res + "" + abc.charAt(div-1) + "" + abc.charAt(resto);

		return res;
	}

	/**
	 * Grows both parallel arrays by one, copying the old entries, so the new connection and its
	 * code sit at the last index.
	 */
	public void addLigacao(ConnectionPertView ligacao, int code)
	{
		ConnectionPertView[] l;
		int [] l1;

		if (ligacoes!=null)
		{
			l = new ConnectionPertView[ligacoes.length + 1];
			l1 = new int[lig.length + 1];

			for (int i = 0; i < ligacoes.length; i++)
			{
				l[i] = ligacoes[i];
				l1[i] = lig[i];
			}
			l[ligacoes.length] = ligacao;
			l1[lig.length] = code;

			ligacoes = l;
			lig = l1;
		}
        else
		{
			ligacoes = new ConnectionPertView[1];
			lig = new int[1];

			ligacoes[0] = ligacao;
			lig[0] = code;
		}
	}

	/**
	 * Keeps each connection whose own codigo differs in arrays one shorter, so exactly one entry
	 * is expected to match; when a single entry is left, ligacoes becomes null.
	 */
	public void removeLigacao(int codigo)
	{
		ConnectionPertView[] l;
		int [] l1;
        int size = 0;

		if (ligacoes!=null)
		{
			if (ligacoes.length != 1)
			{
				l = new ConnectionPertView[ligacoes.length - 1];
				l1 = new int[lig.length - 1];

				for (int i = 0; i < ligacoes.length; i++)
					if (ligacoes[i].codigo != codigo)
					{
						l[size] = ligacoes[i];
						l1[size] = lig[i];
						size++;
					}
				ligacoes = l;
				lig = l1;
			}
			else
				ligacoes = null;
		}
	}

	/**
	 * For each attached connection, finds where the line between the two centres leaves the start
	 * node's box and enters the end node's box, and moves the connection's endpoints there.
	 */
	public void notifica()
	{
          int k = 0;

		  if (ligacoes != null)
		  {
			for (int i = 0; i < ligacoes.length; i++)
			{
			  // x1 is the slope between the two centres and c1 the intercept of that slope through
			  // this node's centre; x2 is the slope of the start box's diagonal, from top-left
			  // corner to centre.
			  double x1 = (ligacoes[i].indexEnd.meio.getY() - ligacoes[i].indexStart.meio.getY())/
									 (ligacoes[i].indexEnd.meio.getX() - ligacoes[i].indexStart.meio.getX());
			  double c1 = this.meio.getY() - this.meio.getX() * x1;
			  double x2 = (ligacoes[i].indexStart.meio.getY() - ligacoes[i].indexStart.actual.getY())/
									 (ligacoes[i].indexStart.meio.getX() - ligacoes[i].indexStart.actual.getX());
			  double c2 = ligacoes[i].indexStart.meio.getY() - ligacoes[i].indexStart.meio.getX() * x2;
			  double x3 = 0;
			  double y3 = 0;
			  
			  // A slope flatter than the diagonal (-x2 < x1 < x2) leaves through a side: the right
			  // edge when the start lies left of the end, else the left. Start at (0,0), 100 by
			  // 60, centre (50,30), end centre (250,60): x1 = 0.15, x2 = 0.6, so x3 = 100 and,
			  // with c1 = 22.5 from the start centre, y3 = 37.5.
			  if ((ligacoes[i].indexStart.meio.getX() < ligacoes[i].indexEnd.meio.getX()) && (x1 < x2) && (x1 > -x2 ))
			  {
				x3 = ligacoes[i].indexStart.actual.getX() + ligacoes[i].indexStart.element.getComprimento();
				y3 = x1 * x3 + c1;
			  }
			  else
			  {
			   if ((ligacoes[i].indexStart.meio.getX() > ligacoes[i].indexEnd.meio.getX()) && (x1 < x2) && (x1 > -x2 ))
			   {
				x3 = ligacoes[i].indexStart.actual.getX();
				y3 = x1 * x3 + c1;
			   }
			   else
			   {
				// Steeper lines leave through the top edge when the start is below the end,
				// otherwise through the bottom; equal centre x makes the slope infinite, so the
				// box's centre x is used instead of solving the line.
				if ((ligacoes[i].indexStart.meio.getY()) > ligacoes[i].indexEnd.meio.getY())
				{
				 y3 = ligacoes[i].indexStart.actual.getY() ;
				 if ((ligacoes[i].indexStart.meio.getX()) == (ligacoes[i].indexEnd.meio.getX()))
				  x3 = ligacoes[i].indexStart.actual.getX() + ligacoes[i].indexStart.element.getComprimento()/2;
				 else
				  x3 = (y3 - c1 )/x1;
				}
				else
				{
				 y3 = ligacoes[i].indexStart.actual.getY() + ligacoes[i].indexStart.element.getAltura();
				 if ((ligacoes[i].indexStart.meio.getX()) == (ligacoes[i].indexEnd.meio.getX()))
				  x3 = ligacoes[i].indexStart.actual.getX() + ligacoes[i].indexStart.element.getComprimento()/2;
                 else 
				  x3 = (y3 - c1 )/x1;
				}
			   }
			  }
			  // The end box is clipped the same way, with its own diagonal slope and the opposite
			  // edges.
			  x2 = (ligacoes[i].indexEnd.meio.getY() - ligacoes[i].indexEnd.actual.getY())/
									 (ligacoes[i].indexEnd.meio.getX() - ligacoes[i].indexEnd.actual.getX());
			  c2 = ligacoes[i].indexEnd.meio.getY() - ligacoes[i].indexEnd.meio.getX() * x2;
			  double x4 = 0, y4 = 0;

			  if ((ligacoes[i].indexStart.meio.getX() < ligacoes[i].indexEnd.meio.getX()) && (x1 < x2) && (x1 > -x2 ))
			  {
				x4 = ligacoes[i].indexEnd.actual.getX();
				y4 = x1 * x4 + c1;
			  }
			  else 
			  if ((ligacoes[i].indexStart.meio.getX() > ligacoes[i].indexEnd.meio.getX()) && (x1 < x2) && (x1 > -x2 ))
			  {
				x4 = ligacoes[i].indexEnd.actual.getX() + ligacoes[i].indexEnd.element.getComprimento();
				y4 = x1 * x4 + c1;
			  }
			  else
			  {
				if ((ligacoes[i].indexStart.meio.getY()) > ligacoes[i].indexEnd.meio.getY())
				{
				 y4 = ligacoes[i].indexEnd.actual.getY() + ligacoes[i].indexEnd.element.getAltura();
				 if ((ligacoes[i].indexStart.meio.getX()) == (ligacoes[i].indexEnd.meio.getX()))
				  x4 = ligacoes[i].indexEnd.actual.getX() + ligacoes[i].indexEnd.element.getComprimento()/2;
			 	 else
				  x4 = (y4 - c1 )/x1;
				}
				else
				{
				 y4 = ligacoes[i].indexEnd.actual.getY();
				 if ((ligacoes[i].indexStart.meio.getX()) == (ligacoes[i].indexEnd.meio.getX()))
				  x4 = ligacoes[i].indexEnd.actual.getX() + ligacoes[i].indexEnd.element.getComprimento()/2;
				 else
				  x4 = (y4 - c1 )/x1;
				}
			  }
			  // Both endpoints are truncated to int.
			  ligacoes[i].changeStartPoint(new Point((int)x3, (int)y3));
			  ligacoes[i].changeEndPoint(new Point((int)x4, (int)y4));
			}
		  }
	}

	/**
	 * Right-click menu; only Delete gets a listener, while copy, cut and paste stay disabled.
	 */
	public JPopupMenu popupPert = new JPopupMenu();
    private JMenuItem delete = new JMenuItem();
	private JMenuItem copy = new JMenuItem();
	private JMenuItem paste = new JMenuItem();
	private JMenuItem cut = new JMenuItem();
    private JSeparator separador1 = new JSeparator();

	private void addPopupMenu()
	{
		copy.setEnabled(false);
		cut.setEnabled(false);
		paste.setEnabled(false);
		delete.setText("Delete");
		copy.setText("Copy");
		paste.setText("Paste");
		cut.setText("Cut");
		
		popupPert.add(delete);
		popupPert.add(copy);
		popupPert.add(paste);
		popupPert.add(cut);

		delete.addActionListener(new ActionListener()
		{
          public void actionPerformed(ActionEvent e)
		  {
                         popupPert.setVisible(false);
						 delete();
          }
		});
	}

    public void delete()
	{
      // Acts on the diagram's selected object, which the right-click that opened this popup set to
      // this node.
      if(diagrama.objectClicked!=null)
	  {
	    if (ligacoes!=null)
		{
		 // The count is taken before the loop and index 0 is passed each time, so the walk reaches
		 // every connection only if each removeConnection call drops that entry from ligacoes.
		 int number = ligacoes.length;
		 for (int i=0; i<number; i++)
	          diagrama.removeConnection(ligacoes[0].codigo);
		}
        diagrama.removeObject(diagrama.objectClicked.codigo);
	  }
 	  // The selection is cleared even when nothing was selected.
 	  diagrama.objectClicked = null;
	}

	public int getComprimento()
	{
		return element.getComprimento();
	}

	public int getAltura()
	{
		return element.getAltura();
	}

	/**
	 * Letters used by geraString; as a field initialiser it is set before any constructor body
	 * runs.
	 */
	private String abc = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
}
