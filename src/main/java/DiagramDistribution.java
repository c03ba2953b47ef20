/*
 * An internal frame that edits a deployment diagram of modes (ModeView), components placed inside
 * modes (ComponentView) and protocol connections between modes, all drawn on a scrollable white
 * panel. A tool code set through setBotao decides whether the next click adds a mode or a
 * component or starts a connection; otherwise clicks select or deselect one element. Three lists
 * hold the elements, and the insert and remove methods keep the mouse listener wiring in step with
 * those lists. save writes the diagram one tag per line, and open reads the same layout back,
 * rebuilding elements and relinking connections by master code. Copy, cut and paste of a mode go
 * through the main window's shared copyMode, so a mode can move between diagrams.
 */
import datarep.common.AbsoluteLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/**
 * Listens to its own panel, to every mode, component and connection it inserts, and to its own
 * frame events.
 */
public class DiagramDistribution extends JInternalFrame implements MouseListener,MouseMotionListener,InternalFrameListener
{
	
	private boolean frameSizeAdjusted = false;
	
	
	
        // Construtores
        
	public DiagramDistribution(EasySoftware principal)
		{
		// The four flags make the frame resizable, closable, maximizable and iconifiable.
		super("Deployment Diagram", true, true, true, true);
		if(true)
			{
			this.principal = principal;
			setVisible(true);
			// Picks up a mode copied in another diagram.
			clipBoard = principal.copyMode;
			projecto = projecto;
			
			// The icon is loaded from the classpath, so the image must ship inside the
			// application's resources.
			setFrameIcon(new ImageIcon(this.getClass().getResource("/Images/DISTRIBUTION.gif")));
			painel.setLayout(new AbsoluteLayout(1900,1600,true,true));
			// The panel is not added directly; it sits inside panelScroll, which fills the content
			// pane.
			getContentPane().add("Center", panelScroll);
			setSize(400,300);
		painel.setBounds(0, 0, getWidth(), getHeight());
			addInternalFrameListener(this);
			painel.setBackground(Color.white);
		
			painel.addMouseListener(this);

			// The popup must be built before any right-click on the panel can show it.
			addPopupMenu(); update();
			}
		}

	/**
	 * Delegates to the one-argument constructor first, so all panel and listener setup is done
	 * before the title, name and project are set.
	 */
	public DiagramDistribution(String nome, EasySoftware p,Project proj)
		{
		this(p);
		setTitle(nome);
		name=nome;
		projecto=proj;
		}

	/**
	 * Returns null until rename or the three-argument constructor sets name.
	 */
	public String toString()
		{return name;}
	/**
	 * getPanel and getPainel return the same panel.
	 */
	public JPanel getPanel(){return painel;}
	public String getType(){return "DiagramDeployment";}
	public JPanel getPainel()
		{
		return painel;
		}
	/**
	 * Rightmost edge over all modes, taking x plus the side length; a mode at x=100 with side 50
	 * gives 150, and no modes gives 0.
	 */
	public int getMaxComp()
		{
		int max=0;
		for(int cont=0; cont<modos.getTamanho(); cont++)
			{	
			ModeView m =((ModeView)modos.tabela[cont]);
			if(m.getXX()+m.getCompLado()>max)
				max=m.getXX()+m.getCompLado();
			}
		return max;
		}
	/**
	 * Same as getMaxComp but on y, using the same side length for the height, since modes are
	 * square.
	 */
	public int getMaxAltura()
		{
		int max=0;
		for(int cont=0; cont<modos.getTamanho(); cont++)
			{	
			ModeView m =((ModeView)modos.tabela[cont]);
			if(m.getYY()+m.getCompLado()>max)
				max=m.getYY()+m.getCompLado();
			}
		return max;
		}
	
	/**
	 * Because setVisible(true) is overridden, setting a colour or font also moves the frame back
	 * to (50,50).
	 */
	public void setColor(Color c){cor = c; setVisible(true);}
	public void setFont(Font f){fonte = f; setVisible(true);}
	public int getBotaoAtalho() {return botaoAtalho;}
	
	public void rename(String n) {name = n;setTitle(name);}
	
	/**
	 * Used as a refresh after edits: it re-shows the main window and the drawing panel.
	 */
	public void update(){
		principal.setVisible(true);
		painel.setVisible(true);}

	/**
	 * Every frame event tells the main window to rebuild its menu and shortcut bar, so they follow
	 * which diagrams are open, active or iconified.
	 */
	public void internalFrameClosing(InternalFrameEvent ife)
	    {
		principal.updateShortcut();
		principal.updateMenu();
	    }
	public void internalFrameOpened(InternalFrameEvent ife)
	    {
		principal.updateShortcut();
		principal.updateMenu();}
	    
