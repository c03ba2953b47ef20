/*
 * Draws one use-case diagram connection (association, include or extends) as a Swing component and
 * handles its selection. The line runs from start to end, and the edge of indexEnd that end lies
 * on decides which way the arrowhead points; include and extends also get a text label near the
 * midpoint. contains goes through dentro and testaLigacao, so the component reports a hit only
 * near the drawn line. The mouse handlers keep the selection in the diagram's shared classClicked
 * and connectionClicked fields. The popup's Delete item removes the connection from the diagram by
 * codigo.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.Serializable;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

public class ConnectionUseCaseView extends JComponent implements MouseListener, MouseMotionListener,Serializable{
    /**
     * Holds the connection kind; paintAssociantion and dentro both switch on its getTypeConnection
     * value.
     */
    public ConnectionUseCase element;
    /**
     * Current line colour: black at rest, blue while hovered, red while selected.
     */
    private Color cor=Color.black;
    /**
     * Endpoints in this component's coordinate space. They are always stored as copies, so later
     * changes to the caller's Point objects do not move the line.
     */
    public Point start,end;
    /**
     * Views at each end. indexEnd's position and size decide the arrowhead direction, and
     * removeRef tells one of them to drop this connection.
     */
    public View indexStart, indexEnd;
    /**
     * Identifier passed to the diagram on delete and to the end views in removeRef.
     */
    public int codigo=0;
    private DiagramUseCase diagrama;
    /**
     * Selected flag; while it is true, hover events leave the red selection colour alone.
     */
    public boolean clix=false;
    int val=0;
    public String pass;
    public JFrame parent;
    public Font myFont=new Font("Dialog", Font.PLAIN, 10);

    public ConnectionUseCaseView(DiagramUseCase d,int tipo, Point i, Point f,View i_s,View i_f, int cod,String pass)
    {
        super();

        start=new Point (i);
        end=new Point (f);
        element=new ConnectionUseCase(tipo);
        indexStart=i_s;
        indexEnd=i_f;
        codigo=cod;
        diagrama=d;
        parent=diagrama.parent;
        this.pass=pass;
        // The component is its own mouse listener, yet each handler still compares e.getSource()
        // with this.
        addMouseListener(this);
        addMouseMotionListener(this);
        // Fills popupClass with its items and wires the Delete action, so the menu is ready before
        // the first click can show it.
        addPopupMenu();
        repaint();
    }
    public void mouseClicked(MouseEvent e)
    {
        // The right button (BUTTON3_MASK) selects this connection and opens its popup at the click
        // point. The left-button branch below selects without the popup. Swing delivers
        // mousePressed before mouseClicked, so any earlier selection has already been cleared by
        // the time this runs.
        if (e.getSource()==this  &&  (e.getModifiers() & MouseEvent.BUTTON3_MASK)  != 0)
        {
        	diagrama.connectionClicked=this;
            popupClass.show(this, e.getX(), e.getY());
            clix=true;
            setcor(Color.red);
            repaint();
        }
        if (e.getSource()==this  &&  (e.getModifiers() & MouseEvent.BUTTON1_MASK)  != 0)
        {
        	diagrama.connectionClicked=this;
        	
        	clix=true;
            setcor(Color.red);
            repaint();
        }
     }

    /**
     * Hover highlight turns the line blue, but only when it is not selected, so the red selection
     * colour wins.
     */
    public void mouseEntered(MouseEvent e)
    {
        if (e.getSource()==this   )
         {
            if (!clix)
            {
               
                setcor(Color.blue);
                repaint();
             }
        }
    }
    public void mouseExited(MouseEvent e)
    {
       if (e.getSource()==this)
                {
            if (!clix)
            {
               setcor(Color.black);
               repaint();
            }
        }
    }
    /**
     * Clears whatever was selected before, either a class view or a connection (possibly this
     * one), and hides their popups and the diagram's popup. mouseClicked then reselects this
     * connection. Each reference is set to null after its reset, so the next press finds no stale
     * selection.
     */
    public void mousePressed(MouseEvent e)
    {
        if (e.getSource()==this)
                {
           if (diagrama.classClicked!=null)
           {
               ((View) diagrama.classClicked).clix=false;
               ((View) diagrama.classClicked).popupClass.setVisible(false);
               diagrama.classClicked.setCor(Color.black);
               diagrama.classClicked.repaint();
               diagrama.classClicked=null;
            }
           if (diagrama.connectionClicked!=null)
           {
               diagrama.connectionClicked.clix=false;
               diagrama.connectionClicked.popupClass.setVisible(false);
               diagrama.connectionClicked.setcor(Color.black);
               diagrama.connectionClicked.repaint();
               diagrama.connectionClicked=null;
            }
           diagrama.popupDiagrama.setVisible(false);

        }

    }
    public void mouseReleased(MouseEvent e) {}
    public void mouseDragged(MouseEvent e)
    {
    }
    public void mouseMoved(MouseEvent e)
    {
         if (e.getSource()==this && !clix)
         {
         }
    }
    /**
     * Overrides hit testing so that only points near the drawn line count as inside. Swing uses
     * contains when it decides which component receives a mouse event, so clicks elsewhere in the
     * component's bounds are not treated as hits on this connection.
     */
    public boolean contains(int x, int y) {
        if (dentro(x,y)) return true;
        return false;

    }
    public boolean contains(Point p) {
        if (dentro((int) p.getX(), (int) p.getY())) return true;
        return false;

    }
    void setcor(Color c)
    {
        cor=c;
    }
    /**
     * Painting is handed entirely to paintAssociantion, and no background is filled.
     */
    public void paint(Graphics g)
    {
        this.paintAssociantion(g);
    }
    /**
     * Picks the arrowhead side by comparing end with the edges of indexEnd in this order: right,
     * left, top, bottom. The first edge that matches draws the shaft stopping 5 pixels short of
     * end, a 5-pixel stub up to end, and two diagonals from 5 pixels back and 5 to either side,
     * which form an arrow into that edge. end must sit exactly on one of these edges, or no branch
     * runs and nothing is painted.
     */
    public void paintAssociantion(Graphics g)
    {
      int i_x1=(int) start.getX();
      int i_y1=(int) start.getY();
      int i_x2=(int) end.getX();
      int i_y2=(int) end.getY();
      g.setFont(myFont);
      switch (element.getTypeConnection())
      {
          case ASSOCIATION:
              g.setColor(cor);
              // Right edge of the target: the arrow points left, so its tail points lie at
              // end.x+5.
              if (i_x2==indexEnd.actual.getX()+indexEnd.getComprimento())
              {
                  g.drawLine((int) start.getX(),(int)start.getY(),(int)end.getX()+5, (int) end.getY());
                  g.drawLine((int)end.getX()+5, (int) end.getY(), (int)end.getX(), (int) end.getY());
                  g.drawLine((int) end.getX()+5, (int)end.getY()+5, (int)end.getX(), (int) end.getY());
                  g.drawLine((int) end.getX()+5, (int)end.getY()-5, (int)end.getX(), (int) end.getY());
              }
              else if (i_x2==indexEnd.actual.getX())
              {
                  g.drawLine((int) start.getX(),(int)start.getY(),(int)end.getX()-5, (int) end.getY());
                  g.drawLine((int)end.getX()-5, (int) end.getY(), (int)end.getX(), (int) end.getY());
                  g.drawLine((int) end.getX()-5, (int)end.getY()-5, (int)end.getX(), (int) end.getY());
                  g.drawLine((int) end.getX()-5, (int)end.getY()+5, (int)end.getX(), (int) end.getY());
              }
              else if (i_y2==indexEnd.actual.getY())
              {
                  g.drawLine((int) start.getX(),(int)start.getY(),(int)end.getX(), (int) end.getY()-5);
                  g.drawLine((int)end.getX(), (int) end.getY()-5, (int)end.getX(), (int) end.getY());
                  g.drawLine((int) end.getX()-5, (int)end.getY()-5, (int)end.getX(), (int) end.getY());
                  g.drawLine((int) end.getX()+5, (int)end.getY()-5, (int)end.getX(), (int) end.getY());
              }
              else if (i_y2==indexEnd.actual.getY()+indexEnd.getAltura())
              {
                  g.drawLine((int) start.getX(),(int)start.getY(),(int)end.getX(), (int) end.getY()+5);
                  g.drawLine((int)end.getX(), (int) end.getY()+5, (int)end.getX(), (int) end.getY());
                  g.drawLine((int) end.getX()-5, (int)end.getY()+5, (int)end.getX(), (int) end.getY());
                  g.drawLine((int) end.getX()+5, (int)end.getY()+5, (int)end.getX(), (int) end.getY());
              }
              break;
          // Uses the same arrow logic as ASSOCIATION and adds a label near the midpoint of start
          // and end, shifted 25 pixels left. For example, start (100,50) and end (300,150) give
          // m_x = 200 - 25 = 175 and m_y = 100.
          case INCLUDE:
              i_x1=(int) start.getX();
              i_y1=(int) start.getY();
              i_x2=(int) end.getX();
              i_y2=(int) end.getY();
              int m_x=(i_x2+i_x1)/2-25;
              int m_y=(i_y2+i_y1)/2;
              g.setColor(cor);
              if (i_x2==indexEnd.actual.getX()+indexEnd.getComprimento())
              {
                  g.drawLine((int) start.getX(),(int)start.getY(),(int)end.getX()+5, (int) end.getY());
                  g.drawLine((int)end.getX()+5, (int) end.getY(), (int)end.getX(), (int) end.getY());
                  g.drawLine((int) end.getX()+5, (int)end.getY()+5, (int)end.getX(), (int) end.getY());
                  g.drawLine((int) end.getX()+5, (int)end.getY()-5, (int)end.getX(), (int) end.getY());
                  g.drawString("<INCLUDE>",m_x,m_y);
              }
              else if (i_x2==indexEnd.actual.getX())
              {
                  g.drawLine((int) start.getX(),(int)start.getY(),(int)end.getX()-5, (int) end.getY());
                  g.drawLine((int)end.getX()-5, (int) end.getY(), (int)end.getX(), (int) end.getY());
                  g.drawLine((int) end.getX()-5, (int)end.getY()-5, (int)end.getX(), (int) end.getY());
                  g.drawLine((int) end.getX()-5, (int)end.getY()+5, (int)end.getX(), (int) end.getY());
                  g.drawString("<INCLUDE>",m_x,m_y);
              }
              else if (i_y2==indexEnd.actual.getY())
              {
                  g.drawLine((int) start.getX(),(int)start.getY(),(int)end.getX(), (int) end.getY()-5);
                  g.drawLine((int)end.getX(), (int) end.getY()-5, (int)end.getX(), (int) end.getY());
                  g.drawLine((int) end.getX()-5, (int)end.getY()-5, (int)end.getX(), (int) end.getY());
                  g.drawLine((int) end.getX()+5, (int)end.getY()-5, (int)end.getX(), (int) end.getY());
                  g.drawString("<INCLUDE>",m_x,m_y);
              }
              else if (i_y2==indexEnd.actual.getY()+indexEnd.getAltura())
              {
                  g.drawLine((int) start.getX(),(int)start.getY(),(int)end.getX(), (int) end.getY()+5);
                  g.drawLine((int)end.getX(), (int) end.getY()+5, (int)end.getX(), (int) end.getY());
                  g.drawLine((int) end.getX()-5, (int)end.getY()+5, (int)end.getX(), (int) end.getY());
                  g.drawLine((int) end.getX()+5, (int)end.getY()+5, (int)end.getX(), (int) end.getY());
                  g.drawString("<INCLUDE>",m_x,m_y);
              }
              break;
          case EXTENDS:
              i_x1=(int) start.getX();
              i_y1=(int) start.getY();
              i_x2=(int) end.getX();
              i_y2=(int) end.getY();
              // m_x and m_y were declared in the INCLUDE case. Switch cases share one scope, so
              // they are reassigned here rather than declared again.
              m_x=(i_x2+i_x1)/2-25;
              m_y=(i_y2+i_y1)/2;
              g.setColor(cor);
              if (i_x2==indexEnd.actual.getX()+indexEnd.getComprimento())
              {
                  g.drawLine((int) start.getX(),(int)start.getY(),(int)end.getX()+5, (int) end.getY());
                  g.drawLine((int)end.getX()+5, (int) end.getY(), (int)end.getX(), (int) end.getY());
                  g.drawLine((int) end.getX()+5, (int)end.getY()+5, (int)end.getX(), (int) end.getY());
                  g.drawLine((int) end.getX()+5, (int)end.getY()-5, (int)end.getX(), (int) end.getY());
                  g.drawString("<EXTENDS>",m_x,m_y);
              }
              else if (i_x2==indexEnd.actual.getX())
              {
                  g.drawLine((int) start.getX(),(int)start.getY(),(int)end.getX()-5, (int) end.getY());
                  g.drawLine((int)end.getX()-5, (int) end.getY(), (int)end.getX(), (int) end.getY());
                  g.drawLine((int) end.getX()-5, (int)end.getY()-5, (int)end.getX(), (int) end.getY());
                  g.drawLine((int) end.getX()-5, (int)end.getY()+5, (int)end.getX(), (int) end.getY());
                  g.drawString("<EXTENDS>",m_x,m_y);
              }
              else if (i_y2==indexEnd.actual.getY())
              {
                  g.drawLine((int) start.getX(),(int)start.getY(),(int)end.getX(), (int) end.getY()-5);
                  g.drawLine((int)end.getX(), (int) end.getY()-5, (int)end.getX(), (int) end.getY());
                  g.drawLine((int) end.getX()-5, (int)end.getY()-5, (int)end.getX(), (int) end.getY());
                  g.drawLine((int) end.getX()+5, (int)end.getY()-5, (int)end.getX(), (int) end.getY());
                  g.drawString("<EXTENDS>",m_x,m_y);
              }
              else if (i_y2==indexEnd.actual.getY()+indexEnd.getAltura())
              {
                  g.drawLine((int) start.getX(),(int)start.getY(),(int)end.getX(), (int) end.getY()+5);
                  g.drawLine((int)end.getX(), (int) end.getY()+5, (int)end.getX(), (int) end.getY());
                  g.drawLine((int) end.getX()-5, (int)end.getY()+5, (int)end.getX(), (int) end.getY());
                  g.drawLine((int) end.getX()+5, (int)end.getY()+5, (int)end.getX(), (int) end.getY());
                  g.drawString("<EXTENDS>",m_x,m_y);
              }
              break;
      }
    }
        public Dimension getPreferredSize()
    {
            // Fixed 100x100 preferred size; drawing and hit testing depend on start and end, not
            // on this size.
            return new Dimension(100,100);
    }
        /**
         * Constant fields, so they can serve as case labels; each is matched against
         * element.getTypeConnection().
         */
        public final int ASSOCIATION=0;
        public final int INCLUDE=1;
        public final int EXTENDS=2;
        public void changeStartPoint(Point i)
        {
            // Stores a copy of i and repaints, so the line is redrawn from the new point.
            start= new Point(i);
            repaint();
        }
         public void changeEndPoint(Point f)
        {
            end= new Point(f);
            repaint();
        }
        //Testa se sta dentro dos limites da ligacao
         private boolean limite(int x , int y)
         {
             // Bounding-box test: the point must lie between start and end on each axis where the
             // two differ. On an axis where they are equal, no condition applies, so a horizontal
             // line accepts any y here.
             if ((start.getX()<end.getX())&&((x<start.getX())||(x>end.getX())))
                 return false;
             if ((start.getX()>end.getX())&&((x>start.getX())||(x<end.getX())))
                 return false;
             if ((start.getY()<end.getY())&&((y<start.getY())||(y>end.getY())))
                 return false;
             if ((start.getY()>end.getY())&&((y>start.getY())||(y<end.getY())))
                 return false;
            return true;
         }
         // Testa se sta dentro dos limites verticais da ligacao
         public boolean limite2(int x , int y)
         {
             
             // Checks only the y range. testaLigacao calls it first, and the infinite-slope and
             // steepest branches rely on it alone.
             if ((start.getY()<end.getY())&&((y<start.getY())||(y>end.getY())))
                 return false;
             if ((start.getY()>end.getY())&&((y>start.getY())||(y<end.getY())))
                 return false;
             return true;
         }

         /**
          * Decides whether (x, y) lies on the segment from (x1, y1) to (x2, y2). m is the
          * segment's slope. m2 is the slope from the point to the end minus the slope from the
          * start to the point, which is 0 when the point is exactly on the line. Steeper bands
          * allow a wider m2. For example, with segment (0,0)-(100,50), m = 0.5 falls in the band
          * under 1. Point (40,20) gives 0.5 - 0.5 = 0 and hits, while (40,25) gives 25/60 - 25/40
          * ≈ -0.21 and misses.
          */
         public boolean testaLigacao (int x, int y, double x1, double y1, double x2, double y2)
         {
             String teste;
            String teste2;
            teste="Infinity";
           teste2="-Infinity";
             int x4=x;
             int y4=(int) x1;
             // This is double division. When x2 equals x1 it yields Infinity or -Infinity, and
             // when both endpoints coincide it yields NaN, which matches none of the slope bands.
             double m=  (y2-y1)/(x2-x1);
             double m2=((y2-y)/(x2-x))-((y-y1)/(x-x1));
             if (limite2(x,y))
             {
                 // Bands run from flattest to steepest, and each also requires limite. A point
                 // outside the bounding box skips every band and falls through to the infinity and
                 // steep-slope branches.
                 if (m<0.3 && m>-0.3 && limite(x,y))
                 {
                     if (m2<0.05 && m2>-0.05)
                         return true;
                     else 
                         return false;
                 }
                
                 if (m<1 && m >-1 && limite(x,y))
                 {
                     if (m2<0.1 && m2>-0.1)
                         return true;
                     else 
                         return false;
                 }
                 else
                 if (m<2 && m>-2 && limite(x,y))
                 {
                     if (m2<0.4 && m2>-0.4)
                         return true;
                     else 
                         return false;
                 }
                 else
                 if (m<3 && m>-3 && limite(x,y))
                 {
                     if (m2<0.9 && m2>-0.9)
                         return true;
                     else 
                         return false;
                 }
                 else
                 if (m<5 && m>-5 && limite(x,y))
                 {
                     if (m2<1.5 && m2>-1.5)
                         return true;
                     else 
                         return false;
                 }
                 else
                 if (m<16 && m>-16 && limite(x,y))
                 {
                     if (m2<20 && m2>-20)
                         return true;
                     else 
                         return false;
                 }
                 else
                 if (m<50 && m>-50 && limite(x,y))
                 {
                     if (m2<100 && m2>-100)
                         return true;
                     else 
                         return false;
                 }
                 else
                 if ((teste.equals(""+ m))&&(limite2(x,y)) || (teste2.equals(""+ m))&&(limite2(x,y)))
                 {
                     if (x-x1 <5 && (x-x1>-5))
                        return true; 
                     else
                        return false;
                 }
                
                 else
                 if ((teste.equals(""+ m2))&&(limite2(x,y)) || (teste2.equals(""+ m2))&&(limite2(x,y)))
                 {
                        return true; 
                    
                 }
                 else if((m>50 || m<-50) && limite2(x,y))
                 {
                     if (x-x1 <2 && (x-x1>-2) || (x-x2 <2 && (x-x2>-2)))
                        return true; 
                     else
                        return false;
                 }
                 else 
                     return false;
             } else
                 return false;

         }
        //Retorna verdadeiro se o ponto esta dentro da ligacao
        public boolean dentro(int x,int y)
        {
            boolean resultado=false;
            Point p=new Point((int) ((end.getX()-start.getX())/2),(int) ((end.getY()-end.getY())/2));
            // Every connection type uses the same line test between start and end.
            switch (element.getTypeConnection())
            {
                case ASSOCIATION:
                    resultado= testaLigacao(x, y, start.getX(), start.getY(), end.getX(), end.getY());
                    break;
                case INCLUDE:
                    resultado= testaLigacao(x, y, start.getX(), start.getY(), end.getX(), end.getY());
                    break;
                case EXTENDS:
                    resultado= testaLigacao(x, y, start.getX(), start.getY(), end.getX(), end.getY());
                    break;
            }
            return resultado;
        }
        // Remove a referencia da ligacao no objecto de inicio ou no objecto de fim
        public void removeRef(int isStart)
        {
            // An isStart of 1 selects the start view, and any other value selects the end view. A
            // view that is not an ActorView is cast to UseCaseView.
            if (isStart==1)
            {
                if (indexStart instanceof ActorView)
                    ((ActorView) indexStart).removeLigacao(codigo);
                else ((UseCaseView) indexStart).removeLigacao(codigo);
            }
            else
            {
                if (indexEnd instanceof ActorView)
                    ((ActorView) indexEnd).removeLigacao(codigo);
                else ((UseCaseView) indexEnd).removeLigacao(codigo);
            }
        }
        //Botoes e menus do objecto//
        public JPopupMenu popupClass = new JPopupMenu();
        private JMenuItem delete = new JMenuItem();
        private JMenuItem copy = new JMenuItem();
        private JMenuItem paste = new JMenuItem();
        private JMenuItem cut = new JMenuItem();
        private JSeparator separador1 = new JSeparator();
        //Adiciona o menu//
        private void addPopupMenu()
         {
             // Copy, Paste and Cut are shown but disabled; Delete is the only item given an
             // action.
             paste.setEnabled(false);
             copy.setEnabled(false);
             cut.setEnabled(false);
             delete.setText("Delete");
             copy.setText("Copy");
             paste.setText("Paste");
             cut.setText("Cut");
             popupClass.add (delete);
             popupClass.add (copy);
             popupClass.add (paste);
             popupClass.add (cut);
             // The menu stays hidden until a right-click in mouseClicked calls show.
             popupClass.setVisible(false);
            // Hides the menu, removes the connection, and then clears both diagram selection
            // references, so a later mousePressed does not try to reset the removed connection.
            delete.addActionListener(new ActionListener () {
                public void actionPerformed(ActionEvent e) {
                    popupClass.setVisible(false);
                    delete();
                    diagrama.connectionClicked=null;
                     diagrama.classClicked=null;
                     
                         
                }
            });
         }
        // remove a ligacao do diagrama
        public void delete()
         {
             // Resets the selection look first, then has the diagram remove the connection by
             // codigo and drops any selected class reference.
             clix=false;
             setcor(Color.black);
             diagrama.removeConnection(codigo);
             diagrama.classClicked=null;
         }
}
