/*
 * Provides an internal frame that edits a package diagram: a white panel inside a scroll pane onto
 * which package views, class views and package connections are placed, tracked in three arrays.
 * Mouse clicks on the panel either act according to the current tool in virtualButton or, on a
 * right click, open a popup whose insert and paste items use the clicked point saved in tempPoint.
 * Copy and paste share state with mainFrame: a copied class lives in mainFrame.copyClass, while a
 * copied package stays in this diagram. Every insert raises finalX and finalY, which getComp and
 * getAlt report, and save writes the whole diagram as tagged text.
 */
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
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

 
/**
 * Also registers itself as its own mouse, component, action, focus and internal-frame listener,
 * but only the mouse-click, action and internal-frame callbacks do any work.
 */
public class DiagramPackages extends JInternalFrame implements MouseListener, MouseMotionListener, ComponentListener, ActionListener, FocusListener, InternalFrameListener
{
	private String name;
    /**
     * Each of the three arrays starts with one null slot. Inserts grow an array by one and removes
     * shrink it by one, so its length stays at the number of live entries plus one, and every loop
     * must skip nulls.
     */
    public View[] packages = new View[1];	
	public View[] classes = new View[1];
    public ConnectionPackageView[] links = new ConnectionPackageView[1];
	/**
	 * Holds a package copied in this diagram; copyClass and copyPackage each clear the other kind
	 * of copy, so at most one kind is pending.
	 */
	private ObjectPackage packageCopied=null;
	public ObjectPackageView selectedPackage = null;
	public ObjectClassPackageView selectedClass = null;
	public ConnectionPackageView actualLink = null;
 
	public Project project;
	public JPanel panel = new JPanel();
	private JScrollPane scroll_Panel = new JScrollPane(panel);
 
	private JPopupMenu general_Popup = new JPopupMenu();
	private JMenuItem package_MItem = new JMenuItem("Insert Package");
	private JMenuItem class_MItem = new JMenuItem("Insert Class");
	private JMenuItem paste_MItem = new JMenuItem("Paste");

	/**
	 * Point of the last right click on the panel. The popup's menu items place new views here.
	 */
	private Point tempPoint = null;
	public EasySoftware mainFrame;
	/**
	 * Right and bottom extents of the content plus a 20-pixel margin. Inserts can raise them;
	 * removes never lower them.
	 */
	private int finalX=0;
	private int finalY=0;
	/**
	 * Next code to hand to a new view; it is incremented after each view is created.
	 */
	public int codigo=0;
	/**
	 * Comes from the constructor argument, unlike project, which is read from mainFrame.
	 */
	public Project projecto;
	private int virtualButton = -1;
 
	/**
	 * Builds the panel and popup and wires up the listeners. Paste starts disabled until a class
	 * or package is copied.
	 */
	public DiagramPackages(String name, EasySoftware mainFrame, Project projecto)
	{
		super(name,true,true,true,true);
		this.name = name;
		this.mainFrame = mainFrame;
		this.projecto = projecto;
		// Requires mainFrame to be non-null, because project is read from it here.
		project = mainFrame.project;
		// The setVisible override below also moves the frame to (50,50).
		setVisible(true);
		setFrameIcon(new ImageIcon(getClass().getResource("/Images/object24.gif")));
		panel.setLayout(new AbsoluteLayout(1900,1600,true,true));

		getContentPane().add("Center",scroll_Panel);
		setSize(400,300);
		panel.setBounds(0,0,getWidth(),getHeight());
		panel.setBackground(Color.white);
		panel.addComponentListener(this);
		panel.addMouseListener(this);
		addFocusListener(this);
		addInternalFrameListener(this);
		general_Popup.add(package_MItem);
		general_Popup.add(class_MItem);
		general_Popup.addSeparator();
		general_Popup.add(paste_MItem);		
		paste_MItem.setEnabled(false);
		package_MItem.addActionListener(this);
		class_MItem.addActionListener(this);
		paste_MItem.addActionListener(this);
		show();
	}
	
	public void rename(String name)
	{
		this.name = name;
		setTitle(name);
	}
	
	public JPanel getPanel()
	{
		return panel;
	}
   
	public String toString()
	{
		return name;
	}
	
