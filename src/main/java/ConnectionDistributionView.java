/*
 * Draws and edits one connection line between two mode boxes on a diagram panel, with a protocol
 * label near its middle and a multiplicity label at each end. The constructor anchors the start to
 * a source box, then mouse movement drags the loose end until a press or release over another box
 * fixes it. inicializarPonto and finalizarPonto keep both ends clipped to the box borders through
 * intercepcao, and paint places the labels with cardinalidadeXY. The public counter and the entrar
 * flag track the creation phase. A right-click popup opens modal dialogs that change the protocol
 * and multiplicities, or asks the diagram to delete the connection.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

/**
 * Mouse events come both from the panel and from this component; the overridden contains limits
 * which points count as this component to those near the line.
 */
public class ConnectionDistributionView extends JComponent implements MouseListener, MouseMotionListener{

    /**
     * Current line and text colour: black normally, red when selected, blue while hovered and not
     * selected.
     */
    private Color cor=Color.black;
    /**
     * Endpoints in panel coordinates; once a box is attached, the end on that box is kept on its
     * border rather than at its centre.
     */
    private Point start,end;
    private JPanel    painel;
    /**
     * Source and target boxes; end_mode stays null while the loose end follows the mouse.
     */
    private ModeView  start_mode=null,end_mode=null;
    private boolean   selected=false;
	private String protocolo=" ";
	private String start_card=" ";
	private String end_card=" ";
	private Font myFont=new Font("Dialog",Font.PLAIN,12);
	private DiagramDistribution diagrama;
	/**
	 * True from construction until a target box is set; while true, mouseMoved drags the end
	 * point.
	 */
	private boolean entrar;
	/**
	 * Creation phase shared with callers: 0 after construction, and press and release act only
	 * while it is 1. It becomes 2 once a target is attached and -1 after the connection removes
	 * itself for lack of a target.
	 */
	public int counter;

	public ConnectionDistributionView(Point start, Component component, JPanel painel, DiagramDistribution diagrama) {

		this.start=start;
		this.diagrama=diagrama;
		// end starts as a separate Point, so the later in-place edits of end.x and end.y leave the
		// caller's start point alone.
		end=new Point ((int)start.getX(),(int)start.getY());
		// The source type is identified by its toString text, the same convention this class
		// follows; a ComponentView contributes its mode box. If neither string matches, start_mode
		// stays null and start keeps the raw point.
		if ((component.toString()).equals("ComponentView")) {
			start_mode=((ComponentView)component).getMode(); 
			// The source is set back with setBloqueado(false) when mousePressed or mouseReleased
			// accepts a target.
			start_mode.setBloqueado(true);
		}
		if ((component.toString()).equals("ModeView")){
			start_mode=(ModeView) component;
			start_mode.setBloqueado(true);
	    }
	    // Moves start from the click point to the source border, aiming from the box centre toward
	    // end, which still equals the click point.
	    inicializarPonto();
	    this.painel=painel;
	    // Added over a 1900 by 1600 area so the line can be drawn anywhere on the panel.
	    this.painel.add(this,new Rectangle(0,0,1900,1600));
	    // Listening on the panel too lets mouseMoved follow the cursor before the line is under
	    // it.
	    this.painel.addMouseListener(this);
        this.painel.addMouseMotionListener(this);
	    addMouseListener(this);
	    addMouseMotionListener(this);

	    entrar=true;
	    counter=0;
		// The popup and dialog fields are created by their initialisers before this constructor
		// body runs, so these builders can fill them; the dialogs use diagrama.principal, which is
		// set above.
		addPopupMenu();
		addJanelaProtocolo();
		addJanelaCardinalidade();
		update();
	}
	
	/**
	 * Most setters and geometry refreshes go through here to repaint.
	 */
	public void update() {
		repaint();
		setVisible(true);
	}

