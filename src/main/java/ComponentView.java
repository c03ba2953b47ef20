/*
 * Draws one diagram component as a box holding its name, with a small oval and square on its right
 * edge, and lets the user drag, rename and delete it. Each view sits inside a ModeView: its
 * position is saved as an offset from that mode in the ObjectComponent model. actualizaLimitador
 * grows or shifts the mode when the box crosses the mode's edges. The view is added to the panel
 * over a 1900 by 1600 area, so contains and getLocation describe the box itself rather than Swing
 * bounds. While a drag is under way, the mode's own mouse listeners are detached from the mode,
 * panel and frame, and mouseReleased puts them back.
 */
import java.awt.Color;
import java.awt.Dimension;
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
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

public class ComponentView extends View implements MouseListener, MouseMotionListener {
  
/**
 * Top-left corner of the box in panel coordinates; the Swing bounds stay at the panel origin.
 */
private int x=0,y=0;
private boolean selected=false;
private boolean bloqueado=false;
private Color cor;
private Font myFont;
/**
 * Offset from the box corner to the point grabbed in mousePressed, so dragging keeps the cursor on
 * the same spot of the box.
 */
private int difx=0,dify=0;
private ModeView modo;
public Point actual;
public JFrame principal;
public JPanel painel;
public JFrame pc;
public DiagramDistribution diagrama;
private Point temporario = new Point(0,0);

public ObjectComponent model;
/**
 * Shared by all views; each view built by the position constructor takes the next value, so codes
 * run 1, 2, 3, while the copy constructor leaves codigo at 0.
 */
public static int contador=0;
public int codigo=0;

public ComponentView(int Rotation, int basex, int basey,JPanel pan, JFrame pri, DiagramDistribution df, ModeView modo1)
{
  // After delegation x and y are reset to the given point itself, so this places the top-left
  // corner there instead of centering the box.
  this(basex,basey,pan,pri,df,modo1); x=basex;y=basey; update();
}

public ComponentView(int basex, int basey,JPanel pan, JFrame pri, DiagramDistribution df)
{  
cor = Color.black; myFont = new Font("Dialog", Font.PLAIN, 12);
principal = pri; painel=pan; pc=pri; diagrama=df;
setBackground(Color.white);
model = new ObjectComponent();
addPopupMenu();
addJanelaRename();
// Centers the box on the given point: a 100-wide, 60-high box placed at (300,200) starts at
// (250,170).
x=basex-model.getComp()/2; y=basey-model.getAltura()/2;
// The view covers the whole canvas area and the box is drawn at x,y inside it; the overridden
// contains limits mouse hits to the box.
painel.add(this, new Rectangle(0,0,1900,1600));  
addMouseListener(this);
addMouseMotionListener(this);
// Listening on the panel and frame lets a click on the bare panel hide the popup in mouseClicked;
// remove detaches these listeners.
painel.addMouseListener(this);
principal.addMouseListener(this);
cor = Color.blue;
codigo=++contador;
update();	
}


public ComponentView(ComponentView antiguo, ModeView mode, DiagramDistribution df)
{
cor = Color.black; myFont = new Font("Dialog", Font.PLAIN, 12); principal = antiguo.principal;
painel=df.getPainel(); pc=antiguo.principal; diagrama=df;
setBackground(Color.white);
// The model object is shared, not copied, so a rename or a moved offset in one view shows in the
// other.
setModel(antiguo.getModel());
modo=mode;
addPopupMenu();
addJanelaRename();
// Places the box at the new mode's origin plus the offset stored in the shared model, keeping its
// relative place inside the mode.
x=mode.getXX()+(antiguo.getModel()).getDifx(); y=modo.getYY()+(antiguo.getModel()).getDify();
painel.add(this, new Rectangle(0,0,1900,1600));
addMouseListener(this);
addMouseMotionListener(this);
painel.addMouseListener(this);
principal.addMouseListener(this);
cor = Color.blue;
update();
}
  
public ComponentView(int basex, int basey,JPanel pan, JFrame pri, DiagramDistribution df, ModeView modo1)
{
  // The delegate leaves modo unset; it is set here before actualizaLimitador, which reads it, and
  // the view registers with the mode and asks the diagram to refresh links.
  this(basex,basey,pan,pri,df); modo=modo1; modo.addComponent(this); actualizaLimitador(); df.actualizaLigacoes(); update();
}


public int getModelCode() {return model.getCodigo();}
public void setModelCode(int inc) {   	
model.setCodigo(inc);
}

public int getCodeMaster() {return codigo;}
public void setCodeMaster(int m) {	
// The counter is only raised, so the next component created gets at least m+1.
codigo=m;contador=Math.max(contador,codigo);
}



/**
 * Compares the box with the mode's square, which starts at (XX, YY+Prof) with side CompLado. If
 * the box's top-left is inside but a far corner is out, the side grows by the overhang plus 2:
 * with XX 10, YY 10, Prof 10 and side 100 the square spans x 10..109, so a 50-wide box at x 90
 * overlaps by 20 and the side becomes 100+50-20+2=132. If the top-left is outside, the mode's top
 * or left edge moves to the box and the side grows by the overlap.
 */
public void actualizaLimitador()
 {
   Rectangle comp= new Rectangle(x,y,model.getComp(),model.getAltura()); Rectangle modoActual=new Rectangle(modo.getXX(),modo.getYY()+modo.getProf(),modo.getCompLado(),modo.getCompLado());
   Rectangle interseccao=comp.intersection(modoActual); int cortCima=0; int cortEsq=0; int cortCima2=0; int cortEsq2=0; 
   if (comp.intersects(modoActual))
    if (modoActual.contains(comp.x,comp.y))
      {
       if (!modoActual.contains(comp.x+model.getComp()-1,comp.y)) {cortCima2=model.getComp()-interseccao.width+2; modo.setCompLado(modo.getCompLado()+model.getComp()-interseccao.width+2);};
       if (!modoActual.contains(comp.x,comp.y+model.getAltura()-1)) {cortEsq2=model.getAltura()-interseccao.height+2; modo.setCompLado(modo.getCompLado()+model.getAltura()-interseccao.height+2);};
      }
    else
     {
      if (!modoActual.contains(comp.x+model.getComp()-1,comp.y)) {cortEsq=interseccao.height; modo.setYY(comp.y-modo.getProf()-1); modo.setCompLado(modo.getCompLado()+interseccao.height);};
      if (!modoActual.contains(comp.x,comp.y+model.getAltura()-1)) {cortCima=interseccao.width; modo.setXX(comp.x-2); modo.setCompLado(modo.getCompLado()+interseccao.width);};
     }
          
   // Left panel edge: with the mode at or past 0, the box is pulled 2 px inside and the leftward
   // growth undone; if the box then overhangs the bottom, the side grows to cover it plus 3.
   if ((modo.getXX()<=0)&&(x<modo.getXX())) {x=modo.getXX()+2; modo.setCompLado(modo.getCompLado()-cortCima);
                                   if (y+model.getAltura()>modo.getYY()+modo.getProf()+modo.getCompLado())
                                     modo.setCompLado(modo.getCompLado()+model.getAltura()+y-(modo.getYY()+modo.getProf()+modo.getCompLado())+3); };                                    
   // Right panel edge: when both the mode and the box pass the panel width, the rightward growth
   // is undone and the box is pinned 2 px inside the mode's right side.
   if (((modo.getXX()+modo.getCompLado()+modo.getProf()>painel.getWidth())) && ((x+model.getComp()+modo.getProf()>painel.getWidth())))        
       {modo.setCompLado(modo.getCompLado()-cortCima2);  x=modo.getXX()+modo.getCompLado()-model.getComp()-2;};
   // Top edge works like the left one: the box moves to YY+Prof and any rightward overhang is
   // covered plus 3.
   if ((modo.getYY()<=0)&&(y<modo.getYY()+modo.getProf())) {y=modo.getYY()+modo.getProf(); modo.setCompLado(modo.getCompLado()-cortEsq);
                                         if (x+model.getComp()>modo.getXX()+modo.getCompLado())
                                          modo.setCompLado(modo.getCompLado()+model.getComp()+x-(modo.getXX()+modo.getCompLado())+3);};

   // Bottom panel edge: the downward growth is undone and the box is pinned 3 px above the mode's
   // bottom.
   if ((modo.getYY()+modo.getCompLado()+modo.getProf()>painel.getHeight())) {modo.setCompLado(modo.getCompLado()-cortEsq2); y=modo.getYY()+modo.getCompLado()+modo.getProf()-model.getAltura()-3;};
   // Offsets are stored after all clamping, so a copy view rebuilt from them lands where this one
   // is drawn.
   setDifx(x-modo.getXX()); setDify(y-modo.getYY());      
   
 }
 