	/**
	 * Returns a fixed tag naming this kind of diagram.
	 */
	public String getType()
	{
		return "DiagramPackages";	
	}
   
	/**
	 * Handles the popup items. tempPoint is always set when the popup opens on a right click, and
	 * the items only fire after that, so it is non-null here.
	 */
	public void actionPerformed(ActionEvent event)
	{
		if(event.getSource()==package_MItem)
		{
 			// Each new view takes the current codigo, which is then incremented, so views created
 			// here get successive codes.
 			ObjectPackageView mp = new ObjectPackageView(tempPoint.x,tempPoint.y,mainFrame,this,panel,codigo);
 			codigo++;
			insertPackage(mp);
 			show();
 			// Choosing a package from the popup also clears any pending tool; the class branch
 			// below leaves virtualButton as it is.
 			virtualButton = -1;
		}		
		else if(event.getSource()==class_MItem)
		{
			ObjectClassPackageView mcp = new ObjectClassPackageView(tempPoint.x,tempPoint.y,mainFrame,this,panel,null,codigo);
			codigo++;
			insertClass(mcp);
			show();
		}
		else if(event.getSource()==paste_MItem)
		{
			pasteMethod(tempPoint.x,tempPoint.y);
		}
	}
	
	/**
	 * The left-button and right-button checks are separate ifs rather than else-if, so one click
	 * carrying both masks runs both branches.
	 */
	public void mouseClicked(MouseEvent event)
	{
		if(event.getSource().equals(panel)&& (event.getModifiers() & InputEvent.BUTTON1_MASK) != 0)
		{
			// virtualButton: -1 = no tool, 0 = insert package, 1 = insert class
			switch(this.virtualButton)
			{
  				// With no tool active, a left click on empty panel clears the selection.
  				case -1 : unselectAll(); break;
  				case  0 :
				{
  					ObjectPackageView mp = new ObjectPackageView(event.getX(),event.getY(),mainFrame,this,panel,codigo);
  					codigo++;
					insertPackage(mp); 
					show();
 					// The tool is one-shot: after one placement it returns to -1.
 					virtualButton = -1;
  				}
  				break;
  				case  1 :
				{
					ObjectClassPackageView mcp = new ObjectClassPackageView(event.getX(),event.getY(),mainFrame,this,panel,null,codigo);
					codigo++;
					insertClass(mcp);
					virtualButton = -1;
					show();
 				}				
 			}
		}
		
		if(event.getSource().equals(panel) && (event.getModifiers() & InputEvent.BUTTON3_MASK) != 0)
		{
			// Enables paste when a class was copied anywhere through mainFrame or a package was
			// copied here; nothing on this path disables it again.
			if(mainFrame.copyClass!=null || packageCopied!=null)
				paste_MItem.setEnabled(true);
			general_Popup.show(panel,event.getX(),event.getY());
			// Saved for actionPerformed, which runs when a popup item is chosen.
			tempPoint = new Point(event.getX(), event.getY());
		}
	}
   
	public void mousePressed(MouseEvent event)
	{
	}
   
	public void mouseReleased(MouseEvent event)
	{
	}
   
	public void mouseEntered(MouseEvent event)
	{
	}
   
	public void mouseExited(MouseEvent event)
	{
	}

	public void mouseDragged(MouseEvent event)
	{
	}

	public void mouseMoved(MouseEvent event)
	{
	}

	public void componentHidden(ComponentEvent event)
	{
	}

	public void componentMoved(ComponentEvent event)
	{
	}
 
	public void componentResized(ComponentEvent event)
	{
	}
 
	public void componentShown(ComponentEvent event)
	{
	}
 
	public void focusGained(FocusEvent event)
	{
	}
	
	public void focusLost(FocusEvent event)
	{
	}
      
	/**
	 * Every internal-frame event, from opening to closing, refreshes the main frame's menu and
	 * shortcuts in the same way.
	 */
	public void internalFrameActivated(InternalFrameEvent event)
	{
		mainFrame.updateMenu();
		mainFrame.updateShortcut();
	}
	
	public void internalFrameClosed(InternalFrameEvent event)
	{
		mainFrame.updateMenu();
		mainFrame.updateShortcut();
	}
	