	/**
	 * Returns where the line from (Xstart,Ystart) toward (Xend,Yend) meets the border of
	 * Componente, whose box starts at getXX, getYY and spans getCompLado+getProf, with a margin of
	 * half getProf at the top and right. Slopes negate y so they read in mathematical orientation;
	 * a slope between the two box diagonals picks a side, otherwise the top or bottom.
	 */
	public Point intercepcao(ModeView Componente,int Xstart,int Ystart,int Xend,int Yend) {
		Point aux =new Point (0,0);
		// Example: XX=100, YY=50, CompLado=40, Prof=20 give margem=10, topoX1=100, topoX2=150,
		// topoY1=60 and baixoY1=110.
		int margem = Componente.getProf()/2;
		int topoX1=Componente.getXX();
		int topoY1=Componente.getYY()+margem;
		int topoX2=Componente.getXX()+Componente.getCompLado() + Componente.getProf()-margem;
		int topoY2=Componente.getYY()+margem;
		int baixoX1=Componente.getXX();
		int baixoY1=Componente.getYY()+Componente.getCompLado() + Componente.getProf();
		int baixoX2=Componente.getXX()+Componente.getCompLado() + Componente.getProf()-margem;
		int baixoY2=Componente.getYY()+Componente.getCompLado() + Componente.getProf();
		double m,b;
		double mDiagonal1,mDiagonal2;

		// Horizontal line: right or left side at the box's vertical centre. With the example box,
		// a line from (130,80) to (300,80) gives (150,80).
		if ((Yend-Ystart) == 0) {
			if (Xstart<=Xend) {
				aux.x=topoX2;
				aux.y=Componente.getYY()+(Componente.getCompLado() + Componente.getProf())/2;
			}
			else {
				aux.x=topoX1;
				aux.y=Componente.getYY()+(Componente.getCompLado() + Componente.getProf())/2;
			}
			return aux;
		}
		// Vertical line: bottom or top edge at the horizontal centre, handled before the slope so
		// the division below never divides by zero.
		if ((Xend-Xstart) == 0) {
			if (Ystart<=Yend) {
				aux.y=baixoY1;
				aux.x=Componente.getXX()+(Componente.getCompLado() + Componente.getProf())/2;
			}
			else {
				aux.y=topoY1;
				aux.x=Componente.getXX()+(Componente.getCompLado() + Componente.getProf())/2;
			}
			return aux;
		}
		m = ((Yend-Ystart)*(-1))/((double)(Xend-Xstart));
		b = Ystart - m*Xstart;
		// With the example box mDiagonal1 = -(110-60)/(150-100) = -1 and mDiagonal2 =
		// -(110-60)/(100-150) = 1, so slopes in [-1,1] hit a side and steeper ones hit the top or
		// bottom.
		mDiagonal1=((baixoY2-topoY1)*(-1))/(double)(baixoX2-topoX1);
		mDiagonal2=((baixoY1-topoY2)*(-1))/(double)(baixoX1-topoX2);
		if ((m<=mDiagonal2) && (m>=mDiagonal1)) {
			if (Xstart<=Xend) {
				aux.x=topoX2;
				aux.y=(int)(m*topoX1+b);
			}
			else {
				aux.x=topoX1;
				aux.y=(int)(m*(topoX2)+b);
			}
		}
		else {
			// This test is the complement of the one above, so every slope not on an axis lands in
			// one of the two cases.
			if ((m>=mDiagonal2) || (m<=mDiagonal1)) {
				if (Ystart<=Yend) {
					aux.y=baixoY1;
					aux.x=(int)((topoY1-b)/(double)m);
				}
				else{
					aux.y=topoY1;
					aux.x=(int)((baixoY1-b)/(double)m);				
				}
			}
		}
		return aux;
	}
	
	
	/**
	 * Returns the baseline position for the label Card near endpoint start of a line toward end,
	 * offset by margem pixels and by the text width or font size so the text sits beside the line.
	 * The case split mirrors intercepcao but uses the whole box without the half-depth margin.
	 */
	public Point cardinalidadeXY(ModeView Componente,Point start,Point end,String Card,Graphics g) {
		Point aux =new Point (0,0);
		int xi=start.x;
		int yi=start.y;
		int xf=end.x;
		int yf=end.y;
		int margem=2;
		// Measured with the font already set on g, so paint sets myFont before calling this.
		int inicioCardW = g.getFontMetrics().stringWidth(Card);
		int inicioCardY = g.getFontMetrics().getFont().getSize();
		int topoX1=Componente.getXX();
		int topoY1=Componente.getYY();
		int topoX2=Componente.getXX() + Componente.getCompLado() + Componente.getProf();
		int topoY2=Componente.getYY();
		int baixoX1=Componente.getXX();
		int baixoY1=Componente.getYY() + Componente.getCompLado() + Componente.getProf();
		int baixoX2=Componente.getXX() + Componente.getCompLado() + Componente.getProf();
		int baixoY2=Componente.getYY() + Componente.getCompLado() + Componente.getProf();
		double m,b;
		double mDiagonal1,mDiagonal2;

		// Horizontal line heading right: the label starts right of the point, a further half depth
		// over, and one font size down, since drawString takes the baseline; heading left it ends
		// 2 pixels before the point and sits 2 pixels above it.
		if ((yf-yi) == 0) {
			if (xi<=xf) {
				aux.x=xi+margem+Componente.getProf()/2;
				aux.y=yi+margem+inicioCardY;
			}
			else {
				aux.x=xi-margem-inicioCardW;
				aux.y=yi-margem;
			}
			return aux;
		}
		if ((xf-xi) == 0) {
			if (yi<=yf) {
				aux.y=yi+margem+inicioCardY;
				aux.x=xi-margem-inicioCardW-Componente.getProf()/2;
			}
			else {
				aux.y=yi-margem;
				aux.x=xi+margem-Componente.getProf()/2;
			}
			return aux;
		}
		m = ((yf-yi)*(-1))/((double)(xf-xi));
		b = yi - m*xi;

		// Diagonals here span the whole box, so the example box gives -(110-50)/(160-100) = -1 and
		// 1.
		mDiagonal1=((baixoY2-topoY1)*(-1))/(double)(baixoX2-topoX1);
		mDiagonal2=((baixoY1-topoY2)*(-1))/(double)(baixoX1-topoX2);

		if ((m<=mDiagonal2) && (m>=mDiagonal1)) {
			if (xi<=xf) {
				aux.x=xi+margem+Componente.getProf()/2;
				aux.y=(int)(yi+margem+inicioCardY);
			}
			else {
				aux.x=xi-margem-inicioCardW;
				aux.y=yi-margem;
			}
		}
		else {
			if ((m>=mDiagonal2) || (m<=mDiagonal1)) {
				if (yi<=yf) {
					aux.y=yi+margem+inicioCardY;
					aux.x=(int)(xi-margem-inicioCardW); 
	
				}
				else {
					aux.y=yi-margem-Componente.getProf()/2;
					aux.x=xi+margem;
				}
			}
		}
		return aux;
	}

