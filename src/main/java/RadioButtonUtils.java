import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
Utility function for dealing with Java GUI Radio Buttons
*/
public class RadioButtonUtils
{

	private RadioButtonUtils() {}

   /**
   * Generate a grouping of radio buttons and put them into a titled panel
   * @param elements - the array of Strings corresponding to the buttons
   * @param title - title String
   * @return the Container in which they are inserted
   */

	public static Container createRadioButtonGrouping(String[] elements, String title)
	{
		// Zero rows with one column lets the grid grow one row per button, so the buttons stack
		// vertically.
		JPanel panel=new JPanel(new GridLayout(0, 1));
		if (title!=null)
			panel.setBorder(BorderFactory.createTitledBorder(title));
		
		// The group allows at most one selected button; none is selected until a click or
		// setSelectedElement.
		ButtonGroup aGroup = new ButtonGroup();
		for (int i = 0; i < elements.length; i++)
			{
			JRadioButton aRadioButton = new JRadioButton(elements[i]);
			panel.add(aRadioButton);
			aGroup.add(aRadioButton);
		}
		
		return panel;
	}

   /**
   * Get the selected elements of the Container
   * @param container - the container in which the elements will be searched for
   * @return the Enumeration vector with actual selected elements
   */
   
	public static Enumeration getSelectedElement(Container container)
	{
		Vector	selected=new Vector();
		Component[] components = container.getComponents();
		for (int i = 0; i < components.length; i++)
		{
			// Only button children are read, and their labels are returned rather than the
			// buttons; with a single group this yields at most one entry.
			if (components[i] instanceof AbstractButton)
			{
			 	AbstractButton button= (AbstractButton) components[i];
				if (button.isSelected())
					selected.addElement(button.getText());
			}
		}
		return selected.elements();
	}

   /**
   * Select an element of the Container
   * @param pos - the number of element to be selected
   * @param c - the container in which the element will be selected
   */

	public static void setSelectedElement(int pos, Container c)
	{
		// pos follows child order, which matches the index in elements for panels built above. A
		// pos out of range or a non-button child throws.
		AbstractButton button= (AbstractButton) c.getComponents()[pos];
		button.setSelected(true);
	}

}