  public void paint(Graphics g)
  {
   // The font is read from the diagram on each paint, so a font change there reaches every view at
   // its next repaint.
   myFont = diagrama.fonte; 
   g.setColor(cor); g.setFont(myFont);   
   String nomeRepresentado; nomeRepresentado=model.getNome(); int comprimentoElemento=g.getFontMetrics().stringWidth(nomeRepresentado)+6; 
   
  // Names that fit in the original width less the 18 px icon column are centered and the width is
  // reset; a 46 px name in a 100 px box starts 41-23=18 px in. Longer names widen the box to name
  // width plus 18, for example 106+18=124, and start 1 px in.
  if (comprimentoElemento<model.getCompOriginal()-18) 
    {
     int centroNome=((model.getCompOriginal()-18)/2-comprimentoElemento/2); g.drawString(nomeRepresentado,x+centroNome,y+model.getAltura()-3);
     model.setComp(model.getCompOriginal());
    } else 
      {   
       model.setComp(model.getCompOriginal()+(comprimentoElemento+18)-model.getCompOriginal());
        g.drawString(nomeRepresentado,x+1,y+model.getAltura()-3);
      } 
     // The width may just have changed, so the mode's bounds are rechecked before drawing.
     actualizaLimitador();
   // The box's right edge is at comp-20; that line is broken at 14..30 and 40..56, where the 36 px
   // oval and square sit across it, 17 px inside and 19 px outside.
   g.drawLine(x,y,model.getComp()-20+x, y);g.drawLine(x,y,x,model.getAltura()-1+y); 
   g.drawLine(x,model.getAltura()-1+y,model.getComp()-20+x,model.getAltura()-1+y); g.drawLine(model.getComp()-20+x,y,model.getComp()-20+x,y+14);
   g.drawLine(model.getComp()-20+x,30+y,model.getComp()-20+x,40+y); g.drawLine(model.getComp()-20+x,56+y,model.getComp()-20+x,model.getAltura()-1+y);
   g.drawOval(model.getComp()-37+x,14+y,36,16); g.drawRect(model.getComp()-37+x,40+y,36,16);  
  } 