	/**
	 * Clips end to the target border on the line from the target centre toward the current start;
	 * does nothing while end_mode is null, so the loose end stays at the cursor.
	 */
	public void finalizarPonto() {
		if (end_mode!=null) {
			int aux=(end_mode.getCompLado() + end_mode.getProf())/2;
			end=intercepcao(end_mode,end_mode.getXX()+aux,end_mode.getYY()+aux,start.x,start.y);
			update();
		}
	}
	
	/**
	 * Refreshes both ends after a box moves: end is clipped first using the old start, then start
	 * using the new end.
	 */
	public void actualiza() {
		finalizarPonto();
		inicializarPonto();
	}
	
	/**
	 * Mirror of finalizarPonto for the source; each reads the point the other writes, so callers
	 * run them as a pair.
	 */
	public void inicializarPonto() {
		if (start_mode!=null) {
			int aux=(start_mode.getCompLado() + start_mode.getProf())/2;
			start=intercepcao(start_mode,start_mode.getXX()+aux,start_mode.getYY()+aux,end.x,end.y);
			update();
		}
	}
	

	/**
	 * Draws the multiplicity labels, then the line and the protocol label near the midpoint,
	 * offset according to how the line's slope compares with the target box diagonals.
	 */
	public void paint (Graphics g) {
		Point custom,customEnd;

		g.setColor(cor);
		g.setFont(myFont);	
		//Escrever as Cardinalidades
		custom=cardinalidadeXY(start_mode,start,end,start_card,g);
		if (end_mode!=null) {
			customEnd=cardinalidadeXY(end_mode,end,start,end_card,g);
			g.drawString(end_card,customEnd.x,customEnd.y);
		}
		g.drawString(start_card,custom.x,custom.y);
		int xc=g.getFontMetrics().stringWidth(protocolo);
		int yc=g.getFontMetrics().getFont().getSize();
		
		int posx = Math.abs(((start.x + end.x)/2));
		int posy = Math.abs(((start.y + end.y)/2));
		int r=0;
		// The -1 values stay when the line is vertical or there is no target, which sends painting
		// to the plain branch at the bottom.
		double ddd=-1;
        double ddd1=-1;
        double ddd2=-1;
        
		if (end.x!=start.x){ 
			ddd = ((end.y - start.y)*(-1))/((double)(end.x-start.x)); //pendent da recta
			if (end_mode!=null) {
				//calcula pendentes das diagonais da Mode bounding box 
				r = end_mode.getProf()/2;
  				int xd1 = end_mode.getXX()+r; //ponto diagonal 1
				int yd1 = end_mode.getYY(); //ponto diagonal (incial) 1
				int xd12 = end_mode.getXX()+end_mode.getCompLado()+end_mode.getProf()-r;//ponto diagonal final 1
  
				int xd2 = end_mode.getXX(); //ponto diagonal 2
				int yd2 = end_mode.getYY()+end_mode.getCompLado()+end_mode.getProf();//ponto diagonal final 2
				int xd22 = end_mode.getXX()+end_mode.getCompLado()+end_mode.getProf()-r;//ponto diagonal final 2
				int yd22 = end_mode.getYY()+r;//ponto diagonal final 2

				// With the example box these give ddd1 = -(110-50)/(150-110) = -1.5 and ddd2 =
				// -(110-60)/(100-150) = 1.
				ddd1 = (end_mode.getYY()+end_mode.getCompLado()+end_mode.getProf()-yd1)*(-1)/(double)(xd12-xd1);//pendent da Mode bounding box diagonal       
				ddd2 = (yd2-yd22)*(-1)/(double)(xd2-xd22);//pendent da Mode bounding box diagonal r
			}
		}
		if (ddd1!=-1 || ddd2!=-1) {
			// Four cases by direction and by whether the slope lies between the diagonals; each
			// draws the same line, and only the label offset differs, using xc (text width) to
			// shift left and yc (font size) to shift down.
			if (((start.x <= end.x) && (ddd <= ddd2) && (ddd >= ddd1))) { 
			     g.drawLine(start.x,start.y,end.x, end.y);
			     if (ddd >= 0) {
				  	  g.drawString(protocolo,posx+1, posy+yc+1);
			     } else {
				  	  g.drawString(protocolo,(posx-xc+1),posy+yc+1);
			     }
			} else {
				if (((start.x > end.x) && (ddd <= ddd2) && (ddd >= ddd1))) {
    		    	 g.drawLine(start.x,start.y,end.x, end.y);
					 if (ddd >= 0) {
						  g.drawString(protocolo,posx-xc-1, posy-1);
					 } else {
						  g.drawString(protocolo,posx+1, posy+1);
					 }
				} else {
					if (((start.y <= end.y) && ((ddd >= ddd2) || (ddd <= ddd1)))) {
        		    	g.drawLine(start.x,start.y,end.x, end.y);
						if (ddd>= 0) {
							g.drawString(protocolo,posx-xc+1, posy-1);
						} else {
							g.drawString(protocolo,posx-xc+1, posy+yc+1);
						}
					} else {
						if (((start.y > end.y) && ((ddd >= ddd2) || (ddd <= ddd1)))) {
        		  			g.drawLine(start.x,start.y, end.x, end.y);
							if (ddd>= 0) {
								g.drawString(protocolo,(posx+1), posy+yc+1);
							} else {
								g.drawString(protocolo,(posx+1), posy+1);
							}
						}
					}
				}
			}
		} else {
		    // Vertical line or no target: the label ends just left of the midpoint and sits just
		    // above it.
		    g.drawLine(start.x, start.y, end.x, end.y);
		    g.drawString(protocolo,(posx-xc+1), (posy-1));
		} 
	}
	
