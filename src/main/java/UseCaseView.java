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

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

public class UseCaseView extends View implements MouseListener, MouseMotionListener, Serializable
{
	// variaveis globais
	private int  x,
		     y,
		     difx,
		     dify;
	public  	 DiagramUseCase diagrama;
	// ligacoes associadas a esta udc e respectivos tipos
	private ConnectionUseCaseView[] ligacoes;
	private int[] ligacoesPoint;
	private int comprimento = 70;
	private int altura 			 = 40;
	public JFrame 		 parent;
	private String text 						 = "";
	
	/**
	 *	Metodo construtor da view
	 *	@param actual - ponto onde ficar
	 * 	@param diagrama - diagrama que fica
	 */
	public UseCaseView(Point actual, DiagramUseCase diagrama, int codigo)
	{
		// atribui o codigo da classe
		this.codigo = codigo;
		// atribui o pai
		parent = diagrama.parent;
		// atribui o diagrama pai
		this.diagrama = diagrama;
		// atribuimos o ponto de posicao
		this.actual = actual;
		// coloca os eventos da class
		addPopupMenu();
		addJDText();
		// atribui o background a cor branca
		setBackground(Color.white);
		// associa a class o mouse listener
	  	addMouseListener(this);
		// associa a class o mouse montion listener
	  	addMouseMotionListener(this);
		// atribuimos o ponto de posicao
		this.actual = actual;
		// mostrar esta class
		show();
		// atribuimos o ponto central do X
		meio = new Point((int) this.actual.getX()+comprimento/2, (int) this.actual.getY()+altura/2);
		// desenha estas class
		repaint();

	}
	
	/**
	 * Metodo construtor da view
	 * @param c - Class View
	 * @param diagrama - diagrama que fica
	 */
	public UseCaseView(ClassView c, DiagramUseCase diagrama, Point p, int codigo)
	{
		// atribui o codigo da classe
		this.codigo = codigo;
		// atribui o diagrama
		this.diagrama = diagrama;
		// atribui o pai
		parent = c.diagrama.parent;
		// coloca os eventos da class
		addPopupMenu();
		addJDText();
		// atribui o background a cor branca
		setBackground(Color.white);
		// associa a class o mouse listener
	  	addMouseListener(this);
		// associa a class o mouse montion listener
	  	addMouseMotionListener(this);
	  	// associa o PONTO
	  	this.actual = p;
		// mostrar esta class
		show();
		// atribuimos o meio
		meio = new Point((int) this.actual.getX()+comprimento/2, (int) this.actual.getY()+altura/2);
		// desenha estas class
		repaint();
	}
	
	/**
	 * metodo para tratar do evento de clickar no rato
	 */
	public void mouseClicked(MouseEvent e)
	{
	  	// A right click selects this view, marks it red and opens its menu at the click point; it
	  	// does not clear a previous selection, which only a press on an unselected view does.
	  	if(e.getSource() == this && (e.getModifiers() & InputEvent.BUTTON3_MASK) != 0)
		{
			diagrama.classClicked  = (View) this;
			clix = true;
			setCor(Color.red);
			popupClass.show(this, e.getX(), e.getY());
			repaint();
		}
		
	  	// A left click selects this view. While clix is true, press, drag, enter and exit are
	  	// ignored, so a selected view cannot be dragged.
	  	if(e.getSource() == this && (e.getModifiers() & InputEvent.BUTTON1_MASK) != 0)
		{
			diagrama.classClicked  = (View) this;
			clix = true;
			setCor(Color.red);
			repaint();
		}
	}
	
	/**
	 * metodo para tratar do evento de entrar na class
	 */
	public void mouseEntered(MouseEvent e)
	{
		if(e.getSource() == this && clix == false)
		{
		  	setCor(Color.blue);
			repaint();
		}
	}
	