	public void internalFrameClosed(InternalFrameEvent ife)
	    {
		principal.updateMenu();
		principal.updateShortcut();
	    }   
	public void internalFrameIconified(InternalFrameEvent ife)
	    {
		principal.updateMenu();
		principal.updateShortcut();
	    }
	public void internalFrameDeiconified(InternalFrameEvent ife)
	    {
		principal.updateMenu();
		principal.updateShortcut();
	    }	    
	public void internalFrameActivated(InternalFrameEvent ife)
	    {
		principal.updateMenu();
		principal.updateShortcut();
	    }
	public void internalFrameDeactivated(InternalFrameEvent ife)
	    {
		principal.updateMenu();
		principal.updateShortcut();
	    }

	/**
	 * The text between a line's opening and closing tag: "<protocol>TCP</protocol>" gives "TCP",
	 * and an empty element gives "".
	 */
	private static String valorDe(String linha)
	{
		// Taking the first '>' and the last '<' keeps angle brackets that occur inside the value,
		// so "<mode_name>a<b</mode_name>" gives "a<b".
		return linha.substring(linha.indexOf('>')+1, linha.lastIndexOf('<'));
	}

	/**
	 * Reads the layout that save writes, one tag per line, until "</deployment_diagram>" or the
	 * end of the stream. The record counts in the file decide how many lines each loop consumes,
	 * so an extra or missing line shifts every later read.
	 */
	public void open(String nomeficheiro, BufferedReader br) throws IOException
	{
	String s=br.readLine();
	while(s!=null && !s.equals("</deployment_diagram>"))
		{
		// Splitting on '<' and '>' turns "<name>Net</name>" into the tokens "name", "Net" and
		// "/name", so the first token names the tag. A blank line has no token, and nextToken then
		// throws NoSuchElementException.
		StringTokenizer st=new StringTokenizer(s,"<>");
		String aux=st.nextToken();
		
		// Lines whose first token is not name, modes or connections, such as "/modes", are
		// skipped.
		if(aux.equals("name"))
			setTitle(st.nextToken());
		
		// liga_m and liga_c record the model codes already read in this load, so a later mode or
		// component with the same model code is handled as a copy rather than as a new element.
		if(aux.equals("modes"))
		    {
		    // Lê o número de modos
		    String n4=br.readLine();
		    StringTokenizer st4=new StringTokenizer(n4,"<>");
		    String numero_modos=st4.nextToken();
		    numero_modos=st4.nextToken();
		    Listagem liga_m=new Listagem();
		    Listagem liga_c=new Listagem();
		    
		    for(int i=0; i<Integer.parseInt(numero_modos); i++)
			{
			String n1=br.readLine();
			// With ',' also a delimiter, "<mode_position>10,20</mode_position>" gives
			// "mode_position", "10" and "20", so k=10 and l=20.
			StringTokenizer st1=new StringTokenizer(n1,"<,>");
			String mode_position=st1.nextToken();
			mode_position=st1.nextToken();
			int k=Integer.parseInt(mode_position);
			mode_position=st1.nextToken();// Tratar as duas posições
			int l=Integer.parseInt(mode_position);
			
			
			n1=br.readLine();
			st1=new StringTokenizer(n1,"<>");
			String mode_number=st1.nextToken();
			mode_number=st1.nextToken();
			int mode_model_code=Integer.parseInt(mode_number);
			
			
			n1=br.readLine();
			st1=new StringTokenizer(n1,"<>");
			mode_number=st1.nextToken();
			mode_number=st1.nextToken();
			int mode_master_code=Integer.parseInt(mode_number);
			
			// A repeated model code means this mode shares its model with one already loaded, so
			// it is rebuilt with colar from that earlier mode and keeps its own master code.
			if(liga_m.find(new Integer(mode_model_code)))
			    {
			    n1=br.readLine();
			    st1=new StringTokenizer(n1,"<>");
			    mode_number=st1.nextToken();
			    mode_number=st1.nextToken();
			    int tam=Integer.parseInt(mode_number);
			    
			    
			    ModeView h=null;
			    // Finds the first loaded mode with this model code, which serves as the copy
			    // source.
			    for(int z=0; z<modos.getTamanho(); z++)
			        {
				if(((ModeView)modos.tabela[z]).getModelCode()==mode_model_code)
				    {
				    h=(ModeView)modos.tabela[z];
				    break;
				    }
				}
			    
			    
			    Component a=(ModeView)colar(h,k,l,mode_master_code);
			    
			    // Ler os componentes
			    
			    String n8=br.readLine();
			    n8=br.readLine();
			    if(n8.equals("<component>"))// Tem components
				{
			        n8=br.readLine();
			        StringTokenizer st8=new StringTokenizer(n8,"<>");
			        n8=st8.nextToken();
			        String numero_componentes=st8.nextToken();
			        
			        
				for(int z=0; z<Integer.parseInt(numero_componentes); z++)
				    {
				    n8=br.readLine();
				    st8=new StringTokenizer(n8,"<,>");
				    String k2=st8.nextToken();
				    k2=st8.nextToken();
				    int xx=Integer.parseInt(k2);
				    k2=st8.nextToken();
				    int yy=Integer.parseInt(k2);
				    
				    n8=br.readLine();
				    st8=new StringTokenizer(n8,"<>");
				    k2=st8.nextToken();
				    k2=st8.nextToken();
				    int model_c=Integer.parseInt(k2);
				    
				    
				    n8=br.readLine();
				    st8=new StringTokenizer(n8,"<>");
				    k2=st8.nextToken();
				    k2=st8.nextToken();
				    int master_c=Integer.parseInt(k2);
				    
				    if(!liga_c.find(new Integer(model_c)))// Só cria componentes ainda não lidos
					{
				    ComponentView r=null;
					// Saved positions are shifted by (33,36) when the view is built: a component
					// saved at 10,20 is built at 43,56.
					insereComponente(r=new ComponentView(xx+33,yy+36,painel,principal, this, (ModeView)a));
					
					n8=br.readLine();
					k2=valorDe(n8);
					((ComponentView)(r)).setNome(k2);
					
					((ComponentView)(r)).setModelCode(model_c);
					((ComponentView)(r)).setCodeMaster(master_c);

					liga_c.inserir(new Integer(model_c));
					}
				    else
				    
					{
				    	// Ignora o nome do componente já lido
					n8=br.readLine();
					}



				    
				    }
				// Consumes "</component>".
				n8=br.readLine();
				}
			    ((ModeView)a).setCompLado(tam);
			    
			    }
			else// if it is different
			        {
				ModeView c=null;
				// A first-seen model code gets a fresh ModeView at the saved position, followed by
				// its size, name and both codes.
				insereModo(c=new ModeView(0, k,l,painel,principal, this));
				
				// Ler tamanho
				n1=br.readLine();
			        st1=new StringTokenizer(n1,"<>");
			        mode_number=st1.nextToken();
			        mode_number=st1.nextToken();
			        int tam=Integer.parseInt(mode_number);
				
				// Ler nome
				n1=br.readLine();
			        mode_number=valorDe(n1);
				(((ModeView)c)).setNome(mode_number);
				
				((ModeView)c).setModelCode(mode_model_code);
				((ModeView)c).setCodeMaster(mode_master_code);
				liga_m.inserir(new Integer(mode_model_code));
				
				// Ler os componentes
				n1=br.readLine();
				if(n1.equals("<component>"))// Tem components
					{
					n1=br.readLine();
					st1=new StringTokenizer(n1,"<>");
					mode_number=st1.nextToken();
					String numero_componentes=st1.nextToken();
					
					for(int z=0; z<Integer.parseInt(numero_componentes); z++)
					    {
					    n1=br.readLine();
					    st1=new StringTokenizer(n1,"<,>");
					    String k2=st1.nextToken();
					    k2=st1.nextToken();
					    int xx=Integer.parseInt(k2);
					    k2=st1.nextToken();
					    int yy=Integer.parseInt(k2);
					    
					    n1=br.readLine();
					    st1=new StringTokenizer(n1,"<>");
					    k2=st1.nextToken();
					    k2=st1.nextToken();
					    int model_c=Integer.parseInt(k2);
					    
					    n1=br.readLine();
					    st1=new StringTokenizer(n1,"<>");
					    k2=st1.nextToken();
					    k2=st1.nextToken();
					    int master_c=Integer.parseInt(k2);
					    
					    ComponentView r=null;
					    // Here no liga_c check is made: every component of a first-seen mode is
					    // created, and its model code is then recorded.
					    insereComponente(r=new ComponentView(xx+33,yy+36,painel,principal, this, c));
					    
					    n1=br.readLine();
					    k2=valorDe(n1);
					    r.setNome(k2);
					    
					    r.setModelCode(model_c);
					    r.setCodeMaster(master_c);
					    
					    liga_c.inserir(new Integer(model_c));
					    }
					// Consumes "</component>".
					n1=br.readLine();
					}
				((ModeView)c).setCompLado(tam);
			}


		    }
		
		    }
		// Connections come after modes in the file, so both ends can be looked up among the modes
		// already loaded.
		if(aux.equals("connections"))
		    {
		    // Lê o número de ligações
		    String n5=br.readLine();
		    StringTokenizer st5=new StringTokenizer(n5,"<>");
		    String numero_ligacoes=st5.nextToken();
		    numero_ligacoes=st5.nextToken();
		    
		    for(int i=0; i<Integer.parseInt(numero_ligacoes); i++)
			{
			String n2=br.readLine();
			StringTokenizer st2=new StringTokenizer(n2,"<>");
			String tipo=st2.nextToken();
			tipo=st2.nextToken();
			
			n2=br.readLine();
			st2=new StringTokenizer(n2,"<>");
			String tipo_origem=st2.nextToken();
			tipo_origem=st2.nextToken();
			
			n2=br.readLine();
			st2=new StringTokenizer(n2,"<>");
			String codigo=st2.nextToken();
			codigo=st2.nextToken();
			int codigo_origem=Integer.parseInt(codigo);
			
			Component origem=null;
			Point ponto=null;
			// Endpoints are matched by master code, and only when the stored type text is
			// "ModeView"; otherwise origem and ponto stay null.
			if(tipo_origem.equals("ModeView"))
			    {
			    for(int z=0; z<modos.getTamanho(); z++)
				{
				ModeView m=(ModeView)modos.tabela[z];
				if(m.getCodeMaster()==codigo_origem)
				    {
				    origem=m;
				    // A rebuilt connection starts from the centre of its origin mode.
				    ponto=new Point(m.getCentroX(), m.getCentroY());
				    break;
				    }
				}
			    }
			
			n2=br.readLine();
			st2=new StringTokenizer(n2,"<>");
			String tipo_destino=st2.nextToken();
			tipo_destino=st2.nextToken();
			
			n2=br.readLine();
			st2=new StringTokenizer(n2,"<>");
			codigo=st2.nextToken();
			codigo=st2.nextToken();
			int codigo_destino=Integer.parseInt(codigo);
			
			Component destino=null;
			if(tipo_destino.equals("ModeView"))
			    {
			    for(int z=0; z<modos.getTamanho(); z++)
				{
				if(((ModeView)modos.tabela[z]).getCodeMaster()==codigo_destino)
				    {
				    destino=(ModeView)modos.tabela[z];
				    break;
				    }
				}
			    }
			
			// Only a "protocol" record reads the three trailing value lines; save writes every
			// connection with that type.
			if(tipo.equals("protocol"))
			    {
			    ConnectionDistributionView liga=null;
			    insereLigacao(liga=new ConnectionDistributionView(ponto,origem,painel,this));
			    liga.setFinalComponent(destino);
			    
			    n2=br.readLine();
			    String valor=valorDe(n2);
			    liga.setProtocolo(valor);
			    
			    n2=br.readLine();
			    valor=valorDe(n2);
			    liga.setStartCard(valor);
			    
			    n2=br.readLine();
			    valor=valorDe(n2);
			    liga.setEndCard(valor);
			    }
			}
		    }
	    
		// Advances to the next line and echoes it to standard output.
		s=br.readLine();// Feed
		System.out.println(s);
		}
	update();


	}
	/**
	 * Emits one tag per line in the exact order open reads back. Each mode lists its own
	 * components, and each count line comes before its records.
	 */
	public void save(PrintWriter pw)
		{
	
		pw.println("<deployment_diagram>"); // Começo
		
		pw.println("<name>"+getTitle()+"</name>");
		
		pw.println("<modes>");
		// open uses this count to know how many mode records follow.
		pw.println("<number_of_modes>"+modos.getTamanho()+"</number_of_modes>");
		for(int i=0; i<modos.getTamanho();i++)
			{
			ModeView n=(ModeView)modos.tabela[i];
			// Position is written as "x,y" in one tag, which open splits on the comma.
			pw.println("<mode_position>"+n.getXX()+","+n.getYY()+"</mode_position>");
			pw.println("<mode_model_code>"+n.getModelCode()+"</mode_model_code>");
			pw.println("<mode_master_code>"+n.getCodeMaster()+"</mode_master_code>");
			pw.println("<mode_length>"+n.getCompLado()+"</mode_length>");
			pw.println("<mode_name>"+n.getNome()+"</mode_name>");
			// Guarda os componentes contidos nesse modo
			pw.println("<component>");
			pw.println("<number_of_components>"+n.getComponentes().getTamanho()+"</number_of_components>");
			for(int j=0; j<n.getComponentes().getTamanho();j++)
				{
				ComponentView q=(ComponentView)n.getComponentes().tabela[j];
				pw.println("<component_position>"+q.getXX()+","+q.getYY()+"</component_position>");
				pw.println("<component_model_code>"+q.getModelCode()+"</component_model_code>");
				pw.println("<component_master_code>"+q.getCodeMaster()+"</component_master_code>");
				pw.println("<component_name>"+q.getNome()+"</component_name>");
				}
			pw.println("</component>");
			}
		pw.println("</modes>");
		
		pw.println("<connections>");
		// A connection still waiting for its end is left out, and so is not counted.
		int acabadas=0;
		for(int i=0; i<ligacoes.getTamanho();i++)
			if (((ConnectionDistributionView)ligacoes.tabela[i]).getDestino()!=null) acabadas++;
		// The count is taken before writing, so it matches the records left after unfinished
		// connections are skipped.
		pw.println("<number_of_connections>"+acabadas+"</number_of_connections>");
		for(int i=0; i<ligacoes.getTamanho();i++)
			{
			ConnectionDistributionView a=(ConnectionDistributionView)ligacoes.tabela[i];
			if (a.getDestino()==null) continue;
			pw.println("<type_of_connection>protocol</type_of_connection>");
			// The node's toString is written as its type; open compares it to "ModeView" to
			// resolve the endpoint.
			pw.println("<start_node>"+a.getOrigem()+"</start_node>");
			pw.println("<start_node_code>"+a.getOrigem().getCodeMaster()+"</start_node_code>");
			pw.println("<end_node>"+a.getDestino()+"</end_node>");
			pw.println("<end_node_code>"+a.getDestino().getCodeMaster()+"</end_node_code>");
			pw.println("<protocol>"+a.getProtocolo()+"</protocol>");
			pw.println("<start_multiplicity>"+a.getStartCard()+"</start_multiplicity>");			
			pw.println("<end_multiplicity>"+a.getEndCard()+"</end_multiplicity>");
			}
		pw.println("</connections>");
	
		pw.println("</deployment_diagram>");
		}

	
	// Métodos de Edição