	public void internalFrameClosing(InternalFrameEvent event)
	{
		mainFrame.updateMenu();
		mainFrame.updateShortcut();
	}
	
	public void internalFrameDeactivated(InternalFrameEvent event)
	{
		mainFrame.updateMenu();
		mainFrame.updateShortcut();
	}
	
	public void internalFrameDeiconified(InternalFrameEvent event)
	{
		mainFrame.updateMenu();
		mainFrame.updateShortcut();
	}
	
	public void internalFrameIconified(InternalFrameEvent event)
	{
		mainFrame.updateMenu();
		mainFrame.updateShortcut();
	}
	
	public void internalFrameOpened(InternalFrameEvent event)
	{
		mainFrame.updateMenu();
		mainFrame.updateShortcut();
	}
   
	/**
	 * Appends the view to the last slot of packages after growing the array. If the right edge
	 * getX2 passes finalX, finalX becomes that edge plus 20; for example, finalX 0 and getX2 150
	 * give 170, and a later package with getX2 160 leaves it at 170.
	 */
	public void insertPackage(ObjectPackageView insertedPackage)
	{
		incrementListPackages();
    	packages[packages.length-1] = insertedPackage;
		// The comparison is against the already padded value, so the extent only grows when a
		// package passes the old edge plus margin.
		if(insertedPackage.getX2()>finalX)
			 finalX = insertedPackage.getX2()+20;
		if(insertedPackage.getY4()>finalY)
			 finalY = insertedPackage.getY4()+20;					  
	}
	
	/**
	 * Builds a package view around an existing model with a given code. codigo is not advanced
	 * here.
	 */
	public void insertPackageGraphics(Point pontoAqui, ObjectPackage packageAqui, int code)
	{
		ObjectPackageView mppv = new ObjectPackageView(pontoAqui.x,pontoAqui.y,mainFrame,this,panel,packageAqui,code);
		insertPackage(mppv);
		show();		
	}
   
	/**
	 * Extent test uses getXX plus half of getComprimento, and likewise getYY plus half of
	 * getAltura. For example, getXX 100 and getComprimento 80 give 140, so a finalX below 140
	 * becomes 160.
	 */
	public void insertClass(ObjectClassPackageView insertedClass)
	{
 		incrementListClasses();
    	classes[classes.length-1] = insertedClass;
		if((insertedClass.getXX()+insertedClass.getComprimento()/2)>finalX)
			finalX = insertedClass.getXX()+insertedClass.getComprimento()/2+20;
		if((insertedClass.getYY()+insertedClass.getAltura()/2)>finalY)
			finalY = insertedClass.getYY()+insertedClass.getAltura()/2+20;									
	}
 
	public void addLink(ConnectionPackageView novaLink)
	{
		incrementListConnections();
    	links[links.length-1] = novaLink;
	}

	/**
	 * Finds the exact instance by reference, nulls its slot, then compacts. If the view is absent,
	 * nothing changes, so no live entry is lost.
	 */
	public void removeClass(ObjectClassPackageView mcpv)
	{
 		int saveI=-1;
   	 	for(int i=0;i<classes.length;i++)
   	  	{
   	  		if(classes[i]!=null)
			{
   	  			if(classes[i]==mcpv)
  	    			saveI=i;
			}
   	  	}
		if(saveI!=-1)
		{
   	  		classes[saveI]=null;
			decrementListClasses();
		}
	} 

	public void removePackage(ObjectPackageView mpv)
	{
		int saveI=-1;
   	 	for(int i=0;i<packages.length;i++)
   	  	{
   	  		if(packages[i]!=null)
			{
   	  			if(packages[i]==mpv)
   	    			saveI=i;
   	    	}
		}
		if(saveI!=-1)
		{
			packages[saveI]=null;
			decrementListPackages();				
		}
	}
    
	/**
	 * Same scan-null-compact pattern as removeClass, applied to links.
	 */
	public void removeLink(ConnectionPackageView connPV)
	{
		int saveI=-1;
		for(int i=0;i<links.length;i++)
		{
			if(links[i]!=null)
			{
				if(links[i]==connPV)
					saveI=i;
			}
		}
		if(saveI!=-1)
		{
			links[saveI]=null;
			decrementListConnections();
		}
	}
    
