/*
 * Draws one class of a class diagram as a box with a name header, an attribute compartment and an
 * operation compartment. It lets the user select and drag the box, and keeps the connections
 * attached to it anchored on its border. Each view wraps an ObjectClass model held in element.
 * paint sizes the box from the model's strings, and every drag or edit calls notifica, which
 * recomputes the end points of each stored connection from the box centres. A popup menu and three
 * modal dialogs, built in each constructor, rename the class and edit its attribute and operation
 * lists; they write straight into the model and into the project's class registry. Selection is
 * shared with the diagram through diagrama.classClicked and diagrama.connectionClicked, and the
 * clix flag turns off hover colours and dragging while the box is selected.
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
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.Serializable;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JDialog;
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

/**
 * The view is its own mouse and motion listener, and every handler tests m.getSource() == this, so
 * it acts only on events that come from this view.
 */
public class ClassView extends View implements MouseListener, MouseMotionListener, Serializable { 

    /**
     * Owning diagram. It supplies the project, the shared selection slots, the list of class views
     * and the connection removal that this view calls into.
     */
    public DiagramClass diagrama;
    /**
     * Top-left computed by the last drag, before clamping. paint also overwrites x and y with
     * actual's coordinates and uses them as its drawing origin.
     */
    private int x;
    private int y;
    /**
     * Offset of the pointer from the box's top-left, recorded on press. A drag then keeps the same
     * grip point instead of snapping the corner to the pointer.
     */
    private int difx;
    private int dify;
    /**
     * Connections that touch this box, kept index-aligned with ligacoesPoint. It is null until the
     * first addLigacao call, and becomes an empty array once the last connection is removed.
     */
    private ConnectionClassView [] ligacoes;
    /**
     * The int passed in with each connection to addLigacao. It is handed back to that connection's
     * removeRef when this class is deleted.
     */
    private int [] ligacoesPoint;
    /**
     * Application window taken from the diagram. It is used to position the dialogs, refresh its
     * tree pane and hold the clipboard fields.
     */
    public EasySoftware parent;
    
    /**
     * Creates a view around a fresh ObjectClass at point p. element must be set before the dialog
     * builders run, because addJDAtributo and addJDMetodo read the model's lists. The model is
     * registered with the project before the menu and dialogs are built.
     */
    public ClassView (Point p,DiagramClass parent1, int cod){ 
		super();
                    element = new ObjectClass();
         
          codigo = cod;
	
          parent = parent1.parent;
	  diagrama = parent1;
          addPopupMenu();
          diagrama.project.addClassModel(element);
          addJDRename();
          addJDAtributo();
          addJDMetodo();

	  setBackground(Color.white); 
          addMouseListener(this); 
          addMouseMotionListener(this);
          
          actual = p;
          show();
          // The centre is the top-left plus half the model's width and height, so it can only be
          // computed after actual is set. For a box at (40,30) sized 100 by 60, the centre is
          // (90,60).
          meio = new Point((int)actual.getX() + getComprimento()/2, (int)actual.getY() + getAltura()/2);
          
          repaint();
          
	  
        }
        
    /**
     * Follows the same setup order as the point-only constructor, but around the given model obj
     * instead of a new one. That model is also passed to the project's addClassModel.
     */
    public ClassView(ObjectClass obj,DiagramClass parent1, Point p, int cod){
        
	super();
    	element = obj;
                
                codigo = cod;        
                diagrama = parent1;
                parent = diagrama.parent;
                addPopupMenu();
                diagrama.project.addClassModel(element);
                addJDRename(); 
                addJDAtributo();
                addJDMetodo();
                   

          setBackground(Color.white); 
          addMouseListener(this); 
          addMouseMotionListener(this);
          actual = p;
                show(); 
                meio = new Point((int)actual.getX() + getComprimento()/2, (int)actual.getY() + getAltura()/2);
               
          
          repaint();

      }
        
  /**
   * A click selects the box: it becomes diagrama.classClicked, clix is set and the border turns
   * red. In AWT's old modifier bits, META_MASK marks a right button click, so that case also opens
   * the popup at the pointer. A plain left click only selects.
   */
  public void mouseClicked(MouseEvent m){
      
      
      if (m.getSource() == this && (m.getModifiers()&m.META_MASK) != 0){
          
          
         
          diagrama.classClicked = this;
          clix = true;
          setCor(Color.red);
          popupClass.show(this,m.getX(),m.getY());
          repaint();
       
      }
      
      if (m.getSource() == this && (m.getModifiers()&m.BUTTON1_MASK) != 0){
          
          
          diagrama.classClicked = this;
          clix = true;
          setCor(Color.red);
          repaint();
       
      }
      
      
      
      
        
    }
  
    /**
     * Hover highlight: the border turns blue on enter and black on exit. Both are skipped while
     * the box is selected, so the red selection colour is not overwritten.
     */
    public void mouseEntered(MouseEvent m){
	
        
         
         
          
          if (m.getSource() == this && !clix){
              
          setCor(Color.blue);
          repaint();
          }
      
        
    }

    
    public void mouseExited(MouseEvent m){
                
         if (m.getSource() == this && !clix){
              
          setCor(Color.black);
          repaint();
          }
        
    }
    
    /**
     * Prepares a drag on an unselected box. It first clears any selected class or connection,
     * hiding their popups and restoring black borders, then hides the diagram popup and stores the
     * grip offset. Example: a box at (100,50) pressed at (130,60) gives difx 30 and dify 10.
     */
    public void mousePressed(MouseEvent m){
        
         if (m.getSource() == this && !clix){
                                      
                    // Emptying the diagram's class slot keeps only one box red at a time. The
                    // previous selection's popup is hidden along with its colour.
                    if(diagrama.classClicked != null){
                     
                         ((View)diagrama.classClicked).clix = false;
                         ((View)diagrama.classClicked).popupClass.setVisible(false);
                         diagrama.classClicked.setCor(Color.black);
                         diagrama.classClicked.repaint();
                         
                         diagrama.classClicked = null;
                     }
                    
                    // A selected connection is deselected the same way and its slot is cleared, so
                    // a press on a box ends any connection selection.
                    if(diagrama.connectionClicked != null){
                       
                        diagrama.connectionClicked.clix = false;
                        diagrama.connectionClicked.popupClass.setVisible(false);
                        diagrama.connectionClicked.setcor(Color.black);
                        diagrama.connectionClicked.repaint(); 
                        
                        diagrama.connectionClicked = null;
                       
                    }
                   diagrama.popupDiagrama.setVisible(false);
                   // The offset is measured against actual, the drawn top-left, not against the
                   // component origin.
                   difx = m.getX()-(int)actual.getX();
                   dify = m.getY()-(int)actual.getY();
          }
        
    }
    
    /**
     * Release does nothing. The box stays where the last drag event put it, and connections were
     * already re-anchored during the drag.
     */
    public void mouseReleased(MouseEvent m){
        
        if (m.getSource() == this ){
                    
          
        }
 
        
    }
    
    /**
     * Moves the box so the grip offset is kept, clamping each coordinate at zero so the box cannot
     * pass the top or left edge. With difx 30 and dify 10, a drag to (200,40) gives a top-left of
     * (170,30). A drag to (10,5) gives (-20,-5), which is clamped to (0,0).
     */
    public void mouseDragged(MouseEvent m){
       
        
        
        if (m.getSource() == this && !clix){
            
            double x2 = m.getX();
            double y2 = m.getY();
          
            x = m.getX()-difx;
            y = m.getY()-dify;
                        
            // Each axis is clamped on its own. A drag that overshoots only the left edge keeps the
            // new y but pins x to 0.
            if (x<0 && y<0){
                actual = new Point(0,0);
            }else if(x<0){
                actual = new Point (0,y);
            }else if(y<0){
                actual = new Point (x,0);
            }else{
                actual = new Point (x,y);
            }
            
            // The centre must be updated before notifica, because every anchor computation starts
            // from meio.
            meio = new Point((int)actual.getX() + getComprimento()/2, (int)actual.getY() + getAltura()/2);
            
            
            notifica();
            repaint();
            
            
        }
          
        
    }
    