	/**
	 * metodo para tratar do evento de sair na class
	 */
	public void mouseExited(MouseEvent e)
	{
		if(e.getSource() == this && clix == false)
		{
		  	setCor(Color.black);
			repaint();
		}
	}
	
	/**
	 * metodo para tratar do rato ao carregar
	 */
	public void mousePressed(MouseEvent e)
	{
		if(e.getSource() == this && clix == false)
		{
			// Pressing an unselected view first clears whatever view or connection the diagram had
			// selected and hides its menu, so at most one is marked at a time.
			if(diagrama.classClicked != null)
		  	{
				diagrama.classClicked.clix = false;
				diagrama.classClicked.popupClass.setVisible(false);
				diagrama.classClicked.setCor(Color.black);
				diagrama.classClicked.repaint();
				diagrama.classClicked = null;
			}
			if(diagrama.connectionClicked != null)
		  	{
		  		diagrama.connectionClicked.clix = false;
				diagrama.connectionClicked.popupClass.setVisible(false);
				diagrama.connectionClicked.setcor(Color.black);
				diagrama.connectionClicked.repaint();
				diagrama.connectionClicked = null;
			}
			// esconde o popup menu
			diagrama.popupDiagrama.setVisible(false);
			
			// guarda os pontos atuais da class
			difx =  e.getX() - (int) actual.getX();
			// Offset of the grab point from the top-left corner. Drag subtracts it so the same
			// spot stays under the cursor.
			dify =  e.getY() - (int) actual.getY();
	 	}
	}
	
	/**
	 * metodo para tratar do rato ao libertar
	 */
	public void mouseReleased(MouseEvent e)
	{
		if(e.getSource() == this)
		{
       }
	}
	
 	/**
	 * metodo que permite arrastar uma class
	 */
	public void mouseDragged(MouseEvent e)
	{
		// ve se foi carregado
		if(e.getSource() == this && clix == false)
		{
			// guarda as posicoes X e Y da class
			int  xx = e.getX(),
				 yy = e.getY();
			
			// atualiza os X e Y
			  x = e.getX()-difx;
			  // The new corner is clamped to 0 on each axis. For example, x = -5 and y = 30 gives
			  // actual (0, 30).
			  y = e.getY()-dify;
	
			// se encontrando numa posiçao indevida em X e Y
			if(x<0 && y<0)
				actual = new Point(0,0);
			// se encontrando numa posiçao indevida em X
			else
			if(x<0)
				actual = new Point(0, y);
			else
			// se encontrando numa posiçao indevida em Y
			if(y<0)
				actual = new Point(x, 0);
			// se encontrando numa posiçao certa em x e y
			else
				actual = new Point(x, y);
				
	// atualizamos o ponto central
			meio = new Point((int) actual.getX()+comprimento/2, (int) actual.getY()+altura/2);
				
			// Connection endpoints depend on meio, so meio must be updated before this call.
			notifica();
	
			// desenha a class
			repaint();
		 }
	}

 	/**
	 * metodo para tratar do movimento do rato
	 */
	public void mouseMoved(MouseEvent e)
	{
		if(e.getSource() == this)
		{
		 }
	}
	
	/**
	 * metodo que diz se o rato caiu num determinado x ou y
	 */
	public boolean contains(int xx, int yy)
	{
		// Tests the bounding rectangle, edges included, not the ellipse, so points in the corners
		// outside the oval also count.
		if(xx>=(int) actual.getX() && xx<=(int) (actual.getX()+comprimento) && yy>=(int) actual.getY() && yy<=(int) actual.getY() + altura)
			return true;
		return false;
	}
	
	
 	/**
	 * metodo que diz se o rato caiu num determinado ponto
	 */
	  public boolean contains(Point p)
	{
		if(p.x >= (int)actual.getX() && p.x<=(int) (actual.getX() + comprimento) && p.y >= (int)actual.getY() && p.y <=(int) actual.getY() + altura)
			return true;
		return false;
	}
	