	//Retorna ponto inicial de ligacao;
	public Point getStart() {
		return start;
	}
  
	//Retorna ponto final de ligacao;
	public Point getEnd() {
		return end;
	}
  
	//Retorna componente de origem;
	public ModeView getOrigem() {
		return start_mode;
	}

	//Retorna componente de destino;
	public ModeView getDestino() {
		return end_mode;
	}

	//Retorna Cardinalidade do Componente de Origem
	public String getStartCard() {
		return start_card;
	}
  
	//Altera Cardinalidade de Origem
	public void setStartCard(String start_card) {
		this.start_card = start_card;
		update();
	}

	//Retorna Cardinalidade do Componente de Destino
	public String getEndCard() {
		return end_card;
	}
  
	//Altera Cardinalidade de Destino
	public void setEndCard(String end_card) {
		this.end_card = end_card;
		update();
	}

	//Retorna String do Protocolo
	public String getProtocolo() {
		return protocolo;
	}
  
    //Altera Protocolo
	public void setProtocolo(String protocolo) {
		this.protocolo = protocolo;
		update();
	}
  
	//Altera Ponto de Origem de Ligacao;
	public void alteraStart(Point p) {
		// When start_mode is set, inicializarPonto replaces p with the border point, so p survives
		// only for a connection without a source box.
		start=p;
		inicializarPonto();
		finalizarPonto();
		repaint();
	}
  
	//Altera Ponto Final de Ligacao;
	public void alteraEnd(Point p) {
		// Here end is clipped first, then start is clipped toward the new end; p survives only
		// while end_mode is null.
		end=p;
		finalizarPonto();
		inicializarPonto();
		repaint();
	}
  
	public void alteraCor(Color cl) {
		// Unlike setCor this does not repaint; the colour shows on the next paint.
		cor = cl;
  	}
  
	//Remove Ligacao;
	public void remove() {
		// Undoes the panel insertion and all four listener registrations from the constructor,
		// then asks the diagram and the source box to redraw.
		painel.remove(this);
		painel.removeMouseListener(this);
	    painel.removeMouseMotionListener(this);
		removeMouseListener(this);
		removeMouseMotionListener(this);
		diagrama.update();
 		start_mode.repaint();
		setVisible(false);
	}
  
	public boolean isSelected() {
		return selected;
	}
  
	public void setSelection(boolean selected) {
		this.selected=selected;
		// Selection takes priority over hover: mouseEntered and mouseExited leave cor alone while
		// selected.
		if (selected) {
			cor=Color.red;
		}
		else {
			cor=Color.black;
		}
		update();
	}
   