    public void mouseMoved(MouseEvent m){
       
        if(m.getSource() == this ){
            
        }
      
        
    }
    /**
     * Hit test against the drawn box rather than the component bounds, inclusive on all four
     * edges. For a box at (10,20) sized 100 by 60, (110,80) is inside and (111,80) is not. Swing
     * consults contains(int,int) when routing mouse events.
     */
    public boolean contains(int x1,int y1){
	
        
            int altura = getAltura();
            int comprimento = getComprimento();

	    if ((x1 >= (int)actual.getX() && x1 <= (int)(actual.getX()+comprimento)) &&  (y1 >= (int)actual.getY() && y1 <= (int)actual.getY()+altura)){
		    return true;
                    }
	    else{
		    return false;
                    }
	
    }
    /**
     * Same inclusive box test as the int version, for a Point. Width and height are read fresh
     * from the model on each call.
     */
    public boolean contains(Point objectPoint){
	
            int altura = getAltura();
            int comprimento = getComprimento();

	    if ((objectPoint.x >= (int)actual.getX() && objectPoint.x <= (int)(actual.getX()+comprimento)) &&  (objectPoint.y >= (int)actual.getY() && objectPoint.y <= (int)actual.getY()+altura)){
		    return true;
                    }
	    else{
		    return false;
                    }
	
    }
    
    /**
     * Returns the centre, not the top-left. Connection geometry in notifica is computed from
     * centres.
     */
    public Point getPoint(){
    
        return meio;
    }
	

	/**
	 * Lays out and draws the box. When the model is flagged as modified, the width is remeasured
	 * with this Graphics' font metrics, which is why sizing happens here and not when the model is
	 * edited. The box is then drawn as a white rectangle with a border in the current colour, a
	 * grey header with the name, and one 20-pixel row per attribute and per operation.
	 */
	public void paint(Graphics g){
            
            g.setFont(diagrama.project.myFont);
            ObjectMethod [] metodos = element.getClassMethod();
            ObjectAtribute [] atributos = element.getClassAtribute();
            String nome = element.getName();
            
            // The width starts at 100. It is raised to a string's pixel width plus 10 whenever
            // that exceeds what getComprimento returns. A 130-pixel operation string gives 140,
            // while an 80-pixel name leaves 100. The name, every operation and every attribute are
            // checked.
            if(element.modificado){
              
              element.comprimento = 100;
                                    
                  if (getComprimento() < g.getFontMetrics().stringWidth(nome) + 10){
                     element.comprimento = g.getFontMetrics().stringWidth(nome) + 10;
                    }

                  
                  if(metodos != null){
                        for (int x=0; x<metodos.length; x++){
                            
                            if (getComprimento() < g.getFontMetrics().stringWidth(metodos[x].toString()) + 10){
                                element.comprimento = g.getFontMetrics().stringWidth(metodos[x].toString()) + 10;
                                }
                         
                        }                        
                 }
                  
                if(atributos != null){
                        for (int x=0; x<atributos.length; x++){
                            
                            if (getComprimento() < g.getFontMetrics().stringWidth(atributos[x].toString()) + 10){
                                element.comprimento = g.getFontMetrics().stringWidth(atributos[x].toString()) + 10;
                                }
                         
                        }                        
                 }

              // Clearing the flag makes the measurement run once per change. Any code that sets
              // modificado forces the next paint to remeasure.
              element.modificado = false;
                
            }
                  
            int altura = getAltura();
            int comprimento = getComprimento();
            int numAtributos;
            // A new size moves the centre, and the links are anchored again on the box edges.
            centra();
            
            
            
            // A null attribute array still reserves one empty row, so the attribute compartment
            // never collapses. A zero-length array reserves none, and its separator then lies on
            // the header line.
            if(atributos == null){
                numAtributos = 1;
            }else{
                numAtributos = atributos.length;
            }
            
            
            x = (int)actual.getX();
            y = (int)actual.getY();
            g.setColor(Color.white);
            g.fillRect((int)x,(int)y,(int)comprimento,(int)altura);
            g.setColor(cor);
            g.drawRect((int)x,(int)y,(int)comprimento,(int)altura);
            
            // The header line is 20 pixels down, and the attribute compartment ends 20 pixels per
            // attribute below it. With 3 attributes the second line is at y+80; with a null list
            // it is at y+40.
            g.drawLine((int)(x),(int)(y + 20), (int)(x + comprimento), (int)(y + 20));
            g.drawLine((int)(x),(int)(y + 20 * (numAtributos+1)), (int)(x + comprimento), (int)(y + 20 * (numAtributos+1)));
            
            g.setColor(Color.lightGray);
            
            // The header fill is inset by one pixel and is 19 high, so it stays inside the border
            // and above the first separator line.
            g.fillRect((int)(x+1),(int)(y+1),(int)(comprimento-1),(int)(19)) ;
         
            g.setColor(Color.blue);
            // Text baselines sit 5 pixels in from the left edge and 15 below the top for the name,
            // so each 20-pixel row holds one line of text.
            int x1 = (int)(x) + 5;
            int y1 = (int)(y) + 15;
            // A null name and an empty name are both drawn as None, so the header is never blank.
            if(element.getName() != null){
                
               if(element.getName().equals("")){ 
                    g.drawString("None", x1 , y1);
                    }else{
                    g.drawString(nome, x1 , y1);
                }
            }else{
                g.drawString("None", x1 , y1);
            }
              
            
            g.setColor(Color.black);
                     
            // Rows advance 20 pixels each: with the box at y 0, attributes are drawn at 35, 55 and
            // so on. With no attribute array the pen skips 40 to pass the reserved empty row, so
            // operations start at 55, just under the separator at 40.
            if(atributos != null){
            y1 = y1+20;
            for (int x=0; x<atributos.length; x++){
                g.drawString(atributos[x].toString(),x1 ,y1);
                y1 = y1 + 20;
            }
            }else{
            y1 = y1+40;    
            }
        
        
            // Operations follow directly under the last attribute row. The null test reads the
            // model again, but the loop walks the array captured at the top of paint.
            if (element.getClassMethod() != null){
                
                for (int x=0; x<metodos.length; x++){
                    
                    g.drawString(metodos[x].toString(),x1 ,y1);
                    y1 = y1+20;
                }
            }
                    	
            // An unselected box keeps its popup hidden, so a repaint after deselection also closes
            // a menu that is still showing.
            if(!clix){
              popupClass.setVisible(false);
            }     
            
        }
        
