/*
 * Shows a modal dialog for editing one ObjectClass, with three tabs: Rename (name and comment),
 * Attributes and Methods. Each tab's buttons read text fields and a three-way visibility radio
 * group, build an ObjectAtribute or ObjectMethod and pass it to the element's add, edit or remove
 * methods. After each change the element's modificado flag is set, the parent frame is repainted
 * and the tab's JList is reloaded from the element. Selecting a list entry copies its values back
 * into the fields. show() reloads the fields before the dialog appears, and Close disposes the
 * dialog and clears them.
 */
import datarep.common.AbsoluteLayout;

import java.awt.Color;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Because the dialog is modal, the owner frame stays blocked while it is open, and every edit goes
 * straight into the shared ObjectClass instance.
 */
public class Model extends JDialog

{
	/**
	 * The class being edited. It is not copied, so every button writes into the caller's object
	 * directly.
	 */
	public ObjectClass element;
        /**
         * Repainted after each change so the frame redraws the edited class.
         */
        public JFrame parent;
        /**
         * Holds the three tabs. Rename is added first, so it has index 0, which the Close handler
         * selects to reset the view.
         */
        private JTabbedPane cartoes = new JTabbedPane ();
	private JButton close		                = new JButton("Close");
        private JPanel  closePanel                              = new JPanel(new AbsoluteLayout (320,50,true,true));

	public Model (ObjectClass element, JFrame parent) 
	{
		// The title comes from the element's name at construction time. A later rename does not
		// change the title.
		super(parent, element.getName(), true);
		this.element=element;
                this.parent=parent;
                // Java runs all instance field initializers before this body, so the panels, lists
                // and buttons these three builders fill in already exist, even though they are
                // declared further down the class.
                addJDAtributo();
                addJDMetodo();
                addJDRename();
                
                setSize(320,360);
                
                // The tab order here (Rename, Attributes, Methods) fixes the indexes that
                // setSelectedIndex refers to.
                cartoes.add(absoluteR, "Rename");
                cartoes.add(absolute, "Atributes");
                cartoes.add(absoluteM, "Methods");
                
                getContentPane().add("Center",cartoes);
                
                // Centres the 80-pixel button in the 320-pixel-wide dialog: 120 + 80 / 2 = 160.
                closePanel.add(close, new Rectangle(120,10,80,30));
                getContentPane().add("South",closePanel);
                
                setResizable(false);

		// Close hides the dialog and puts every field back into a neutral state. Unapplied text is
		// thrown away, and the next opening starts on the Rename tab.
		close.addActionListener(new ActionListener()
                            {
                                public void actionPerformed (ActionEvent e) 
                                { 
                                    dispose();
                                    // The rename fields are set back to the element's stored
                                    // values rather than cleared, so text typed without pressing
                                    // Apply is discarded.
                                    stringRename.setText(Model.this.element.getName());
                                    comentario.setText(Model.this.element.getComentario());
                                    
                                    stringAtributo.setText("");
                                    stringAtributoType.setText("");
                                    cartoes.setSelectedIndex(0);
                                    
                                    stringMetodo.setText("");
                                    stringMetodoReturn.setText("");
                                    stringMetodoEntre.setText("");
                                }
                            });
	}

	/**
	 * Used wherever the dialog is shown as text, such as in a list. An empty class name shows as
	 * "None" so the entry is never blank.
	 */
	public String toString() 
	{ 
            if(element.getName().equals("")) return "None";
            return element.getName();
        }
        
        /**
         * Runs each time the dialog is opened. It refreshes the fields and lists from the element,
         * because the element may have changed since the constructor ran.
         */
        @Override
        public void show()
        {
            stringRename.setText(element.getName());
            comentario.setText(element.getComentario());
            // A null list from the element leaves the previous JList contents in place instead of
            // passing null to setListData.
            if(element.getClassAtribute()!=null)
                    JLAtributo.setListData(element.getClassAtribute());
            if(element.getClassMethod()!=null)
                    JLMethod.setListData(element.getClassMethod());
            
            // Since the dialog is modal, this call returns only after the dialog is closed.
            super.show();
        }
        
