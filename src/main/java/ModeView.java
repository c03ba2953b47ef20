/*
 * A Swing view that draws a diagram "mode" as a 3D box with its name on the front face, and lets
 * the user move it, resize it, rename it and open a context menu for it. The same object listens
 * to mouse events from itself, its host panel, the main frame and every ComponentView child it
 * holds, and tells them apart by event source. Position (x, y) and the side length comp live here,
 * while the name lives in the shared ObjectMode model. Dragging and resizing move the children by
 * the offsets they keep relative to the box origin, and some diagram-wide actions are passed on to
 * DiagramDistribution.
 */
import java.awt.Color;
import java.awt.Cursor;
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


public class ModeView extends View implements MouseListener, MouseMotionListener {

    /**
     * Logical top-left of the box's bounding area inside the panel, not the Swing bounds of this
     * component.
     */
    private int x = 0;
    private int y = 0;
    /**
     * Depth of the 3D effect: the front square starts profTop below y, and the top and right faces
     * stick out profRight to the right.
     */
    private int profTop = 23;
    private int profRight = 23;
    private int altura = 110;
    private int comp = 110;
    private boolean selected = false;
    private boolean bloqueado = false;
    private Color cor = Color.black;
    private Font myFont = new Font("Dialog",Font.PLAIN,  12);
    /**
     * Grab offset between the press point and the box origin, kept so a drag moves the box without
     * jumping.
     */
    private int difx = 0;
    private int dify = 0;
    private Listagem componentes = new Listagem();
    private boolean manualResize = false;

    public Point actual;
    public JFrame principal;
    public JPanel painel;
    public JFrame pc;
    public DiagramDistribution diagrama;

    private Point temporario = new Point(0,0);

    public ObjectMode model;

    /**
     * Shared across all views; each construction takes the next value, so codes start at 1 and
     * rise by one per view.
     */
    private static int contador = 0;
    private int codigo = 0;

    /**
     * Centers the box on (x, y), then clamps it into the panel. Example with comp 110 and a
     * 500-wide panel: a click at 480 gives x = 425, and since 425 + 110 + 23 > 500, x becomes 500
     * - 133 = 367. A click at (30, 40) gives (-25, -15), which is clamped to (0, 0).
     */
    public ModeView(int x,int y, JPanel painel, JFrame principal,DiagramDistribution diagrama) {
    	this.principal = principal;
		this.painel = painel;
		this.pc = principal;
		this.diagrama = diagrama;

		setBackground(Color.white);

		model = new ObjectMode();

		addPopupMenu();
		addJanelaRename();

		this.x = x - getCompLado()/2;
		this.y = y - getCompLado()/2;
		if(this.x<0) this.x = 0;
		if(this.y<0) this.y = 0;
		if(this.x + getCompLado() + profRight> this.painel.getWidth())
		    this.x = this.painel.getWidth() - (getCompLado() + profRight);
		if(this.y + getCompLado() + profTop > this.painel.getHeight())
		    this.y = this.painel.getHeight() - (getCompLado() + profTop);

		// The view is added with a large fixed area, so the box is drawn at its own x, y inside it
		// and the overridden contains decides which points hit it.
		this.painel.add(this, new Rectangle(0, 0, 1900, 1600));
		addMouseListener(this);
		addMouseMotionListener(this);
		// Listening on the panel and the frame lets clicks elsewhere close the popup and end
		// resize mode.
		this.painel.addMouseListener(this);
		this.principal.addMouseListener(this);
		cor = Color.blue;
		codigo = ++contador;

		update();
    }

    // Places the view with its top-left corner exactly at (x, y) instead of centering it
    public ModeView(int z, int x,int y, JPanel painel, JFrame principal,DiagramDistribution diagrama) {
    	this(x, y, painel, principal, diagrama);
    	this.x = x;
		this.y = y;
		update();
    }