  /**
   * Appends connection c and its int z by copying both parallel arrays into arrays one longer.
   * Entries keep their insertion order, and index i in one array matches index i in the other. The
   * first call creates arrays of length one.
   */
  public void addLigacao(ConnectionClassView c,int z){
      
      if (ligacoes != null){
        
	    ConnectionClassView [] helpLigacoes = new ConnectionClassView [ligacoes.length + 1];
            int [] helpLigacoesPoint = new int [ligacoes.length + 1];
            
            for(int x=0; x<ligacoes.length; x++){
                helpLigacoes[x] = ligacoes[x];
                helpLigacoesPoint[x] = ligacoesPoint[x];
            }
                  
                  helpLigacoes[ligacoes.length] = c;
                  helpLigacoesPoint[ligacoes.length] = z;


            

            ligacoes = helpLigacoes; 
            ligacoesPoint = helpLigacoesPoint; 
          }else{

		ligacoes = new ConnectionClassView[1];
                ligacoesPoint = new int [1];
                
		ligacoes[0] = c;
		ligacoesPoint[0] = z;
		
		
          	}
      
      
  }
      
 
 /**
  * Drops the connection whose codigo equals i, along with its paired int, and packs the rest in
  * order. The copies are sized one shorter, so the call relies on exactly one stored connection
  * carrying codigo i. Removing the last connection leaves empty arrays, not null.
  */
 public void removeLigacao(int i){
 
      
      int h = 0;
      
      if(ligacoes != null){
      
        ConnectionClassView [] helpLigacoes = new ConnectionClassView [ligacoes.length - 1];
        
        
        int [] helpLigacoesPoint = new int [ligacoes.length - 1];    
        
     
            
            for(int x=0; x<ligacoes.length; x++){
                
                // h counts the entries kept so far, so the surviving connections and ints move to
                // the front in their old order and stay paired.
                if(ligacoes[x].codigo != i){ 
                  
                   helpLigacoes[h] = ligacoes[x];
                   
                   helpLigacoesPoint[h] = ligacoesPoint[x];
                   
                   h++;
                }
            }
        
                  

            ligacoes = helpLigacoes;
            ligacoesPoint = helpLigacoesPoint;
                    
        
      }
 
 
 }
 
  
  /**
   * Re-anchors every attached connection on the box borders after a move or edit, repaints each
   * connection, then refreshes the diagram. Types 3 and 1 run the same computation and move only
   * the start point, aiming from indexStart's centre at the connection's own end point. All other
   * types move both ends along the line between the two box centres. The box side a line leaves
   * through is chosen by comparing the line's slope with the slope of the box diagonal.
   */
  public void notifica(){
      
      
      if(ligacoes != null){
          
          for(int x=0; x < ligacoes.length; x++){
              
              if((ligacoes[x].element.getTypeConnection() == 3)){
                   
                    
                    // declive is the slope from the start box's centre to the free end point, and
                    // b is its intercept, taken through this view's centre. declive1 is this box's
                    // half-height over half-width, the slope of its diagonal.
                    double declive = (ligacoes[x].end.getY() - ((View)ligacoes[x].indexStart).meio.getY()) / (ligacoes[x].end.getX() - ((View)ligacoes[x].indexStart).meio.getX());
                    double b = meio.getY() - (meio.getX()) * declive;
                    
                   
                    
                    double declive1 = (meio.getY() - actual.getY()) / (meio.getX() - actual.getX());
                    double b1 = meio.getY() - declive1 * meio.getX();
                    
                    
                    
                    double novoX = 0;
                    double novoY = 0;
                    String problema = "";
                    
                   
                    // When -declive1 < declive < declive1, the line is flatter than the diagonal
                    // and crosses a vertical side. Example: a box at (0,0) sized 100 by 60 has
                    // centre (50,30) and diagonal slope 0.6. An end at (250,90) gives declive 0.3
                    // and b 15, so the start goes on the right side at x 100, y 0.3*100+15 = 45.
                    if ((((View)ligacoes[x].indexStart).meio.getX() < ligacoes[x].end.getX()) && (declive < declive1) && (declive > -declive1)){
                      
                        novoX = ((View)ligacoes[x].indexStart).actual.getX() + ligacoes[x].indexStart.getComprimento();
                        novoY = ((declive) * novoX) + b;
                    }
                    else if ((((View)ligacoes[x].indexStart).meio.getX() > ligacoes[x].end.getX()) && (declive < declive1) && (declive > -declive1)){
                                                
                        // An end to the left puts the start on the left side, at x equal to
                        // actual.x, with y taken from the same line.
                        novoX = ((View)ligacoes[x].indexStart).actual.getX();
                        novoY = (declive * novoX) + b;
                    }
                        
                    else if (((View)ligacoes[x].indexStart).meio.getY() > ligacoes[x].end.getY()){
                            
                        novoY = ((View)ligacoes[x].indexStart).actual.getY();
                        novoX = (novoY - b) / declive;
                    }
                        
                    else {
                            
                      
                             novoY = ((View)ligacoes[x].indexStart).actual.getY() + ligacoes[x].indexStart.getAltura();
                             novoX = (novoY - b) / declive;
        
                    }
                    
                    // An end straight above or below the centre makes declive infinite, and
                    // solving for x then gives NaN. The check converts novoX to text and compares
                    // it with NaN; in that case the start is placed at the middle of the top or
                    // bottom edge.
                    if((problema + novoX).equals("NaN"))
                        novoX = ((View)ligacoes[x].indexStart).actual.getX() + ligacoes[x].indexStart.getComprimento()/2;
                        
                    // Only the start point moves for this type. The connection's end point is read
                    // but never rewritten.
                    ligacoes[x].changeStartPoint(new Point((int)novoX, (int)novoY));
                  
                  
              }
              else if ((ligacoes[x].element.getTypeConnection() != 1)){
                    
                    // Connection between two boxes. The line runs through both centres, and b is
                    // taken from this view's centre, which lies on that line whenever this view is
                    // one of the two boxes. The start point is placed on indexStart's border by
                    // the same slope test, using indexStart's own diagonal.
                    double declive = (((View)ligacoes[x].indexEnd).meio.getY() - ((View)ligacoes[x].indexStart).meio.getY()) / (((View)ligacoes[x].indexEnd).meio.getX() - ((View)ligacoes[x].indexStart).meio.getX());
                    double b = meio.getY() - (meio.getX()) * declive;
                    
                    double declive1 = (((View)ligacoes[x].indexStart).meio.getY() - ((View)ligacoes[x].indexStart).actual.getY()) / (((View)ligacoes[x].indexStart).meio.getX() - ((View)ligacoes[x].indexStart).actual.getX());
                    double b1 = ((View)ligacoes[x].indexStart).meio.getY() - declive1 * ((View)ligacoes[x].indexStart).meio.getX();
                    
                    
                    
                   double novoX = 0;
                    double novoY = 0;
                    
                    if ((((View)ligacoes[x].indexStart).meio.getX() < ((View)ligacoes[x].indexEnd).meio.getX()) && (declive < declive1) && (declive > -declive1)){
                      
                        novoX = ((View)ligacoes[x].indexStart).actual.getX() + ligacoes[x].indexStart.getComprimento();
                        novoY = ((declive) * novoX) + b;
                    }
                    else if ((((View)ligacoes[x].indexStart).meio.getX() > ((View)ligacoes[x].indexEnd).meio.getX()) && (declive < declive1) && (declive > -declive1)){
                                                
                        novoX = ((View)ligacoes[x].indexStart).actual.getX();
                        novoY = (declive * novoX) + b;
                    }
                        
                    else if (((View)ligacoes[x].indexStart).meio.getY() > ((View)ligacoes[x].indexEnd).meio.getY()){
                            
                        // When the start box is below the end box, the line leaves through the
                        // start's top edge.
                        novoY = ((View)ligacoes[x].indexStart).actual.getY();
                        double endY = ((View)ligacoes[x].indexEnd).actual.getY() + ligacoes[x].indexEnd.getAltura();
                        
                        // Centres sharing an x value give an infinite slope. The anchor is then
                        // set directly to the middle of the edge, with no division by the slope.
                        if (((View)ligacoes[x].indexStart).meio.getX() == ((View)ligacoes[x].indexEnd).meio.getX()){
                            
                            novoX = ((View)ligacoes[x].indexStart).actual.getX() + ligacoes[x].indexStart.getComprimento()/2;
                        }else{
                        novoX = (novoY - b) / declive;
                        }
                    }
                        
                    else {
                            
                             // Otherwise the start box is above or level with the end box, and the
                             // line leaves through the start's bottom edge, with the same vertical
                             // special case.
                             novoY = ((View)ligacoes[x].indexStart).actual.getY() + ligacoes[x].indexStart.getAltura();
                             
                             if (((View)ligacoes[x].indexStart).meio.getX() == ((View)ligacoes[x].indexEnd).meio.getX()){
                            
                            novoX = ((View)ligacoes[x].indexStart).actual.getX() + ligacoes[x].indexStart.getComprimento()/2;
                            }else{
                                 novoX = (novoY - b) / declive;
                                }
        
                    }
               
                    
 
                    // The end anchor mirrors the start. The end box's own diagonal slope decides
                    // between a side and the top or bottom, and the side chosen faces the start
                    // box. For a start to the left with a shallow line, the end sits on the end
                    // box's left edge at its actual.x.
                    double endDeclive = (((View)ligacoes[x].indexEnd).meio.getY() - ((View)ligacoes[x].indexEnd).actual.getY()) / (((View)ligacoes[x].indexEnd).meio.getX() - ((View)ligacoes[x].indexEnd).actual.getX());
                    double endB = ((View)ligacoes[x].indexEnd).meio.getY() - (((View)ligacoes[x].indexEnd).meio.getX()) * endDeclive;
                    
                   
                            double endX = 0;
                    double endY = 0;
                    
                    if((((View)ligacoes[x].indexStart).meio.getX() < ((View)ligacoes[x].indexEnd).meio.getX()) && (declive < endDeclive) && (declive > -endDeclive)){
                      
                        endX = ((View)ligacoes[x].indexEnd).actual.getX();
                        endY = (declive * endX) + b;
                        
                    }
                    
                    else if((((View)ligacoes[x].indexStart).meio.getX() > ((View)ligacoes[x].indexEnd).meio.getX()) && (declive < endDeclive) && (declive > -endDeclive)){
                            
                                endX = ((View)ligacoes[x].indexEnd).actual.getX() + ligacoes[x].indexEnd.getComprimento();
                                endY = (declive * endX) + b;

                    }
                        
                    else if(((View)ligacoes[x].indexStart).meio.getY() > ((View)ligacoes[x].indexEnd).meio.getY()){
                            
                        // When the start box is below, the line enters the end box through its
                        // bottom edge, at actual.y plus its height.
                        endY = ((View)ligacoes[x].indexEnd).actual.getY() + ligacoes[x].indexEnd.getAltura();
                        
                        
                        
                        if (((View)ligacoes[x].indexStart).meio.getX() == ((View)ligacoes[x].indexEnd).meio.getX()){
                            
                            endX = ((View)ligacoes[x].indexEnd).actual.getX() + ligacoes[x].indexEnd.getComprimento()/2;
                        }else{
                        endX = (endY - b) / declive;
                        }

                    }
                        
                    else {
                            
                             // Otherwise the line enters through the end box's top edge, again
                             // using the middle of the edge when the centres are vertically
                             // aligned.
                             endY = ((View)ligacoes[x].indexEnd).actual.getY();
                             
                             if (((View)ligacoes[x].indexStart).meio.getX() == ((View)ligacoes[x].indexEnd).meio.getX()){
                            
                            endX = ((View)ligacoes[x].indexEnd).actual.getX() + ligacoes[x].indexEnd.getComprimento()/2;
                            }else{
                                 endX = (endY - b) / declive;
                                }
        
                    }
                    
                
                    // Both anchors are written only after both have been computed from the current
                    // box positions.
                    ligacoes[x].changeStartPoint(new Point((int)novoX, (int)novoY)); 
                    ligacoes[x].changeEndPoint(new Point((int)endX, (int)endY));  
                  
                }
              else{
                  
                  // The remaining case is type 1, given the two tests above. It is handled exactly
                  // like type 3: only the start point is re-anchored toward the connection's end
                  // point, with the same NaN fallback for a vertical line.
                  double declive = (ligacoes[x].end.getY() - ((View)ligacoes[x].indexStart).meio.getY()) / (ligacoes[x].end.getX() - ((View)ligacoes[x].indexStart).meio.getX());
                    double b = meio.getY() - (meio.getX()) * declive;
                    
                    String problema = "";
                    
                    double declive1 = (meio.getY() - actual.getY()) / (meio.getX() - actual.getX());
                    double b1 = meio.getY() - declive1 * meio.getX();
                    
                    
                    
                    double novoX = 0;
                    double novoY = 0;
                    
                   
                    if ((((View)ligacoes[x].indexStart).meio.getX() < ligacoes[x].end.getX()) && (declive < declive1) && (declive > -declive1)){
                      
                        novoX = ((View)ligacoes[x].indexStart).actual.getX() + ligacoes[x].indexStart.getComprimento();
                        novoY = ((declive) * novoX) + b;
                    }
                    else if ((((View)ligacoes[x].indexStart).meio.getX() > ligacoes[x].end.getX()) && (declive < declive1) && (declive > -declive1)){
                                                
                        novoX = ((View)ligacoes[x].indexStart).actual.getX();
                        novoY = (declive * novoX) + b;
                    }
                        
                    else if (((View)ligacoes[x].indexStart).meio.getY() > ligacoes[x].end.getY()){
                            
                        novoY = ((View)ligacoes[x].indexStart).actual.getY();
                        novoX = (novoY - b) / declive;
                    }
                        
                    else {
                            
                      
                             novoY = ((View)ligacoes[x].indexStart).actual.getY() + ligacoes[x].indexStart.getAltura();
                             novoX = (novoY - b) / declive;
        
                    }
                    
                    if((problema + novoX).equals("NaN"))
                        novoX = ((View)ligacoes[x].indexStart).actual.getX() + ligacoes[x].indexStart.getComprimento()/2;
                        
                    ligacoes[x].changeStartPoint(new Point((int)novoX, (int)novoY));
              }
              // Each connection is repainted inside the loop so its line is redrawn at the new
              // anchors.
              ligacoes[x].repaint();  
            }
      
      
          // Runs once after the loop. When ligacoes is null, the diagram is not refreshed from
          // here.
          diagrama.show();
      
      }
      
  }
     
    
/**
 * Popup entries, created with the view and wired in addPopupMenu. Paste is added to the menu but
 * disabled.
 */
private JMenuItem rename = new JMenuItem(); 
private JMenuItem addAtributo = new JMenuItem();
private JMenuItem addMetodo = new JMenuItem();
private JMenuItem delete = new JMenuItem();
private JMenuItem copy = new JMenuItem();
private JMenuItem paste = new JMenuItem();
private JMenuItem cut = new JMenuItem();
private JSeparator separador1 = new JSeparator();  
      
/**
 * Fills the popupClass menu in display order and attaches the handlers. Rename and the two edit
 * entries first clear the selection and restore the black border, then open their modal dialog, so
 * the box is already deselected while the dialog is open.
 */
private void addPopupMenu(){
    
    addAtributo.setText("Edit Atributes...");
    addMetodo.setText("Edit Operations...");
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
    
    rename.addActionListener(new ActionListener()   {

			public void actionPerformed(ActionEvent e) 
			{
                            popupClass.setVisible(false);
                            clix = false;
                            setCor(Color.black);
                            diagrama.classClicked = null;
                            rename();
			
                        }
		});
    addAtributo.addActionListener(new ActionListener()   {

			public void actionPerformed(ActionEvent e) 
			{
                            popupClass.setVisible(false);
                            clix = false;
                            setCor(Color.black);
                            diagrama.classClicked = null;
                            addAtribute();
			
                        }
		});
    
    addMetodo.addActionListener(new ActionListener()   {

			public void actionPerformed(ActionEvent e) 
			{
                            popupClass.setVisible(false);
                            clix = false;
                            setCor(Color.black);
                            diagrama.classClicked = null;
                            addMethod();
			
                        }
		});
    
   
    
     // Delete removes the view and its links, then empties the diagram's class selection slot.
     // delete itself resets clix and hides the popup.
     delete.addActionListener(new ActionListener() {
            

            public void actionPerformed(ActionEvent e){
				     				  
                 
                delete();
                diagrama.classClicked = null;                                            
                
            }
	} );
     
        // Copy and Cut both leave the box deselected afterwards, with a black border and an empty
        // diagram selection slot.
        copy.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent e){
				   
                copy();
                diagrama.classClicked = null;     
                clix = false;
                setCor(Color.black);
                diagrama.classClicked = null;
		
                
            }
        });
        
        cut.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent e){
				     				  
                 
               cut();
                    
               clix = false;
               
               setCor(Color.black);
               
               diagrama.classClicked = null;                                            
                
            }
	} );
   

}      
      