        /**
         * A second modal dialog whose content pane is set to the Rename panel by addJDRename.
         */
        private JDialog                  JDRename               = new JDialog(parent,true);
        private JPanel                   absoluteR              = new JPanel(new AbsoluteLayout (300,320,true,true));
        private JButton                  okRename               = new JButton("  Apply  ");
        private CustomJTextField         stringRename           = new CustomJTextField ();
        private JTextArea                comentario	        = new JTextArea ();
        /**
         * The two constants are Swing's vertical and horizontal "as needed" scrollbar policies, so
         * the comment area scrolls only when its text overflows.
         */
        private JScrollPane   jScrollPaneR                      = new JScrollPane(comentario,20,30);
        
        /**
         * Builds the Rename tab: a name field, a comment area and an Apply button that writes both
         * back to the element.
         */
        private void addJDRename()
        {
            
            JDRename.setContentPane(absoluteR);

            stringRename.setText(element.getName());
            // Links the name field to the Apply button through CustomJTextField.
            stringRename.associateButton(okRename);

            comentario.setText(element.getComentario());

            // Every component is positioned by an explicit Rectangle (x, y, width, height) inside
            // the 300 by 320 panel.
            absoluteR.add(new JLabel("Name: "), new Rectangle(20,30,60,20));
            absoluteR.add(stringRename, new Rectangle(70,30,210,25));
            absoluteR.add(new JLabel("Comment"), new Rectangle(120,80,140,25));
            absoluteR.add(jScrollPaneR, new Rectangle(20,120,260,140));
            absoluteR.add(okRename, new Rectangle(200,275,80,30));

            // Apply writes both name and comment at once, even if only one of them changed. It
            // also marks the element modified so the change is recorded.
            okRename.addActionListener(new ActionListener(){
                            public void actionPerformed (ActionEvent e)
                            {
                                element.setName(stringRename.getText());
                                element.setComentario(comentario.getText());
                                element.modificado = true;
                                // Repainting the owner frame makes the new name show in the
                                // drawing right away.
                                parent.repaint();
                            }
                        }
                    );
        }
        
        /**
         * Shows the element's attributes. Its selection index is passed to editAtribute as the
         * position to replace.
         */
        private JList                   JLAtributo          = new JList();
        private JTextField              stringAtributo      = new JTextField("",0 );
        private JTextField              stringAtributoType  = new JTextField("",0 );
        
        private JPanel           jPanelEdit         = new JPanel(new AbsoluteLayout (280,120,true,true));
        private JScrollPane   jScrollPane         = new JScrollPane(JLAtributo,20,30);
        private JButton         inserir         = new JButton ("Insert");
        private JButton         edit            = new JButton ("Change");
        private JButton         remove          = new JButton ("Remove");

        /**
         * The visibility labels for the attribute radio group. The handlers compare the selected
         * label with these entries to choose a symbol.
         */
        private String[] jsType  = new String[3];
        private JList jsList;
        private Container content;
        private JPanel                  absolute          = new JPanel(new AbsoluteLayout (300,280,true,true));
        
