/*
 * Models a package box as an Observable that keeps two arrays: attached package views and class
 * views placed inside the package. Each add grows its array by one slot and writes into the new
 * last slot. Each remove nulls the matching slot and then compacts the array to one slot shorter.
 * setName, setComp and setAlt call notifica, which repaints each attached view directly rather
 * than going through Observable's observer list.
 */
import java.util.Observable;

class ObjectPackage extends Observable {
    
    /**
     * comprimento is computed once from comp, giving 100, and setComp later changes comp but not
     * comprimento, which is what getComp returns.
     */
    public float comp = 200;
    public float alt = 100;
    /**
     * Starts with one empty slot, so the first addView grows the array to length 2 and writes
     * index 1, while index 0 stays null.
     */
    private View [] views = new View[1];
    public View [] components = new View[1];
    private String name = "Package";
    public int comprimento = (int)(comp/2);
    
    ObjectPackage() {
    
    }
    
    ObjectPackage( String name ) {
    
        this();
        setName( name );
    }
    
    public void setName( String newName ) {
    
        name = newName;
        
        // Width is 100/14 per character and only replaces comprimento above 80. A 12-character
        // name gives 1200/14 = 85 and is used, while an 11-character name gives 78 and keeps the
        // current width, even when a longer earlier name widened it.
        if( name != null && name.length() * 100 / 14 > 80 ) {
    
    		comprimento = name.length() * 100 / 14;
    	}
    	
    	notifica();
    }
    
    public void insertClass( ObjectClassPackageView  clv, ObjectPackageView pv ) {
    
        // The class view goes into the newly added last slot.
        incrementListComponents();
        
        components[ components.length-1 ] = clv;
        
        for( int i = 0; i < views.length; i++ ) {
    
    		if( views[i] != null ) {
    		
        		ObjectPackageView pv1 =(ObjectPackageView)views[i];
        		
        		if( pv.getX1() != pv1.getX1() &&
        			pv.getY1() != pv1.getY1() ) {
            	}
        	}
        }
        
        // Redisplays the diagram held by the view passed in.
        pv.diagram.show();
    }
    
    public void addView( ObjectPackageView newView ) {
    
    	incrementListViews();
		views[ views.length-1 ] = newView;
    
    }
    
    public void removeComponent( ObjectClass loc ) {
        
        // In each view the loop breaks after the first class view whose model is loc, so at most
        // one is removed per view.
        for( int i = 0; i < views.length; i++ ) {
    
    		if( views[i] != null ) {
    		
        		ObjectPackageView pv =(ObjectPackageView)views[i];
        		
        		for( int j = 0; j < pv.classViews.length; j++ ) {
        		
        			if( pv.classViews[j] != null ) {
        			
        				ObjectClassPackageView clv =(ObjectClassPackageView)pv.classViews[j];
        				
        				if( clv.model == loc ) {
        				
        					pv.removeClassView( clv );
        					break;
        				}
        			
        			}
        		}
            }
        }
        
        int ind = -1;
        // If several entries match, only the last one is cleared.
        for( int i = 0; i < components.length; i++ ) {
        
        	if( components[i] != null &&
        		((ObjectClassPackageView)components[i]).model == loc ) {
           	 		
           	 		ind = i;
           	 }
        }
        
        if( ind != -1 ) {
       
        	components[ind] = null;
        	
        	// Safe to shrink by one only because a slot was just nulled.
        	decrementListComponents();
        }
    }
    
    /**
     * Compares references, so only this exact view object is removed; if it appears more than
     * once, only the last copy is cleared.
     */
    public void removeView( ObjectPackageView newView ) {
    
        int ind = -1;
        for( int i = 0; i < views.length; i++ ) {
        
        	if( views[i] != null &&
        		views[i] == newView ) {
           	 		
           	 		ind = i;
           	 }
        }
        
        if( ind != -1 ) {
        
        	views[ind] = null;
        	
        	decrementListViews();
        }
    }
    
    public void setComp( int x ) {
    
        comp = x;
        
        notifica();
    }
    
    public void setAlt( int x ) {
    
        alt = x;
        
        notifica();
    }
    
    public void notifica(  ) {
    
    	for( int i = 0; i < views.length; i++ ) {
    
    		if( views[i] != null ) {
    		
        		ObjectPackageView pv =(ObjectPackageView)views[i];
           		pv.repaint();
           	}
        }
   
    }
    
    public void decrementListViews() {
    
    	if( views != null ) {
    	
    		//guarda os componentes nao nulos
        	View [] comps = new View[ views.length-1 ];
            // Non-null entries move to the front in order, so the compacted array may still end in
            // nulls. For example, [null, A, null] becomes [A, null].
            int x = 0;
            
            for( int i = 0; i < views.length; i++ ) {
            	
            	if( views[i] != null ) {
    		
            		comps[x] = views[i];
            		x++;
            	}
            }
           
            //o componente 1 eh atualizado com esses componentes, agora n tem nulos
            views = comps;
        
            return;
        }
    
    }
    
     public void decrementListComponents() {
    
    	if( components != null ) {
    	
    		//guarda os componentes nao nulos
        	View [] comps = new View[ components.length-1 ];
            // Same compaction as for views, applied to the class views. A single empty slot, as in
            // [null, null], shrinks to [null].
            int x = 0;
            
            for( int i = 0; i < components.length; i++ ) {
            	
            	if( components[i] != null ) {
    		
            		comps[x] = components[i];
            		x++;
            	}
            }
           
            //o componente 1 eh atualizado com esses componentes, agora n tem nulos
            components = comps;
        
            return;
        }
    }
    
    public void incrementListViews() {
    
        if( views != null ) {
        
        	// Copies every slot, nulls included, and leaves the new last slot empty for the caller
        	// to fill.
        	View [] vws1 = new View[ views.length+1 ];
        	
        	for( int i = 0; i < views.length; i++ ) {
            	
            	vws1[i] = views[i];
            }
        	
        	views = vws1;

        	return;
        }
        
        // Only reached when the array is null, which gives a single empty slot.
        views = new View[1];
    }
    
    public void incrementListComponents() {
    
        if( components != null ) {
        
        	View [] vws1 = new View[ components.length+1 ];
        	
        	for( int i = 0; i < components.length; i++ ) {
            	
            	vws1[i] = components[i];
            }
        	
        	components = vws1;

        	return;
        }
        
        components = new View[1];
    }
    
    public String getName() {
    
        return name;
    }
    
    public int getComp() {
    
        return comprimento;
    }

}