	public void setCor(Color c) {
		cor = c;
		update();
	}
  
	public void setFinalComponent(Component component) {
		// The cast requires a ModeView; a ComponentView is not unwrapped here as it is in the
		// mouse handlers.
		end_mode=(ModeView)component;
		ModeView m =(ModeView)component;
		// end is snapped to the target centre, so inicializarPonto aims centre to centre before
		// finalizarPonto clips end.
		end.x=end_mode.getXX()+(end_mode.getCompLado() + end_mode.getProf())/2;
		end.y=end_mode.getYY()+(end_mode.getCompLado() + end_mode.getProf())/2;
		inicializarPonto();
		finalizarPonto();
		// Completes creation as a mouse press would: the diagram is unlocked, mouse tracking stops
		// and counter is set to 2.
		diagrama.bloqueiaTudo(false);
		entrar=false;
		counter=2;
		update();

	}
  
	
	/*Mouse Listener*/
	public void mouseClicked   (MouseEvent e) {
		if (e.getSource()==this) {
			// Right button only; the popup is shown at the click point in this component's
			// coordinates, and a click on the panel hides it.
			if((e.getModifiers()&InputEvent.BUTTON3_MASK) != 0){
				popupLigacao.show(this,e.getX(),e.getY());
				popupLigacao.setVisible(true);
			}

		}
		if (e.getSource()==painel) {
			popupLigacao.setVisible(false);
		}
	}
	public void mouseEntered   (MouseEvent e) {
		if (e.getSource()==this) {
			// Hover turns the line blue unless it is selected; contains decides when the pointer
			// counts as being over the line.
			if (selected==false) {
				cor = Color.blue;
			}
			repaint();
		}
	}
	public void mouseExited    (MouseEvent e) {
		if (e.getSource()==this) {
			if (selected==false) {
				cor = Color.black;
			}
		}
		repaint();
	}
	public void mousePressed   (MouseEvent e) {
		// A press outside every diagram element while the line is still loose removes it; counter
		// becomes -1, so the target search below is skipped.
		if ((counter==1)&&(!(diagrama.porDentro(e.getX(),e.getY())))){
			diagrama.removeLigacao(this);
			counter=-1;
				diagrama.bloqueiaTudo(false);
		}
		// For a press on something other than the source box, the element reported by
		// diagrama.dentro is used when porDentro finds one that is not the source; otherwise the
		// event's own component is used.
		if ((counter==1)&&(!(start_mode.equals(((Component)e.getComponent()))))) {

			Component aux=null;
				if ((diagrama.porDentro(e.getX(),e.getY()))&&(!(start_mode.equals(diagrama.dentro)))) {
					aux=diagrama.dentro;
				}
				else {
					aux=((Component)e.getComponent());
				}
			// A ComponentView wrapping the source mode is ignored, so a connection cannot end on
			// its own box.
			if (((aux).toString()).equals("ComponentView")&&(!(start_mode.equals(((ComponentView)aux).getMode())))) {
				end_mode=((ComponentView)aux).getMode();
				start_mode.setBloqueado(false);
			}
			if (((aux).toString()).equals("ModeView")) {
				end_mode=(ModeView)aux;
				start_mode.setBloqueado(false);
			}
		
			// If no target was recognised, end_mode keeps its earlier value and counter stays at 1
			// for another try.
			if (end_mode!=null) {
				end.x=end_mode.getXX()+(end_mode.getCompLado() + end_mode.getProf())/2;
				end.y=end_mode.getYY()+(end_mode.getCompLado() + end_mode.getProf())/2;
				inicializarPonto();
				finalizarPonto();
				entrar=false;
				diagrama.bloqueiaTudo(false);
				// counter goes from 1 to 2, so later presses and releases skip both blocks;
				// removeLigacoesIguais runs only after the target is set.
				counter++;
				diagrama.removeLigacoesIguais();
				update();
			}
		}
	}

