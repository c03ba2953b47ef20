/*
 * Draws a use-case actor as a stick figure on a diagram, with its name and any attribute and
 * operation lists below it, and lets the user select, drag, rename, edit, copy, cut and delete it.
 * Each constructor registers the model element with the project, builds the popup menu and three
 * modal dialogs, and derives meio, the centre point, from actual, the top-left corner, and the
 * fixed 18 by 50 box. The mouse handlers keep selection state in clix and in the diagram's
 * classClicked and connectionClicked fields. Dragging moves actual, recomputes meio and calls
 * notifica, which re-clips the ends of every connection held in ligacoes. The dialogs change the
 * shared element through its add, edit and remove calls, then repaint and call notifica.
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
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ActorView extends View implements MouseListener,MouseMotionListener,Serializable{

	/**
	 * Owning diagram; it supplies the project, the parent window, the shared selection fields and
	 * listClass, which the rename check scans.
	 */
	public DiagramUseCase diagrama;
    /**
     * Scratch coordinates: mouseDragged writes the candidate position here, and paint overwrites
     * both with actual's coordinates on every call.
     */
    private int x;
	private int y;
    /**
     * Offset of the press point from the top-left corner, so a drag keeps the figure at the same
     * place under the pointer; a press at (30,40) with actual at (20,20) stores (10,20).
     */
    private int difx,dify;
	
	/**
	 * Attached connections, grown and shrunk by copying into new arrays; null until the first
	 * addLigacao, and an empty array after the last one is removed.
	 */
	private ConnectionUseCaseView[] ligacoes;
	/**
	 * Runs parallel to ligacoes and holds the code passed to addLigacao at the same index.
	 */
	private int[] ligacoesPoint;
	/**
	 * Window the dialogs centre themselves on, and the holder of treePane and the copy slots.
	 */
	public EasySoftware parent;
	
	
	/**
	 * Width and height of the hit box; contains, meio and the clipping in notifica all use them,
	 * and the figure drawn in paint fills the same 18 by 50 box.
	 */
	private int comprimento=18,altura=50;
	

    /**
     * Creates a fresh ObjectClass. element has to be set before addJDAtributo and addJDMetodo run,
     * because both read its lists to preload the dialogs.
     */
    public ActorView(Point actual,DiagramUseCase diagrama, int codigo){


			element = new ObjectClass();
			this.codigo=codigo;
			parent = diagrama.parent;
			this.diagrama = diagrama;
			addPopupMenu();
				// Adds the new element to the project's class models; delete and the rename path
				// that adopts another model remove it again.
				diagrama.project.addClassModel(element);
			addJDRename();
			addJDAtributo();
			addJDMetodo();
			
			setBackground(Color.white);
			this.addMouseListener(this);
			this.addMouseMotionListener(this);
			
			
			this.actual=actual;
			show();
			// Centre of the box: with actual at (100,40) meio becomes (109,65).
			meio=new Point((int)this.actual.getX()+getComprimento()/2, (int)this.actual.getY()+getAltura()/2);
			repaint();
    
    }

    /**
     * Wraps an existing ObjectClass instead of creating one; the remaining steps match the first
     * constructor.
     */
    public ActorView(ObjectClass element, DiagramUseCase diagrama, Point actual, int codigo){


			this.element = element;
			this.codigo=codigo;
			this.diagrama = diagrama;
			parent = diagrama.parent;
			addPopupMenu();
				 diagrama.project.addClassModel(this.element);
			addJDRename();
			addJDAtributo();
			addJDMetodo();
			
			setBackground(Color.white);
			this.addMouseListener(this);
			this.addMouseMotionListener(this);

			
			this.actual=actual;
			show();
			meio=new Point((int)this.actual.getX()+getComprimento()/2, (int)this.actual.getY()+getAltura()/2);
			repaint();			
	
    }


	/**
	 * Both buttons select the actor by setting classClicked and clix and turning it red; only the
	 * right button also opens the popup at the click position.
	 */
	public void mouseClicked (MouseEvent event){
		// The button is found by masking the event modifiers, so a click that carries both masks
		// runs both blocks.
		if((event.getSource()==this)&&((event.getModifiers() & event.BUTTON3_MASK)!=0)){				
				diagrama.classClicked=this;
				clix = true;
				setCor(Color.red);
				
				popupClass.show(this,event.getX(),event.getY());
				repaint();
		}
		
		if((event.getSource()==this)&&((event.getModifiers() & event.BUTTON1_MASK)!=0)){				
				diagrama.classClicked=this;
				clix=true;
				setCor(Color.red);				
				repaint();
		}							
		
	}

    /**
     * Hover colours apply only while the actor is not selected, so the red selection colour is not
     * replaced by blue or black.
     */
    public void mouseEntered(MouseEvent event){
			
			if((event.getSource()==this)&&(!clix)){
				
				setCor(Color.blue);
				repaint();
			}
					
    }

    public void mouseExited(MouseEvent event){
			
			if((event.getSource()==this)&&(!clix)){
				setCor(Color.black);
				repaint();
			}
					
    }

    /**
     * Runs only when this actor is not already selected. It clears any previous class or
     * connection selection, hides the diagram popup and records the drag offset; on an actor that
     * is selected, difx and dify keep their earlier values.
     */
    public void mousePressed(MouseEvent event){
			
	
		if((event.getSource()==this)&&(!clix)){
							
			
				// The earlier selection is reached through the View type to reset its clix flag,
				// hide its popup and restore black.
				if(diagrama.classClicked!=null){

					((View)diagrama.classClicked).clix=false;
					((View)diagrama.classClicked).popupClass.setVisible(false);
					(diagrama.classClicked).setCor(Color.black);
					(diagrama.classClicked).repaint();
					diagrama.classClicked=null;
				}
				

				if(diagrama.connectionClicked!=null){
					
					diagrama.connectionClicked.clix=false;
					diagrama.connectionClicked.popupClass.setVisible(false);
					diagrama.connectionClicked.setcor(Color.black);
					diagrama.connectionClicked.repaint();						
					diagrama.connectionClicked=null;

				}			
				
				diagrama.popupDiagrama.setVisible(false);						

					
					// These offsets are what mouseDragged subtracts, so the corner follows the
					// pointer without jumping.
					difx=event.getX()-(int)actual.getX();
					dify=event.getY()-(int)actual.getY();					
		
		}
    }

    public void mouseReleased(MouseEvent event){

		if(event.getSource()==this){
		}
    }

    /**
     * Moves the actor only while it is not selected, so after a click selects it, it stays put
     * until something clears clix.
     */
    public void mouseDragged(MouseEvent event){

			
			if((event.getSource()==this)&&(!clix)){
				int eventx = (int)event.getX();
				int eventy=(int)event.getY();
								
				// New corner equals the pointer minus the press offset recorded in mousePressed.
				x=(int)event.getX()-difx;
				y=(int)event.getY()-dify;

				
				// Each axis is clamped at zero on its own: a candidate of (-5,30) becomes (0,30),
				// and (-5,-8) becomes (0,0).
				if(x<0 && y<0){
					actual=new Point(0 ,0);
				}else if(x<0){
					actual=new Point(0,y );
				}			
				else if(y<0){
					actual=new Point(x,0 );
				}
				else actual=new Point(x,y );
				
				
				// meio has to be recomputed before notifica, because the clipping reads this
				// view's centre to build each connection line.
				meio=new Point((int)actual.getX()+getComprimento()/2, (int)actual.getY()+getAltura()/2);
				notifica();
				repaint();
				
			}
    }

    public void mouseMoved(MouseEvent event){

        if(event.getSource()==this){ 
            
        }
    }						

		/**
		 * Hit test against the box from actual, with edges included: with actual at (100,40), x
		 * from 100 to 118 and y from 40 to 90 count as inside.
		 */
		public boolean contains(int x, int y){
				if(x>=(int)actual.getX() && x<= (int)(actual.getX()+comprimento) && y>=(int)actual.getY() && y<=(int)(actual.getY())+altura){
					return true;
				}
				
				else
					return false;	
				
			}	

		/**
		 * Same inclusive box test as the int version, taking a Point.
		 */
		public boolean contains(Point point){
				if(point.x >= (int)actual.getX() && point.x <= (int)(actual.getX()+comprimento) && point.y >= (int)actual.getY() && point.y<=(int)(actual.getY())+altura){
					return true;
				}
				
				else
					return false;	
				
			}
			
		/**
		 * Returns the centre, not the top-left corner, so callers get the point that connection
		 * lines are aimed at.
		 */
		public Point getPoint(){ return meio;}

    

	/**
	 * Draws in order: head, body, name, then an attributes block and a methods block. Each block
	 * starts with a purple rule and stacks lines using a running baseline yy.
	 */
	public void paint(Graphics g){
	
		
			g.setFont(diagrama.project.myFont);
	
			// These arrays can be null; the blocks below draw only for a non-null list.
			ObjectMethod[] listMethod=element.getClassMethod();
			ObjectAtribute[] listAtrb=element.getClassAtribute();
			int altura = getAltura();
			int comprimento = getComprimento();
			int linhas=0;
			String nome = element.getName();
			
			if(listAtrb==null){
				linhas=1;
			}else{
				
				linhas=listAtrb.length;
			}
			
			int yy=getAltura()/2+linhas*(diagrama.project.myFont.getSize()+2)+7;

			x=(int)actual.getX();
			y=(int)actual.getY();
		
			// The head is filled white before it is outlined, so the circle covers whatever lies
			// behind it and the outline uses the current state colour in cor.
			g.setColor(Color.white);
			g.fillOval(x,y,18,18);
			g.setColor(cor);
			g.drawOval(x,y,18,18);
			/*BEHOLD! The skilled art of stick man drawings
			
			
					o
					|
				   //\\
					
			*/
			g.drawLine(x+9,y+18,x+9,y+42);
			// Arms start at y+22 and reach 6 pixels to each side of the spine at x+9; the legs
			// below end at the box bottom, y+50.
			g.drawLine(x+9,y+22,x+15,y+28);
			g.drawLine(x+9,y+22,x+3,y+28);
			g.drawLine(x+9,y+42,x+15,y+50);
			g.drawLine(x+9,y+42,x+3,y+50);
			
			
			// The name is drawn in blue whatever the state colour is.
			g.setColor(Color.blue);
			
			// Name baseline sits one font size below the feet: with y=40 and a 12-point font it is
			// 102. Text is centred on the spine x+9 by subtracting half the measured width.
			yy= y+50+diagrama.project.myFont.getSize();
			int xx=x+9;
			// A null or empty name is drawn as None.
			if(element.getName()!=null){
				if(element.getName().equals("")){
				
					g.drawString("None",xx-g.getFontMetrics().stringWidth("None")/2,yy);
				}else
				
					g.drawString(nome,xx-g.getFontMetrics().stringWidth(nome)/2,yy);
				
			}else  g.drawString("None",xx-g.getFontMetrics().stringWidth("None")/2,yy);
					

			
			g.setColor(Color.black);
			
			// The rule runs from x-5 to x+23, 28 pixels centred on the spine, just below the
			// current baseline.
			if(listAtrb!=null){


					Color cs = new Color(165,0,250);
					g.setColor(cs);
					g.drawLine(x-5,yy+5,x + 23,yy+5);	
					g.setColor(cor);
	
					// After the rule, each line adds font size plus 2: with a 12-point font and
					// name baseline 102, the first attribute lands at 102+7+14=123.
					yy+=7;
					for(int i=0;i<listAtrb.length;i++){
						
						yy+=diagrama.project.myFont.getSize()+2;
						
						
						g.drawString(listAtrb[i].toString(),xx-g.getFontMetrics().stringWidth(listAtrb[i].toString())/2,yy);
					
					}
			
			}
			// The methods block continues from the running yy, so it stacks under the attributes,
			// or directly under the name when there are none.
			if(element.getClassMethod()!=null){
				
					Color cs = new Color(165,0,250);
					g.setColor(cs);
					g.drawLine(x-5,yy+5,x + 23,yy+5);	
					g.setColor(cor);
					
					yy+=7;
				
					for(int j=0;j<listMethod.length;j++){
												
						yy+=diagrama.project.myFont.getSize()+2;
						g.drawString(listMethod[j].toString(),xx-g.getFontMetrics().stringWidth(listMethod[j].toString())/2,yy);
						
					}

				}
			
			// Every repaint of an unselected actor hides its popup, so clearing clix elsewhere
			// closes the menu on the next paint.
			if(clix==false) popupClass.setVisible(false);
			
	}


    
    /**
     * Appends the connection and its code at the end of both arrays, keeping the order of earlier
     * entries; it does not check whether the connection is already present.
     */
    public void addLigacao(ConnectionUseCaseView ligUse,int codigoLigacao){
    
    if(ligacoes!=null){
    	
    	ConnectionUseCaseView[] lig = new ConnectionUseCaseView[ligacoes.length+1];
    	int[] ligPoint=new int[ligacoes.length+1];

    	for(int i=0; i<ligacoes.length;i++){
    		
    		lig[i]=ligacoes[i];
    		ligPoint[i]=ligacoesPoint[i];
    		
    	}
    	
    	// The new entry goes at the old length, the one free slot of the copied arrays.
    	lig[ligacoes.length]=ligUse;
    	ligPoint[ligacoes.length]=codigoLigacao;
    	
    	ligacoes=lig;
    	ligacoesPoint=ligPoint;
    	
    }else{
    
    	// First connection: both arrays start with length one.
    	ligacoes=new ConnectionUseCaseView[1];
		ligacoesPoint=new int[1];
	
    	ligacoes[0]=ligUse;
    	ligacoesPoint[0]=codigoLigacao;
    }
    	
    
    }
    

    /**
     * Builds arrays exactly one shorter and copies every connection whose own codigo differs from
     * the argument. Callers must therefore pass the code of exactly one attached connection.
     */
    public void removeLigacao(int codigoLigacao){
    
    int cont=0;
    
    	if(ligacoes!=null){
    	
        	ConnectionUseCaseView[] lig = new ConnectionUseCaseView[ligacoes.length-1];
        	int[] ligPoint=new int[ligacoes.length-1];

        	for(int i=0; i<ligacoes.length;i++){
    		
        		// The match is made on the connection's codigo field, not on the value stored in
        		// ligacoesPoint.
        		if(ligacoes[i].codigo!=codigoLigacao){
    
        			lig[cont]=ligacoes[i];
	    			ligPoint[cont]=ligacoesPoint[i];
	    			cont++;
    			
        		}
    		
    		}
    	
    		ligacoes=lig;
    		ligacoesPoint=ligPoint;
    	
    	}
    	
    }

    
    // Moves the end points of every attached connection onto the borders of the views it joins
    public void notifica(){
    	// Nothing is recomputed, and the diagram is not re-shown, when no connection is attached.
    	if(ligacoes!=null){
	    	for(int i=0; i<ligacoes.length;i++){
	    		
		    			//formula para encontrar a recta no espaço -> m=(y2-y1)/(x2-x1)	
		    			double inclinacao = (((View)ligacoes[i].indexEnd).meio.getY()-((View)ligacoes[i].indexStart).meio.getY())/
	    								(((View)ligacoes[i].indexEnd).meio.getX()-((View)ligacoes[i].indexStart).meio.getX());
		    					
		    								
		    			// Intercept of the line through this view's centre with slope inclinacao
		    			// (y = m*x + c): for start meio (109,65) and end meio (209,85), m=0.2 and
		    			// c=65-109*0.2=43.2 when this view is the start.
		    			double constante= meio.getY()-meio.getX()*inclinacao;
								
							// Slope of the start box's diagonal, from its corner to its centre;
							// for an 18 by 50 actor it is 25/9, about 2.78. A connection slope
							// between minus and plus this value leaves through a vertical side,
							// otherwise through the top or bottom.
							double inclinacao2=(((View)ligacoes[i].indexStart).meio.getY()-((View)ligacoes[i].indexStart).actual.getY())/
													(((View)ligacoes[i].indexStart).meio.getX()-((View)ligacoes[i].indexStart).actual.getX());
		
							double constante2=((View)ligacoes[i].indexStart).meio.getY()-((View)ligacoes[i].indexStart).meio.getX()*inclinacao2;
		
						
		    				//se a classe que estas ligada está do lado direito acancetece o contrario
		    					if(((View)ligacoes[i].indexStart).meio.getX()<((View)ligacoes[i].indexEnd).meio.getX()&& inclinacao<inclinacao2 && inclinacao>-inclinacao2){
		    				
		    						// Start lies left of the end and the line is shallow: the
		    						// start point goes on the start's right edge. In the example
		    						// above, x=118 and y=0.2*118+43.2=66.8, so the point is
		    						// (118,66).
		    						double x=((View)ligacoes[i].indexStart).actual.getX()+ligacoes[i].indexStart.getComprimento();
		    						double y =inclinacao*x+constante;
		    						
		    						ligacoes[i].changeStartPoint(new Point((int)x,(int)y));
		    					
		    				}else if(((View)ligacoes[i].indexStart).meio.getX()>((View)ligacoes[i].indexEnd).meio.getX()
		    												&& inclinacao<inclinacao2 && inclinacao>-inclinacao2){
	
		    						// Start lies right of the end: the start point goes on its
		    						// left edge, at x equal to actual.x.
		    						double x=((View)ligacoes[i].indexStart).actual.getX();
		    						double y =inclinacao*x+constante;
		    						
		    						ligacoes[i].changeStartPoint(new Point((int)x,(int)y));
		    				
		    			}else{
		    				
		    				// Steep lines, and centres that share an x value, end on the top or
		    				// bottom edge of the start box instead.
		    				double y;
		    			
		    				 // Start centre lower on screen (larger y) than the end: the line
		    				 // leaves through the start's top edge.
		    				 if(((View)ligacoes[i].indexStart).meio.getY()>((View)ligacoes[i].indexEnd).meio.getY()){ //o start é o mais baixo
									
									y=((View)ligacoes[i].indexStart).actual.getY();
									double x;
									
									// When both centres share an x value the slope is not finite,
									// so the point is set at the middle of the edge rather than
									// solved from the line.
									if(((View)ligacoes[i].indexStart).meio.getX()==((View)ligacoes[i].indexEnd).meio.getX()){
										
										x=((View)ligacoes[i].indexStart).actual.getX()+ligacoes[i].indexStart.getComprimento()/2;									
									    																					
									}else{
									
										// Solves the line for x at the chosen edge: x = (y - c) /
										// m.
										x=(y-constante)/inclinacao;
										
									}
			    
			    					ligacoes[i].changeStartPoint(new Point((int)x,(int)y));
		    					 
		    					}else{
		    						
		    							// Otherwise the start is above the end, and the point goes
		    							// on its bottom edge.
		    							y=((View)ligacoes[i].indexStart).actual.getY();
							
		    							y+=ligacoes[i].indexStart.getAltura();
									
										double x;
										
									if(((View)ligacoes[i].indexStart).meio.getX()==((View)ligacoes[i].indexEnd).meio.getX()){
										
										x=((View)ligacoes[i].indexStart).actual.getX()+ligacoes[i].indexStart.getComprimento()/2;									
									    																					
									}else{
									
										x=(y-constante)/inclinacao;
										
									}
			    						
									ligacoes[i].changeStartPoint(new Point((int)x,(int)y));
									
		    					}
		    				
		    				 }
		    				 
				    		// alterar o end	
		    				
				    		double   inclinacao3=(((View)ligacoes[i].indexEnd).meio.getY()-((View)ligacoes[i].indexEnd).actual.getY())/
								(((View)ligacoes[i].indexEnd).meio.getX()-((View)ligacoes[i].indexEnd).actual.getX());
		
				    		double  constante3=((View)ligacoes[i].indexEnd).meio.getY()-((View)ligacoes[i].indexEnd).meio.getX()*inclinacao3;
		
							
		    					// Same test for the end box, using its own diagonal slope; with
		    					// the start on the left, the end point goes on the end box's left
		    					// edge.
		    					if(((View)ligacoes[i].indexStart).meio.getX()<((View)ligacoes[i].indexEnd).meio.getX()&& inclinacao<inclinacao3 && inclinacao>-inclinacao3){
		    				  		//endpoint é o mais da direita
		    						
		    						double x=((View)ligacoes[i].indexEnd).actual.getX();
		    						// The end point is solved on the same line, with inclinacao
		    						// and constante, as the start point.
		    						double y =inclinacao*x+constante;
		    						
		    						ligacoes[i].changeEndPoint(new Point((int)x,(int)y));

		    				}
		    								
		    				else if(((View)ligacoes[i].indexStart).meio.getX()>((View)ligacoes[i].indexEnd).meio.getX()
		    										&& inclinacao<inclinacao3 &&  inclinacao>-inclinacao3){
		    					
		    						// Start to the right: the end point goes on the end box's
		    						// right edge, at actual.x plus its width.
		    						double x=((View)ligacoes[i].indexEnd).actual.getX()+ligacoes[i].indexEnd.getComprimento();
		    						double y =inclinacao*x+constante;
		    						
		    						ligacoes[i].changeEndPoint(new Point((int)x,(int)y));
		    											
		    				}else{
		    					// Steep lines meet the end box on top or bottom; this mirrors the
		    					// start case.
		    					double y;
		    					// Start below the end means the line arrives from underneath, so
		    					// the end point goes on the end's bottom edge; otherwise it goes
		    					// on the top edge.
		    					if(((View)ligacoes[i].indexStart).meio.getY()>((View)ligacoes[i].indexEnd).meio.getY()){	
		    					
			    					y=((View)ligacoes[i].indexEnd).actual.getY();
			    					y+=ligacoes[i].indexEnd.getAltura();
			    						
									double x;
									
									if(((View)ligacoes[i].indexStart).meio.getX()==((View)ligacoes[i].indexEnd).meio.getX()){
										
										x=((View)ligacoes[i].indexEnd).actual.getX()+ligacoes[i].indexEnd.getComprimento()/2;									
									    																					
									}else{
									
										x=(y-constante)/inclinacao;
										
									}
				    					
				    					ligacoes[i].changeEndPoint(new Point((int)x,(int)y));

		    					
		    					}else{
		    						
		    						y=((View)ligacoes[i].indexEnd).actual.getY();
				    					
									double x;
									
									if(((View)ligacoes[i].indexStart).meio.getX()==((View)ligacoes[i].indexEnd).meio.getX()){
										
										x=((View)ligacoes[i].indexEnd).actual.getX()+ligacoes[i].indexEnd.getComprimento()/2;									
									    																					
									}else{
									
										x=(y-constante)/inclinacao;
										
									}
										
									ligacoes[i].changeEndPoint(new Point((int)x,(int)y));
			    						
		    					}
		    				
		    				}
	    			
	    			// Each connection is repainted once both of its points are set.
	    			ligacoes[i].repaint();
	    					
	    	}
		
   			// The whole diagram is shown again once, after every connection has moved.
   			diagrama.show();
    	}	
    }
    
    
    /**
     * Popup entries, added to the inherited popupClass by addPopupMenu.
     */
    private JMenuItem rename = new JMenuItem();
    private JMenuItem addAtributo = new JMenuItem(); 
    private JMenuItem addMetodo = new JMenuItem();
    private JMenuItem delete = new JMenuItem();
    private JMenuItem copy = new JMenuItem(); 
    private JMenuItem paste= new JMenuItem(); 
    private JMenuItem cut = new JMenuItem();
	private JSeparator separador1= new JSeparator();
    
		
		/**
		 * Fills popupClass in a fixed order (rename, attributes, operations, separator, delete,
		 * copy, paste, cut) and wires the enabled entries.
		 */
		private void addPopupMenu(){
				addAtributo.setText("Edit Atributes...");
				addMetodo.setText("Edit Operations...");
				
				// Paste is added disabled.
				paste.setEnabled(false);
				delete.setText("Delete");
				copy.setText("Copy");
				paste.setText("Paste");
				cut.setText("Cut");
				rename.setText("Rename...");
				
				popupClass.add(rename);
				popupClass.add(addAtributo);
				popupClass.add(addMetodo);
				popupClass.add(separador1);
				
				popupClass.add(delete);
				popupClass.add(copy);
				popupClass.add(paste);				
				popupClass.add(cut);
				
				
				// Rename, the attribute editor and the operation editor first deselect the actor
				// (popup hidden, clix cleared, black, classClicked null) and then open their
				// dialogs.
				rename.addActionListener(
						new ActionListener(){
						
							public void actionPerformed(ActionEvent event){
							
								popupClass.setVisible(false);
								clix=false;
								setCor(Color.black);
								diagrama.classClicked=null;
								rename();		
						
							}
						}		
				);
				
				
				addAtributo.addActionListener(
						new ActionListener(){
						
							public void actionPerformed(ActionEvent event){
								
									popupClass.setVisible(false);
									clix=false;
									setCor(Color.black);
									diagrama.classClicked=null;
									addAtribute();
							}
					
						}						
				);
			
				addMetodo.addActionListener(
						new ActionListener(){
						
							public void actionPerformed(ActionEvent event){
								
								popupClass.setVisible(false);
								clix=false;
								setCor(Color.black);
								diagrama.classClicked=null;
								addMethod();
							}
						}							
				);
				
				
				// Delete removes the view first, then clears the diagram's selection field.
				delete.addActionListener(
						new ActionListener(){
						
							public void actionPerformed(ActionEvent event){
						
								delete();	
								diagrama.classClicked=null;
						}
				});

				// Copy leaves the actor in place but deselects it.
				copy.addActionListener(
						new ActionListener(){
						
							public void actionPerformed(ActionEvent event){
						
								copy();	
								diagrama.classClicked=null;
								clix=false;
								setCor(Color.black);
								diagrama.classClicked=null;
								
						}
				});
				

				// Cut runs copy followed by delete, then resets the selection fields.
				cut.addActionListener(
						new ActionListener(){
						
							public void actionPerformed(ActionEvent event){
						
								cut();		
								clix=false;
								setCor(Color.black);
								diagrama.classClicked=null;
						}
				});
		
		 	} 
	
	
	/**
	 * Fills the field with the current name, or None when it is null, and selects all of it so
	 * typing replaces it.
	 */
	public void rename(){
		
		if(element.getName()!=null){
			stringRename.setText(element.getName());
			
		}else stringRename.setText("None");
		
		stringRename.selectAll();
		
		// Centres the dialog on the parent window using both sizes.
		JDRename.setLocation(parent.getWidth()/2-JDRename.getWidth()/2,parent.getHeight()/2-JDRename.getHeight()/2);
		// The dialog is modal, so this call blocks until OK or Cancel hides it, and the tree
		// refresh below runs only after that.
		JDRename.setVisible(true);
		parent.treePane.actualiza();
	}
   	
   	/**
   	 * Reloads the list from the element, or an empty list when it has none, clears both fields and
   	 * opens the modal attribute dialog centred on the parent.
   	 */
   	public void addAtribute(){
	
		if(element.getClassAtribute()!=null){
		
			JLAtributo.setListData(element.getClassAtribute());
		}else JLAtributo.setListData(new Object[0]);
		
		stringAtributo.setText("");
		stringAtributoType.setText("");
		
		JDAtributo.setLocation(parent.getWidth()/2-JDAtributo.getWidth()/2,parent.getHeight()/2-JDAtributo.getHeight()/2);
		JDAtributo.show();
	}
	
	/**
	 * Does the same for operations, clearing the name, return and parameter fields.
	 */
	public void addMethod(){
	
		if(element.getClassMethod()!=null){
		
			JLMethod.setListData(element.getClassMethod());
		}else JLMethod.setListData(new Object[0]);
		
		stringMetodo.setText("");
		stringMetodoReturn.setText("");
		stringMetodoEntre.setText("");
		
		JDMethod.setLocation(parent.getWidth()/2-JDMethod.getWidth()/2,parent.getHeight()/2-JDMethod.getHeight()/2);
		JDMethod.show();
		
	}
	
	
	// parte do ReNAME
	  private JDialog JDRename = new JDialog (parent,true);
	
      
	  //Panels dos RENAME
	  private JPanel JPRename = new JPanel();
	  /**
	   * JPRename1 holds the label and field; JPRename2 is split into two cells, one per button.
	   */
	  private JPanel JPRename1 = new JPanel();
	  private JPanel JPRename2 = new JPanel();
	  private JPanel JPRename21 = new JPanel();
	  private JPanel JPRename22 = new JPanel();

	 private JButton okRename = new JButton("  Ok  ");
	 private JButton cancelRename = new JButton("Cancel");
	 

      private CustomJTextField stringRename = new CustomJTextField();
      
   

    /**
     * Lays out the rename dialog as two grid rows, name above buttons, then packs it to its
     * preferred size.
     */
    private void addJDRename(){
	
    	JDRename.setContentPane(JPRename);
    	
    	JPRename.setLayout( new GridLayout(2,1) );
    		
    	JPRename2.setLayout(new GridLayout(1,2));
    	
    	stringRename.setColumns(18);
    	stringRename.associateButton(okRename);
    	
    	JPRename.add(JPRename1);
        JPRename.add(JPRename2);	
 	    JPRename2.add(JPRename21);
 	    JPRename2.add(JPRename22);
 	   
 	    JPRename1.add(new JLabel("Name: "));
 	    JPRename1.add(stringRename);
 	    
 	    JPRename21.add(okRename);
 	    JPRename22.add(cancelRename);
 	    
    	
    	JDRename.setTitle("Rename Actor");
	  	JDRename.setResizable(false);  	
	  	
	  	JDRename.pack();

	  	
	//CHANGE ACTION LISTENERS	
	
	  		okRename.addActionListener(
				new ActionListener(){
				
					// Validates and applies the typed name. The name must not match another actor
					// in this diagram; if it matches an existing class model in the project, the
					// view switches to that model.
					public void actionPerformed(ActionEvent event){
					
					boolean diferente=true,iguais=false;
						// Whitespace is removed by joining the tokens: a field holding " Big  User
						// " gives BigUser.
						StringTokenizer tk = new StringTokenizer(stringRename.getText());
						String nome="";
					
						while (tk.hasMoreTokens()){
							nome+=tk.nextToken();
						} 
					
					
						// Only ActorView entries are compared, and an empty name never counts as a
						// clash. iguais turns true when any match is this view itself.
						for(int i=0;i<diagrama.listClass.length;i++) if(diagrama.listClass[i] instanceof ActorView)
							if(diagrama.listClass[i].element.getName().equals(nome) && !nome.equals("")){
					 			diferente=false;
					 		
					 			if(diagrama.listClass[i].codigo==codigo){
					 			 iguais=true;
							 	
								}
					 		
					 		}
						
							
						// The element is marked modified before any branch runs, including the
						// warning path.
						element.modificado = true;
						if(diferente){		
							// Looks the name up among the project's class models.
							ObjectClass loc = diagrama.project.existeClassModel(nome);
							if(loc!=null){
											
								// The current element leaves the project and this view adopts the
								// existing model, so both views then share one ObjectClass.
								diagrama.project.removeClassModel(element);
								JDRename.setVisible(false);
								element=loc;
								notifica();
								repaint();
								
							}else{
								// No existing model: the element is renamed in place.
								element.changeName(nome);
	           			   		JDRename.setVisible(false);
	         			
	   			 				repaint();
	   			 				notifica();	
	   			 			}
			    		
			    		}else if(!iguais) JOptionPane.showMessageDialog(null,"The class already exists in this diagram","Warning...",JOptionPane.ERROR_MESSAGE);
			    		else{
			    			// The name belongs to this very actor: the dialog closes with no
			    			// change. A name owned by another actor instead shows the warning and
			    			// keeps the dialog open.
			    			JDRename.setVisible(false);
	   			 			repaint();
	   			 			notifica();	
			    		}
				
					} 
		
		});
	
	  	
		// Cancel only hides the dialog; the field text is replaced on the next rename.
		cancelRename.addActionListener(
				new ActionListener(){
				
					public void actionPerformed(ActionEvent event){
					
	           			   	JDRename.setVisible(false);
	         			
	   			 			repaint();
				
					} 
		
		});
	
    }

  	/**
  	 * The count is fixed before the loop. Each pass hands diagrama.removeConnection the code of
  	 * whatever sits first in ligacoes, so it relies on that call detaching the connection from
  	 * this view. Then the model and this view are removed by codigo.
  	 */
  	public void delete(){ // remove all connections attached to this actor first
  	
  		clix=false;
  		popupClass.setVisible(false);
			int index=-1;
			
	  		if(ligacoes!=null){

	  			int tamanho=ligacoes.length;
	
	  			for(int i=0;i<tamanho;i++){
	  			
	  				diagrama.removeConnection(ligacoes[0].codigo);
	  			
	  			}
	  		
	  		}
			
		diagrama.project.removeClassModel(element);
		diagrama.removeClass( codigo);
  	
  	}
  	
	/**
	 * Clears the parent's other clipboard slots so only copyClass is set. It stores a reference to
	 * this element, not a copy.
	 */
	public void copy(){
		
			clix=false;
			diagrama.parent.copyActivity = null;
			diagrama.parent.note=null;
			diagrama.parent.copyObject="";
			diagrama.parent.copyClass=element;
			diagrama.parent.copyState=null;
			repaint();
	}
	
	/**
	 * copy runs first so the element is stored before delete removes it from the project.
	 */
	public void cut(){
		copy();
		delete();
	}
	
	/**
	 * Fixed box size, shared by hit testing, centring and connection clipping.
	 */
	public int getComprimento(){ return comprimento;}
	public int getAltura(){return altura;}
	
	
		 /*ADD EDIT ATRIBUTE DIALOG*/
	
    private JDialog JDAtributo = new JDialog(parent,"Edit Atributes",true);
 
 	 /**
 	  * Shows the element's attributes; its selection drives the fields and radio buttons through
 	  * the listener added in addJDAtributo.
 	  */
 	 private JList JLAtributo= new JList();
 	 private CustomJTextField stringAtributo = new CustomJTextField("",0);
 	 private CustomJTextField stringAtributoType = new CustomJTextField("",0);


	 /**
	  * Edit area 280 by 120; the Rectangle passed with each child gives its place in it.
	  */
	 private 
	  JPanel jPanelEdit=new JPanel(new AbsoluteLayout(280,120,true,true));
	 
	 private JScrollPane jScrollPane = new JScrollPane(JLAtributo,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	
	 
	 private JButton close= new JButton("Close");
	 private JButton showHide = new JButton("Show/Hide");
	 private JButton inserir = new JButton("Insert");
	 private JButton edit = new JButton("Change");
	 private JButton remove = new JButton("Remove");
	 
	 
	 /**
	  * Visibility labels in radio order: index 0 public, 1 private, 2 protected. Insert and Change
	  * map them to +, - and #.
	  */
	 private String[] jsType = new String[3];
	 private JList jsList;
		
	 /**
	  * Radio group built from jsType; it is read when inserting or changing and set when the list
	  * selection changes.
	  */
	 private Container content;
	
	
	 /**
	  * Outer panel that holds the list, the edit area and the Close button.
	  */
	 private JPanel absolute = new JPanel(new AbsoluteLayout(300,320,true,true));
	
	 
	 
    /**
     * Builds the attribute dialog: public is the default radio, the layout uses fixed rectangles,
     * the size is fixed at 320 by 340, and the list is preloaded. It also wires Close, Insert,
     * Change, Remove and the list selection.
     */
    public void addJDAtributo(){
   
	
  		jsType[0] = "public";	// 0
   		jsType[1] = "private";	// 1
   		jsType[2] = "protected";
			
			    	
   		jsList = new JList(jsType);
   		jsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      	jsList.setBackground(Color.lightGray);

		content = RadioButtonUtils.createRadioButtonGrouping(jsType,null);
						
		// Public, index 0, starts selected.
		RadioButtonUtils.setSelectedElement(0,content);
 
      	stringAtributo.associateButton(inserir);
      		stringAtributoType.associateButton(inserir);
      	
    
    	JDAtributo.setResizable(true);
    	JDAtributo.setDefaultCloseOperation(JDAtributo.HIDE_ON_CLOSE);

	    JDAtributo.setBackground(SystemColor.control);
		JDAtributo.setForeground(SystemColor.controlText);
	
		JLAtributo.setAutoscrolls(true);

		JLAtributo.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	
		// List at the top; edit area below it from y=130, holding the radios on the right, the
		// name and type fields, and the three action buttons in one row.
		absolute.add(jScrollPane, new Rectangle(20,10,260,100));
		absolute.add(jPanelEdit, new Rectangle(10,130,280,120));

		jPanelEdit.add(content, new Rectangle(210,5,100,75));
		jPanelEdit.add(new JLabel("Name:"), new Rectangle(5,10,40,20));
		jPanelEdit.add(new JLabel("Type:"), new Rectangle(5,50,40,20));
		
		jPanelEdit.add(stringAtributo, new Rectangle(55,10,140,25));
		jPanelEdit.add(stringAtributoType, new Rectangle(55,50,140,25));
		
		
		jPanelEdit.add(inserir, new Rectangle(0,90,84,30));
		jPanelEdit.add(edit, new Rectangle(98,90,84,30));
		jPanelEdit.add(remove, new Rectangle(196,90,84,30));
	
	 	absolute.add(close,new Rectangle(206, 270, 84, 30));


      	JDAtributo.getContentPane().add("Center", absolute);
	  	
	  	JDAtributo.setSize(320,340);
	  	JDAtributo.setResizable(false);
	  	
	  	
	  	JDAtributo.setVisible(false);
	  	
	  
	  	// Preloads only when the element already has attributes.
	  	if(element.getClassAtribute()!=null){
    		
    			JLAtributo.setListData(element.getClassAtribute());
    	
    	}
	  	
	  	
//Change ACTION LISTENERS	


		close.addActionListener(new ActionListener(){
			// Close disposes the dialog; addAtribute shows it again on the next request.
			public void actionPerformed(ActionEvent event){
				JDAtributo.dispose();
    			repaint();
			}}
		);
				
			
		// Adds an attribute built from the radio choice and the two fields, then redraws, re-clips
		// connections, reloads the list and clears the fields.
		inserir.addActionListener(new ActionListener(){
	
			public void actionPerformed(ActionEvent event){
	
	        	// The first element of the returned enumeration is read as the selected label.
	        	Enumeration tipo = RadioButtonUtils.getSelectedElement(content);
	    		
	    		element.modificado = true;
	    		
	   			String s = (String)tipo.nextElement();
	   			
				String s1 = "";
			    		
				if(s.equals(jsType[0])) s1="+";
				else if(s.equals(jsType[1])) s1="-";
				else if(s.equals(jsType[2])) s1 = "#";
				
				
				// Both fields lose all whitespace: " max count " becomes maxcount.
				StringTokenizer tk = new StringTokenizer(stringAtributo.getText());
				String nome="";
					
				while (tk.hasMoreTokens()){
					nome+=tk.nextToken();
				} 
				
				
				StringTokenizer tk1 = new StringTokenizer(stringAtributoType.getText());
				String tipo1="";
					
				while (tk1.hasMoreTokens()){
					tipo1+=tk1.nextToken();
				} 
				
	      	
	      		// Empty fields fall back to Name and Type. A public attribute with name " max
	      		// count " and an empty type becomes ObjectAtribute("maxcount","Type","+").
	      		if(nome.compareTo("")!=0){
	      			
	      			if(tipo1.compareTo("")!=0) element.addNewAtribute(new ObjectAtribute(nome,tipo1,s1));
	      			else element.addNewAtribute(new ObjectAtribute(nome,"Type",s1));
	      		
	      		}else{
	      	
	      			if(tipo1.compareTo("")!=0) element.addNewAtribute(new ObjectAtribute("Name", tipo1,s1));
		      		else element.addNewAtribute(new ObjectAtribute("Name","Type",s1));
	      		
	      		}
	      	
  	        	// Repaint comes before notifica, because a longer list changes nothing in the box
  	        	// used for clipping.
  	        	repaint();
	      		notifica();

	      	if(element.getClassAtribute()!=null){
	    		
	    			JLAtributo.setListData(element.getClassAtribute());
	    	
	    	}
	      	
	      	stringAtributo.setText(""); 
			stringAtributoType.setText("");
	      	
	      	} 
		});


	//CHANGE	
	
		edit.addActionListener(new ActionListener(){
			// Acts only when a row is selected, and replaces the attribute at that index using the
			// same whitespace stripping and Name or Type fallbacks as Insert.
			public void actionPerformed(ActionEvent event){
				if(JLAtributo.getSelectedIndex()!=-1){
	        		
        			element.modificado = true;
        			
	        		Enumeration tipo = RadioButtonUtils.getSelectedElement(content);
	        		
	        		
	        		String s = (String)tipo.nextElement();
	        		String s1 = "";
	        		
	        		if(s.equals(jsType[0])) s1="+";
					else if(s.equals(jsType[1])) s1="-";
					else if(s.equals(jsType[2])) s1 = "#";
					
					StringTokenizer tk = new StringTokenizer(stringAtributo.getText());
					String nome="";
					while (tk.hasMoreTokens()){
					nome+=tk.nextToken();
					} 
					
					
					StringTokenizer tk1 = new StringTokenizer(stringAtributoType.getText());
					String tipo1="";
					
					while (tk1.hasMoreTokens()){
						tipo1+=tk1.nextToken();
					} 
	        	
	        		if(nome.compareTo("")!=0) {
	        			if(tipo1.compareTo("")!=0) element.editAtribute(JLAtributo.getSelectedIndex() ,new ObjectAtribute(nome,tipo1,s1)); 
	        			else element.editAtribute(JLAtributo.getSelectedIndex() ,new ObjectAtribute(nome,"Type",s1)); 
	        		
	        		}else {	
	        			if(tipo1.compareTo("")!=0) element.editAtribute(JLAtributo.getSelectedIndex() ,new ObjectAtribute("Name",tipo1,s1)); 
	        			else element.editAtribute(JLAtributo.getSelectedIndex() ,new ObjectAtribute("Name","Type",s1)); 
	        				       		
	        		}
    			
        	  repaint();
        	  notifica();	
        	
        	if(element.getClassAtribute()!=null){
	    		
	    			JLAtributo.setListData(element.getClassAtribute());
	    	
	    	}
	    	
	    	stringAtributo.setText(""); 
			stringAtributoType.setText("");

      	}
				
			} 
		});


// Remove
	
		remove.addActionListener(new ActionListener(){
			// Removes the selected attribute if there is one, and marks the element modified
			// either way.
			public void actionPerformed(ActionEvent event){
        		
        		ObjectAtribute considerado = (ObjectAtribute) JLAtributo.getSelectedValue();
        			if(considerado!=null && !considerado.equals("")) { 
        				element.removeAtribute(considerado); 
        		} 
        		element.modificado = true;
        		repaint();
	      		notifica();	
	      		
	      	// Refreshes from the element once the removal is done.
	      	if(element.getClassAtribute()!=null){
	    		
	    			JLAtributo.setListData(element.getClassAtribute());
	    	
	    	}else{
	    		
	    		// Falls back to an empty list when the element has no attribute list left.
	    		JLAtributo.setListData(new Object[0]);
	    	}
	    	
	    	stringAtributo.setText(""); 
			stringAtributoType.setText("");
        	
			} 
		});	

//SHOW/HIDE
		showHide.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event){
				ObjectAtribute considerado = (ObjectAtribute) JLAtributo.getSelectedValue();
        	if(considerado!=null){}
				
			} 
		});			


		// Copies the selected attribute into the editor so Change starts from its current values.
		JLAtributo.addListSelectionListener(new ListSelectionListener(){
    		public void valueChanged(ListSelectionEvent e){
    			ObjectAtribute selected = (ObjectAtribute)JLAtributo.getSelectedValue();

    			// getType holds the visibility symbol; a symbol other than +, - or # leaves the
    			// radio group as it was.
    			if(selected!=null && !selected.equals("")){
    			if(selected.getType().equals("+")) {
    			
    				RadioButtonUtils.setSelectedElement(0,content);
    			}
    			else if(selected.getType().equals("-")) {
    				
    				RadioButtonUtils.setSelectedElement(1,content);
    			
    			}else if(selected.getType().equals("#")){
    			
    				RadioButtonUtils.setSelectedElement(2,content);
    			    			
    			}
    			// The type field is filled from getClassType, not from getType.
    			stringAtributo.setText(selected.getName());
    			stringAtributoType.setText(selected.getClassType());
					
    			}				
		}});	
	
		 }
		
		
		 	 /*ADD EDIT METHOD DIALOG*/
	
    private JDialog JDMethod = new JDialog(parent,"Edit Operations",true);


    /**
     * Shows the element's operations; its selection listener fills the three fields.
     */
    private JList JLMethod = new JList();
    private CustomJTextField stringMetodo = new CustomJTextField();
    private CustomJTextField stringMetodoReturn = new CustomJTextField();
	/**
	 * Parameter text, labelled Enter in the dialog.
	 */
	private CustomJTextField stringMetodoEntre = new CustomJTextField();

    /**
     * Operation edit area 280 by 160, laid out with fixed rectangles.
     */
    private 
   	JPanel jPanelEditM=new JPanel(new AbsoluteLayout(280,160,true,true));


    private JScrollPane jScrollPaneM = new JScrollPane(JLMethod,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);


    private JButton closeM= new JButton("Close");
    private JButton inserirM = new JButton("Insert");
    private JButton editM = new JButton("Change");
    private JButton removeM = new JButton("Remove");


    /**
     * Visibility labels for the operation radios, mapped to +, - and # like jsType.
     */
    private String[] jmType = new String[3];
    private JList jmList;

   private Container contentM;


    private JPanel absoluteM = new JPanel(new AbsoluteLayout(300,360,true,true));

	 
	/**
	 * Builds the operation dialog in the same way as the attribute dialog: rows for name,
	 * parameters and return type, a fixed size of 320 by 360, and the same set of listeners.
	 */
	public void addJDMetodo(){

		jmType[0] = "public";	// 0
   		jmType[1] = "private";	// 1
   		jmType[2] = "protected";
			

   		jmList = new JList(jsType);
   		jmList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      	jmList.setBackground(Color.lightGray);

		// Radio group used by Insert and Change and set by the list selection; public is the
		// default.
		contentM = RadioButtonUtils.createRadioButtonGrouping(jmType,null);
				
  		RadioButtonUtils.setSelectedElement(0,contentM);


      	stringMetodo.associateButton(inserirM);
      	stringMetodoReturn.associateButton(inserirM);
		stringMetodoEntre.associateButton(inserirM);

    	JDMethod.setResizable(true);
     	JDMethod.setDefaultCloseOperation(JDMethod.HIDE_ON_CLOSE);


	    JDMethod.setBackground(SystemColor.control);
		JDMethod.setForeground(SystemColor.controlText);

		JLMethod.setAutoscrolls(true);

		JLMethod.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		absoluteM.add(jScrollPaneM, new Rectangle(20,10,260,100));
		absoluteM.add(jPanelEditM, new Rectangle(10,130,280,160));

		// Radios sit to the right of three stacked rows: Name at y=10, Enter at 50, Return at 90.
		// The buttons follow at y=130.
		jPanelEditM.add(contentM, new Rectangle(210,10,100,105));
		jPanelEditM.add(new JLabel("Name:"), new Rectangle(5,10,40,20));
		jPanelEditM.add(new JLabel("Enter:"), new Rectangle(5,50,40,20));
		
		jPanelEditM.add(new JLabel("Return:"), new Rectangle(5,90,60,20));
		
		jPanelEditM.add(stringMetodo, new Rectangle(55,10,150,25));
		jPanelEditM.add(stringMetodoEntre, new Rectangle(55,50,150,25));
		jPanelEditM.add(stringMetodoReturn, new Rectangle(55,90,150,25));

		jPanelEditM.add(inserirM, new Rectangle(0,130,84,30));
		jPanelEditM.add(editM, new Rectangle(98,130,84,30));
		jPanelEditM.add(removeM, new Rectangle(196,130,84,30));

	 	absoluteM.add(closeM,new Rectangle(206, 310, 84, 30));


      	JDMethod.getContentPane().add("Center", absoluteM);

	  	JDMethod.setSize(320,360);
	  	JDMethod.setResizable(false);
	  	JDMethod.setVisible(false);

	  	// Preloads only when the element already has operations.
	  	if(element.getClassMethod()!=null){
	
	    	JLMethod.setListData(element.getClassMethod());
	
	  	}


	//CHANGE ACTION LISTENERS	
	  

		closeM.addActionListener(new ActionListener(){
			// Close disposes the dialog; addMethod shows it again.
			public void actionPerformed(ActionEvent event){
				JDMethod.dispose();
    			repaint();
			}}
		);


		// Adds an operation from the radio choice and the three fields, then redraws, re-clips,
		// reloads the list and clears the fields.
		inserirM.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent event){

        		element.modificado = true;

           		Enumeration tipo = RadioButtonUtils.getSelectedElement(contentM);
				String s = (String)tipo.nextElement();

				String s1 = "";
    
				// Same label-to-symbol mapping as for attributes.
				if(s.equals(jmType[0])) s1="+";
				else if(s.equals(jmType[1])) s1="-";
				else if(s.equals(jmType[2]))s1="#";

				
				// Every field loses its whitespace, the parameters included: "int a" becomes inta.
				StringTokenizer tk = new StringTokenizer(stringMetodo.getText());
				String nome="";
					
				while (tk.hasMoreTokens()){
					nome+=tk.nextToken();
					
				} 
				
			
				StringTokenizer tk1 = new StringTokenizer(stringMetodoEntre.getText());				
				String entre="";
					
				while (tk1.hasMoreTokens()){
					entre+=tk1.nextToken();
				} 

				StringTokenizer tk2 = new StringTokenizer(stringMetodoReturn.getText());				
				String retorno="";
					
				while (tk2.hasMoreTokens()){
					retorno+=tk2.nextToken();
				} 
	
      			// An empty return becomes void, and an empty name becomes a lowercase name;
      			// parameter text is kept even when empty. A private get Total with parameters "int
      			// a" and no return becomes ObjectMethod("getTotal","inta","void","-").
      			if(nome.compareTo("")!=0){
	      		
	      			if(retorno.compareTo("")==0) element.addNewMethod(new ObjectMethod(nome,entre,"void",s1));
	      			else element.addNewMethod(new ObjectMethod(nome,entre,retorno,s1));
	      		
	      		}else{
	      	
	      			if(retorno.compareTo("")==0) element.addNewMethod(new ObjectMethod("name",entre,"void",s1));
						else element.addNewMethod(new ObjectMethod("name",entre,retorno,s1));
	      		
	      		}
	
    	    	repaint();
        		notifica();	
      	
      		if(element.getClassMethod()!=null){
	    		
	    			JLMethod.setListData(element.getClassMethod());
	    	
	    	}
	      	
	      	stringMetodo.setText(""); 
			stringMetodoReturn.setText("");
			stringMetodoEntre.setText("");
      		} 
		});


	//CHANGE	

		editM.addActionListener(new ActionListener(){
			// Needs a selected row; it replaces the operation at that index with the same
			// stripping and fallbacks as Insert.
			public void actionPerformed(ActionEvent event){
				if(JLMethod.getSelectedIndex()!=-1){
	        		
        			element.modificado = true;
        			
	        		Enumeration tipo = RadioButtonUtils.getSelectedElement(contentM);
	        		
	        		
	        		String s = (String)tipo.nextElement();
	        		String s1 = "";
	        		
	        		if(s.equals(jmType[0])) s1="+";
					else if(s.equals(jmType[1])) s1="-";
					else if(s.equals(jmType[2]))s1="#";
					
		            StringTokenizer tk = new StringTokenizer(stringMetodo.getText());
	   	         	String nome="";
	   	    
	   	   	     	while (tk.hasMoreTokens()){
	   	    		 nome+=tk.nextToken();
	   	    	 
		    	 	} 
		    	 
		    	 	StringTokenizer tk1 = new StringTokenizer(stringMetodoEntre.getText());		 
		    	 	String entre="";
		    	 
		    	 	while (tk1.hasMoreTokens()){
		    		 entre+=tk1.nextToken();
		    	 	} 

	     	
					StringTokenizer tk2 = new StringTokenizer(stringMetodoReturn.getText());	
		    	 	String retorno="";
					
					while (tk2.hasMoreTokens()){
						retorno+=tk2.nextToken();
						
					} 
	        	
	        		if(nome.compareTo("")!=0) {
	        			if(retorno.compareTo("")==0) 	element.editMethod(JLMethod.getSelectedIndex(),new ObjectMethod(nome,entre,"void",s1));
	      				else element.editMethod(JLMethod.getSelectedIndex(),new ObjectMethod(nome,entre,retorno,s1));
	      		
	      			}else{
	      	
	      				if(retorno.compareTo("")==0) element.editMethod(JLMethod.getSelectedIndex(),new ObjectMethod("name",entre,"void",s1));
						else element.editMethod(JLMethod.getSelectedIndex(),new ObjectMethod("name",entre,retorno,s1));
	      		
	      			}
    			
        	  repaint();
        	  notifica();	
        	
        	if(element.getClassMethod()!=null){
	    		
	    			JLMethod.setListData(element.getClassMethod());
	    	
	    	}
	    	
	    	stringMetodo.setText(""); 
			stringMetodoReturn.setText("");
			stringMetodoEntre.setText("");

      	}
				
			} 
		});