    /**
     * Builds a copy at (x, y) that takes the same ObjectMode instance as modo, then makes a new
     * ComponentView from each of modo's children and registers it with both the diagram and this
     * view.
     */
    public ModeView(int x, int y, ModeView modo, DiagramDistribution diagrama) {
		this(0, x, y, diagrama.getPainel(), modo.principal, diagrama);
		setModel(modo.getModel());

		for (int i = 0; i < modo.componentes.getTamanho(); i++) {
		    ComponentView aux =
			new ComponentView(
			((ComponentView) modo.componentes.tabela[i]),
			this,
			diagrama);
		    diagrama.insereComponente(aux);
		    addComponent(aux);
		}

		update();

    }

    public ModeView(ModeView modo, DiagramDistribution diagrama) {
		// The (0, 0) request is centered and then clamped, so this copy always starts at the
		// panel's top-left corner.
		this(0, 0, diagrama.getPainel(), modo.principal, diagrama);
		setModel( modo.getModel());

		for (int i = 0; i < modo.componentes.getTamanho(); i++) {
		    ComponentView aux =
			new ComponentView(
			((ComponentView) modo.componentes.tabela[i]),
			this,
			diagrama);
		    diagrama.insereComponente(aux);
		    addComponent(aux);
		}

		update();

    }

    public int getModelCode() {
	return model.getCodigo();
    }

    public void setModelCode(int codigo) {
	model.setCodigo(codigo);
    }

    public int getCodeMaster() {
	return codigo;
    }

    /**
     * Raises the shared counter to this code when it is lower, so a new view never takes a code
     * already read. Example: after setCodeMaster(7) with the counter at 3, the next view gets 8.
     */
    public void setCodeMaster(int codigo) {
	this.codigo = codigo;
	contador = Math.max(contador, this.codigo);
    }


    /**
     * The font is read from the diagram on every paint, so a change there shows on the next
     * repaint. A name narrower than the box is centered on the front face's bottom line. Example:
     * comp 110 and width 40 give an offset of 55 - 20 = 35. A name of width 130 or more resizes
     * the box to width + 2 during painting.
     */
    public void paint(Graphics g) {

		myFont = diagrama.fonte;

		g.setColor(cor);
		g.setFont(myFont);

		String nome = model.getNome();

		int ancho = g.getFontMetrics().stringWidth(nome);
		if (ancho < getCompLado()) {
		    int itx = getCompLado() / 2 - ancho / 2;
		    g.drawString(nome,  x + itx, y + profTop + getCompLado() - 4);
		} else {
		    setCompLado(ancho + 2);
		    g.drawString(nome, x + 1 ,y + profTop + getCompLado() - 4);
		}

		int size = 6;

		// In resize mode, a 6x6 handle is drawn centered on each corner of the bounding area, from
		// (x, y) to (x + comp + profRight, y + comp + profTop). These match the rectangles tested
		// in mousePressed, mouseMoved and contains.
		if (manualResize) {
		    g.fillRect(x - size / 2, y - size / 2, size, size);
		    g.fillRect(
			x + getCompLado() + profRight - size / 2,
			y - size / 2,
			size,
			size);
		    g.fillRect(
			x - size / 2,
			y + getCompLado() + profTop - size / 2,
			size,
			size);
		    g.fillRect(
			x + getCompLado() + profRight - size / 2,
			y + getCompLado() + profTop - size / 2,
			size,
			size);
		}

		g.drawRect(x,  y + profTop -1, getCompLado() - 1 , getCompLado() -1 );

		// Outline of the right face, then the top face is filled as a parallelogram from (x +
		// profRight - 1, y) down to the front square's top edge.
		g.drawLine(profRight-1 + x, y, getCompLado() - 1 + profRight-1  + x , y );
		g.drawLine(getCompLado() - 1 + profRight-1 + x, y, getCompLado() - 1 + profRight-1 + x, getCompLado() -1 + y);
		g.drawLine(getCompLado() - 1 + profRight-1 + x, getCompLado() -1 + y, getCompLado() - 1+ x, getCompLado() -1  + profRight-1 + y );
		g.drawLine(getCompLado() - 1+ x, profRight-1 + y, getCompLado() - 1 + profRight-1 + x, y);

		g.drawLine(profRight-1 + x, y, x, profTop-1 +y);

		g.fillPolygon(new int[] {profRight-1 +x, x, getCompLado() - 1 + x, getCompLado() - 1 + profRight-1 +x}, new int[] {y, profRight-1  + y, profRight-1 + y, y}, 4);

    }