	public void actualizaLigacoes()
		{
		// Asks each connection to recompute itself, for use after nodes move.
		for(int i=0;i<ligacoes.getTamanho();i++)((ConnectionDistributionView)ligacoes.tabela[i]).actualiza();
		}

	/**
	 * Clears the three selection fields, then scans modes, connections and components in that
	 * order and stops at the first selected one. At most one field ends up non-null, and a
	 * selected mode takes precedence.
	 */
	public boolean haSeleccao()
		{
		modo_currSel=null;componente_currSel=null;ligacao_currSel=null;
		
		for(int i=0;i<modos.getTamanho();i++) {ModeView a=(ModeView)modos.tabela[i]; if(a.isSelected()) {modo_currSel=a; return true;}; };
		for(int i=0;i<ligacoes.getTamanho();i++) {ConnectionDistributionView a=(ConnectionDistributionView)ligacoes.tabela[i]; if(a.isSelected()) {ligacao_currSel=a; return true;}; };
		for(int i=0;i<componentes.getTamanho();i++) {ComponentView a=(ComponentView)componentes.tabela[i]; if(a.isSelected()) {componente_currSel=a; return true;}; };
		
		return false;
		}

	/**
	 * Clears the selected flag on every element, and the three selection fields with it.
	 */
	public void resetSelection()
		{
		for(int i=0;i<modos.getTamanho();i++) ((ModeView)modos.tabela[i]).setSelection(false);
		for(int i=0;i<ligacoes.getTamanho();i++) ((ConnectionDistributionView)ligacoes.tabela[i]).setSelection(false);
		for(int i=0;i<componentes.getTamanho();i++) ((ComponentView)componentes.tabela[i]).setSelection(false);
		
		modo_currSel=null; componente_currSel=null; ligacao_currSel=null;
		}
	