/**
 * Modal rename dialog. Its panels form a two-row grid, with the name field in the upper row and
 * the OK and Cancel buttons side by side in the lower row.
 */
private JDialog JDRename = new JDialog(parent,true); 
private JPanel JPRename = new JPanel();
private JPanel JPRename1 = new JPanel();
private JPanel JPRename2 = new JPanel();
private JPanel JPRename21 = new JPanel();
private JPanel JPRename22 = new JPanel();
private JButton okRename = new JButton("  Ok  ");
private JButton cancelRename = new JButton("Cancel");
   private CustomJTextField stringRename = new CustomJTextField();   

  /**
   * Prefills the field with the current name, or None when there is none, and selects the text so
   * typing replaces it. The dialog is placed at half the owner window's width and height, less
   * half its own size. setVisible on a modal dialog blocks until the dialog is hidden, so the tree
   * pane is refreshed only after OK or Cancel.
   */
  public void rename(){
                    
      
      if(element.getName() != null){
          
          stringRename.setText(element.getName());
      }else{
      
          stringRename.setText("None");
      }
      
      stringRename.selectAll();
 
      JDRename.setLocation( (parent.getWidth()/2)-(JDRename.getWidth()/2), (parent.getHeight()/2)-(JDRename.getHeight()/2));
      
      JDRename.setVisible(true);
      parent.treePane.actualiza();
      
  } 

  /**
   * Opens the attribute dialog on fresh data. The list is reloaded from the model, or emptied when
   * the model has no attributes, and both text fields are cleared. show() on this modal dialog
   * returns only after the dialog is closed or disposed.
   */
  public void addAtribute(){
     
      
      if(element.getClassAtribute() !=  null){
          
          JLAtributo.setListData(element.getClassAtribute());
          
      }else JLAtributo.setListData(new Object[0]);
      
      stringAtributo.setText("");
      stringAtributoType.setText("");
    
  
      JDAtributo.setLocation( (parent.getWidth()/2)-(JDAtributo.getWidth()/2), (parent.getHeight()/2)-(JDAtributo.getHeight()/2));
      
      JDAtributo.show();
      
  }
  
   /**
    * Same as addAtribute for operations. The list is reloaded from the model, and the name, return
    * and input fields are cleared before the modal dialog opens.
    */
   public void addMethod(){
     
      if(element.getClassMethod() !=  null){
          
          JLMethod.setListData(element.getClassMethod());
          
      }else JLMethod.setListData(new Object[0]);
      
      
      stringMetodo.setText("");
      stringMetodoReturn.setText("");
      stringMetodoEntre.setText("");
    
      
      
      JDMethod.setLocation( (parent.getWidth()/2)-(JDMethod.getWidth()/2), (parent.getHeight()/2)-(JDMethod.getHeight()/2));
      
     
      JDMethod.show();
      
  }

  