    public void addComponent(ComponentView componente) {
		componente.setVisible(true);
		// The view subscribes to the child's mouse events, so presses on a child reach
		// mousePressed with a foreign source and end resize mode.
		componentes.inserir(componente);
		componente.addMouseListener(this);
		componente.addMouseMotionListener(this);
		update();
    }

    public void removeComponent(ComponentView componente) {
		componentes.remover(componente);
		componente.removeMouseListener(this);
		componente.removeMouseMotionListener(this);
    }

    /**
     * Width and height are always kept equal. Each child's offset is recomputed from its current
     * position against the x, y in effect at this call, so the children keep their absolute places
     * while the box changes size.
     */
    public void setCompLado(int cx) {
	this.altura = cx;
	this.comp = cx;

	for (int i = 0; i < componentes.getTamanho(); i++) {
	   ComponentView componente = ((ComponentView) componentes.tabela[i]);
	   componente.setDifx(componente.getXX() - this.x);
	   componente.setDify(componente.getYY() - this.y);
	}

	update();
    }

    public Listagem getComponentes() {
	return componentes;
    }

    public void setCoord(int x, int y) {
	this.x = x;
	this.y = y;
	update();
    }

    public int getCompLado() {
	return comp;
    }

    public int getProf() {
    	return profTop;
    }

    public int getCentroX() {
	return x + getCompLado() / 2;
    }

    public int getCentroY() {
	return y + getCompLado() / 2;
    }

    /**
     * Clamps to the panel: never below 0, and the right edge x + comp + profRight never past the
     * panel width.
     */
    public void setXX(int x) {
	this.x = x;
	if (this.x < 0)
	    this.x =  0;
	if (this.x + getCompLado() + profRight > painel.getWidth()) {
	    this.x = painel.getWidth() - (getCompLado() + profRight);
	}
	update();
    }

    public void setYY(int y) {
	this.y = y;
	if (this.y < 0)
	    this.y = 0;
	if (this.y + getCompLado() + profTop > painel.getHeight()) {
	    this.y = painel.getHeight() - (getCompLado() + profTop);
	}
	update();
    }

    public void setBloqueado(boolean bloqueado) {
	this.bloqueado = bloqueado;
    }

    public ObjectMode getModel() {
	return model;
    }

    /**
     * Takes the model reference itself, and its name is written back through setNome to trigger a
     * repaint.
     */
    public void setModel(ObjectMode model) {
	this.model = model;
	setNome(this.model.getNome());
    }

    public void setNome(String nome) {
	model.setNome(nome);
	update();
    }

    public String getNome() {
	return model.getNome();
    }

    /**
     * Detaches this view and its listeners from the panel and frame, and asks each child to remove
     * itself too.
     */
    public void remove() {
	painel.remove(this);
	painel.removeMouseListener(this);
	principal.removeMouseListener(this);

	for (int i = 0; i < componentes.getTamanho(); i++) {
	    ((ComponentView) componentes.tabela[i]).remove();
	}

	painel.repaint();
	update();
    }

    public void setCor(Color cor) {
	this.cor = cor;
	update();
    }

    /**
     * Selection overrides hover colour: red when selected, black otherwise, and the same state is
     * pushed to every child.
     */
    public void setSelection(boolean selected) {
	this.selected = selected;
	if (selected)
	    this.cor = Color.red;
	else
	    this.cor = Color.black;
	for (int i = 0; i < componentes.getTamanho(); i++) {
	    ((ComponentView) componentes.tabela[i]).setSelection(selected);
	}
	update();
    }