	/**
	 * Builds a new mode from the ModeView b at (x,y) with the given master code; b must be a
	 * ModeView or the cast fails.
	 */
	public Component colar(Component b, int x, int y,int code)
		{
		ModeView c=null;
		insereModo(c=new ModeView(x,y,(ModeView)b,this));
		((ModeView)c).setCodeMaster(code);
		   update();
		return c;
		}
	
		/**
		 * Only a selected mode can be copied. It is also stored in the main window's copyMode,
		 * where any diagram's paste can read it.
		 */
		public void copyMethod(){
		if(haSeleccao())
			{
			if(modo_currSel!=null)
				{
				clipBoard=modo_currSel;
				principal.copyMode= modo_currSel;
				modo_currSel.setSelection(false);
				modo_currSel=null;
				}
			}
		   update();
		}
	
		/**
		 * The mode is removed from this diagram first, but copyMode still refers to it, so a later
		 * paste can build a new mode from it.
		 */
		public void cutMethod(){
		if(haSeleccao())
			{
			if(modo_currSel!=null)
				{
				clipBoard=modo_currSel;
				removeModo(modo_currSel);
				principal.copyMode=modo_currSel;
				modo_currSel.setSelection(false);
				modo_currSel=null;
				}
			}
		  	 update();
		}
	