/**
 * Builds the rename dialog once per view and wires its buttons. pack sizes the dialog to its
 * contents, which rename relies on when it reads getWidth and getHeight to place it.
 */
private void addJDRename(){
     
    JDRename.setContentPane(JPRename);

    JPRename.setLayout(new GridLayout(2,1));
    JPRename2.setLayout(new GridLayout(1,2));
    
    stringRename.setColumns(18);
    stringRename.associateButton(okRename);
    
    
    JPRename.add(JPRename1);
    JPRename.add(JPRename2);
    JPRename2.add(JPRename21);
    JPRename2.add(JPRename22);
    
    JPRename1.add(new JLabel("Name: "));
    JPRename1.add(stringRename);
     
    JPRename21.add(okRename);
    JPRename22.add(cancelRename);
    
    JDRename.setTitle("Rename Class");
    JDRename.setResizable(false);
    JDRename.pack();
    
    okRename.addActionListener(new ActionListener()   {

			public void actionPerformed(ActionEvent e) 
			{
                            // existe stays true while no class view in the diagram has the new
                            // name. myClass records that a match found was this view itself.
                            boolean existe = true;
                            boolean myClass = false;
                            String myName;
                          
                            // Whitespace is removed by joining the tokens, so "My Class" becomes
                            // MyClass and a blank entry becomes an empty name.
                            StringTokenizer st = new StringTokenizer(stringRename.getText());
                            myName = "";
                            while (st.hasMoreTokens()) {
                                String nome = st.nextToken();
                                            
                                            myName =  myName + nome;
                            }         
                                         
                                             
                            // Only entries that are ClassView are compared, and an empty name
                            // never counts as a clash.
                            for( int y=0 ; y<diagrama.listClass.length ; y++){
                                    
                            	           	if(diagrama.listClass[y] instanceof ClassView){
                            	           		
                            	           		if(diagrama.listClass[y].element.getName().equals(myName) && !myName.equals("") ){
                            	           			
                            	           			existe = false;
                            	           			if(diagrama.listClass[y].codigo == codigo)
                            	           				myClass = true;
                            	           			
                            	           		}
                            	           	}
                            
                            }
                            
                            // With no clash in the diagram, the project is asked for a class model
                            // with this name. If one exists, this view drops its own model and
                            // adopts that one, showing its attributes and operations. Otherwise
                            // the current model is simply renamed.
                            if(existe){
                                
                                ObjectClass classeNova = diagrama.project.existeClassModel(myName);
                                
                                if(classeNova!=null){
                                    
                                    // removeClassModel runs before element is replaced, so the
                                    // model removed from the project is this view's old one.
                                    diagrama.project.removeClassModel(element);
                                     
                                    JDRename.setVisible(false);
                                       element = classeNova;
                                           
                                             
                                    notifica();
                                      
                                             
                                    repaint();
                                         
                                    
                                }else{
                                    
                                    element.changeName(myName);
                                      
                                     JDRename.setVisible(false);
                                     repaint();
                                     
                                     notifica();
                                    
                                }
                                
                                
                             
                            }else if(!myClass){
                                     // Another box in the diagram already has the name. A warning
                                     // is shown and the dialog stays open for a new entry.
                                     JOptionPane.showMessageDialog(null, "The class already exists in this diagram", "Warning...", 0);
                                     
                                                           
                            }else{
                                // The only match is this view itself, so the name is unchanged and
                                // the dialog just closes.
                                JDRename.setVisible(false);
                                repaint();
                                     
                                     notifica();
                                
                            }
                        
                        // Runs on every OK press, with or without a clash, so the next paint
                        // remeasures the width for the new name or adopted model.
                        element.modificado = true;
                       
                        }
		});
    
    // Cancel hides the dialog and leaves the name and model untouched.
    cancelRename.addActionListener(new ActionListener()   {

			public void actionPerformed(ActionEvent e) 
			{
                            JDRename.setVisible(false);                                            
                            repaint();
			
                        }
		});    
 
     
        
  }
  
/**
 * Removes this class from the diagram. Each connection first drops its reference using the int
 * stored beside it, and is removed from the diagram by its codigo. Only then does the class model
 * leave the project and this view leave the diagram, by its own codigo.
 */
public void delete(){
    
     clix = false;
     popupClass.setVisible(false);
     int cod = -1;
     
     if(ligacoes != null){
                                        
          
            
            for(int i=0; i<ligacoes.length; i++){
              
                ligacoes[i].removeRef(ligacoesPoint[i]);
                diagrama.removeConnection(ligacoes[i].codigo); 
            }

            
                            
                                
         
         
         
               
         
         
         
         
                           
     }
     
     diagrama.project.removeClassModel(element); 
     
     diagrama.removeClass(codigo);
                       
        
}