// Remove

		removeM.addActionListener(new ActionListener(){
			// Marks the element modified before checking the selection, then removes the selected
			// operation if there is one.
			public void actionPerformed(ActionEvent event){
				
				element.modificado = true;
				
				ObjectMethod considerado = (ObjectMethod) JLMethod.getSelectedValue();
				if(considerado!=null && !considerado.equals("")) { 
					element.removeMethod(considerado); 
				} 
        		
        		repaint();
	      		notifica();	
	      		if(element.getClassMethod()!=null){
	    		
	    			JLMethod.setListData(element.getClassMethod());
	    	
	    		}else{
	    		
	    			// Falls back to an empty list once the element has no method list.
	    			JLMethod.setListData(new Object[0]);
	    		}
	    	stringMetodo.setText(""); 
			stringMetodoReturn.setText("");
			stringMetodoEntre.setText("");
				
			} 
		});	


		// Loads the selected operation into the editor: the radio comes from its symbol, and the
		// three fields from its name, input and output.
		JLMethod.addListSelectionListener(new ListSelectionListener(){
    		public void valueChanged(ListSelectionEvent e){
    			ObjectMethod selected = (ObjectMethod)JLMethod.getSelectedValue();

    			if(selected!=null && !selected.equals("")){
    			if(selected.getType().equals("+")) {
    			
    				RadioButtonUtils.setSelectedElement(0,contentM);
    			
    			}
    			else if(selected.getType().equals("-")) {
    				
    				RadioButtonUtils.setSelectedElement(1,contentM);
    			
    			}else if(selected.getType().equals("#") ){
    			
    				RadioButtonUtils.setSelectedElement(2,contentM);
    			}
    			stringMetodo.setText(selected.getName());
				stringMetodoEntre.setText(selected.getInput());
				stringMetodoReturn.setText(selected.getOutput());

    			}				
		}});	

		 }

}