		/**
		 * Builds a new mode from copyMode at colocar, the point of the last right-click, owned by
		 * diagram i.
		 */
		public void pasteMethod(DiagramDistribution i){
		if(principal.copyMode!=null)insereModo(new ModeView(colocar.x,colocar.y,principal.copyMode,i));
		   update();
		}
		
	public void setBotao(int i){botaoAtalho=i;}
		
	
	/**
	 * Every time the frame is shown it is placed at (50,50).
	 */
	public void setVisible(boolean b)
		{
		if(b) setLocation(50,50);
		super.setVisible(b);
		}

	/**
	 * Current selection, filled by haSeleccao and cleared by resetSelection.
	 */
	public ConnectionDistributionView ligacao_currSel = null;
	public ModeView modo_currSel = null;
	public ComponentView componente_currSel = null;

	// Nodes
	private Listagem modos = new Listagem();
	/**
	 * componentes holds the components of all modes in one flat list; each mode also keeps its own
	 * list, which save uses.
	 */
	private Listagem componentes = new Listagem();
	private Listagem ligacoes = new Listagem();
	
	// Cores
	public Color cor = Color.black;
	public Font fonte = new Font("Dialog", Font.PLAIN ,12);

	// Clip Board
	private JComponent clipBoard=null;
        public EasySoftware principal;
	public Project projecto;
	private String name;