	/**
	 * Every time the frame is shown it is moved to (50,50) first.
	 */
	public void setVisible(boolean visivel)
	{
		if(visivel)	
			setLocation(50,50);
		super.setVisible(visivel);
	}
	
	/**
	 * Sets the tool for the next left click: -1 for none, 0 for a package, 1 for a class.
	 */
	public void setButton(int button)
	{
		virtualButton = button;
	}
  
	/**
	 * Deselects only one view: the class if one is set, otherwise the package. Both references are
	 * cleared in either branch.
	 */
	public void unselectAll()
	{
		if(selectedClass!=null)
		{
			selectedClass.setSelected(false);
			selectedClass = null;
			selectedPackage = null;
		}
		else if(selectedPackage!=null)
		{
			selectedPackage.setSelected(false);
			selectedClass = null;
			selectedPackage = null; 
		}				 
	}
  
	/**
	 * Stores the class on mainFrame and drops any package copied here. Paste is enabled on this
	 * panel and in every package view.
	 */
	public void copyClass(ObjectClass oc)
	{
		mainFrame.copyClass = oc;
		packageCopied=null;
		paste_MItem.setEnabled(true);
		for(int i=0;i<packages.length;i++)
		{
			if(packages[i]!=null)
				((ObjectPackageView)packages[i]).paste_MItem.setEnabled(true);
		}
	}
    
	/**
	 * Copying a package drops any copied class, since pasteMethod checks it first. Pasting into
	 * package views is disabled.
	 */
	public void copyPackage(ObjectPackage op)
	{
		packageCopied = op;
		mainFrame.copyClass = null;
		paste_MItem.setEnabled(true);
		for(int i=0;i<packages.length;i++)
		{
			if(packages[i]!=null)
				((ObjectPackageView)packages[i]).paste_MItem.setEnabled(false);
		}
	}
    
	/**
	 * A copied class takes priority. The package branch only runs when mainFrame.copyClass is
	 * null.
	 */
	public void pasteMethod(int x, int y)
	{
		if(mainFrame.copyClass!=null)
		{
			// The new class view has no parent package (null) and reuses the copied class model.
			insertClass(new ObjectClassPackageView(x,y,mainFrame,this,panel,null,mainFrame.copyClass,codigo));
			codigo++;
			show();
		}
		else if(packageCopied!=null)
		{
			ObjectPackageView copiedPackage = new ObjectPackageView(x,y,mainFrame,this,panel,packageCopied,codigo);
			codigo++;
			insertPackage(copiedPackage);
 			// Gives each class in the copied package's model its own new view and code, placed at
 			// the new package's top-left corner plus the class's relative offset. For example,
 			// getX1 200 and getXRel 30 put the copy at x 230.
 			for(int i=0;i<copiedPackage.model.components.length;i++)
 			{
 				if(copiedPackage.model.components[i]!=null)
 				{
 					ObjectClassPackageView actualClass = (ObjectClassPackageView)copiedPackage.model.components[i];
 					ObjectClassPackageView clone = new ObjectClassPackageView(copiedPackage.getX1()+actualClass.getXRel(),copiedPackage.getY1()+actualClass.getYRel(),mainFrame,this,panel,copiedPackage,actualClass.model,codigo);
 					codigo++;
 					insertClass(clone);
					// Each clone is registered in both the diagram's classes array and the new
					// package's view list.
					copiedPackage.insertClassView(clone);
				}				
 			}
 			setButton(-1);
 			show(); 			
		}
	}
    
	/**
	 * Rebuilds classes one shorter and packs the non-null entries at the front. For example,
	 * [null, A, B] with A removed becomes [null, null, B] and then [B, null]. It must run only
	 * after exactly one slot was nulled, or the copy overflows the shorter array.
	 */
	public void decrementListClasses()
	{
		int contador=0;
		if(classes!=null)
		{
			View[] teste = new ObjectClassPackageView[classes.length-1];
			for(int i=0; i<classes.length; i++)
			{
				if(classes[i]!=null)
				{
					teste[contador] = classes[i];
					contador++;
				}
			}
			classes = teste;
		}
	}
    