	/**
	 * metodo que retorna o meio da udc
	 */
	public Point getPoint()
	{
		return meio;
	}

	/**
	* metodo para desenhar a class
	*/
	public void paint(Graphics g)
	{
		// posiçao X e Y da enfase
		x = (int) actual.getX();
		y = (int) actual.getY();
		
		// coloca o Font utilizado no momento
		g.setFont(diagrama.project.myFont);
		// ajusta o comprimento ao texto
		if(text != null)
		{
			comprimento = 70;
			int l = 20+g.getFontMetrics().stringWidth(text);
			// Width is at least 70, or the text width plus 25. Text 100 px wide gives l = 120 and
			// comprimento 125. The width only changes during painting.
			if(comprimento < l+5) comprimento = l+5;
		}
		// A new size moves the centre, and the links are anchored again on the box edges.
		centra();
		
		// define a cor branca
		g.setColor(Color.white);
		// desenha a elipse
		g.fillOval((int)actual.getX(),(int)actual.getY(), comprimento, altura);
		
		// define a  cor
		g.setColor(cor);
		// desenham a caixa a volta
		g.drawOval((int) actual.getX(),(int) actual.getY(), comprimento, altura);

		// Baseline sits 12 px plus the font size below the top. A 12 pt font gives a baseline 24
		// px down inside the 40 px height.
		int y1 = y+12+diagrama.project.myFont.getSize();
		// Centres the text horizontally on the ellipse.
		g.drawString(text,x+comprimento/2-g.getFontMetrics().stringWidth(text)/2,y1);
	}
	
	/**
	 * ligacoes and ligacoesPoint are parallel arrays: the type at index i belongs to the
	 * connection at index i. Each call copies both into arrays one slot longer, and duplicates are
	 * kept.
	 */
	public void addLigacao(ConnectionUseCaseView c, int tipo)
	{
		if(ligacoes != null)
		{
			ConnectionUseCaseView[] temp = new ConnectionUseCaseView[ligacoes.length+1];
			int[] temp_int = new int[ligacoes.length+1];
			
			for(int i=0; i<ligacoes.length; i++)
			{
				temp[i] = ligacoes[i];
				temp_int[i] = ligacoesPoint[i];
			}
			
			temp[ligacoes.length] = c;
			temp_int[ligacoes.length] = tipo;
			ligacoes = temp;
			ligacoesPoint = temp_int;
		} else
		{
			ligacoes = new ConnectionUseCaseView[1];
			ligacoesPoint = new int[1];
			ligacoes[0] = c;
			ligacoesPoint[0] = tipo;
		}
	}

	
	/**
	 * Expects exactly one connection with codigo equal to cod, because the copies are made one
	 * slot shorter and unmatched entries are copied into them.
	 */
	public void removeLigacao(int cod)
	{
		if(ligacoes != null)
		{
			ConnectionUseCaseView[] temp = new ConnectionUseCaseView[ligacoes.length-1];
			int[] temp_int = new int[ligacoes.length-1];
			
			int j=0;
			for(int i=0; i<ligacoes.length; i++)
			{
				if(ligacoes[i].codigo != cod)
				{
					temp[j] = ligacoes[i];
					temp_int[j] = ligacoesPoint[i];
					j++;
				}
			}
			
			ligacoes = temp;
			ligacoesPoint = temp_int;
		}
	}
	