	// Panel
	private JPanel painel = new JPanel();	
	private JScrollPane panelScroll= new JScrollPane(painel);
	 
	/**
	 * Registers c as a mouse listener on every mode and component present now, so the connection
	 * gets their events while it is drawn. Elements added later are not wired to it, and
	 * removeLigacao undoes this wiring.
	 */
	public void insereLigacao(ConnectionDistributionView c)
		{
		ligacao_actual=c;
		c.counter=1;// Indica que tem de desenhar a ligação
		Component d=null;
		// Vai reactualizar todos os mouse listen e funcionar como se estivesse colocado no destino
		for(int i=0; i<modos.getTamanho(); i++)
			{
			d=(ModeView)modos.tabela[i];
			d.addMouseListener(c);
			d.addMouseMotionListener(c);
			}
		
		for(int i=0; i<componentes.getTamanho(); i++)
			{
			d=(ComponentView)componentes.tabela[i];
			d.addMouseListener(c);
			d.addMouseMotionListener(c);
			}
		ligacoes.inserir(c);
		c.addMouseListener(this);
		c.addMouseMotionListener(this);
		// Nunca adiciona ao Layout
		principal.setVisible(true);
		}




	/**
	 * The frame listens to each mode, which lets clicks on a mode reach mouseClicked.
	 */
	public void insereModo(ModeView c)
		{
		modos.inserir(c);
		principal.setVisible(true);
		c.addMouseListener(this);
		c.addMouseMotionListener(this);
		}
	/**
	 * The component goes into the flat list only; the mode is passed to the ComponentView
	 * constructor.
	 */
	public void insereComponente(ComponentView c)
		{
		componentes.inserir(c);
		principal.setVisible(true);
		c.addMouseListener(this);
		c.addMouseMotionListener(this);
		c.setVisible(true);
		}

	
	
	
	/**
	 * Collects matching connections in a separate list first and removes them afterwards, so the
	 * scan over ligacoes is not changed while it runs.
	 */
	public void removeLigacaoAdjacente(ModeView c)
		{
		// Vai remover todas as ligações associadas a esse nodo.
		Listagem uteis=new Listagem();
		for(int i=0; i<ligacoes.getTamanho(); i++)
			{
			ConnectionDistributionView j=(ConnectionDistributionView)ligacoes.tabela[i];
				{
				if(c.equals(j.getOrigem()) || c.equals(j.getDestino()))
					{
					uteis.inserir(j);
					}
				}
			if(ligacoes.getTamanho()==0) break;
			}
			
		for(int i=0; i<uteis.getTamanho(); i++)
			removeLigacao((ConnectionDistributionView)uteis.tabela[i]);
			
		
		}
	/**
	 * For each pair i<j of finished connections joining the same two nodes, in either direction,
	 * the later one is removed. For example, A→B at index 0 and B→A at index 2 leave only index 0.
	 */
	public void removeLigacoesIguais()
		{
		Listagem uteis=new Listagem();
		for(int i=0; i<ligacoes.getTamanho(); i++)
		
			{
			for(int j=i+1; j<ligacoes.getTamanho(); j++)
				{
				// Se for o mesmo destino e o mesmo padrão então pode-se retirar
				ConnectionDistributionView uno=(ConnectionDistributionView)ligacoes.tabela[i];
				ConnectionDistributionView dos=(ConnectionDistributionView)ligacoes.tabela[j];
				if(uno.getDestino()==null || dos.getDestino()==null) continue;
				if(uno.getOrigem().equals(dos.getOrigem()) && uno.getDestino().equals(dos.getDestino()))
					{
					uteis.inserir(ligacoes.tabela[j]);
					}
				
				if(uno.getOrigem().equals(dos.getDestino()) && uno.getDestino().equals(dos.getOrigem()))
					{
					uteis.inserir(ligacoes.tabela[j]);
					}
				}
			}
		for(int i=0; i<uteis.getTamanho(); i++)
			removeLigacao((ConnectionDistributionView)uteis.tabela[i]);
			
		}
	/**
	 * Removing a mode also drops its components from the flat list and removes every connection
	 * touching it.
	 */
	public void removeModo(ModeView c)
		{
		c.remove();
		modos.remover(c);
		for(int i=0; i<c.getComponentes().getTamanho(); i++) componentes.remover(c.getComponentes().tabela[i]);
		removeLigacaoAdjacente(c);
		c.removeMouseListener(this);
		c.removeMouseMotionListener(this);
		}
	/**
	 * The component is also detached from its own mode's list, so save no longer writes it.
	 */
	public void removeComponente(ComponentView c)
		{
		c.remove();
		componentes.remover(c);
		c.getMode().removeComponent(c);
		c.removeMouseListener(this);
		c.removeMouseMotionListener(this);
		}
	public void removeLigacao(ConnectionDistributionView c)
		{
		c.remove();
		ligacoes.remover(c);
		c.removeMouseListener(this);
		c.removeMouseMotionListener(this);
		for(int i=0; i<modos.getTamanho(); i++)
			{
			((ModeView)modos.tabela[i]).removeMouseListener(c);
			((ModeView)modos.tabela[i]).removeMouseMotionListener(c);
			}
		for(int i=0; i<componentes.getTamanho(); i++)
			{
			((ComponentView)componentes.tabela[i]).removeMouseListener(c);
			((ComponentView)componentes.tabela[i]).removeMouseMotionListener(c);
			}
		}