	/**
	 * Same completion logic as mousePressed, so a drag from the source that ends over a box also
	 * finishes the line; the candidate comes from painel.getComponentAt at the release point.
	 */
	public void mouseReleased   (MouseEvent e) 
	{
		if ((counter==1)&&(!(diagrama.porDentro(e.getX(),e.getY()))))
		{
			diagrama.removeLigacao(this);
			diagrama.bloqueiaTudo(false);
			counter=-1;
		}
		if ((counter==1)&&(!(start_mode.equals(painel.getComponentAt(e.getX(),e.getY())))))
		{
			Component aux=null;
			
			if ((diagrama.porDentro(e.getX(),e.getY()))&&(!(start_mode.equals(diagrama.dentro)))) {
					aux=diagrama.dentro;
				}
				else { //caso contrário
					aux=painel.getComponentAt(e.getX(),e.getY());
				}
			if (((aux).toString()).equals("ComponentView")&&(!(start_mode.equals(((ComponentView)aux).getMode())))) {
				end_mode=((ComponentView)aux).getMode();
				start_mode.setBloqueado(false);
			}
			if (((aux).toString()).equals("ModeView")) {
				end_mode=(ModeView)aux;
				start_mode.setBloqueado(false);
			}
			if (end_mode!=null){
				end.x=end_mode.getXX()+(end_mode.getCompLado() + end_mode.getProf())/2;
				end.y=end_mode.getYY()+(end_mode.getCompLado() + end_mode.getProf())/2;

				inicializarPonto();
				finalizarPonto();
				entrar=false;
				diagrama.bloqueiaTudo(false);
				counter++;
				diagrama.removeLigacoesIguais();
				update();

			}
		}
	} 
  
  
	/**
	 * While only the source is set, the loose end follows the drag; once both are set the ends are
	 * just re-clipped to the borders.
	 */
	public void mouseDragged    (MouseEvent e){
		if (start_mode!=null){
			if (end_mode==null) {
	        	end.x = e.getX();
		        end.y = e.getY();
				inicializarPonto();
				finalizarPonto();
			}
		}
		if (start_mode!=null){
			if (end_mode!=null) {
				inicializarPonto();
				finalizarPonto();
			}
		}		
	}

	/**
	 * Follows the cursor only until a target is set and entrar turns false.
	 */
	public void mouseMoved(MouseEvent e) {
		if (entrar) {
	        end.x = e.getX();
	        end.y = e.getY();
			inicializarPonto();
			finalizarPonto();
		}
    }
    

	// testa se o ponto esta dentro do rectangulo definido por start e end
	private boolean limite(int x, int y) {		
		if (start.getX()<end.getX()&&(x<start.getX()||x>end.getX())) {
			return false;
		}
		if (start.getX()>end.getX()&&(x>start.getX()||x<end.getX())) {
			return false;	
		}
		if (start.getY()<end.getY()&&(y<start.getY()||y>end.getY())) {
			return false;
		}
		if (start.getY()>end.getY()&&(y>start.getY()||y<end.getY())) {
			return false;
		}
		return true;
	
	}
	
	// testa apenas o intervalo vertical entre start e end
	public boolean limite2(int x, int y) {
		if (start.getY()<end.getY()&&(y<start.getY()||y>end.getY())) {
			return false;	
		}
		if (start.getY()>end.getY()&&(y>start.getY()||y<end.getY())) {
			return false;	
		}
		return true;
	
	}
	
	// funcao que testa se o ponto esta "dentro" ou nao da zona da ligacao
	public boolean testaLigacao(int xxx, int yyy, double p_start_x, double p_start_y, double p_end_x, double p_end_y) {
		String erro = new String("Infinity");
		String erro2 = new String("-Infinity");
		int x=xxx;
		int extra1 = (int)p_start_x;
		double declive = ((double)(p_end_y-p_start_y)/(double)(p_end_x-p_start_x));
		// Example: start (0,0) and end (100,10) give declive 0.1; point (50,5) gives 5/50-5/50 =
		// 0, a hit, while (50,8) gives 2/50-8/50 = -0.12, outside the 0.05 band.
		double declive2 = (((double)(p_end_y-yyy)/(double)(p_end_x-x)) - ((double)(yyy-p_start_y)/(double)(x-p_start_x)));
	

					// -> 1,0 ou -1,0, ou seja, da esquerda para a direita (ou vice-versa)
		if (limite2(xxx,yyy)) {
				if ((declive < 0.3) && (declive > (-0.3)) && limite(xxx, yyy)) {
					if ((declive2 < 0.05) && (declive2 > (-0.05))) return true;
					else return false;		   
				} 
				else
				{
					if ((declive < 1.0) && (declive > (-1.0)) && limite(xxx, yyy)) {
					if ((declive2 < 0.10) && (declive2 > (-0.10))) return true;
					else return false;		   
					} else {
						if ((declive < 2.0) && (declive > (-2.0)) && limite(xxx, yyy)) {
							if ((declive2 < 0.4) && (declive2 > (-0.4))) return true;
							else return false;		   
						} else {
							if ((declive < 3.0) && (declive > (-3.0)) && limite(xxx, yyy)) {
								if ((declive2 < 0.9) && (declive2 > (-0.9))) return true;
								else return false;		   
							} else {
								if ((declive < 5.0) && (declive > (-5.0)) && limite(xxx, yyy)) {
									if ((declive2 < 1.5) && (declive2 > (-1.5))) return true;
									else return false;		   
								} else {
									if ((declive < 16) && (declive > (-16)) && limite(xxx, yyy)) {
										if ((declive2 < 20.0) && (declive2 > (-20.0))) return true;
										else return false;		   
									} else {
										if ((declive < 50) && (declive > (-50)) && limite(xxx, yyy)) {
											if ((declive2 < 100) && (declive2 > (-100.0))) return true;
											else return false;
										} else {
											// A vertical segment has an infinite slope, detected
											// through its string form; points within 5 pixels
											// horizontally of the start count as hits.
											if (((""+declive).equals(erro) && (limite2(xxx, yyy)))
								   || (((""+declive).equals(erro2)) && (limite2(xxx, yyy)))) {
												if (((xxx-p_start_x)<5) && ((xxx-p_start_x) > (-5.0))) return true;
												else return false;
											} else {
												// An infinite declive2 means the point shares its x
												// with the start or the end, which counts as a hit.
												if (((""+declive2).equals(erro) && (limite2(xxx, yyy)))
								   || (((""+declive2).equals(erro2)) && (limite2(xxx, yyy)))) {
											return true;
						} else {
							// Very steep segments: a hit needs the point within 2 pixels
							// horizontally of either endpoint.
							if ((declive>50) || ((declive<(-50)) && (limite2(xxx, yyy)))) { 
								if ((((xxx-p_start_x)<2) && ((xxx-p_start_x) > (-2))) ||
								  (((xxx-p_end_x)<2) && ((xxx-p_end_x) > (-2)))) return true;
								else return false;
							} else return false;
												}
											}
										}
									}
								}
							}
						}
					}
				}
		} else return false;
   } 
	

