import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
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

/**
 * Swing component that draws one connection with an arrowhead from indexStart to indexEnd. It
 * handles its own mouse events, and the diagram's connectionClicked field holds the single
 * selected connection.
 */
public class ConnectionStateView extends JComponent implements MouseListener, MouseMotionListener, Serializable{
    //-----------------------------------------------------------------
    //vars
    /** Guarda as informações da ligação
     */
    public ConnetionState element;
    /** Cor da ligação
     */
    private Color cor = Color.black;
    /** Ponto inicial da ligação
     */
    public Point start;
    /** Ponto final da ligação
     */
    public Point end;
    /** Objecto em que começa ligação
     */
    public ObjectStateView indexStart;
    /** Objecto em que termina ligação
     */
    public ObjectStateView indexEnd;
    /** Código ligação
     */
    public int codigo = 0;
    /** Diagrama com está objecto
     */
    private DiagramState diagrama;
    /** Estado em que está ligação
     */
    public String pass = "";
    /**
     *Boleano que indica se está ligação está selecionada
     */
    public boolean clix = false;
    //-----------------------------------------------------------------
    /** Cria uma nova instância de ConnectionStateView
     * @param diagrama Diagrama em que está ligação
     * @param start Ponto inicial da ligação
     * @param end Ponto final da ligação
     * @param indexStart Objecto em que começa ligação
     * @param indexEnd Objecto em que termina ligação
     * @param codigo Código ligação
     * @param pass Estado em que está ligação
     */
    public ConnectionStateView(DiagramState diagrama,Point start,Point end, ObjectStateView indexStart,ObjectStateView indexEnd,int codigo,String pass) {
        super();
        // The points are copied, so a caller that later moves its Point does not move this line.
        // changeStartPoint and changeEndPoint copy in the same way.
        this.start = new Point(start);
        this.end = new Point(end);
        element = new ConnetionState();
        this.indexStart = indexStart;
        this.indexEnd = indexEnd;
        this.codigo = codigo;
        this.diagrama = diagrama;
        this.pass = pass;
        // addMessage centres the dialog using parent, so parent must be set before the message
        // menu item can be used.
        this.parent = diagrama.parent;
        addMouseListener(this);
        addMouseMotionListener(this);
        addPopupMenu();
        addJDMessage();
        repaint();
    }
    //---------------------------------
    /**Remove a ligação dos estados a que estava associada
    */
    public void removeRef(){
        // Both end states are keyed by codigo, so the same code must be removed from each of them.
        indexStart.removeLigacao(codigo);
        indexEnd.removeLigacao(codigo);
    }
    //---------------------------------------------------------------------------
    //-------------------------------MouseListener---------------------------------
    /** click do rato na ligação */
    public void mouseClicked(MouseEvent e) {
        // Right button selects the connection and opens the popup. mousePressed has already
        // cleared the previous selection, so only this connection ends up red.
        if (e.getSource() == this && (e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
            setCor(Color.red);
            clix = true;
            // Hiding the popup first makes show() place it at the new click point even if it is
            // still open.
            popupState.setVisible(false);
            popupState.show(this , e.getX() , e.getY());
            diagrama.connectionClicked = this;
            repaint();
        }
        
        // Left button only selects; no popup is shown.
        if (e.getSource() == this && (e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
            setCor(Color.red);
            clix = true;
            diagrama.connectionClicked = this;
            repaint();
        }
    }
    
    /** Entra o rato em cima da ligação */
    public void mouseEntered(MouseEvent e) {
        // Hover colouring is skipped while selected, so the red selection colour is not
        // overwritten by blue or black.
        if (e.getSource() == this && !clix){
            setcor(Color.blue);
            repaint();
        }
    }
    
    /** Sai o rato de cima da ligação */
    public void mouseExited(MouseEvent e) {
        if (e.getSource() == this && !clix){
            setcor(Color.black);
            repaint();
        }
    }
    
    /**Carrega do rato na ligação */
    public void mousePressed(MouseEvent e) {
        // Clears whatever object or connection was selected before; mouseClicked then marks this
        // one. Swing fires pressed before clicked, so this order holds.
        if (e.getSource() == this){
            if(diagrama.objectClicked != null){
                diagrama.objectClicked.clix = false;
                diagrama.objectClicked.setCor(Color.black);
                diagrama.objectClicked.popupState.setVisible(false);
                diagrama.objectClicked.repaint();
            }
            if(diagrama.connectionClicked != null){
                diagrama.connectionClicked.clix = false;
                diagrama.connectionClicked.setCor(Color.black);
                diagrama.connectionClicked.popupState.setVisible(false);
                diagrama.connectionClicked.repaint();
            }
            diagrama.objectClicked = null;
            diagrama.connectionClicked = null;
        }
    }
    public void mouseReleased(MouseEvent e) { }
    public void mouseDragged(MouseEvent e) { }
    public void mouseMoved(MouseEvent e) { }
    /** Altera cor da ligação
     * @param cor Nova cor
     */
    public void setCor(Color cor){
        this.cor = cor;
    }
    //----------------------
    /** Verifica se coordenadas estão dentro da ligação
     * @param x Coordenada x
     * @param y Coordenada y
     */
    public boolean contains(int x,int y){
        // Swing uses contains to decide which component gets mouse events, so this view only
        // reacts when the pointer is near the drawn line, not anywhere in its bounds.
        if(dentro(x,y))
            return true;
        return false;
    }
    /** Verifica se coordenadas estão dentro da ligação
     * @param p Coordenadas
     */
    public boolean contains(Point p){
        if(dentro((int)p.getX(),(int)p.getY()))
            return true;
        return false;
    }
    /** Verifica se as coordenadas estão entre o começo e o fim
     * @param x Coordenada x
     * @param y Coordenada y
     */
    private boolean limite(int x,int y){
        // True when (x,y) lies in the box spanned by start and end. An axis where the two
        // coordinates are equal is not restricted. Example: start (10,20), end (50,20) accepts x
        // 10..50 with any y.
        if(start.getX() < end.getX() && (x < start.getX() || x > end.getX()))
            return false;
        if(start.getX() > end.getX() && (x > start.getX() || x < end.getX()))
            return false;
        if(start.getY() < end.getY() && (y < start.getY() || y > end.getY()))
            return false;
        if(start.getY() > end.getY() && (y > start.getY() || y < end.getY()))
            return false;
        return true;
    }
    /** Verifica se coordenadas estão dentro da ligação
     * @param x Coordenada x
     * @param y Coordenada y
     */
    public boolean dentro(int x,int y){
        int i;
        boolean its;
        its = false;
        i = (int)(start.getX());
        int i2 = (int)(start.getY());
        // Picks the side of the start object that start lies on (right, left, top, bottom) and
        // tests against end moved 10 px, where the arrow base is. If start is on none of these
        // edges, the result is false.
        if(i == indexStart.actual.getX() + indexStart.element.getComprimento()){
            its = testaLigacao(x, y, start.getX(), start.getY(), end.getX()- 10, end.getY());
        }
        else{
            if (i == indexStart.actual.getX()){
                its = testaLigacao(x, y, start.getX(), start.getY(), end.getX() + 10, end.getY());
            }
            else if (i2 == indexStart.actual.getY()){
                its = testaLigacao(x, y, start.getX(), start.getY(), end.getX(), end.getY() + 10);
            }
            else if (i2 == indexStart.actual.getY() + indexStart.element.getAltura()){
                its = testaLigacao(x, y, start.getX(), start.getY(), end.getX(), end.getY() - 10);
            }
        }
        return its;
    }
    /** Verifica se coordenadas estão dentro da ligação
     * @param x Coordenada x
     * @param y Coordenada y
     * @param x3 Coordenada x ponto inicial
     * @param y3 Coordenada y ponto inicial
     * @param x4 Coordenada x ponto final
     * @param y4 Coordenada y ponto final
     */
    public boolean testaLigacao(int x, int y, double x3, double y3,  double x4, double y4){
        String s = "Infinity";
        String s2 = "-Infinity";
        int s1 = (int)x3;
        double s11 = 0;
        double s12 = 0;
        // s11 is the segment slope. s12 is the slope from the point to the end minus the slope
        // from the start to the point, which is 0 when the point is on the line. Example: start
        // (0,0), end (100,50) gives s11 = 0.5 and tolerance 0.1. Point (40,20) gives s12 = 0, a
        // hit. Point (40,24) gives 26/60 - 0.6 ≈ -0.17, a miss.
        s11 = (y4 - y3) / (x4 - x3);
        s12 = (y4 - y) / (x4 - x) - (y - y3) / (x - x3);
        // The range checks use the stored start and end, not the shifted x4, y4.
        if(limite2(x,y) == false)
            return false;
        // The tolerance on s12 widens as the slope gets steeper, because slope differences grow
        // quickly near vertical.
        if(s11 < 0.3 && s11 > -0.3 && limite(x,y) == true){
            if(s12 < 0.05 && s12 > -0.05)
                return true;
            else
                return false;
        }
        else if(s11 < 1 && s11 > -1 && limite(x,y) == true){
            if(s12 < 0.1 && s12 > -0.1)
                return true;
            else
                return false;
        }
        else if(s11 < 2 && s11 > -2 && limite(x,y) == true){
            if(s12 < 0.4 && s12 > -0.4)
                return true;
            else
                return false;
        }
        else if(s11 < 3 && s11 > -3 && limite(x,y) == true){
            if(s12 < 0.9 && s12 > -0.9)
                return true;
            else
                return false;
        }
        else if(s11 < 5 && s11 > -5 && limite(x,y) == true){
            if(s12 < 1.5 && s12 > -1.5)
                return true;
            else
                return false;
        }
        else if(s11 < 16 && s11 > -16 && limite(x,y) == true){
            if(s12 < 20 && s12 > -20)
                return true;
            else
                return false;
        }
        else if(s11 < 50 && s11 > -50 && limite(x,y) == true){
            if(s12 < 100 && s12 > -100)
                return true;
            else
                return false;
        }
        else if((s.equals("" + s11) && limite2(x,y) == true)|| (s2.equals("" + s11) && limite2(x,y) == true)){
            if(x - x3 < 5 && x - x3 > -5)
                return true;
            else
                return false;
        }
        else if((s.equals("" + s12) && limite2(x,y) == true)|| (s2.equals("" + s12) && limite2(x,y) == true)){
            return true;
        }
        else if(s11 > 50 || (s11 < -50 && limite2(x,y) == true)){
            if((x - x3 < 2 && x - x3 > -2 ) || (x - x4 < 2 && x - x4 > -2 ))
                return true;
            else
                return false;
        }
        else{ return false; }
    }
    /** Verifica se a coordenada y está entre o começo e o fim
     * @param x Coordenada x
     * @param y Coordenada y
     */
    public boolean limite2(int x,int y){
        // Like limite but checks only y. An equal start and end y accepts any y.
        if(start.getY() < end.getY() && (y < start.getY() || y > end.getY()))
            return false;
        if(start.getY() > end.getY() && (y > start.getY() || y < end.getY()))
            return false;
        return true;
    }
    /** Altera a cor da ligação
     * @param cor Nova cor
     */
    void setcor(Color cor){
        this.cor = cor;
    }
    /*******************************Pinta a ligação******************************/
    public void paint(Graphics g){
        String msg = element.getMessage();
        int i;
        int t1 = (int)start.getX();
        int t2 = (int)start.getY();
        int t3 = (int)end.getX();
        int t4 = (int)end.getY();
        // Midpoint of the line, used to place the message text.
        int ponto1 = (int)(t1+t3)/2;
        int ponto2 = (int)(t2+t4)/2;
        double i1 = (end.getY()-start.getY())/(end.getX()-start.getX());
        double i2 = end.getY()-i1*end.getX();
        part1of2:
        {
            g.setColor(cor);
            //Linha
            if((int)end.getX() == indexEnd.actual.getX()){//Liga ao lado esquerdo
                g.drawLine((int)start.getX(),(int)start.getY(),(int)end.getX() - 10,(int)end.getY());
                g.drawLine((int)end.getX() - 10,(int)end.getY() - 5,(int)end.getX() - 10,(int)end.getY() + 5);
                g.drawLine((int)end.getX() - 10,(int)end.getY() - 5,(int)end.getX() ,(int)end.getY());
                g.drawLine((int)end.getX() - 10,(int)end.getY() + 5,(int)end.getX() ,(int)end.getY());
                // Fills the 10 px arrowhead with 10 lines whose span shrinks by i/2 each step.
                // Example: at i = 0 it spans end.y-5..end.y+5, at i = 9 it spans end.y-1..end.y+1.
                for(i = 0;i<10;i++){
                    g.drawLine((int)end.getX() - 10 + i,(int)end.getY() -5 + (int)(i/2),(int)end.getX() - 10 + i,(int)end.getY() + 5 - (int)(i/2));
                }
                //Texto da mensagem
                g.drawString(msg,ponto1 - msg.length()*100/30,ponto2 - 2);
                break part1of2;
            }
            
            if((int)end.getX() == indexEnd.actual.getX()+indexEnd.element.getComprimento()){//Liga ao lado direito
                g.drawLine((int)start.getX(),(int)start.getY(),(int)end.getX() + 10,(int)end.getY());
                g.drawLine((int)end.getX() + 10,(int)end.getY() - 5,(int)end.getX() + 10,(int)end.getY() + 5);
                g.drawLine((int)end.getX() + 10,(int)end.getY() - 5,(int)end.getX() ,(int)end.getY());
                g.drawLine((int)end.getX() +10,(int)end.getY() + 5,(int)end.getX() ,(int)end.getY());
                for(i = 0;i<10;i++){
                    g.drawLine((int)end.getX() + 10 - i,(int)end.getY() - 5 + (int)(i/2),(int)end.getX() + 10 - i,(int)end.getY() + 5 - (int)(i/2));
                }
                //Texto da mensagem
                g.drawString(msg,ponto1 - msg.length()*100/ 30,ponto2 - 2);
                break part1of2;
            }
            
            if((int)end.getY() == indexEnd.actual.getY()+indexEnd.element.getAltura()){//Liga ao lado inferior
                g.drawLine((int)start.getX(),(int)start.getY(),(int)end.getX(),(int)end.getY() + 10);
                g.drawLine((int)end.getX() -5,(int)end.getY() +10,(int)end.getX() + 5,(int)end.getY() + 10);
                g.drawLine((int)end.getX() - 5,(int)end.getY() +10,(int)end.getX() ,(int)end.getY());
                g.drawLine((int)end.getX() + 5,(int)end.getY() +10,(int)end.getX() ,(int)end.getY());
                for(i = 0;i<10;i++){
                    g.drawLine((int)end.getX() - 5 + (int)(i/2),(int)end.getY() +10 -i,(int)end.getX() + 5 - (int)(i/2),(int)end.getY() + 10 - i);
                }
                //Texto da mensagem
                g.drawString(msg,ponto1 - msg.length()*100/30,ponto2);
                break part1of2;
            }
            
            if((int)end.getY() == indexEnd.actual.getY()){//Liga ao lado superior
                g.drawLine((int)start.getX(),(int)start.getY(),(int)end.getX(),(int)end.getY() - 10);
                g.drawLine((int)end.getX() - 5,(int)end.getY() -10,(int)end.getX() + 5,(int)end.getY() -10);
                g.drawLine((int)end.getX() - 5,(int)end.getY() -10,(int)end.getX(),(int)end.getY());
                g.drawLine((int)end.getX() + 5,(int)end.getY() -10,(int)end.getX(),(int)end.getY());
                for(i = 0;i<10;i++){
                    g.drawLine((int)end.getX() - 5 + (int)(i/2),(int)end.getY() - 10 + i,(int)end.getX() + 5 - (int)(i/2),(int)end.getY() - 10 + i);
                }
                //Texto da mensagem
                g.drawString(msg,ponto1 - msg.length()*100/30,ponto2);
                break part1of2;
            }
        }
        
    }
    /** Altera o ponto inicial da ligação*/
    public void changeStartPoint(Point p){
        start = new Point(p);
    }
    /** Altera o ponto final da ligação*/
    public void changeEndPoint(Point p){
        end = new Point(p);
    }
    //------------------------------
    /** Menu popup da Ligação*/
    public JPopupMenu popupState = new JPopupMenu();
    /** Item para adicionar mensagem à Ligação*/
    private JMenuItem addMessage = new JMenuItem();
    /** Item para remover Ligação*/
    private JMenuItem delete = new JMenuItem();
    /** Item para copiar Ligação*/
    private JMenuItem copy = new JMenuItem();
    /** Item para colar Ligação*/
    private JMenuItem paste = new JMenuItem();
    /** Item para cortar Ligação*/
    private JMenuItem cut = new JMenuItem();
    /** Separador*/
    private JSeparator separador1 = new JSeparator();
    /** Separador*/
    private JSeparator separador2 = new JSeparator();
    /** Cria o popupmenu default*/
    private void addPopupMenu(){
        // Copy, paste and cut are added disabled and get no listener; only Set Message and Delete
        // act.
        addMessage.setText("Set Message...");
        paste.setEnabled(false);
        copy.setEnabled(false);
        cut.setEnabled(false);
        delete.setText("Delete");
        copy.setText("Copy");
        paste.setText("Paste");
        cut.setText("Cut");
        popupState.add(addMessage);
        popupState.add(separador1);
        popupState.add(delete);
        popupState.add(copy);
        popupState.add(paste);
        popupState.add(cut);
        //
        addMessage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The popup is hidden before the modal dialog opens. addMessage blocks until the
                // dialog closes, and the selection is cleared after that.
                popupState.setVisible(false);
                addMessage();
                diagrama.connectionClicked = null;
                
            }
        });
        delete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                popupState.setVisible(false);
                delete();
                diagrama.connectionClicked = null;
            }
        });
    }
    /** Remove a ligação*/
    public void delete(){
        // The diagram removes the connection by codigo. clix is reset so hover colouring works
        // again.
        diagrama.removeConnection(codigo);
        clix = false;
        
    }
    JFrame parent;
    /** Adiciona uma mensagem à ligação*/
    public void addMessage(){
        // Centres the dialog using only the parent's size. Example: parent 800 wide and dialog 200
        // gives x = 300. The dialog's size comes from pack() in addJDMessage.
        JDMessage.setLocation(parent.getWidth()/2-JDMessage.getWidth()/2,parent.getHeight()/2-JDMessage.getHeight()/2);
        // The dialog is modal, so this call returns only after Ok or Cancel hides it.
        JDMessage.setVisible(true);
        clix = false;
    }
    /**
     * Field initialisers run before the constructor body. This dialog and its panels exist before
     * addJDMessage fills them.
     */
    private JDialog JDMessage = new JDialog(parent,true);
    private JPanel JPMessage = new JPanel();
    private JPanel JPMessage1 = new JPanel();
    private JPanel JPMessage2 = new JPanel();
    private JPanel JPMessage3 = new JPanel();
    private JPanel JPMessage21 = new JPanel();
    private JPanel JPMessage22 = new JPanel();    
    private JButton okMessage = new JButton("  Ok  ");
    private JButton cancelMessage = new JButton("Cancel");
    /**
     * The text is not cleared between uses, so the dialog reopens showing the last entry.
     */
    private CustomJTextField stringMessage = new CustomJTextField();
    /** Cria JDialog para adicionar mensagem à ligação*/
    private void addJDMessage(){
        JDMessage.setContentPane(JPMessage);
        JPMessage.setLayout(new GridLayout(2,1));
        JPMessage2.setLayout(new GridLayout(1,2));
        stringMessage.setColumns(12);
        stringMessage.associateButton(okMessage);
        //
        JPMessage.add(JPMessage1);
        JPMessage.add(JPMessage2);
        JPMessage2.add(JPMessage21);
        JPMessage2.add(JPMessage22);
        JPMessage1.add(new JLabel("Message:"));
        JPMessage1.add(stringMessage);
        JPMessage21.add(okMessage);
        JPMessage22.add(cancelMessage);
        //
        
        JDMessage.setTitle("Set Message");
        JDMessage.setResizable(false);
        // pack() must come after all components are added so the dialog fits them and
        // getWidth/getHeight are valid for centring.
        JDMessage.pack();
        //
        okMessage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Stores the text, then repaints so paint draws the new message. The colour is
                // reset to black because the connection was red while selected.
                element.addMessage(stringMessage.getText());
                JDMessage.setVisible(false);
                setCor(Color.black);
                repaint();
            }
        });
        cancelMessage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JDMessage.setVisible(false);
                setCor(Color.black);
                repaint();
            }
        });
    }
    //----------------------------------------------------------------
}
