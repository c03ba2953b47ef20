/*
 * Draws one class as a box on a package diagram, backed by an ObjectClass model that each
 * constructor registers with the diagram's project. The view may sit inside a parent
 * ObjectPackageView, and its offset from the parent's top-left corner is kept so moveTo can follow
 * the package. Mouse input drives it: a left click toggles selection, a right click opens a popup
 * for rename, copy, cut and remove, dragging moves the box, and a press while the diagram's
 * virtual button holds a link type starts a ConnectionPackageView kept in links. Rename uses a
 * modal dialog whose OK button updates the model and refreshes link endpoints.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.InputMethodEvent;
import java.awt.event.InputMethodListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class ObjectClassPackageView extends View implements Observer,
ComponentListener,FocusListener,InputMethodListener,KeyListener,MouseListener,
MouseMotionListener,PropertyChangeListener,ActionListener{

  /**
   * Centre of the box in panel coordinates; paint, contains and new links all measure from it.
   */
  private int x;
  private int y;
  /**
   * Offset of the centre from the parent's top-left corner; moveTo uses it, and dragging inside a
   * parent keeps it current.
   */
  public int xViewRel=-1;
  public int yViewRel=-1;
  /**
   * Set in the constructors and changePos; dragging does not change it.
   */
  public int xRel=-1;
  public int yRel=-1;
  /**
   * Box width, recomputed from the name length on each paint; the height stays at 60.
   */
  private int width=70;
  private int heigth=60;
  public int code=-1;
  public JPanel panel;
  public ObjectPackageView parent = null;
  /**
   * Starts with one empty slot; incrementListConnections appends a slot before each new link, so
   * on a fresh view the first link lands at index 1.
   */
  public ConnectionPackageView[] links = new ConnectionPackageView[1];
  private Point tempPoint=null;
  private Color cor = Color.black;
  private EasySoftware mainFrame;
  private DiagramPackages diagram;
  public ObjectClass model = null;
  private Font myFont = new Font("Dialog",Font.PLAIN, 12);
  private boolean selected = false;
  private JDialog rename_Dialog = new JDialog(mainFrame,"Rename Object",true);
  private JPanel rename_Panel = new JPanel();
  private JPanel upRename_Panel = new JPanel();
  private JPanel downRename_Panel = new JPanel();
  private JPanel upRename1_Panel = new JPanel();	
  private JPanel upRename2_Panel = new JPanel();	
  private JPanel upRename3_Panel = new JPanel();	
  private JLabel lab = new JLabel("Novo Nome: ");
  private CustomJTextField stringRename_Text = new CustomJTextField();
  private JButton okRename_Button = new JButton("OK");
  private JButton cancelRename_Button = new JButton("Cancelar");
  public JPopupMenu objectClassPackage_Popup = new JPopupMenu();
  private JMenuItem rename_MItem = new JMenuItem("Rename");
  private JMenuItem delete_MItem = new JMenuItem("Remove");
  private JMenuItem copy_MItem = new JMenuItem("Copy");
  private JMenuItem cut_MItem = new JMenuItem("Cut");


  /** Cria o objecto de classe com um modelo novo */
   public ObjectClassPackageView(int xi, int yi, EasySoftware frame, 
   DiagramPackages diag, JPanel pain, ObjectPackageView pai, int cd){

	 
	 this.code = cd;
	 this.mainFrame = frame; 
	 this.panel = pain;
	 this.diagram = diag;
	 this.parent = pai;
	 this.x = xi;
	 this.y = yi;

	 // The model must exist before addJanelaRename runs, since the dialog setup reads the class
	 // name.
	 model = new ObjectClass();
	 diagram.project.addClassModel(model);
	 if(this.parent != null){
     // Inside a package, both offset pairs start as the distance from the parent's top-left
     // corner.
     this.setXRel(x-parent.x1);
     this.setYRel(y-parent.y1);
	 this.xViewRel = xRel;
	 this.yViewRel = yRel;	 
	 }
	 // Starts unselected; the diagram's current selection is left as it is.
	 this.selected = false;
     this.setBackground(Color.white);
     this.addJanelaRename();
	 // Registered on the main frame so delete can unregister it; the key callbacks themselves do
	 // nothing.
	 mainFrame.addKeyListener(this);
	 
	 //popup
     objectClassPackage_Popup.add(rename_MItem);
     objectClassPackage_Popup.addSeparator();
     objectClassPackage_Popup.add(copy_MItem);
     objectClassPackage_Popup.add(cut_MItem);
     objectClassPackage_Popup.addSeparator();
     objectClassPackage_Popup.add(delete_MItem);
     delete_MItem.addActionListener(this);
	 rename_MItem.addActionListener(this);
     copy_MItem.addActionListener(this);
     cut_MItem.addActionListener(this);
	 // Added to the panel with a 1900 by 1600 rectangle constraint; the box position comes from x
	 // and y, and contains tests points against it.
	 this.panel.add(this,new Rectangle(0,0,1900,1600));
	 addMouseListener(this);
	 addMouseMotionListener(this);
	 this.repaint();
  }
  
  
   public ObjectClassPackageView(int xi, int yi, EasySoftware frame, 
   DiagramPackages diag, JPanel pain, ObjectPackageView pai, 
   ObjectClass clas, int cd){
   
	 this.code = cd;
	 this.mainFrame = frame; 
	 this.panel = pain;
	 this.diagram = diag;
	 this.parent = pai;
	 this.x = xi;
	 this.y = yi;
	 
     this.selected = false;
     this.setBackground(Color.white);

     // Reuses the given model and registers it with the project under this view.
     this.model = clas;
	 diagram.project.addClassModel(this.model);

     if(this.parent != null){
     this.setXRel(x-parent.x1);
     this.setYRel(y-parent.y1);
	 xViewRel = this.xRel;
	 yViewRel = this.yRel;
	 }
	 
     // Called only after model is set, since the dialog setup reads the class name.
     this.addJanelaRename();
     
	 mainFrame.addKeyListener(this);
	 
	 //popup
     objectClassPackage_Popup.add(rename_MItem);
     objectClassPackage_Popup.addSeparator();
     objectClassPackage_Popup.add(copy_MItem);
     objectClassPackage_Popup.add(cut_MItem);
     objectClassPackage_Popup.addSeparator();
     objectClassPackage_Popup.add(delete_MItem);
     delete_MItem.addActionListener(this);
	 rename_MItem.addActionListener(this);
     copy_MItem.addActionListener(this);
     cut_MItem.addActionListener(this);
	 this.panel.add(this,new Rectangle(0,0,1900,1600));
	 addMouseListener(this);
	 addMouseMotionListener(this);

	 this.repaint();
  }


  /**
   * Pinta o objectclass
   * @param g o contexto gráfico a ser usado
   */
  public void paint(Graphics g){
    // Width grows with the name: 14 characters give 1000*14/140+10 = 110 px; an empty name keeps
    // the previous width, initially 70.
    if(model.getClassName().equals("")==false)width=1000*model.getClassName().length()/140+10;
	
	if(parent!=null){
	  // If the left edge leaves the parent but the right edge still fits, the box shifts right to
	  // sit 5 px inside: with x1 100, x2 300, x 120 and width 70 the left edge is 85, so x moves
	  // by 20 to 140. If both sides stick out, the parent model's comp grows by twice the larger
	  // overhang instead.
	  if(x-width/2 < parent.getX1()){
	    if(x+width/2 < parent.getX2()){
		  x+=parent.getX1()-(x-width/2)+5;
		}else{
		  parent.model.comp += 2*Math.max(parent.getX1()-(x-width/2), (x+width/2)-parent.getX2());
		}
	  }

	  else if(x+width/2 > parent.getX2()){
	    if(x-width/2 > parent.getX1()){
		  x-=(x+width/2)-parent.getX2()+5;
		}else{
		  parent.model.comp += 2*((x+width/2)-parent.getX2());
		}
	  }
	}

	// White body, then a 20 px grey title strip and dividers 20 and 40 px below the top, with the
	// name in blue inside the strip.
	g.setColor(Color.white);
	g.fillRect(x-width/2,y-heigth/2,width,heigth);
        g.setColor(cor);
        g.drawRect(x-width/2,y-heigth/2,width,heigth);
        g.setColor(Color.lightGray);
	g.fillRect(x-width/2+1,y-heigth/2+1,width-1,20);
	g.setColor(cor);	
        g.drawLine(x-width/2,y-heigth/2+20,x+width/2,y-heigth/2+20);
        g.drawLine(x-width/2,y-heigth/2+40,x+width/2,y-heigth/2+40);
	g.setColor(Color.blue);
	g.drawString(model.getClassName(),x-width/2+5,y-heigth/2+15);
  
    diagram.show();
  }


  public void actionPerformed(ActionEvent e){
   if (e.getSource().equals(rename_MItem)){
    rename();
   }
   else if(e.getSource().equals(okRename_Button)){
    // Applies the typed name, then asks each link to recompute its endpoints; type 2 links only
    // move their start point, the others move both ends.
    model.changeName(stringRename_Text.getText());
	repaint();
	rename_Dialog.dispose();
	for(int x=0;x<links.length;x++){
	  if(links[x]!=null){
	    if(links[x].type==2){
		  links[x].alteraStart();
		  links[x].repaint();
		}else{
		  links[x].alteraStart();
		  links[x].alteraEnd();
		  links[x].repaint();
		}
	  }
    }	
   }
   else if(e.getSource().equals(cancelRename_Button)){
    rename_Dialog.dispose();
   }
   else if(e.getSource().equals(delete_MItem)){
    // Delete and cut also clear the diagram's selection fields.
    delete();
    diagram.unselectAll();
   }
   else if(e.getSource().equals(copy_MItem)){
    copy();
   }
   else if(e.getSource().equals(cut_MItem)){
    cut();
    diagram.unselectAll();
   }
  }


  /**
   * The dialog is modal, so setVisible blocks until OK or Cancel disposes it, and the tree pane
   * refresh runs after any new name is applied.
   */
  public void rename(){
   if(model.getClassName()!=null)stringRename_Text.setText(model.getClassName());
   stringRename_Text.selectAll(); 
   rename_Dialog.setLocation(mainFrame.getWidth()/2-rename_Dialog.getWidth()/2,
     mainFrame.getHeight()/2-rename_Dialog.getHeight()/2);
   rename_Dialog.setVisible(true);   
   mainFrame.treePane.actualiza();
  } 
 
 public void cut(){
  // Copies before deleting, which removes the model from the project.
  copy();
  delete();
 }



  /**
   * Define area clikada como selected
   * @param e o evento do mouse
   */
   public void mouseClicked(MouseEvent e){
    // Left click toggles selection; right click opens the popup at the click point, which is also
    // kept in tempPoint.
    if(e.getSource().equals(this) && (e.getModifiers() & InputEvent.BUTTON1_MASK) != 0){
     if(selected==true){
      setSelected(false);
     }else{
      setSelected(true);
     }
    }
    else if
    (e!=null && e.getSource().equals(this) && (e.getModifiers() & InputEvent.BUTTON3_MASK) != 0){
	 objectClassPackage_Popup.show(panel, e.getX(), e.getY());
	 objectClassPackage_Popup.setVisible(true);
	 tempPoint = new Point(e.getX(),e.getY());
   }
   }


  /**
   * Movimenta a area clikada no panel.
   * @param e Evento do mouse
   */
   public void mouseDragged(MouseEvent e){
	// Moves only while the diagram's virtual button is -1. Without a parent the centre follows the
	// mouse; inside a parent each axis moves only while the whole box stays within the parent, and
	// that axis's view offset is updated.
	if(e.getSource().equals(this) && diagram.getVirtualButton()==-1){
	    if(parent==null){
	      x = e.getX();
          y = e.getY();
		}else{
	  	if(e.getX() > this.parent.getX1()+this.width/2 
	    && e.getX() < this.parent.getX2()-this.width/2){
	      x = e.getX();
          xViewRel = x - this.parent.getX1();
	    }
	    
	    if(e.getY() > this.parent.getY1()+this.heigth/2
        && e.getY() < this.parent.getY4()-this.heigth/2){
          y = e.getY();
	  	  yViewRel = y - this.parent.getY1();
	    }	
		}
	  // Every link recomputes both ends while dragging, whatever its type.
	  for(int u=0;u<links.length;u++){
   		if(links[u]!=null){
	        links[u].alteraStart();
		    links[u].alteraEnd();
        }
      }
      panel.repaint();
    }
  }


  /**
   * Caso o rato entre na area ela alterar sua cor para azul
   * @param e Evento do mouse
   */
   public void mouseEntered(MouseEvent e){
    // Hover colours apply only when unselected, so the red selection colour stays.
    if(e.getSource().equals(this) && selected!=true){
     cor = Color.blue;
     repaint();
    }
  }


  /**
   * Caso o rato saia da area ela alterar sua cor para preto
   * @param e Evento do mouse
   */
   public void mouseExited(MouseEvent e){
    if(e.getSource().equals(this) && selected!=true){
     cor = Color.black;
     repaint();
    }
   }

   
  /**
   * Caso alguem clike na area. O programa ir confirmar se existe um link
   * a ser desenhado. Ou seja, se um dos link foi seleccionado no caso de existir
   * algum.
   * @param e Evento do mouse
   */
   public void mousePressed(MouseEvent e){
    // For values other than -1, 0 and 1, cases 2 to 9 and 11 start a ConnectionPackageView of that
    // type at the box centre; any other value does nothing.
    if(e.getSource().equals(this) && diagram.getVirtualButton() != 0 && 
       diagram.getVirtualButton() != 1 &&  diagram.getVirtualButton() != -1){
     switch(diagram.getVirtualButton()){
	  case 2:
       ConnectionPackageView temp2 = new ConnectionPackageView(x,y,2,
	   this.panel,diagram,this, mainFrame); 
	   // A slot is appended first, then the link fills the last index, and diagram.actualLink
	   // points at it.
	   this.incrementListConnections(); 
	   links[links.length-1] = temp2;
	   diagram.actualLink = temp2;
       temp2 = null;
	   break;
	  case 3:
	   ConnectionPackageView temp3 = new ConnectionPackageView(x,y,3,
	   this.panel,diagram,this, mainFrame); 
	   this.incrementListConnections();
	   links[links.length-1] = temp3;
	   diagram.actualLink = temp3;
       temp3 = null;
	   break;
	  case 4:
       ConnectionPackageView temp4 = new ConnectionPackageView(x,y,4,
	   this.panel,diagram,this, mainFrame); 
	   this.incrementListConnections();
	   links[links.length-1] = temp4;
	   diagram.actualLink = temp4;
       temp4 = null;
	   break;
	  case 5:
       ConnectionPackageView temp5 = new ConnectionPackageView(x,y,5,
	   this.panel,diagram,this, mainFrame); 
	   this.incrementListConnections(); 
	   links[links.length-1] = temp5;
	   diagram.actualLink = temp5;
       temp5 = null;
	   break;
	  case 6:
       ConnectionPackageView temp6 = new ConnectionPackageView(x,y,6,
	   this.panel,diagram,this, mainFrame); 
	   this.incrementListConnections(); 
	   links[links.length-1] = temp6;
	   diagram.actualLink = temp6;
       temp6 = null;
	   break;
	  case 7:
       ConnectionPackageView temp7 = new ConnectionPackageView(x,y,7,
	   this.panel,diagram,this, mainFrame); 
	   this.incrementListConnections(); 
	   links[links.length-1] = temp7;
	   diagram.actualLink = temp7;
       temp7 = null;
	   break;
	  case 8:
       ConnectionPackageView temp8 = new ConnectionPackageView(x,y,8,
	   this.panel,diagram,this, mainFrame); 
	   this.incrementListConnections(); 
	   links[links.length-1] = temp8;
	   diagram.actualLink = temp8;
       temp8 = null;
	   break;
	  case 9:
	   ConnectionPackageView temp9 = new ConnectionPackageView(x,y,9,
	   this.panel,diagram,this, mainFrame); 
	   this.incrementListConnections();
	   links[links.length-1] = temp9;
	   diagram.actualLink = temp9;
       temp9 = null;
	   break;
	  case 11:
       ConnectionPackageView temp11 = new ConnectionPackageView(x,y,11,
	   this.panel,diagram,this, mainFrame); 
	   this.incrementListConnections(); 
	   links[links.length-1] = temp11;
	   diagram.actualLink = temp11;
       temp11 = null;
	   break;
	 }
    }
  }


  /**
   * Evento mousereleased
   * @param e evento do rato
   */
   public void mouseReleased(MouseEvent e){
   }

    /**
     * This and the other empty callbacks below exist only to satisfy the implemented listener
     * interfaces.
     */
    public void propertyChange(PropertyChangeEvent e){
    }
 
 
    public void caretPositionChanged(InputMethodEvent e){
    }
 
 
    public void inputMethodTextChanged(InputMethodEvent e){
    }
 
 
    public void componentHidden(ComponentEvent e){
    }
 
 
    public void componentMoved(ComponentEvent e){
    }
 
 
    public void componentResized(ComponentEvent e){
    }
 
  
    public void componentShown(ComponentEvent e){
    }
  
  
    public void mouseMoved(MouseEvent e){
    }
  
  
    public void focusGained(FocusEvent e){
    }
  
  
    public void focusLost(FocusEvent e){
    }
  
  
    public void keyPressed(KeyEvent e){
    }
 
 
    public void keyReleased(KeyEvent e){
    }
 
 
    public void keyTyped(KeyEvent e){
    }
 
	
     public void update(Observable obs, Object obj){
    }


  /**
   * determina se a classe esta selecionada ou nao.
   * @param assim um valor boleano que depende da seleccao ou nao da classe.
   */
   public void setSelected(boolean assim){
    // Selecting clears whichever class or package the diagram held before, then records this view
    // and turns it red.
    if(assim==true){
	  if(diagram.selectedClass!=null){
	    diagram.selectedClass.setSelected(false);
	  }
	  if(diagram.selectedPackage!=null){
	    diagram.selectedPackage.setSelected(false);
	  }
	  selected = true;
      diagram.selectedClass = this;
	  diagram.selectedPackage = null;
      cor = Color.red;
    }else{
      // Deselecting clears both diagram selection fields regardless of which object they held.
      selected = false;
      cor = Color.black;
	    diagram.selectedClass = null;
	    diagram.selectedPackage = null;
	}
	repaint();
  }
  
  
   /** 
    * Inicia a janela do rename.
	*/
   public void addJanelaRename(){

    // Builds a text field row above an OK/Cancel row; both buttons route to actionPerformed.
    rename_Dialog.setTitle("Rename Package");
    rename_Dialog.setResizable(false);
    rename_Dialog.setSize(200,100);
	rename_Dialog.setVisible(false);
	rename_Dialog.setContentPane(rename_Panel);
	rename_Panel.setLayout(new GridLayout(2,1));
	rename_Panel.add(upRename_Panel);
	rename_Panel.add(downRename_Panel);
	upRename_Panel.add(stringRename_Text);
	downRename_Panel.add(okRename_Button);
	downRename_Panel.add(cancelRename_Button);
	stringRename_Text.setColumns(18);
	
	if(model.getClassName()!=null) stringRename_Text.setText(model.getClassName());
	stringRename_Text.selectAll();
	stringRename_Text.associateButton(okRename_Button);
    okRename_Button.addActionListener(this);	
	cancelRename_Button.addActionListener(this);	
   }


  /**
   * move a classe para a sua posicao relativa ao pacote pai
   */
   public void moveTo(){
    // Rebuilds the absolute centre from the parent's top-left corner plus the view offset, then
    // refreshes links, moving only the start of type 2 links; it does not repaint.
    x = parent.getX1()+xViewRel;
	y = parent.getY1()+yViewRel;

    for(int u=0;u<links.length;u++){
   		if(links[u]!=null){
          if(links[u].type==2){
            links[u].alteraStart();
		  }else{
	        links[u].alteraStart();
		    links[u].alteraEnd();
           }
		}
      }
  }
  
  public void changePos(int xi, int yi){
   x = xi;
   y = yi;
   // Requires a parent; sets both offset pairs from the new position.
   xViewRel = x - this.parent.getX1();
   yViewRel = y - this.parent.getY1();
   setXRel(x-parent.getX1());
   setYRel(y-parent.getY1());

   this.repaint();
  }
  
  
   /**
   * Apaga a classe e as suas ligacoes.
   */
   public void delete(){
    // Inside a package, removal goes through the parent's model, which takes the view off the
    // panel. In both cases the view leaves the diagram, the links go, the list resets to one empty
    // slot and the model leaves the project.
    if(parent!=null){
	  parent.model.removeComponent(model);
	  this.diagram.removeClass(this);
	  this.diagram.show();
	}else{
	  this.diagram.removeClass(this);
      panel.remove(this);
      this.panel.repaint();
	}
    for(int x=0;x<links.length;x++){
     if(links[x]!=null){
	  diagram.removeLink(links[x]);
	  this.panel.remove(links[x]);
     }
    }

	links = new ConnectionPackageView[1];
	
	this.diagram.project.removeClassModel(this.model);
	mainFrame.removeKeyListener(this);
   }


   /** 
    * Copia o model.
	*/
   public void copy(){
     diagram.copyClass(model);
   }


   /**
    * Define o XRel
	*/
   public void setXRel(int value){
     xRel = value;
   }
   
   
   /**
    * Define o YRel
	*/
   public void setYRel(int value){
     yRel = value;
   }
   

   /** Aumenta a lista links */
   public void incrementListConnections(){
    // Appends one null slot and keeps the existing links in place; a null list becomes a single
    // empty slot.
    ConnectionPackageView[] tempLink = null;
	
	  if(links!=null){
      tempLink = new ConnectionPackageView[links.length+1];
      for(int x=0;x<links.length;x++){
        tempLink[x]=links[x];
      }
      links = tempLink;	
      tempLink = null;    
  	 }else{
	    links=new ConnectionPackageView[1];
	 }
   }
   
   
    /** Diminui a lista links */
   public void decrementListConnections(){
    // Copies the non-null links into an array one shorter, so the list must hold at least one null
    // entry: [null, A, B] with A nulled becomes [null, null, B] and then [B, null].
    ConnectionPackageView[] tempLink = null;
	int u=0;
	
	if(links!=null){
      tempLink = new ConnectionPackageView[links.length-1];
      for(int x=0;x<links.length;x++){
	    if(links[x]!=null){
          tempLink[u]=links[x];
		  u++;
		}
      }
      links = tempLink;	
      tempLink = null;    
  	 }
   }
   
   
    /** Remove um link da lista links */
   public void removeLink(ConnectionPackageView link){
	int u=-1;
	
	for(int x=0;x < links.length;x++){
	   // Matches by identity; if the link is absent nothing changes.
	   if(links[x] != null && links[x] == link){
	    u = x;
	   }
	}
	
	if(u!=-1){
	  links[u] = null;
	  decrementListConnections();
	}
   }
   
   
    /**
    * verifica se esta dentro ou fora
	* @param point o referancial da visao a ser usado para determinar a 
	* sua posicao
	*/
   public boolean contains(Point point){
    // Inclusive box test around the centre: with x 100 and width 70, x from 65 to 135 counts as
    // inside.
    if(point.x >= x-width/2 && point.x <= x+width/2 && 
	   point.y >= y-heigth/2 && point.y <= y+heigth/2){
	  return true;
	}else{
	  return false;
	}
   }
 
 
    /**
    * verifica se esta dentro ou fora
	* @param xi o referancial da visao a ser usado para determinar a 
	* sua posicao
	* @param yi o referencial da visao a ser tambem usado
	*/
   public boolean contains(int xi,int yi){
    if(xi >= x-width/2 && xi <= x+width/2 && 
	   yi >= y-heigth/2 && yi <= y+heigth/2){
	  return true;
	}else{
	  return false;
	}
   }

  
  /**
   * getters
   */
   public int getComprimento(){
    // Drawn box width, not the model's comprimento.
    return width;
   }
   public int getXX(){
    return x;
   }
   public int getYY(){
    return y;
   }
  /**
   * Fixed drawn height, not the model's altura.
   */
  public int getAltura(){
    return heigth;
  }
  public ObjectPackageView getPai(){
    return parent;
  }
  public int getXRel(){
    return xRel;
  }
  public int getYRel(){
    return yRel;
  }
}
