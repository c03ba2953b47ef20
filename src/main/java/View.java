import java.awt.Color;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.Serializable;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * Base for diagram elements. Listener and action methods do nothing here, and subclasses override
 * what they need.
 */
public class View extends JComponent implements MouseListener, MouseMotionListener, Serializable
{
	// variavel global
	public int 		codigo;  // devolve o codigo
	public ObjectClass element;
	
	// acende se existe uma class clickada
	public boolean 	   clix 	= false; 
	public JPopupMenu popupClass= new JPopupMenu();
	
	// variaveis para alterar mudar a class
	// cor da caixa
	public Color cor 			= Color.black;
	
	// os pontos do ancora
	public Point actual, 	// ponto de comprimento lateral, altura
				 meio; 		// ponto central
	
	/**
	 * metodo para alterar a cor da caixa
	 */
	public void setCor(Color cor)
	{
		this.cor = cor;	
	}
	
	/**
	 * vazio para nao usar MouseListner
	 */
	public void mouseClicked(MouseEvent e){}
	public void mouseEntered(MouseEvent e){}
	public void mouseExited(MouseEvent e){}
	public void mousePressed(MouseEvent e){}
	public void mouseReleased(MouseEvent e){}
	public void mouseDragged(MouseEvent e){}
	public void mouseMoved(MouseEvent e){}
	
	/**
	 * vazio para nao usar copy, paste, cut, rename or delete
	 */
	public void copy(){}
	public void paste(){}
	public void cut(){}
	public void rename(){}
	public void delete(){}
	
	/**
	 * adiciona uma ligacao vazia
	 */
	public void addLigacao(ConnectionClassView c, int tipo){}
	public void addLigacao(ConnectionUseCaseView c, int tipo){}
	
	
	/**
	 * Notifica todas as conexoes que foram alteradas.
	 */
	public void notifica(){}

	/**
	 * Called by paint once the box's size is known: when meio is no longer the centre of the box,
	 * it moves there and the links are anchored again on the box edges. Returns whether it moved.
	 */
	public boolean centra()
	{
		Point centro = new Point(getXX() + getComprimento()/2, getYY() + getAltura()/2);
		if (centro.equals(meio))
			return false;
		meio = centro;
		notifica();
		return true;
	}

	// devolve o comprimento
	public int getComprimento()
	{
		// A base view has no size, so endpoints computed from it fall on its corner.
		return 0;
	}
		
	// devolve a altura
	public int getAltura()
	{
		return 0;
	}

	public int getXX()
	{
		return (int) actual.getX();
	}
	
	public int getYY()
	{
		return (int) actual.getY();
	}
}