	// funcao para "Pegar" na ligacao
	public boolean dentro(int x, int y) {
		Point middle = new Point();
		middle.setLocation((((double) (end.getX()-start.getX()))/2), (((double)(end.getY()-end.getY()))/2));

		int theX = (int)start.getX();
		int theY = (int)start.getY();

			int hm = 0;

			// The end x is shifted 5 pixels left before the test.
			return testaLigacao(x, y, start.getX(), start.getY(), end.getX()-5, end.getY());

	}
	
	/**
	 * Swing calls contains when routing mouse events and when finding components at a point, so
	 * only points near the line count as inside despite the large bounds.
	 */
	public boolean contains(int x, int y) {
		return dentro(x,y);
	}

	public boolean contains(Point p) {
		return dentro(p.x , p.y);
	}

	/**
	 * A fixed string by which this program tells view types apart, as the constructor and mouse
	 * handlers do with other views.
	 */
	public String toString() {
		return "ConnectionDistributionView";
	}


	/* Implementacao do POP_UP MENU */
  public JPopupMenu    popupLigacao = new JPopupMenu();
  private JMenuItem        protocol = new JMenuItem("Protocol");
  private JMenuItem         delete = new JMenuItem("Delete");
  private JMenuItem	cardinality = new JMenuItem("Multiplicity");
  private JSeparator      separador1 = new JSeparator();
  private JDialog JDMultiplicidade;
  private JPanel JPMultiplicidade;
  private JPanel JPMultiplicidade1;
	