  public ObjectComponent getModel() {return model;}
  /**
   * Assigns the given object without copying, then writes its own name back through setNome to
   * trigger a repaint.
   */
  public void setModel(ObjectComponent model1)
   {model = model1; setNome(model.getNome());}

    
  public void  setBloqueado (boolean bloq) {bloqueado=bloq;}

  
  public void setNome(String s){model.setNome(s); update();}
  public void setComp(int l){model.setComp(l); update();}
  public void setAltura(int a){model.setAltura(a); update();}
  
  public  ModeView getMode(){return modo;}
  public  int getXX(){return x;}
  public  int getYY(){return y;}
  public int getDifx(){return model.getDifx();}
  public int getDify(){return model.getDify();}  
  public void setDifx(int i){model.setDifx(i);}
  public void setDify(int i){model.setDify(i);}
  
  public String getNome() {return model.getNome();}
  /**
   * Undoes the panel and frame listeners added in the constructor before removing the view and
   * repainting the panel.
   */
  public void remove(){painel.removeMouseListener(this); principal.removeMouseListener(this); painel.remove(this); painel.repaint(); update();}
  /**
   * Moves the box without clamping it to the mode or updating the stored offsets.
   */
  public void setCoordenadas(int nx, int ny){x=nx; y=ny;repaint();}

  public void setCor(Color cor1) {cor=cor1; update();}

  /**
   * Selected views draw red and cannot be dragged, since mouseDragged checks selected; deselecting
   * sets black, not the hover blue.
   */
  public void setSelection (boolean a){selected = a;
  if(selected)cor=Color.red;
    else cor=Color.black;
    update();
    }