    public void decrementListPackages()
	{
		int contador=0;
		if(packages!=null)
		{
			View[] teste = new ObjectPackageView[packages.length-1];
			for(int i=0; i<packages.length; i++)
			{
				if(packages[i]!=null)
				{
					teste[contador] = packages[i];
					contador++;
				}
			}
			packages = teste;
		}
	}
    
    public void decrementListConnections()
	{
		int contador=0;
		if(links!=null)
		{
			ConnectionPackageView[] teste = new ConnectionPackageView[links.length-1];
			for(int i=0; i<links.length; i++)
			{
				if(links[i]!=null)
				{
					teste[contador] = links[i];
					contador++;
				}
			}
			links = teste;
		}
	}
    
	/**
	 * Grows the array by one and copies the old entries into the same indices. The new last slot
	 * is left null for the caller to fill.
	 */
	public void incrementListClasses()
	{
		if(classes!=null)
		{
			View[] teste = new ObjectClassPackageView[classes.length+1];
			for(int i=0; i<classes.length; i++)
				teste[i]=classes[i];
			classes = teste;
		}
		else
			classes = new ObjectClassPackageView[1]; 
	}
    
    public void incrementListPackages()
	{
		if(packages!=null)
		{
			View[] teste = new ObjectPackageView[packages.length+1];
			for(int i=0; i<packages.length; i++)
				teste[i]=packages[i];
			packages = teste;
		}
		else
			packages = new ObjectPackageView[1]; 
	}
    
    public void incrementListConnections()
	{
		if(links!=null)
		{
			ConnectionPackageView[] teste = new ConnectionPackageView[links.length+1];
			for(int i=0; i<links.length; i++)
				teste[i]=links[i];
			links = teste;
		}
		else
			links = new ConnectionPackageView[1]; 
	}
			    
