import datarep.common.AbsoluteLayout;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.PrintWriter;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public class DiagramSequence extends JInternalFrame
     implements
        MouseListener,
        MouseMotionListener, //to implement MouseMovedListener
        ComponentListener, //to implement ComponentResized and componentMoved Listener
        ActionListener, //to implement ActionPerformed Listener
        FocusListener, //to implement gainedFocus and lostFocus Listener
        InternalFrameListener { //to implement InternalFrameOpened, closing clased Listeners
    public ObjectSequenceView selectedObject = null; //to support objects select
    public ConnectionSequenceView selectedLink = null; //to support links select
    public ConnectionSequenceView actualLink = null; //to support links selection
    public Project project; //project who contain the diagram
    public EasySoftware mainFrame; // classs who contain software objects
    /**
     * Starts with one null slot. The array grows and shrinks by one per change, so every loop over
     * it skips null entries.
     */
    public View[] objects = new View[1]; //to contain ObjectSquenceView components
    public ConnectionSequenceView[] links; //to contain ConnectionSquenceView components
    private String name; //diagram name
    private ObjectClass objectCopied = null; // object copy site
    private Point tempPoint = new Point(0, 0); // temporary location of the mouse
    private int maximoX = 0; //maxima width usage margins
    private int maximoY = 200; //lowest margin of media usage
    public int codigo = 0; //code to object identification
    /**
     * 0 inserts an actor, 1 an object, -1 nothing. It is reset after one insertion.
     */
    private int virtualButton = -1; //type of object to insert on the next click (-1 none)
    public JPanel panel = new JPanel(); //panel where are the object and links
    private JScrollPane scroll_Panel = new JScrollPane(panel); //scrollpane to permit view the diagrams besides the diagrams
    private JPopupMenu general_Popup =
        new JPopupMenu(); //standard popup menu who contains the standard sub menus
    private JMenuItem copy_MItem = new JMenuItem("Copy"); //copy menu item
    public JMenu paste_Menu = new JMenu("Paste"); //paste menu item
    private JMenuItem cut_MItem = new JMenuItem("Cut"); //cut menu item
    private JMenuItem asActor_MItem = new JMenuItem("As Actor ..."); //as actor paste submenu item
    private JMenuItem asObject_MItem = new JMenuItem("As Object..."); //as object paste submenu item
    private JMenuItem properties_MItem = new JMenuItem("Properties..."); //proprties menu item

    /**
     *  Constroi uma instância do diagrama de sequência
     */
    public DiagramSequence(String name, EasySoftware system, Project p) {
        super(name, true, true, true, true);
        mainFrame = system;
        this.name = name;
        project = p;
        ImageIcon icon = new ImageIcon(getClass().getResource("/Images/object24.gif"));
        setFrameIcon(icon);
        panel.setLayout(new AbsoluteLayout(1900, 1600, true, true));
        getContentPane().add("Center", scroll_Panel);
        super.setSize(400, 300);
        panel.setBounds(0, 0, super.getWidth(), super.getHeight());
        panel.setBackground(Color.white);
        panel.addComponentListener(this);
        panel.addMouseListener(this);
        addFocusListener(this);
        addInternalFrameListener(this);
        setVisible(true);
        paste_Menu.add(asActor_MItem);
        paste_Menu.add(asObject_MItem);
        general_Popup.add(copy_MItem);
        general_Popup.add(paste_Menu);
        general_Popup.add(cut_MItem);
        general_Popup.addSeparator();
        general_Popup.add(properties_MItem);
        copy_MItem.setEnabled(false);
        cut_MItem.setEnabled(false);
        properties_MItem.setEnabled(false);
        // Paste stays disabled until something has been copied into mainFrame.copyClass, which is
        // shared by all diagrams.
        if (mainFrame.copyClass == null) {
            paste_Menu.setEnabled(false);
        }
        paste_Menu.addActionListener(this);
        asActor_MItem.addActionListener(this);
        asObject_MItem.addActionListener(this);
        this.show();
    } // end contructor DiagramFrame

    /**
     *  cosntrutor do diagrama
     *
     *@param  software  sofware projecto
     *@param  p         projecto principal
     */
    public DiagramSequence(EasySoftware software, Project p) {
        this("Sequence Diagram", software, p);
    }

    /**
     *@return    The Panel value
     */
    public JPanel getPanel() {
        return panel;
    }

    /**
     *  devolve o nome do diagrama
     *
     *@return    nome do diagrama
     */
    public String toString() {
        return name;
    }

    /**
     *  altera o nome e o título do diagrama
     *
     *@param  newName  novo nome do diagrama
     */
    public void rename(String newName) {
        name = newName;
        this.setTitle(newName);
    }

    /**
     *  permite efectuar accoes quando no editor de sequecias e chamado uma dada
     *  accao, um ou outro evento de accao
     *
     *@param  evt  acçao a executar
     */
    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource().equals(asActor_MItem)) {
            this.pasteMethod(0);
        } else if (evt.getSource().equals(asObject_MItem)) {
            this.pasteMethod(1);
        }
    }

    /**
     *  permite efectuar acções conforme os botões do ratos seja clicando um ou
     *  outro botão
     *
     *@param  evt  evento executado
     */
    public void mouseClicked(MouseEvent evt) {
        // A left click places a pending insertion at the click x, ignoring y, then clears the
        // pending type. With nothing pending it clears the selection.
        if (evt.getSource().equals(panel) && (evt.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
            if (virtualButton == 0) {
                insercaoGrafica(evt.getX(), 0);
                virtualButton = -1;
            } else if (virtualButton == 1) {
                insercaoGrafica(evt.getX(), 1);
                virtualButton = -1;
            } else if (virtualButton == -1) {
                this.unselectAll();
            }
        }
        // Paste is re-enabled on each right click because another diagram may have set copyClass
        // meanwhile. The click point is kept as the position for a later paste.
        if (evt.getSource().equals(panel) && (evt.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
            if (mainFrame.copyClass != null) {
                paste_Menu.setEnabled(true);
            } else {
                paste_Menu.setEnabled(false);
            }
            general_Popup.show(panel, evt.getX(), evt.getY());
            tempPoint = new Point(evt.getX(), evt.getY());
        }
    }

    /**
     *  descrição devolve erro se current, clicar em objecto em dada posiçao do
     *  objecto
     *
     *@param  evt  acção de largar o botão do rato
     */
    public void mouseReleased(MouseEvent evt) {
        if (evt.getSource().equals(panel) && actualLink != null) {
            // Probed at y 50, so only the release x decides the target. Releasing on empty panel
            // or on the link's own start object discards the link and resets its slot in the start
            // object.
            if (panel.getComponentAt(evt.getX(), 50).equals(panel) || panel.getComponentAt(evt.getX(), 50).equals(actualLink.startObject)) {
                panel.remove(actualLink);
                actualLink.startObject.rectangulos[actualLink.getStartIndex()] = 0;
                actualLink = null;
                virtualButton = -1;
                panel.repaint();
                javax.swing.JOptionPane.showMessageDialog(null, "Invalid Link", "Warning...", javax.swing.JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    public void focusGained(FocusEvent evt) {
        mainFrame.updateShortcut();
    }

    public void internalFrameClosing(InternalFrameEvent evt) {
        mainFrame.updateShortcut();
        mainFrame.updateMenu();
    }

    public void internalFrameOpened(InternalFrameEvent evt) {
        mainFrame.updateShortcut();
        mainFrame.updateMenu();
    }

    public void internalFrameClosed(InternalFrameEvent evt) {
        mainFrame.updateMenu();
        mainFrame.updateShortcut();
    }

    public void internalFrameIconified(InternalFrameEvent evt) {
        mainFrame.updateMenu();
        mainFrame.updateShortcut();
    }

    public void internalFrameDeiconified(InternalFrameEvent evt) {
        mainFrame.updateMenu();
        mainFrame.updateShortcut();
    }

    public void internalFrameActivated(InternalFrameEvent evt) {
        mainFrame.updateMenu();
        mainFrame.updateShortcut();
    }

    public void internalFrameDeactivated(InternalFrameEvent evt) {
        mainFrame.updateMenu();
        mainFrame.updateShortcut();
    }

    public void mousePressed(MouseEvent evt) {
    }

    public void mouseMoved(MouseEvent evt) {
    }

    public void mouseDragged(MouseEvent evt) {
    }

    public void mouseEntered(MouseEvent evt) {
    }

    public void mouseExited(MouseEvent evt) {
    }

    public void componentHidden(ComponentEvent e) {
    }

    public void componentMoved(ComponentEvent e) {
    }

    public void componentResized(ComponentEvent e) {
    }

    public void componentShown(ComponentEvent e) {
    }

    public void focusLost(FocusEvent evt) {
    }

    /**
     *  descrição do delete do link escolhido
     *
     *@param  view  link diagrama sequencia que e eliminado
     */
    public void removeLink(ConnectionSequenceView view) {
        int position = -1;
        // The last matching entry wins. After nulling it, the array is compacted by one.
        for (int i = 0; i < links.length; i++) {
            if (links[i] != null && links[i].equals(view)) {
                position = i;
            }
        }
        if (position != -1) {
            panel.remove(links[position]);
            panel.repaint();
            links[position] = null;
            decrementListConnection();
        }
    }

    /**
     *  remove do diagrama o objecto com o mesmo código
     *
     *@param  view  objecto a remover
     */
    public void removeObject(ObjectSequenceView view) {
        int position = -1;
        // Matched by code rather than by identity.
        for (int i = 0; i < objects.length; i++) {
            if (objects[i] != null && ((ObjectSequenceView) objects[i]).code == view.code) {
                position = i;
            }
        }
        if (position != -1) {
            panel.remove(objects[position]);
            panel.repaint();
            objects[position] = null;
            decrementListObjects();
        }
    }

    /**
     *  devolve a activação do objecto conforme a activação da janela interna de
     *  diagramas
     *
     *@param  activation  activação ou nao do objecto
     */
    public void setVisible(boolean activation) {
        // Each time the frame is shown it is moved to (50, 50).
        if (activation) {
            super.setLocation(50, 50);
        }
        super.setVisible(activation);
    }

    /**
     *  descrição da inserção do objecto nas coordenadas indicadas e conforme o
     *  tipo escolhido
     *
     *@param  x      posicção "x" da insersao
     *@param  botao  tipo do objecto (0 actor, 1 objecto)
     */
    public void insercaoGrafica(int x, int botao) {
        //inserir objecto en eixo X ou Y
        int inserirEmY = 0;
        int margem = 50;
        general_Popup.setVisible(false);
        // Actor height 30, object height 50.
        int altura; //altura a do objecto do diagrama de sequemcional
        if (botao == 0) { // actor
            altura = 30;
        } else { //objecto
            altura = 50;
        }
        //largura do objecto inserido no diagrama conforme o tipo
        int tamanho_do_nome = 0;
        String nome = null, imgNNomeAux = null, nomeObjecto = null;
        ObjectSequenceView referencia = null;
        if (botao == 0) { // actor
            tamanho_do_nome = 40;
        } else if (botao == 1) { //objecto
            tamanho_do_nome = 100;
        }
        // Tracks the rightmost used x plus a 50 margin. An object clicked at x 300 gives 300 + 50
        // + 50 = 400.
        if ((x + tamanho_do_nome / 2 + 50) > maximoX) {
            maximoX = x + tamanho_do_nome / 2 + 50;
        }
        if (objects != null) {
            for (int i = 0; i < objects.length; i++) {
                if (objects[i] != null) {
                    referencia = (ObjectSequenceView) objects[i];
                    if (referencia != null) {
                        inserirEmY = 0;
                        ObjectSequenceView obj = referencia;
                        // A click inside an existing object inserts the new one at that object's
                        // start plus half the new width. Objects starting further right shift by
                        // the full width. Only the first hit is used.
                        if (obj.contem(x)) {
                            // The slot must exist before the new view is stored in the last
                            // position.
                            this.incrementListObjects();
                            ObjectSequenceView ref =
                                    new ObjectSequenceView(obj.getStartX() + tamanho_do_nome / 2, altura, panel, mainFrame, this, botao, codigo);
                            // Codes increase after every insertion and are never reused within a
                            // diagram.
                            codigo++;
                            // The new view is stored only after this shift, so it is not moved
                            // itself. The hit object is excluded by the strict comparison and is
                            // shifted separately on the next line.
                            actualizaCoordenadas(tamanho_do_nome, obj.getStartX());
                            obj.setPosition(obj.getXX() + tamanho_do_nome, obj.getYY());
                            maximoX += tamanho_do_nome;
                            objects[objects.length - 1] = (View) ref;
                            inserirEmY = 1;
                            break;
                        }
                    }
                }
            }
            // No existing object under x, so the new one goes exactly at x.
            if (inserirEmY == 0) {
                this.incrementListObjects();
                ObjectSequenceView ref = new ObjectSequenceView(x, altura, panel, mainFrame, this, botao, codigo);
                codigo++;
                objects[objects.length - 1] = (View) ref;
            }
        } else {
            // insere o primeiro objecto do diagrama
            this.incrementListObjects();
            ObjectSequenceView ref = new ObjectSequenceView(x, altura, panel, mainFrame, this, botao, codigo);
            codigo++;
            objects[objects.length - 1] = (View) ref;
        }
        this.show();
    }

    /**
     *  insere no diagrama um objecto a partir da classe copiada
     *
     *@param  x      posicção "x" da insersao
     *@param  loc    classe copiada
     *@param  botao  tipo do objecto (0 actor, 1 objecto)
     */
    public void insercaoGraficaCOPIA(int x, ObjectClass loc, int botao) {
        //inserir objecto en eixo X ou Y
        int inserirEmY = 0;
        int margem = 50;
        general_Popup.setVisible(false);
        int altura; //altura a do objecto do diagrama de sequemcional
        // Pasted views use actor width 37, unlike insercaoGrafica. The layout rules are otherwise
        // the same, and the view is built from the copied class.
        if (botao == 0) { // actor
            altura = 30;
        } else { //objecto
            altura = 50;
        }
        //largura do objecto inserido no diagrama conforme o tipo
        int tamanho_do_nome = 0;
        String nome = null, imgNNomeAux = null, nomeObjecto = null;
        ObjectSequenceView referencia = null;
        if (botao == 0) { // actor
            tamanho_do_nome = 37;
        } else if (botao == 1) { //objecto
            tamanho_do_nome = 100;
        }
        if ((x + tamanho_do_nome / 2 + 50) > maximoX) {
            maximoX = x + tamanho_do_nome / 2 + 50;
        }
        // Here the array must not be null; only an empty array takes the first-object branch.
        if (objects.length != 0) {
            for (int i = 0; i < objects.length; i++) {
                if (objects[i] != null) {
                    referencia = (ObjectSequenceView) objects[i];
                    if (referencia != null) {
                        inserirEmY = 0;
                        ObjectSequenceView obj = referencia;
                        if (obj.contem(x)) {
                            this.incrementListObjects();
                            ObjectSequenceView ref =
                                    new ObjectSequenceView(obj.getStartX() + tamanho_do_nome / 2, altura, panel, mainFrame, this, loc, botao, codigo);
                            codigo++;
                            actualizaCoordenadas(tamanho_do_nome, obj.getStartX());
                            obj.setPosition(obj.getXX() + tamanho_do_nome, obj.getYY());
                            maximoX += tamanho_do_nome;
                            objects[objects.length - 1] = (View) ref;
                            inserirEmY = 1;
                            break;
                        }
                    }
                }
            }
            if (inserirEmY == 0) {
                this.incrementListObjects();
                ObjectSequenceView ref = new ObjectSequenceView(x, altura, panel, mainFrame, this, loc, botao, codigo);
                codigo++;
                objects[objects.length - 1] = (View) ref;
            }
        } else {
            // insere o primeiro objecto do diagrama
            this.incrementListObjects();
            ObjectSequenceView ref = new ObjectSequenceView(x, altura, panel, mainFrame, this, loc, botao, codigo);
            codigo++;
            objects[objects.length - 1] = (View) ref;
        }
        this.show();
    }

    /**
     *  desloca para a direita os objectos que começam depois de xAnterior
     *
     *@param  tamanho_do_nome  deslocamento a aplicar
     *@param  xAnterior        posição a partir da qual se desloca
     */
    private void actualizaCoordenadas(int tamanho_do_nome, int xAnterior) {
        ObjectSequenceView ref = null;
        for (int i = 0; i < objects.length; i++) {
            if (objects[i] != null) {
                ref = (ObjectSequenceView) objects[i];
                // Strictly greater, so an object starting exactly at xAnterior is not moved.
                if (ref != null && ref.getStartX() > xAnterior) {
                    ref.setPosition(ref.getXX() + tamanho_do_nome, ref.getYY());
                }
            }
        }
    }

    /**
     *  descrição define os eventos consoante o botão do rato escolhido
     *
     *@param  v  botão do rato escolhido
     */
    public void setButton(int v) {
        virtualButton = v;
    }

    /**
     *  copia o objecto clicado
     */
    public void copyMethod() {
        // The copied class is stored on mainFrame, so any diagram can paste it.
        mainFrame.copyClass = objectCopied;
        paste_Menu.setEnabled(true);
    }

    /**
     *  cola a classe copiada se ainda não existir no diagrama
     *
     *@param  botao  tipo do objecto (0 actor, 1 objecto)
     */
    public void pasteMethod(int botao) {
        boolean inserir = true;
        ObjectSequenceView teste = null;
        // Compared by identity with the copied class, so each class can appear only once per
        // diagram.
        for (int i = 0; i < objects.length; i++) {
            if (objects[i] != null) {
                teste = (ObjectSequenceView) objects[i];
                if (teste != null && (teste.model == mainFrame.copyClass)) {
                    inserir = false;
                    break;
                }
            }
        }
        if (inserir) {
            // Uses the point from the last right click.
            insercaoGraficaCOPIA(tempPoint.x, mainFrame.copyClass, botao);
        } else if (!inserir) {
            javax.swing.JOptionPane.showMessageDialog(null, "Pre-Existent Object", "Warning...", javax.swing.JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     *  descrição unselect do objecto escolhido
     */
    public void unselectAll() {
        // Only one selection is cleared per call. A selected object takes precedence and a
        // selected link stays selected.
        if (selectedObject != null) {
            selectedObject.setSelected(false);
            selectedObject = null;
            return;
        }
        if (selectedLink != null) {
            selectedLink.setSelected(false);
            selectedLink = null;
        }
    }

    /**
     *  descrição do delete do objecto escolhido, permitido a limpeza da referencia
     *  do objecto escolhido
     */
    public void removerSeleccao() {
        // Same precedence as unselectAll: only the object is deleted when both are selected.
        if (selectedObject != null) {
            selectedObject.delete();
            selectedObject = null;
            return;
        }
        if (selectedLink != null) {
            selectedLink.delete();
            selectedLink = null;
        }
    }

    public void setObjectCopied(ObjectClass var) {
        objectCopied = var;
    }

    public void setMaximoY(int value) {
        maximoY = value;
    }

    /**
     *  reduz a lista de objectos numa posição, retirando as entradas nulas
     */
    public void decrementListObjects() {
        int contador = 0;
        if (objects != null) {
            // Callers null exactly one slot first. More nulls leave null entries at the end, and
            // none overflows the shorter array. The array's element type is ObjectSequenceView, so
            // only such views can be stored.
            View temp[] = new ObjectSequenceView[objects.length - 1];
            for (int i = 0; i < objects.length; i++) {
                if (objects[i] != null) {
                    temp[contador] = objects[i];
                    contador++;
                }
            }
            objects = temp;
        }
    }

    /**
     *  decrementa o numero de conexoes das ligaçoes entre ojectos
     */
    public void decrementListConnection() {
        int x = 0;
        if (links != null) {
            // Expects exactly one null entry, as in decrementListObjects.
            ConnectionSequenceView temp[] = new ConnectionSequenceView[links.length - 1];
            for (int i = 0; i < links.length; i++) {
                if (links[i] != null) {
                    temp[x] = links[i];
                    x++;
                }
            }
            links = temp;
        }
    }

    /**
     *  aumenta a lista de objectos numa posição para o objecto a ser inserido
     */
    public void incrementListObjects() {
        if (objects != null) {
            // The new last slot is null; callers fill objects[objects.length - 1] right after.
            View temp[] = new ObjectSequenceView[objects.length + 1];
            for (int i = 0; i < objects.length; i++) {
                temp[i] = objects[i];
            }
            objects = temp;
        } else {
            objects = new ObjectSequenceView[1];
        }

    }

    /**
     *  incrementa o numero de conecoes entre os objectos ligados
     */
    public void incrementListConnections() {
        if (links != null) {
            // The new last slot is null for the caller to fill.
            ConnectionSequenceView temp[] = new ConnectionSequenceView[links.length + 1];
            for (int i = 0; i < links.length; i++) {
                temp[i] = links[i];
            }
            links = temp;
        } else {
            links = new ConnectionSequenceView[1];
        }

    }

    /**
     *@return    The virtualButton value
     */
    public int getVirtualButton() {
        return virtualButton;
    }

    public int getComp() {
        return maximoX;
    }

    public int getAlt() {
        return maximoY;
    }

    public ObjectClass getObjectCopied() {
        return objectCopied;
    }

    /**
     *  grava o diagrama em formato XML
     *
     *@param  fPW  destino da escrita
     */
    public void save(PrintWriter fPW) {
        fPW.println("<sequenceDiagram>");
        fPW.println("<name>" + name + "</name>");
        // Stores the next code to assign, not a count of objects.
        fPW.println("<actualCode>" + codigo + "</actualCode>");
        if (objects != null) {
            for (int x = 0; x < objects.length; x++) {
                if (objects[x] != null) {
                    ObjectSequenceView nl = (ObjectSequenceView) objects[x];
                    fPW.println("<ObjectSequenceView>");
                    fPW.println("<code>" + nl.code + "</code>");
                    fPW.println("<type>" + nl.type + "</type>");
                    // Location is written as "(x,y)" inside the element text.
                    fPW.println("<location>(" + nl.getXX() + "," + nl.getYY() + ")" + "</location>");
                    fPW.println("<className>" + nl.model.getName() + "</className>");
                    fPW.println("<objectName>" + nl.objectName + "</objectName>");
                    fPW.println("<identification>" + nl.model.toString() + "</identification>");
                    fPW.println("</ObjectSequenceView>");
                }
            }
        }
        if (links != null) {
            //start links
            for (int x = 0; x < links.length; x++) {
                if (links[x] != null) {
                    fPW.println("<ConnectionSequenceView>");
                    fPW.println("<type>" + links[x].getType() + "</type>");
                    fPW.println("<start>(" + links[x].getStart().x + "," + links[x].getStart().y + ")</start>");
                    fPW.println("<end>(" + links[x].getEnd().x + "," + links[x].getEnd().y + ")</end>");
                    fPW.println("<startCode>" + links[x].startCode + "</startCode>");
                    fPW.println("<endCode>" + links[x].endCode + "</endCode>");
                    // Empty link fields are written as the literal text "null". Other text is
                    // written as is, without XML escaping.
                    if (links[x].model.getName().equals("")) {
                        fPW.println("<name>" + "null" + "</name>");
                    } else {
                        fPW.println("<name>" + links[x].model.getName() + "</name>");
                    }
                    if (links[x].model.getPresecessor().equals("")) {
                        fPW.println("<predecessor>" + "null" + "</predecessor>");
                    } else {
                        fPW.println("<predecessor>" + links[x].model.getPresecessor() + "</predecessor>");
                    }
                    if (links[x].model.getOrder().equals("")) {
                        fPW.println("<order>" + "null" + "</order>");
                    } else {
                        fPW.println("<order>" + links[x].model.getOrder() + "</order>");
                    }
                    if (links[x].model.getArgs().equals("")) {
                        fPW.println("<argsList>" + "null" + "</argsList>");
                    } else {
                        fPW.println("<argsList>" + links[x].model.getArgs() + "</argsList>");
                    }
                    if (links[x].model.getReturn().equals("")) {
                        fPW.println("<retorno>" + "null" + "</retorno>");
                    } else {
                        fPW.println("<retorno>" + links[x].model.getReturn() + "</retorno>");
                    }
                    fPW.println("</ConnectionSequenceView>");
                }
            }
            //end links
        }
        fPW.println("</sequenceDiagram>");
    }
}