	/**
	 * Notifica todas as conexoes que foram alteradas.
	 */
	public void notifica()
	{
		if(ligacoes != null)
		{
			for(int i=0; i < ligacoes.length; i++)
			{
				// dMI is the slope of the line between the two centres, and dbi its intercept
				// through this view's centre. dMA is the slope from the start view's corner to its
				// centre. With 70 by 40 that is 20/35, about 0.57. When |dMI| < dMA the line
				// leaves through a left or right side.
				double dMI = (((View)ligacoes[i].indexEnd).meio.getY() - ((View)ligacoes[i].indexStart).meio.getY()) / (((View)ligacoes[i].indexEnd).meio.getX() - ((View)ligacoes[i].indexStart).meio.getX()),
					   dbi = meio.getY() - meio.getX() * dMI,
					   dMA = (((View)ligacoes[i].indexStart).meio.getY() - ((View)ligacoes[i].indexStart).actual.getY()) / (((View)ligacoes[i].indexStart).meio.getX() - ((View)ligacoes[i].indexStart).actual.getX()),
					   dba = ((View)ligacoes[i].indexStart).meio.getY() - ((View)ligacoes[i].indexStart).meio.getX() * dMA,
					   p1x, p1y,p2x, p2y;
					   
					// Start is left of end and the line is shallow, so it leaves through the
					// start's right side. y is then taken from the line.
					if(((View)ligacoes[i].indexStart).meio.getX() < ((View)ligacoes[i].indexEnd).meio.getX() && (dMI < dMA && dMI > -dMA))
					{
			 			p1x = ((View)ligacoes[i].indexStart).actual.getX() + ligacoes[i].indexStart.getComprimento();
				    	p1y = p1x * dMI + dbi;
				    }else if(((View)ligacoes[i].indexStart).meio.getX() > ((View)ligacoes[i].indexEnd).meio.getX() && (dMI < dMA && dMI > -dMA))
					{
			 			p1x = ((View)ligacoes[i].indexStart).actual.getX();
				    	p1y = p1x * dMI + dbi;
				    }else if(((View)ligacoes[i].indexStart).meio.getY() > ((View)ligacoes[i].indexEnd).meio.getY())
				    {
			 			p1y = ((View)ligacoes[i].indexStart).actual.getY();
			 			double 
			 			py1 = ((View)ligacoes[i].indexEnd).actual.getY() + ligacoes[i].indexEnd.getAltura();
			 			// Equal centre x makes dMI infinite in double arithmetic, so the x
			 			// coordinate is set to the middle of the box instead of solving the line.
			 			if(((View)ligacoes[i].indexStart).meio.getX() == ((View)ligacoes[i].indexEnd).meio.getX())
			 				p1x = ((View)ligacoes[i].indexStart).actual.getX()+ligacoes[i].indexStart.getComprimento()/2;
			 			else
				    		p1x = (p1y - dbi) / dMI;
				    } else {
 			 			p1y = ((View)ligacoes[i].indexStart).actual.getY() + ligacoes[i].indexStart.getAltura();
			 			if(((View)ligacoes[i].indexStart).meio.getX() == ((View)ligacoes[i].indexEnd).meio.getX())
			 				p1x = ((View)ligacoes[i].indexStart).actual.getX()+ligacoes[i].indexStart.getComprimento()/2;
			 			else
				    		p1x = (p1y - dbi) / dMI;
				    }
					
					// The same corner-to-centre slope, for the end view.
					double
					dMA1 = (((View)ligacoes[i].indexEnd).meio.getY() - ((View)ligacoes[i].indexEnd).actual.getY()) / (((View)ligacoes[i].indexEnd).meio.getX() - ((View)ligacoes[i].indexEnd).actual.getX()),
					dba11 = ((View)ligacoes[i].indexEnd).meio.getY() - ((View)ligacoes[i].indexEnd).meio.getX() * dMA1;
					
					// Mirrors the start cases: a shallow line enters the end from its left or
					// right side, and a steep one through its bottom or top edge.
					if(((View)ligacoes[i].indexStart).meio.getX() < ((View)ligacoes[i].indexEnd).meio.getX() && (dMI < dMA1 && dMI > -dMA1))
					{
				    	p2x = ((View)ligacoes[i].indexEnd).actual.getX();
				    	p2y = p2x * dMI + dbi;
				    } else if(((View)ligacoes[i].indexStart).meio.getX() > ((View)ligacoes[i].indexEnd).meio.getX() && (dMI < dMA1 && dMI > -dMA1))
					{
				    	p2x = ((View)ligacoes[i].indexEnd).actual.getX() + ligacoes[i].indexEnd.getComprimento();
				    	p2y = p2x * dMI + dbi;
				    }else if(((View)ligacoes[i].indexStart).meio.getY() > ((View)ligacoes[i].indexEnd).meio.getY())
				    {
 			 			p2y = ((View)ligacoes[i].indexEnd).actual.getY() + ligacoes[i].indexEnd.getAltura();
			 			if(((View)ligacoes[i].indexStart).meio.getX() == ((View)ligacoes[i].indexEnd).meio.getX())
			 				p2x = ((View)ligacoes[i].indexEnd).actual.getX()+ligacoes[i].indexEnd.getComprimento()/2;
			 			else
							p2x = (p2y - dbi) / dMI;
				    }else
				    {
					    	p2y = ((View)ligacoes[i].indexEnd).actual.getY();
			 				if(((View)ligacoes[i].indexStart).meio.getX() == ((View)ligacoes[i].indexEnd).meio.getX())
			 					p2x = ((View)ligacoes[i].indexEnd).actual.getX()+ligacoes[i].indexEnd.getComprimento()/2;
			 				else
				    			p2x = (p2y - dbi) / dMI;
				    }
				// guardamos\actualizamos os pontos da linha.
				ligacoes[i].changeStartPoint(new Point((int)p1x,(int)p1y));	
				// Coordinates are truncated to int before storing.
				ligacoes[i].changeEndPoint(new Point((int)p2x,(int)p2y));
				
				// desenhamos as linhas
				ligacoes[i].repaint();
			}
		}
		diagrama.show();
	}
	