	/**
	 * Writes the diagram header, then each package with its nested class views, then top-level
	 * classes, then links, in that order, all inside one packagesDiagram element.
	 */
	public void save(PrintWriter w)
	{
		w.println("<packagesDiagram>");
		w.println("<name>"+name+"</name>");
		w.println("<actualCode>"+codigo+"</actualCode>");
		w.println("<final>("+finalX+","+finalY+")</final>");
		if(packages!=null)
		{
			for(int i=0;i<packages.length;i++)
			{
				if(packages[i]!= null)
				{
					ObjectPackageView insertedPackage = (ObjectPackageView) packages[i];
					w.println("<ObjectPackageView>");
					w.println("<code>"+insertedPackage.code+"</code>");
					// Package locations are written without parentheses, while class locations and
					// link start/end points are wrapped in parentheses, so a reader must parse
					// each tag in its own format.
					w.println("<location>"+insertedPackage.x+","+insertedPackage.y+"</location>");
					w.println("<p1>"+insertedPackage.getX1()+","+insertedPackage.getY1()+"</p1>");
					w.println("<p2>"+insertedPackage.getX2()+","+insertedPackage.getY2()+"</p2>");
					w.println("<p3>"+insertedPackage.getX3()+","+insertedPackage.getY3()+"</p3>");
					w.println("<p4>"+insertedPackage.getX4()+","+insertedPackage.getY4()+"</p4>");
					w.println("<pMenor>"+insertedPackage.menorX+","+insertedPackage.menorY+"</pMenor>");
					w.println("<pMaior>"+insertedPackage.maiorX+","+insertedPackage.maiorY+"</pMaior>");
					w.println("<ObjectPackage>");
					w.println("<name>"+insertedPackage.model.getName()+"</name>");
					w.println("<comp>"+insertedPackage.model.comp+"</comp>");
					w.println("<alt>"+insertedPackage.model.alt+"</alt>");
					w.println("<comprimento>"+insertedPackage.model.getComp()+"</comprimento>");
					
					if(insertedPackage.classViews!=null)
					{
						for(int j=0;j<insertedPackage.classViews.length;j++)
						{
							if(insertedPackage.classViews[j] != null)
							{
								ObjectClassPackageView actualClass = (ObjectClassPackageView) insertedPackage.classViews[j];
								w.println("<ObjectClassPackageView>");
								w.println("<code>"+actualClass.code+"</code>");
								w.println("<className>"+actualClass.model.getClassName()+"</className>");
								w.println("<location>("+actualClass.getXX()+","+actualClass.getYY()+")"+"</location>");
								w.println("<viewRel>"+actualClass.xViewRel+","+actualClass.yViewRel+"</viewRel>");
								w.println("<rel>"+actualClass.getXRel()+","+actualClass.getYRel()+"</rel>");
								w.println("<comp>"+actualClass.getComprimento()+"</comp>");
								w.println("<alt>"+actualClass.getAltura()+"</alt>");
								w.println("</ObjectClassPackageView>");
							}
						}						
					}
					w.println("</ObjectPackage>");
					w.println("</ObjectPackageView>");					
				}
			}
		}
		if(classes!=null)
		{
			for(int i=0;i<classes.length;i++)
			{
				if(classes[i]!= null)
				{
					ObjectClassPackageView insertedClass = (ObjectClassPackageView) classes[i];
					// Classes with a non-null parent are skipped here; the package loop above
					// writes the classes held in each package's classViews.
					if(insertedClass.parent==null)
					{
						w.println("<ObjectClassPackageView>");
						w.println("<code>"+insertedClass.code+"</code>");
						w.println("<className>"+insertedClass.model.getClassName()+"</className>");
						w.println("<location>("+insertedClass.getXX()+","+insertedClass.getYY()+")"+"</location>");
						w.println("<viewRel>"+insertedClass.xViewRel+","+insertedClass.yViewRel+"</viewRel>");
						w.println("<rel>"+insertedClass.getXRel()+","+insertedClass.getYRel()+"</rel>");
						w.println("<comp>"+insertedClass.getComprimento()+"</comp>");
						w.println("<alt>"+insertedClass.getAltura()+"</alt>");
						w.println("</ObjectClassPackageView>");						
					}	
				}
			}
		}
		if(links!=null)
		{
			for(int i=0;i<links.length;i++)
			{
				if(links[i]!=null)
				{
					ConnectionPackageView connPVActual = links[i];
					w.println("<ConnectionPackageView>");
					w.println("<type>"+connPVActual.type+"</type>");
					w.println("<start>("+connPVActual.start.x+","+connPVActual.start.y+")"+"</start>");
					w.println("<end>("+connPVActual.end.x+","+connPVActual.end.y+")"+"</end>");
					w.println("<begin>"+connPVActual.begin.x+","+connPVActual.begin.y+"</begin>");
					w.println("<finish>"+connPVActual.finish.x+","+connPVActual.finish.y+"</finish>");
					// Booleans are stored as 1 or 0.
					if(connPVActual.linhaDeCorrecaoStart==true){w.println("<startCorrection>1</startCorrection>");}
					else{w.println("<startCorrection>0</startCorrection>");}
					if(connPVActual.linhaDeCorrecaoEnd==true){w.println("<endCorrection>1</endCorrection>");}
					else{w.println("<endCorrection>0</endCorrection>");}
					w.println("<multStart>"+connPVActual.multStart+"</multStart>");
					w.println("<multEnd>"+connPVActual.multEnd+"</multEnd>");
					// A link's own code and the codes of the packages, classes and connection it
					// refers to are written as plain integers.
					w.println("<code>"+connPVActual.code+"</code>");
					w.println("<startPCode>"+connPVActual.startPCode+"</startPCode>");
					w.println("<startCCode>"+connPVActual.startCCode+"</startCCode>");
					w.println("<endPCode>"+connPVActual.endPCode+"</endPCode>");
					w.println("<endCCode>"+connPVActual.endCCode+"</endCCode>");
					w.println("<endConCode>"+connPVActual.endConCode+"</endConCode>");
					w.println("</ConnectionPackageView>");
				}
			}	
		}			
		w.println("</packagesDiagram>"); 
	} 
	
	public int getVirtualButton()
	{
		return virtualButton;
	}
	
	/**
	 * Returns the padded right extent kept by insertPackage and insertClass.
	 */
	public int getComp()
	{
		return finalX;
	}
 
	/**
	 * Returns the padded bottom extent kept by insertPackage and insertClass.
	 */
	public int getAlt()
	{
		return finalY;
	}  	
}