  /**
   * Builds the right-click menu: Protocol and Multiplicity clear the selection and open their
   * modal dialogs, and Delete hands this connection to the diagram for removal.
   */
  private void addPopupMenu() {
    popupLigacao.setVisible(false);
    popupLigacao.add(protocol);
    popupLigacao.add(cardinality);
    popupLigacao.add(separador1);
    popupLigacao.add(delete);
    protocol.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        popupLigacao.setVisible(false);
        setSelection(false);
        protocolo();
      }
    });
    cardinality.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
    	popupLigacao.setVisible(false);
		// The dialog is modal, so cardinalidade returns only after it closes and the deselection
		// happens then, whereas Protocol deselects first.
		cardinalidade();
		setSelection(false);
      }
    });
    delete.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        popupLigacao.setVisible(false);
        diagrama.removeLigacao(ConnectionDistributionView.this);
      }
    });
  }
  
  /**
   * Shows the modal protocol dialog centred on the main window; setVisible blocks until OK or
   * Cancel, after which update repaints with any new protocol.
   */
  public void protocolo() {
	  protocolDialog.setLocationRelativeTo(diagrama.principal);	
	  protocolDialog.setVisible(true);
	  protocolDialog.toFront();	
	  update();
  }
  
  public void cardinalidade() {
	  JDMultiplicidade.setLocationRelativeTo(diagrama.principal);	
	  JDMultiplicidade.setVisible(true);
	  JDMultiplicidade.toFront();
	  update();
  }
  
	private JPanel JPMultiplicidade2 = new JPanel();
	private JPanel JPMultiplicidade21 = new JPanel();
	private JPanel JPMultiplicidade22 = new JPanel();
	private JButton okMultiplicidade= new JButton("  Ok  ");
	private JButton cancelMultiplicidade= new JButton("Cancel");
	private CustomJTextField stringMultiplicidadeStart= new CustomJTextField();
	private CustomJTextField stringMultiplicidadeEnd= new CustomJTextField();
	private JLabel labelMultiplicidadeName;
	private JLabel labelMultiplicidadeType;

  private void addJanelaCardinalidade() {
	// Modal dialog owned by the main window; its two text fields edit the start and end
	// multiplicities and are each linked to the OK button with associateButton.
	JDMultiplicidade = new JDialog(diagrama.principal,true);


	JPMultiplicidade2.setLayout(new GridLayout(1,2));
	stringMultiplicidadeStart.associateButton(okMultiplicidade);
	stringMultiplicidadeEnd.associateButton(okMultiplicidade);
	stringMultiplicidadeStart.setColumns(10);
	stringMultiplicidadeEnd.setColumns(10);

		JPMultiplicidade2.add(JPMultiplicidade21);
		JPMultiplicidade2.add(JPMultiplicidade22);
		JPMultiplicidade21.add(okMultiplicidade);
		JPMultiplicidade22.add(cancelMultiplicidade);

	
	JDMultiplicidade.setTitle("Multiplicity");
	JDMultiplicidade.setResizable(false);
	String name = "Start";
	String type = "End";

	JPMultiplicidade = new JPanel();
	JPMultiplicidade1 = new JPanel();
	JDMultiplicidade.setContentPane (JPMultiplicidade);
	JPMultiplicidade.setLayout(new GridLayout(2,1));

	JPMultiplicidade1.add(new JLabel(name));
	JPMultiplicidade1.add(stringMultiplicidadeStart);
	JPMultiplicidade1.add(new JLabel(type));
	JPMultiplicidade1.add(stringMultiplicidadeEnd);

	JPMultiplicidade.add(JPMultiplicidade1);
	JPMultiplicidade.add(JPMultiplicidade2);
	
	// Width grows by 6 pixels per label character, so 250+5*6+3*6 = 298, but pack below resizes
	// the dialog to its preferred size.
	JDMultiplicidade.setSize(250+(name.length()*6)+(type.length()*6), 100);
	JDMultiplicidade.setResizable(false);
	JDMultiplicidade.pack();
	
		  okMultiplicidade.addActionListener(new ActionListener() {

	      public void actionPerformed(ActionEvent e) {
		    // OK copies both fields into the labels drawn by paint; Cancel keeps the old values,
		    // and the fields keep their last text between openings.
		    start_card = (stringMultiplicidadeStart.getText());
		    end_card = (stringMultiplicidadeEnd.getText());
		    JDMultiplicidade.setVisible(false);
			update();
	      }
	    });
		  
	cancelMultiplicidade.addActionListener(new ActionListener() {

	      public void actionPerformed(ActionEvent e) {
		    JDMultiplicidade.setVisible(false);
			update();
	      }
	    });
  }
  
  
  	private JPanel renamePanel = new JPanel();
	private JPanel cimaRename = new JPanel();
	private JPanel baixoRename = new JPanel();
	private JPanel cimaRename1 = new JPanel();
	private JPanel cimaRename2 = new JPanel();
	private JPanel cimaRename3 = new JPanel();
	private JLabel lab = new JLabel("New Protocol: ");
	private CustomJTextField stringRename= new CustomJTextField();
	private JButton okRename = new JButton("OK");
	private JButton cancelRename = new JButton("Cancel");
	private JDialog protocolDialog;

  private void addJanelaProtocolo() {
	protocolDialog = new JDialog(diagrama.principal,true);
	protocolDialog.setResizable(false);
	protocolDialog.setTitle("Connection Protocol");
	protocolDialog.setContentPane(renamePanel);
	stringRename.setColumns(18);
	stringRename.associateButton(okRename);

	// The field starts from the component name when one is set, otherwise a single space.
	if (getName()==null) {
	  stringRename.setText(" ");
	} else  {
	  stringRename.setText(getName());
	}
	renamePanel.setLayout(new GridLayout(2,1));

	renamePanel.add(cimaRename);
	renamePanel.add(baixoRename);
	cimaRename.add(stringRename);
	baixoRename.add(okRename);
	baixoRename.add(cancelRename);
	stringRename.selectAll();

	protocolDialog.setSize(200,100);
	protocolDialog.setVisible(false);

	okRename.addActionListener(new ActionListener() {
	  public void actionPerformed(ActionEvent e) {
		// OK disposes the dialog before storing the text; a disposed dialog can be shown again,
		// which protocolo does on the next opening.
		protocolDialog.dispose();
		protocolo = (stringRename.getText());
		update();
	  }
	});
	cancelRename.addActionListener(new ActionListener() {
	  public void actionPerformed(ActionEvent e) {
		protocolDialog.dispose();
		update();
	  }
	});


	}
  
  	
	
}