    public void update() {
		setVisible(true);
		painel.setVisible(true);
		repaint();
    }

    public Dimension getPreferredSize() {
	return new Dimension(100, 100);
    }

    public boolean isSelected() {
	return this.selected;
    }

    /**
     * Returns the box's logical origin, not the component's Swing location.
     */
    public Point getLocation() {
	return new Point(this.x, this.y);
    }

    /**
     * Asks every child to reposition after the box moved or resized.
     */
    public void arrasta() {
		for (int i = 0; i < componentes.getTamanho(); i++) {
		    ComponentView componente = ((ComponentView) componentes.tabela[i]);
		    componente.arrasta();
		}
		update();
    }

    public void mouseEntered(MouseEvent e) {
		// Events also arrive from the panel and frame, so only the view's own enter and exit
		// change the hover colour, and a selected box keeps its red.
		if (e.getSource() == this) {
		    if (!selected)
			this.cor = Color.blue;

		}
		update();
    }

    public void mouseExited(MouseEvent e) {
		if (e.getSource() == this) {
		    if (!selected)
			this.cor = Color.black;
		}
		update();
    }

    public void mouseDragged(MouseEvent e) {

		// Resize by handle: r2 and r4 grow the side by the horizontal distance past the right
		// edge. Example: x 0, comp 110, pointer at 150 gives dif = 150 - 133 = 17 and a side of
		// 127. r3 keeps the right edge fixed: with x 100, comp 110 and the pointer at 90, the side
		// becomes 120 and x becomes 90. r1 applies that rule on both axes.
		if (manualResize) {
		    int atx = e.getX();
		    int aty = e.getY();
		    if (rect.equals("r1")) {
			if (e.getX() != getXX()) {
			    int dif = e.getX() - getXX();
			    setCompLado(getCompLado() - dif);
			    setXX(atx);
			}
			if (e.getY() != getYY()) {
			    int dif = e.getY() - getYY();
			    setCompLado(getCompLado() - dif);
			    setYY(aty);
			}
		    } else if (rect.equals("r2")) {
			int dif = atx - (getXX() + getCompLado() + profRight);
			setCompLado(getCompLado() + dif);
		    } else if (rect.equals("r3")) {
			int dif = atx - getXX();
			dif = getCompLado() - dif;
			setCompLado(dif);
			setXX(atx);
		    } else if (rect.equals("r4")) {
			int dif = atx - (getXX() + getCompLado() + profRight);
			setCompLado(getCompLado() + dif);
		    }
		    arrasta();

		} else {

		    if (e.getSource() == this) {
			// Plain move happens only while the box is neither selected nor locked. Example:
			// pressed at (60, 80) with the origin at (40, 50), the offsets are 20 and 30, so
			// dragging to (100, 120) puts the origin at (80, 90), clamped into the panel.
			if (!selected && !bloqueado && !manualResize) {

			    x = e.getX() - difx;
			    y = e.getY() - dify;

			    if (x < 0)
				x = 0;
			    if (y < 0)
				y = 0;
			    if (x + getCompLado() + profRight > painel.getWidth())
				x = painel.getWidth() - (getCompLado() + profRight);
			    if (y + getCompLado() + profTop > painel.getHeight())
				y = painel.getHeight() - (getCompLado() + profTop );

			    for (int i = 0; i < componentes.getTamanho(); i++) {
					ComponentView componente = ((ComponentView) componentes.tabela[i]);
					// Children follow by their stored offsets from the box origin.
					componente.setCoordenadas(x + componente.getDifx(),y + componente.getDify());
			    }
			    repaint();
			}

		    }
		}
    }

    /**
     * Which resize handle was hit at the last press: "r1" top-left, "r2" top-right, "r3"
     * bottom-left, "r4" bottom-right, or a value left over from an earlier press.
     */
    private String rect = "";

