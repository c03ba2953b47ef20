import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;

  /** A JLabel servindo de StatusBar.
  * Implements MouseListener and automatically
  * adds listener to all JMenuItems in such a 
  * way that whenever the mouse enters these 
  * JMenuItems it generates an action that changes
  * text of this JLabel to a more verbose help text
  */
  public class StatusBar extends JLabel implements MouseListener{
    StringsStatusBar ssb;

    /** The constructor receives the whole MenuBar in order
    * to make a scan (by the addListener method) and add
    * itself as a Listener to all the JMenuItems
    */
    public StatusBar(JMenuBar menuBar){ 
      super();
      this.setText("  Status Bar");
      this.setBorder(BorderFactory.createEtchedBorder());
      addListeners(menuBar.getSubElements());
      ssb=new StringsStatusBar();
      };
   
   // Scans MenuElement[] ( MenuBar.getSubElements() )
   // and adds Listeners to all JMenus and their JMenuItems
    private void addListeners(MenuElement[] theMenuElements){
      for (int i = 0; i < theMenuElements.length; i++) {
        // Every top-level element of the bar must be a JMenu, or this cast throws.
        JMenu menu = (JMenu)theMenuElements[i];
        menu.addMouseListener(this);
        addSubMenuListeners(menu);
        }
      };

    private void addSubMenuListeners(JMenu menu) {
      // getItem returns null for separators and other non-item children, hence the null check.
      for (int i = 0; i < menu.getItemCount(); i++) {
        Component component = menu.getItem(i);
        if (component != null) {
          component.addMouseListener(this);
          }
        // Nested menus get the listener too and are scanned recursively, so items at any depth
        // update the text.
        if (component instanceof JMenu) {
          addSubMenuListeners((JMenu)component);
          }
        }
      };
  
    public void mouseEntered(MouseEvent me){
        // JMenu is itself a JMenuItem, so hovering a menu title also changes the text. The lookup
        // matches the exact label.
        if(me.getSource() instanceof JMenuItem){
          this.setText(ssb.mapString( ((JMenuItem)me.getSource()).getText() ));
          }
      }
    /**
     * The text stays after the mouse leaves.
     */
    public void mouseExited(MouseEvent me){}
    public void mouseClicked(MouseEvent me){}
    public void mousePressed(MouseEvent me){}
    public void mouseReleased(MouseEvent me){}
  }
