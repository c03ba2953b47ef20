/*
 * A text field that clicks an associated button when Enter is pressed in it. It listens to its own
 * key events, and with no button associated, Enter does nothing through this listener. The button
 * comes from the (int, JButton) constructor or from associateButton, and a later call replaces it.
 */
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JTextField;

public class CustomJTextField extends JTextField implements KeyListener {

   CustomJTextField ()
   {
       super();
       this.addKeyListener(this);
   }
   CustomJTextField (String s)
   {
       super(s);
       this.addKeyListener(this);
   }
   CustomJTextField (int a)
   {
       super(a);
       this.addKeyListener(this);
   }
   CustomJTextField (String s,int a)
   {
       super(s,a);
       this.addKeyListener(this);
   }
   CustomJTextField (int a,JButton btn)
   {
       super(a);
       this.addKeyListener(this);
       associated=btn;
   }
   JButton associated=null;
   public void associateButton(JButton btn)
   {
       this.associated=btn;
   }

    public void keyTyped(KeyEvent e) {
    }

    public void keyPressed(KeyEvent e) {

    if(e.getSource()==this)
       {
           if(associated!=null)
           {
            // Enter presses the associated button
              if(e.getKeyCode()==java.awt.event.KeyEvent.VK_ENTER)
              {
                  // doClick fires the button's action listeners as if it had been clicked with the
                  // mouse.
                  associated.doClick();
                  
              }
           }
       }

    }

    public void keyReleased(KeyEvent e) {

    }

}