	// PARA O MENU
	// popup class
	public JPopupMenu	 popupClass 		= new JPopupMenu();
	private JMenuItem	rename		 		= new JMenuItem();
	private JMenuItem	delete		 		= new JMenuItem();
	private JMenuItem	copy		 		= new JMenuItem();
	private JMenuItem	paste		 		= new JMenuItem();
	private JMenuItem	cut		 			= new JMenuItem();
	private JSeparator 	separador1 			= new JSeparator();	
	
	/**
	 * adiciona o popup menu
	 */
	 private void addPopupMenu()
	 {
	 	// desativa opcoes
	 	paste.setEnabled(false);

	 	// adiciona os textos e respectivas opcoes do menu
		delete.setText("Delete");
		copy.setText("Copy");
		paste.setText("Paste");
		cut.setText("Cut");
		rename.setText("Text...");

	 	// adiciona ao menu	
		 popupClass.add(rename);
		 popupClass.add(separador1);
		 popupClass.add(delete);
		 popupClass.add(copy);
		 popupClass.add(paste);
		 popupClass.add(cut);

	    // Clears the selection before opening the text dialog.
	    rename.addActionListener(new java.awt.event.ActionListener() 
		{
		  public void actionPerformed(ActionEvent e) 
		  {
		  	// esconde o popup menu
		  	popupClass.setVisible(false);
		  	clix = false;
			setCor(Color.black);
			diagrama.classClicked = null;
			rename();
		  }
		});
		
		delete.addActionListener(new java.awt.event.ActionListener() 
		{
		  public void actionPerformed(ActionEvent e) 
		  {
		  	delete();
		  	diagrama.classClicked  = null;
		  }
		});
		
		copy.addActionListener(new java.awt.event.ActionListener() 
		{
		  public void actionPerformed(ActionEvent e) 
		  {
		  	copy();
		  	diagrama.classClicked = null;
		  	clix = false;
			setCor(Color.black);
			diagrama.classClicked = null;
		  }
		});

		cut.addActionListener(new java.awt.event.ActionListener() 
		{
		  public void actionPerformed(ActionEvent e) 
		  {
		  	cut();
		  	clix = false;
			setCor(Color.black);
			diagrama.classClicked = null;
		  }
		});

	 }
	 