    public void mousePressed(MouseEvent e) {

		if (e.getSource() == this) {
		    if (manualResize) {
			int atx = e.getX();
			int aty = e.getY();
			int size = 6;

			Rectangle r1 =
			    new Rectangle(
				x - size / 2,
				y - size / 2,
				size,
				size);
			Rectangle r2 =
			    new Rectangle(
				x + getCompLado() + profRight - size / 2,
				y - size / 2,
				size,
				size);
			Rectangle r3 =
			    new Rectangle(
				x - size / 2,
				y
				+ getCompLado()
				+ profTop
				- size / 2,
				size,
				size);
			Rectangle r4 =
			    new Rectangle(
				x + getCompLado() + profRight - size / 2,
				y
				+ getCompLado()
				+ profTop
				- size / 2,
				size,
				size);

			if (r1.contains(atx, aty)) {
			    rect = "r1";
			} else if (r2.contains(atx, aty)) {
			    rect = "r2";
			} else if (r3.contains(atx, aty)) {
			    rect = "r3";
			} else if (r4.contains(atx, aty)) {
			    rect = "r4";
			}
		    }
		}

		// A press from a child or the frame ends resize mode, while presses on the panel or the
		// view itself keep it.
		if (e.getSource() != this && e.getSource() != painel) {
		    manualResize = false;
		    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		    update();
		}

		if (e.getSource() == this) {
		    // Records the grab offset, then detaches each child's own listeners and its panel and
		    // frame listeners for the drag, so only this view handles the motion. mouseReleased
		    // attaches them again.
		    difx = e.getX() - x;
		    dify = e.getY() - y;
		    for (int i = 0; i < componentes.getTamanho(); i++) {
			ComponentView componente = ((ComponentView) componentes.tabela[i]);
			componente.removeMouseListener(componente);
			componente.removeMouseMotionListener(componente);
			painel.removeMouseListener(componente);
			principal.removeMouseListener(componente);
		    }
		}
    }

    public void mouseClicked(MouseEvent e) {

		if (e.getSource() == this ) {
		    // Only a right-button click on the box opens the context menu.
		    if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
			popupModo.show(this, e.getX(), e.getY());
			popupModo.setVisible(true);
			update();
		    }
		}

		if (e.getSource() == this ) {
		    manualResize = false;
		    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		    update();
		}

