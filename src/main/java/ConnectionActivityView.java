/*
 * Draws one directed connection between two activity-diagram object views and lets the user select
 * it, label it or delete it. The line runs from start to end, and paint puts an arrowhead on
 * whichever edge of the end view the end point touches, with the message from element near the
 * midpoint. contains is routed through dentro and testaLigacao, so mouse events only reach this
 * component near the drawn line. Selection is shared with the diagram: a press clears
 * diagrama.objectClicked and diagrama.connectionClicked, and the click that follows marks this
 * connection red and stores it there. The popup's Set Message item opens a modal dialog that
 * writes into element, and Delete asks the diagram to remove the connection by codigo.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.Serializable;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

public class ConnectionActivityView extends JComponent implements MouseListener, MouseMotionListener,Serializable
{
    /**
     * Model behind the line; paint reads its message text for the label.
     */
    public ConnetionActivity element;
    /**
     * Draw colour: black when idle, blue while hovered and red while selected.
     */
    private Color cor = Color.black;
    /**
     * Start and end are stored as copies here and in changeStartPoint and changeEndPoint, so later
     * changes to a caller's Point don't move the line.
     */
    public Point start;
    public Point end;
    /**
     * End views: dentro compares start against indexStart's bounds, and paint compares end against
     * indexEnd's bounds to choose the arrow side.
     */
    public ObjectActivityView indexStart;
    public ObjectActivityView indexEnd;
    /**
     * Identifier passed to both views' removeLigacao and to diagrama.removeConnection.
     */
    public int codigo = 0;
    private DiagramActivity diagrama;
    public String pass = "";
    /**
     * Selected flag; while it is true, hovering does not change the colour.
     */
    public boolean clix = false;
    /**
     * Frame taken from the diagram; addMessage centres the dialog on it.
     */
    JFrame parent; 

   
    public ConnectionActivityView(DiagramActivity diagrama, Point start, Point end, ObjectActivityView indexStart,
        ObjectActivityView indexEnd, int codigo, String pass) {
        this.start = new Point( start);
        this.end = new Point( end);
        this.element = new ConnetionActivity();
        this.indexStart = indexStart;
        this.indexEnd = indexEnd;
        this.codigo = codigo;
        this.diagrama = diagrama;
        this.pass = pass;
        // The popup and dialog are built before the first repaint, so the menu exists before any
        // click can show it.
        this.parent = diagrama.parent; 
        addMouseListener(this);
        addMouseMotionListener(this);
        addPopupMenu();
        addJDMessage();
        repaint();
    }

    public void removeRef()
    {
        // Both end views are told to drop this connection by its codigo.
        indexStart.removeLigacao(codigo);
        indexEnd.removeLigacao(codigo);
    }

    
    /**
     * Swing delivers this after press and release. mousePressed has already cleared every
     * selection, including this one, so this handler re-selects the connection.
     */
    public void mouseClicked(MouseEvent e) 
    {  
        if (e.getSource() == this)
        { 
            if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0)
            {
                setCor(Color.red);
                clix = true;
                // Hiding first lets an open popup reappear at the new click point.
                popupActivity.setVisible(false);
                popupActivity.show(this, e.getX(), e.getY());
                diagrama.connectionClicked = this;
                repaint();
            }
        }
        if (e.getSource() == this)
        { 
            if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0)
            {
                setCor(Color.red);
                clix = true;
                diagrama.connectionClicked = this;
                repaint();
            }
        }
    }
    
    
    
    public void mouseEntered(MouseEvent e) 
    { 
        if (e.getSource() == this)
        { 
            if (!clix)
            {
                // While selected, the hover handlers leave the red colour alone.
                setcor(Color.blue); 
                repaint();
            }
        }   
    }
    
    
    public void mouseExited(MouseEvent e)
    { 
        if (e.getSource() == this) 
        { 
            if (!clix)
            {
                setcor(Color.black); 
                repaint();
            }
        }  
    }
    
    public void mousePressed(MouseEvent e)
    {
        if (e.getSource() == this) 
        {
            // Clears whichever object or connection was selected before. It runs before
            // mouseClicked, so clicking this line deselects everything and then selects only this
            // line.
            if (diagrama.objectClicked != null)
            {
                diagrama.objectClicked.clix = false;
                diagrama.objectClicked.setCor(Color.black);
                diagrama.objectClicked.popupActivity.setVisible(false);
                diagrama.objectClicked.repaint();
            }
            if (diagrama.connectionClicked != null)
            {
                diagrama.connectionClicked.clix = false;
                diagrama.connectionClicked.setCor(Color.black);
                diagrama.connectionClicked.popupActivity.setVisible(false);
                diagrama.connectionClicked.repaint();
            }
            diagrama.objectClicked = null;
            diagrama.connectionClicked = null;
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
    
    public void setCor(Color cor) 
    {
        this.cor = cor;
    }

    /**
     * Swing uses contains to decide which component gets mouse events, so only points near the
     * line count, not the whole rectangle.
     */
    public boolean contains(int x, int y)
    {
        if (dentro(x, y))
            return true;
        else
            return false;
    }

    public boolean contains(Point p)
    {
        if (dentro((int) p.getX(), (int) p.getY()))
            return true;
        else
            return false;
    }
    
    /**
     * Bounding-box test. When start and end share a coordinate, that axis is not checked. For
     * example, with start (10,20) and end (50,20), x must lie in 10..50 and any y passes.
     */
    private boolean limite(int x, int y)
    {   
        if (start.getX()<end.getX() && (x < start.getX() || x > end.getX()))
            return false;
        if (start.getX()>end.getX() && (x > start.getX() || x < end.getX()))
            return false;
        if (start.getY()<end.getY() &&  (y< start.getY() || y > end.getY()))
            return false;
        if (start.getY()>end.getY() &&  (y> start.getY() || y < end.getY()))
            return false;
        return true;  
    }

    /**
     * Finds which edge of the start view holds the start point by comparing it with the view's
     * position actual, its width getComprimento and its height getAltura. It then tests against a
     * segment whose end is shifted 10 pixels. If the start lies on no edge, the result stays
     * false.
     */
    public boolean dentro(int x, int y) {
        boolean ret = false;
        int xS = (int) start.getX();
        int yS = (int) start.getY();
        // Start on the right edge: the tested segment stops 10 pixels before end.x.
        if (xS == ((View) indexStart).actual.getX() + indexStart.element.getComprimento())
          ret = testaLigacao(x, y, start.getX(), start.getY(), end.getX() - 10.0, end.getY());
        else {
          if (xS == ((View) indexStart).actual.getX())
            ret = testaLigacao(x, y, start.getX(), start.getY(), end.getX() + 10.0, end.getY());
          else if (yS == ((View) indexStart).actual.getY())
            ret = testaLigacao(x, y, start.getX(), start.getY(), end.getX(), end.getY() + 10.0);
          else if (yS == ((View) indexStart).actual.getY() + indexStart.element.getAltura()) {
            ret = testaLigacao(x, y, start.getX(), start.getY(), end.getX(), end.getY() - 10.0);
          }
        }
     
      return ret;
    } 
    
    // Hit test: whether (a, b) lies close to the line from (xo, yo) to (xd, yd),
    // with a tolerance that grows with the steepness of the line.
    public boolean testaLigacao(int a, int b, double xo, double yo, double xd, double yd)
    {
        // Java prints an infinite double as "Infinity" or "-Infinity". These strings catch a slope
        // made infinite by a zero horizontal difference.
        String in = "Infinity";
        String imn = "-Infinity";
        int p = a;
        p = (int)xo;
        // A vertical segment gives ±Infinity here, and equal endpoints give NaN, which fails every
        // band below.
        double slope = (yd-yo)/(xd-xo);
        // This is zero when the point lies on the line. For the segment (0,0)-(10,10), the point
        // (5,5) gives 5/5-5/5=0. The point (5,6) gives 4/5-6/5=-0.4, which lands in the slope<2
        // band (slope is exactly 1) and fails its ±0.4 limit.
        double slopeCurrent = ((yd-b)/(xd-a))- ((b-yo)/(a-xo));
        // Only the vertical range is checked up front, because the vertical and very steep cases
        // below have no usable x range.
        if (limite2(a, b))
        {
            // Each band allows a wider tolerance on slopeCurrent as the line gets steeper, and
            // each also requires the point to be inside the bounding box.
            if (slope < 0.3 && slope > -0.3 && (limite(a, b)))
            {
                if(slopeCurrent < 0.05 && slopeCurrent > -0.05)
                    return true;
                else
                    return false;
            }
            else if (slope < 1.0 && slope > -1.0 && (limite(a, b)))
            {
                if(slopeCurrent < 0.1 && slopeCurrent > -0.1)
                    return true;
                else
                    return false;
            }
            else if (slope < 2.0 && slope > -2.0 && (limite(a, b)))
            {
                if(slopeCurrent < 0.4 && slopeCurrent > -0.4)
                    return true;
                else
                    return false;
            }
            else if (slope < 3.0 && slope > -3.0 && (limite(a, b)))
            {
                if(slopeCurrent < 0.9 && slopeCurrent > -0.9)
                    return true;
                else
                    return false;
            }
            else if (slope < 5.0 && slope > -5.0 && (limite(a, b)))
            {
                if(slopeCurrent < 1.5 && slopeCurrent > -1.5)
                    return true;
                else
                    return false;
            }
            else if (slope < 16.0 && slope > -16.0 && (limite(a, b)))
            {
                if(slopeCurrent < 20.0 && slopeCurrent > -20.0)
                    return true;
                else
                    return false;
            }
            else if (slope < 50.0 && slope > -50.0 && (limite(a, b)))
            {
                if(slopeCurrent < 100.0 && slopeCurrent > -100.0)
                    return true;
                else
                    return false;
            }
            else if (in.equals(""+slope) && limite2(a, b) ||  imn.equals(""+slope) && limite2(a, b))
            {
                if (a-xo < 5.0 && a-xo > -5.0)
                    return true;
                else
                    return false;
            }
            else if (in.equals(""+slopeCurrent) && limite2(a, b) || imn.equals(""+slopeCurrent) && limite2(a, b))
                return true;
            else if (slope > 50.0 || slope < -50.0 && limite2(a, b))
            {
                if((a-xo < 2.0 && a-xo > -2.0) || (a-xd < 2.0 && a-xd > -2.0))
                    return true;
                else
                    return false;
            }
            else
                return false;
        }
        else
            return false;
    } 

    /**
     * Same as limite, but for y only.
     */
    public boolean limite2(int x, int y)
    {
        if (start.getY()<end.getY() &&  (y< start.getY() || y > end.getY()))
            return false;
        if (start.getY()>end.getY() &&  (y> start.getY() || y < end.getY()))
            return false;
        return true;  
    }

    /**
     * Same effect as setCor; the hover handlers use this one.
     */
    void setcor(Color cor) 
    {
         
        this.cor = cor;
    }

    /**
     * Draws nothing if the end point lies on no edge of the end view. Each branch draws the shaft
     * stopping 10 pixels short of end, then a triangle outline, then ten strokes that fill it. The
     * label starts length*100/30 pixels left of the midpoint; a 6-character message gives
     * 600/30=20.
     */
    public void paint(Graphics g)
    {
        String cmsg = element.getMessage();
        Image img = null;
        int xS = (int) start.getX();
        int yS = (int) start.getY();
        int xE = (int) end.getX();
        int yE = (int) end.getY();
        int xM = (xS + xE) / 2;
        int yM = (yS + yE) / 2;
        double m = (end.getY() - start.getY()) / (end.getX() - start.getX());

        double n = end.getY() - m * end.getX();

        g.setColor(cor);

        // End on the left edge of the end view: the arrow points right.
        if (xE == ((View) indexEnd).actual.getX())
        {
            g.drawLine((int) start.getX(), (int) start.getY(), (int) end.getX() - 10, (int) end.getY());
            g.drawLine((int) end.getX() - 10, (int) end.getY() - 5, (int) end.getX() - 10, (int) end.getY() + 5);
            g.drawLine((int) end.getX() - 10, (int) end.getY() - 5, (int) end.getX(), (int) end.getY());
            g.drawLine((int) end.getX() - 10, (int) end.getY() + 5, (int) end.getX(), (int) end.getY());
            int c2;
            // The strokes step toward the tip while the half-height drops by c2/2 in integer
            // division. At c2=0 a stroke spans y-5..y+5, and at c2=9 it spans y-1..y+1.
            for (c2 = 0; c2 < 10; c2++) {
                g.drawLine((int) end.getX() - 10 + c2, (int) end.getY() - 5 + c2 / 2, (int) end.getX() - 10 + c2,
                  (int) end.getY() + 5 - c2 / 2);  
            }
          g.drawString(cmsg, xM - cmsg.length() * 100 / 30, yM - 2);
        } else if (xE==((View) indexEnd).actual.getX() + indexEnd.element.getComprimento()) {
          g.drawLine((int) start.getX(), (int) start.getY(), (int) end.getX() + 10, (int) end.getY());
          g.drawLine((int) end.getX() + 10, (int) end.getY() - 5, (int) end.getX() + 10, (int) end.getY() + 5);
          g.drawLine((int) end.getX() + 10, (int) end.getY() - 5, (int) end.getX(), (int) end.getY());
          g.drawLine((int) end.getX() + 10, (int) end.getY() + 5, (int) end.getX(), (int) end.getY());
          int c2;
          for (c2 = 0; c2 < 10; c2++){
          g.drawLine((int) end.getX() + 10 - c2, (int) end.getY() - 5 + c2 / 2, (int) end.getX() + 10 - c2,
                  (int) end.getY() + 5 - c2 / 2);
          }
          g.drawString(cmsg, xM - cmsg.length() * 100 / 30, yM - 2);
        } else if (yE==((View) indexEnd).actual.getY() + indexEnd.element.getAltura())
        {
          g.drawLine((int) start.getX(), (int) start.getY(), (int) end.getX(), (int) end.getY() + 10);
          g.drawLine((int) end.getX() - 5, (int) end.getY() + 10, (int) end.getX() + 5, (int) end.getY() + 10);
          g.drawLine((int) end.getX() - 5, (int) end.getY() + 10, (int) end.getX(), (int) end.getY());
          g.drawLine((int) end.getX() + 5, (int) end.getY() + 10, (int) end.getX(), (int) end.getY());
          int c2;
          for (c2 = 0; c2 < 10; c2++) {
            g.drawLine((int) end.getX() - 5 + c2 / 2, (int) end.getY() + 10 - c2,
                  (int) end.getX() + 5 - c2 / 2, (int) end.getY() + 10 - c2);
          }
          g.drawString(cmsg, xM - cmsg.length() * 100 / 30, yM);
        } else if (yE == ((View) indexEnd).actual.getY())
        {
          g.drawLine((int) start.getX(), (int) start.getY(), (int) end.getX(), (int) end.getY() - 10);
          g.drawLine((int) end.getX() - 5, (int) end.getY() - 10, (int) end.getX() + 5, (int) end.getY() - 10);
          g.drawLine((int) end.getX() - 5, (int) end.getY() - 10, (int) end.getX(), (int) end.getY());
          g.drawLine((int) end.getX() + 5, (int) end.getY() - 10, (int) end.getX(), (int) end.getY());
          int c2;
          for (c2 = 0; c2 < 10; c2++) {
            g.drawLine((int) end.getX() - 5 + c2 / 2, (int) end.getY() - 10 + c2,
                  (int) end.getX() + 5 - c2 / 2, (int) end.getY() - 10 + c2);
            
          }
          g.drawString(cmsg, xM - cmsg.length() * 100 / 30, yM);
        }
    }

    public void changeStartPoint(Point point)
    {
        this.start = new Point(point);
    }
    
    public void changeEndPoint(Point point)
    {
        this.end = new Point(point);
    }
    //*******************************************Popup*Menu***************************************
    public JPopupMenu popupActivity = new JPopupMenu();
    private JMenuItem addMessage = new JMenuItem();
    private JMenuItem delete = new JMenuItem();
    private JMenuItem  copy = new JMenuItem();
    private JMenuItem  paste = new JMenuItem();
    private JMenuItem  cut = new JMenuItem();
    private JSeparator separador1 = new JSeparator();
    private JSeparator separador2 = new JSeparator();
    
    private void addPopupMenu()
    {
        //nome do button
        addMessage.setText("Set Message...");
        // Copy, Paste and Cut are disabled and get no listeners; only Set Message and Delete act.
        paste.setEnabled(false);
        copy.setEnabled(false);
        cut.setEnabled(false);
        delete.setText("Delete");
        copy.setText("Copy");
        paste.setText("Paste");
        cut.setText("Cut");
        //add button
        popupActivity.add(addMessage);
        popupActivity.add(separador1);
        popupActivity.add(delete);
        popupActivity.add(copy);
        popupActivity.add(paste);
        popupActivity.add(cut);
        
        addMessage.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e) 
            {
                popupActivity.setVisible(false);
                addMessage();
                // Clearing the diagram's selection keeps the diagram from treating this connection
                // as selected after the action.
                diagrama.connectionClicked = null;
            }
        });
        delete.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e) 
            {
                popupActivity.setVisible(false);
                delete();
                diagrama.connectionClicked = null;
            }
        });
    }

    /**
     * The diagram removes the connection by codigo; clix is reset in case the view is still
     * referenced.
     */
    public void delete()
    {
        diagrama.removeConnection(codigo);
        clix = false;
    }
    public void addMessage()
    {
        // Centres the dialog over the parent frame. The dialog is modal, so setVisible blocks, and
        // clix is cleared only after the dialog closes.
        JDMessage.setLocation(parent.getWidth() / 2 - JDMessage.getWidth() / 2, parent.getHeight() / 2 - JDMessage.getHeight() / 2);
        JDMessage.setVisible(true);
        clix = false;
    } 
    
    private JDialog JDMessage = new JDialog(parent,true);
    private JPanel JPMessage = new JPanel();
    private JPanel JPMessage1= new JPanel();
    private JPanel JPMessage2= new JPanel();
    private JPanel JPMessage3= new JPanel();
    private JPanel JPMessage21= new JPanel();
    private JPanel JPMessage22= new JPanel();
    private JButton okMessage = new JButton("  Ok  ");
    private JButton cancelMessage= new JButton("Cancel");
    private CustomJTextField stringMessage = new CustomJTextField();
    /**
     * Lays out two rows: the label and text field on top, and OK and Cancel in separate panels
     * below.
     */
    private void addJDMessage()
    {
        JDMessage.setContentPane(JPMessage);
        JPMessage.setLayout(new GridLayout(2,1));
        JPMessage2.setLayout(new GridLayout(1,2));
        stringMessage.setColumns(12);
        stringMessage.associateButton(okMessage);
        JPMessage.add(JPMessage1);
        JPMessage.add(JPMessage2);
        JPMessage2.add(JPMessage21);
        JPMessage2.add(JPMessage22);
        JPMessage1.add(new JLabel("Message:"));
        JPMessage1.add(stringMessage);
        JPMessage21.add(okMessage);
        JPMessage22.add(cancelMessage);
        
        JDMessage.setTitle("Set Message");
        JDMessage.setResizable(false);
        JDMessage.pack();
        
        okMessage.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Passes the typed text to the model, then empties the field so the next opening
                // starts blank.
                element.addMessage(stringMessage.getText());
                stringMessage.setText("");
                JDMessage.setVisible(false);
                setCor(Color.black);
                repaint();
            }
        });
        
        cancelMessage.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Cancel closes the dialog without touching the message and only resets the
                // colour.
                JDMessage.setVisible(false);
                setCor(Color.black);
                repaint();
            }
        });
    }
}