  public void update()
  { setVisible(true); repaint(); }
  
  public Dimension getPreferredSize() { return new Dimension(100, 100); }
  
  public boolean isSelected() { return selected; }

  public Point getLocation() {return new Point(x,y);}      
  
  public void mouseEntered(MouseEvent evt)
  { if ((evt.getSource() == this) && (!selected)) 
      cor = Color.blue;
      // Repaint runs whether or not the colour changed.
      update();
  }
  public void mouseExited(MouseEvent evt)
  {  if ((evt.getSource() == this) && (!selected)) 
      cor = Color.black;
      update();
  }

/**
 * Applies the same clamp as mouseDragged to the current position without reading the mouse;
 * offsets are saved before clamping, so they hold the unclamped place.
 */
public void arrasta(){
                        setDifx(x-modo.getXX()); setDify(y-modo.getYY());
                       if (x<modo.getXX()) {x=modo.getXX()+2;};
                       if (y<modo.getYY()+modo.getProf()) {y=modo.getYY()+modo.getProf()+1;};
                       if (x>modo.getXX()+modo.getCompLado()-model.getComp()) {x=modo.getXX()+modo.getCompLado()-model.getComp()-2;};
                       // Bottom limit is the mode's bottom less the box height less 16: with YY
                       // 10, side 132, Prof 10 and height 60, any y above 76 is set to 76.
                       if (y>modo.getYY()+modo.getCompLado()+modo.getProf()-model.getAltura()-16) {y=modo.getYY()+modo.getCompLado()+modo.getProf()-model.getAltura()-13 -3;};
                       update();

                     }
  public void mouseDragged(MouseEvent evt) {
  	
    if ((evt.getSource() == this) && (!selected) && (!bloqueado))
    {
     // Subtracting the grab offset keeps the box under the cursor at the point where it was
     // pressed.
     x = evt.getX() - difx; y = evt.getY() - dify;
     setDifx(x-modo.getXX()); setDify(y-modo.getYY());
     if (x<modo.getXX()) {x=modo.getXX()+2;};
     if (y<modo.getYY()+modo.getProf()) {y=modo.getYY()+modo.getProf()+1;};
     if (x>modo.getXX()+modo.getCompLado()-model.getComp()) {x=modo.getXX()+modo.getCompLado()-model.getComp()-2;};
     if (y>modo.getYY()+modo.getCompLado()+modo.getProf()-model.getAltura()-16) {y=modo.getYY()+modo.getCompLado()+modo.getProf()-model.getAltura()-13 -3;};
     
     

    }
    // Outside the check, so every drag event repaints, ignored ones included.
    update();
    }
  
  public void mousePressed(MouseEvent evt) 
  { 
  	if ((evt.getSource() == this) ) {
  	// Detaches the mode's own handlers so this drag moves the component, not the mode;
  	// mouseReleased re-adds them, so a press and a release must pair up or the mode either stays
  	// without listeners or gets them twice.
  	modo.removeMouseListener(modo); modo.removeMouseMotionListener(modo); painel.removeMouseListener(modo); principal.removeMouseListener(modo);  
    if (contains(evt.getX(), evt.getY()))
     {
       difx=evt.getX()-x; dify=evt.getY()-y;
       }   
     }
  }
  
  public void mouseClicked(MouseEvent evt) {
  // A right-click opens the popup at the cursor; a click delivered from the panel hides it.
  if ((evt.getSource()==this) && ((evt.getModifiers()&InputEvent.BUTTON3_MASK)!=0)) {
    popupComponent.show(this, evt.getX(), evt.getY() );
    popupComponent.setVisible(true);
    update();
  }
    if(evt.getSource()==painel)
    popupComponent.setVisible(false);
  }
  

  
  public void mouseReleased(MouseEvent evt) {
  if (evt.getSource() == this){ 
  {
   modo.addMouseListener(modo); modo.addMouseMotionListener(modo); painel.addMouseListener(modo); principal.addMouseListener(modo);
    }
    }}
  
  public void mouseMoved(MouseEvent evt){}

  
  /**
   * Bounds are inclusive, so a 100-wide box accepts x through x+100; Swing routes mouse events
   * through contains, so only the box area reacts.
   */
  public boolean contains(int px, int py) {
    if ((px<x) || (px>x+model.getComp()) || (py<y) || (py>y+model.getAltura()))
      return false;
    return true;
  }

