/*
 * Shows a diagram note as a white box with a folded corner that draws its lines of text and grows
 * to fit them. Clicking selects it through diagrama.classClicked and turns it red; the right
 * button also opens a popup menu for editing the text, delete, copy and cut. Pressing an
 * unselected note clears any other selection and records the grip offset, and dragging then moves
 * it. After each move or text edit, notifica re-anchors every attached connection on the box
 * borders. The parallel arrays ligacoes and ligacoesPoint pair each connection with its end index,
 * which delete hands back to the connection.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.Serializable;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

public class NoteView extends View implements 
								MouseListener,
								MouseMotionListener,
								Serializable{
	
	
	public DiagramClass diagrama;
	/**
	 * Scratch corner coordinates, overwritten both by mouseDragged and by paint.
	 */
	private int x,y;
	/**
	 * Offset from the press point to the box corner, so a drag keeps the grip point under the
	 * pointer.
	 */
	private int difx,dify;
	/**
	 * Same length as ligacoesPoint at all times: entry i of each belongs to the same connection.
	 */
	private ConnectionClassView[] ligacoes;
	private int[] ligacoesPoint;
	public JFrame parent;
	
	/**
	 * Field initializers, including the popup and dialog components declared lower down, run
	 * before this body, so addPopupMenu and addJDText only fill them in. The centre starts at half
	 * the default 100 by 60 size: a corner at (10,20) gives meio (60,50).
	 */
	public NoteView(Point actual,DiagramClass diagrama,int codigo){
		super();
		this.codigo = codigo;
		parent = diagrama.parent;
		this.diagrama = diagrama;
		this.actual = actual;
		addPopupMenu();
		addJDText();

		//Adiciona os listener
		setBackground(Color.white);
		addMouseListener(this);
		addMouseMotionListener(this);
		this.actual = actual;
		this.show();
		meio = new Point((int)this.actual.getX() + comprimento/2,(int)this.actual.getY() + altura/2);
		repaint();
	}
	
	
	public NoteView(ClassView source,DiagramClass diagrama,Point actual,int codigo){
		super();
		this.codigo = codigo;
		this.diagrama = diagrama;
		// The owner frame comes from the source view's diagram, not from the diagrama argument.
		parent = source.diagrama.parent;
		addPopupMenu();
		addJDText();
		//Adiciona os listener
		setBackground(Color.white);
		addMouseListener(this);
		addMouseMotionListener(this);
		this.actual = actual;
		this.show();
		meio = new Point((int)this.actual.getX() + comprimento/2,(int)this.actual.getY() + altura/2);
		repaint();
	}
	
	//Quando o Mouse clica no Objecto...
	public void mouseClicked(MouseEvent event){
		
		//Se o evento foi no caixote de classe fica selec...
		if (event.getSource() == this && (event.getModifiers() & InputEvent.BUTTON3_MASK) != 0){
			diagrama.classClicked = this;
			clix = true;
			setCor(Color.red);
			popupClass.show(this,event.getX(),event.getY());
			repaint();
		}
		
		if (event.getSource() == this && (event.getModifiers() & InputEvent.BUTTON1_MASK) != 0){
			diagrama.classClicked = this;
			clix = true;
			setCor(Color.red);
			repaint();
		}
		
	}
	
	public void mouseEntered(MouseEvent event){
		// While the note is selected, hovering leaves its red colour alone.
		if (event.getSource() == this)
			if (!clix){
				setCor(Color.blue);
				repaint();
			}
	}
	
	
	public void mouseExited(MouseEvent event){
		if (event.getSource() == this)
			if (!clix){
				setCor(Color.black);
				repaint();
			}
	}
	
	
	public void mousePressed(MouseEvent event){
		if (event.getSource() == this)	
			if (!clix){
				if (diagrama.classClicked != null){
					((View)diagrama.classClicked).clix = false;
					((View)diagrama.classClicked).popupClass.setVisible(false);
					diagrama.classClicked.setCor(Color.black);
					diagrama.classClicked.repaint();
					diagrama.classClicked = null;
				}
	
				if (diagrama.connectionClicked != null) {
					diagrama.connectionClicked.clix = false;
					diagrama.connectionClicked.popupClass.setVisible(false);		
					diagrama.connectionClicked.setcor(Color.black);
					diagrama.connectionClicked.repaint();
					diagrama.connectionClicked = null;
				}	
				diagrama.popupDiagrama.setVisible(false);	
				// Pressing at (130,80) on a box whose corner is at (100,50) gives difx 30 and dify
				// 30.
				difx = event.getX() - (int)actual.getX();
				dify = event.getY() - (int)actual.getY();
				}
			
	}
	
	
	//Quando o botão do Rato é que é biscado pois acabou de se clicar no objecto
	public void mouseReleased(MouseEvent event){
		if (event.getSource() == this){}
	}
	
	public void mouseDragged(MouseEvent event){
		if (event.getSource() == this)
			if (!clix){	
				int posX = event.getX();
				int posY = event.getY();
				
				x = event.getX() - difx;
				y = event.getY() - dify;
				
				// Negative coordinates are clamped to 0 per axis, so the box cannot be dragged
				// past the top or left edge.
				if (x < 0 && y < 0)
					actual = new Point(0,0);
				else if (x < 0)
					actual = new Point(0,y);
				else if (y < 0)
					actual = new Point(x,0);
				
				else actual = new Point(x,y);
				
				// The centre must follow the corner, because notifica computes every connection
				// line from the meio values.
				meio = new Point((int)actual.getX() + comprimento/2,(int)actual.getY() + altura/2);
				
				notifica();
				repaint();
			}
	}
	
	
	public void mouseMoved(MouseEvent event){
		if (event.getSource() == this){
		}
	}
	
	/**
	 * Both edges are inclusive: a corner at (10,20) with size 100 by 60 covers x 10 to 110 and y
	 * 20 to 80.
	 */
	public boolean contains(int x,int y){
		if (x >= (int)actual.getX() && x <= (int)(actual.getX() + comprimento) &&
		y >= (int)actual.getY() && y <= (int)actual.getY() + altura)
			return true;
		else
		return false;
	}
	
	public boolean contains(Point end){
		if (end.x >= (int)actual.getX() && end.x <= (int)(actual.getX() + comprimento) &&
		end.y >= (int)actual.getY() && end.y <= (int)actual.getY() + altura)
			return true;
		else
		return false;
	}
	
	/**
	 * Returns the centre, not the corner.
	 */
	public Point getPoint(){
		return meio;
	}
	
	public void paint(Graphics g){
		x = (int)actual.getX();
		y = (int)actual.getY();
		g.setFont(diagrama.project.myFont);
		//Trata do Texto
		if (text != null )
			{
			// The width starts again from 100 on each paint, so it can also shrink when lines get
			// shorter.
			comprimento = 100;

			for (int i = 0 ; i < text.length ; i++){
					if (i == 0 ){
						if (comprimento < g.getFontMetrics().stringWidth(text[i])+25)
							comprimento = g.getFontMetrics().stringWidth(text[i])+25;
					}	
					else if (comprimento < g.getFontMetrics().stringWidth(text[i])+15)
						comprimento = g.getFontMetrics().stringWidth(text[i])+15;
			}
			// At 17 px per line the height only grows: three lines (51) keep the default 60, and
			// five lines raise it to 85.
			if (altura < text.length*17)
				altura = text.length*17;
			
		}
		// A new size moves the centre, and the links are anchored again on the box edges.
		centra();
		
		
		//Pinta...
		g.setColor(Color.white);	
		g.fillRect(x,y,comprimento,altura);//preenche com branco
		g.setColor(cor);//Coloca a cor correcta
		// The top and right edges stop 20 px short of the corner; the last three lines draw the
		// diagonal cut and the two sides of the fold.
		g.drawLine(x , y , x + comprimento - 20 , y);
		g.drawLine(x , y , x , y  + altura);
		g.drawLine(x , y + altura , x  + comprimento , y + altura);		
		g.drawLine(x + comprimento , y + altura , x  + comprimento , y + 20);
		g.drawLine(x + comprimento - 20 , y , x  + comprimento , y + 20);
		g.drawLine(x + comprimento - 20 , y , x  + comprimento - 20 , y + 20);
		g.drawLine(x + comprimento - 20 , y + 20 , x  + comprimento , y + 20);

		//Mete o Texto...
		int Ntabx = x + 5;
   		// The first baseline sits 14 px below the top, and each further line is 17 px lower,
   		// matching the height rule above.
   		int Ntaby = y + 14;
		if (text != null){
			for (int i = 0  ; i < text.length ; i++){
				g.drawString(text[i],Ntabx,Ntaby);
				Ntaby += 17;
			}
		}
	}
	
	// Inclui uma ligacao no array de ligacoes
	public void addLigacao(ConnectionClassView ligacao,int lDepart)
	{
		// Appends by copying into arrays one longer. Duplicates are not checked, so adding the
		// same connection twice leaves it twice.
		if (ligacoes != null)
		{
			//Pode exisitr um melhor método
			ConnectionClassView[] auxConnection = new ConnectionClassView[ligacoes.length + 1];
			int[] auxPoint = new int[ligacoes.length + 1];
			for (int i = 0 ;i < ligacoes.length; i++)
			{
				auxConnection[i] = ligacoes[i];
				auxPoint[i] = ligacoesPoint[i];
			}
			auxConnection[ligacoes.length] = ligacao;
			auxPoint[ligacoes.length] = lDepart;
			ligacoes = auxConnection;
			ligacoesPoint = auxPoint;
		}
		//Primeira ligacao a ser inserida
		else
		{
			ligacoes  = new ConnectionClassView[1];
			ligacoesPoint = new int[1];
			ligacoes[0] = ligacao;
			ligacoesPoint[0] = lDepart;
		}

	}
	
	
	//Remove uma ligacao do array de ligacoes
	public void removeLigacao(int id)
	{
		int j = 0;
		if (ligacoes != null){
			// Expects exactly one entry whose codigo equals id, because the new arrays are always
			// one shorter. Removing the last connection leaves empty arrays, not null.
			ConnectionClassView[] auxConnection = new ConnectionClassView[ligacoes.length - 1];
			int[] auxelo = new int[ligacoes.length - 1];
			for (int i = 0 ;i < ligacoes.length; i++)
			{
				if (ligacoes[i].codigo != id)
				{
					auxConnection[j] = ligacoes[i];
					auxelo[j] = ligacoesPoint[i];
					j++;
				}
			}
			ligacoes = auxConnection;
			ligacoesPoint = auxelo;
		}
	}
	
		
	//Notifica as ligacoes que ele se mexeu
	public void notifica(){
		
		// For each connection, finds where the line between the two centres crosses the border of
		// the start box and of the end box.
		double px = 0;
		double py = 0;
		//Calcula a recta da ligacao
		if (ligacoes != null){
		for (int i = 0;i < ligacoes.length ; i++)
			{
			// Slope between the centres. Java double division gives infinity or NaN rather than an
			// exception when the centres share an x.
			double m = (((View)ligacoes[i].indexEnd).meio.getY()-((View)ligacoes[i].indexStart).meio.getY())
				/(((View)ligacoes[i].indexEnd).meio.getX()-((View)ligacoes[i].indexStart).meio.getX());			
			// The intercept is taken through this note's centre.
			double b = meio.getY() - meio.getX() * m;
				
			// Slope from the start box's centre to its corner, which for a box centred at its half
			// size is height over width. A line shallower than this leaves through a side edge,
			// and a steeper one through the top or bottom.
			double tgAlfa = (((View)ligacoes[i].indexStart).meio.getY() - ((View)ligacoes[i].indexStart).actual.getY())
				/(((View)ligacoes[i].indexStart).meio.getX() - ((View)ligacoes[i].indexStart).actual.getX());
			double b1 = ((View)ligacoes[i].indexStart).meio.getY() - (((View)ligacoes[i].indexStart).meio.getX() * tgAlfa);
			//Ponto de intersecao=================================================			
			
			//Se a Class Start estiver a menor distancia da class End na horizontal...
			if (((View)ligacoes[i].indexStart).meio.getX() < ((View)ligacoes[i].indexEnd).meio.getX()&& m < tgAlfa &&  m > -tgAlfa){
				py = (m*(((View)ligacoes[i].indexStart).actual.getX()+ligacoes[i].indexStart.getComprimento()) + b);	
				px = ((View)ligacoes[i].indexStart).actual.getX()+ligacoes[i].indexStart.getComprimento();
			}
			//Se a Class Start estiver a menor distancia da class End na horizontal-vertente...
			else if (((View)ligacoes[i].indexStart).meio.getX() > ((View)ligacoes[i].indexEnd).meio.getX()&& m < tgAlfa &&  m > -tgAlfa){
				py = (m*(((View)ligacoes[i].indexStart).actual.getX()) + b);
				px = ((View)ligacoes[i].indexStart).actual.getX();
			}
			//Se a Class Start estiver em baixo da Class End na vertical...
			else if (((View)ligacoes[i].indexStart).meio.getY() > ((View)ligacoes[i].indexEnd).meio.getY()){
				py =  ((View)ligacoes[i].indexStart).actual.getY();
				double pyo = ((View)ligacoes[i].indexEnd).actual.getY()+ligacoes[i].indexEnd.getAltura();
				// Centres in one column would need x=(y-b)/m with an infinite m, so the middle of
				// the edge is used instead.
				if (((View)ligacoes[i].indexStart).meio.getX() == ((View)ligacoes[i].indexEnd).meio.getX())
					px = ((View)ligacoes[i].indexStart).actual.getX()+ligacoes[i].indexStart.getComprimento()/2;
				else px = (py - b) / m;//Calculos via x=(y-b)/m
				}
			//Se a Class Start estiver em cima da Class End na vertical...
			else {	
				py = ((View)ligacoes[i].indexStart).actual.getY()+ligacoes[i].indexStart.getAltura();
				
			
				if (((View)ligacoes[i].indexStart).meio.getX() == ((View)ligacoes[i].indexEnd).meio.getX())
					px = ((View)ligacoes[i].indexStart).actual.getX()+ligacoes[i].indexStart.getComprimento()/2;
				else px = (py - b) /m;//Calculos via x=(y-b)/m
				}	
			//Ponto de intersecao II****************************************************
			double tgAlfa1 = (((View)ligacoes[i].indexEnd).meio.getY() - ((View)ligacoes[i].indexEnd).actual.getY())
				/(((View)ligacoes[i].indexEnd).meio.getX() - ((View)ligacoes[i].indexEnd).actual.getX());
			double b2 = ((View)ligacoes[i].indexEnd).meio.getY() - (((View)ligacoes[i].indexEnd).meio.getX() * tgAlfa1);
			double py1,px1;			
			//Se a Class Start estiver a menor distancia da class End na horizontal...
			if (((View)ligacoes[i].indexStart).meio.getX() < ((View)ligacoes[i].indexEnd).meio.getX()&& m < tgAlfa1 &&  m > -tgAlfa1){
				py1 = (m*(((View)ligacoes[i].indexEnd).actual.getX()) + b);
				px1 = ((View)ligacoes[i].indexEnd).actual.getX();
			}	
			//Se a Class Start estiver a menor distancia da class End na horizontal-vertente...
			else if (((View)ligacoes[i].indexStart).meio.getX() > ((View)ligacoes[i].indexEnd).meio.getX() && m < tgAlfa1 &&  m > -tgAlfa1){
				py1 = (m*(((View)ligacoes[i].indexEnd).actual.getX()+ligacoes[i].indexEnd.getComprimento()) + b);
				px1 = ((View)ligacoes[i].indexEnd).actual.getX()+ligacoes[i].indexEnd.getComprimento();
			}
			//Se a Class Start estiver em baixo da Class End na vertical...
			else if (((View)ligacoes[i].indexStart).meio.getY() > ((View)ligacoes[i].indexEnd).meio.getY()){
				py1 =   ((View)ligacoes[i].indexEnd).actual.getY()+ligacoes[i].indexEnd.getAltura();
			 	
				if (((View)ligacoes[i].indexStart).meio.getX() == ((View)ligacoes[i].indexEnd).meio.getX())
					px1 = ((View)ligacoes[i].indexEnd).actual.getX()+ligacoes[i].indexEnd.getComprimento()/2;
				else px1 = (py1 - b) /m ;		
				}
			//Se a Class Start estiver em cima da Class End na vertical...
			else {
				py1 = ((View)ligacoes[i].indexEnd).actual.getY();
				if (((View)ligacoes[i].indexStart).meio.getX() == ((View)ligacoes[i].indexEnd).meio.getX())
					px1 = ((View)ligacoes[i].indexEnd).actual.getX()+ligacoes[i].indexEnd.getComprimento()/2;
				else px1 = (py1 - b) /m ;
				
			}
			
			// Coordinates are truncated to int, then each connection is repainted at its new ends.
			ligacoes[i].changeStartPoint(new Point((int)px,(int)py));
			ligacoes[i].changeEndPoint(new Point((int)px1,(int)py1));
			ligacoes[i].repaint();
			}
		}
		diagrama.show();
	}
	
	
	public JPopupMenu popupClass = new JPopupMenu();
	private JMenuItem rename = new JMenuItem();
	private JMenuItem delete = new JMenuItem();
	private JMenuItem copy = new JMenuItem();
	private JMenuItem paste = new JMenuItem();
	private JMenuItem cut = new JMenuItem();
	private JSeparator separador1 = new JSeparator();
	
	private void addPopupMenu(){
		
		// Paste is shown disabled and has no action attached here.
		paste.setEnabled(false);
		
		delete.setText("Delete");
		copy.setText("Copy");
		paste.setText("Paste");
		cut.setText("Cut");
		rename.setText("Text...");
		
		popupClass.add(rename);
		popupClass.add(separador1);
		popupClass.add(delete);
		popupClass.add(copy);
		popupClass.add(paste);
		popupClass.add(cut);
		
		// The selection is cleared before the dialog opens, so the note is black and unselected
		// while its text is edited.
		rename.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				popupClass.setVisible(false);
				clix = false;
			 	setCor(Color.black);
				diagrama.classClicked = null;
				
				rename();
				
			}
		});
		
		delete.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				delete();
				diagrama.classClicked = null;
			}
		});
		copy.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				copy();
				diagrama.classClicked = null;
				clix = false;
				setCor(Color.black);
				diagrama.classClicked = null;
				
				
			}
		});
		
		cut.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				cut();
				clix = false;
				setCor(Color.black);
				diagrama.classClicked = null;
							}
		});
	}
	
	
	/**
	 * Joins the current lines with newlines so the text area shows one line per row. No text gives
	 * an empty area.
	 */
	public void rename(){
		String s = "";
		if (text != null)
			for (int i = 0 ; i < text.length ; i++)
				s = s + text[i] + "\n";
		stringText.setText(s);
		// Centres the dialog over the parent frame from their current sizes.
		JDText.setLocation(parent.getWidth()/2 - JDText.getWidth()/2,parent.getHeight()/2-JDText.getHeight()/2);
		JDText.setVisible(true);		
	}

