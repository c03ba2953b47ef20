/*
 * Draws one PERT activity as an arrow between two ObjectPertView nodes, and lets the user select,
 * delete or edit it with the mouse. The start point's position on an edge of the start node
 * decides which way the arrowhead and label are laid out, and the same four-way test is used for
 * hit-testing. Selection is shared with the rest of the diagram through diagrama.objectClicked and
 * diagrama.connectionClicked: a press clears whatever was selected, then a click marks this arrow
 * red and stores it there. A popup menu opens a modal dialog that writes the activity name and
 * duration into element, which paint then shows as the arrow's label.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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

public class ConnectionPertView extends JComponent implements MouseListener, MouseMotionListener, Serializable {

  /**
   * Holds the activity's name and duration; paint reads it on every repaint to build the label.
   */
  public ConnetionPert element;
  /**
   * Current stroke colour: black when idle, blue while hovered, red while selected.
   */
  private Color cor = Color.black;
  /**
   * Both points are copied on assignment, so later changes to the caller's Point objects do not
   * move the arrow.
   */
  public Point start, end;
  public ObjectPertView indexStart, indexEnd;
  /**
   * Identifies this connection to the diagram and to both endpoint nodes; removeRef and delete
   * pass it to them.
   */
  public int codigo = 0;
  private DiagramPert diagrama;
  public String pass = "";

  /**
   * True while this arrow is selected; hover colouring is skipped while it is set so the red
   * selection colour stays.
   */
  public boolean clix = false;
  JFrame parent;



  /**
   * Field initializers, including the popup menu items and the dialog widgets, run before this
   * body, so addPopupMenu and addJDMessage can wire them up here.
   */
  public ConnectionPertView (DiagramPert diagrama, Point s, Point e, ObjectPertView iS, ObjectPertView iE, int c, String pass) {
    super ();
    start = new Point (s);
    end = new Point (e);
    element = new ConnetionPert ();

    indexStart = iS;
    indexEnd = iE;
    codigo=c;
    this.diagrama = diagrama;
    this.pass=pass;
    parent=diagrama.parent;
    this.addMouseListener (this);
    this.addMouseMotionListener (this);
    addPopupMenu ();
    addJDMessage ();
    repaint ();

  }

  /**
   * Detaches this connection from both endpoint nodes by its codigo; the nodes themselves are not
   * removed.
   */
  public void removeRef () {
    indexStart.removeLigacao (codigo);
    indexEnd.removeLigacao (codigo);
  }


  /**
   * A right click selects the arrow and opens the popup at the click point; a left click only
   * selects it. mousePressed has already cleared any earlier selection, because AWT delivers the
   * press before the click.
   */
  public void mouseClicked (MouseEvent m) {

    if ((m.getSource() == this) && ((m.getModifiers() & m.BUTTON3_MASK) != 0)) {
      setCor (Color.red);
      clix = true;
      // Hiding first makes a second right click move the menu to the new point rather than leave
      // it where it was.
      popupPert.setVisible (false);
      popupPert.show (this, m.getX(), m.getY());
      diagrama.connectionClicked = this;
      repaint ();
    }
    if ((m.getSource() == this) && ((m.getModifiers() & m.BUTTON1_MASK)) != 0) {
      setCor (Color.red);
      clix = true;
      diagrama.connectionClicked=this;
      repaint ();

    }

  }

  public void mouseEntered (MouseEvent mi) {

    if ((mi.getSource() == this) && (clix == false)) {
      setcor (Color.blue);
      repaint ();

    }

  }

  public void mouseExited (MouseEvent mo) {

    if ((mo.getSource() == this) && (clix == false)) {
      setcor (Color.black);
      repaint ();

    }
  }

  /**
   * Runs before mouseClicked and resets the previous object or connection selection to black with
   * its popup hidden. This is what keeps at most one item red at a time.
   */
  public void mousePressed (MouseEvent mres) {

    if (mres.getSource() == this) {
      if (diagrama.objectClicked != null) {
        diagrama.objectClicked.clix = false;
        diagrama.objectClicked.setCor (Color.black);
        diagrama.objectClicked.popupPert.setVisible (false);
        diagrama.objectClicked.repaint ();
      }
      if (diagrama.connectionClicked != null) {
        diagrama.connectionClicked.clix = false;
        diagrama.connectionClicked.setCor (Color.black);
        diagrama.connectionClicked.popupPert.setVisible (false);
        diagrama.connectionClicked.repaint ();
      }
      diagrama.objectClicked=null;
      diagrama.connectionClicked=null;
    }
  }

  public void mouseReleased (MouseEvent mr) {

  }

  public void mouseDragged (MouseEvent md) {

  }

  public void mouseMoved (MouseEvent mm) {

  }

  public void setCor (Color c) {
    cor = c;

  }

  /**
   * Swing uses contains to decide which component gets a mouse event, so overriding it limits
   * hover and clicks on this component to points near the drawn line, not its whole bounds.
   */
  public boolean contains (int x, int y) {

    if (dentro (x, y) == true) {

      return (true);
    }
    return (false);
  }

  public boolean contains (Point x) {

    if (dentro ( (int) x.getX(), (int) x.getY()) == true) return (true);
    return (false);
  }

  /**
   * Bounding-box test: a must lie between the two x values and b between the two y values. An axis
   * where start and end are equal is not checked.
   */
  private boolean limite (int a, int b) {
    if (start.getX() < end.getX() && (a < start.getX() || a > end.getX())) {
      return false;
    }
    if (start.getX() > end.getX() && (a > start.getX() || a < end.getX())) {
      return false;

    }
    if (start.getY() < end.getY() && (b < start.getY() || b > end.getY())) {
      return false;

    }
    if (start.getY() > end.getY() && (b > start.getY() || b < end.getY())) {
      return false;

    }
    return true;

  }

  /**
   * Finds which edge of the start node the start point lies on (right, left, top, bottom) and
   * tests against the line as paint draws it, 5 px short of end. If start is on none of these
   * edges, the result is false.
   */
  public boolean dentro (int xx, int yy) {

    int xxx, yyy;
    boolean aux = false;
    xxx = (int) start.getX();
    yyy = (int) start.getY();
    if (xxx == ( (View) indexStart).actual.getX() + indexStart.element.getComprimento()) {
      aux = testaLigacao (xx, yy, start.getX(), start.getY(), end.getX() - 5, end.getY());
    }
    else if (xxx == ( (View) indexStart).actual.getX()) {

      aux = testaLigacao (xx, yy, start.getX(), start.getY(), end.getX() + 5, end.getY());

    }
    else if (yyy == ( (View) indexStart).actual.getY()) {
      aux = testaLigacao (xx, yy, start.getX(), start.getY(), end.getX(), end.getY() + 5);

    }

    else if (yyy == ( (View) indexStart).actual.getY() + indexStart.element.getAltura()) {
      aux = testaLigacao (xx, yy, start.getX(), start.getY(), end.getX(), end.getY() - 5);
    }
    return (aux);

  }

  // Hit test: whether (x, y) lies close enough to the line from (x1, y1) to (x2, y2),
  // with a tolerance that depends on the slope of the line.
  public boolean testaLigacao (int x, int y, double x1, double y1, double x2, double y2) {

    String pmaisinf = "Infinity", pmenosinf = "-Infinity";
    double m, aux, a = x, b = x1;
    aux = (((y2 - y1) / (x2 - x1)));
    m = ((((y2 - y) / (x2 - x)) - ((y - y1) / (x - x1))));
    // Points outside the line's y range are rejected before any slope band is checked.
    if (limite2 (x, y)) {
      // The tolerance on m widens as the line gets steeper, because near-vertical lines produce
      // large m values for small pixel offsets.
      if (aux < 0.3 && aux > -0.3 && limite (x, y)) {
        if (m < 0.05 && m > -0.05) {
          return true;
        }
        return false;
      }
      else if (aux < 1 && aux > -1 && limite (x, y)) {
        if (m < 0.1 && m > -0.1) {
          return true;
        }
        return false;
      }
      else if (aux < 2 && aux > -2 && limite (x, y)) {
        if (m < 0.4 && m > -0.4) {
          return true;
        }
        return false;
      }
      else if (aux < 3 && aux > -3 && limite (x, y)) {
        if (m < 0.9 && m > -0.9) {
          return true;
        }
        return false;
      }
      else if (aux < 5 && aux > -5 && limite (x, y)) {
        if (m < 1.5 && m > -1.5) {
          return true;
        }
        return false;
      }
      else if (aux < 16 && aux > -16 && limite (x, y)) {
        if (m < 20 && m > -20) {
          return true;
        }
        return false;
      }
      else if (aux < 50 && aux > -50 && limite (x, y)) {
        if (m < 100 && m > -100) {
          return true;
        }
        return false;
      }

      else if ( (pmaisinf.equals ("" + aux) && limite2 (x, y)) || (pmenosinf.equals ("" + aux) && limite2 (x, y))) {
        if ( (a - b < 5) && (a - b > -5)) {
          return true;
        }
        return false;

      }
      else if ( (pmaisinf.equals ("" + m) && limite2 (x, y)) || (pmenosinf.equals ("" + m) && limite2 (x, y))) {

        return true;
      }
      else if ( (aux > 50) || ( ( (aux < -50) && limite2 (x, y)))) {
        if ( ( (a - b < 2) && (a - b > -2)) || ( ( (a - x2) < 2) && (a - x2) > -2)) {
          return true;
        }
        return false;
      }
      return (false);
    }
    return false;
  }

  /**
   * Checks the y range only, unlike limite, which also checks x.
   */
  public boolean limite2 (int a, int b) {
    if (start.getY() < end.getY() && (b < start.getY() || b > end.getY())) {
      return false;
    }
    if (start.getY() > end.getY() && (b > start.getY() || b < end.getY())) {
      return false;
    }

    return true;
  }

  void setcor (Color c) {
    cor = c;
  }

  /**
   * Uses the same four-way edge test as dentro. The shaft ends 5 px before end, then a short stub
   * and two 5 px barbs form an arrowhead pointing at end, away from the start node's edge.
   */
  public void paint (Graphics parent) {

    String aux = null;
    int xx, yy, cenX, cenY, x, y;
    double m, b;
    xx = (int) start.getX();
    yy = (int) start.getY();
    x = (int) end.getX();
    y = (int) end.getY();
    cenX = (xx + x) / 2;
    cenY = (yy + y) / 2;
    // Slope and intercept of the line y = m*x + b; the top and bottom branches use them to place
    // the label on the line.
    m = ( (end.getY() - start.getY()) / (end.getX() - start.getX()));
    b = (end.getY() - (m * end.getX()));
    parent.setColor (cor);
    // Start on the start node's right edge: the arrow points right and the label sits 20 px below
    // the midpoint.
    if (xx == ( (View) indexStart).actual.getX() + indexStart.element.getComprimento()) {
      int au = cenY;
      parent.drawLine ( (int) start.getX(), ( (int) start.getY()), ( (int) end.getX()) - 5, ( (int) end.getY()));
      parent.drawLine ( ( (int) end.getX()) - 5, ( (int) end.getY()), ( (int) end.getX()), ( (int) end.getY()));
      parent.drawLine ( ( (int) end.getX()) - 5, ( (int) end.getY()) - 5, ( (int) end.getX()), ( (int) end.getY()));
      parent.drawLine ( ( (int) end.getX()) - 5, ( (int) end.getY()) + 5, ( (int) end.getX()), ( (int) end.getY()));
      au = au + 20;
      if (!element.getName().equals ("")) {
        aux = element.getName() + " (" + element.getValor() + ")";
        // Shifts the text left by about 3.3 px per character to roughly centre it. For example, "A
        // (3)" has 5 characters, so 5*100/30 is 16 px left of cenX.
        parent.drawString (element.getName() + " (" + element.getValor() + ")", cenX - (aux.length() * 100 / 30), au);
      }
      else {
        aux = element.getName() + " (" + element.getValor() + ")";
        // With no name set, the label falls back to the two nodes' generated codes joined by
        // "...", followed by the duration.
        parent.drawString ( (indexStart.geraString (indexStart.element.getCodigo()) + "..." + indexEnd.geraString (indexEnd.element.getCodigo()) + " (" + element.getValor() + ")"), cenX - (aux.length() * 100 / 30), au);
      }
    }
    else if (xx == ( (View) indexStart).actual.getX()) {
      int au = cenY;
      parent.drawLine ( (int) start.getX(), ( (int) start.getY()), ( (int) end.getX()) + 5, ( (int) end.getY()));
      parent.drawLine ( ( (int) end.getX()) + 5, ( (int) end.getY()), ( (int) end.getX()), ( (int) end.getY()));
      parent.drawLine ( ( (int) end.getX()) + 5, ( (int) end.getY()) + 5, ( (int) end.getX()), ( (int) end.getY()));
      parent.drawLine ( ( (int) end.getX()) + 5, ( (int) end.getY()) - 5, ( (int) end.getX()), ( (int) end.getY()));
      au = au + 20;
      if (!element.getName().equals ("")) {
        aux = element.getName() + " (" + element.getValor() + ")";
        parent.drawString (element.getName() + " (" + element.getValor() + ")", cenX - (aux.length() * 100 / 30), au);
      }
      else {
        aux = element.getName() + " (" + element.getValor() + ")";
        parent.drawString ( (indexStart.geraString (indexStart.element.getCodigo()) + "..." + indexEnd.geraString (indexEnd.element.getCodigo()) + " (" + element.getValor() + ")"), cenX - (aux.length() * 100 / 30), au);
      }

    }
    else if (yy == ( (View) indexStart).actual.getY()) {
      int au = cenY;
      parent.drawLine ( (int) start.getX(), ( (int) start.getY()), ( (int) end.getX()), ( (int) end.getY()) + 5);
      parent.drawLine ( ( (int) end.getX()), ( (int) end.getY()) + 5, ( (int) end.getX()), ( (int) end.getY()));
      parent.drawLine ( ( (int) end.getX()) - 5, ( (int) end.getY()) + 5, ( (int) end.getX()), ( (int) end.getY()));
      parent.drawLine ( ( (int) end.getX()) + 5, ( (int) end.getY()) + 5, ( (int) end.getX()), ( (int) end.getY()));
      if (xx != x) {
        if (!element.getName().equals ("")) {
          aux = element.getName() + " (" + element.getValor() + ")";
          parent.drawString (element.getName() + " (" + element.getValor() + ")", ( (int) ( (au - b) / m)) - (aux.length() * 100 / 30), au);
        }
        else {
          aux = indexStart.codigo + "..." + indexEnd.codigo + " (" + element.getValor() + ")";
          parent.drawString ( (indexStart.geraString (indexStart.element.getCodigo()) + "..." + indexEnd.geraString (indexEnd.element.getCodigo()) + " (" + element.getValor() + ")"), ( (int) ( (au - b) / m)) - (aux.length() * 100 / 30), au);
        }
      }
      else {
        if (!element.getName().equals ("")) {
          aux = element.getName() + " (" + element.getValor() + ")";
          parent.drawString (element.getName() + " (" + element.getValor() + ")", xx - (aux.length() * 100 / 30), au);
        }
        else {
          aux = indexStart.codigo + "..." + indexEnd.codigo + " (" + element.getValor() + ")";
          parent.drawString ( (indexStart.geraString (indexStart.element.getCodigo()) + "..." + indexEnd.geraString (indexEnd.element.getCodigo()) + " (" + element.getValor() + ")"), xx - (aux.length() * 100 / 30), au);
        }
      }

    }

    else if (yy == ( (View) indexStart).actual.getY() + indexStart.element.getAltura()) {
      int au = cenY;
      parent.drawLine ( (int) start.getX(), ( (int) start.getY()), ( (int) end.getX()), ( (int) end.getY()) - 5);
      parent.drawLine ( ( (int) end.getX()), ( (int) end.getY()) - 5, ( (int) end.getX()), ( (int) end.getY()));
      parent.drawLine ( ( (int) end.getX()) - 5, ( (int) end.getY()) - 5, ( (int) end.getX()), ( (int) end.getY()));
      parent.drawLine ( ( (int) end.getX()) + 5, ( (int) end.getY()) - 5, ( (int) end.getX()), ( (int) end.getY()));
      if (xx != x) {
        if (!element.getName().equals ("")) {
          aux = element.getName() + " - " + element.getValor();
          parent.drawString (element.getName() + " - " + element.getValor(), ( (int) ( (au - b) / m)) - (aux.length() * 100 / 30), au);
        }
        else {
          aux = indexStart.codigo + "..." + indexEnd.codigo + " - " + element.getValor();
          parent.drawString ( (indexStart.geraString (indexStart.element.getCodigo()) + "..." + indexEnd.geraString (indexEnd.element.getCodigo()) + " - " + element.getValor()), ( (int) ( (au - b) / m)) - (aux.length() * 100 / 30), au);
        }
      }
      else {
        if (!element.getName().equals ("")) {
          aux = element.getName() + " - " + element.getValor();
          parent.drawString (element.getName() + " - " + element.getValor(), xx - (aux.length() * 100 / 30), au);
        }
        else {
          aux = indexStart.codigo + "..." + indexEnd.codigo + " - " + element.getValor();
          parent.drawString ( (indexStart.geraString (indexStart.element.getCodigo()) + "..." + indexEnd.geraString (indexEnd.element.getCodigo()) + " - " + element.getValor()), xx - (aux.length() * 100 / 30), au);
        }
      }

    }

  }

  /**
   * Called to move an endpoint; the point is copied and a repaint redraws the arrow from the new
   * position.
   */
  public void changeStartPoint (Point x) {
    start = new Point (x);
    repaint ();
  }

  public void changeEndPoint (Point x) {
    end = new Point (x);
    repaint ();
  }

  /**
   * Popup shown by a right click. Its items are configured once in addPopupMenu.
   */
  public JPopupMenu popupPert = new JPopupMenu();
  private JMenuItem addMessage = new JMenuItem();
  private JMenuItem removeMessage = new JMenuItem();
  private JMenuItem editMessage = new JMenuItem();
  private JMenuItem delete = new JMenuItem();
  private JMenuItem copy = new JMenuItem();
  private JMenuItem paste = new JMenuItem();
  private JMenuItem cut = new JMenuItem();
  private JSeparator separador1 = new JSeparator();
  private JSeparator separador2 = new JSeparator();



  /**
   * Copy, paste and cut are added to the menu but disabled and given no listeners. Only "Edit
   * Activity..." and "Delete" act.
   */
  private void addPopupMenu () {
    addMessage.setText ("Edit Activity...");
    paste.setEnabled (false);
    copy.setEnabled (false);
    cut.setEnabled (false);
    delete.setText ("Delete");
    copy.setText ("Copy");
    paste.setText ("Paste");
    cut.setText ("Cut");
    popupPert.add (addMessage);
    popupPert.add (separador1);
    popupPert.add (delete);
    popupPert.add (copy);
    popupPert.add (paste);
    popupPert.add (cut);

    addMessage.addActionListener (new ActionListener() {
      public void actionPerformed (ActionEvent r) {
        popupPert.setVisible (false);
        addMessage ();
      }
    });
    delete.addActionListener (new ActionListener() {
      public void actionPerformed (ActionEvent r) {

        popupPert.setVisible (false);
        delete ();
      }
    });

  }


  /**
   * Asks the diagram to remove the connection by codigo, then clears the selection so no stale
   * reference remains in connectionClicked.
   */
  public void delete() {
    diagrama.removeConnection(codigo);
    clix=false;
    diagrama.connectionClicked=null;
  }

  /**
   * Centres the dialog over the parent frame. Because the dialog is modal, setVisible blocks until
   * Ok or Cancel hides it, so the selection is cleared only after editing ends.
   */
  public void addMessage () {
    JDMessage.setLocation (parent.getWidth() / 2 - JDMessage.getWidth() / 2, parent.getHeight() / 2 - JDMessage.getHeight() / 2);
    JDMessage.setVisible (true);
    clix=false;
    diagrama.connectionClicked=null;
  }

  private JDialog JDMessage = new JDialog (parent,true);
  private JPanel JPMessage = new JPanel();
  private JPanel JPMessage1 = new JPanel();
  private JPanel JPMessage2 = new JPanel();
  private JPanel JPMessage3 = new JPanel();
  private JPanel JPMessage21 = new JPanel();
  private JPanel JPMessage22 = new JPanel();
  private JButton okMessage = new JButton ("  Ok  ");
  private JButton cancelMessage = new JButton ("Cancel");
  private CustomJTextField stringMessage = new CustomJTextField();
  private CustomJTextField stringNumber = new CustomJTextField();

  /**
   * Builds the edit dialog as a three-row grid: name row, duration row, then a row holding Ok and
   * Cancel side by side.
   */
  private void addJDMessage () {
    JDMessage.setContentPane (JPMessage);
    JPMessage.setLayout (new GridLayout (3, 1));
    JPMessage2.setLayout (new GridLayout (1, 2));
    stringMessage.setColumns (12);
    stringNumber.setColumns (6);
    stringMessage.associateButton (okMessage);
    stringNumber.associateButton (okMessage);
    JPMessage.add (JPMessage1);
    JPMessage.add (JPMessage3);
    JPMessage.add (JPMessage2);
    JPMessage2.add (JPMessage21);
    JPMessage2.add (JPMessage22);
    JPMessage1.add (new JLabel ("Name of Ativity:"));
    JPMessage1.add (stringMessage);
    JPMessage3.add (new JLabel ("Duration of Activity (Day's):"));
    JPMessage3.add (stringNumber);
    JPMessage21.add (okMessage);
    JPMessage22.add (cancelMessage);
    JDMessage.setTitle ("Edit Activity");
    JDMessage.setResizable (false);
    // Packing after all rows are added sizes the dialog; addMessage reads that size to centre it.
    JDMessage.pack();
    okMessage.addActionListener (new ActionListener() {
      // The duration must parse as an int. If it does not, the error is sent to the diagram and
      // the dialog stays open with the values unchanged. An empty name is accepted, and paint then
      // falls back to the node codes.
      public void actionPerformed (ActionEvent e){
        boolean res=true;
        int v=-1;
        String s=stringMessage.getText();
        String number=stringNumber.getText();
        try {
          v=Integer.parseInt(number);
        }
        catch(NumberFormatException exc) {

          res=false;
          diagrama.activarErro("Invalid date exists!");
        }
        if (res!=false) {
          element.changeValor(s,v);
          JDMessage.setVisible(false);
          // Resets the red selection colour, since the arrow is no longer treated as selected once
          // editing ends.
          setCor (Color.black);
          repaint ();
        }
      }
    });
    cancelMessage.addActionListener (new ActionListener() {
      // Closes without changing element and returns the arrow to black.
      public void actionPerformed (ActionEvent r) {
        JDMessage.setVisible(false);
        setCor (Color.black);
        repaint ();
      }
    });
  }


}
