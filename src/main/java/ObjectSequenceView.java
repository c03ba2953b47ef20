/*
 * Draws one participant of a sequence diagram, either an actor stick figure (type 0) or an object
 * box labelled "objectName : class name" (type 1), with a dashed lifeline down to maxY. It handles
 * mouse input on itself and on the shared drawing panel. A press along its lifeline starts a
 * ConnectionSequenceView held in diagram.actualLink, and a release over another participant's
 * lifeline completes it. Each message endpoint stores its y in rectangulos, which paint draws as
 * gray activation bars, and links lists the connections touching this view so drags and deletes
 * can update them. A popup menu drives rename, copy, cut and delete, plus modal dialogs that edit
 * the attributes and operations of the ObjectClass model registered with diagram.project.
 */
import datarep.common.AbsoluteLayout;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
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
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ObjectSequenceView extends View
  implements Observer, ComponentListener, FocusListener, InputMethodListener, KeyListener, MouseListener, MouseMotionListener, PropertyChangeListener,ActionListener{
  /**
   * Class model whose name is drawn; both constructors register it with diagram.project and delete
   * unregisters it, while the object rename dialog may swap it for an existing class model of the
   * same name.
   */
  public ObjectClass model;
  /**
   * Connections that start or end at this view; null until the first incrementListConnections,
   * grown one slot per added connection and compacted by removeLink.
   */
  public ConnectionSequenceView[] links;
  /**
   * Y coordinates of activation bars, one slot per message endpoint, with 0 meaning an empty slot
   * that is not painted; connections keep indexes into this array, so slots are only appended
   * (dobra) or zeroed, never shifted.
   */
  public int [] rectangulos;
  private Font myFont=new Font("Dialog", Font.PLAIN, 12);
  private EasySoftware mainFrame;
  private JPanel panel;
  /**
   * Current drawing colour: black normally, blue while hovered and unselected, red while selected.
   */
  private Color cor=Color.black;
  private DiagramSequence diagram;
  private boolean selected=false;
  /**
   * Position of the last click on this view; rename1 and rename2 place their dialogs there, so a
   * click must have set it first.
   */
  private Point tempPoint;
  public String objectName="";
  /**
   * Copied into a connection's startCode and endCode, and compared in the object rename check to
   * tell this view from others.
   */
  public int code;  // identifica de qual objectSequenceView eh a ligacao
  /**
   * Centre of the header box or figure; x is also the x of the lifeline and of the activation
   * bars.
   */
  private int x,y;
  /**
   * Width of the header: fixed at 18 for an actor, and for an object set to 100 here but
   * recomputed from the label length on every paint.
   */
  private int comp;
  private int alt;
  /**
   * Bottom of the lifeline; a message placed within 40 px of it moves it to 80 px below that
   * message.
   */
  public int maxY;
  /**
   * 0 draws an actor, 1 draws an object; paint draws nothing for other values.
   */
  public int type;

  // Rename
  private JDialog JDRename=new JDialog(mainFrame,true);
  /**
   * Panels of the single-field rename dialog used for actors: one row with label and name field,
   * one row with Ok and Cancel.
   */
  private JPanel JPRename=new JPanel();
  private JPanel JPRename1=new JPanel();
  private JPanel JPRename2=new JPanel();
  private JPanel JPRename21=new JPanel();
  private JPanel JPRename22=new JPanel();
  private JButton okRename=new JButton("  Ok  ");
  private JButton cancelRename=new JButton("Cancel");
  private CustomJTextField stringRename=new CustomJTextField();

  // Rename object
  private JDialog JDRename_a=new JDialog(mainFrame,true);
  /**
   * Panels of the two-field rename dialog used for objects: object name row, class name row, then
   * the button row.
   */
  private JPanel JPRename_a=new JPanel();
  private JPanel JPRename1_a=new JPanel();
  private JPanel JPRename2_a=new JPanel();
  private JPanel JPRename3_a=new JPanel();
  private JPanel JPRename21_a=new JPanel();
  private JPanel JPRename22_a=new JPanel();
  private JButton okRename_a=new JButton("  Ok  ");
  private JButton cancelRename_a=new JButton("Cancel");
  private CustomJTextField stringRename_a=new CustomJTextField();
  private CustomJTextField stringRenameClass_a=new CustomJTextField();

  // EditAtribute
  private JDialog JDAtributo=new JDialog(mainFrame,"Edit Atributes",true);
  /**
   * List showing the model's attributes in the modal attribute dialog.
   */
  private JList JLAtributo=new JList();
  private CustomJTextField stringAtributo=new CustomJTextField("",0);
  private CustomJTextField stringAtributoType=new CustomJTextField("",0);
  private JPanel jPanelEdit=new JPanel(new AbsoluteLayout(280, 120, true, true));
  private JScrollPane jScrollPane=new JScrollPane(JLAtributo,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
  private JButton close=new JButton("Close");
  private JButton inserir=new JButton("Insert");
  private JButton edit=new JButton("Change");
  private JButton remove=new JButton("Remove");
  /**
   * Visibility labels offered as radio buttons; the insert and change handlers turn them into the
   * prefixes "+", "-" and "#".
   */
  private String[] jsType=new String[3];
  private JList jsList;
  private Container content;
  private JPanel absolute = new JPanel(new AbsoluteLayout(300, 320, true, true));
  /**
   * One-element placeholder shown in the attribute list after a removal leaves the model with no
   * attributes; addJDAtributo fills it with "".
   */
  private String  []  tabela=new String[1];

  // EditMethod
  private JDialog JDMethod=new JDialog(mainFrame,"Edit Operations",true);
  /**
   * List showing the model's operations in the modal operations dialog, built the same way as the
   * attribute dialog.
   */
  private JList JLMethod=new JList();
  private CustomJTextField stringMetodo=new CustomJTextField();
  private CustomJTextField stringMetodoReturn=new CustomJTextField();
  private CustomJTextField stringMetodoEntre=new CustomJTextField();
  private JPanel jPanelEditM=new JPanel(new AbsoluteLayout(280, 160, true, true));
  private JScrollPane jScrollPaneM=new JScrollPane(JLMethod,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
  private JButton closeM=new JButton("Close");
  private JButton inserirM=new JButton("Insert");
  private JButton editM=new JButton("Change");
  private JButton removeM=new JButton("Remove");
  /**
   * Visibility labels for operations, mapped to "+", "-" and "#" like jsType.
   */
  private String[] jmType=new String[3];
  private JList jmList;
  private Container contentM;
  private JPanel absoluteM = new JPanel(new AbsoluteLayout(300, 360, true, true));
  /**
   * Placeholder for the operations list when the model has no operations left.
   */
  private String  []  tabelaM=new String[1];


  //popup menu
  private JPopupMenu objectSequence_Popup=new JPopupMenu();
  /**
   * Popup menu items; their action events, together with the rename dialog buttons, all arrive at
   * actionPerformed of this view.
   */
  private JMenuItem rename_MItem=new JMenuItem("Rename");
  private JMenuItem delete_MItem=new JMenuItem("Delete");
  private JMenuItem copy_MItem=new JMenuItem("Copy");
  private JMenuItem cut_MItem=new JMenuItem("Cut");
  private JMenuItem paste_MItem=new JMenuItem("Paste");
  private JMenuItem editAtrib_MItem=new JMenuItem("Edit Atributes ...");
  private JMenuItem editMet_MItem=new JMenuItem("Edit Operations ...");

  /**
   * Builds a participant with a fresh class model named "None", places it on the panel, registers
   * it as a listener on itself and on the panel, and builds its popup and all four dialogs up
   * front.
   */
  public ObjectSequenceView(int x,int y,JPanel pane,EasySoftware mainFrame,DiagramSequence diag, int tipo, int code)
  {
    this.mainFrame = mainFrame;

     this.panel=pane;
     this.type=tipo;
     this.diagram=diag;
     this.code=code;
     this.x=x;
     this.y=y;

     // maxY starts 50 px below the header: an actor at y=100 gets 100+25+50=175, an object at
     // y=100 gets 100+15+50=165.
     if (type==0) {  // se for actor
       comp=18;
       alt=50;
       maxY=this.y+ alt /2+50;
     }
     else { // se for objecto
      comp=100;
      alt=30;
      maxY=this.y+ alt /2+50;
     }
     // One zero slot to start with; paint skips zeros, so no bar is drawn until a message adds
     // one.
     rectangulos=new int[1];
     rectangulos[0]=0;
     // A type 1 view therefore first shows "none : None".
     model = new ObjectClass();
     model.changeName("None");
     objectName="none";
     // Registered with the project so the class model is known outside this diagram; delete
     // removes it again.
     diagram.project.addClassModel(model);
     setBackground(Color.white);
     addMouseListener(this);
     addMouseMotionListener(this);
     // Bounds cover the whole drawing area from the origin, so paint can use absolute x and y and
     // event coordinates of this view equal panel coordinates; listening on the panel lets presses
     // along the lifeline reach it.
     panel.add(this,new Rectangle(0,0,1900,1600));
     panel.addMouseMotionListener(this);
     panel.addMouseListener(this);

    //popup menu
    objectSequence_Popup.add(rename_MItem);
    objectSequence_Popup.add(editAtrib_MItem);
    objectSequence_Popup.add(editMet_MItem);
    objectSequence_Popup.addSeparator();
    objectSequence_Popup.add(delete_MItem);
    objectSequence_Popup.add(copy_MItem);
    objectSequence_Popup.add(paste_MItem);
    objectSequence_Popup.add(cut_MItem);

    // Paste is listed but disabled and never gets a listener.
    paste_MItem.setEnabled(false);

    delete_MItem.addActionListener(this);
    rename_MItem.addActionListener(this);
    copy_MItem.addActionListener(this);
    cut_MItem.addActionListener(this);
    editAtrib_MItem.addActionListener(this);
    editMet_MItem.addActionListener(this);

    // addJDAtributo and addJDMetodo read model while filling their lists, so model must be set
    // before these calls.
    addJDRename(); // rename
    addJDRename1(); //rename ObjectSequenceView (objecto)
    addJDAtributo(); // editAtributes
    addJDMetodo(); // editoMetodos

    repaint();
  }
  
  
  /**
   * Same setup as the other constructor, but for a given class model; the popup here has no Paste
   * item and puts Delete last after a separator.
   */
  public ObjectSequenceView(int x,int y,JPanel pane,EasySoftware mainFrame,DiagramSequence diag, ObjectClass model, int tipo, int code)
  {
    this.mainFrame = mainFrame;
    this.code=code;
     this.panel=pane;
     this.model=model;
     this.type=tipo;
     this.diagram=diag;
     this.x=x;
     this.y=y;

     if (type==0) {  // se for actor
       comp=18;
       alt=50;
       maxY=this.y+alt/2+50;
     }
     else { // se for objecto
      comp=100;
      alt=30;
      maxY=this.y+alt/2+50;
     }
     rectangulos=new int[1];
     rectangulos[0]=0;
     
     // The supplied model is registered with the project just as a new one would be.
     diagram.project.addClassModel(model);
     setBackground(Color.white);
     addMouseListener(this);
     addMouseMotionListener(this);
     panel.add(this,new Rectangle(0,0,1900,1600));
     panel.addMouseMotionListener(this);
     panel.addMouseListener(this);

    //popup menu
    objectSequence_Popup.add(rename_MItem);
    objectSequence_Popup.add(editAtrib_MItem);
    objectSequence_Popup.add(editMet_MItem);
    objectSequence_Popup.addSeparator();
    objectSequence_Popup.add(copy_MItem);
    objectSequence_Popup.add(cut_MItem);
    objectSequence_Popup.addSeparator();
    objectSequence_Popup.add(delete_MItem);


    // All menu items share actionPerformed, which tells them apart by event source.
    delete_MItem.addActionListener(this);
    rename_MItem.addActionListener(this);
    copy_MItem.addActionListener(this);
    cut_MItem.addActionListener(this);
    editAtrib_MItem.addActionListener(this);
    editMet_MItem.addActionListener(this);

    addJDRename(); // rename
    addJDRename1(); //rename ObjectSequenceView (objecto)
    addJDAtributo(); // editAtributes
    addJDMetodo(); // editoMetodos

    repaint();
  }


  /**
   * For objects this is the width computed by the most recent paint.
   */
  public int getComprimento(){ return this.comp;}

  /**
   * Returns the lifeline bottom maxY, not the header height alt.
   */
  public int getAltura(){ return this.maxY;}


  /**
   * Draws the header, label and dashed lifeline for the current type, then the activation bars on
   * top.
   */
  public void paint(Graphics g) {
      g.setColor(cor);
      String nome;

      // Objects show "objectName : class name"; actors show only the class name.
      if(type==1) // linha de vida
	  nome=objectName + " : "+ model.getName();
      else
	  nome=model.getName();

      int tamanho=0;

      for(int i=0; i<nome.length(); i++) {
	  if(nome.charAt(i)=='i' || nome.charAt(i)=='l' || nome.charAt(i)=='f' || nome.charAt(i)=='t' || nome.charAt(i)=='j' || nome.charAt(i)==' ')
	      tamanho+=3;
	  else if (nome.charAt(i)=='r')
	      tamanho+=4;
	  else if (nome.charAt(i)=='w')
	      tamanho+=9;
	  else if (nome.charAt(i)=='y' || nome.charAt(i)=='z' || nome.charAt(i)=='v' || nome.charAt(i)=='x')
	      tamanho+=5;
	  else if (nome.charAt(i)=='m')
	      tamanho+=11;
	  else if (nome.charAt(i)=='k' || nome.charAt(i)=='ç' || nome.charAt(i)=='c')
	      tamanho+=6;
	  else
	      tamanho+=7;
      }

      // Object width follows the label length with integer division: "a : Order" has 9 characters,
      // so 900/14=64, plus 10 gives 74 px.
      if(type==1) {
	if(!nome.equals("")) {
	  comp = nome.length()*100/14 + 10;
	}
	g.setColor(Color.white);
	// The white fill hides whatever lies under the box before the outline and text are drawn.
	g.fillRect(x-comp/2,y-alt/2,comp,alt);
	g.setColor(cor);
	g.drawRect(x-comp/2,y-alt/2,comp,alt);

	g.setFont(myFont);
	g.setColor(Color.blue);
	// Text starts 5 px inside the left edge with its baseline on the centre y.
	int xi = x-comp/2+5;
	int yi = y;
	
	if(nome.equals(""))
	  g.drawString("None",xi,yi);
	else {
	  g.setColor(cor);
	
	  g.drawString(nome,xi,yi);
	}
	g.setColor(cor);
	// Walks every y below the box and starts a 7 px dash whenever y is a multiple of 10, so dashes
	// sit on a fixed 10 px grid: from 115 to a maxY of 165 dashes start at 120, 130, 140, 150 and
	// 160.
	for (int i=y+alt/2; i<maxY ; i++){
	  if (i%10==0)  g.drawLine(x,i,x,i+7);
	}
	

      } else
	if (type==0){ // ACTOR
	  // Actor figure: an 18 px head circle whose top-left corner is at (x-9, y-25), then body,
	  // arms and legs drawn relative to the centre.
	  nome = model.getName();
	 g.setColor(Color.white);
	 g.fillOval(x-comp/2,y-alt/2,18,18);
	 g.setColor(cor);
	 g.drawOval(x-comp/2,y-alt/2,18,18);
	 // With alt=50 the body runs from the bottom of the head at y-7 to y+17, the arms go from y-3
	 // out to y+3, and the legs go from y+17 down to y+25.
	 g.drawLine(x,y-alt/2+18,x, y+alt/2-8);
         g.drawLine(x,y-alt/2+22,x+6,y-alt/2+28);
	 g.drawLine(x,y-alt/2+22,x-6,y-alt/2+28);
	 g.drawLine(x,y+alt/2-8,x+6,y+alt/2);
	 g.drawLine(x,y+alt/2-8,x-6,y+alt/2);
	 g.setColor(Color.blue);
	 int x1=x;
	 // Name baseline sits one project font size below the feet and is centred on x using the
	 // measured string width.
	 int y1=y+alt/2+diagram.project.myFont.getSize();
	 // A null or empty class name is shown as "None".
	 if(model.getName() != null)
	 {  
	   if(model.getName().equals(""))
	     g.drawString("None",x1-g.getFontMetrics().stringWidth("None")/2,y1);
	   else
	     g.drawString(nome,x1-g.getFontMetrics().stringWidth(nome)/2,y1);
	 }
	 else
	    g.drawString("None",x1-g.getFontMetrics().stringWidth("None")/2,y1);

	 g.setColor(cor);

	 // The actor's lifeline starts 13 px lower than an object's to leave room for the name below
	 // the figure.
	 for (int i=y+alt/2+13; i<maxY; i++){
	   if (i%10==0)  g.drawLine(x,i,x,i+7);
	 }

       }
      // Drawn last so the gray bars cover the dashed lifeline.
      normalizaRectangulos(g);
  }

  /**
   * Single listener for the popup items and for the Ok and Cancel buttons of both rename dialogs.
   */
  public void actionPerformed(ActionEvent event){
    if(event.getSource().equals(rename_MItem)){
      rename();
      setSelected(false);
    }
    else if (event.getSource().equals(delete_MItem)) {
      setSelected(false);
      delete();
    }
    else if (event.getSource().equals(copy_MItem)) {
      // Copy hands the class model to the diagram and lets the diagram do the copying.
      diagram.setObjectCopied(model);
      diagram.copyMethod();
      setSelected(false);
    }
    else if (event.getSource().equals(cut_MItem))
      cutMethod();
    else if (event.getSource().equals(editAtrib_MItem))
    {
      setSelected(false);
      addAtribute();
    }
    else if (event.getSource().equals(editMet_MItem))
    {
      setSelected(false);
      addMethod();
    }
    else if (event.getSource().equals(okRename)){
      // Actor rename: the new text is rejected if it equals the class name of any non-null entry
      // in diagram.objects; each entry is cast to ObjectSequenceView, so that array must hold only
      // these views.
      boolean nao_existe=true;
      for (int i=0;i<diagram.objects.length;i++){
	ObjectSequenceView tempView=(ObjectSequenceView)diagram.objects[i];
	if (tempView!=null)
	  if (tempView.model.getName().equals(stringRename.getText())){
	    nao_existe=false;
	    break;
	  }
      }
      if (nao_existe){
	// Type 0 renames the class model itself; any other type changes only objectName.
	if (type==0)
	  model.changeName(stringRename.getText());
	else
	  objectName=stringRename.getText();
	repaint();
	// The dialog is disposed rather than hidden; rename1 shows it again later with setVisible.
	JDRename.dispose();
	setSelected(false);
      }
      else JOptionPane.showMessageDialog(null,"The object already exists in this diagram","Warning...",JOptionPane.ERROR_MESSAGE);
    }
    else if (event.getSource().equals(cancelRename)){
      JDRename.dispose();
      setSelected(false);
    }
    else if (event.getSource().equals(okRename_a)){
      // nao_existe turns false when some view already has the same non-empty object name;
      // existe_igual marks that the match is this view (same code), meaning the object name was
      // left unchanged. Empty object names never count as duplicates.
      boolean nao_existe=true;
      boolean existe_igual=false;

      for (int i=0;i<diagram.objects.length;i++){
	ObjectSequenceView tempView=(ObjectSequenceView)diagram.objects[i];
	if (tempView!=null)
	  if (tempView.objectName.equals(stringRename_a.getText())&&(!stringRename_a.getText().equals(""))){
	    nao_existe=false;
	    if (tempView.code == this.code)
	    {
	      existe_igual=true;
	    }
	  }
      }
      if (nao_existe){
	// When the object name is new: if the project already holds a class of the typed name, this
	// view adopts that model so several objects share one class; otherwise its own model is
	// renamed.
	ObjectClass jafoiadd=diagram.project.existeClassModel(stringRenameClass_a.getText());
	if (jafoiadd!=null){
	  // The current model is unregistered before being replaced, so the project does not keep the
	  // abandoned one.
	  diagram.project.removeClassModel(model);
	  JDRename_a.setVisible(false);
	  model=jafoiadd;
	}else {
	  model.changeName(stringRenameClass_a.getText());
	  JDRename_a.setVisible(false);
	}
	objectName=stringRename_a.getText();
	repaint();
      }
      else{
	// A match on another view is an error and the dialog stays open; a match on this view only
	// renames the class model in place.
	if (existe_igual==false)
	   JOptionPane.showMessageDialog(null,"The object already exists in this diagram","Warning...",JOptionPane.ERROR_MESSAGE);
	else{
	  model.changeName(stringRenameClass_a.getText());
	  repaint();
  	  JDRename_a.setVisible(false);
	}
      }
      // Runs in every outcome, including after the error message.
      setSelected(false);
    }
    else if (event.getSource().equals(cancelRename_a)){
      JDRename_a.dispose();
      setSelected(false);
    }
  }

    /**
     * Left click on this view: if it is already selected the diagram clears all selection,
     * otherwise it clears the others and selects this one. The click point is kept for the rename
     * dialogs.
     */
    public void mouseClicked(MouseEvent me) {
     if(me.getSource().equals(this) && (me.getModifiers() & InputEvent.BUTTON1_MASK) != 0){
       if (selected)
 	 diagram.unselectAll();
       else {
         diagram.unselectAll();
         setSelected(true);
       }
       tempPoint=new Point(me.getX(),me.getY());
     }else if (me.getSource().equals(this) && (me.getModifiers() & InputEvent.BUTTON3_MASK) != 0){
     // Right click selects and opens the popup at the click point; since this view sits at the
     // panel origin, its coordinates are valid panel coordinates.
     setSelected(true);
     objectSequence_Popup.show(panel,me.getX(),me.getY());
     tempPoint=new Point(me.getX(),me.getY());
   }
   else
	if(me.getSource().equals(panel) && diagram.getVirtualButton()==3 && contem(me.getX()) && (me.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {    // se carregar no painel
	   // Tool 3 with a left click on the panel inside this lifeline's band makes a self-message at
	   // once: it starts 8 px right of the lifeline, and both its start and end codes are this
	   // view's code.
	   diagram.incrementListConnections();
	   ConnectionSequenceView cView = new ConnectionSequenceView(new Point(x+8,me.getY()),panel,3,diagram,this,mainFrame);  // cria uma nova instancia
	    diagram.actualLink = cView;
	    diagram.actualLink.startCode=code;
	    diagram.actualLink.endCode=code;

             // Extends the lifeline when the message lands within 40 px of its end: with maxY=165
             // a click at y=140 gives 180>165, so maxY becomes 220.
             if(me.getY()+40>maxY)  // se o y atingir a linha de vida
		maxY=me.getY()+80;   /// nova altura


    	     // Appends one zero slot, stores the click y in it and records that index in the link,
    	     // so delete can later zero the right bar.
    	     diagram.actualLink.startObject.dobra();
    	     diagram.actualLink.startObject.rectangulos[diagram.actualLink.startObject.rectangulos.length-1]=me.getY();
    	     diagram.actualLink.setStartIndex(diagram.actualLink.startObject.rectangulos.length-1);
    	     // diagram.links was grown above, so its last slot is free for the new link; the link
    	     // is added to this view's links only once although it starts and ends here.
    	     diagram.links[diagram.links.length-1] = cView;
    	     diagram.actualLink.startObject.incrementListConnections();
    	     diagram.actualLink.startObject.links[diagram.actualLink.startObject.links.length-1] = diagram.actualLink;
    	     // Clearing actualLink and setting the tool back to -1 makes each tool choice place
    	     // exactly one message.
    	     diagram.actualLink = null;
      	     diagram.show();
    	     diagram.setButton(-1);
	}
    }

    /**
     * Dragging moves the participant horizontally only, keeping x positive, and tells each
     * connection touching it to recompute its start or end.
     */
    public void mouseDragged(MouseEvent me) {
      if(me.getSource().equals(this)) {
	if(me.getX() > 0)
	  x = me.getX();

	if(links != null)  // se tiver ligacoes, tem de as reposicionar
	{
	  for(int i=0;i<links.length;i++)
	    if(links[i]!=null)
	    {
	      ConnectionSequenceView temp = (ConnectionSequenceView)links[i];
	      if(temp.startObject.equals(this))
	        temp.alteraStart();
	      // Type 3 connections start and end at the same view, so only the start is updated for
	      // them.
	      if (temp.getType()!=3) //se nao for uma recursiva
	        if(temp.endObject.equals(this))
	          temp.alteraEnd();
	    }
        }
      repaint();
      }
    }
    /**
     * Hover colouring is skipped while selected, so the red selection colour is not overwritten.
     */
    public void mouseEntered(MouseEvent me) {
      if(me.getSource().equals(this))
        if (!selected){
          cor=Color.blue;
          repaint();
        }
    }
    public void mouseExited(MouseEvent me) {
      if(me.getSource().equals(this))
        if (!selected){
          cor=Color.black;
          repaint();
        }
    }
    /**
     * A press on the panel inside this lifeline's band starts a message with tool 2, 4 or 5: the
     * link starts on the lifeline at the press y, gets its own bar slot now, and waits in
     * diagram.actualLink for a release over another participant.
     */
    public void mousePressed(MouseEvent me) {
      if(me.getSource().equals(panel) && contem(me.getX())) {    // se carregar no painel

           switch(diagram.getVirtualButton()) {
                // The three cases differ only in the connection type passed to
                // ConnectionSequenceView.
                case 2: ConnectionSequenceView cView1 = new ConnectionSequenceView(new Point(x,me.getY()),panel,2,diagram,this,mainFrame);
                	diagram.actualLink=cView1;
                        if(me.getY()+40>maxY)  // se o y atingir a linha de vida
		          maxY=me.getY()+80;   /// nova altura

 	                dobra();
    	                rectangulos[rectangulos.length-1]=me.getY();
    	    	        diagram.actualLink.setStartIndex(rectangulos.length-1);
 	                repaint();
 	                diagram.show();
 	                break;

                case 4: ConnectionSequenceView cView3 = new ConnectionSequenceView(new Point(x,me.getY()),panel,4,diagram,this,mainFrame);
                	diagram.actualLink=cView3;
                	if(me.getY()+40>maxY)  // se o y atingir a linha de vida
		           maxY=me.getY()+80;   /// nova altura

 	                dobra();
    	    	        rectangulos[rectangulos.length-1]=me.getY();
    	    	        diagram.actualLink.setStartIndex(rectangulos.length-1);
        	        repaint();
        	        diagram.show();
        	        break;

                case 5: ConnectionSequenceView cView4 = new ConnectionSequenceView(new Point(x,me.getY()),panel,5,diagram,this,mainFrame);
                	diagram.actualLink=cView4;
                	if(me.getY()+40>maxY)  // se o y atingir a linha de vida
		          maxY=me.getY()+80;   /// nova altura

 	                dobra();
    	    	        rectangulos[rectangulos.length-1]=me.getY();
    	    	        diagram.actualLink.setStartIndex(rectangulos.length-1);
        	        repaint();
        	        diagram.show();
        	        break;

            }
            // Grows the diagram when the lifeline comes within 50 px of its current height.
            if(maxY+50>diagram.getAlt())
		diagram.setMaximoY(maxY+50);
        }
    }

    /**
     * Every participant listens on the panel, so the one whose band contains the release x, and
     * which did not start the pending link, becomes its end.
     */
    public void mouseReleased(MouseEvent me) {
      if(me.getSource().equals(panel) && contem(me.getX()) && diagram.actualLink != null && diagram.actualLink.startObject != this) {
    	    diagram.actualLink.endObject = this;
    	    diagram.actualLink.endCode=code;
    	    dobra();
            rectangulos[rectangulos.length-1]=diagram.actualLink.getStart().y;
    	    diagram.actualLink.setEndIndex(rectangulos.length-1);
    	    
            // The arrow end stops 8 px short of the lifeline on the side facing the start; bars
            // span x-7 to x+7, so the tip lands just outside the bar. With x=300 and a start on
            // the left, the end goes to 292.
            if(diagram.actualLink.getEnd().x > diagram.actualLink.getStart().x)  // se for maior
	          diagram.actualLink.setXEnd(x-8);
            else  // se for menor
        	   diagram.actualLink.setXEnd(x+8);

            // ligacoes dos objectos (e na view)
            diagram.incrementListConnections();
            // The link is stored in the diagram, in this view and in the start view, so either end
            // can move it and delete can find it from both.
            diagram.links[diagram.links.length-1] = diagram.actualLink;
            incrementListConnections();
            links[links.length-1] = diagram.actualLink;
            diagram.actualLink.startObject.incrementListConnections();
            diagram.actualLink.startObject.links[diagram.actualLink.startObject.links.length-1] = diagram.actualLink;

	     // Messages are horizontal, so the start y is also the y at this end.
	     if(diagram.actualLink.getStart().y+40>maxY)  // se o y atingir a linha de vida
		maxY=diagram.actualLink.getStart().y+80;   /// nova altura

    	   repaint();
    	   diagram.actualLink = null;
      	   diagram.setButton(-1);
      }
    }

    /**
     * Empty handlers required by the listener interfaces this class implements.
     */
    public void propertyChange(PropertyChangeEvent pce){}
    public void caretPositionChanged(InputMethodEvent e) {}
    public void inputMethodTextChanged(InputMethodEvent e) {}
    public void componentHidden(ComponentEvent e) {}
    public void componentMoved(ComponentEvent e) {}
    public void componentResized(ComponentEvent e) {}
    public void componentShown(ComponentEvent e) {}
    public void mouseMoved(MouseEvent e) {}
    public void focusGained(FocusEvent e) {}
    public void focusLost(FocusEvent e) {}
    public void keyPressed(KeyEvent e) {}
    public void keyReleased(KeyEvent e) {}
    public void keyTyped(KeyEvent e) {}

    /**
     * The dialogs are modal, so setVisible blocks until they close and the tree refresh sees the
     * new name.
     */
    public void rename() { // rename
      if(type==0) rename1(); else rename2();
      setSelected(false);
      mainFrame.treePane.actualiza();
      }

    /**
     * Prefills the current class name and selects it so typing replaces it.
     */
    public void rename1() {
      stringRename.setText(model.getName());
      stringRename.selectAll();
      JDRename.setLocation(tempPoint.x,tempPoint.y);
      JDRename.setVisible(true);
    }

    /**
     * Prefills both the class name and the object name, with the object name selected.
     */
    public void rename2(){
      stringRenameClass_a.setText(model.getName());
      stringRename_a.setText(objectName);
      stringRename_a.selectAll();
      JDRename_a.setLocation(tempPoint.x,tempPoint.y);
      JDRename_a.setVisible(true);
    }

    /**
     * Selecting colours the view red and makes it the diagram's selectedObject; deselecting only
     * restores black.
     */
    public void setSelected(boolean sel){
      if (sel){
	cor=Color.red;
        selected=true;
        diagram.selectedObject=this;
      }
      else{
      	cor=Color.black;
        selected=false;
      }
    repaint();
    }

    /**
     * Observer callback that does nothing.
     */
    public void update(Observable o,Object obj){}

    /**
     * Builds the actor rename dialog: a 2x1 grid with the label and field above and Ok and Cancel
     * side by side below; associateButton links the field to okRename.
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
      okRename.addActionListener(this);
      cancelRename.addActionListener(this);
      JDRename.pack();
    }

    /**
     * Builds the object rename dialog as a 3x1 grid of object name, class name and buttons; both
     * fields are linked to okRename_a.
     */
    public void addJDRename1(){
      JDRename_a.setContentPane(JPRename_a);
      JPRename_a.setLayout(new GridLayout(3,1));
      JPRename2_a.setLayout(new GridLayout(1,2));
      stringRename_a.setColumns(10);
      stringRenameClass_a.setColumns(10);
      stringRename_a.associateButton(okRename_a);
      stringRenameClass_a.associateButton(okRename_a);
      JPRename_a.add(JPRename1_a);
      JPRename_a.add(JPRename3_a);
      JPRename_a.add(JPRename2_a);
      JPRename2_a.add(JPRename21_a);
      JPRename2_a.add(JPRename22_a);
      JPRename1_a.add(new JLabel("Object Name: "));
      JPRename1_a.add(stringRename_a);
      JPRename3_a.add(new JLabel("Class Name:  "));
      JPRename3_a.add(stringRenameClass_a);
      JPRename21_a.add(okRename_a);
      JPRename22_a.add(cancelRename_a);
      JDRename_a.setTitle("Rename");
      JDRename_a.setResizable(false);
      okRename_a.addActionListener(this);
      cancelRename_a.addActionListener(this);
      JDRename_a.pack();
    }

    /**
     * Unlike setXX, moving here also updates every connection touching this view, using the same
     * rule as mouseDragged.
     */
    public void setPosition(int x, int y){
       this.x=x;
       this.y=y;
       if(links!=null)  // se tiver ligacoes, tem de as reposicionar
	  for(int i=0;i<links.length;i++)
	    if(links[i]!=null)
	    {
	      ConnectionSequenceView temp = (ConnectionSequenceView)links[i];
	      if(temp.startObject.equals(this))
	        temp.alteraStart();
	      if (temp.getType()!=3) //se nao for uma recursiva
	        if(temp.endObject.equals(this))
	          temp.alteraEnd();
	    }
       repaint();
    }

    /**
     * Removes every connection of this view from the panel, from both of its end views and from
     * the diagram, then unregisters the view and its class model.
     */
    public void delete()
    {
	if(links!=null)   //apaga tb as relacoes
	for(int i=0;i<links.length;i++)
	  if(links[i]!=null)
	  {
	   // The bar slots of the removed link are zeroed rather than removed, so indexes held by
	   // other links stay valid.
	   ConnectionSequenceView lin=links[i];
	   panel.remove(lin);
	   if (lin.endObject!=null) {
	       lin.endObject.rectangulos[lin.getEndIndex()]=0;
	       lin.endObject.removeLink(lin);
	   }
	   lin.startObject.rectangulos[lin.getStartIndex()]=0;
	   lin.startObject.removeLink(lin);
	   diagram.removeLink(lin);
	   panel.repaint();
	   // removeLink compacts this view's links array and shifts the entries, so the scan restarts
	   // from 0; it ends once a full pass finds no non-null entry. For a self-message the second
	   // removeLink call on this view finds nothing and does nothing.
	   i=-1;
	  }

	// Stops listening on the panel so later presses along the old lifeline are ignored.
	diagram.removeObject(this);
	diagram.project.removeClassModel(model);
	diagram.selectedObject=null;
	panel.removeMouseListener(this);
	panel.removeMouseMotionListener(this);
	JDRename.dispose();
	JDRename_a.dispose();

    }

    /**
     * Returns a copy one slot longer with the new last slot 0, e.g. [0,120] becomes [0,120,0];
     * callers then write the y into that last slot.
     */
    public void dobra()
    {
      int [] aux=new int[rectangulos.length+1];
      for (int i=0;i<aux.length;i++)
        aux[i]=0;

      for (int i=0;i<rectangulos.length;i++)
        aux[i]=rectangulos[i];
      rectangulos=aux;
    }

    //recebe o rectangulo e pinta a cinzento de acordo com os local
    public void normalizaRectangulos(Graphics g)
    {
      // Each non-zero slot becomes a 15x39 gray bar centred on the lifeline and starting 1 px
      // below the stored y: x=200 and y=140 give fillRect(193,141,15,39).
      for (int i=0;i<rectangulos.length;i++)
	    if (rectangulos[i]!=0)
	    {
      	      g.setColor(Color.lightGray);
              g.fillRect(x-7,rectangulos[i]+1,15,39);
	    }

    }

    /**
     * Cut is copy followed by delete, with the view deselected first.
     */
    public void cutMethod()
    {
      setSelected(false);
      diagram.setObjectCopied(model);
      diagram.copyMethod();
      delete();
    }
    
    /**
     * Sets the lifeline bottom directly, with no growth check against the diagram height.
     */
    public void setMaxY(int i){
    	maxY = i;
    }

    /**
     * Builds an array one shorter holding the non-null entries in order, e.g. [A,null,B] becomes
     * [A,B]; it relies on exactly one slot being null, as removeLink leaves it.
     */
    public void decrementListConnection()
    {
    int count=0;

	if(links!=null)
	{
	  // With no null slot the copy would overflow this array; with more than one, trailing slots
	  // would stay null.
	  ConnectionSequenceView[] ObjsView=new ConnectionSequenceView[links.length-1];
	  for(int i=0;i<links.length;i++)
	    if(links[i]!=null)
	    {
	      ObjsView[count]=links[i];
	      count++;
	    }
	  links=ObjsView;
	  return;
	}
     }

     /**
      * Nulls the last slot equal to v and compacts the array; links must be non-null here, and an
      * unknown v leaves it unchanged.
      */
     public void removeLink(ConnectionSequenceView v)
     {
	int index=-1;
	for(int i=0;i<links.length;i++)
	  if(links[i]!=null && links[i].equals(v))
            index=i;
	if(index!=-1)
	{
	  links[index]=null;
	  decrementListConnection();
	}

     }

     /**
      * Overrides the Swing hit test so this full-area view only receives mouse events inside its
      * header box; other events fall through to the panel. With x=200, comp=100, y=100, alt=30 it
      * accepts 150<xP<250 and 85<yP<115.
      */
     public boolean contains(int xP,int yP){
       if((xP>x-comp/2 && xP < x+comp/2) && (yP > y-alt/2 && yP < y+alt/2))
         return true;
       else return false;
    }
    
    /**
     * Checks only the horizontal band of the header, so a press or release anywhere along the
     * lifeline counts; with x=200 and comp=100 that is 151 to 249.
     */
    public boolean contem(int xP){
       if(xP>x-comp/2 && xP < x+comp/2)
         return true;
       else return false;
    }

    /**
     * Moves x without updating connections.
     */
    public void setXX(int xx){
         x=xx;
    }

    /**
     * Appends one null slot for the caller to fill; a null array becomes a single null slot.
     */
    public void incrementListConnections()
    {
	if(links!=null)
	{
	  ConnectionSequenceView[] ObjsView=new ConnectionSequenceView[links.length+1];
	  for (int i=0;i<links.length;i++)
	  ObjsView[i]=links[i];
	  links=ObjsView;
	}
	else links=new ConnectionSequenceView[1];
    }

     /**
      * Builds the attribute dialog once per view: a list, name and type fields, a radio group for
      * visibility defaulting to public, and Insert, Change, Remove and Close buttons on absolute
      * layouts.
      */
     public void addJDAtributo(){
    jsType[0]="public";jsType[1]="private";jsType[2]="protected";

    jsList=new JList(jsType);
    jsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    jsList.setBackground(Color.lightGray);

    // The radio group is read back with getSelectedElement, which yields the label of the chosen
    // button.
    content=RadioButtonUtils.createRadioButtonGrouping(jsType,null);
    RadioButtonUtils.setSelectedElement(0,content);

    stringAtributo.associateButton(inserir);
    stringAtributoType.associateButton(inserir);

    JDAtributo.setResizable(true);
    JDAtributo.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
    JDAtributo.setBackground(SystemColor.control);
    JDAtributo.setForeground(SystemColor.controlText);

    JLAtributo.setAutoscrolls(true);
    JLAtributo.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    absolute.add(jScrollPane, new Rectangle(20, 10, 260, 100));
    absolute.add(jPanelEdit, new Rectangle(10, 130, 280, 120));

    jPanelEdit.add(content, new Rectangle(210, 5, 100, 75));
    jPanelEdit.add(new JLabel("Name:"), new Rectangle(5, 10, 40, 20));
    jPanelEdit.add(new JLabel("Type:"), new Rectangle(5, 50, 40, 20));
    jPanelEdit.add(stringAtributo, new Rectangle(55, 10, 140, 25));
    jPanelEdit.add(stringAtributoType, new Rectangle(55, 50, 140, 25));
    jPanelEdit.add(inserir, new Rectangle(0, 90, 84, 30));
    jPanelEdit.add(edit, new Rectangle(98, 90, 84, 30));
    jPanelEdit.add(remove, new Rectangle(196, 90, 84, 30));

    absolute.add(close, new Rectangle(206, 270, 84, 30));

    JDAtributo.getContentPane().add("Center", absolute);
    JDAtributo.setSize(320,340);
    JDAtributo.setResizable(false);
    JDAtributo.setVisible(false);

    // Initial list contents; tabela is only shown later, when a removal leaves the model without
    // attributes.
    if (model.getClassAtribute() != null)
	JLAtributo.setListData(model.getClassAtribute());
    else
    	tabela[0]="";
	
    // Listeners Listas Atributos
    close.addActionListener(new ActionListener(){
    	// Closing repaints the participant so attribute changes show at once.
    	public void actionPerformed(ActionEvent e) {
    		JDAtributo.dispose();
    		repaint();
    	}
    });

    // Adds an attribute with defaults for blank fields: private visibility, empty name and type
    // "int" give ObjectAtribute("Name","int","-").
    inserir.addActionListener(new ActionListener(){
    	public void actionPerformed(ActionEvent e) {

    		// The group always has one button chosen, so this first element is the current
    		// visibility label.
    		String  temp_s=(String)RadioButtonUtils.getSelectedElement(content).nextElement();
    		String temp="";
    		if (temp_s.equals(jsType[0])) temp="+";
    		else if (temp_s.equals(jsType[1])) temp="-";
    		else if (temp_s.equals(jsType[2])) temp="#";

    		if(stringAtributo.getText().compareTo("")!=0)
    		{
			if(stringAtributoType.getText().compareTo("")!=0)
			{
		    		model.addNewAtribute(new ObjectAtribute(stringAtributo.getText(), stringAtributoType.getText(),temp));
			}
			else
		    		model.addNewAtribute(new ObjectAtribute(stringAtributo.getText(), "Type", temp));
    		}
    		else // se o nome estiver a vazio
		{
			if(stringAtributoType.getText().compareTo("")!=0)
			{
		    		model.addNewAtribute(new ObjectAtribute("Name", stringAtributoType.getText(),temp));
			}
			else
            			model.addNewAtribute(new ObjectAtribute("Name", "Type", temp));
		}

		repaint();
    		if (model.getClassAtribute() != null)
			JLAtributo.setListData(model.getClassAtribute());
		// Fields are cleared so the next insert starts empty.
		stringAtributo.setText("");
		stringAtributoType.setText("");

    	}
    });

    // Replaces the attribute at the selected list index, with the same defaults as insert; nothing
    // happens without a selection.
    edit.addActionListener(new ActionListener(){
    	public void actionPerformed(ActionEvent e) {

		// The list shows model.getClassAtribute() in order, so the list index is also the model's
		// attribute index.
		if(JLAtributo.getSelectedIndex()!=-1)
		{

    			String temp_s=(String)RadioButtonUtils.getSelectedElement(content).nextElement();

    			String temp="";
    			if (temp_s.equals(jsType[0])) temp="+";
    			else if (temp_s.equals(jsType[1])) temp="-";
    			else if (temp_s.equals(jsType[2])) temp="#";

      if(stringAtributo.getText().compareTo("")!=0)
    		{
          if(stringAtributoType.getText().compareTo("")!=0)
          {
                model.editAtribute(JLAtributo.getSelectedIndex(),new ObjectAtribute(stringAtributo.getText(), stringAtributoType.getText(),temp));
          }
          else
                model.editAtribute(JLAtributo.getSelectedIndex(),new ObjectAtribute(stringAtributo.getText(), "Type", temp));
    		}
    		else // se o nome estiver a vazio
		    {
          if(stringAtributoType.getText().compareTo("")!=0)
          {
              model.editAtribute(JLAtributo.getSelectedIndex(),new ObjectAtribute("Name", stringAtributoType.getText(),temp));
          }
          else
          	model.editAtribute(JLAtributo.getSelectedIndex(),new ObjectAtribute("Name", "Type", temp));
      		}

      		repaint();

      		if (model.getClassAtribute() != null)
			JLAtributo.setListData(model.getClassAtribute());
	      stringAtributo.setText("");
      	stringAtributoType.setText("");
		}//Fim do if Index!=-1
    	}
    });

    // Removes the selected attribute from the model, then refreshes the list, falling back to the
    // placeholder when none remain.
    remove.addActionListener(new ActionListener(){
    	public void actionPerformed(ActionEvent e) {

    		ObjectAtribute obj=(JLAtributo.getSelectedValue() instanceof ObjectAtribute)?(ObjectAtribute)JLAtributo.getSelectedValue():null;
		if(obj!=null && obj.equals("")==false)
			model.removeAtribute(obj);
			// Runs whether or not anything was removed.
			repaint();

		if (model.getClassAtribute() != null)
			JLAtributo.setListData(model.getClassAtribute());
		else
		    	JLAtributo.setListData(tabela);
		stringAtributo.setText("");
		stringAtributoType.setText("");
    	}
    });

    // Copies the selected attribute back into the radio group and fields, mapping "+", "-" and "#"
    // to buttons 0, 1 and 2, so Change starts from its current values.
    JLAtributo.addListSelectionListener(new ListSelectionListener(){
    	public void valueChanged(ListSelectionEvent	lse)	{

    		ObjectAtribute obj=(JLAtributo.getSelectedValue() instanceof ObjectAtribute)?(ObjectAtribute)JLAtributo.getSelectedValue():null;

    		if(obj!=null && obj.equals("")==false)
		{
			if (obj.getType().equals("+"))
			RadioButtonUtils.setSelectedElement(0,content);
			else if (obj.getType().equals("-"))
			RadioButtonUtils.setSelectedElement(1,content);
			else if (obj.getType().equals("#"))
			RadioButtonUtils.setSelectedElement(2,content);

			stringAtributo.setText(obj.getName());
			stringAtributoType.setText(obj.getClassType());
		}
    	}
    });
  }

  /**
   * Refreshes the list, clears the fields and centres the modal dialog on the main frame.
   */
  public void addAtribute()
  {
    if (model.getClassAtribute() != null)
	JLAtributo.setListData(model.getClassAtribute());
    stringAtributo.setText("");
    stringAtributoType.setText("");
    // A 1000x800 frame and a 320x340 dialog give location (340,230).
    JDAtributo.setLocation(mainFrame.getWidth()/2-JDAtributo.getWidth()/2,mainFrame.getHeight()/2-JDAtributo.getHeight()/2);
    JDAtributo.show();
  }


    /**
     * Builds the operations dialog in the same way as the attribute dialog, with name, parameters
     * ("Enter") and return fields.
     */
    public void addJDMetodo(){
    jmType[0]="public";jmType[1]="private";jmType[2]="protected";

    jmList=new JList(jmType);
    jmList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    jmList.setBackground(Color.lightGray);

    contentM=RadioButtonUtils.createRadioButtonGrouping(jmType,null);
    RadioButtonUtils.setSelectedElement(0,contentM);

    // All three fields are linked to the Insert button.
    stringMetodo.associateButton(inserirM);
    stringMetodoReturn.associateButton(inserirM);
    stringMetodoEntre.associateButton(inserirM);

    JDMethod.setResizable(true);
    JDMethod.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
    JDMethod.setBackground(SystemColor.control);
    JDMethod.setForeground(SystemColor.controlText);

    JLMethod.setAutoscrolls(true);
    JLMethod.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    absoluteM.add(jScrollPaneM, new Rectangle(20, 10, 260, 100));
    absoluteM.add(jPanelEditM, new Rectangle(10, 130, 280, 160));

    jPanelEditM.add(contentM, new Rectangle(210, 10, 100, 105));
    jPanelEditM.add(new JLabel("Name:"), new Rectangle(5, 10, 40, 20));
    jPanelEditM.add(new JLabel("Enter:"), new Rectangle(5, 50, 40, 20));
    jPanelEditM.add(new JLabel("Return:"), new Rectangle(5, 90, 60, 20));
    jPanelEditM.add(stringMetodo, new Rectangle(55, 10, 150, 25));
    jPanelEditM.add(stringMetodoEntre, new Rectangle(55, 50, 150, 25));
    jPanelEditM.add(stringMetodoReturn, new Rectangle(55, 90, 150, 25));
    jPanelEditM.add(inserirM, new Rectangle(0, 130, 84, 30));
    jPanelEditM.add(editM, new Rectangle(98, 130, 84, 30));
    jPanelEditM.add(removeM, new Rectangle(196, 130, 84, 30));

    absoluteM.add(closeM, new Rectangle(206, 310, 84, 30));

    JDMethod.getContentPane().add("Center", absoluteM);
    JDMethod.setSize(320,360);
    JDMethod.setResizable(false);
    JDMethod.setVisible(false);

	// Initial list contents; tabelaM is shown only after the last operation is removed.
	if (model.getClassMethod() != null)
		JLMethod.setListData(model.getClassMethod());
	else
		tabelaM[0]="";

	// Listeners
	closeM.addActionListener(new ActionListener(){
		// Closing repaints the participant so operation changes show at once.
		public void actionPerformed(ActionEvent e) {
			JDMethod.dispose();
			repaint();
		}
	});

	// Adds an operation with defaults: a blank name becomes "name" and a blank return becomes
	// "void", while the parameter text is stored as typed, even when empty. Public, name "get",
	// empty return gives ObjectMethod("get","","void","+").
	inserirM.addActionListener(new ActionListener(){
  		public void actionPerformed(ActionEvent e) {

  		String  temp_s=(String)RadioButtonUtils.getSelectedElement(contentM).nextElement();
	    	String temp="";
    		if (temp_s.equals(jmType[0])) temp="+";
    		else if (temp_s.equals(jmType[1])) temp="-";
    		else if (temp_s.equals(jmType[2])) temp="#";

    		if(stringMetodo.getText().compareTo("")!=0)
    		{
			if(stringMetodoReturn.getText().compareTo("")!=0)
			{
			    	model.addNewMethod(new ObjectMethod(stringMetodo.getText(), stringMetodoEntre.getText(), stringMetodoReturn.getText(), temp));
			}
			else
			    	model.addNewMethod(new ObjectMethod(stringMetodo.getText(), stringMetodoEntre.getText(), "void", temp));
    		}
    		else // se o nome estiver a vazio
		{
			if(stringMetodoReturn.getText().compareTo("")!=0)
			{
			    	model.addNewMethod(new ObjectMethod("name", stringMetodoEntre.getText(), stringMetodoReturn.getText(), temp));
			}
			else
			    	model.addNewMethod(new ObjectMethod("name", stringMetodoEntre.getText(), "void", temp));
		}

    		repaint();
    		if (model.getClassMethod() != null)
			JLMethod.setListData(model.getClassMethod());
		stringMetodo.setText("");
		stringMetodoReturn.setText("");
		stringMetodoEntre.setText("");
    	}
    });

    // Replaces the operation at the selected list index with the same defaults as insert; nothing
    // happens without a selection.
    editM.addActionListener(new ActionListener(){
    	public void actionPerformed(ActionEvent e) {
		if(JLMethod.getSelectedIndex()!=-1)
		{

    			String temp_s= (String)RadioButtonUtils.getSelectedElement(contentM).nextElement();
    			String temp = "";
    			if (temp_s.equals(jmType[0])) temp = "+";
    			else if (temp_s.equals(jmType[1])) temp="-";
    			else if (temp_s.equals(jmType[2])) temp="#";
          if(stringMetodo.getText().compareTo("")!=0)
      	  {
      	        if(stringMetodoReturn.getText().compareTo("")!=0)
      		       model.editMethod(JLMethod.getSelectedIndex(),new ObjectMethod(stringMetodo.getText(), stringMetodoEntre.getText(), stringMetodoReturn.getText(),temp));
      		else
      		      model.editMethod(JLMethod.getSelectedIndex(),new ObjectMethod(stringMetodo.getText(), stringMetodoEntre.getText(), "void",temp));
      	  }
      	  else // se o nome estiver a vazio
      	 {
      	      if(stringMetodoReturn.getText().compareTo("")!=0)
      	      {
             	      model.editMethod(JLMethod.getSelectedIndex(),new ObjectMethod("name", stringMetodoEntre.getText(), stringMetodoReturn.getText(),temp));
             	}
             	else
            	      model.editMethod(JLMethod.getSelectedIndex(),new ObjectMethod("name", stringMetodoEntre.getText(), "void",temp));

      	 }

      		repaint();
      		if (model.getClassMethod() != null)
            		JLMethod.setListData(model.getClassMethod());
  		stringMetodo.setText("");
      		stringMetodoReturn.setText("");
      		stringMetodoEntre.setText("");
      	}
    	}
    });

    // Removes the selected operation, then refreshes the list or shows the placeholder when none
    // remain.
    removeM.addActionListener(new ActionListener(){
    	public void actionPerformed(ActionEvent e) {
    		ObjectMethod obj=(JLMethod.getSelectedValue() instanceof ObjectMethod)?(ObjectMethod)JLMethod.getSelectedValue():null;
		if(obj!=null &&  obj.equals("")==false)
			model.removeMethod(obj);
		repaint();

		if (model.getClassMethod() != null) // Actualiza a JList
			JLMethod.setListData(model.getClassMethod());
		else
			JLMethod.setListData(tabelaM);

		stringMetodo.setText("");
		stringMetodoReturn.setText("");
		stringMetodoEntre.setText("");
    	}
    });

    // Loads the selected operation's visibility, name, parameters and return type back into the
    // dialog for editing.
    JLMethod.addListSelectionListener(new ListSelectionListener(){
    	public void valueChanged(ListSelectionEvent	lse)	{

    		ObjectMethod obj=(JLMethod.getSelectedValue() instanceof ObjectMethod)?(ObjectMethod)JLMethod.getSelectedValue():null;

    		if(obj!=null && obj.equals("")==false)
      		{
      			if (obj.getType().equals("+"))
      			RadioButtonUtils.setSelectedElement(0,contentM);
      			else if (obj.getType().equals("-"))
      			RadioButtonUtils.setSelectedElement(1,contentM);
      			else if (obj.getType().equals("#"))
      			RadioButtonUtils.setSelectedElement(2,contentM);
      			stringMetodo.setText(obj.getName());
      			stringMetodoEntre.setText(obj.getInput());
      			stringMetodoReturn.setText(obj.getOutput());
		}
    	}
    });
}

/**
 * Refreshes the operations list, clears the fields and centres the modal dialog on the main frame,
 * as addAtribute does.
 */
public void addMethod()
{

    if (model.getClassMethod() != null)
	JLMethod.setListData(model.getClassMethod());
    stringMetodo.setText("");
    stringMetodoReturn.setText("");
    stringMetodoEntre.setText("");
    JDMethod.setLocation(mainFrame.getWidth()/2-JDMethod.getWidth()/2,mainFrame.getHeight()/2-JDMethod.getHeight()/2);
    JDMethod.show();
 }
   
    /**
     * Left and right edges of the header box: x=200 with comp=100 gives 150 and 250.
     */
    public int getStartX(){ return x - comp/2; }

    public int getEndX(){ return x + comp/2; }

    /**
     * Centre coordinates of the header, which connections use as lifeline anchors.
     */
    public int getXX(){ return x; }

    public int getYY(){ return y; }
    
    public int getMaxY(){ return maxY; }

 }