/**
 * Puts this class on the application clipboard. The clipboard is a set of fields on the main
 * window, one slot per kind of item, and copying a class empties the others so only one item is
 * pending. copyClass holds a reference to the same model object, so later edits to it are visible
 * through the clipboard.
 */
public void copy(){
    
        clix = false;
        diagrama.parent.copyActivity = null;
        diagrama.parent.note = null;
        diagrama.parent.copyObject ="";
       
        diagrama.parent.copyClass = element;
        diagrama.parent.copyState = null;
      
        repaint();
    
}

/**
 * Copy must run first, so the reference to the model is captured before delete removes the model
 * from the project and the view from the diagram.
 */
public void cut(){
        
              copy();
              delete();
    
}
  
/**
 * Modal attribute editor. It has a list of the model's attributes at the top, with name and type
 * fields, a visibility radio group, and Insert, Change and Remove buttons below.
 */
private JDialog JDAtributo = new JDialog(parent, "Edit Atributes", true);

private JList JLAtributo = new JList();
private CustomJTextField stringAtributo = new CustomJTextField("",0);
private CustomJTextField stringAtributoType = new CustomJTextField("",0);

private JPanel jPanelEdit = new JPanel(new AbsoluteLayout(280,120,true,true));
private JScrollPane jScrollPane = new JScrollPane(JLAtributo,ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
private JButton close = new JButton("Close");
private JButton inserir = new JButton("Insert");
private JButton edit = new JButton("Change");
private JButton remove = new JButton("Remove");
/**
 * Visibility choices. The same strings label the radio buttons, and their order gives the radio
 * index: 0 public, 1 private, 2 protected.
 */
private String[] jsType = new String[3];
private JList jsList;
/**
 * Radio group built from jsType. Its selected label is read back on Insert and Change and mapped
 * to a symbol.
 */
private Container content;
private JPanel absolute = new JPanel(new AbsoluteLayout(300,320,true,true));





/**
 * Builds the attribute dialog and its handlers once per view. The radio group starts on public,
 * both text fields are associated with Insert, and each child is placed by a Rectangle constraint
 * inside a 320 by 340 dialog. The list is preloaded from the model when it has attributes;
 * addAtribute reloads it each time the dialog opens.
 */
public void addJDAtributo(){
    
    
    
        
    jsType[0] = "public";
    jsType[1] = "private";
    jsType[2] = "protected";
    
    
    jsList = new JList(jsType);
    jsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    jsList.setBackground(Color.lightGray);
    
    
   
    content = RadioButtonUtils.createRadioButtonGrouping(jsType, null);
    RadioButtonUtils.setSelectedElement(0, content);
   
   
    stringAtributo.associateButton(inserir);
    stringAtributoType.associateButton(inserir);

                
                        JDAtributo.setResizable(true);
                        JDAtributo.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
                        JDAtributo.setBackground(SystemColor.control);
                        JDAtributo.setForeground(SystemColor.controlText);
                        JLAtributo.setAutoscrolls(true);
                        JLAtributo.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
                        
		
               
		// The list sits at the top of the outer panel, the edit panel with the fields and buttons
		// below it, and Close at the bottom right.
		absolute.add(jScrollPane, new Rectangle(20,10,260,100));
		absolute.add(jPanelEdit, new Rectangle(10,130,280,120));
                
                
               jPanelEdit.add(content, new Rectangle(210,5,100,75));
                
                jPanelEdit.add(new JLabel("Name:"), new Rectangle(5,10,40,20));
                jPanelEdit.add(new JLabel("Type:"), new Rectangle(5,50,40,20));
               	jPanelEdit.add(stringAtributo, new Rectangle(55,10,140,25));
                jPanelEdit.add(stringAtributoType, new Rectangle(55,50,140,25));
		
                jPanelEdit.add(inserir, new Rectangle(0,90,84,30));
                jPanelEdit.add(edit, new Rectangle(98,90,84,30));
		jPanelEdit.add(remove, new Rectangle(196,90,84,30));
                
                
                
                
                absolute.add(close, new Rectangle(206,270,84,30));        
                    
                
                      


        JDAtributo.getContentPane().add("Center", absolute);	
                        
        JDAtributo.setSize(320,340);
        JDAtributo.setResizable(false);
                    
                        
        JDAtributo.setVisible(false);
      
        
        if(element.getClassAtribute() != null){
            
            JLAtributo.setListData(element.getClassAtribute());
            
        }
        
        
                // Close disposes the dialog and repaints the box. addAtribute shows it again
                // later.
                close.addActionListener(new ActionListener() { 	
                    
			public void actionPerformed(ActionEvent e)
			{
                            JDAtributo.dispose();
                            repaint();
                           
                          				
			}
		} );        
                
                
		// Insert builds a new attribute from the fields. The chosen radio label maps to a
		// visibility symbol: public to +, private to - and protected to #. Name and type lose all
		// whitespace, and a blank one is replaced by the placeholder Name or Type. Entering only "
		// count " gives name count and type Type.
		inserir.addActionListener(new ActionListener() { 	
                    
			public void actionPerformed(ActionEvent e)
			{
                            // The first element of the enumeration returned for the group is taken
                            // as the selected label and compared with jsType.
                            String tipo = (String)RadioButtonUtils.getSelectedElement(content).nextElement();                          
                            String mod = "";
                            
                            if(tipo.equals(jsType[0]))
                                mod = "+";
                            else if(tipo.equals(jsType[1]))
                                mod = "-";
                            else if(tipo.equals(jsType[2]))
                                mod = "#";
                            
                           
                            StringTokenizer st = new StringTokenizer(stringAtributo.getText());
                            
                            String name = "";
                            
                            while (st.hasMoreTokens()) {
                                String nome = st.nextToken();
                                            
                                            name =  name + nome;
                            } 
                            
                             StringTokenizer st1 = new StringTokenizer(stringAtributoType.getText());
                            
                            String type = "";
                            
                            while (st1.hasMoreTokens()) {
                                String tp = st1.nextToken();
                                            
                                            type =  type + tp;
                            }
                            
                            
                            if(name.compareTo("") != 0){
                                if(type.compareTo("") != 0){
                             
                                   element.addNewAtribute(new ObjectAtribute(name,type,mod));
                                
                                }else
                                    element.addNewAtribute(new ObjectAtribute(name,"Type", mod));
                                
                           }else{
                               if(type.compareTo("") != 0)
                                   element.addNewAtribute(new ObjectAtribute("Name",type,mod));
                               
                               else
                                  element.addNewAtribute(new ObjectAtribute("Name","Type",mod));
                                      
                           }
                             
                          // Setting modificado makes the next paint remeasure the width for the
                          // new text. notifica then re-anchors the connections.
                          element.modificado = true;   
                          
                          repaint();
                          notifica();
                         
                          
                          // The list is refreshed from the model so the new row appears, and the
                          // fields are cleared for the next entry.
                          if(element.getClassAtribute() != null)  
                                  JLAtributo.setListData(element.getClassAtribute());
                          
                          stringAtributo.setText("");
                          stringAtributoType.setText("");
                          
                          
	       }
               } ); 
		

              	// Change replaces the attribute at the selected list index with one built exactly
              	// as Insert builds it. It does nothing when no row is selected.
              	edit.addActionListener(new ActionListener() { 	
                    
			public void actionPerformed(ActionEvent e)
			{
                     if(JLAtributo.getSelectedIndex() != -1){       
                            
                            String tipo = (String)RadioButtonUtils.getSelectedElement(content).nextElement();
                                                 ;
                            String mud = "";
                            
                            if(tipo.equals(jsType[0]))
                                mud = "+";
                            else if(tipo.equals(jsType[1]))
                                mud = "-";
                            else if(tipo.equals(jsType[2]))
                                mud = "#";
                            
                             
                 
                            StringTokenizer st1 = new StringTokenizer(stringAtributo.getText());
                            
                            String name = "";
                            
                            while (st1.hasMoreTokens()) {
                                String nome = st1.nextToken();
                                            
                                            name =  name + nome;
                            } 
                            
                            
                            StringTokenizer st2 = new StringTokenizer(stringAtributoType.getText());
                            
                            String type = "";
                            
                            while (st2.hasMoreTokens()) {
                                String tp = st2.nextToken();
                                            
                                            type =  type + tp;
                                        }                          
                            
                                                       
                            if(name.compareTo("") != 0){
                                    if(type.compareTo("") != 0){
                             
                                            element.editAtribute((int)JLAtributo.getSelectedIndex(),
                                    new ObjectAtribute(name,type,mud));
                                    
                                    }else
                                       element.editAtribute((int)JLAtributo.getSelectedIndex(),
                                               new ObjectAtribute(name,"Type", mud));
                             
                             }else
                                                        
                                        
                              
                                   if(type.compareTo("") != 0)
                                          element.editAtribute((int)JLAtributo.getSelectedIndex(),
                                                    new ObjectAtribute("Name",type,mud));
                               
                                    else
                                       element.editAtribute((int)JLAtributo.getSelectedIndex(),
                                               new ObjectAtribute("Name","Type", mud));
                             
                                      
                           // As with Insert, the width is flagged for remeasuring, the connections
                           // are re-anchored and the list is reloaded from the model.
                           element.modificado = true; 
                           
                           repaint();
                           notifica();
                 
                           
                          if(element.getClassAtribute() != null)  
                                  JLAtributo.setListData(element.getClassAtribute());
                          
                          stringAtributo.setText("");
                          stringAtributoType.setText("");
                           
                 }                                     
                }   

                    
                
           	} );
                			
		
		// Remove deletes the selected attribute. With nothing selected the model is left as it is,
		// but the width is still flagged for remeasuring and the connections are re-anchored.
		remove.addActionListener(new ActionListener() { 	
                    
			public void actionPerformed(ActionEvent e)
			{
                        
                        ObjectAtribute objAtr =  (ObjectAtribute)JLAtributo.getSelectedValue();                                              
                     
                           if(objAtr != null && !objAtr.equals(""))   
                               element.removeAtribute( objAtr);
                         element.modificado = true;
                        repaint(); 
                        
                        notifica();                     
                        
                        // An empty model is shown as an empty list rather than left with the
                        // removed entry.
                        if(element.getClassAtribute() != null)
                        JLAtributo.setListData(element.getClassAtribute());
                        else
                        JLAtributo.setListData(new Object[0]);  
                        
                        stringAtributo.setText("");
                        stringAtributoType.setText("");
                        
     	} } );
  		
                
                
                // Selecting a row copies it back into the editor. The stored symbol picks the
                // radio button (+ to 0, - to 1, # to 2), and the name and declared type fill the
                // text fields, so Change starts from the current values.
                JLAtributo.addListSelectionListener(new ListSelectionListener() {
                
                public void valueChanged(ListSelectionEvent er){
                                            
                    ObjectAtribute objAtr =  (ObjectAtribute)JLAtributo.getSelectedValue();                                              
                              
                    
                              if(objAtr != null && !objAtr.equals("")){
                                  
                                  
                                  // getType holds the visibility symbol written at insert time,
                                  // and getClassType holds the declared type.
                                  if(objAtr.getType().equals("+")){                                          
                                         RadioButtonUtils.setSelectedElement(0, content);
                                                  	                                          
                                  }else if(objAtr.getType().equals("-")){
                                      
                                             RadioButtonUtils.setSelectedElement(1, content);
                                                        	                   	            						
                                  }else if(objAtr.getType().equals("#")) {  
                                         RadioButtonUtils.setSelectedElement(2, content); 
                                                          
                                  }
                                      
                                  stringAtributo.setText(objAtr.getName());
                                  stringAtributoType.setText(objAtr.getClassType());
                                 
                              }
                                           
                     
                }     
                        
                
                
                });
                

        
}
  

/**
 * Modal operation editor, laid out like the attribute editor but with an extra row for the input
 * text and a taller 320 by 360 frame.
 */
private JDialog JDMethod = new JDialog(parent, "Edit Operations", true);

private JList JLMethod = new JList();
private CustomJTextField stringMetodo = new CustomJTextField();
private CustomJTextField stringMetodoReturn = new CustomJTextField();
private CustomJTextField stringMetodoEntre = new CustomJTextField();

private JPanel jPanelEditM = new JPanel(new AbsoluteLayout(280,160,true,true));
private JScrollPane jScrollPaneM = new JScrollPane(JLMethod, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
private JButton closeM = new JButton("Close");
private JButton inserirM = new JButton("Insert");
private JButton editM = new JButton("Change");
private JButton removeM = new JButton("Remove");
/**
 * Visibility labels for the operation radio group. As with attributes, their order gives the radio
 * index and the mapping to + - #.
 */
private String[] jmType = new String[3];
private JList jmList;
private Container contentM;
private JPanel absoluteM = new JPanel(new AbsoluteLayout(300,360,true,true));



/**
 * Builds the operation dialog the same way addJDAtributo builds the attribute one. The radio group
 * defaults to public, all three text fields are associated with Insert, the children have fixed
 * rectangles, and the list is preloaded from the model.
 */
public void addJDMetodo() {
  
        jmType[0] = "public";
        jmType[1] = "private";
        jmType[2] = "protected";
        
        
        jmList = new JList(jsType);
        jmList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jmList.setBackground(Color.lightGray);
    
    
       
        contentM = RadioButtonUtils.createRadioButtonGrouping(jmType, null);
        RadioButtonUtils.setSelectedElement(0, contentM);
   
   
        stringMetodo.associateButton(inserirM);
        stringMetodoReturn.associateButton(inserirM);
        stringMetodoEntre.associateButton(inserirM);
   

               
                        JDMethod.setResizable(true);
                        JDMethod.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
                        JDMethod.setBackground(SystemColor.control);
                        JDMethod.setForeground(SystemColor.controlText);
                        JLMethod.setAutoscrolls(true);
                        JLMethod.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                        
                        
		
               
		absoluteM.add(jScrollPaneM, new Rectangle(20,10,260,100));
		absoluteM.add(jPanelEditM, new Rectangle(10,130,280,160));
                
                jPanelEditM.add(contentM, new Rectangle(210,10,100,105));
                
                jPanelEditM.add(new JLabel("Name:"), new Rectangle(5,10,40,20));
                jPanelEditM.add(new JLabel("Enter:"), new Rectangle(5,50,40,20));
                jPanelEditM.add(new JLabel("Return:"), new Rectangle(5,90,60,20));
               	jPanelEditM.add(stringMetodo, new Rectangle(55,10,150,25));
               	jPanelEditM.add(stringMetodoEntre, new Rectangle(55,50,150,25));
                jPanelEditM.add(stringMetodoReturn, new Rectangle(55,90,150,25));
                
                jPanelEditM.add(inserirM, new Rectangle(0,130,84,30));
                jPanelEditM.add(editM, new Rectangle(98,130,84,30));
		jPanelEditM.add(removeM, new Rectangle(196,130,84,30));
                
                absoluteM.add(closeM, new Rectangle(206,310,84,30));        
                    
                
                      


        JDMethod.getContentPane().add("Center", absoluteM);	
                        
        JDMethod.setSize(320,360);
        JDMethod.setResizable(false);
        JDMethod.setVisible(false);
      
        
        if(element.getClassMethod() != null){
            
            JLMethod.setListData(element.getClassMethod());
            
        }
        
        
                // Close disposes the dialog and repaints the box. addMethod shows it again with
                // reloaded data.
                closeM.addActionListener(new ActionListener() { 	
                    
			public void actionPerformed(ActionEvent e)
			{
                            JDMethod.dispose();
                            repaint(); 
                          				
			}
		} );        
                
                
		// Insert for operations. Visibility maps to + - #, and name, input and return text lose
		// all whitespace. A blank name becomes name and a blank return becomes void, but the input
		// is kept even when empty. A name of "get Value" with nothing else entered gives getValue
		// returning void.
		inserirM.addActionListener(new ActionListener() { 	
                    
			public void actionPerformed(ActionEvent e) 	{
                            
                             
                            String tipo = (String)RadioButtonUtils.getSelectedElement(contentM).nextElement();                          
                            String mod = "";
                            
                            if(tipo.equals(jmType[0]))
                                mod = "+";
                            else if(tipo.equals(jmType[1]))
                                mod = "-";
                            else if(tipo.equals(jmType[2]))
                                mod = "#";
                            
                            
                            StringTokenizer st = new StringTokenizer(stringMetodo.getText());
                            
                            String name = "";
                            
                            while (st.hasMoreTokens()) {
                                String nome = st.nextToken();
                                            
                                            name =  name + nome;
                            } 
                            
                             StringTokenizer st1 = new StringTokenizer(stringMetodoEntre.getText());
                            
                            String input = "";
                            
                            while (st1.hasMoreTokens()) {
                                String tp = st1.nextToken();
                                            
                                            input =  input + tp;
                            }
                            
                             StringTokenizer st2 = new StringTokenizer(stringMetodoReturn.getText());
                            
                            String output = "";
                            
                            while (st2.hasMoreTokens()) {
                                String tp = st2.nextToken();
                                            
                                            output =  output + tp;
                            }
                            
                                                       
                            if(name.compareTo("") != 0){
                                if(output.compareTo("") != 0)   
                                    element.addNewMethod(new ObjectMethod(name,input,output, mod));
                                 
                                else
                                    element.addNewMethod(new ObjectMethod(name,input,"void", mod));
                                
                            }else{
                                
                                if(output.compareTo("") != 0) 
                                    element.addNewMethod(new ObjectMethod("name",input,output, mod));
                                 
                                else
                                    element.addNewMethod(new ObjectMethod("name",input,"void", mod));
                               
                            }
                            
                            // The model is flagged as modified so the next paint widens the box if
                            // the new operation string is wider, then the connections are
                            // re-anchored.
                            element.modificado = true; 
                            
                            repaint();
                            notifica();
                         
                            
                            if(element.getClassMethod() != null)  
                                  JLMethod.setListData(element.getClassMethod());
                            
                            stringMetodo.setText("");
                            stringMetodoReturn.setText("");
                            stringMetodoEntre.setText("");
		
                        }
		} ); 
		

              	// Change rebuilds the selected operation from the fields, with the same defaults
              	// as Insert, and writes it at the selected index. With no selection nothing
              	// changes.
              	editM.addActionListener(new ActionListener() { 	
                    
			public void actionPerformed(ActionEvent e)
			{
                     if(JLMethod.getSelectedIndex() != -1){       
                            
                            String tipo = (String)RadioButtonUtils.getSelectedElement(contentM).nextElement();
                                                 ;
                            String mud = "";
                            
                            if(tipo.equals(jmType[0]))
                                mud = "+";
                            else if(tipo.equals(jmType[1]))
                                mud = "-";
                            else if(tipo.equals(jmType[2]))
                                mud = "#";
                            
                             
                 
                            StringTokenizer st1 = new StringTokenizer(stringMetodo.getText());
                            
                            String name = "";
                            
                            while (st1.hasMoreTokens()) {
                                String nome = st1.nextToken();
                                            
                                            name =  name + nome;
                            } 
                            
                            
                            StringTokenizer st2 = new StringTokenizer(stringMetodoEntre.getText());
                            
                            // Here type holds the text from the Enter field. It is passed as the
                            // operation's input, in the same position Insert uses.
                            String type = "";
                            
                            while (st2.hasMoreTokens()) {
                                String tp = st2.nextToken();
                                            
                                            type =  type + tp;
                                        }
                           
                              StringTokenizer st3 = new StringTokenizer(stringMetodoReturn.getText());
                            
                             String output = "";
                            
                             while (st3.hasMoreTokens()) {
                                String tp = st3.nextToken();
                                            
                               output =  output + tp;
                             }
                           
                                                       
                            if(name.compareTo("") != 0){
                                if(output.compareTo("") != 0)
                                     element.editMethod((int)JLMethod.getSelectedIndex(),new ObjectMethod(name,type,output, mud));
                                    
                                else           
                                    element.editMethod((int)JLMethod.getSelectedIndex(),new ObjectMethod(name,type,"void", mud));                       
                             }else{
                                
                                if(output.compareTo("") != 0)
                                     element.editMethod((int)JLMethod.getSelectedIndex(),new ObjectMethod("name",type,output, mud));
                                else
                                   element.editMethod((int)JLMethod.getSelectedIndex(),new ObjectMethod("name",type,"void", mud)); 
                             }
                                      
                           element.modificado = true; 
                           
                           repaint();
                           notifica();
                           
                           if(element.getClassMethod() != null)  
                                  JLMethod.setListData(element.getClassMethod());
                
                           stringMetodo.setText("");
                            stringMetodoReturn.setText("");
                            stringMetodoEntre.setText("");
                         }                                     
                        }   

                    
                
           	} );
                			
		
		// Remove deletes the selected operation. The width flag is set and the list is reloaded
		// either way, and an empty model shows an empty list.
		removeM.addActionListener(new ActionListener() { 	
                    
			public void actionPerformed(ActionEvent e)
			{
                        
                        ObjectMethod objAtr =  (ObjectMethod)JLMethod.getSelectedValue();                                              
                     
                           if(objAtr != null && !objAtr.equals(""))   
                               element.removeMethod( objAtr);
                         
                        
                        element.modificado = true;
                        
                        repaint();
                        notifica();
                        
                        if(element.getClassMethod() != null)
                             JLMethod.setListData(element.getClassMethod());
                        else
                             JLMethod.setListData(new Object[0]); 
                        
                        stringMetodo.setText("");
                        stringMetodoReturn.setText("");
                        stringMetodoEntre.setText("");
                         
     	}    } );
  		
                
                // Loads the selected operation into the editor. The stored symbol picks the radio
                // button, and the name, input and output fill their fields.
                JLMethod.addListSelectionListener(new ListSelectionListener() {
                
                public void valueChanged(ListSelectionEvent er){
                                            
                    ObjectMethod objAtr =  (ObjectMethod)JLMethod.getSelectedValue();                                              
                     
                    
                             if(objAtr != null && !objAtr.equals("")){
                                 
                                 
                                 if(objAtr.getType().equals("+")){                                          
                                         RadioButtonUtils.setSelectedElement(0, contentM) ;                                       
                                 }else if(objAtr.getType().equals("-")){
                                      
                                             RadioButtonUtils.setSelectedElement(1, contentM)  ;                                        	                   	            						
                                 }else if(objAtr.getType().equals("#")) {  
                                         RadioButtonUtils.setSelectedElement(2, contentM);                                                           
                                 }
                                      
                                  stringMetodo.setText(objAtr.getName());
                                   
                                  stringMetodoEntre.setText(objAtr.getInput());
                                  stringMetodoReturn.setText(objAtr.getOutput());
                              }
                                
                              
                         
                     
                }     
                        
                
                
                });
                
  
 
 
 
 
 }

  /**
   * Width is read from the model, the same object into which paint writes its measured width
   * through element.comprimento.
   */
  public int getComprimento(){
  
      return element.getComprimento();
      
  }
  
   /**
    * Height is read from the model. Nothing in this view changes it, while the hit tests, the
    * centre and the anchors all depend on it.
    */
   public int getAltura(){
  
      return element.getAltura();
      
  }
  
  
}