	/**
	 * haSeleccao leaves at most one field set, so at most one element is removed per call.
	 */
	public void removerSeleccao()
		{
		// Se houver selecção
		// Remove o nodo
		if(haSeleccao())
			{
			if(modo_currSel!=null)
				{
				removeModo(modo_currSel);
				}
			if(componente_currSel!=null)
				{
				removeComponente(componente_currSel);
				}
			if(ligacao_currSel!=null)
				{
				removeLigacao(ligacao_currSel);
				}


			modo_currSel=null;componente_currSel=null; ligacao_currSel=null;
			}
		}
	
	
	// Popup

	public JPopupMenu painelPopup = new JPopupMenu();
	private JMenuItem paste=new JMenuItem("Paste");
	private JMenuItem cut=new JMenuItem("Cut");
	private JMenuItem copy=new JMenuItem("Copy");
	
	/**
	 * Where the last right-click opened the popup; paste places the new mode there.
	 */
	private Point colocar = new Point(0,0);;
	/**
	 * Holds the frame so the anonymous paste listener can pass it to pasteMethod.
	 */
	private DiagramDistribution este=this;

	/**
	 * Copy and cut stay disabled with no listener attached; only paste does anything from the
	 * popup.
	 */
	private void addPopupMenu()
		{
		painelPopup.add(copy);
		painelPopup.add(paste);
		painelPopup.add(cut);
		
		copy.setEnabled(false);cut.setEnabled(false);
		
		paste.addActionListener(
		    new ActionListener()
			{
			public void actionPerformed(ActionEvent e)
			    {
				painelPopup.setVisible(false);
    				pasteMethod(este);
    			    }
			}
		);
		}

