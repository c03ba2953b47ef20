/*
 * Draws one connection of a sequence diagram between object lifelines as a Swing component, and
 * lets the user select, drag, delete and edit it. The constructor adds the component to the host
 * panel, listens for mouse events on itself and on that panel, and builds three modal dialogs:
 * properties, method editor and return value. paint and contains both branch on the type code,
 * using the start and end points together with the lifeline x positions of startObject and
 * endObject. Dragging writes the new y into the objects' rectangulos slots at startIndex and
 * endIndex, so those indices must be set before any drag or delete. Dialog buttons push edits
 * either into the ObjectMessage model or into the method list of the start object (type 3) or the
 * end object (other types).
 */
import datarep.common.AbsoluteLayout;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ConnectionSequenceView extends JComponent implements Observer, MouseListener,MouseMotionListener,ActionListener
{
	/**
	 * Current stroke colour. It is black at rest, blue while hovered if not selected, and red
	 * while selected.
	 */
	private Color cor=Color.black;
	/**
	 * Line endpoints in panel coordinates. While the link is being created, end.y is pinned to
	 * start.y, so the drawn line stays horizontal.
	 */
	private Point start,end;
	private JPanel panel;
	private boolean selected=false;
	private String name="";
	/**
	 * Slots in the start and end objects' rectangulos arrays that this connection owns. They stay
	 * -1 until their setters run, and dragging or deleting indexes the arrays with them.
	 */
	private int startIndex=-1,endIndex=-1;
	/**
	 * startCode is copied from the start object in the constructor. endCode is not assigned
	 * anywhere in this class.
	 */
	public int startCode,endCode;
	/**
	 * Position of the last right click, used to place the dialogs. It is null until the first
	 * right click, and the dialogs then open at the start point instead.
	 */
	private Point tempPoint;
	/**
	 * Set only by a drag on this component. mouseReleased grows the lifelines only while it is
	 * true.
	 */
	private boolean moving=false;
	public ObjectMessage model;
	/**
	 * Drawing and hit-test selector: 2, 3, 4 and 5 each have their own branch. Type 3 edits the
	 * start object's methods and has no end object, while every other type edits the end object's
	 * methods.
	 */
	private int type;
	private DiagramSequence diagram;
	public ObjectSequenceView startObject,endObject;
	private JPopupMenu connectionSequence_Popup=new JPopupMenu();
	private JMenuItem rename_MItem=new JMenuItem("Properties"), delete_MItem=new JMenuItem("Delete Connection");
	
	private JFrame mainFrame;
	/**
	 * Field initializers run before the constructor body, so mainFrame is still null here and in
	 * the later dialog fields, and these dialogs are created without an owner frame.
	 */
	private JDialog JDRename= new JDialog(mainFrame,true);
	private JPanel JPRename=new JPanel();
	private JPanel JPRename1=new JPanel();
	private JPanel JPRename2=new JPanel();
	private JPanel JPRename21=new JPanel();
	private JPanel JPRename22=new JPanel();
	private JButton okRename=new JButton("  Ok  ");
	private JButton cancelRename=new JButton("Cancel");
	private CustomJTextField stringRename=new CustomJTextField();

	private JDialog properties_Dialog = new JDialog(mainFrame, "Propereties...", true);
	public JScrollPane scrollList=new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	private JPanel properties_Panel = new JPanel();
	private JLabel metodo = new JLabel("Name:"), pred = new JLabel("Predecessor:"), args = new JLabel("Arguments:"), metodoLabel=new JLabel();
	private CustomJTextField metodoText=new CustomJTextField(), argsText=new CustomJTextField(), predText=new CustomJTextField();
	private JButton editMethods = new JButton("Edit");
	private JButton closeProperties = new JButton("Close"), acceptProperties=new JButton("Accept");
	private JList listaMetodos=new JList();
	private JLabel label1=new JLabel("Method Call:");
	
	private JDialog JDMethod= new JDialog(mainFrame,"Edit Operations",true);
	private JList JLMethod= new JList();
	private CustomJTextField stringMetodo=new CustomJTextField(), stringMetodoReturn=new CustomJTextField(), stringMetodoEntre=new CustomJTextField();
	private JPanel jPanelEditM=new JPanel(new AbsoluteLayout(280, 160,true,true));
	private JScrollPane jScrollPaneM=new JScrollPane(JLMethod, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	private JButton closeM=new JButton("Close"), inserirM=new JButton("Insert"),
				editM=new JButton("Change"), removeM=new JButton("Remove");
	/**
	 * Visibility names. Index 0, 1 and 2 map to the symbols "+", "-" and "#" in the insert and
	 * change handlers, and to the radio button index in the list selection handler.
	 */
	private String [] jmType= new String[3];
	private JList jmList;
	private Container contentM;
	private JPanel absoluteM = new JPanel(new AbsoluteLayout(300,360,true,true));
	
	/**
	 * One-element fallback list data, shown when the target object reports no methods. addJDMetodo
	 * sets its element to "" when no end object is attached yet.
	 */
	private String [] tabelaM = new String[1];
	
	
	/**
	 * The point p is copied into two fresh Points, so dragging never changes the caller's object,
	 * and start and end begin equal, giving a zero-length line. The dialog builders run last, and
	 * the properties dialog uses the Versao1 layout.
	 */
	ConnectionSequenceView(Point p, JPanel panel, int type, DiagramSequence diagram, ObjectSequenceView o1, JFrame mainFrame)
	{
		model = new ObjectMessage();
		
		start=new Point(p.x,p.y);
		end=new Point(p.x,p.y);

		this.panel=panel;
		this.type=type;
		this.diagram=diagram;
		startObject=o1;
		startCode=startObject.code;
		
		this.mainFrame = mainFrame;
		
		endObject=null;
		
		addMouseListener(this);
		addMouseMotionListener(this);

		// Adds the component at a 1900x1600 rectangle, so the contains override, not the bounds,
		// decides which clicks it receives. Listening to the panel's drags lets the end point
		// follow the mouse while this link is still being created.
		this.panel.add(this, new Rectangle(0,0,1900,1600));
		this.panel.addMouseMotionListener(this);
		
		connectionSequence_Popup.add(rename_MItem);
		connectionSequence_Popup.add(delete_MItem);
		rename_MItem.addActionListener(this);
		delete_MItem.addActionListener(this);
		
		repaint();
		
		addJanelaPropertiesVersao1();
		addJDMetodo();
		addJDRename();
	}
	
	/**
	 * The label is refreshed on every paint, so setName has no lasting effect while model is
	 * non-null.
	 */
	public void paint(Graphics g)
	{
		// Type 4 shows the model's return value as its label. Every other type shows the model's
		// toPaint text.
		if(model!=null && type!=4) name=model.toPaint();
		else if(model!=null && type==4) name=model.getReturn();
		
		//mensagem
		if(type==2)
		{
			if(endObject!=null)
			{
				g.setColor(Color.lightGray);
				// Activation box 16 wide and 40 high, centred on the lifeline x (getXX() minus 8).
				// The end box appears only once an end object is attached.
				g.fillRect(endObject.getXX()-8,end.y,16,40);
                		g.setColor(cor);
                		g.drawRect(endObject.getXX()-8,end.y,16,40);
			}
			g.setColor(Color.lightGray);
			g.fillRect(startObject.getXX()-8,start.y,16,40);
                	g.setColor(cor);
                	g.drawRect(startObject.getXX()-8,start.y,16,40);

                	// Centres the label, assuming about 8 px per character. For example, with
                	// start.x 100, end.x 300 and a 5-character name: 100 + 100 - 20 = 180.
                	g.drawString(name,start.x+((end.x-start.x)/2)-(name.length()*8)/2,start.y+13); // posicão da message no eixo do xx

                	g.drawLine(start.x,start.y,end.x,end.y);
            
                	// The two 8x6 barbs point back from the end, so the arrowhead follows the
                	// direction of the line.
                	if(end.x>start.x)
                	{
                    		g.drawLine(end.x,end.y,end.x-8,end.y-6);
                    		g.drawLine(end.x,end.y,end.x-8,end.y+6);
                	}
                	else
                	{
                    		g.drawLine(end.x,end.y,end.x+8,end.y-6);
                    		g.drawLine(end.x,end.y,end.x+8,end.y+6);
                	}
		}
		//loop
		else if(type==3)   
		{
			if(endObject!=null)
			{
				g.setColor(Color.lightGray);
				g.fillRect(endObject.getXX()-8,end.y,16,40);
                		g.setColor(cor);
                		g.drawRect(endObject.getXX()-8,end.y,16,40);
			}
			g.setColor(Color.lightGray);
			g.fillRect(startObject.getXX()-8,start.y,16,40);
                	g.setColor(cor);
                	g.drawRect(startObject.getXX()-8,start.y,16,40);

                	// The loop goes 20 px right, 40 px down and back to the start x, then ends
                	// with an arrowhead at the bottom. contains uses the same 20x40 box.
                	g.drawLine(start.x,start.y,start.x+20,start.y);
                	g.drawLine(start.x+20,start.y,start.x+20,start.y+40);
                	g.drawLine(start.x+20,start.y+40,start.x,start.y+40);
                	g.drawLine(start.x,start.y+40,start.x+5,start.y+38);
                	g.drawLine(start.x,start.y+40,start.x+5,start.y+43);
                	g.drawString(name,start.x+20+2,start.y+15);
		}
		//chamada metodo
		else if(type==4)   
		{
			if(endObject!=null)
			{
				g.setColor(Color.lightGray);
				g.fillRect(endObject.getXX()-8,end.y,16,40);
                		g.setColor(cor);
                		g.drawRect(endObject.getXX()-8,end.y,16,40);
			}
			g.setColor(Color.lightGray);
			g.fillRect(startObject.getXX()-8,start.y,16,40);
                	g.setColor(cor);
                	g.drawRect(startObject.getXX()-8,start.y,16,40);
			
			g.setColor(cor);
			if(start.x<end.x)
			{
				// Draws 7 px dashes only at x values that are multiples of 10, giving 7 on and 3
				// off. A dash that would reach the end is skipped. With start 95 and end 130,
				// dashes are drawn at 100-107, 110-117 and 120-127. When start.x equals end.x,
				// neither branch runs and only the boxes and label are drawn.
				for(int i=start.x;i<end.x;i++)
					if(i%10==0 && i+7<end.x)
						g.drawLine(i, start.y, i+7, start.y);
				g.drawLine(end.x,end.y,end.x-8,end.y-5);
                		g.drawLine(end.x,end.y,end.x-8,end.y+5);
			}
			else if(start.x>end.x)
			{
				for(int i=start.x;i>end.x;i--)
					if(i%10==0 && i-7>end.x)
						g.drawLine(i, start.y, i-7, start.y);
				g.drawLine(end.x,end.y,end.x+8,end.y-5);
		        	g.drawLine(end.x,end.y,end.x+8,end.y+5);
			}
			// This label sits above the line at start.y-5, whereas types 2 and 5 draw their label
			// below it at start.y+13.
			g.drawString(name,start.x+((end.x-start.x)/2)-(name.length()*8)/2,start.y-5);
		}
		// return de metodos
		else if(type==5)
		{
			if(endObject!=null)
			{
				g.setColor(Color.lightGray);
				g.fillRect(endObject.getXX()-8,end.y,16,40);
                		g.setColor(cor);
                		g.drawRect(endObject.getXX()-8,end.y,16,40);
			}
			g.setColor(Color.lightGray);
			g.fillRect(startObject.getXX()-8,start.y,16,40);
                	g.setColor(cor);
                	g.drawRect(startObject.getXX()-8,start.y,16,40);
			
                	g.drawString(name,start.x+((end.x-start.x)/2)-(name.length()*8)/2,start.y+13);

			g.drawLine(start.x,start.y,end.x,end.y);
			// Return arrows get a single upper barb instead of the two barbs used by type 2.
			if(end.x>start.x)
			{
				g.drawLine(end.x,end.y,end.x-8,end.y-6);
			}
			else
			{
		        	g.drawLine(end.x,end.y,end.x+8,end.y-6);
			}
		}

	}
	
	/**
	 * Dispatches on the event source for the popup items and the properties and rename buttons.
	 * Most branches end by clearing this link's selection colour.
	 */
	public void actionPerformed(ActionEvent evt)
	{
		if(evt.getSource().equals(rename_MItem))
		{
			rename();
		}
		else if(evt.getSource().equals(delete_MItem))
		{ 
			setSelected(false);
			delete();
		}
		else if(evt.getSource().equals(editMethods))
		{
			setSelected(false);
			addMethod();
		}
		else if(evt.getSource().equals(closeProperties))
		{
			properties_Dialog.dispose();
			setSelected(false);
		}
		else if(evt.getSource().equals(acceptProperties))
		{			
			// An empty method name is rejected with an error box, and the dialog stays open.
			if(metodoText.getText().equals(""))
			{
				JOptionPane.showMessageDialog(null, "No Method inserted!!","Error", JOptionPane.ERROR_MESSAGE);
			}
			else
			{
				model.change(predText.getText(),"","",metodoText.getText(),argsText.getText(),0,0);
				properties_Dialog.dispose();
				setSelected(false);
			}
		}
		else if(evt.getSource().equals(okRename))
		{
			// Only the third argument carries the typed return value. The other arguments are
			// blank or zero.
			model.change("","",stringRename.getText(),"","",0,0);
			repaint();
			JDRename.dispose();
			
			setSelected(false);
		}
		else if(evt.getSource().equals(cancelRename))
		{
			JDRename.dispose();
			setSelected(false);
		}
	}
	
	public void mouseClicked(MouseEvent evt)
	{
		// A left click on a selected link only clears the diagram's selection. Otherwise the
		// selection is cleared first and then this link is selected.
		if(evt.getSource().equals(this) && (evt.getModifiers()&InputEvent.BUTTON1_MASK)!=0)
		{
			if(selected)
				diagram.unselectAll();
			else
			{
				diagram.unselectAll();
				setSelected(true);
			}
		}
		else if(evt.getSource().equals(this) && (evt.getModifiers()&InputEvent.BUTTON3_MASK)!=0)
		{
			setSelected(true);
			// The popup is shown on the panel at the event coordinates. tempPoint then stores the
			// same point, so Properties opens its dialog where the menu appeared.
			connectionSequence_Popup.show(panel,evt.getX(),evt.getY());
			tempPoint=new Point(evt.getX(),evt.getY());
		}
	}
	
	public void mouseEntered(MouseEvent evt)
	{
		// Hover colouring is skipped while selected, so the red selection colour is not
		// overwritten by blue or black.
		if(evt.getSource().equals(this) && !selected)
		{
			cor=Color.blue;
			repaint();
		}
	}
	
	public void mouseExited(MouseEvent evt)
	{
		if(evt.getSource().equals(this) && !selected)
		{
			cor=Color.black;
			repaint();
		}
	}
	
	public void mouseDragged(MouseEvent evt)
	{
		// Drags reported by the panel matter only while this link is the diagram's actualLink,
		// meaning it is being drawn. The end then follows the mouse x at start.y.
		if(evt.getSource().equals(panel))
		{	
			if(diagram.actualLink!=null && diagram.actualLink.equals(this))
			{
				end.x=evt.getX();
				end.y=start.y;
				repaint();
			}
		}
		else if(evt.getSource().equals(this) && diagram.actualLink==null && evt.getY()>115)
		{
			if(type!=3)
			{
				end.y=evt.getY();
				endObject.rectangulos[endIndex]=evt.getY();
				endObject.repaint();
			}
			start.y=evt.getY();
			startObject.rectangulos[startIndex]=evt.getY();
			startObject.repaint();
			moving=true;
			repaint();
		}
	}
	
	public void mouseReleased(MouseEvent evt)
	{
		if(evt.getSource().equals(this) && moving)
		{
			moving=false;
			// When the 40 px box would pass the lifeline's maxY, maxY is set 80 px below the
			// mouse. For example, with y 500 and maxY 520: 540 > 520, so maxY becomes 580.
			if(evt.getY()+40>startObject.getMaxY())
				startObject.setMaxY(evt.getY()+80);
			if(type!=3)
			{
				if(evt.getY()+40>endObject.getMaxY())
					endObject.setMaxY(evt.getY()+80);
				endObject.repaint();
			}
			startObject.repaint();
		}
	}
	
	public void mousePressed(MouseEvent evt)
	{
	}
	
	public void mouseMoved(MouseEvent evt)
	{
	}
	
	/**
	 * Hit test for Swing event delivery, since the component spans the whole panel. Straight types
	 * accept a band of y within 5 px of start.y, strictly between the endpoints. The loop accepts
	 * its 20x40 box. An unknown type, or start.x equal to end.x, returns false.
	 */
	public boolean contains(int x, int y)
	{
		if(type==2 || type==4 || type==5)
		{	
			if(start.x<end.x)
			{
				if(x>start.x && x<end.x)
					if(y>start.y-5 && y<start.y+5)
						return true;
			}
			else
			{
				if(x<start.x && x>end.x)
					if(y > start.y-5 && y < start.y+5)
						return true;
			}
			return false;
		}
		else if(type==3)
		{
			if(x>start.x && x<start.x+20)
				if(y > start.y && y < start.y+40)
					return true;
			return false;
		}
	return false;
	}
	
	public void update(Observable arg0, Object arg1)
	{
	}
	
	/**
	 * Prefills the field with the current return value and selects it, so typing replaces it. The
	 * dialog is modal, so setVisible(true) blocks until it is closed.
	 */
	public void returnValue()
	{
		stringRename.setText(model.getReturn());
		stringRename.selectAll();
		if(tempPoint!=null)
			JDRename.setLocation(tempPoint.x, tempPoint.y);
		else
			JDRename.setLocation(start.x, start.y);
		JDRename.setVisible(true);
	}
	
	/**
	 * Builds two rows: a label with the field, then OK and Cancel. Each button sits in its own
	 * default flow-layout panel, so it keeps its preferred size inside the 1x2 grid. pack sizes
	 * the dialog to fit.
	 */
	private void addJDRename()
	{
		JDRename.setContentPane(JPRename);
		JPRename.setLayout(new GridLayout(2,1));
		JPRename2.setLayout(new GridLayout(1,2));
		stringRename.setColumns(18);
		stringRename.associateButton(okRename);
		JPRename.add(JPRename1);
		JPRename.add(JPRename2);
		JPRename2.add(JPRename21);
		JPRename2.add(JPRename22);
		JPRename1.add(new JLabel("Return Value: "));
		JPRename1.add(stringRename);
		JPRename21.add(okRename);
		JPRename22.add(cancelRename);
		JDRename.setTitle("Set Return Value");
		JDRename.setResizable(false);
		okRename.addActionListener(this);
		cancelRename.addActionListener(this);
		JDRename.pack();
	}
	
	/**
	 * An alternative 300x350 properties layout with a list of the target's methods. The
	 * constructor uses addJanelaPropertiesVersao1 instead.
	 */
	public void addJanelaProperties()
	{
		properties_Dialog.setTitle("Properties Window");
		properties_Dialog.setResizable(false);
		properties_Dialog.setContentPane(properties_Panel);
		properties_Panel.setLayout(new AbsoluteLayout(300, 350, true, true));
		scrollList.setViewportView(listaMetodos);
		argsText.associateButton(acceptProperties);
		predText.associateButton(acceptProperties);
		metodoLabel.setBorder(BorderFactory.createEtchedBorder());
		properties_Panel.add(scrollList, new Rectangle(10, 20, 280, 140));
		properties_Panel.add(metodo, new Rectangle(10, 180, 75, 20));
		properties_Panel.add(metodoLabel, new Rectangle(90, 180, 120, 20));
		properties_Panel.add(pred, new Rectangle(10, 220, 90, 20));
		properties_Panel.add(predText, new Rectangle(90, 220, 120, 20));
		properties_Panel.add(args, new Rectangle(10, 260, 75, 20));
		properties_Panel.add(argsText, new Rectangle(90, 260, 120, 20));
		properties_Panel.add(editMethods, new Rectangle(220, 180, 70, 100));
		properties_Panel.add(closeProperties, new Rectangle(200, 300, 90, 30));
		properties_Panel.add(acceptProperties, new Rectangle(10, 300, 90, 30));
		properties_Dialog.setSize(300,350);
		editMethods.addActionListener(this);
		acceptProperties.addActionListener(this);
		closeProperties.addActionListener(this);
		properties_Dialog.setVisible(false);
		
		listaMetodos.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent evt)
			{
				// Choosing a method in the list copies its name into the label and its input into
				// the Arguments field.
				ObjectMethod temp=(ObjectMethod)listaMetodos.getSelectedValue();
				if(temp!=null && !temp.equals(""))
				{
					metodoLabel.setText(temp.getName());
					argsText.setText(temp.getInput());
				}
			}
		});
	}
	
	/**
	 * The compact properties layout used by the constructor: three fields for name, predecessor
	 * and arguments, with Accept and Close, 225x190.
	 */
	public void addJanelaPropertiesVersao1()
	{
		properties_Dialog.setTitle("Properties Window");
		properties_Dialog.setResizable(false);
		properties_Dialog.setContentPane(properties_Panel);
		properties_Panel.setLayout(new AbsoluteLayout(225, 190, true, true));
		argsText.associateButton(acceptProperties);
		predText.associateButton(acceptProperties);
		properties_Panel.add(metodo, new Rectangle(10, 20, 75, 20));
		properties_Panel.add(metodoText, new Rectangle(95, 20, 120, 26));
		properties_Panel.add(pred, new Rectangle(10, 60, 90, 20));
		properties_Panel.add(predText, new Rectangle(95, 60, 120, 26));
		properties_Panel.add(args, new Rectangle(10, 100, 75, 20));
		properties_Panel.add(argsText, new Rectangle(95, 100, 120, 26));
		properties_Panel.add(closeProperties, new Rectangle(125, 140, 90, 30));
		properties_Panel.add(acceptProperties, new Rectangle(10, 140, 90, 30));
		properties_Dialog.setSize(225,190);

		acceptProperties.addActionListener(this);
		closeProperties.addActionListener(this);

		properties_Dialog.setVisible(false);
	}

	/**
	 * Builds the method editor dialog and its handlers. Each handler picks the target object by
	 * type, with 3 meaning the start object and others the end object, then reloads JLMethod from
	 * that object's method list.
	 */
	public void addJDMetodo()
	{
		
		
		jmType[0]= "public";
		jmType[1]= "private";
		jmType[2] = "protected";
		
		jmList= new JList(jmType);
		jmList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jmList.setBackground(Color.lightGray);
		// The radio group is built from the same jmType strings, and index 0 ("public") is
		// selected by default.
		contentM= RadioButtonUtils.createRadioButtonGrouping(jmType, null);
		RadioButtonUtils.setSelectedElement(0, contentM);

		

		stringMetodo.associateButton(inserirM);
		stringMetodoReturn.associateButton(inserirM);
		stringMetodoEntre.associateButton(inserirM);

		JDMethod.setResizable(true);
		JDMethod.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		JDMethod.setBackground(SystemColor.control);
		JDMethod.setForeground(SystemColor.controlText);
		JLMethod.setAutoscrolls(true);
		JLMethod.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
	
		absoluteM.add(jScrollPaneM,new Rectangle(20,10,260,100));
		absoluteM.add(jPanelEditM,new Rectangle(10,130,280,160));

		jPanelEditM.add(contentM,new Rectangle(210,10,100,105));

		jPanelEditM.add(new JLabel("Name:"),new Rectangle(5,10,40,20));
		jPanelEditM.add(new JLabel("Enter:"),new Rectangle(5,50,40,20));
		jPanelEditM.add(new JLabel("Return:"),new Rectangle(5,90,60,20));
		jPanelEditM.add(stringMetodo,new Rectangle(55,10,150,25));
		jPanelEditM.add(stringMetodoEntre,new Rectangle(55,50,150,25));
		jPanelEditM.add(stringMetodoReturn,new Rectangle(55,90,150,25));
		jPanelEditM.add(inserirM,new Rectangle(0,130,84,30));
		jPanelEditM.add(editM,new Rectangle(98,130,84,30));
		jPanelEditM.add(removeM,new Rectangle(196,130,84,30));
		
		absoluteM.add(closeM,new Rectangle(206,310,84,30));
		
		JDMethod.getContentPane().add("Center",absoluteM);
		JDMethod.setSize(320, 360);
		JDMethod.setResizable(false);
		JDMethod.setVisible(false);
		
		// When the constructor calls this, endObject is still null, so the list starts empty and
		// tabelaM[0] becomes "".
		if(endObject!=null && endObject.model.getClassMethod()!=null)
			JLMethod.setListData(endObject.model.getClassMethod());
		else
		{
			tabelaM[0]="";
		}
		// Closing reloads the properties list from the target object and resets the label,
		// predecessor and arguments from the message model.
		closeM.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt)
			{
				JDMethod.dispose();
				if(type!=3 && endObject.model.getClassMethod() != null)
					listaMetodos.setListData(endObject.model.getClassMethod());
				else if(type==3)
					listaMetodos.setListData(startObject.model.getClassMethod());
					
				metodoLabel.setText(model.getName());
				predText.setText(model.getPresecessor());
				argsText.setText(model.getArgs());
				repaint();
				
			}
		});
		
		inserirM.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt)
			{
				// Maps the selected visibility to "+", "-" or "#". A blank name becomes "name" and
				// a blank return becomes "void". For example, a private method with name "get",
				// input "" and return "" is stored as ("get", "", "void", "-").
				String sel1= (String) RadioButtonUtils.getSelectedElement(contentM).nextElement();	
				String x="";
				if(sel1.equals(jmType[0]))
				{
					x="+";
				}
				else if(sel1.equals(jmType[1]))
				{
					x="-";
				}				
				else if(sel1.equals(jmType[2]))
				{
					x="#";
				}
				if(stringMetodo.getText().compareTo("")!=0)
				{
					if(type==3)
					{
						if(stringMetodoReturn.getText().compareTo("")==0)
							startObject.model.addNewMethod(new ObjectMethod(stringMetodo.getText(), stringMetodoEntre.getText(), "void", x));
						else
							startObject.model.addNewMethod(new ObjectMethod(stringMetodo.getText(), stringMetodoEntre.getText(), stringMetodoReturn.getText(), x));
					}
					else
					{
						if(stringMetodoReturn.getText().compareTo("")==0)
							endObject.model.addNewMethod(new ObjectMethod(stringMetodo.getText(), stringMetodoEntre.getText(), "void", x));
						else
							endObject.model.addNewMethod(new ObjectMethod(stringMetodo.getText(), stringMetodoEntre.getText(), stringMetodoReturn.getText(), x));
					}
				}
				else
				{
					if(type==3)
					{
						if(stringMetodoReturn.getText().compareTo("")==0)
							startObject.model.addNewMethod(new ObjectMethod("name", stringMetodoEntre.getText(), "void", x));
						else
							startObject.model.addNewMethod(new ObjectMethod("name", stringMetodoEntre.getText(), stringMetodoReturn.getText(), x));
					}
					else
					{
						if(stringMetodoReturn.getText().compareTo("")==0)
							endObject.model.addNewMethod(new ObjectMethod("name", stringMetodoEntre.getText(), "void", x));
						else
							endObject.model.addNewMethod(new ObjectMethod("name", stringMetodoEntre.getText(), stringMetodoReturn.getText(), x));
					}
				}

				repaint();
				if(type!=3 && endObject.model.getClassMethod() != null)
					JLMethod.setListData(endObject.model.getClassMethod());
				else if(type==3)
					JLMethod.setListData(startObject.model.getClassMethod());
				// The input fields are cleared after every insert, so the next entry starts blank.
				stringMetodo.setText("");
				stringMetodoReturn.setText("");
				stringMetodoEntre.setText("");
				
			}
		});
		
		editM.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt)
			{
				// Changing with nothing selected does nothing. Otherwise the method at the
				// selected index is replaced, using the same defaults as Insert.
				if(JLMethod.getSelectedIndex()!=-1)
				{
					String sel1= (String) RadioButtonUtils.getSelectedElement(contentM).nextElement();
					String x="";
					if(sel1.equals(jmType[0]))
					{
						x="+";
					}
					else if(sel1.equals(jmType[1]))
					{
						x="-";
					}				
					else if(sel1.equals(jmType[2]))
					{
						x="#";
					}
					if(stringMetodo.getText().compareTo("")!=0)
					{
						if(type==3)
						{
							if(stringMetodoReturn.getText().compareTo("")==0)
								startObject.model.editMethod(JLMethod.getSelectedIndex(), new ObjectMethod(stringMetodo.getText(), stringMetodoEntre.getText(), "void", x));
							else
								startObject.model.editMethod(JLMethod.getSelectedIndex(), new ObjectMethod(stringMetodo.getText(), stringMetodoEntre.getText(), stringMetodoReturn.getText(), x));
						}
						else
						{
							if(stringMetodoReturn.getText().compareTo("")==0)
								endObject.model.editMethod(JLMethod.getSelectedIndex(), new ObjectMethod(stringMetodo.getText(), stringMetodoEntre.getText(), "void", x));
							else
								endObject.model.editMethod(JLMethod.getSelectedIndex(), new ObjectMethod(stringMetodo.getText(), stringMetodoEntre.getText(), stringMetodoReturn.getText(), x));
						}
					}
					else
					{
						if(type==3)
						{
							if(stringMetodoReturn.getText().compareTo("")==0)
								startObject.model.editMethod(JLMethod.getSelectedIndex(), new ObjectMethod("name", stringMetodoEntre.getText(), "void", x));
							else
								startObject.model.editMethod(JLMethod.getSelectedIndex(), new ObjectMethod("name", stringMetodoEntre.getText(), stringMetodoReturn.getText(), x));
						}
						else
						{
							if(stringMetodoReturn.getText().compareTo("")==0)
								endObject.model.editMethod(JLMethod.getSelectedIndex(), new ObjectMethod("name", stringMetodoEntre.getText(), "void", x));
							else
								endObject.model.editMethod(JLMethod.getSelectedIndex(), new ObjectMethod("name", stringMetodoEntre.getText(), stringMetodoReturn.getText(), x));
						}
					}
					repaint();
					if(type!=3 && endObject.model.getClassMethod() != null)
						JLMethod.setListData(endObject.model.getClassMethod());
					else if(type==3)
						JLMethod.setListData(startObject.model.getClassMethod());
					stringMetodo.setText("");
					stringMetodoReturn.setText("");
					stringMetodoEntre.setText("");
				}
			}
		});
		
		removeM.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt)
			{
				// Only ObjectMethod entries can be removed. A String such as the tabelaM
				// placeholder yields null and removes nothing, but the list and fields are still
				// refreshed.
				Object sel=JLMethod.getSelectedValue();
				ObjectMethod temp=sel instanceof ObjectMethod ? (ObjectMethod)sel : null;
				if(temp!=null && !temp.equals(""))
				{	
					if(type==3)
						startObject.model.removeMethod(temp);
					else
						endObject.model.removeMethod(temp);
				}
				repaint();
				if(type==3)
				{
					if(startObject.model.getClassMethod()!=null)
						JLMethod.setListData(startObject.model.getClassMethod());
					else
						JLMethod.setListData(tabelaM);		
				}
				else
				{
					if(endObject.model.getClassMethod()!=null)
						JLMethod.setListData(endObject.model.getClassMethod());
					else
						JLMethod.setListData(tabelaM);
				}
				stringMetodo.setText("");
				stringMetodoReturn.setText("");
				stringMetodoEntre.setText("");
				
			}
		});
		
		// Selecting a method loads its visibility symbol into the radio group and its name, input
		// and output into the fields, ready for Change.
		JLMethod.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent evt)
			{
				Object sel=JLMethod.getSelectedValue();
				ObjectMethod temp=sel instanceof ObjectMethod ? (ObjectMethod)sel : null;
				if(temp!=null && !temp.equals(""))
				{
					if(temp.getType().equals("+"))
						RadioButtonUtils.setSelectedElement(0, contentM);				
					else if(temp.getType().equals("-"))
						RadioButtonUtils.setSelectedElement(1, contentM);
					else if(temp.getType().equals("#"))
						RadioButtonUtils.setSelectedElement(2, contentM);
					stringMetodo.setText(temp.getName());
					stringMetodoEntre.setText(temp.getInput());
					stringMetodoReturn.setText(temp.getOutput());
				}
			}	
		});
	}

	/**
	 * The list is reloaded only from the end object, even for type 3. The dialog is centred on
	 * mainFrame, which must be non-null here, and it blocks while shown because it is modal.
	 */
	public void addMethod()
	{
		if(endObject!=null && endObject.model.getClassMethod()!=null)
		{
			JLMethod.setListData(endObject.model.getClassMethod());
		}
		stringMetodo.setText("");
		stringMetodoReturn.setText("");
		stringMetodoEntre.setText("");
		JDMethod.setLocation(mainFrame.getWidth() / 2 - JDMethod.getWidth() / 2, mainFrame.getHeight() / 2 - JDMethod.getHeight() / 2);
		JDMethod.show();

	}
	
	/**
	 * Fills the fields from the message model each time it opens, so edits abandoned with Close
	 * are discarded.
	 */
	public void properties()
	{
		if(endObject!=null && endObject.model!=null && endObject.model.getClassMethod()!=null)
			listaMetodos.setListData(endObject.model.getClassMethod());
		
		if(tempPoint!=null)
			properties_Dialog.setLocation(tempPoint.x, tempPoint.y);
		else
			properties_Dialog.setLocation(start.x, start.y);
		metodoText.setText(model.getName());//nome
		predText.setText(model.getPresecessor());//pred
		argsText.setText(model.getArgs());//arg
		
		properties_Dialog.setVisible(true);
	}
	
	/**
	 * Handler for the "Properties" menu item. Type 4 edits the return value, and every other type
	 * opens the properties dialog.
	 */
	public void rename()
	{
		if(type!=4) properties();
		else returnValue();
	}
	
	/**
	 * Selecting records this link as the diagram's selectedLink. Deselecting only resets the
	 * colour and flag, and leaves selectedLink unchanged.
	 */
	public void setSelected(boolean x)
	{
		if(x)
		{	
			cor=Color.red;
			selected=true;
			diagram.selectedLink=this;
		}
		else
		{	
			cor=Color.black;
			selected=false;
		}
		repaint();
	}
	
	/**
	 * Re-anchors start.x to the start lifeline. For type 3 it is offset 8 px to the right edge of
	 * the box, where the loop begins.
	 */
	public void alteraStart()
	{
		if(type!=3)
		{
			start.x=startObject.getXX();
		}
		else
			start.x=startObject.getXX()+8;
		repaint();
	}
	
	/**
	 * Snaps the end to the box edge facing the start, based on the side the end was on before the
	 * call. For example, with start.x 100, an old end.x of 250 and the end lifeline at 300, the
	 * end becomes 292.
	 */
	public void alteraEnd()
	{
		if(end.x>start.x)
			end.x=endObject.getXX()-8;
		else
			end.x=endObject.getXX()+8;
		repaint();
	}
	
	/**
	 * Unregisters the link from the diagram and both objects, and sets its rectangulos slots to 0.
	 * Type 3 touches only the start object. The whole panel is repainted so the old drawing
	 * disappears.
	 */
	public void delete()
	{
		diagram.removeLink(this);
		if(type!=3)
		{
			endObject.removeLink(this);
			endObject.rectangulos[endIndex]=0;
		}
		startObject.removeLink(this);
		startObject.rectangulos[startIndex]=0;
		panel.repaint();
	}
	
	public void setXStart(int x)
	{
		start.x=x;
	}
	
	public void setYStart(int y)
	{
		start.y=y;
	}
	
	public void setXEnd(int x)
	{
		end.x=x;
	}
	
	public void setYEnd(int y)
	{
		end.y=y;
	}
	
	public void setStartIndex(int x)
	{
		startIndex=x;
	}
	
	public void setEndIndex(int x)
	{
		endIndex=x;
	}

	public void setType(int x)
	{
		type=x;
	}
	
	public void setName(String name)
	{
		this.name=name;
	}
	
	/**
	 * Returns the live Point, not a copy, so changes made by the caller move the connection.
	 */
	public Point getStart()
	{
		return start;
	}
	
	public Point getEnd()
	{
		return end;
	}
	
	public int getStartIndex()
	{
		return startIndex;
	}
	
	public int getEndIndex()
	{
		return endIndex;
	}
	
	public int getType()
	{
		return type;
	}
	
	public String getName()
	{
		return name;
	}
}