        /**
         * Builds the Attributes tab: the list at the top, then name and type fields, a visibility
         * radio group and the Insert, Change and Remove buttons. It also wires the handlers that
         * keep the list and fields in step with the element.
         */
        public void addJDAtributo()
        {
            jsType[0] = "public";
            jsType[1] = "private";
            jsType[2] = "protected";
            
            jsList = new JList(jsType);
            jsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            jsList.setBackground(Color.lightGray);
            
            // The radio group is created from the same jsType labels, which is why the handlers
            // can compare the selected label with jsType entries.
            content =	RadioButtonUtils.createRadioButtonGrouping(jsType,null);
            // Preselects entry 0, the "public" label, so Insert always has a selection to read.
            RadioButtonUtils.setSelectedElement(0,content);
            
            absolute.add(jScrollPane,    new Rectangle( 20,  10, 260, 100));
            absolute.add(jPanelEdit,     new Rectangle( 10, 130, 280, 160));
            
            jPanelEdit.add(content,     new Rectangle(210,5,100,60));
            jPanelEdit.add(new JLabel("Name:"),       new Rectangle(5,10,40,20));
            jPanelEdit.add(new JLabel("Type:"),       new Rectangle(5,40,40,20));
            jPanelEdit.add(stringAtributo,    new Rectangle(55,13,140,17));
            jPanelEdit.add(stringAtributoType,new Rectangle(55,43,140,17));
            jPanelEdit.add(inserir,           new Rectangle( 0, 70, 84, 30));
            jPanelEdit.add(edit,              new Rectangle( 98, 70, 84, 30));
            jPanelEdit.add(remove,            new Rectangle( 196, 70, 84, 30));
            
            // The attribute list is loaded only when it exists.
            if ( element.getClassAtribute() != null )
                     	JLAtributo.setListData(element.getClassAtribute());
            // Insert converts the visibility to a symbol: public gives +, private gives -,
            // protected gives #. An empty field is replaced by the placeholder "Name" or "Type".
            // For example, an empty name with type "int" and private selected adds
            // ObjectAtribute("Name", "int", "-").
            inserir.addActionListener(new ActionListener(){
                            public void actionPerformed (ActionEvent e) 
                            {
                                    Enumeration       rbutton = RadioButtonUtils.getSelectedElement(content);
                                    // Only the first selected label is used. If it matches none of
                                    // the three labels, resposta stays empty.
                                    String selection = (String)rbutton.nextElement();
                                    String resposta=""; 
                                    if(selection.equals(jsType[0])){             
                                        resposta="+";               
                                    }else if(selection.equals(jsType[1])){
                                          resposta="-";			
                                    }else if(selection.equals(jsType[2]))
                                        resposta="#"; 
                                    
                                    // The four branches cover each combination of empty and filled
                                    // name and type, so no attribute is ever created with an empty
                                    // name or type.
                                    if(stringAtributo.getText().compareTo("")!=0)
                                        if(stringAtributoType.getText().compareTo("")!=0)
                                            element.addNewAtribute(new ObjectAtribute(stringAtributo.getText(),stringAtributoType.getText(),resposta));
                                        else
                                            element.addNewAtribute(new ObjectAtribute(stringAtributo.getText(),"Type",resposta));
                                    else 
                                        if(stringAtributoType.getText().compareTo("")!=0)
                                            element.addNewAtribute(new ObjectAtribute("Name", stringAtributoType.getText(),resposta));
                                        else
                                            element.addNewAtribute(new ObjectAtribute("Name", "Type",resposta));
                                    element.modificado = true;
                                    parent.repaint();
                                    
                                    // The list is reloaded from the element after the change,
                                    // because it does not track the element's contents by itself.
                                    if(element.getClassAtribute()!=null)
                                        JLAtributo.setListData(element.getClassAtribute());
                                    
                                    // Clearing the fields after insert lets the next attribute be
                                    // typed from scratch. The radio selection is kept.
                                    stringAtributo.setText("");
                                    stringAtributoType.setText("");
                            }});
            
            // Change replaces the attribute at the selected list position with one built from the
            // fields. It uses the same symbol mapping and placeholders as Insert.
            edit.addActionListener(new ActionListener(){
                            public void actionPerformed (ActionEvent e) 
                            {
                                // With no selection the index is -1. In that case nothing is
                                // edited and the fields are left as typed.
                                if ( JLAtributo.getSelectedIndex()!=-1 )
                                {
                                    Enumeration       rbutton = RadioButtonUtils.getSelectedElement(content);
                                    String selection = (String)rbutton.nextElement();
                                    String resposta=""; 
                                    if(selection.equals(jsType[0])){             
                                        resposta="+";               
                                    }else if(selection.equals(jsType[1])){
                                          resposta="-";			
                                    }else if(selection.equals(jsType[2]))
                                        resposta="#"; 
                                    // The index is read again in each branch, but it is the same
                                    // selection checked above, because the list is reloaded only
                                    // after the edit.
                                    if(stringAtributo.getText().compareTo("")!=0)
                                        if(stringAtributoType.getText().compareTo("")!=0)
                                            element.editAtribute(JLAtributo.getSelectedIndex(),new ObjectAtribute(stringAtributo.getText(),stringAtributoType.getText(),resposta));
                                        else
                                            element.editAtribute(JLAtributo.getSelectedIndex(),new ObjectAtribute(stringAtributo.getText(),"Type",resposta));
                                    else 
                                        if(stringAtributoType.getText().compareTo("")!=0)
                                            element.editAtribute(JLAtributo.getSelectedIndex(),new ObjectAtribute("Name", stringAtributoType.getText(),resposta));
                                        else
                                            element.editAtribute(JLAtributo.getSelectedIndex(),new ObjectAtribute("Name", "Type",resposta));
                                    element.modificado = true;
                                    parent.repaint();
                                    // Replacing the list data resets the JList selection. The
                                    // selection listener then sees a null value, which is why it
                                    // checks for null.
                                    if(element.getClassAtribute()!=null)
                                        JLAtributo.setListData(element.getClassAtribute());

                                    stringAtributo.setText("");
                                    stringAtributoType.setText("");
                                }
                            }});
            
             // Remove deletes the selected attribute object from the element, then reloads the
             // list in every case, whether or not anything was selected.
             remove.addActionListener(new ActionListener(){
                            public void actionPerformed (ActionEvent e) 
                            {
                                ObjectAtribute remover = (ObjectAtribute)(JLAtributo.getSelectedValue()); 
                                // A null value means no attribute is selected, so the element is
                                // left unchanged.
                                if ( remover != null )
                                    if ( !remover.equals("") )
                                        {
                                            element.removeAtribute(remover);
                                            element.modificado = true;
                                            parent.repaint();
                                        }
                                
                                // If the element's list is now null, an empty array is shown
                                // instead, so deleted entries do not stay visible.
                                if ( element.getClassAtribute() != null )
                                        JLAtributo.setListData(element.getClassAtribute());
                                else
                                        JLAtributo.setListData(new Object[0]);
                                
                                // The fields are cleared even when nothing was removed.
                                stringAtributo.setText("");
                                stringAtributoType.setText("");        
		            }
		    });
             
             // When the selection changes, the chosen attribute is copied back into the form so
             // Change starts from its current values.
             JLAtributo.addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent e) 
                        {
                                ObjectAtribute t = (ObjectAtribute)JLAtributo.getSelectedValue();
                                // The null check covers both an empty selection and the reset
                                // caused by reloading the list.
                                if ( t != null )
                                    if ( !t.equals("") )
                                    {
                                        // This reverses the Insert mapping: + selects radio 0, -
                                        // selects 1 and # selects 2. Any other symbol leaves the
                                        // radio group as it was.
                                        if(t.getType().equals("+"))
                                            RadioButtonUtils.setSelectedElement(0,content);
                                        else if(t.getType().equals("-"))
                                            RadioButtonUtils.setSelectedElement(1,content);
                                        else if(t.getType().equals("#"))
                                            RadioButtonUtils.setSelectedElement(2,content);
                                        stringAtributo.setText(t.getName());
                                        stringAtributoType.setText(t.getClassType());
                                    }
   				};
                        });
            
        }
        
        /**
         * Shows the element's methods. Its selection index is the position that editMethod
         * replaces.
         */
        private JList                   JLMethod           = new JList();
        private JTextField              stringMetodo       = new JTextField();
        private JTextField              stringMetodoReturn = new JTextField();
        private JTextField              stringMetodoEntre  = new JTextField();
        
        private JPanel           jPanelEditM        = new JPanel(new AbsoluteLayout (280,160,true,true));
        private JScrollPane   jScrollPaneM       = new JScrollPane(JLMethod,20,30);
        private JButton         inserirM         = new JButton ("Insert");
        private JButton         editM            = new JButton ("Change");
        private JButton         removeM          = new JButton ("Remove");

        /**
         * The visibility labels for the method radio group, in the same order as the symbols +, -
         * and #.
         */
        private String[] jmType  = new String[3];
        private JList jmList;
        private Container contentM;
        private JPanel                  absoluteM          = new JPanel(new AbsoluteLayout (300,320,true,true));
        
        /**
         * Builds the Methods tab the same way as the Attributes tab, with name, input ("Enter")
         * and return fields and its own radio group contentM.
         */
        public void addJDMetodo()
        {
            jmType[0] = "public";
            jmType[1] = "private";
            jmType[2] = "protected";
            
            jmList = new JList(jsType);
            jmList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            jmList.setBackground(Color.lightGray);
            
            // The method radio group is created from jmType, so the method handlers compare the
            // selected label with jmType.
            contentM =	RadioButtonUtils.createRadioButtonGrouping(jmType,null);
            RadioButtonUtils.setSelectedElement(0,contentM);
            
            absoluteM.add(jScrollPaneM,    new Rectangle( 20,  10, 260, 100));
            absoluteM.add(jPanelEditM,     new Rectangle( 10, 130, 280, 160));
            
            // The radio group sits to the right of the three text fields and spans their height.
            jPanelEditM.add(contentM,     new Rectangle(210,10,100, 105));
            jPanelEditM.add(new JLabel("Name:"),       new Rectangle(5,10,40,20));
            jPanelEditM.add(new JLabel("Enter:"),       new Rectangle(5,50,40,20));
            jPanelEditM.add(new JLabel("Return:"),       new Rectangle(5,90,60,20));
            
            jPanelEditM.add(stringMetodo,    new Rectangle(55,10,150,25));
            jPanelEditM.add(stringMetodoEntre,new Rectangle(55,50,150,25));
            jPanelEditM.add(stringMetodoReturn,new Rectangle(55,90,150,25));
            jPanelEditM.add(inserirM,           new Rectangle( 0, 130, 84, 30));
            jPanelEditM.add(editM,              new Rectangle( 98, 130, 84, 30));
            jPanelEditM.add(removeM,            new Rectangle( 196, 130, 84, 30));
            
            // The method list is loaded only when it exists.
            if ( element.getClassMethod() != null )
                     	JLMethod.setListData(element.getClassMethod());
            // Insert maps visibility the same way as attributes. An empty name becomes "name" and
            // an empty return becomes "void", while the input is always used as typed, even when
            // empty. For example, name "calc", input "int x", no return and public selected gives
            // ObjectMethod("calc", "int x", "void", "+").
            inserirM.addActionListener(new ActionListener(){
                            public void actionPerformed (ActionEvent e) 
                            {
                                    Enumeration       rbutton = RadioButtonUtils.getSelectedElement(contentM);
                                    String selection = (String)rbutton.nextElement();
                                    String resposta=""; 
                                    if(selection.equals(jmType[0])){             
                                        resposta="+";               
                                    }else if(selection.equals(jmType[1])){
                                          resposta="-";			
                                    }else if(selection.equals(jmType[2]))
                                        resposta="#";                                                            
                                    
                                    // The outer test checks the name and the inner test checks the
                                    // return. Note that the inner test is reversed compared with
                                    // the attribute code: it is true when the return field is
                                    // empty.
                                    if(stringMetodo.getText().compareTo("")!=0)
                                        if(stringMetodoReturn.getText().compareTo("")==0)
                                            element.addNewMethod(new ObjectMethod(stringMetodo.getText(),stringMetodoEntre.getText(),"void",resposta));
                                        else
                                            element.addNewMethod(new ObjectMethod(stringMetodo.getText(),stringMetodoEntre.getText(),stringMetodoReturn.getText(),resposta));
                                    else 
                                        if(stringMetodoReturn.getText().compareTo("")==0)
                                            element.addNewMethod(new ObjectMethod("name",stringMetodoEntre.getText(),"void",resposta));
                                        else
                                            element.addNewMethod(new ObjectMethod("name",stringMetodoEntre.getText(),stringMetodoReturn.getText(),resposta));
                                    // Marking the element modified and repainting the owner makes
                                    // the new method appear in the drawing.
                                    element.modificado = true;
                                    parent.repaint();
                                    
                                    if ( element.getClassMethod() != null )
                                        JLMethod.setListData(element.getClassMethod());
                                    
                                    // All three method fields are cleared so the next method
                                    // starts blank.
                                    stringMetodo.setText("");
                                    stringMetodoReturn.setText("");
                                    stringMetodoEntre.setText("");
                            }});
            
            // Change replaces the method at the selected list position, using the same
            // placeholders and symbol mapping as Insert.
            editM.addActionListener(new ActionListener(){
                            public void actionPerformed (ActionEvent e) 
                            {
                                // With no selected method the index is -1, and the click does
                                // nothing.
                                if ( JLMethod.getSelectedIndex()!=-1 )
                                {
                                    Enumeration       rbutton = RadioButtonUtils.getSelectedElement(contentM);
                                    String selection = (String)rbutton.nextElement();
                                    String resposta=""; 
                                    if(selection.equals(jmType[0])){             
                                        resposta="+";               
                                    }else if(selection.equals(jmType[1])){
                                          resposta="-";			
                                    }else if(selection.equals(jmType[2]))
                                        resposta="#"; 
                                    
                                    // The selection index is still valid here, because the list is
                                    // reloaded only after editMethod returns.
                                    if(stringMetodo.getText().compareTo("")!=0)
                                        if(stringMetodoReturn.getText().compareTo("")==0)
                                            element.editMethod(JLMethod.getSelectedIndex(),new ObjectMethod(stringMetodo.getText(),stringMetodoEntre.getText(),"void",resposta));
                                        else
                                            element.editMethod(JLMethod.getSelectedIndex(),new ObjectMethod(stringMetodo.getText(),stringMetodoEntre.getText(),stringMetodoReturn.getText(),resposta));
                                    else 
                                        if(stringMetodoReturn.getText().compareTo("")==0)
                                            element.editMethod(JLMethod.getSelectedIndex(),new ObjectMethod("name",stringMetodoEntre.getText(),"void",resposta));
                                        else
                                            element.editMethod(JLMethod.getSelectedIndex(),new ObjectMethod("name",stringMetodoEntre.getText(),stringMetodoReturn.getText(),resposta));
                                    element.modificado = true;
                                    parent.repaint();
                                    if(element.getClassMethod()!=null)
                                        JLMethod.setListData(element.getClassMethod());

                                    stringMetodo.setText("");
                                    stringMetodoReturn.setText("");
                                    stringMetodoEntre.setText("");
                                }
                            }});
            
             // Remove deletes the selected method object, reloads the list and clears the three
             // fields, even when nothing was selected.
             removeM.addActionListener(new ActionListener(){
                            public void actionPerformed (ActionEvent e) 
                            {
                                ObjectMethod remover = (ObjectMethod)(JLMethod.getSelectedValue()); 
                                if ( remover !=null )
                                    if ( !remover.equals("") )
                                            {
                                                // The element receives the selected object itself,
                                                // not its position in the list.
                                                element.removeMethod(remover);
                                                element.modificado = true;
                                                parent.repaint();
                                            }
                                
                                // A null method list shows as an empty JList, so deleted entries
                                // are not left on screen.
                                if ( element.getClassMethod() != null )
                                        JLMethod.setListData(element.getClassMethod());
                                else
                                        JLMethod.setListData(new Object[0]);
                                
                                stringMetodo.setText("");
                                stringMetodoReturn.setText("");
                                stringMetodoEntre.setText("");
		            }
		    });
             
             // When a method is selected, its symbol, name, input and return are copied back into
             // the form for editing.
             JLMethod.addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent e) 
                        {
                                ObjectMethod t = (ObjectMethod)JLMethod.getSelectedValue();
                                if ( t != null )
                                    if ( !t.equals("") )
                                    {
                                        // The symbol is mapped back to the radio index: + gives 0,
                                        // - gives 1 and # gives 2.
                                        if(t.getType().equals("+"))
                                            RadioButtonUtils.setSelectedElement(0,contentM);
                                        else if(t.getType().equals("-"))
                                            RadioButtonUtils.setSelectedElement(1,contentM);
                                        else if(t.getType().equals("#"))
                                            RadioButtonUtils.setSelectedElement(2,contentM);
                                        
                                        // getInput fills the "Enter" field and getOutput fills the
                                        // "Return" field, matching the order of the ObjectMethod
                                        // constructor arguments.
                                        stringMetodo.setText(t.getName());
                                        stringMetodoEntre.setText(t.getInput());
                                        stringMetodoReturn.setText(t.getOutput());
                                    }
   				};
                        });
            
        }
}