	// Eventos
	// MouseListener
	public void mouseClicked(MouseEvent e)
		{
		// dentro is reset first because porDentro sets it only on a hit, and later branches read
		// it.
		dentro=null;
			porDentro(e.getX(), e.getY());
			// The popup opens only on empty panel space with the META modifier, which AWT also
			// sets for the right mouse button; Paste is enabled only when copyMode is non-null.
			if(e.getSource()==painel && dentro==null &&(e.getModifiers() & e.META_MASK) != 0)
			    {
			    // Paste is enabled from principal's shared copyMode, which pasteMethod reads.
			    if(principal.copyMode==null) paste.setEnabled(false);
			    else paste.setEnabled(true);
			    colocar = new Point(e.getX(), e.getY());
			    painelPopup.show(painel, e.getX(), e.getY());
			    painelPopup.setVisible(true);
			    update();
			    }
				
		// A click elsewhere that is not inside a mode hides the popup.
		if(e.getSource()!=painel && dentro==null)painelPopup.setVisible(false);
		// With no mode or component tool active, clicking a mode toggles it: an already selected
		// mode clears all selection and turns blue, and any other mode becomes the only selection.
		if(botaoAtalho!=0 && botaoAtalho!=1 && dentro!=null &&!(e.getComponent().toString().equals("ComponentView")))// Se não se estiver na meta inserção.
			{
			ModeView i=dentro;
			if(i.isSelected()  == true) {
				resetSelection();
				i.setCor(Color.blue);
				}
			else{
			resetSelection();
			i.setSelection(true);
				}
			}
				
		// Views are told apart by their toString text. With tool 1, a click inside a mode adds a
		// component there, and the tool is reset either way.
		if(e.getSource().toString().equals("ModeView") && botaoAtalho==1)
			{
			if(((ModeView)e.getSource()).contem(e.getX(), e.getY()))
				{
				// Cria uma view nova
				insereComponente(new ComponentView(e.getX(), e.getY(),painel,principal, this, (ModeView)e.getSource()));
				}
			botaoAtalho=-1;
			}
		
		// Tool 0 adds a mode only on empty panel space and stays armed if the click lands inside a
		// mode; tools 1 and 2 are cancelled by any panel click.
		if(e.getSource() == painel)
			{
			if(botaoAtalho==0)
				if(dentro==null)
					{		
					insereModo(new ModeView(e.getX(), e.getY(),painel,principal, this));
					botaoAtalho=-1;
					}
			if(botaoAtalho==1) botaoAtalho=-1;
			if(botaoAtalho==2) botaoAtalho=-1;
			
			}
			
		// With no tool armed, a click on empty panel space deselects the current element.
		if(e.getSource() == painel && dentro==null)
			{
			if(botaoAtalho==-1 && haSeleccao())
				{
				if(modo_currSel!=null) modo_currSel.setSelection(false);
				if(componente_currSel!=null)componente_currSel.setSelection(false);
				if(ligacao_currSel!=null) ligacao_currSel.setSelection(false);
					
				modo_currSel=null; componente_currSel=null;ligacao_currSel=null;
							
				}
			
			}
		
		// Components and connections use the same toggle rule as modes.
		if(e.getComponent().toString().equals("ComponentView"))
			{
			ComponentView eu=(ComponentView)e.getComponent();
			if(eu.isSelected()  == true) {
					resetSelection();
					eu.setCor(Color.blue);
					}
					else{
					resetSelection();
					eu.setSelection(true);
					}

			}
		if(e.getComponent().toString().equals("ConnectionDistributionView"))
                        {
                        ConnectionDistributionView eu=(ConnectionDistributionView)e.getComponent();
			if(eu.isSelected()  == true)
				{
                                resetSelection();
				eu.setCor(Color.blue);
				}
                                else
					{
					resetSelection();
					eu.setSelection(true);
					}
                        }

		}
	/**
	 * Sets the locked flag on every mode and component; connections are not touched.
	 */
	public void bloqueiaTudo(boolean i)
		{
		// Vai percorrer todos os nodos e bloqueá-los
		for(int cont=0; cont<modos.getTamanho(); cont++)
			{((ModeView)modos.tabela[cont]).setBloqueado(i);
			}
		for(int cont=0; cont<componentes.getTamanho(); cont++)
			{((ComponentView)componentes.tabela[cont]).setBloqueado(i);
			}
		}
	/**
	 * The mode last hit by porDentro; a miss does not clear it.
	 */
	public ModeView dentro=null;
	/**
	 * Returns on the first mode in list order that contains the point.
	 */
	public boolean porDentro(int x, int y)
		{
			for(int c=0;c<modos.getTamanho();c++)
			{
			if(((ModeView)modos.tabela[c]).contains(x,y))
			{
			dentro=(ModeView)modos.tabela[c];return true;
			}
			}
		return false;
		}
			
	/**
	 * Tool code: -1 is none, 0 adds a mode, 1 adds a component, 2 starts a connection; each is
	 * reset to -1 after use.
	 */
	private int botaoAtalho=-1;
	public void mouseEntered(MouseEvent e) 	{}
   	public void mouseExited(MouseEvent e)  	{}

	public void mouseReleased(MouseEvent e	){}
	/**
	 * The connection most recently passed to insereLigacao.
	 */
	private ConnectionDistributionView ligacao_actual=null;
	/**
	 * Connections start on press rather than click, so the line can follow the drag from the press
	 * point.
	 */
	public void mousePressed(MouseEvent e	)
		{
			// With tool 2 and the press inside a mode, all nodes are locked and a connection
			// starts at the press point with that mode as its origin.
			if(botaoAtalho==2 && porDentro(e.getX(),e.getY()))// Neste caso a linha vai criar-se logo de imediato
			{
			bloqueiaTudo(true);
			insereLigacao(new ConnectionDistributionView(new Point(e.getX(),e.getY()),dentro,painel,this));// Acabou de criar
			
			botaoAtalho=-1;
			}
		}
	
   	public void mouseDragged(MouseEvent e)	{}
  	public void mouseMoved(MouseEvent e)   	{}
}