		// Any click outside the view hides the menu, ends resize mode and drops the hover colour
		// unless selected.
		if (e.getSource() != this) {
		    popupModo.setVisible(false);
		    manualResize = false;
		    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		    if (!selected)
			cor = Color.black;
		    movedAux = false;
		    update();
		}

    }

    public void mouseReleased(MouseEvent e) {
		if ( e.getSource() == this) {
		    for (int i = 0; i < componentes.getTamanho(); i++) {
			ComponentView componente = ((ComponentView) componentes.tabela[i]);
			componente.addMouseListener(componente);
			componente.addMouseMotionListener(componente);
			painel.addMouseListener(componente);
			principal.addMouseListener(componente);
		    }
		}
    }

    public boolean movedAux = false;

    /**
     * In resize mode, switches the cursor to a diagonal resize shape over a handle, using the same
     * handle rectangles as mousePressed, and back to the default cursor elsewhere.
     */
    public void mouseMoved(MouseEvent e) {
		if (e.getSource() == this) {
		    if (manualResize) {
			int atx = e.getX();
			int aty = e.getY();
			int size = 6;


			Rectangle r1 =
			    new Rectangle(
				x - size / 2,
				y - size / 2,
				size,
				size);
			Rectangle r2 =
			    new Rectangle(
				x + getCompLado() + profRight - size / 2,
				y - size / 2,
				size,
				size);
			Rectangle r3 =
			    new Rectangle(
				x - size / 2,
				y
				+ getCompLado()
				+ profTop
				- size / 2,
				size,
				size);
			Rectangle r4 =
			    new Rectangle(
				x + getCompLado() + profRight - size / 2,
				y
				+ getCompLado()
				+ profTop
				- size / 2,
				size,
				size);

			if (r1.contains(atx, aty)) {
			    setCursor(new Cursor(Cursor.SE_RESIZE_CURSOR));
			} else if (r2.contains(atx, aty)) {
			    setCursor(new Cursor(Cursor.NE_RESIZE_CURSOR));
			} else if (r3.contains(atx, aty)) {
			    setCursor(new Cursor(Cursor.NE_RESIZE_CURSOR));
			} else if (r4.contains(atx, aty)) {
			    setCursor(new Cursor(Cursor.SE_RESIZE_CURSOR));
			} else
			    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

		    }

		}

    }


    /**
     * Hit test for the front square only, which starts profTop below y.
     */
    public boolean contem(int x, int y) {

		Rectangle rect = new Rectangle(this.x,this.y+profTop, getCompLado(), getCompLado());
		return rect.contains(x,y);

    }

    /**
     * Overridden so that only the drawn box and its handles count as inside the view. Points over
     * a child are refused first, so the child gets those events.
     */
    public boolean contains(int x, int y) {

		for (int i = 0; i < componentes.getTamanho(); i++) {
		    ComponentView componente = ((ComponentView) componentes.tabela[i]);
		    if (componente.contains( x, y))
			 return false;
		}

		if (contem(x, y)) {
		    return true;
		}

		// Line offsets (slope -1) bounding the top and right faces of the 3D box
		int a = -1;
		int ih = this.y - a * (profTop-1 + this.x);
		int ib = this.y + getCompLado()-1 - a * (getCompLado() + profRight-2 + this.x);
		int id = this.y + profTop-1 - a * (getCompLado()-1 + this.x);

		if (x >= this.x && x <= this.x + getCompLado() + profRight-2 && y >= this.y && y <= this.y + profTop-1 && y >= a * x + ih && y <= a * x + id) {
		    return true;
		}

		// Right face: x in [x + comp - 1, x + comp + profRight - 2], with x + y between id and ib.
		if (x >= this.x + getCompLado()-1 && x  <= this.x + getCompLado() + profRight-2 && y >= this.y  && y <= this.y + getCompLado() + profTop-2 && y >= a * x + id && y <= a * x + ib) {
		    return true;
		}


		// In resize mode, the handles stick out past the box and must also receive clicks.
		if (manualResize) {
		    int atx = x;
		    int aty = y;
		    int size = 6;
		    Rectangle r1 =
			new Rectangle(
			    this.x - size / 2,
			    this.y - size / 2,
			    size,
			    size);
		    Rectangle r2 =
			new Rectangle(
			    this.x +  getCompLado()  + profRight - size / 2,
			    this.y - size / 2,
			    size,
			    size);
		    Rectangle r3 =
			new Rectangle(
			    this.x - size / 2,
			    this.y
			    + getCompLado()
			    + profTop
			    - size / 2,
			    size,
			    size);
		    Rectangle r4 =
			new Rectangle(
			    this.x + getCompLado() + profRight - size / 2,
			    this.y
			    + getCompLado()
			    + profTop
			    - size / 2,
			    size,
			    size);
		    if (r1.contains(atx, aty)
			|| r2.contains(atx, aty)
			|| r3.contains(atx, aty)
			|| r4.contains(atx, aty)) {
			return true;
		    }
		}
		return false;

    }

    public  boolean  contains(Point p) {
	return contains(p.x, p.y);
    }

    public String toString() {
	return "ModeView";
    }

    public JPopupMenu popupModo = new JPopupMenu();
    private JMenuItem rename = new JMenuItem("Rename");
    private JMenuItem delete = new JMenuItem("Delete");
    private JMenuItem copy = new JMenuItem("Copy");
    private JMenuItem cut = new JMenuItem("Cut");
    private JMenuItem paste = new JMenuItem("Paste");
    private JMenuItem resize = new JMenuItem("Resize");
    private JSeparator separador1 = new JSeparator();

    private ModeView aux = this;

    private void addPopupMenu() {

	popupModo.setVisible(false);
	popupModo.add(rename);
	popupModo.add(delete);
	popupModo.add(resize);
	popupModo.add(separador1);
	popupModo.add(copy);
	popupModo.add(paste);
	popupModo.add(cut);

	// Paste is added but never enabled by this class.
	paste.setEnabled(false);

	rename.addActionListener(new ActionListener() {

	    public void actionPerformed(ActionEvent e) {

		popupModo.setVisible(false);
		// Selection is cleared first so the box is drawn black while the modal dialog is open.
		setSelection(false);
		rename();

	    }

	});

	delete.addActionListener(new ActionListener() {

	    public void actionPerformed(ActionEvent e) {

		popupModo.setVisible(false);
		delete();

	    }

	});

	copy.addActionListener(new ActionListener() {

	    public void actionPerformed(ActionEvent e) {

		popupModo.setVisible(false);
		copy();
		setSelection(false);

	    }

	});

	cut.addActionListener(new ActionListener() {

	    public void actionPerformed(ActionEvent e) {

		popupModo.setVisible(false);
		cut();

	    }

	});

	resize.addActionListener(new ActionListener() {

  	    public void actionPerformed(ActionEvent e) {
  		resize();

  	    }

  	});

    }

    public void resize() {
  	setSelection(false);
  	// Only turns the handles on. Dragging then goes through the resize branch of mouseDragged
  	// until a click ends the mode.
  	manualResize = true;
  	update();

      }

    public void delete() {

		// The diagram handles removal of this view.
		diagrama.removeModo(this);

    }

    public void copy() {

	diagrama.copyMethod();
	update();

    }

    public void cut() {

		    diagrama.cutMethod();
			update();
    }

    /**
     * Pre-fills the field with the current name and selects it all, so typing replaces it. The
     * dialog is modal, so this call blocks until OK or Cancel.
     */
    public void rename() {

	stringRename.setText(getNome());
	stringRename.selectAll();
	renameDialog.setLocationRelativeTo(principal);
	renameDialog.setVisible(true);
	renameDialog.toFront();
	update();

    }

    private JDialog renameDialog = new JDialog(principal, true);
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

    private void addJanelaRename() {

	renameDialog.setResizable(false);
	renameDialog.setTitle("Rename Mode");
	renameDialog.setContentPane(renamePanel);

	stringRename.setColumns(18);
	stringRename.associateButton(okRename);

	if (this.getName() == null) {
	    stringRename.setText(" ");
	} else {
	    stringRename.setText(this.getName());
	}

	renamePanel.setLayout(new GridLayout(2,1));
	renamePanel.add(cimaRename);
	renamePanel.add(baixoRename);

	cimaRename.add(stringRename);
	baixoRename.add(okRename);
	baixoRename.add(cancelRename);

	stringRename.selectAll();

	renameDialog.setSize(200,100);
	renameDialog.setVisible(false);

	okRename.addActionListener(new ActionListener() {

	    public void actionPerformed(ActionEvent e) {

		renameDialog.dispose();
		// Sets the name on the model directly instead of through setNome, and repaints through the
		// update call that follows.
		model.setNome(stringRename.getText());
		update();

	    }

	});

	cancelRename.addActionListener(new ActionListener() {

	    public void actionPerformed(ActionEvent e) {

		renameDialog.dispose();
		update();

	    }

	});

    }

	public int getXX() {

		return x;
	}
	public int getYY() {

		return y;
	}

	/**
	 * Both sizes add the top depth to the side. Example: 110 + 23 = 133.
	 */
	public int getComprimento() {
		return getCompLado() + getProf();
	}

	public int getAltura() {

		return getCompLado() + getProf();
	}


}