  public boolean contains(Point p)
  { return contains(p.x, p.y); }

    public String toString()
  { return "ComponentView"; }
  
  /**
   * Field initializers run before each constructor body, so these items exist when addPopupMenu
   * wires them.
   */
  public JPopupMenu popupComponent = new JPopupMenu();
  
  private JMenuItem rename = new JMenuItem("Rename");
  private JMenuItem delete = new JMenuItem("Delete");
  
  private JMenuItem cut = new JMenuItem("Cut");
  private JMenuItem paste = new JMenuItem("Paste");
  private JMenuItem copy = new JMenuItem("Copy");
  private JSeparator separador1 = new JSeparator();
  private ComponentView aux=this;

  private void addPopupMenu(){

    popupComponent.setVisible(false);
    popupComponent.add(rename);
    popupComponent.add(separador1);
    popupComponent.add(copy);
    popupComponent.add(paste);
    popupComponent.add(cut);
    popupComponent.add(delete);
    // Copy, paste and cut are shown but disabled, and they get no listeners.
    copy.setEnabled(false);
    paste.setEnabled(false);
    cut.setEnabled(false);
    
    rename.addActionListener(new ActionListener() { 
      public void actionPerformed(ActionEvent evt) { 
              popupComponent.setVisible(false);
              setSelection(false); rename(); }} );

    delete.addActionListener(new ActionListener() { 
      public void actionPerformed(ActionEvent evt) { 
              popupComponent.setVisible(false);
              delete(); }} );

    
  }
  


  
  public void delete() {diagrama.removeComponente(this); update();}
  /**
   * The dialog is modal, so setVisible blocks until OK or Cancel disposes it; the field is
   * preloaded with the current name and fully selected, so typing replaces it.
   */
  public void rename() {stringRename.setText(getNome()); stringRename.selectAll(); renameDialog.setLocationRelativeTo(principal); renameDialog.setVisible(true); renameDialog.toFront(); update();}
  
  private JDialog renameDialog = new JDialog(principal,true);
  private JPanel renamePanel = new JPanel();
  private JPanel cimaRename = new JPanel();
  private JPanel baixoRename = new JPanel();
  private JPanel cimaRename1 = new JPanel();
  private JPanel cimaRename2 = new JPanel();
  private JPanel cimaRename3 = new JPanel();
  private JLabel lab = new JLabel("New Name: ");
  private CustomJTextField stringRename = new CustomJTextField();
  private JButton okRename = new JButton("OK"); 
  private JButton cancelRename = new JButton("Cancel"); 

  private void addJanelaRename(){

    renameDialog.setResizable(false); renameDialog.setTitle("Rename Component");
    renameDialog.setContentPane(renamePanel);
    stringRename.setColumns(18);
    stringRename.associateButton(okRename);
    // getName is Swing's component name, not the model's; rename overwrites this text with the
    // model name before showing the dialog.
    if(getName()==null) stringRename.setText(" ");
    else stringRename.setText(getName());
    
    renamePanel.setLayout(new GridLayout(2,1));
    renamePanel.add(cimaRename);
    renamePanel.add(baixoRename);
    cimaRename.add(stringRename);
    baixoRename.add(okRename);
    baixoRename.add(cancelRename);
    stringRename.selectAll();
    
    renameDialog.setSize(200,100);
    renameDialog.setVisible(false);
    
    // Writes the text to the model as typed, with no check for empty input, then repaints.
    okRename.addActionListener(new ActionListener() { 
      public void actionPerformed(ActionEvent evt) {
          renameDialog.dispose();       
          model.setNome(stringRename.getText());
          update();
          
       }} );
     
    // Closes without touching the model.
    cancelRename.addActionListener(new ActionListener() { 
      public void actionPerformed(ActionEvent evt) {
          renameDialog.dispose();
          update();
       }} );
    }

    /**
     * Report the model width less 2 px and the height less 1 px.
     */
    public int getComprimento() {return model.getComp()-2;} 
    public int getAltura() {return model.getAltura()-1;}
    
  }
  
  //Fim classe
