import datarep.common.AbsoluteLayout;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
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
 * Internal frame showing one use-case diagram. It holds the actor and use-case views and the
 * connections between them, and handles creation by mouse, paste and saving.
 */
class DiagramUseCase extends JInternalFrame implements MouseListener,
		ComponentListener, MouseMotionListener, InternalFrameListener,
		Serializable {

	/**
	 * Null until the first view is added. It grows and shrinks by exactly one slot, and each add
	 * fills the last slot.
	 */
	public View[] listClass; // lista de classes

	/**
	 * Same growth rule as listClass. Each entry's pass string "startCode-endCode" is unique per
	 * pair of views.
	 */
	public ConnectionUseCaseView[] connectionClass; // ligacoes

	// tipo de liga‹o que estao a ser leccionadas ou criadas
	public int typeObjecto = -1;

	// nome do diagrama
	public String name;

	// index das classes associadas
	private int index;

	// pontos referentes ao uma ou duas classes associadas
	private Point aux = null;

	private Point aux2 = null;

	// code dos use case
	private int codigoClass = 0;

	// code das ligacoes
	private int codigoConnection = 0;

	// indice das classes associadas
	private int auxIndex1;

	private int auxIndex2;

	// linha que vai até ao MouseDragged
	private AuxLigacao auxLigacao;

	// projecto onde esta inserido
	public EasySoftware parent;

	// indica se existe uma liga‹o em curso
	private boolean vaiClick = false;

	// indica se a liga‹o esta concluida
	private boolean fim = false;

	// liga‹o de notas
	private boolean linkNote = false;

	// refere o projecto
	public Project project;

	// indica se o click foi junto de um objecto
	private boolean obj = false;

	// classe que se liga à outra
	private View testeAux;

	private View testeAux2;

	// indica a classe que esta selelccionada com o rato
	public View classClicked = null;

	public ConnectionUseCaseView connectionClicked = null;

	// painel que contem as classes
	private JPanel panelDiagrama = new JPanel();

	// painel que faz o scroll ao panelDiagrama
	private JScrollPane panelScroll = new JScrollPane(panelDiagrama);

	public DiagramUseCase(String name, EasySoftware father, Project proj) {

		super(name, true, true, true, true);

		parent = father;

		project = proj;

		setVisible(true);

		this.name = name;

		// The panel has a fixed logical area of 1900x1600 and scrolls inside the frame. Views are
		// added with bounds of that same size.
		panelDiagrama.setLayout(new AbsoluteLayout(1900, 1600, true, true));

		panelDiagrama.setBackground(Color.white);

		this.getContentPane().add("Center", panelScroll);

		setSize(400, 300);

		panelDiagrama.setBounds(0, 0, this.getWidth(), this.getHeight());

		panelDiagrama.addComponentListener(this);

		panelDiagrama.addMouseListener(this);

		panelDiagrama.addMouseMotionListener(this);

		addInternalFrameListener(this);

		this.setFrameIcon(new ImageIcon(getClass().getResource(
				"/Images/ACTORICO.gif")));

		addPopupMenu();

		addHeaderListener();

	}

	public JPanel getPanel() {
		return panelDiagrama;
	}

	// RESPOSTA Ù JANELA

	public void internalFrameClosing(InternalFrameEvent ev) {
		// Every frame state change refreshes the parent's menu and shortcuts so they match the
		// active diagram.
		this.parent.updateShortcut();
		this.parent.updateMenu();
	}

	public void internalFrameOpened(InternalFrameEvent ev) {
		this.parent.updateShortcut();
		this.parent.updateMenu();
	}

	public void internalFrameClosed(InternalFrameEvent ev) {
		this.parent.updateMenu();
		this.parent.updateShortcut();
	}

	public void internalFrameIconified(InternalFrameEvent ev) {
		this.parent.updateMenu();
		this.parent.updateShortcut();
	}

	public void internalFrameDeiconified(InternalFrameEvent ev) {
		this.parent.updateMenu();
		this.parent.updateShortcut();
	}

	public void internalFrameActivated(InternalFrameEvent ev) {
		this.parent.updateMenu();
		this.parent.updateShortcut();
	}

	public void internalFrameDeactivated(InternalFrameEvent ev) {
		this.parent.updateMenu();
		this.parent.updateShortcut();
	}

	public void addHeaderListener() {
	}

	public void rename(String newName) {
		name = newName;
		setTitle(newName);
	}

	public String toString() {
		return name;
	}

	public String getType() {
		return "DiagramUseCase";
	}

	/*****************************************************************************/
	/* EVENTOS ASSOCIACOES */
	/**
	 * @param t
	 *            recebe o tipo de uma associa‹o
	 */
	public void changeType(int t) {
		// Arms the next panel press; -1 cancels.
		// Choosing a tool ends a pending link gesture, as a second click on empty space does.
		terminaLigacao();
		typeObjecto = t;
	}

	/** Ends the link gesture: disarms the tool and gives every view its listeners back. */
	private void terminaLigacao() {
		linkNote = false;
		fim = false;
		vaiClick = false;
		typeObjecto = -1;
		if (auxLigacao != null) {
			panelDiagrama.remove(auxLigacao);
			panelDiagrama.repaint();
			auxLigacao = null;
		}

		aux = null;
		aux2 = null;

		if (listClass != null) {
			for (int i = 0; i < listClass.length; i++) {

				listClass[i].removeMouseListener(listClass[i]);
				listClass[i].removeMouseMotionListener(listClass[i]);
				listClass[i].addMouseListener(listClass[i]);
				listClass[i].addMouseMotionListener(listClass[i]);

			}
		}

		if (connectionClass != null) {

			for (int j = 0; j < connectionClass.length; j++) {

				connectionClass[j].removeMouseListener(connectionClass[j]);
				connectionClass[j].removeMouseMotionListener(connectionClass[j]);
				connectionClass[j].addMouseListener(connectionClass[j]);
				connectionClass[j]
						.addMouseMotionListener(connectionClass[j]);

			}

		}

	}

	/****************************************************************************************************************************
	 * RESPOSTA AO RATO
	 * *********************************************************************************************************************************************/
	/**
	 * recebe o evento do clique do rato
	 * 
	 * @param ev
	 */
	public void mouseClicked(MouseEvent ev) {
	}

	/**
	 * recebe o evento de entrada do rato
	 * 
	 * @param ev
	 */
	public void mouseEntered(MouseEvent ev) {

		// While a connection type is pending, each view's own mouse listeners are removed; a Swing
		// component with no mouse listeners passes events to its parent, so presses over a view
		// reach panelDiagrama and getPoint can hit-test them. The listeners are added back when
		// the attempt ends.
		if ((ev.getSource() == panelDiagrama)&&((this.typeObjecto!=-1)&&(this.typeObjecto != 5) && (this.typeObjecto != 6))) {

			if (listClass != null) {
				for (int i = 0; i < listClass.length; i++) {

					listClass[i].removeMouseListener(listClass[i]);
					listClass[i].removeMouseMotionListener(listClass[i]);

				}
			}

			if (connectionClass != null) {

				for (int i = 0; i < connectionClass.length; i++) {

					connectionClass[i].removeMouseListener(connectionClass[i]);
					connectionClass[i].removeMouseMotionListener(connectionClass[i]);

				}

			}

		}

	}

	/**
	 * recebe o evento da saida do rato
	 * 
	 * @param ev
	 */
	public void mouseExited(MouseEvent ev) {
	}

	/**
	 * recebe o evento do botao do rato a ser pressionado
	 * 
	 * @param ev
	 */
	public void mousePressed(MouseEvent ev) {

		// se foi no painel
		if (ev.getSource() == panelDiagrama) {

			// Any press on empty panel area clears the current view and connection selection.
			if (this.classClicked != null) {

				this.classClicked.clix = false;
				this.classClicked.popupClass.setVisible(false);
				this.classClicked.setCor(Color.black);
				this.classClicked.repaint();
				this.panelDiagrama.repaint();
				this.show();

			}

			if (this.connectionClicked != null) {

				this.connectionClicked.clix = false;
				this.connectionClicked.popupClass.setVisible(false);
				this.connectionClicked.setcor(Color.black);
				this.connectionClicked.repaint();
				this.panelDiagrama.repaint();
				this.show();

			}

			this.show();
			this.classClicked = null;
			this.connectionClicked = null;

		}

		// se foi no painel com o clicK Direito
		if ((ev.getSource() == panelDiagrama)
				&& ((ev.getModifiers() & InputEvent.BUTTON3_MASK) != 0)) {

			// actualiza o estado do ppClass
			if ((parent.copyClass == null) && (this.parent.copyObject
					.equals(""))) {
				paste.setEnabled(false);
			} else {
				paste.setEnabled(true);
			}

			popupDiagrama.setVisible(false);
			popupDiagrama.show(panelDiagrama, ev.getX(), ev.getY());
			this.show();
		}

		// o clique esquerdo esconde o popup
		if ((ev.getSource() == panelDiagrama)
				&& ((ev.getModifiers() & InputEvent.BUTTON1_MASK) != 0)) {

			popupDiagrama.setVisible(false);

		}

		// se ja existe uma ligacao em curso, termina-a
		if ((ev.getSource() == panelDiagrama)
				&& ((ev.getModifiers() & InputEvent.BUTTON1_MASK) != 0)
				&& (typeObjecto != -1) && (vaiClick == true) && (aux != null)) {

			// A second left press while a connection is in progress ends it on release.
			fim = true;
		}

		// o primeiro ponto da ligacao
		// Every press is a first press until one finds a start view, also the one after a miss.
		if ((ev.getSource() == panelDiagrama)
				&& ((ev.getModifiers() & InputEvent.BUTTON1_MASK) != 0)
				&& (typeObjecto != -1) && (aux == null)) {

			popupDiagrama.setVisible(false);

			// Types 5 and 6 place a single element at the click and then leave creation mode.
			if (typeObjecto == 5) {
				addActor(new Point(ev.getX(), ev.getY()));
				typeObjecto = -1;
			}

			else if (typeObjecto == 6) {
				addUseCase(new Point(ev.getX(), ev.getY()));
				typeObjecto = -1;
			}

			else {

				// Sets aux and auxIndex1 if the press hit a valid start view. The rubber-band line
				// starts at that point with zero length.
				getPoint(ev);

				if (aux != null) {

					// cria nova linha ate ao mouse DRAGED
					auxLigacao = new AuxLigacao(aux, aux);
					panelDiagrama.add(auxLigacao, new Rectangle(0, 0, 1900,
							1600));
					vaiClick = false;
				}

				// A miss leaves the tool armed and the views' listeners off, so the next press on
				// a view starts the link. A miss right after another miss cancels the tool on
				// release.
				else if (vaiClick) {
					fim = true;
				}

			}

			this.show();
		}
	}

	public void addUseCase(Point p) {
		// incremento o codigo e as classes para guardar os use Cases

		codigoClass++;
		incrementListClass();

		// Shifts the view so the click lands inside it: a click at (100,80) gives origin (65,60).
		UseCaseView au = new UseCaseView(new Point((-35 + (int) p.getX()), (-20 + (int) p
				.getY())), this, codigoClass);

		listClass[listClass.length - 1] = au;

		this.show();
		panelDiagrama.show();

		panelDiagrama.add(listClass[listClass.length - 1], new Rectangle(0, 0,
				1900, 1600));

	}

	public void addUseCase(Point p, int code, String text) {
		// incremento o codigo e as classes para guardar os use Cases

		if (codigoClass < code) {
			codigoClass = code;
		}

		incrementListClass();

		UseCaseView au = new UseCaseView(p, this, code);

		au.changeText(text);

		listClass[listClass.length - 1] = au;

		this.show();
		panelDiagrama.show();

		panelDiagrama.add(listClass[listClass.length - 1], new Rectangle(0, 0,
				1900, 1600));

	}

	/**
	 * recebe o evento do butao do rato a ser libertado
	 * 
	 * @param ev
	 */
	public void mouseReleased(MouseEvent ev) {

		// ligacoes
		if ((ev.getSource() == panelDiagrama) && (typeObjecto != -1)
				&& (typeObjecto != 5) && (typeObjecto != 6)) {

			// ultima ligacao
			if ((aux != null) && getPoint2(ev) && (auxIndex2 != auxIndex1)) {

				boolean validou = true;

				// verifica se ja existe ligacao com este code
				if (connectionClass != null) {
					for (int j = 0; j < connectionClass.length; j++) {
						// verifica se existe a ligacao das classes
						if (connectionClass[j].pass.equals(listClass[auxIndex1].codigo
								+ "-" + listClass[auxIndex2].codigo)) {
							validou = false;
						}

						if (connectionClass[j].pass.equals(listClass[auxIndex2].codigo
								+ "-" + listClass[auxIndex1].codigo)) {
							validou = false;
						}

					}
				}

				if (validou) {

					testeAux = listClass[auxIndex1];
					testeAux2 = listClass[auxIndex2];

					// The connection must be appended before addLigacao, because both ends are
					// handed the last element of connectionClass. The start view gets role 1, the
					// end view role 2.
					addConnection(typeObjecto, aux, aux2, testeAux, testeAux2,
							listClass[auxIndex1].codigo + "-"
									+ listClass[auxIndex2].codigo);

					panelDiagrama.add(
							connectionClass[connectionClass.length - 1],
							new Rectangle(0, 0, 1900, 1600));

					if (connectionClass != null) {
						testeAux.addLigacao(
								connectionClass[connectionClass.length - 1], 1);
					} else {
						testeAux.addLigacao(
								connectionClass[connectionClass.length - 1], 1);
					}

					testeAux.notifica();

					if (connectionClass != null) {
						testeAux2.addLigacao(
								connectionClass[connectionClass.length - 1], 2);
					} else {
						testeAux2.addLigacao(
								connectionClass[connectionClass.length - 1], 2);
					}

					testeAux2.notifica();

					vaiClick = false;

					typeObjecto = -1;

					fim = true;

				}

			}

			// The first release after a valid or missed start marks a connection as in progress.
			// After a valid start, the next left press on the panel sets fim, which ends or cancels
			// it on the following release; after a miss, the next press is a first press again.
			if ((typeObjecto != -1) && (typeObjecto != 5)
					&& (typeObjecto != 6) && (vaiClick == false)) {
				vaiClick = true;
			}

			// Whether the connection was made or abandoned, all pending state is cleared here: the
			// rubber-band line is removed, both points are reset and every view and connection
			// gets its listeners back. Each is taken off first, as the connection just made still
			// has its own, so that none holds two copies.
			if (fim) terminaLigacao();

			this.show();
		}
	}

	/**
	 * recebe o evento do rato a ser deslocado
	 * 
	 * @param ev
	 */
	public void mouseMoved(MouseEvent ev) {

		if ((ev.getSource() == panelDiagrama) && (typeObjecto != -1)
				&& (typeObjecto != 7)) {
			// The rubber-band line follows the pointer between the first press and the end of the
			// connection.
			if (auxLigacao != null) {
				auxLigacao.changePoint(new Point(ev.getX(), ev.getY()));
			}
		}
	}

	/**
	 * recebe o evento de arrastar o rato
	 * 
	 * @param ev
	 */
	public void mouseDragged(MouseEvent ev) {

		if ((ev.getSource() == panelDiagrama) && (typeObjecto != -1)
				&& (typeObjecto != 7)) {
			if (auxLigacao != null) {
				auxLigacao.changePoint(new Point(ev.getX(), ev.getY()));
			}
		}
	}

	/*****************************************************************************/
	/* PINTURA DOS COMPONENTES */
	/**
	 * recebe o evento do componente a ser escondido
	 * 
	 * @param ev
	 *            evento
	 */
	public void componentHidden(ComponentEvent ev) {

		if (ev.getSource() == this) {

		}
	}

	/**
	 * recebe o evento do componente a ser movido
	 * 
	 * @param ev
	 *            evento
	 */
	public void componentMoved(ComponentEvent ev) {

		if (ev.getSource() == this) {

		}
	}

	/**
	 * recebe o evento do componente a ser redimensionado
	 * 
	 * @param ev
	 *            evento
	 */
	public void componentResized(ComponentEvent ev) {

		if (ev.getSource() == this) {

		}
	}

	/**
	 * recebe o evento do componente a ser mostrado
	 * 
	 * @param ev
	 *            evento
	 */
	public void componentShown(ComponentEvent ev) {

		if (ev.getSource() == this) {

		}
	}

	/*****************************************************************************/
	/* ACTION COMANDO DAS KEYS */
	/**
	 * recebe o evento de uma tecla pressionada
	 * 
	 * @param ev
	 *            evento da tecla
	 */
	public void keyPressed(KeyEvent ev) {

		if (ev.getSource() == this) {

		}
	}

	/**
	 * recebe o evento de uma tecla libertada
	 * 
	 * @param ev
	 *            evento da tecla
	 */
	public void keyReleased(KeyEvent ev) {

		if (ev.getSource() == this) {

		}
	}

	/**
	 * Recebe o comando daTecla
	 * 
	 * @param ev
	 *            guarda o valor de uma tecla
	 */
	public void keyTyped(KeyEvent ev) {

	}

	public void addActor(Point p) {
		codigoClass++;

		// A click at (100,80) places the actor at (91,55).
		ActorView av = new ActorView(new Point((-9 + (int) p.getX()), (-25 + (int) p
				.getY())), this, codigoClass);

		incrementListClass();

		listClass[listClass.length - 1] = av;

		this.show();
		panelDiagrama.show();

		// quando actualiza a pagina
		panelDiagrama.add(listClass[listClass.length - 1], new Rectangle(0, 0,
				1900, 1600));

	}

	public void addActor(Point p, int code) {
		// incremento o codigo e as classes para guardar os Actores

		if (codigoClass < code) {
			codigoClass = code;
		}

		ActorView av = new ActorView(p, this, code);

		incrementListClass();

		listClass[listClass.length - 1] = av;

		this.show();
		panelDiagrama.show();

		// quando actualiza a pagina
		panelDiagrama.add(listClass[listClass.length - 1], new Rectangle(0, 0,
				1900, 1600));

	}

	/**
	 * Adiciona nova ligacao
	 * 
	 * @param t
	 *            recebe o tipo da ligacao
	 * @param s
	 *            ponto inicial
	 * @param e
	 *            ponto final
	 */
	public void addConnection(int t, Point s, Point e, View start, View end,
			String p) {
		codigoConnection++;

		ConnectionUseCaseView au = new ConnectionUseCaseView(this, t, s, e,
				start, end, codigoConnection, p);

		incrementListConnection();

		connectionClass[connectionClass.length - 1] = au;

		panelDiagrama.show();

	}

	public void addConnection(int t, int code, int initial, int objective) {

		View start = null;

		View end = null;

		// Resolves the end views by code, so every view must already be in listClass. If a code
		// appears twice, the later entry wins.
		for (int j = 0; j < listClass.length; j++) {
			if (listClass[j].codigo == initial) {
				start = listClass[j];
			}

			if (listClass[j].codigo == objective) {
				end = listClass[j];
			}
		}

		// Raises the counter to the highest loaded code, so connections added later by the mouse
		// never reuse a code.
		if (codigoConnection < code) {
			codigoConnection = code;
		}

		ConnectionUseCaseView au = new ConnectionUseCaseView(this, t,
				new Point(0, 0), new Point(0, 0), start, end, code,
				start.codigo + "-" + end.codigo);

		incrementListConnection();

		connectionClass[connectionClass.length - 1] = au;

		panelDiagrama.show();

		panelDiagrama.add(connectionClass[connectionClass.length - 1],
				new Rectangle(0, 0, 1900, 1600));

		if (connectionClass != null) {
			start
					.addLigacao(connectionClass[connectionClass.length - 1], 1);
		} else {
			start
					.addLigacao(connectionClass[connectionClass.length - 1], 1);
		}

		start.notifica();

		if (connectionClass != null) {
			end.addLigacao(connectionClass[connectionClass.length - 1], 2);
		} else {
			end.addLigacao(connectionClass[connectionClass.length - 1], 2);
		}

		end.notifica();

	}

	/**
	 * Remove uma classe
	 * 
	 * @param pos
	 *            recebe o codigo da classe
	 */
	public void removeClass(int pos) {

		// index da classe a ser removida

		int ivariavel = -1;

		// valida o code da classe
		for (int i = 0; i < listClass.length; i++) {
			if (listClass[i].codigo == pos) {
				ivariavel = i;
			}
		}

		if (ivariavel != -1) {

			// remove a classe do panel
			panelDiagrama.remove(listClass[ivariavel]);
			panelDiagrama.repaint();

			// Only the view is removed; connections that reference it stay in connectionClass.
			listClass[ivariavel] = null;

			decrementListClass();

		}

	}

	public void removeConnection(int pos) {

		// index da ligacao a ser removida

		int ivariavel = -1;

		// valida o code da ligacao
		for (int i = 0; i < connectionClass.length; i++) {
			// pos must be the code of an existing connection; otherwise ivariavel stays -1 and the
			// array access below throws.
			if (connectionClass[i].codigo == pos) {
				ivariavel = i;
			}
		}

		panelDiagrama.remove(connectionClass[ivariavel]);
		// Detaches the connection from both end views, roles 1 and 2, before it is dropped from
		// the list.
		connectionClass[ivariavel].removeRef(1);
		connectionClass[ivariavel].removeRef(2);

		panelDiagrama.repaint();

		connectionClass[ivariavel] = null;

		decrementListConnection();

	}

	/**
	 * Retira um elemento de uma lista de classes
	 */
	public void decrementListClass() {

		int a = 0;

		if (listClass != null) {
			// inicializa um array auxiliar com menos uma posicao
			View c[] = new View[listClass.length - 1];

			for (int i = 0; i < listClass.length; i++) {
				if (listClass[i] != null) {
					c[a] = listClass[i];
					a++;
				}
			}

			listClass = c;

		}

	}

	/**
	 * Remove um elemento da coleccao de ligacoes
	 */
	public void decrementListConnection() {

		int a = 0;

		if (connectionClass != null) {
			// inicializa um array auxiliar com menos uma posicao
			ConnectionUseCaseView c[] = new ConnectionUseCaseView[connectionClass.length - 1];

			for (int i = 0; i < connectionClass.length; i++) {
				if (connectionClass[i] != null) {
					c[a] = connectionClass[i];
					a++;
				}
			}

			connectionClass = c;

		}

	}

	/**
	 * Acrescenta um elemento a lista de classes
	 */
	public void incrementListClass() {

		if (listClass != null) {
			// inicializa um array auxiliar com mais uma posicao
			View c[] = new View[listClass.length + 1];

			for (int i = 0; i < listClass.length; i++) {
				c[i] = listClass[i];
			}

			listClass = c;

		} else
			listClass = new View[1];

	}

	/**
	 * Acrescenta um elemento a lista de ligacoes
	 */
	public void incrementListConnection() {

		if (connectionClass != null) {
			// inicializa um array auxiliar com mais uma posicao
			ConnectionUseCaseView c[] = new ConnectionUseCaseView[connectionClass.length + 1];

			for (int i = 0; i < connectionClass.length; i++) {
				c[i] = connectionClass[i];
			}

			connectionClass = c;

		} else
			connectionClass = new ConnectionUseCaseView[1];

	}

	public final int ASSOCIATION = 0;

	public final int INCLUDE = 1;

	public final int EXTENDS = 2;

	// pega no primerio ponto
	private void getPoint(MouseEvent ev) {

		if (listClass != null) {

			// Uses the field index as the loop variable. If views overlap, the last one containing
			// the point wins.
			for (index = 0; index < listClass.length; index++) {

				// se a associacao for uma association
				if (typeObjecto == 0) {
					if (listClass[index].contains(ev.getX(), ev.getY())) {

						if ((listClass[index] instanceof UseCaseView)) {

							UseCaseView x = (UseCaseView) listClass[index];

							aux = x.getPoint();

							auxIndex1 = index;

						} else if ((listClass[index] instanceof ActorView)) {

							ActorView x = (ActorView) listClass[index];

							aux = x.getPoint();

							auxIndex1 = index;

						}
					}
				}

				else {
					if (listClass[index].contains(ev.getX(), ev.getY())) {

						if ((listClass[index] instanceof UseCaseView)) {

							UseCaseView x = (UseCaseView) listClass[index];

							aux = x.getPoint();
							auxIndex1 = index;
						}

						else {

							JOptionPane.showMessageDialog(parent,
									"Invalid Connection", "Error...",
									JOptionPane.ERROR_MESSAGE);

						}

					}

				}

			}
		}
	}

	// pega no ultimo ponto
	private boolean getPoint2(MouseEvent ev) {

		boolean ok = false;

		if (listClass != null) {

			for (index = 0; index < listClass.length; index++) {

				// se a associacao for uma association
				if (typeObjecto == 0) {

					if (listClass[index].contains(ev.getX(), ev.getY())) {

						// se a primeira for um actor e a segunda classe use
						// case ou vice-versa
						if (((listClass[index] instanceof ActorView) && (listClass[auxIndex1] instanceof UseCaseView))) {

							ActorView x = (ActorView) listClass[index];
							ok = true;
							aux2 = x.getPoint();

							auxIndex2 = index;

						} else if (((listClass[index] instanceof UseCaseView) && (listClass[auxIndex1] instanceof ActorView))) {

							UseCaseView x = (UseCaseView) listClass[index];
							ok = true;
							aux2 = x.getPoint();

							auxIndex2 = index;

						}

						else if (((listClass[index] instanceof ActorView) && (listClass[auxIndex1] instanceof ActorView))) {

							ActorView x = (ActorView) listClass[index];
							ok = true;
							aux2 = x.getPoint();

							auxIndex2 = index;

						}

						else if (((listClass[index] instanceof UseCaseView) && (listClass[auxIndex1] instanceof UseCaseView))&&(index == auxIndex1)) {

							UseCaseView x = (UseCaseView) listClass[index];
							ok = true;
							aux2 = x.getPoint();

							auxIndex2 = index;

						}

						else {

							JOptionPane.showMessageDialog(parent,
									"Invalid Connection", "Error...",
									JOptionPane.ERROR_MESSAGE);

						}

					}
				} 
				
				else {

					// na Include
					if (listClass[index].contains(ev.getX(), ev.getY())) {

						if ((listClass[index] instanceof UseCaseView)) {

							UseCaseView x = (UseCaseView) listClass[index];
							ok = true;
							aux2 = x.getPoint();

							auxIndex2 = index;

						} else
							JOptionPane.showMessageDialog(parent,
									"Invalid Connection", "Error...",
									JOptionPane.ERROR_MESSAGE);

					}

				}

			}

		}

		// True only if some view under the pointer was accepted as an end point. aux2 and
		// auxIndex2 are then set.
		return ok;
	}

	/******************************************************************************************************************************
	 * Para as operações de Edit (Copy,Paste,Cut,Properties...)
	 *******************************************************************************************************************************************/

	// popup menu que liga as todas funcionalidades dos botoes do class
	public JPopupMenu popupDiagrama = new JPopupMenu();

	private JMenuItem copy1 = new JMenuItem("Copy");

	private JMenuItem paste = new JMenuItem("Paste");

	private JMenuItem cut1 = new JMenuItem("Cut");

	private JMenuItem propriedades = new JMenuItem("Properties...");

	private JSeparator separador = new JSeparator();

	private void addPopupMenu() {

		popupDiagrama.add(copy1);
		popupDiagrama.add(paste);
		popupDiagrama.add(cut1);
		popupDiagrama.add(separador);
		popupDiagrama.add(propriedades);

		copy1.setEnabled(false);
		paste.setEnabled(false);
		cut1.setEnabled(false);
		propriedades.setEnabled(false);

		paste.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent ev) {

				pasteMethod();

			}

		});

	}

	public void pasteMethod() {

		popupDiagrama.setVisible(false);

		int index = -1;

		// cola um actor
		if (parent.copyClass != null) {

			if ((!parent.copyClass.getClassName().equals("")) && (!existe())) {
				codigoClass++;

				ActorView actor = new ActorView(parent.copyClass, this,
						new Point(0, 0), codigoClass);

				incrementListClass();

				listClass[listClass.length - 1] = actor;

				panelDiagrama.add(listClass[listClass.length - 1],
						new Rectangle(0, 0, 1900, 1600));

				listClass[listClass.length - 1].repaint();

				panelDiagrama.show();
				panelDiagrama.repaint();
				this.show();
				this.repaint();

			}

			else {

				JOptionPane.showMessageDialog(null,
						"The actor already exists in this diagram",
						"Warning...", JOptionPane.ERROR_MESSAGE);

			}
		}

		// cola um nome
		else {

			// Otherwise a non-empty copied name becomes a new use case at (0,0) with that text.
			if (!parent.copyObject.equals("")) {

				codigoClass++;
				addUseCase(new Point(0, 0), codigoClass, parent.copyObject);

				this.show();
				this.repaint();
			}

		}

	}

	public boolean existe() {
		boolean ok = false;
		if ((listClass != null) && (parent.copyClass != null)) {

			for (int i = 0; i < listClass.length; i++) {

				// Views whose element is null are skipped; a match compares toString() of both
				// sides.
				if (listClass[i].element != null) {

					if (listClass[i].element
							.toString().equals(parent.copyClass.toString())) {

						ok = true;

						return ok;
					}

				}
			}

		}

		return ok;
	}

	/*******************************************************************************************************************************************/
	/***************************************************************************
	 * metodo save
	 * 
	 * @param out
	 */
	public void save(PrintWriter out) {

		// Views are written before connections, so startCode and endCode can be resolved against
		// listClass when the connections are recreated. Points are written as "(x,y)" with
		// coordinates truncated to int.
		out.println("<useCaseDiagram>");

		// nome
		out.println("<name>" + name + "</name>");

		if (listClass != null) {

			for (int i = 0; i < listClass.length; i++) {
				// se for um actor
				if (listClass[i] instanceof ActorView) {

					// apanha um objecto do tipo Actor da lista da traz a posicao
					ActorView actorviewAux = (ActorView) listClass[i];

					out.println("<actorView>");

					out.println("<code>" + actorviewAux.codigo + "</code>");

					// localizacao do inicio da class
					out.println("<startPoint>(" + ((int) actorviewAux.actual.getX())
							+ "," + ((int) actorviewAux.actual.getY()) + ")"
							+ "</startPoint>");

					// identifica o tipo de actor
					out.println("<identification>"
							+ actorviewAux.element.toString() + "</identification>");

					out.println("</actorView>");

				} else if (listClass[i] instanceof UseCaseView) {

					// apanha um objecto do tipo use case da lista da traz a
					// posicao
					UseCaseView useCaseviewAux = (UseCaseView) listClass[i];

					out.println("<useCaseView>");

					out.println("<code>" + useCaseviewAux.codigo + "</code>");

					// localizacao do inicio da class
					out.println("<startPoint>(" + ((int) useCaseviewAux.actual.getX())
							+ "," + ((int) useCaseviewAux.actual.getY()) + ")"
							+ "</startPoint>");

					// texto do use case
					String auxiliar = useCaseviewAux.getText();

					out.println("<text>" + auxiliar + "</text>");

					out.println("</useCaseView>");

				}

			}

		}

		if (connectionClass != null) {

			for (int j = 0; j < connectionClass.length; j++) {

				out.println("<useCaseConnection>");

				out.println("<type>" + connectionClass[j].element.getTypeConnection()
						+ "</type>");

				out.println("<code>" + connectionClass[j].codigo + "</code>");

				out.println("<startCode>" + ((View) connectionClass[j].indexStart).codigo
						+ "</startCode>");

				out.println("<endCode>" + ((View) connectionClass[j].indexEnd).codigo
						+ "</endCode>");

				out.println("</useCaseConnection>");

			}

		}

		out.println("</useCaseDiagram>");
	}

}
