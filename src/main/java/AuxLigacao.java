import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

import javax.swing.JComponent;

/** Componente especial que serve para desenhar uma linha no decorrer da criação de uma ligação. */

public class AuxLigacao extends JComponent {
  
public Point Inicial, Final;

public AuxLigacao(Point p, Point x)
{
  // Both points are copied, so later changes to the caller's Point objects do not move the drawn
  // line.
  Inicial = new Point(p);
  Final = new Point(x);
  repaint();
}

public void changePoint(Point A)
{
  Final=new Point(A);
  repaint();
}

public void paint(Graphics g)
{
  g.setColor(Color.blue);
  g.drawLine((int)Inicial.getX(),(int)Inicial.getY(),(int)Final.getX(),(int)Final.getY());
}

}//Fim Classe