//JDialog do texto da nota
	private JDialog JDText = new JDialog(parent,true);
	private JPanel JPText = new JPanel();
	private JPanel JPText1 = new JPanel();
	private JPanel JPText2 = new JPanel();
	private JPanel JPText21 = new JPanel();
	private JPanel JPText22 = new JPanel();
	private JButton okText = new JButton("  Ok  ");
	private JButton cancelText = new JButton("Cancel");
	private JTextArea stringText = new JTextArea();
	private JScrollPane jScrollPaneText = new JScrollPane(stringText,
		ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
		ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED
    );
	/**
	 * Lays out the dialog: the scrolling text area in the centre and two equal cells underneath
	 * for Ok and Cancel.
	 */
	private void addJDText(){
		JDText.setContentPane(JPText);
		JPText.setLayout(new BorderLayout());
		JPText2.setLayout(new GridLayout(1,2));
		
		stringText.setColumns(30);
		stringText.setRows(5);
		
		JPText.add("Center",jScrollPaneText);
		JPText.add("South",JPText2);
		JPText2.add(JPText21);
		JPText2.add(JPText22);
		JPText21.add(okText);
		JPText22.add(cancelText);
		
		JDText.setTitle("Text Note");
		JDText.setResizable(false);
		JDText.pack();
		
		okText.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				String empty = stringText.getText();
				// StringTokenizer skips empty tokens, so blank lines are dropped from the note.
				StringTokenizer st = new StringTokenizer(empty,"\n");
				int size = st.countTokens();
				String[] Text = new String[size];
			// All-empty input stores null, not an empty array. Paint then draws no text and keeps
			// the last computed width.
			if (size>0){
					for (int i=0 ; i < size ; i++)
						Text[i] = st.nextToken();
				}
				else Text = null;
				
				setText(Text);
				JDText.hide();
				repaint();
				// Re-anchors the connections, since new text can change the box size.
				notifica();
			}
		});
		
		cancelText.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
			// Cancel keeps the previous text; the text area is refilled from it on the next opening.
			JDText.hide();
			repaint();
			}
		});
	}
	
	
	public void setText(String[] Text){
		
		text = Text;
	}
	
	/**
	 * Each connection is told which end was this note, then removed from the diagram, before the
	 * note itself is removed by its codigo.
	 */
	public void delete(){
		clix = false;
		popupClass.setVisible(false);
		int pointOrigem = -1;
		if (ligacoes != null){
			for (int i = 0;i < ligacoes.length;i++){
				ligacoes[i].removeRef(ligacoesPoint[i]);
				diagrama.removeConnection(ligacoes[i].codigo);
			}
		}
		diagrama.removeClass(codigo);
	}
	
	/**
	 * Puts this note's text in the frame's clipboard fields and clears the other kinds, so only
	 * the note is pending. The same array reference is stored, not a copy.
	 */
	public void copy(){
		
		clix = false;
		diagrama.parent.copyActivity = null;
		diagrama.parent.note = text  ;
		diagrama.parent.copyObject = ""  ;
		diagrama.parent.copyClass = null  ;
		diagrama.parent.copyState = null  ;
		repaint();
	}
	
	/**
	 * Copy must come first, so the text is saved before the note is removed.
	 */
	public void cut(){
		copy();
		delete();
	}
	
	public int getComprimento(){
		return comprimento;
	}
	
	public int getAltura(){
		return altura;
	}
	
	public String[] getText(){
		return text;
	}
	
	public void changeText(String nome){
		// Splits on the "§" separator, skipping empty pieces. An empty string gives a zero-length
		// array, unlike the Ok button, which stores null.
		StringTokenizer st = new StringTokenizer(nome,"§");
		text = new String[st.countTokens()];
		int i = 0;
		while (st.hasMoreElements()){
			text[i] = st.nextToken();
			i++;
		}
	}
	
	/**
	 * Default size 100 by 60. These are also the values the constructors use to place the first
	 * centre.
	 */
	private int comprimento = 100;
	private int altura = 60;
	private String[] text;
}