	/*
	 *	Metodo para alterar o texto da udc
	 */
	 public void rename()
	{
		stringText.setText(text);
		// Centres the dialog over the parent frame.
		JDText.setLocation(parent.getWidth()/2-JDText.getWidth()/2,parent.getHeight()/2-JDText.getHeight()/2);
		JDText.setVisible(true);
	}
	
	// dialogo para alterar o texto
	private JDialog JDText = new JDialog(parent,true);
	private JPanel JPText = new JPanel();
	private JPanel JPText1= new JPanel();
	private JPanel JPText2= new JPanel();
	private JPanel JPText21= new JPanel();
	private JPanel JPText22= new JPanel();
	private JButton okText = new JButton("  Ok  "), 
				  cancelText = new JButton("Cancel");
	private CustomJTextField stringText = new CustomJTextField();
	
	/**
	 *  adiciona o dialogo para alterar o texto
	 */
	private void addJDText()
	{
		JDText.setContentPane(JPText);
		JPText.setLayout(new BorderLayout());
		JPText2.setLayout(new GridLayout(1,2));
		stringText.setColumns(18);
		stringText.associateButton(okText);
		JPText.add("Center", stringText);
		JPText.add("South", JPText2);
		JPText2.add(JPText21);
		JPText2.add(JPText22);
		JPText21.add(okText);
		JPText22.add(cancelText);
		JDText.setTitle("Use Case Text");
		JDText.setResizable(false);
		JDText.pack();
	
		okText.addActionListener(new java.awt.event.ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				// atribuimos o novo texto
				String text = stringText.getText();
				setText(text);
				JDText.hide();
				repaint();
				// Changing the text can change the width, so the connection endpoints are
				// recomputed.
				notifica();
			}
		});
	
		cancelText.addActionListener(new java.awt.event.ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				JDText.hide();
				// desenha a udc
				repaint();
			}
		});
	}
	
	/*
	 * atribui o text a udc
	 * @param text
	 */
	public void setText(String text)
	{
		this.text = text;
	}

	/**
	 * metodo para apagar a udc
	 */
	public void delete()
	{
		clix = false;
		popupClass.setVisible(false);
		
		// procuramos se ha ligaçoes
		int j = -1;
		if(ligacoes != null)
		{
			int tamanho = ligacoes.length;
			// Runs once per original connection, always passing the first entry. Each
			// removeConnection call must therefore take that entry out of ligacoes.
			for(int i=0; i<tamanho; i++)
			{
				// removemos a connection deste objecto
				diagrama.removeConnection(ligacoes[0].codigo);
			}
		}
		// removemos esta udc do diagrama
		diagrama.removeClass(codigo);
	}

	/**
	 * metodo para guardar o texto que vai ser copiado
	 */
	public void copy()
	{
		clix = false;
		diagrama.parent.copyActivity = null;
		diagrama.parent.note = null;
		// Only copyObject is left set. The other clipboard slots are cleared.
		diagrama.parent.copyObject = text;
		diagrama.parent.copyClass = null;
		diagrama.parent.copyState = null;
		repaint();
	}
	
	/**
	 * faz cut
	 */
	public void cut()
	{
		// Copy must run first, while the text and the view still exist.
		copy();
		delete();
	}
	
	/*
	 * RETORNOS
	 * retornar dados da class / use case
	 */

	/**
	 * retornar o comprimento da class/usecase
	 * @return int
	 */
	public int getComprimento()
	{
		return comprimento;
	}
	
	/**
	 * retornar a altura da class/usecase
	 * @return int
	 */
	public int getAltura()
	{
		return altura;
	}

	// retornar o Text
	public String getText()
	{
		return this.text;
	}

	/**
	 * alterar o text da class
	 */
	public void changeText(String text)
	{
		this.text = text;
	}
}
