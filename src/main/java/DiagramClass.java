/*
 * Hosts one class diagram as an internal frame whose scrolled white panel holds class views, note
 * views and the connections between them, each kept in an array that grows or shrinks by one on
 * every add or remove. A tool code set through changeType arms the panel's mouse handlers: tools 7
 * and 10 drop a class or a note on one press, while the connection tools run a press-and-release
 * or click-click gesture that finds a start view, draws a rubber band through AuxLigacao, and on
 * release checks the target and duplicates before creating the connection. Views and connections
 * carry integer codes from two counters; the overloads taking a code raise the counter so new
 * codes stay above given ones. save writes views and connections as tagged text, views first, and
 * every internal frame event makes the parent refresh its menu and shortcuts.
 */
import datarep.common.AbsoluteLayout;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.PrintWriter;
import java.io.Serializable;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/**
 * Mouse, motion and component events come from panelDiagrama, on which the constructor registers
 * this object, so each handler checks the panel as source; the frame itself is registered only for
 * its internal frame events.
 */
class DiagramClass extends JInternalFrame implements MouseListener,ComponentListener,MouseMotionListener, 
InternalFrameListener,Serializable{

     /**
      * Views in insertion order, null until the first add. Positions shift when one is removed, so
      * auxIndex1 and auxIndex2 are meaningful only within one gesture; hit tests scan the whole
      * array and keep the last match, so a later view wins over an earlier one it overlaps.
      */
     public View[] listClass;
     /**
      * Connections in insertion order, null until the first add; auxIndex2 indexes this array
      * instead of listClass when a tool 3 release hits a connection whose element type is 1.
      */
     public ConnectionClassView[] connectionClass;
     /**
      * Armed tool: -1 means none, 7 and 10 place a class or a note, and any other value is the
      * connection type handed to the new connection, except tool 3 between two classes, which uses
      * 99. Every completed placement or connection sets it back to -1.
      */
     public int typeObjecto;
     public String name;
     private int index;
     /**
      * Anchor points of the pending connection: aux from the start view, aux2 from the target. aux
      * stays null until a press finds a start view, and terminaLigacao clears both.
      */
     private Point aux,aux2;
     /**
      * The two counters hold the highest code handed out so far for views and for connections;
      * they only grow, so removing an item never frees its code for reuse.
      */
     private int codigoClass,codigoConnection,auxIndex1,auxIndex2;
     /**
      * Rubber-band line of the pending connection; it exists only from a press on a valid start
      * view until terminaLigacao removes it.
      */
     private AuxLigacao auxLigacao;
     public EasySoftware parent;
     /**
      * Gesture flags: vaiClick is set by a release that did not finish a connection, fim asks the
      * release to run terminaLigacao, and linkNote records that a tool 9 gesture started on a
      * note.
      */
     private boolean vaiClick,fim,linkNote;
     public Project project;
     private View testeAux;
     private View testeAux2;
     /**
      * Currently selected view and connection; any press on empty canvas resets their look and
      * clears both.
      */
     public View classClicked;
     public ConnectionClassView connectionClicked;
     private JPanel panelDiagrama;
     private JScrollPane panelScroll;
     

     /**
      * Field initializers, including the popup menu and its items, have run before this body
      * starts, so addPopupMenu at the end can fill popupDiagrama. The panel, not the frame,
      * receives the mouse and component listeners, and every view and connection is later added to
      * that same panel.
      */
     public DiagramClass(String s,EasySoftware sup,Project pro){
        super(s,true,true,true,true);
        typeObjecto=-1;
        aux=null;
        aux2=null;
        codigoClass=0;
        codigoConnection=0;
        vaiClick=false;
        fim=false;
        linkNote=false;
        classClicked=null;
        connectionClicked=null;
        parent=sup;
        project=pro;
        panelDiagrama=new JPanel();
        panelScroll=new JScrollPane(panelDiagrama);
        setVisible(true);
        name=s;
        // Every view and connection is later added to this panel with the constraint
        // Rectangle(0,0,1900,1600), the same size given here.
        panelDiagrama.setLayout(new AbsoluteLayout(1900,1600,true,true));
        panelDiagrama.setBackground(Color.white);
        getContentPane().add("Center",panelScroll);
        setSize(400,300);
        panelDiagrama.setBounds(0,0,getWidth(),getHeight());
        panelDiagrama.addComponentListener(this);
        panelDiagrama.addMouseListener(this);
        panelDiagrama.addMouseMotionListener(this);
        addInternalFrameListener(this);
        setFrameIcon(new ImageIcon(getClass().getResource("/Images/Class.gif")));
        addPopupMenu();
        addHeaderListener();
    }

    public JPanel getPanel(){
       return panelDiagrama;
    }

    /**
     * All seven frame events do the same work, asking the parent to refresh its menu and its
     * shortcuts, so the parent can update after any change of this frame's state.
     */
    public void internalFrameClosing(InternalFrameEvent e){
      parent.updateShortcut();
      parent.updateMenu();
    }
    public void internalFrameOpened(InternalFrameEvent e){
      parent.updateShortcut();
      parent.updateMenu();
    }
    public void internalFrameClosed(InternalFrameEvent e){
      parent.updateMenu();
      parent.updateShortcut();
    }
    public void internalFrameIconified(InternalFrameEvent e){
      parent.updateMenu();
      parent.updateShortcut();
    }
    public void internalFrameDeiconified(InternalFrameEvent e){
      parent.updateMenu();
      parent.updateShortcut();
    }
    public void internalFrameActivated(InternalFrameEvent e){
      parent.updateMenu();
      parent.updateShortcut();
    }
    public void internalFrameDeactivated(InternalFrameEvent e){
      parent.updateMenu();
      parent.updateShortcut();
    }

    public void addHeaderListener(){

    }

    /**
     * Keeps name and title equal; toString and save both read name.
     */
    public void rename(String s){
       name=s;
       setTitle(name);
    }

    public String toString(){
       return name;
    }

    /**
     * Fixed tag, unchanged by rename, unlike toString.
     */
    public String getType(){
      return "DiagramClass";
    }

    /**
     * terminaLigacao resets typeObjecto to -1, so the new tool must be stored after it, not
     * before.
     */
    public void changeType(int i){
        // Choosing a tool ends a pending link gesture, as a second click on empty space does.
        terminaLigacao();
        typeObjecto=i;
    }

    /** Ends the link gesture: disarms the tool and gives every view its listeners back. */
    private void terminaLigacao() {
        linkNote=false;
        fim=false;
        vaiClick=false;
        typeObjecto=-1;
        // The rubber band exists only if a press found a start view, hence the null check.
        if (auxLigacao!=null){
          panelDiagrama.remove(auxLigacao);
          panelDiagrama.repaint();
          auxLigacao=null;
        }
        aux=null;
        aux2=null;
         // AWT ignores a request to remove a listener that is not registered, so the same
         // remove-then-add pair serves views that mouseEntered stripped and views it never
         // touched.
         if (listClass!=null){
             for(int i=0;i<listClass.length;i++){
                  listClass[i].removeMouseListener(listClass[i]);
                  listClass[i].removeMouseMotionListener(listClass[i]);
                  listClass[i].addMouseListener(listClass[i]);
                  listClass[i].addMouseMotionListener(listClass[i]);                                    
             }
         }
         if (connectionClass!=null){
             for(int i=0;i<connectionClass.length;i++){
                  connectionClass[i].removeMouseListener(connectionClass[i]);
                  connectionClass[i].removeMouseMotionListener(connectionClass[i]);
                  connectionClass[i].addMouseListener(connectionClass[i]);
                  connectionClass[i].addMouseMotionListener(connectionClass[i]);
             }
         }
    }

   public void mouseClicked(MouseEvent e){

   }
   public void mouseEntered(MouseEvent e){
        // While a connection tool is armed, each view loses its own mouse listeners, so presses
        // and releases over a view reach the panel instead. Swing delivers a mouse event to the
        // deepest component that has mouse listeners. Tools 7 and 10 finish on a single press, so
        // their views keep the listeners. mouseReleased puts them back once the connection
        // finishes or is cancelled; a missed first press leaves them off.
        if (e.getSource()==panelDiagrama && typeObjecto!=-1 && typeObjecto!=7 && typeObjecto!=10){
            // mouseEntered fires on every entry into the panel, so this can run many times during
            // one gesture; repeated removals are harmless for the same reason.
            if (listClass!=null){
                 for(int i=0;i<listClass.length;i++){
                      listClass[i].removeMouseListener(listClass[i]);
                      listClass[i].removeMouseMotionListener(listClass[i]);
                 }
            }
            if (connectionClass!=null){
                 for(int i=0;i<connectionClass.length;i++){
                      connectionClass[i].removeMouseListener(connectionClass[i]);
                      connectionClass[i].removeMouseMotionListener(connectionClass[i]);
                 }
            }
        }
    }
   public void mouseExited(MouseEvent e){

   }
   /**
    * The checks below are independent and all need the panel as source: any press clears the
    * selection, a right press opens the diagram menu, a left press closes it, and with a tool
    * armed a left press places a class or note, starts a connection, or marks the gesture to end.
    */
   public void mousePressed(MouseEvent e){
       if (e.getSource()==panelDiagrama){
            // Deselection sets clix false, the colour to black and hides the view's own popup
            // before repainting it and the canvas.
            if (classClicked!=null){
               ((View)classClicked).clix=false;
               classClicked.setCor(Color.black);
               ((View)classClicked).popupClass.setVisible(false);
               classClicked.repaint();
               panelDiagrama.repaint();
               show();
            }
            if (connectionClicked!=null){
               connectionClicked.clix=false;
               connectionClicked.popupClass.setVisible(false);
               connectionClicked.setcor(Color.black);
               connectionClicked.repaint();
               panelDiagrama.repaint();
               show();
            }
            show();
            classClicked=null;
            connectionClicked=null;
       }
       // Paste is enabled only while the parent holds a copied class or note.
       if (e.getSource()==panelDiagrama && (e.getModifiers()&e.BUTTON3_MASK)!=0){
            if (parent.copyClass!=null || parent.note!=null){
               paste.setEnabled(true);
            }else{
               paste.setEnabled(false);
            }
            popupDiagrama.setVisible(false);
            popupDiagrama.show(panelDiagrama,e.getX(),e.getY());
            show();
       }
       // Any left press on the canvas closes the diagram menu, whether or not a tool is armed.
       if (e.getSource()==panelDiagrama && (e.getModifiers()&e.BUTTON1_MASK)!=0){
            popupDiagrama.setVisible(false);
       }
       // This is the second press of a click-click gesture; the first release left vaiClick true.
       // Setting fim makes the next release tidy up whether or not it lands on a valid target, so
       // a second click on empty space cancels the tool. Until a press finds a start view, aux is
       // null and every press, also the one after a miss, goes to the next branch instead. Only
       // one of the two runs per press, because this one leaves aux alone.
       if (e.getSource()==panelDiagrama && (e.getModifiers()&e.BUTTON1_MASK)!=0 && typeObjecto!=-1 && vaiClick==true && aux!=null){
            fim=true;
       }
       if (e.getSource()==panelDiagrama && (e.getModifiers()&e.BUTTON1_MASK)!=0 && typeObjecto!=-1 && aux==null){
           popupDiagrama.setVisible(false);
           // Tools 7 and 10 complete on this one press and disarm at once, so mouseReleased, which
           // skips both, has nothing to finish.
           if (typeObjecto==7){
                // addClass moves the view 50 left and 30 up from the press, e.g. a press at
                // (200,100) places it at (150,70).
                addClass(new Point(e.getX(),e.getY()));
                typeObjecto=-1;
           }else if (typeObjecto==10){
                addNote(new Point(e.getX(),e.getY()));
                typeObjecto=-1;
           }else{
                // getPoint leaves aux null when no view is under the press. The tool then stays
                // armed and the listeners stay off, so the next press on a view starts the link;
                // a miss right after another miss cancels the tool on release.
                getPoint(e);
                if (aux!=null){
                    // Both ends start at aux, a zero-length line; mouseMoved and mouseDragged then
                    // pass each pointer position to changePoint.
                    auxLigacao=new AuxLigacao(aux,aux);
                    panelDiagrama.add(auxLigacao,new Rectangle(0,0,1900,1600));
                    // Clearing vaiClick makes this the first press of a new gesture; if its
                    // release does not finish a connection, that release sets vaiClick again.
                    vaiClick=false;
                }else if (vaiClick){
                   fim=true;
                }
           }
           show();
       }
   }
   /**
    * New notes take the next code from codigoClass and sit 50 left and 30 up of the given point;
    * the array grows before the slot is filled and the view is added to the panel last.
    */
   public void addNote(Point in){
      NoteView aux2;
      codigoClass++;
      incrementListClass();
      aux2=new NoteView(new Point(-50+(int)in.getX(),-30+(int)in.getY()),this,codigoClass);
      listClass[listClass.length-1]=(View)aux2;
      show();
      panelDiagrama.show();
      panelDiagrama.add(listClass[listClass.length-1],new Rectangle(0,0,1900,1600));
   }

   /**
    * Keeps the given code and position unchanged and sets the text; the counter is raised to the
    * code if lower, e.g. codigoClass 3 and code 8 leave it at 8, so the next interactive add gets
    * 9, not a code already in use.
    */
   public void addNote(Point in,int code,String aux){
      NoteView aux2;
      if (codigoClass<code)
         codigoClass=code;
      incrementListClass();
      aux2=new NoteView(in,this,code);
      aux2.changeText(aux);
      listClass[listClass.length-1]=(View)aux2;
      show();
      panelDiagrama.show();
      panelDiagrama.add(listClass[listClass.length-1],new Rectangle(0,0,1900,1600));
   }
   /**
    * Completes connection gestures. Tool 1 needs only a start view, tool 3 may end on a connection
    * of element type 1 or on another class, and every other tool needs a second view found by
    * getPoint2. A release that builds nothing leaves the gesture open.
    */
   public void mouseReleased(MouseEvent e){
        if (e.getSource()==panelDiagrama && typeObjecto!=-1 && typeObjecto!=7 && typeObjecto!=10 ){
            // Tool 1 has no target view, so the first release after a valid start press, even with
            // no movement, builds the connection to the release point.
            if (typeObjecto==1){
                if (aux!=null){
                    testeAux=listClass[auxIndex1];
                    // pass for a one-ended connection is the start code followed by "-null", e.g.
                    // "4-null" for view code 4.
                    addConnection(1,aux,new Point(e.getX(),e.getY()),testeAux,null,(listClass[auxIndex1].codigo)+"-null");
                    panelDiagrama.add(connectionClass[connectionClass.length-1],new Rectangle(0,0,1900,1600));
                    if (connectionClass!=null){
                         // The start view is registered with 1 and, in the two-view cases, the end
                         // view with 2; each is then told through notifica once the connection is
                         // stored.
                         testeAux.addLigacao(connectionClass[connectionClass.length-1],1);
                    }else{
                         testeAux.addLigacao(connectionClass[connectionClass.length-1],1);
                    }
                    testeAux.notifica();
                    vaiClick=false;                             
                    typeObjecto=-1;
                    fim=true;
                }                         
            }else if (typeObjecto==3){
                // getInterfacePoint runs again on the next line and, like getPoint2, writes aux2
                // and auxIndex2; when it matches, auxIndex2 indexes connectionClass, otherwise
                // getPoint2 leaves it indexing listClass.
                if (aux!=null && (getInterfacePoint(e) || getPoint2(e))){
                    if (getInterfacePoint(e)==true){
                        boolean x=true;
                        if (connectionClass!=null){
                            for(int i=0;i<connectionClass.length;i++){
                                // pass is the key "classCode-iLinkCode" here, apart from the
                                // class-to-class "startCode-endCode". It is used to refuse a
                                // second identical connection.
                                if (connectionClass[i].pass.equals(listClass[auxIndex1].codigo+"-i"+(connectionClass[auxIndex2].codigo))){
                                    x=false;
                                }
                            }
                        }
                        if (x){
                            testeAux=listClass[auxIndex1];
                            // The end point sits 5 left and 5 up of the hit connection's end, e.g.
                            // an end at (300,200) gives (295,195); addConnectionB applies the same
                            // offset when given codes.
                            addConnectionB(typeObjecto,aux,new Point((int)aux2.getX()-5,(int)aux2.getY()-5),(ClassView)listClass[auxIndex1],connectionClass[auxIndex2],(listClass[auxIndex1].codigo)+"-i"+connectionClass[auxIndex2].codigo);
                            panelDiagrama.add(connectionClass[connectionClass.length-1],new Rectangle(0,0,1900,1600));
                            if (connectionClass!=null){
                                 testeAux.addLigacao(connectionClass[connectionClass.length-1],1);
                            }else{
                                 testeAux.addLigacao(connectionClass[connectionClass.length-1],1);
                            }
                            testeAux.notifica();
                            // The hit connection learns of the new one through its own addLigacao,
                            // which takes no position argument.
                            connectionClass[auxIndex2].addLigacao(connectionClass[connectionClass.length-1]);                            
                            vaiClick=false;
                            typeObjecto=-1;
                            fim=true;
                        }                            
                    }else{
                        // A release on the start class itself builds nothing, so the gesture stays
                        // open.
                        if (auxIndex2!=auxIndex1){
                            boolean x=true;
                            if (connectionClass!=null){
                                for(int i=0;i<connectionClass.length;i++){
                                    // Both directions count as the same pair, e.g. with codes 2
                                    // and 5 an existing "2-5" or "5-2" blocks the new one; a
                                    // blocked release leaves the tool armed.
                                    if (connectionClass[i].pass.equals(listClass[auxIndex1].codigo+"-"+(listClass[auxIndex2].codigo))){
                                        x=false;
                                    }
                                    if (connectionClass[i].pass.equals(listClass[auxIndex2].codigo+"-"+(listClass[auxIndex1].codigo))){
                                        x=false;
                                    }
                                }
                            }
                            if (x){
                                testeAux=listClass[auxIndex1];
                                testeAux2=listClass[auxIndex2];
                                // Tool 3 between two classes is stored with type 99 rather than 3.
                                addConnection(99,aux,aux2,testeAux,testeAux2,(listClass[auxIndex1].codigo)+"-"+(listClass[auxIndex2].codigo));
                                panelDiagrama.add(connectionClass[connectionClass.length-1],new Rectangle(0,0,1900,1600));
                                if (connectionClass!=null){
                                         testeAux.addLigacao(connectionClass[connectionClass.length-1],1);
                                }else{
                                         testeAux.addLigacao(connectionClass[connectionClass.length-1],1);
                                }
                                testeAux.notifica();
                                if (connectionClass!=null){
                                         testeAux2.addLigacao(connectionClass[connectionClass.length-1],2);
                                }else{
                                         testeAux2.addLigacao(connectionClass[connectionClass.length-1],2);
                                }
                                testeAux2.notifica();                                
                                vaiClick=false;
                                typeObjecto=-1;
                                fim=true;
                            }
                        }
                    }                                      
                }
            }else{
                // For tool 9 getPoint2 accepts only the kind opposite to the start, so a note
                // joins a class and a class joins a note; other tools need a class.
                if (aux!=null && getPoint2(e)){
                   if (auxIndex2!=auxIndex1){
                        boolean x=true;
                        if (connectionClass!=null){
                            for(int i=0;i<connectionClass.length;i++){
                                if (connectionClass[i].pass.equals(listClass[auxIndex1].codigo+"-"+(listClass[auxIndex2].codigo))){
                                    x=false;
                                }
                                if (connectionClass[i].pass.equals(listClass[auxIndex2].codigo+"-"+(listClass[auxIndex1].codigo))){
                                    x=false;
                                }
                            }
                        }
                        if (x){
                            testeAux=listClass[auxIndex1];
                            testeAux2=listClass[auxIndex2];
                            addConnection(typeObjecto,aux,aux2,testeAux,testeAux2,(listClass[auxIndex1].codigo)+"-"+(listClass[auxIndex2].codigo));
                            panelDiagrama.add(connectionClass[connectionClass.length-1],new Rectangle(0,0,1900,1600));
                            if (connectionClass!=null){
                                     testeAux.addLigacao(connectionClass[connectionClass.length-1],1);
                            }else{
                                     testeAux.addLigacao(connectionClass[connectionClass.length-1],1);
                            }
                            testeAux.notifica();
                            if (connectionClass!=null){
                                     testeAux2.addLigacao(connectionClass[connectionClass.length-1],2);
                            }else{
                                     testeAux2.addLigacao(connectionClass[connectionClass.length-1],2);
                            }
                            testeAux2.notifica();
                            vaiClick=false;
                            typeObjecto=-1;
                            fim=true;
                        }
                   }
                }      
            }
            // This is reached only when the release did not complete a connection, since
            // completion sets typeObjecto to -1. The drag then counts as the first click: after a
            // valid start the next press ends the gesture, after a miss it is a first press again.
            if (typeObjecto!=-1 && typeObjecto!=7 && typeObjecto!=10 && vaiClick==false){
                vaiClick=true;
            }
            // This cleanup is shared by success and cancel. It removes the rubber band, clears
            // both points and reattaches the listeners taken off in mouseEntered. Each is taken
            // off first, as the connection just made still has its own, so that none holds two
            // copies.
            if (fim) terminaLigacao();
            show();
        }
   }
   /**
    * auxLigacao is set only between a valid start press and terminaLigacao, so pointer moves
    * change the rubber band only during a connection gesture.
    */
   public void mouseMoved(MouseEvent e){
        if (e.getSource()==panelDiagrama && typeObjecto!=-1 && typeObjecto!=7){
            if (auxLigacao!=null){
                auxLigacao.changePoint(new Point(e.getX(),e.getY()));
            }
        }
   }
   /**
    * Same update as mouseMoved, so a press-drag-release gesture also shows the line while the
    * button is held.
    */
   public void mouseDragged(MouseEvent e){
        if (e.getSource()==panelDiagrama && typeObjecto!=-1 && typeObjecto!=7){
            if (auxLigacao!=null){
                 auxLigacao.changePoint(new Point(e.getX(),e.getY()));
            }
        }
   }

   public void componentHidden(ComponentEvent e){
      if (e.getSource()==this){
      }
   }
   public void componentMoved(ComponentEvent e){
      if (e.getSource()==this){
      }
   }
   public void componentResized(ComponentEvent e){
      if (e.getSource()==this){
      }
    }
   public void componentShown(ComponentEvent e){
      if (e.getSource()==this){
      }
   }


   public void keyPressed(KeyEvent e){
      if (e.getSource()==this){
      }
   }
   public void keyReleased(KeyEvent e){
      if (e.getSource()==this){
      }
   }
   public void keyTyped(KeyEvent e){
   }

    /**
     * Same placement as addNote but for a class: next code, 50 left and 30 up of the point, array
     * grown then filled, view added to the panel last.
     */
    public void addClass(Point in){
        ClassView aux;
        codigoClass++;
        aux=new ClassView(new Point(-50+(int)in.getX(),-30+(int)in.getY()),this,codigoClass);
        incrementListClass();
        listClass[listClass.length-1]=(View)aux;
        show();
        panelDiagrama.show();
        panelDiagrama.add(listClass[listClass.length-1],new Rectangle(0,0,1900,1600));
   }

    /**
     * Keeps the given code and point; codigoClass is raised to the code when lower, so later
     * interactive classes get higher codes.
     */
    public void addClass(Point in,int code){
        ClassView aux;
        if (codigoClass<code)
            codigoClass=code;
        aux=new ClassView(in,this,code);
        incrementListClass();
        listClass[listClass.length-1]=(View)aux;
        show();
        panelDiagrama.show();
        panelDiagrama.add(listClass[listClass.length-1],new Rectangle(0,0,1900,1600));
    }


    /**
     * Builds and stores the connection only; the caller must add the last element of
     * connectionClass to the panel and register it with its views through addLigacao, as
     * mouseReleased does.
     */
    public void addConnection(int t,Point a,Point b,View c,View d,String p){
       ConnectionClassView aux;
       codigoConnection++;
       aux=new ConnectionClassView(this,t,a,b,c,d,codigoConnection,p);
       incrementListConnection();
       connectionClass[connectionClass.length-1]=aux;
       panelDiagrama.show();
    }

    /**
     * Rebuilds a one-ended connection from codes: the start view is the last one whose code equals
     * index, and pass is index plus "-null", matching tool 1 in mouseReleased. The view with that
     * code must already be in listClass. The counter is raised to code as in addClass.
     */
    public void addConnection(int tipo,int code,int index,Point in){
       ConnectionClassView aux;
       if (codigoConnection<code)
            codigoConnection=code;
       View ic=null;
       for (int i=0;i<listClass.length;i++){
            if (listClass[i].codigo==index)
                ic=listClass[i];
       }
       aux=new ConnectionClassView(this,tipo,new Point(0,0),in,ic,null,codigoConnection,index+"-null");
       incrementListConnection();
       connectionClass[connectionClass.length-1]=aux;
       panelDiagrama.show();
       panelDiagrama.add(connectionClass[connectionClass.length-1],new Rectangle(0,0,1900,1600));
       if (connectionClass!=null){
            ic.addLigacao(connectionClass[connectionClass.length-1],1);
       }else{
            ic.addLigacao(connectionClass[connectionClass.length-1],1);
       }
       ic.notifica();
    }

    /**
     * Rebuilds a two-view connection with its multiplicities; both codes must already be in
     * listClass. The start is registered with 1 and the end with 2, and pass comes from the found
     * codes, e.g. views 2 and 5 give "2-5".
     */
    public void addConnection(int tipo,int code,int id,int id2,String ms,String me){
       ConnectionClassView aux;
       if (codigoConnection<code)
            codigoConnection=code;
       View ic=null,ic2=null;
       for (int i=0;i<listClass.length;i++){
            if (listClass[i].codigo==id)
                ic=listClass[i];
            if (listClass[i].codigo==id2)
                ic2=listClass[i];
       }
       aux=new ConnectionClassView(this,tipo,new Point(0,0),new Point(0,0),ic,ic2,codigoConnection,ic.codigo+"-"+ic2.codigo);
       incrementListConnection();
       connectionClass[connectionClass.length-1]=aux;
       connectionClass[connectionClass.length-1].element.changeMultiplicityStart(ms);
       connectionClass[connectionClass.length-1].element.changeMultiplicityEnd(me);
       panelDiagrama.show();
       panelDiagrama.add(connectionClass[connectionClass.length-1],new Rectangle(0,0,1900,1600));
       if (connectionClass!=null){
            ic.addLigacao(connectionClass[connectionClass.length-1],1);
       }else{
            ic.addLigacao(connectionClass[connectionClass.length-1],1);
       }
       ic.notifica();
       if (connectionClass!=null){
            ic2.addLigacao(connectionClass[connectionClass.length-1],2);
       }else{
            ic2.addLigacao(connectionClass[connectionClass.length-1],2);
       }
       ic2.notifica();
    }

    /**
     * Like the first addConnection but ending on a connection; the caller adds it to the panel and
     * registers both sides.
     */
    public void addConnectionB(int t,Point a,Point b,ClassView c,ConnectionClassView d,String p){
       ConnectionClassView aux;
       codigoConnection++;
       aux=new ConnectionClassView(this,t,a,b,c,d,codigoConnection,p);
       incrementListConnection();
       connectionClass[connectionClass.length-1]=aux;
       panelDiagrama.show();
    }

    /**
     * index2 is a connection code, so the target connection must be stored before this call, and
     * the view with code index must be a ClassView for the cast. pass becomes index plus "-i" plus
     * index2, the key mouseReleased checks for duplicates.
     */
    public void addConnectionB(int tipo,int code,int index,int index2){
       ConnectionClassView aux;
       if (codigoConnection<code)
            codigoConnection=code;
       ClassView ic=null;
       ConnectionClassView ic2=null;
       for (int i=0;i<listClass.length;i++){
            if (listClass[i].codigo==index)
                ic=(ClassView)listClass[i];
       }
       for (int i=0;i<connectionClass.length;i++){
            if (connectionClass[i].codigo==index2)
                ic2=connectionClass[i];
       }
       aux=new ConnectionClassView(this,tipo,new Point(0,0),new Point(0,0),ic,ic2,codigoConnection,index+"-i"+index2);
       incrementListConnection();
       connectionClass[connectionClass.length-1]=aux;
       panelDiagrama.show();
       panelDiagrama.add(connectionClass[connectionClass.length-1],new Rectangle(0,0,1900,1600));
       if (connectionClass!=null){
            ic.addLigacao(connectionClass[connectionClass.length-1],1);
         }else{
            ic.addLigacao(connectionClass[connectionClass.length-1],1);
        }
       // The end is recomputed from the target's current end with the same -5 offset, e.g.
       // (300,200) gives (295,195).
       connectionClass[connectionClass.length-1].end=new Point((int)ic2.end.getX()-5,(int)ic2.end.getY()-5);
       ic.notifica();
       ic2.addLigacao(connectionClass[connectionClass.length-1]);
    }

    /**
     * Finds the last view with the code; an unknown code changes nothing. The slot is nulled so
     * decrementListClass drops exactly that entry.
     */
    public void removeClass(int codigo){
        int j=-1;
        for (int i=0;i<listClass.length;i++){
            if (listClass[i].codigo==codigo)
                j=i;
        }
        if (j!=-1){
              panelDiagrama.remove(listClass[j]);
              panelDiagrama.repaint();
              listClass[j]=null;
              decrementListClass();
        }
    }

    /**
     * The code must be present in connectionClass; the found slot is nulled and then compacted
     * away as in removeClass.
     */
    public void removeConnection(int codigo){
      int j=-1;
      for (int i=0;i<connectionClass.length;i++){
            if (connectionClass[i].codigo==codigo)
                j=i;
      }
      panelDiagrama.remove(connectionClass[j]);
      panelDiagrama.repaint();
      connectionClass[j]=null;
      decrementListConnection();
    }

    /**
     * Expects exactly one null slot and copies the rest in order into an array one shorter, e.g.
     * [A,null,C] becomes [A,C]. Removing the last view leaves an empty array, not null, which
     * incrementListClass later grows to length one.
     */
    public void decrementListClass(){
       int j=0;
       if (listClass!=null){
            View[] aux=new View[listClass.length-1];
            for (int i=0;i<listClass.length;i++){
                if (listClass[i]!=null){
                     aux[j]=listClass[i];
                     j++;
                }
            }
            listClass=aux;
        }
    }

    /**
     * Same compaction for connections, with the same single-null-slot precondition.
     */
    public void decrementListConnection(){
        int j=0;
        if (connectionClass!=null){
           ConnectionClassView[] aux=new ConnectionClassView[connectionClass.length-1];
           for (int i=0;i<connectionClass.length;i++){
                if (connectionClass[i]!=null){
                     aux[j]=connectionClass[i];
                     j++;
                }
           }
           connectionClass=aux;
       }
    }
    
    /**
     * Copies into an array one longer and leaves the new last slot null for the caller to fill;
     * the first add creates an array of length one.
     */
    public void incrementListClass(){
        View[] listaux;
        if (listClass!=null){
            listaux=new View[listClass.length+1];
            for (int i=0;i<listClass.length;i++){
               listaux[i]=listClass[i];
            }
            listClass=listaux;
        }else{
            listClass=new View[1];
        }
    }

    /**
     * Same growth for connections; every caller fills the last slot right after.
     */
    public void incrementListConnection(){
         ConnectionClassView[] listaux;
         if (connectionClass!=null){
            listaux=new ConnectionClassView[connectionClass.length+1];
            for (int i=0;i<connectionClass.length;i++){
               listaux[i]=connectionClass[i];
            }
            connectionClass=listaux;
         }else{
            connectionClass=new ConnectionClassView[1];
         }
    }

    /**
     * These are instance fields, not static; getPoint and getPoint2 compare typeObjecto with
     * LINKNOTE, and CLASS matches the tool code that places a class. No constant names the note
     * tool code 10.
     */
    public final int ASSOCIATION = 0;
    public final int INTERFACE = 1;
    public final int DEPENDENCE = 2;
    public final int CONTAINS = 3;
    public final int AGGREGATION = 4;
    public final int GENERALIZATION = 5;
    public final int REALIZE = 6;
    public final int COMPOSITION = 8;
    public final int LINKNOTE = 9;
    public final int CLASS = 7;


    /**
     Procura o ultimo ClassView que contenha o ponto do evento
     e guarda o seu indice no vector de ClassView. Se o objecto
     encontrado for uma Nota, marca linkNote.
    */

    private void getPoint(MouseEvent evt){
        if (listClass!=null){
            // index is a field shared with getPoint2 and getInterfacePoint; each resets it to 0
            // before scanning. The loop never stops early, so the last hit decides aux and
            // auxIndex1; mousePressed calls this only while aux is null, so a miss leaves it null.
            index=0;
            while (index<listClass.length){
                // For tool 9 either kind of view can start, and the linkNote set on a note start
                // makes getPoint2 demand the other kind at the end. Any other tool starts only on
                // a class.
                if (typeObjecto==LINKNOTE){
                    if (listClass[index].contains(evt.getX(),evt.getY())){
                        if (listClass[index] instanceof NoteView){
                            aux=((NoteView)listClass[index]).getPoint();
                            auxIndex1=index;                            
                            linkNote=true;
                        }else if (listClass[index] instanceof ClassView){
                            aux=((ClassView)listClass[index]).getPoint();
                            auxIndex1=index;
                        }
                    }                
                }else{
                    if (listClass[index].contains(evt.getX(),evt.getY()) && listClass[index] instanceof ClassView){
                        aux=((ClassView)listClass[index]).getPoint();
                        auxIndex1=index;
                    }
                }
                index++;
            }
        }
    }

    /**
     * Returns true when any view under the pointer qualifies, with aux2 and auxIndex2 taken from
     * the last one. The start view itself can qualify, so callers compare auxIndex2 with
     * auxIndex1.
     */
    private boolean getPoint2(MouseEvent evt){
        boolean devolve;
        devolve=false;
        if (listClass!=null){
            index=0;
            while (index<listClass.length){
                if (typeObjecto==LINKNOTE){
                    if (listClass[index].contains(evt.getX(),evt.getY())){
                        // Any view that is not a NoteView is cast to ClassView here, so listClass
                        // must hold only these two kinds.
                        if (linkNote==true && !(listClass[index] instanceof NoteView)){
                             ClassView classview=(ClassView)listClass[index];
                             devolve=true;
                             aux2=classview.getPoint();
                             auxIndex2=index;
                        }
                        if (linkNote==false && listClass[index] instanceof NoteView){
                             NoteView nota=(NoteView)listClass[index];
                             devolve=true;
                             aux2=nota.getPoint();
                             auxIndex2=index;
                        }
                    }
                }else{
                    if (listClass[index].contains(evt.getX(),evt.getY()) && listClass[index] instanceof ClassView){
                        ClassView classview=(ClassView)listClass[index];
                        devolve=true;
                        aux2=classview.getPoint();
                        auxIndex2=index;
                    }
                }
                index++;
            }
        }
        return devolve;
    }

    /**
     * Only Paste gets an action listener; Copy, Cut and Properties are added disabled and no shown
     * code enables them.
     */
    public JPopupMenu popupDiagrama=new JPopupMenu();
    private JMenuItem copy1=new JMenuItem("Copy");
    private JMenuItem paste=new JMenuItem ("Paste");
    private JMenuItem cut1=new JMenuItem("Cut");
    private JMenuItem propriedades=new JMenuItem("Properties...");
    private JSeparator separador=new JSeparator();

    private void addPopupMenu(){
       popupDiagrama.add(copy1);
       popupDiagrama.add(paste);
       popupDiagrama.add(cut1);
       popupDiagrama.add(separador);
       popupDiagrama.add(propriedades);
       copy1.setEnabled(false);
       paste.setEnabled(false);
       cut1.setEnabled(false);
       propriedades.setEnabled(false);
       paste.addActionListener(
            new ActionListener(){
                public void actionPerformed(ActionEvent ae){
                    pasteMethod();
                }
            }
      );
    }

    /**
     * A copied class takes priority over a note when both are set. The class is built from
     * parent.copyClass at (0,0) with the next code, and refused with a warning when a class of the
     * same name is already in the diagram.
     */
    public void pasteMethod(){
        ClassView aux;
        popupDiagrama.setVisible(false);
        int code=-1;
        if (parent.copyClass!=null){
            boolean t=false;
            t=existe();
            if (!t){
                codigoClass++;
                aux=new ClassView(parent.copyClass,this,new Point(0,0),codigoClass);
                incrementListClass();
                listClass[listClass.length-1]=(View)aux;
                panelDiagrama.add(listClass[listClass.length-1],new Rectangle(0,0,1900,1600));
                listClass[listClass.length-1].repaint();
                panelDiagrama.show();
                panelDiagrama.repaint();
                show();
                repaint();
            }else{
                JOptionPane.showMessageDialog(null,"The class already exists in this diagram","Warning...",JOptionPane.ERROR_MESSAGE);
            }
        }else if (parent.note!=null){
            // addNote shifts by -50,-30, so the pasted note is placed at 0,0 too.
            addNote(new Point(50,30));
            ((NoteView)listClass[listClass.length-1]).setText(parent.note);
            listClass[listClass.length-1].repaint();
        }
    }

    /**
     * Called only when parent.copyClass is set; compares names exactly with String.equals, so case
     * matters, and skips notes.
     */
    public boolean existe(){
        boolean t=false;
        if (listClass!=null){
            for(int i=0;i<listClass.length;i++){
                if (listClass[i] instanceof ClassView && listClass[i].element.getName().equals(parent.copyClass.getName()))
                    return true;
            }
            return t;
        }
        return t;
    }

    /**
     Procura onde encontra um ConnectionClassView, que contenha o ponto dado
     por argumento, e guarda esse objecto num indice do vector de
     ClassConnectionView. Usado para pontos de interface!!!
    */

    private boolean getInterfacePoint(MouseEvent evt){
        // Only connections whose element type is 1 can be hit; aux2 is a new Point with the end's
        // coordinates, so later moves of that end do not change it. The last hit wins.
        boolean devolve;
        devolve=false;
        if (connectionClass!=null){
            index=0;
            while (index<connectionClass.length){
                if (connectionClass[index].element.getTypeConnection()==1 &&
                     connectionClass[index].contains(evt.getX(),evt.getY())){
                    devolve=true;
                    aux2=new Point(connectionClass[index].end);
                    auxIndex2=index;
                }
                index++;
            }
        }
        return devolve;
    }


    /**
     * Writes one classDiagram block: the name, then every class and note, then every connection,
     * with coordinates cast to int. Views come before connections, the order the code-based
     * addConnection overloads need, since they look views up by code.
     */
    public void save(PrintWriter writer){
        writer.println("<classDiagram>");
        writer.println("<name>"+name+"</name>");
        if (listClass!=null){
            for (int i=0;i<listClass.length;i++){
                if (listClass[i] instanceof ClassView){
                    ClassView aux=(ClassView)listClass[i];
                    writer.println("<classObjectView>");
                    writer.println("<code>"+aux.codigo+"</code>");
                    writer.println("<startPoint>("+(int)aux.actual.getX()+","+(int)aux.actual.getY()+")"+"</startPoint>");                    
                    writer.println("<identification>"+aux.element.toString()+"</identification>");
                    writer.println("</classObjectView>");
                }else if (listClass[i] instanceof NoteView){
                    NoteView aux=(NoteView)listClass[i];
                    writer.println("<noteView>");
                    writer.println("<code>"+aux.codigo+"</code>");
                    writer.println("<startPoint>("+(int)aux.actual.getX()+","+(int)aux.actual.getY()+")"+"</startPoint>");
                    // The note text is joined with the section sign before, between and after its
                    // lines, e.g. lines "a" and "b" give "§a§b§"; a null text gives a single "§".
                    String[] ss=aux.getText();
                    String s="\u00a7";
                    if (ss!=null){
                      for(int j=0;j<ss.length;j++){
                         s=s+ss[j]+"\u00a7";
                      }                      
                    }
                    writer.println("<text>"+s+"</text>");
                    writer.println("</noteView>");
                }
            }
        }
        if (connectionClass!=null){
            for (int i=0;i<connectionClass.length;i++){
                writer.println("<classConnection>");
                writer.println("<type>"+connectionClass[i].element.getTypeConnection()+"</type>");
                writer.println("<code>"+connectionClass[i].codigo+"</code>");
                writer.println("<tag>"+connectionClass[i].element.getName()+"</tag>");
                // Type 1 writes the free end point, type 3 the code of indexEndI, type 9 the end
                // view code, and all other types the end view code plus both multiplicities,
                // adding nevStart, nevEnd, roleStart and roleEnd for type 0.
                writer.println("<startCode>"+((View)connectionClass[i].indexStart).codigo+"</startCode>");
                if (connectionClass[i].element.getTypeConnection()==1){
                    writer.println("<endPoint>("+(int)connectionClass[i].end.getX()+","+(int)connectionClass[i].end.getY()+")"+"</endPoint>");
                }else if (connectionClass[i].element.getTypeConnection()==3){
                    writer.println("<endCode>"+connectionClass[i].indexEndI.codigo+"</endCode>");
                }else if (connectionClass[i].element.getTypeConnection()==9){
                    writer.println("<endCode>"+((View)connectionClass[i].indexEnd).codigo+"</endCode>");
                }else{
                    writer.println("<endCode>"+((View)connectionClass[i].indexEnd).codigo+"</endCode>");
                    writer.println("<startMult>"+connectionClass[i].element.getMultiplicityStart()+"</startMult>");
                    writer.println("<endMult>"+connectionClass[i].element.getMultiplicityEnd()+"</endMult>");                    
                    if (connectionClass[i].element.getTypeConnection()==0){
                        writer.println("<nevStart>"+connectionClass[i].nevStart+"</nevStart>");
                        writer.println("<nevEnd>"+connectionClass[i].nevEnd+"</nevEnd>");
                        writer.println("<roleStart>"+connectionClass[i].roleStart+"</roleStart>");
                        writer.println("<roleEnd>"+connectionClass[i].roleEnd+"</roleEnd>");
                    }
                }
                writer.println("</classConnection>");
            }
        }
        writer.println("</classDiagram>");
    }

}
