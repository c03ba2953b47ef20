/*
 * Keeps one modelling project in memory: a list of class models shared by diagram views, each
 * paired with a count of the views that use it, and an array of diagram frames with a parallel
 * array of type codes. addDiagram builds a frame by type code and places it in the tree and the
 * desktop pane; a PERT diagram takes two slots, with its graph frame in the next one. saveProject
 * writes a tag text with one value per line: the class model list first, then each diagram through
 * saveDiagram. loadProject and pasteDiagram read that text back, and readDiagram picks a reader by
 * the opening tag. The readers take lines in the fixed order of the saved text, fill the newest
 * frame and rebind views to listed models by identification. getString, getInt, getFloat and
 * getPoint each parse a single line and throw a plain Exception when the tag does not match.
 */
import java.awt.Font;
import java.awt.Point;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.StringTokenizer;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

public class Project {
	/**
	 * Class models in the project, index-aligned with regObjectClass. Both arrays are replaced
	 * together and are null, not empty, when there are no models.
	 */
	private ObjectClass[] listObjectClass = null;
	/**
	 * Per-model count of the views bound to listObjectClass[i]. removeClassModel drops a model
	 * when it releases a count of 1. While loading, counts start at 0 in addClassModelo and rise
	 * as each view is bound.
	 */
	private int[] regObjectClass = null;
	/**
	 * Set by deleteDiagram to the view array of a deleted class, use case, collaboration, sequence
	 * or package diagram. Deleting any other kind of diagram leaves the previous value.
	 */
	public View[] remove;
	private String name;
    /**
     * Type code for each diagram slot: one of the constants below, or -1 once the slot has been
     * deleted.
     */
    public int[] types;
    /**
     * Frames by slot. A deleted slot holds null, and saveProject, copyDiagram and deleteDiagram
     * skip it.
     */
    public JInternalFrame []diagrams;
    private EasySoftware parent;
    /**
     * Next free slot. The diagram just added is at indexDiagrams - 1; for PERT the diagram is at -
     * 2 and its graph frame at - 1. The readers below rely on this.
     */
    int indexDiagrams;
    /**
     * Type codes stored in types and matched by the switches in addDiagram and renameDiagram.
     */
    private final int USECASE = 0;
    private final int CLASS   = 1;
	private final int COLLABORATION = 2;
	private final int SEQUENCE = 3;
	private final int ACTIVITY = 4;
	private final int PERT = 5;
    private final int GRAF = 6;
    private final int STATE = 7;
	private final int DEPLOYMENT= 8;
	private final int PACKAGE = 9;
    /**
     * Frame chosen by copyDiagram. Only the reference is kept, so pasteDiagram copies the frame's
     * contents as they are at paste time.
     */
    public JInternalFrame diagramCopy;
    public int diagramCopyType;	
	/**
	 * Null until a save or a load succeeds. hasFile and saveProject() use it.
	 */
	private File file;
	public Font myFont = new Font("Dialog", Font.PLAIN, 12);
	public int typeProject = 0;
	
    public Project(String nome, EasySoftware p){
        name = nome;
        // Initial capacity of 30 slots for diagrams and types, grown by addDiagram. indexDiagrams only grows, and a
        // deleted slot is left as a hole, so it is not reused.
        types = new int [30];
        diagrams = new JInternalFrame[30];      
        parent = p;
        indexDiagrams = 0;
    }

    public Project(EasySoftware p){
        this("New Project", p);
    }

	public String toString() {
		return name;
	}

	public boolean hasFile() {
		return !(file == null);
	}
	
	/**
	 * Writes to the last file set by saveProject(File) or loadProject(File). hasFile() reports
	 * whether one is set.
	 */
	public void saveProject() {
		saveProject(file);
	}

	/**
	 * The given file becomes the project's file once it is written. If it cannot be opened, an
	 * error is shown and the project keeps its file.
	 */
	public void saveProject(File _file) {
		try {
		  	// FileWriter creates or truncates the file, so an existing project file is overwritten
		  	// from its start.
		  	OutputStreamWriter out = new FileWriter(_file);
			PrintWriter onde = new PrintWriter(out);
			// Lines here are written without indentation, because the parse helpers need the tag
			// at the start of a line. The reader expects "<project>" on the first line and the
			// name on the second.
			onde.println("<project>");
			// The name is written as is. getString reads all the text between the tags, so it may
			// hold '<' or '>'.
			onde.println("<name>" + name + "</name>");
			String errados = "";
			// The model list is written only when models exist. loadProject tests the third line
			// for its tag and otherwise treats that line as the first diagram's tag.
			if (listObjectClass != null) {
				onde.println("<classModelList>");
				for (int i=0; i<listObjectClass.length; i++) {
					onde.println("<classObject>");
					onde.println("<name>" +  listObjectClass[i].getName() + "</name>");
					// toString() serves as the saved identification. Loading stores it in regId,
					// and views carry the same text to find their model.
					onde.println("<identification>" + listObjectClass[i].toString() + "</identification>");
					// The opening and closing tags each sit alone on a line around the comment
					// text, as readClassObject expects.
					onde.println("<comment>\n" +  listObjectClass[i].getComentario() + "\n</comment>");
					if (listObjectClass[i].getClassAtribute() != null) {
						ObjectAtribute[] listaAtr = listObjectClass[i].getClassAtribute();
						onde.println("<atributeList>");
						for (int a=0; a<listaAtr.length; a++) {
							// Each attribute or method line is written as its toString(), which
							// readClassObject then splits by position.
							onde.println("<atribute>" +  listaAtr[a] + "</atribute>");
						}
						onde.println("</atributeList>");
					}
					if (listObjectClass[i].getClassMethod() != null) {
						ObjectMethod[] listaMet = listObjectClass[i].getClassMethod();
						onde.println("<methodList>");
						for (int b=0; b<listaMet.length; b++) {
							onde.println("<method>" +  listaMet[b] + "</method>");
						}
						onde.println("</methodList>");
					}
					onde.println("</classObject>");
				}
				onde.println("</classModelList>");
			}
			
			// Slots are written in index order, so a PERT diagram precedes its graph slot, and
			// reloading rebuilds the pair. Deleted (null) slots leave nothing in the file.
			for (int i = 0; i < diagrams.length; i++) {
				if (diagrams[i] != null) {
					saveDiagram(diagrams[i], types[i], onde);
				}
			}
			onde.println("</project>");
			// PrintWriter reports no IOException while printing, so the catch below is reached
			// only from opening or closing the file.
			onde.close();
			out.close();
			file = _file;
		} catch (IOException ex) {
			System.out.println("Ocorreu um problema ao usar o ficheiro.");
			System.out.println(ex);
			JOptionPane.showMessageDialog(null,"Error writing file","Error",JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Writes one diagram as saveProject writes it.
	 */
	public void saveDiagram(JInternalFrame d, int type, PrintWriter onde) {
		// Case labels are the literal values of the type constants: 0 USECASE, 1
		// CLASS, 2 COLLABORATION, 3 SEQUENCE, 4 ACTIVITY, 5 PERT, 7 STATE, 8
		// DEPLOYMENT, 9 PACKAGE. A slot of type GRAF (6) writes nothing, because reading its PERT
		// diagram back through addDiagram recreates the graph frame.
		switch (type){
			case 0:
				((DiagramUseCase) d).save(onde);
				break;
			case 1:
				((DiagramClass) d).save(onde);
				break;
			case 2: 
				((DiagramCollaboration) d).save(onde);
				break;
			case 3: 
				((DiagramSequence) d).save(onde);
				break;
			case 4: 
				((DiagramActivity) d).save(onde);
				break;
			case 5: 
				((DiagramPert) d).save(onde);
				break;
			case 7:
				((DiagramState) d).save(onde);
				break;
			case 8:
				((DiagramDistribution) d).save(onde);
				break;						
			case 9:
				((DiagramPackages) d).save(onde);
				break;
		}
	}

    public void rename(String novo){
        name = novo;
    }

    public String getName(){
        return name;
    }

    /**
     * Builds a diagram named n of type t in the next free slot, registers it with the tree, shows
     * and maximizes it, and moves indexDiagrams past it.
     */
    public void addDiagram(String n, int t){
        // Grows the arrays when fewer than two free slots remain, since a PERT diagram takes two.
        // Both arrays double together, so they stay index-aligned. With 30 slots and indexDiagrams
        // at 29, 29 + 2 = 31 > 30, giving 60 slots.
        if (indexDiagrams + 2 > diagrams.length) {
            diagrams = Arrays.copyOf(diagrams, diagrams.length * 2);
            types = Arrays.copyOf(types, types.length * 2);
        }
        switch (t){
            case USECASE:
                diagrams[indexDiagrams] = new DiagramUseCase(n,parent, this);
                types[indexDiagrams] = USECASE;
                parent.treePane.addObject( diagrams[indexDiagrams]);
                break;
            case CLASS:
                diagrams[indexDiagrams] = new DiagramClass(n,parent, this);
                types[indexDiagrams] = CLASS;
                parent.treePane.addObject( diagrams[indexDiagrams]);
                break;
            case COLLABORATION:
                diagrams[indexDiagrams] = new DiagramCollaboration(n,parent,this);
                types[indexDiagrams] = COLLABORATION;
                parent.treePane.addObject( diagrams[indexDiagrams]);
                break;
            case SEQUENCE:
                diagrams[indexDiagrams]= new DiagramSequence(n,parent,this);
                types[indexDiagrams] = SEQUENCE;
                parent.treePane.addObject( diagrams[indexDiagrams]);
                break;
            case ACTIVITY:
                diagrams[indexDiagrams] = new DiagramActivity(n,parent,this);
                types[indexDiagrams] = ACTIVITY;
                parent.treePane.addObject( diagrams[indexDiagrams]);
                break;
             case STATE:
                diagrams[indexDiagrams] = new DiagramState (n,parent,this);
                types[indexDiagrams] = STATE;
                parent.treePane.addObject( diagrams[indexDiagrams]);
                break;
            case PERT:
                diagrams[indexDiagrams] = new DiagramPert(n,parent,this);
                types[indexDiagrams] = PERT;
                
                // The PERT frame is added to the desktop here, because the shared steps after the
                // switch add only the frame in the final slot, which for PERT is the graph.
                parent.jPane1.add(diagrams[indexDiagrams]);
                parent.treePane.addObject( diagrams[indexDiagrams]);
                // Moves to the following slot for the graph frame. The increment at the end then
                // steps past both, so a PERT diagram uses two slots.
                indexDiagrams++;
                
                // The graph frame is built from the PERT diagram in the previous slot and named
                // after it with " - Graf".
                diagrams[indexDiagrams] = new DiagramPertGraf((n + " - Graf"),parent, (DiagramPert) diagrams[indexDiagrams-1]);
                types[indexDiagrams] = GRAF;
                parent.treePane.addObject( diagrams[indexDiagrams]);
                break;
            case DEPLOYMENT:
                diagrams[indexDiagrams]=new DiagramDistribution(n, parent, this);
                types[indexDiagrams] = DEPLOYMENT;
                parent.treePane.addObject( diagrams[indexDiagrams]);
                break;
			case PACKAGE:
				diagrams[indexDiagrams]=new DiagramPackages(n,parent, this);
				types[indexDiagrams] = PACKAGE;
				parent.treePane.addObject( diagrams[indexDiagrams]);
				break;
        }

        // For PERT this slot holds the graph frame; every other type has its only frame here.
        diagrams[indexDiagrams].show();
        parent.jPane1.add(diagrams[indexDiagrams]);
                
        // For PERT, the diagram one slot back is maximized rather than its graph. A failing
        // setMaximum is only printed, and the diagram stays added.
        try{
            if (t==PERT)
                diagrams[indexDiagrams-1].setMaximum(true);
            else
                diagrams[indexDiagrams].setMaximum(true);
        }catch (Exception e){
            System.out.println("Error \n \t " + e);
        }
                
        parent.show();
        parent.repaint();
        // After this step the readers find the new frame at indexDiagrams - 1.
        indexDiagrams++;
    }

    /**
     * Picks the first slot whose frame gives the same toString() text as j. A null j leaves the
     * current copy unchanged. j must be one of this project's frames, since ind stays -1 when no
     * text matches.
     */
    public void copyDiagram(JInternalFrame j){
		if (j != null){
			int ind = -1;
			String name = j.toString();

			for (int i=0; i<diagrams.length; i++){
            	if (diagrams[i] != null && diagrams[i].toString().equals(name)){
					ind = i;
					break;
				}
			}
			diagramCopy = diagrams[ind];
			diagramCopyType = types[ind];
		}
    	

    }

    /**
     * Adds a copy of diagramCopy named n. The copy is written as saveProject writes it and read
     * back as loadProject reads it, so its elements stay bound to the same class models.
     */
    public void pasteDiagram(String n) throws Exception {
		StringWriter texto = new StringWriter();
		// The copy's text starts with the diagram's opening tag, which the readLine below hands to
		// readDiagram.
		saveDiagram(diagramCopy, diagramCopyType, new PrintWriter(texto));
		// Views name their model by its toString(), which a reopen finds as the model's regId.
		for (int i=0; listObjectClass != null && i<listObjectClass.length; i++) {
			listObjectClass[i].regId = listObjectClass[i].toString();
		}
		// Clearing the caches gives the pasted states and activities new element objects, shared
		// only among elements of the copy that have equal text.
		auxLoadState = null;
		auxLoadActivity = null;
		// The slot the pasted diagram takes. For a PERT copy its graph follows at index + 1, and
		// renameDiagram renames that frame too.
		int index = indexDiagrams;
		BufferedReader fich = new BufferedReader(new StringReader(texto.toString()));
		// Only the deployment branch of readDiagram uses the file-name argument, passing it to the
		// frame's open.
		readDiagram(fich.readLine(), fich, name);
		renameDiagram(index, n);
    }

    /**
     * Asks for confirmation and, unless the answer is No, disposes of the first frame whose
     * toString() matches j's. Returns the dialog's answer, or -1 when j is null.
     */
    public int deleteDiagram (JInternalFrame j) {
		int op=-1;
		if (j != null){
			new JOptionPane();
			op=JOptionPane.showConfirmDialog(
										null,
										"Are you sure you want to delete?",
										"Delete Confirmation",
										JOptionPane.YES_NO_OPTION
			);
	                // Any answer other than No deletes, including closing the dialog, which
	                // showConfirmDialog reports as CLOSED_OPTION.
	                if(op!=JOptionPane.NO_OPTION){
		   		String name = j.toString();
				
				if (j instanceof DiagramClass){
				remove = ((DiagramClass)j).listClass;
			       }
				else if (j instanceof DiagramUseCase) {
				remove = ((DiagramUseCase)j).listClass;
				}
				else if(j instanceof DiagramCollaboration) {
				remove = ((DiagramCollaboration)j).listObjectos;
				}
				else if(j instanceof DiagramSequence) {
				remove = ((DiagramSequence)j).objects;
				}
				else if(j instanceof DiagramPackages) {
				remove = ((DiagramPackages)j).classes;
				}
				System.out.println("vou apagar o diagrama");
				// The slot is emptied and its type set to -1, but it is never reused:
				// indexDiagrams keeps its value, so later diagrams still go after it.
				for (int i=0; i<diagrams.length; i++){
	            	if (diagrams[i] != null && diagrams[i].toString().equals(name)){
						System.out.println("aqui é que apago");
						diagrams[i].dispose();
						diagrams[i] = null;
						// A PERT diagram's graph frame, in the next slot, goes with it.
						if (types[i] == PERT) {
							diagrams[i+1].dispose();
							diagrams[i+1] = null;
							types[i+1] = -1;
						}
						types[i] = -1;
						parent.repaint();
						parent.show();
						break;
					}
				}
			       System.out.println("apaguei o diagrama");
		    }
	            else {
		    JOptionPane.showMessageDialog ( null,
											  "Delete operation aborted",
											  "Info", JOptionPane.INFORMATION_MESSAGE 
		);
	    	}
    	
    	
	}
	  return op;
    }


    /**
     * index must name a live slot. A GRAF slot matches no case, so for it only the tree is
     * refreshed.
     */
    public void renameDiagram(int index, String novo){
        switch (types[index]){
            case USECASE:
                ( (DiagramUseCase) diagrams[index]).rename(novo);
                break;
            case CLASS:
                ( (DiagramClass) diagrams[index]).rename(novo);
                break;
            case COLLABORATION:
                ( (DiagramCollaboration) diagrams[index]).rename(novo);
                break;
            case SEQUENCE:
                ( (DiagramSequence) diagrams[index]).rename(novo);
                break;
            case ACTIVITY:
                ( (DiagramActivity) diagrams[index]).rename(novo);
                break;
            case STATE:
                ( (DiagramState) diagrams[index]).rename(novo);
                break;
            case PERT:
                ( (DiagramPert) diagrams[index]).rename(novo);
                // The graph frame, in the next slot, follows its diagram's name.
                ( (DiagramPertGraf) diagrams[index+1]).nameDiagramPert = novo + " - Graf";
                diagrams[index+1].setTitle(novo + " - Graf");
                break;
            case DEPLOYMENT:
                ( (DiagramDistribution) diagrams[index]).rename(novo);
                break;
			case PACKAGE:
                ( (DiagramPackages) diagrams[index]).rename(novo);
                break;
        }
        parent.treePane.actualiza();
    }


	public void addClassModel(ObjectClass c) {
		boolean jaExiste = false;

		if (c.getName().equals("None") && c.getName().equals("")) {

			if (listObjectClass != null) {

				jaExiste = false;
				for (int i=0; i < listObjectClass.length; i++) {
					if (listObjectClass[i].getName().equals(c.getName())) {
						regObjectClass[i] = regObjectClass[i] + 1;
						i = listObjectClass.length;
						jaExiste = true;
					}
				}

				if ( ! jaExiste) {
					ObjectClass[] listAux = new ObjectClass[listObjectClass.length + 1];
					int[] regAux = new int[listObjectClass.length + 1];
					for (int i=0; i < listObjectClass.length; i++) {
						listAux[i] = listObjectClass[i];
						regAux[i] = regObjectClass[i];
					}
					listAux[listObjectClass.length] = c;
					regAux[listObjectClass.length] = 1;
					listObjectClass = listAux;
					regObjectClass = regAux;
				}

			}
			
			else {
				listObjectClass = new ObjectClass[1];
				listObjectClass[0] = c;
				regObjectClass = new int[1];
				regObjectClass[0] = 1;
			}

		}

		else {

			// A model that is already listed (the same object, as a pasted view shares it) only
			// gets its count raised. Any other is appended with a count of 1 and a Model node in
			// the tree.
			if (listObjectClass != null) {

				// Matching is by reference. A different object with the same name is appended as a
				// separate model.
				for (int i=0; i < listObjectClass.length; i++) {
					if (listObjectClass[i] == c) {
						regObjectClass[i] = regObjectClass[i] + 1;
						return;
					}
				}
				ObjectClass[] listAux = new ObjectClass[listObjectClass.length + 1];
				int[] regAux = new int[listObjectClass.length + 1];
				for (int i=0; i < listObjectClass.length; i++) {
					listAux[i] = listObjectClass[i];
					regAux[i] = regObjectClass[i];
				}
				listAux[listObjectClass.length] = c;
				regAux[listObjectClass.length] = 1;
				listObjectClass = listAux;
				regObjectClass = regAux;
			
			}
			
			else {
				listObjectClass = new ObjectClass[1];
				listObjectClass[0] = c;
				regObjectClass = new int[1];
				regObjectClass[0] = 1;
			}

			if (c != null) {
				parent.treePane.addObject( new Model(c, parent));
				parent.show();
			}

		}

	}
	
	
	/**
	 * Releases one view's use of c. The model is found by its toString() text, not by identity,
	 * and it must be listed, or index stays -1.
	 */
	public void removeClassModel (ObjectClass c) {
		int index = -1;
		for (int i=0; i<listObjectClass.length; i++) {
			if (listObjectClass[i].toString().equals(c.toString())) {
				index = i;
				i = listObjectClass.length;
			}
		}
		// At a count of 1 the model leaves both arrays and the tree; otherwise only its count
		// drops. With counts [2, 1] and index 1, the arrays shrink to one entry with count 2.
		// Removing the only model sets both arrays back to null.
		if (regObjectClass[index] == 1) {
			if (listObjectClass.length != 1){
				ObjectClass[] listaObjAux = new ObjectClass[listObjectClass.length - 1];
				int[] regAux = new int[listObjectClass.length - 1];
				int ii = 0;		
				for (int i=0; i<listObjectClass.length; i++) {				
					if(i!=index){				
						listaObjAux[ii] = listObjectClass[i];
						regAux[ii]  = regObjectClass[i];
						ii++;
					}				
				}
				listObjectClass = listaObjAux;
				regObjectClass = regAux;
			}
			else {
				listObjectClass = null;
				regObjectClass = null;
			}

			parent.treePane.deleteModel(c);

		}
		else {
			regObjectClass[index] = regObjectClass[index] - 1;
		}
	}


	/**
	 * Returns the first model named c and counts one more use of it, since the caller takes a
	 * reference. Returns null, counting nothing, when no name matches.
	 */
	public ObjectClass existeClassModel (String c) {
		ObjectClass aux = null;
		for (int i=0; i<listObjectClass.length; i++) {
			if (listObjectClass[i].getName().equals(c)) {
				aux = listObjectClass[i];
				regObjectClass[i] = regObjectClass[i] + 1;
				i = listObjectClass.length;
			}
		}
		return aux;
	}




	 private ObjectState[] auxLoadState;
 	 private ObjectActivity[] auxLoadActivity;
	
	 /**
	  * Reads a project written by saveProject into this project. It replaces the name and appends
	  * the saved models and diagrams after any already present.
	  */
	 public void loadProject(File f) throws Exception {
		 String info = "";
		 Exception erro;

		// Clears the caches so that state and activity elements are shared only among the views of
		// this load.
		auxLoadState = null;
		auxLoadActivity = null;


		// The file is opened before the try, so a failure to open throws without reaching finally.
		// Once it is open, the reader is closed on every path.
		InputStreamReader in = new FileReader(f);
		BufferedReader fich = new BufferedReader(in);
		try {
		info = fich.readLine();
		// A first line other than "<project>" throws a plain Exception and leaves the file unset.
		if (info.equals("<project>")) {
		info = fich.readLine();
			name = getString(info, "name");
			rename(name);
			// The third line is either the model list's tag or already the first diagram's tag,
			// which the loop below then receives.
			info = fich.readLine();
			
			if  (info.equals("<classModelList>")) {			
				// readClassObject consumes each model through "</classObject>", so this loop sees
				// only model tags and the closing tag.
				while ( ! info.equals("</classModelList>")) {
					info = fich.readLine();
					
					if (info.equals("<classObject>")) {
						readClassObject(fich);
					}
				}
				
			}
			

		// Each pass hands one line to readDiagram. A diagram reader consumes lines through its
		// closing tag, so the next line is another diagram tag or "</project>". Lines that match
		// no tag, such as "</classModelList>", are skipped.
		while ( ! info.equals("</project>")) {
			
			readDiagram(info, fich, f.getName());

			info = fich.readLine();
		}
		
		// Tree nodes for the models are added after all diagrams, once every view has been bound.
		if (listObjectClass != null) {
			
			for (int i=0; i < listObjectClass.length; i++) {
				parent.treePane.addObject( new Model(listObjectClass[i], parent));
			}
		}

			// Reached only when reading has finished, so a failed load keeps the previous file.
			file = f;
		}
		else {
			
			throw (erro = new Exception());
		}
		} finally {
			fich.close();
		}
	}


	/**
	 * Reads the diagram that starts at the tag line info, as loadProject meets it.
	 */
	public void readDiagram(String info, BufferedReader fich, String fileName) throws Exception {
		// The tags are tested in turn. A line matching none does nothing, which is how loadProject
		// skips lines that start no diagram.
		if (info.equals("<pertDiagram>")) {
			readPertDiagram(fich);
		}

		if (info.equals("<classDiagram>")) {			
			readClassDiagram(fich);
		}

		if (info.equals("<collaborationDiagram>")) {			
			readCollaborationDiagram(fich);
		}

		if (info.equals("<activityDiagram>")) {			
			readActivityDiagram(fich);
		}

		if (info.equals("<stateDiagram>")) {			
			readStateDiagram(fich);
		}

		if (info.equals("<useCaseDiagram>")) {			
			readUseCaseDiagram(fich);
		}

		if (info.equals("<sequenceDiagram>")) {			
			readSequenceDiagram(fich);			
		}

		if (info.equals("<packagesDiagram>")) {			
			readPackagesDiagram(fich);			
		}

		if (info.equals("<deployment_diagram>")) {
			// The name line is read here; the frame's open reads the rest of the deployment block.
			info = fich.readLine();
			addDiagram(getString(info, "name"), DEPLOYMENT);
			((DiagramDistribution)diagrams[indexDiagrams-1]).open(fileName, fich);
		}
	}

	/**
	 * Appends a new model and fills it from the lines after "<classObject>": the name, then the
	 * identification, then optional comment, attribute and method sections until "</classObject>".
	 */
	public void readClassObject (BufferedReader fich) throws Exception {
		ObjectClass aux;
		Exception erro;
		String info = "";

		// The new model is always the last entry, and every write below targets it.
		addClassModelo();
		aux = new ObjectClass();

		info = fich.readLine();
		String className = getString(info, "name");
		info = fich.readLine();
		// Views reference the saved identification, so the view readers compare their own
		// identification against regId.
		listObjectClass[(listObjectClass.length) - 1].regId = getString(info, "identification");
		listObjectClass[(listObjectClass.length) - 1].changeName(className);
		listObjectClass[(listObjectClass.length) - 1].modificado = true;
		
		info = fich.readLine();
		// Each section consumes lines through its own closing tag. The readLine at the end of each
		// pass then moves to the next section or to "</classObject>".
		while ( ! info.equals("</classObject>")) {
			if (info.equals("<comment>")) {
				info = fich.readLine();
				String aux1 = "";
				while ( ! info.equals("</comment>")) {
					// Every line between the comment tags is kept with a trailing newline. The
					// last one stands for the newline save writes before "</comment>" and is
					// dropped, so a saved comment "abc" reads back as "abc".
					aux1 = aux1 + info + "\n";
					info = fich.readLine();
				}
				// An empty comment is saved as one blank line between the tags, so aux1 is "\n"
				// and the stored comment is "".
				listObjectClass[(listObjectClass.length) - 1].setComentario(aux1.substring(0, aux1.length() - 1));
				aux1 = "";
			}
				
			if (info.equals("<atributeList>")) {
				info = fich.readLine();
				while ( ! info.equals("</atributeList>")) {

					String aux1 = getString(info, "atribute");
					// Attribute lines are split as visibility char, space, name, " : ", type. For
					// example, "+ size : int" gives v "+", n "size" and t "int".
					String n = aux1.substring(2, aux1.indexOf(" : "));
					String t = aux1.substring(aux1.indexOf(" : ") + 3, aux1.length());
					String v = aux1.substring(0, 1);
					listObjectClass[(listObjectClass.length) - 1].addNewAtribute(new ObjectAtribute(n, t, v));
					info = fich.readLine();
				}
			}
				
			if (info.equals("<methodList>")) {
				info = fich.readLine();
				while ( ! info.equals("</methodList>")) {

					String m = getString(info, "method");
					// Method lines are split the same way around the parentheses. For example, "+
					// area(int w) : int" gives n "area", a "int w", t "int" and v "+".
					String n = m.substring(2, m.indexOf("("));
					String a = m.substring(m.indexOf("(") + 1, m.indexOf(")"));
					String t = m.substring(m.indexOf(" : ") + 3, m.length());
					String v = m.substring(0, 1);					
					listObjectClass[(listObjectClass.length) - 1].addNewMethod(new ObjectMethod(n, a, t, v));
					info = fich.readLine();
				}
			}
			info = fich.readLine();
		}
		
		aux = null;
	}

	
	/**
	 * Appends a fresh ObjectClass and resets every count, old and new, to 0. loadProject reads all
	 * models before any view binds one, so the counts start from 0 and rise with each bound view.
	 */
	public void addClassModelo() {
		if (listObjectClass != null) {
			ObjectClass[] listAux = new ObjectClass[listObjectClass.length + 1];
			regObjectClass = new int[listObjectClass.length+1];
			for (int i=0; i<listObjectClass.length; i++) {
				listAux[i] = listObjectClass[i];
				regObjectClass[i] = 0;
			}
			regObjectClass[listObjectClass.length] = 0;
			listAux[listAux.length - 1] = new ObjectClass();
			listObjectClass = listAux;
		}
		else {
			listObjectClass = new ObjectClass[1];
			listObjectClass[0] = new ObjectClass();
			regObjectClass = new int[1];
			regObjectClass[0] = 0;
		}
	}


	/**
	 * Reads the name, actualCode and final point lines in that order before creating the frame. It
	 * then hands each element tag to its reader until "</packagesDiagram>".
	 */
	public void readPackagesDiagram(BufferedReader fich) throws Exception {
		String info = "";
	
		info = fich.readLine();
		String name = getString(info, "name");
		info = fich.readLine();
		int cA = getInt(info, "actualCode");
		info = fich.readLine();
		Point pont = getPoint (getString(info, "final"));
		addDiagram(name, PACKAGE);
		info = fich.readLine();
		((DiagramPackages)diagrams[indexDiagrams-1]).codigo = cA;
		while ( ! info.equals("</packagesDiagram>")) {
			if (info.equals("<ObjectPackageView>")) {
				readPackageView(fich);
			}
			else if (info.equals("<ObjectClassPackageView>")) {
				// A class view at diagram level has no enclosing package, hence the null father.
				readClassPackageView(fich, null);
			}
			else if (info.equals("<ConnectionPackageView>")) {
				readConnectionPackageView(fich);
			}
				
			info = fich.readLine();
		}


	
	}

	/**
	 * Reads a package view's geometry lines, then the package's name and sizes, and builds the
	 * view. It then reads the nested class views until "</ObjectPackage>"; the line after that
	 * must be "</ObjectPackageView>".
	 */
	public void readPackageView(BufferedReader fich) throws Exception {
		String info = "";
		info = fich.readLine();
		int code = getInt(info, "code");
		info = fich.readLine();
		Point loc = getPoint(getString(info, "location"));
		info = fich.readLine();
		Point p1 = getPoint(getString(info, "p1"));
		info = fich.readLine();
		Point p2 = getPoint(getString(info, "p2"));
		info = fich.readLine();
		Point p3 = getPoint(getString(info, "p3"));
		info = fich.readLine();
		Point p4 = getPoint(getString(info, "p4"));
		info = fich.readLine();
		Point menor = getPoint(getString(info, "pMenor"));
		info = fich.readLine();
		Point maior = getPoint(getString(info, "pMaior"));
		DiagramPackages asMybe = (DiagramPackages)diagrams[indexDiagrams-1];
		// opening line of the package block, scanned again below for nested classes
		String packageInfo = fich.readLine();
		info = fich.readLine();
		String name = getString(info, "name");
		info = fich.readLine();
		float comp = getFloat(info, "comp");
		info = fich.readLine();
		float alt = getFloat(info, "alt");
		info = fich.readLine();
		int comprimento = getInt(info, "comprimento");
		
		ObjectPackage lop = new ObjectPackage(name);
		lop.comp = comp;
		lop.alt = alt;
		lop.comprimento = comprimento;
		
		// The new view is then taken as the last entry of packages.
		asMybe.insertPackageGraphics(loc, lop, code);
		ObjectPackageView op = (ObjectPackageView)asMybe.packages[asMybe.packages.length-1];
		op.x1 = p1.x;
		op.y1 = p1.y;
		op.x2 = p2.x;
		op.y2 = p2.y;
		op.x3 = p3.x;
		op.y3 = p3.y;
		op.x4 = p4.x;
		op.y4 = p4.y;
		op.menorX = menor.x;
		op.menorY = menor.y;
		op.maiorX = maior.x;
		op.maiorY = maior.y;
				// Scanning restarts from the saved opening line, which matches no branch, so the
				// first line read in the loop is the one after comprimento.
				info = packageInfo;
			while (!info.equals("</ObjectPackage>")) {
				
					if (info.equals ("<ObjectClassPackageView>")) {
						// Each nested class view is read with this package as its father, taken
						// from the end of classes, and added to both the package view and its
						// model.
						readClassPackageView(fich, op);
						ObjectClassPackageView asMybeView = (ObjectClassPackageView)asMybe.classes[asMybe.classes.length-1];
						op.insertClassView(asMybeView);
						op.model.insertClass(asMybeView, op);
					}
					
				info = fich.readLine();
			}
				info = fich.readLine();
			if(!info.equals("</ObjectPackageView>")) { throw new Exception(); }
	
	}

	/**
	 * Reads the code, className, location, viewRel, rel, comp and alt lines, builds the class view
	 * under father (null at diagram level), then checks the closing tag.
	 */
	public void readClassPackageView(BufferedReader fich, ObjectPackageView father) throws Exception {
		String info = "";
		info = fich.readLine();
		int code = getInt(info, "code");
		info = fich.readLine();
		String nameClass = getString(info, "className");
		info = fich.readLine();
		Point p = getPoint(getString(info, "location"));
		info = fich.readLine();
		Point p1 = getPoint(getString(info, "viewRel"));
		info = fich.readLine();
		Point p2 = getPoint(getString(info, "rel"));
		info = fich.readLine();
		// comp and alt must be whole numbers here, since getInt parses them.
		float comp = getInt(info, "comp");
		info = fich.readLine();
		float alt = getInt(info, "alt");

		DiagramPackages asMybe = (DiagramPackages)diagrams[indexDiagrams-1];
		
		ObjectClassPackageView ocpv = new ObjectClassPackageView(p.x, p.y, asMybe.mainFrame, asMybe, asMybe.panel, father,code);
		ocpv.setXRel(p2.x);
		ocpv.setYRel(p2.y);
		ocpv.xViewRel = p1.x;
		ocpv.yViewRel = p1.y;
		asMybe.insertClass(ocpv);
		// A package class view binds by class name, not by identification. The first model whose
		// getClassName() matches replaces the view's own model, which is released first. With no
		// match, the view keeps its own model.
		for (int i=0;i<listObjectClass.length; i++) {
			if(listObjectClass[i].getClassName().equals(nameClass)){
				ObjectClassPackageView op = (ObjectClassPackageView)asMybe.classes[(asMybe.classes.length)-1];
				removeClassModel(op.model);
				op.model = listObjectClass[i];
				regObjectClass[i] = regObjectClass[i]+1;
				break;
			}
		}
		info = fich.readLine();
		if(!info.equals("</ObjectClassPackageView>")) { throw new Exception(); }
	
	}

	/**
	 * Reads fifteen value lines in a fixed order. A code of -1 marks an end that is not of that
	 * kind.
	 */
	public void readConnectionPackageView(BufferedReader fich) throws Exception {
		String info = "";
		info = fich.readLine();
		int type = getInt(info, "type");
		info = fich.readLine();
		Point pin = getPoint(getString(info, "start"));
		info = fich.readLine();
		Point pout = getPoint(getString(info, "end"));
		info = fich.readLine();
		Point pBegin = getPoint(getString(info, "begin"));
		info = fich.readLine();
		Point pEnd = getPoint(getString(info, "finish"));
		info = fich.readLine();
		int corrIn = getInt(info, "startCorrection");
		info = fich.readLine();
		int corrFin = getInt(info, "endCorrection");
		info = fich.readLine();
		String start = getString(info, "multStart");
		info = fich.readLine();
		String end = getString(info, "multEnd");
		info = fich.readLine();
		int code = getInt(info, "code");
		info = fich.readLine();
		int sPack = getInt(info, "startPCode");
		info = fich.readLine();
		int sClas = getInt(info, "startCCode");
		info = fich.readLine();
		int ePack = getInt(info, "endPCode");
		info = fich.readLine();
		int eClas = getInt(info, "endCCode");
		info = fich.readLine();
		int eCon = getInt(info, "endConCode");
		ConnectionPackageView con = null;
		DiagramPackages asMybe = (DiagramPackages)diagrams[indexDiagrams-1];
		// The start is a package when startPCode is set, and a class otherwise. It must match a
		// view already read in this diagram, since con is built only inside these loops. The
		// connection is appended to its start's links.
		if (sPack != -1) {
			for (int i =0; i<asMybe.packages.length; i++) {
				if (asMybe.packages[i] != null) {
					ObjectPackageView opv =(ObjectPackageView) asMybe.packages[i];
					if(opv.code == sPack) {
						con = new ConnectionPackageView(pin.x, pin.y, type, asMybe.panel, asMybe, opv, asMybe.mainFrame);
						opv.incrementListConnections();
						opv.links[opv.links.length-1] = con;
						break;
					}
				}
			}
		}
		else if (sClas != -1) {
			for (int i =0; i<asMybe.classes.length; i++) {
				if (asMybe.classes[i] != null) {
					ObjectClassPackageView ocpv = (ObjectClassPackageView)asMybe.classes[i];
					if(ocpv.code == sClas) {
						con = new ConnectionPackageView(pin.x, pin.y, type, asMybe.panel, asMybe, ocpv, asMybe.mainFrame);
						ocpv.incrementListConnections();
						ocpv.links[ocpv.links.length-1] = con;
						break;
					}
				}
			}
		}
		con.end = pout;
		con.begin = pBegin;
		con.finish = pEnd;
		// The correction flags are saved as 1 for true; any other number reads as false.
		if (corrIn == 1) { con.linhaDeCorrecaoStart = true; }
		else { con.linhaDeCorrecaoStart = false; }
		if (corrFin == 1) { con.linhaDeCorrecaoEnd = true; }
		else { con.linhaDeCorrecaoEnd = false; }
		if (start != "") { con.multStart = start; }
		if (end != "") { con.multEnd = end; }
		con.code = code;
		// The destination is tested as a package, then a class, then a connection; the first code
		// other than -1 wins, and all -1 leaves none. A connection target must have been read
		// earlier, since only asMybe.links is searched.
		if (ePack != -1) {
			for (int i = 0; i<asMybe.packages.length; i++) {
				if (asMybe.packages[i] != null) {
					ObjectPackageView opv =(ObjectPackageView) asMybe.packages[i];
					if(opv.code == ePack) {
						con.setPackageDestiny(opv);
						opv.incrementListConnections();
						opv.links[opv.links.length-1] = con;
						break;
					}
				}
			}
		}
		else if (eClas != -1) {
			for (int i = 0; i<asMybe.classes.length; i++) {
				if (asMybe.classes[i] != null) {
					ObjectClassPackageView ocpv =(ObjectClassPackageView) asMybe.classes[i];
					if(ocpv.code == eClas) {
						con.setClassDestiny(ocpv);
						ocpv.incrementListConnections();
						ocpv.links[ocpv.links.length-1] = con;
						break;
					}
				}
			}
		}
		else if (eCon != -1) {
			for (int i = 0; i<asMybe.links.length; i++) {
				if (asMybe.links[i] != null) {
					ConnectionPackageView cpv = asMybe.links[i];
					if(cpv.code == eCon) {
						con.setConnectionDestiny(cpv);
						cpv.incrementListConnections();
						cpv.links[cpv.links.length-1] = con;
						break;
					}
				}
			}
		}
		
		// The connection joins the diagram's links only after both of its ends are bound.
		asMybe.incrementListConnections();
		asMybe.links[asMybe.links.length-1] = con;
		info = fich.readLine();
		if(!info.equals("</ConnectionPackageView>")) { throw new Exception(); }
	
	}


	/**
	 * Creates the frame from the name line, then hands each element tag to its reader until
	 * "</useCaseDiagram>".
	 */
	public void readUseCaseDiagram(BufferedReader fich) throws Exception {
		String info = "";

		info = fich.readLine();
		String name = getString (info, "name");
		addDiagram(name, USECASE);
		info = fich.readLine();
		
		while( ! info.equals("</useCaseDiagram>")) {
		
			if (info.equals("<actorView>")) {
				readActorView(fich);
			}
				
			else if (info.equals("<useCaseConnection>")) { 
				readUseCaseConnection(fich);
			}
				
			else if (info.equals("<useCaseView>")) {
				readUseCaseObject(fich);
			}
				
			info = fich.readLine(); 
		}
			
		
	}
	
	
	/**
	 * Reads the code, startPoint and text lines. The element's closing tag is left for
	 * readUseCaseDiagram's loop, which skips it.
	 */
	public void readUseCaseObject(BufferedReader fich) throws Exception {

		String info = "";

		info = fich.readLine();
		int code = getInt(info, "code");

		info = fich.readLine();
		Point point = getPoint(getString(info, "startPoint"));
		
		info = fich.readLine();
		String text = getString(info, "text");

		DiagramUseCase diag = (DiagramUseCase) diagrams[indexDiagrams - 1];
		diag.addUseCase(point, code, text);

	}
	
	
	/**
	 * Reads the code, startPoint and identification lines and adds the actor. It then rebinds the
	 * actor to the listed model with the same regId, releasing the actor's own model first; with
	 * no match the actor keeps its own. The closing tag is left to the caller's loop.
	 */
	public void readActorView(BufferedReader fich) throws Exception {
	
		String info = "";

		
		info = fich.readLine();
		int code = getInt(info, "code");
		
		info = fich.readLine();
		Point point = getPoint(getString(info, "startPoint"));
		
		info = fich.readLine();
		String regId = getString(info, "identification");

		DiagramUseCase duc = (DiagramUseCase) diagrams[indexDiagrams - 1];
		duc.addActor(point, code);


		boolean jaExiste = false;
		for (int i=0; i<listObjectClass.length; i++) {
			if (regId.equals(listObjectClass[i].regId)) {
				removeClassModel(((View)duc.listClass[(duc.listClass.length) - 1]).element);				
				((View)duc.listClass[(duc.listClass.length) - 1]).element = listObjectClass[i];
				regObjectClass[i] = regObjectClass[i] + 1;
				break;
			}
		}
		
	}


	/**
	 * Reads the type, code, startCode and endCode lines. The two codes refer to views of the same
	 * diagram and are passed to addConnection as saved.
	 */
	public void readUseCaseConnection(BufferedReader fich) throws Exception {
	
		String info = "";

		info = fich.readLine();
		int type = getInt(info, "type");

		info = fich.readLine();
		int code = getInt(info, "code");
		
		info = fich.readLine();
		int startCode = getInt(info, "startCode");
		
		info = fich.readLine();
		int endCode = getInt(info, "endCode");

		DiagramUseCase duc = (DiagramUseCase) diagrams[indexDiagrams - 1];
		duc.addConnection(type, code, startCode, endCode);	

	}
	
	

	/**
	 * Reads the name and actualCode lines before creating the frame, then hands object and
	 * connection tags to their readers until "</sequenceDiagram>".
	 */
	public void readSequenceDiagram(BufferedReader fich) throws Exception {
		
		String info = "";

		info = fich.readLine();
		String name = getString(info, "name");
		
		info = fich.readLine();
		int cA = getInt(info, "actualCode");
		
		addDiagram(name, SEQUENCE);

		info = fich.readLine();

		((DiagramSequence)diagrams[indexDiagrams-1]).codigo = cA;	
		
		while( ! info.equals("</sequenceDiagram>")) {

				
			if (info.equals("<ObjectSequenceView>")) {
				readSequenceView(fich);
			}
				
			else if (info.equals("<ConnectionSequenceView>")) {
				readSequenceConnection(fich);
			}
				

			info = fich.readLine();

		}

	}


	/**
	 * Reads seven lines ending with the closing tag, which is checked here, then appends a new
	 * view to objects.
	 */
	public void readSequenceView(BufferedReader fich) throws Exception {
	

		String info = "";

		info = fich.readLine();
		int cO = getInt(info, "code");
		
		info = fich.readLine();
		int type = getInt(info, "type");
		
		info = fich.readLine();
		Point p = getPoint(getString(info, "location"));
		
		info = fich.readLine();
		String clas = getString(info, "className");

		info = fich.readLine();
		String nomeObj = getString(info, "objectName");
		
		info = fich.readLine();
		String regId = getString(info, "identification");

		info = fich.readLine();
		if(!info.equals("</ObjectSequenceView>")) { throw new Exception(); }
		DiagramSequence ds = (DiagramSequence) diagrams[indexDiagrams - 1];
		ds.incrementListObjects();
		ds.objects[ds.objects.length-1] = new ObjectSequenceView(p.x, p.y, ds.panel, ds.mainFrame, ds, type, cO);
		ObjectSequenceView os = (ObjectSequenceView) ds.objects[ds.objects.length-1];

		os.code = cO;
	
		// Type 0 keeps only the class name; any other type also takes the object name.
		if (os.type == 0) {
			os.model.changeName(clas);
		}
		else {
			os.model.changeName(clas);
			os.objectName = nomeObj;
		}

		// Rebinds the new view to the listed model with the same identification, releasing its own
		// model first.
		for (int i=0; i<listObjectClass.length; i++) {
			if (regId.equals(listObjectClass[i].regId)) {
				removeClassModel(os.model);
				os.model = listObjectClass[i];
				regObjectClass[i] = regObjectClass[i] + 1;
				break;
			}
		}
	
	}

	/**
	 * Reads ten value lines and the closing tag. It links the connection to its start and end
	 * lifelines and to the diagram, then sets its message fields.
	 */
	public void readSequenceConnection(BufferedReader fich) throws Exception {
	
		String info = "";
		ObjectSequenceView o1 = null;
		ObjectSequenceView o2 = null;

		info = fich.readLine();
		int type = getInt(info, "type");
		
		info = fich.readLine();
		Point pin = getPoint(getString(info, "start"));
		
		info = fich.readLine();
		Point pout = getPoint(getString(info, "end"));

		info = fich.readLine();
		int oIn = getInt(info, "startCode");
	
		info = fich.readLine();
		int oOut = getInt(info, "endCode");

		info = fich.readLine();
		String nome = getString(info, "name");
		
		info = fich.readLine();
		String pred = getString(info, "predecessor");

		info = fich.readLine();
		String ord = getString(info, "order");

		info = fich.readLine();
		String lista = getString(info, "argsList");

		info = fich.readLine();
		String ret = getString(info, "retorno");
	
		DiagramSequence ds = (DiagramSequence) diagrams[indexDiagrams - 1];
		ConnectionSequenceView con = null;

		// startCode must match a view read earlier in this diagram. The loop stops at the match by
		// setting i past the end.
		for (int i=0; i<ds.objects.length; i++) {
			if (ds.objects[i] != null) {
				
				o1 = (ObjectSequenceView) ds.objects[i];
				
				if (oIn == o1.code) {
					
					i = ds.objects.length;
				}
				
			}
			
		}



		con = new ConnectionSequenceView(pin,ds.panel,type,ds,o1,ds.mainFrame);

		// A connection that is less than 40 above the lifeline's end, or below it, pushes the end
		// to 80 below the connection. For example, pin.y 300 with maxY 320 gives 340 > 320, so
		// maxY becomes 380. The end object gets the same rule further down.
		if(pin.y+40>o1.maxY) {
			o1.maxY = pin.y+80;
		}
		o1.dobra();
		// After dobra(), the last rectangulos entry holds this connection's y, and that entry's
		// index becomes the connection's start index.
		o1.rectangulos[o1.rectangulos.length-1] = pin.y;

		con.setStartIndex(o1.rectangulos.length-1);
		

		// Type 3 has no end object. It ends on its own lifeline, at the lifeline's x plus 8 and 40
		// below the start.
		if (type != 3) {

			for (int i=0; i<ds.objects.length; i++) {
				if (ds.objects[i] != null) {
					
					o2 = (ObjectSequenceView) ds.objects[i];
					
					if (oOut == o2.code) {					
						i = ds.objects.length;
					}
					
				}
				
			}
			con.endObject = o2;
			con.endCode = o2.code;
			o2.dobra();
			o2.rectangulos[o2.rectangulos.length-1] = pout.y;
			
			con.setEndIndex(o2.rectangulos.length-1);

			// The end stops 8 short of the target's x, on the side it comes from. A target at x
			// 200 reached from the left gives 192.
			if (pout.x > pin.x) {
				con.setXEnd(o2.getXX()-8);
			}
			else {
				con.setXEnd(o2.getXX()+8);
			}

			con.endObject.incrementListConnections();
			con.endObject.links[con.endObject.links.length-1] = con;

			if(con.getStart().y+40>con.endObject.maxY) {
				con.endObject.maxY = con.getStart().y+80;
			}


			o2.repaint();
		
		}
		else {
			con.setXEnd(o1.getXX()+8);
			con.setYEnd(pin.y+40);
		}
		

		ds.incrementListConnections();

		ds.links[ds.links.length-1] = con;
			
		con.startObject.incrementListConnections();
		con.startObject.links[con.startObject.links.length-1] = con;


		o1.repaint();
		// A field saved as the text "null", which Java string concatenation writes for a null
		// value, is read as empty.
		if(pred.equals("null")) {
			pred = "";
		}
		if(ord.equals("null")) {
			ord = "";
		}
		if(ret.equals("null")) {
			ret = "";
		}
		if(nome.equals("null")) {
			nome = "";
		}
		if(lista.equals("null")) {
			lista = "";
		}
		con.model.change(pred, ord, ret, nome, lista, 0, 0);

			
		info = fich.readLine();
		if (!info.equals("</ConnectionSequenceView>")) { throw new Exception(); }

		ds.show();
		
	}



	/**
	 * Creates a PERT diagram and its graph frame, then reads landmark and connection blocks until
	 * "</pertDiagram>".
	 */
	public void readPertDiagram(BufferedReader fich) throws Exception {
		
		String info = "";

		info = fich.readLine();
		String name = getString (info, "name");
		
		addDiagram(name, PERT);
		
		info = fich.readLine();
		// addDiagram used two slots for PERT, so the diagram is two slots back and its graph one
		// slot back.
		DiagramPert dp = (DiagramPert)diagrams[indexDiagrams-2];
		
		while( ! info.equals("</pertDiagram>")) {


			// The count line gives how many point lines follow. The list's closing tag is checked
			// after them.
			if (info.equals("<landmarkList>")) {
				info = fich.readLine();
				int number = getInt(info, "numberLandmark");

		    	for (int i=0; i<number; i++) {
		    		info = fich.readLine();
					dp.addObjectoLoad(getPoint(getString(info, "point")));
				}

				info = fich.readLine();
				if ( ! info.equals("</landmarkList>")) { throw new Exception(); }
			
			}

			if (info.equals("<pertConnection>")) {
				info = fich.readLine();
				String name1 =  getString(info, "name");

				info = fich.readLine();
				int duracao =  getInt(info, "duration");

				info = fich.readLine();
				int inicio =  getInt(info, "start");

				info = fich.readLine();
				int fim =  getInt(info, "end");

				// The values are read as name, duration, start, end but passed as name, start,
				// end, duration.
				dp.addConnection(name1, inicio, fim, duracao);

				info = fich.readLine();
				if ( ! info.equals("</pertConnection>")) { throw new Exception(); }
			}
				
			info = fich.readLine();

		}
				
				
	}
	
	
	
	/**
	 * Creates the frame from the name line, then hands object and connection tags to their readers
	 * until "</stateDiagram>".
	 */
	public void readStateDiagram(BufferedReader fich) throws Exception {
	
		String info = "";

		info = fich.readLine();
		String name = getString(info, "name");
		
		addDiagram(name, STATE);
		info = fich.readLine();
		
		while( ! info.equals("</stateDiagram>")) {

				
			if (info.equals("<stateObjectView>")) {
				readStateObject(fich);
			}
				
			else if (info.equals("<stateConnection>")) {
				readStateConnection(fich);
			}
				

			info = fich.readLine();

		}
		

	}


	/**
	 * Reads the type and code lines, a text line only when the type is 1, then the point line. The
	 * closing tag is left to the caller's loop.
	 */
	public void readStateObject(BufferedReader fich) throws Exception {

		String info = "";
		ObjectState os = null;
		int largura = 0, altura = 0;
	
		info = fich.readLine();
		int type = getInt(info, "type");

		info = fich.readLine();
		int cod = getInt(info, "code");

		if (type == 1) {
			info = fich.readLine();
			String help = getString(info, "text");
			os = qualState(help);

		}
		

		info = fich.readLine();
		Point point = getPoint(getString(info, "point"));

		DiagramState ds = (DiagramState) diagrams[indexDiagrams - 1];

		ds.addObjecto(type, point, cod);
		
		// The view just appended by addObjecto gets the shared state element from qualState.
		if (type == 1) {
			ds.listObjectos[ds.listObjectos.length - 1].element = os;
		}

	}


	/**
	 * Returns the state element for a saved text and creates it on first use, so state views with
	 * equal text share one ObjectState until loadProject or pasteDiagram clears the cache. The
	 * text is split at each § into display lines: "a§b" gives ["a", "b"], and a text with no
	 * tokens gives null.
	 */
	private ObjectState qualState (String help) {
			
			if (auxLoadState == null) {
				auxLoadState = new ObjectState[1];
				auxLoadState[0] = new ObjectState(1);

				StringTokenizer tk = new StringTokenizer(help, "§");
				int alturaMaxAux = tk.countTokens();
				String[] textoAux;
				if (alturaMaxAux > 0) {
					textoAux = new String[alturaMaxAux];
					for (int i=0; i<alturaMaxAux; i++) {
						textoAux[i] = tk.nextToken();
					}
				}
				else textoAux = null;


				auxLoadState[0].setText(textoAux);
				auxLoadState[0].help = help;
				return auxLoadState[0];
			}
			

			int aux = -1;
			for (int i=0; i<auxLoadState.length; i++) {
				if (auxLoadState[i].help.equals(help)) {
					aux = i;
					i=auxLoadState.length;
				}
			}

			if (aux != -1) { return auxLoadState[aux]; }


			ObjectState[] o = new ObjectState[auxLoadState.length + 1];

			for (int i=0; i < auxLoadState.length; i++) {
				o[i] = auxLoadState[i];
			}
			o[auxLoadState.length] = new ObjectState(1);
			auxLoadState = o;

			StringTokenizer tk = new StringTokenizer(help, "§");
			int alturaMaxAux = tk.countTokens();
			String[] textoAux;
			if (alturaMaxAux > 0) {
				textoAux = new String[alturaMaxAux];
				for (int i=0; i<alturaMaxAux; i++) {
					textoAux[i] = tk.nextToken();
				}
			}
			else textoAux = null;
			
			auxLoadState[auxLoadState.length - 1].setText(textoAux);	
			auxLoadState[auxLoadState.length - 1].help = help;
			
		
			return auxLoadState[auxLoadState.length - 1];
	
	}




		/**
		 * Reads the code, startCode, endCode and message lines. The codes refer to state objects
		 * read earlier in the diagram, and the closing tag is left to the caller.
		 */
		public void readStateConnection(BufferedReader fich) throws Exception {
	
		String info = "";

		info = fich.readLine();
		int cod = getInt(info, "code");

		info = fich.readLine();
		int oIn = getInt(info, "startCode");
		
		info = fich.readLine();
		int oOut = getInt(info, "endCode");

		info = fich.readLine();
		String nome = getString(info, "message");
		

		DiagramState ds = (DiagramState) diagrams[indexDiagrams - 1];
		ds.addConnection(cod, oIn, oOut, nome);

		return;

	}



	/**
	 * Caches activity elements the same way qualState caches states: equal texts share one
	 * ObjectActivity, whose text is split at § into lines.
	 */
	private ObjectActivity qualActivity (String help) {
	
			if (auxLoadActivity == null) {
				auxLoadActivity = new ObjectActivity[1];
				auxLoadActivity[0] = new ObjectActivity();

				StringTokenizer tk = new StringTokenizer(help, "§");
				int alturaMaxAux = tk.countTokens();
				String[] textoAux;
				if (alturaMaxAux > 0) {
					textoAux = new String[alturaMaxAux];
					for (int i=0; i<alturaMaxAux; i++) {
						textoAux[i] = tk.nextToken();
					}
				}
				else textoAux = null;


				auxLoadActivity[0].setText(textoAux);
				auxLoadActivity[0].help = help;
				return auxLoadActivity[0];
			}
			

			int aux = -1;
			for (int i=0; i<auxLoadActivity.length; i++) {
				if (auxLoadActivity[i].help.equals(help)) {
					aux = i;
					i=auxLoadActivity.length;
				}
			}

			if (aux != -1) { return auxLoadActivity[aux]; }


			ObjectActivity[] o = new ObjectActivity[auxLoadActivity.length + 1];

			for (int i=0; i < auxLoadActivity.length; i++) {
				o[i] = auxLoadActivity[i];
			}
			o[auxLoadActivity.length] = new ObjectActivity();
			auxLoadActivity = o;

			StringTokenizer tk = new StringTokenizer(help, "§");
			int alturaMaxAux = tk.countTokens();
			String[] textoAux;
			if (alturaMaxAux > 0) {
				textoAux = new String[alturaMaxAux];
				for (int i=0; i<alturaMaxAux; i++) {
					textoAux[i] = tk.nextToken();
				}
			}
			else textoAux = null;
			
			auxLoadActivity[auxLoadActivity.length - 1].setText(textoAux);	
			auxLoadActivity[auxLoadActivity.length - 1].help = help;
			
		
			return auxLoadActivity[auxLoadActivity.length - 1];	

	
	}

	
	/**
	 * Creates the frame from the name line, then reads object and connection tags until
	 * "</activityDiagram>".
	 */
	public void readActivityDiagram(BufferedReader fich) throws Exception {
		
		String info = "";
		info = fich.readLine();
		String name = getString(info, "name");
		
		addDiagram(name, ACTIVITY);
		
		info = fich.readLine();
		
		while( ! info.equals("</activityDiagram>")) {

				
			if (info.equals("<activityObjectView>")) {
				readActivityObject(fich);
			}
				
			else if (info.equals("<activityConnection>")) {
				readActivityConnection(fich);
			}
				

			info = fich.readLine();
			
		}

	}


	/**
	 * Has the same layout as a state object: type, code, a text line only for type 1, then the
	 * point. Type 1 views share the element returned by qualActivity.
	 */
	public void readActivityObject(BufferedReader fich) throws Exception {

		String info = "";
		ObjectActivity oa = null;
		int largura = 0, altura = 0;

		info = fich.readLine();
		int type = getInt(info, "type");

		info = fich.readLine();
		int cod = getInt(info, "code");

		if (type == 1) {
			info = fich.readLine();
			String help = getString(info, "text");
			oa = qualActivity(help);

		}
		
		info = fich.readLine();
		Point point = getPoint(getString(info, "point"));

		DiagramActivity da = (DiagramActivity) diagrams[indexDiagrams - 1];

		da.addObjecto(type, point, cod);
		
		if (type == 1) {
			da.listObjectos[da.listObjectos.length -1].element = oa;
		}

		return;

	}


	/**
	 * Reads the code, startCode, endCode and message lines and passes them to the frame. The
	 * closing tag is left to the caller.
	 */
	public void readActivityConnection(BufferedReader fich) throws Exception {

		String info = "";

		info = fich.readLine();
		int cod = getInt(info, "code");

		info = fich.readLine();
		int oIn = getInt(info, "startCode");
		
		info = fich.readLine();
		int oOut = getInt(info, "endCode");

		info = fich.readLine();
		String nome = getString(info, "message");
		

		DiagramActivity da = (DiagramActivity) diagrams[indexDiagrams - 1];
		da.addConnection(cod, oIn, oOut, nome);

		return;


	}


    /**
     * Creates the frame from the name line, then reads class view, connection and note tags until
     * "</classDiagram>".
     */
    public void readClassDiagram(BufferedReader fich) throws Exception{

		String info = "";

		info = fich.readLine();
		String name = getString(info, "name");
		
		addDiagram(name, CLASS);
		
		info = fich.readLine();
		
		while( ! info.equals("</classDiagram>")) {
				
			if (info.equals("<classObjectView>")) {
				readClassView(fich);
			}
				
			else if (info.equals("<classConnection>")) {
				readClassConnection(fich);
			}

			else if (info.equals("<noteView>")) {
				readNoteObject(fich);
			}
				
			info = fich.readLine();
			
		}
	}

	
	/**
	 * Reads the code, startPoint and text lines into a new note. The closing tag is left to the
	 * caller.
	 */
	public void readNoteObject(BufferedReader fich) throws Exception{
		String info = "";

		info = fich.readLine();
		int cod = getInt(info, "code");
		
		info = fich.readLine();
		Point point = getPoint(getString(info, "startPoint"));

		info = fich.readLine();
		String text = getString(info, "text");

		DiagramClass dc = (DiagramClass) diagrams[indexDiagrams - 1];
		dc.addNote(point, cod, text);

		return;

	}


	/**
	 * Reads the code, startPoint and identification lines. The new view's own model is released
	 * and replaced by the listed model with the same regId, whose count rises; with no match the
	 * view keeps its own model.
	 */
	public void readClassView(BufferedReader fich) throws Exception{
		
		String info = "";

		info = fich.readLine();
		int cod = getInt(info, "code");
		
		info = fich.readLine();
		Point point = getPoint(getString(info, "startPoint"));

		info = fich.readLine();
		String regId = getString(info, "identification");

		DiagramClass dc = (DiagramClass) diagrams[indexDiagrams - 1];
		dc.addClass(point, cod);

		boolean jaExiste = false;
		for (int i=0; i<listObjectClass.length; i++) {
			if (regId.equals(listObjectClass[i].regId)) {
				removeClassModel(((View)dc.listClass[(dc.listClass.length) - 1]).element);				
				((View)dc.listClass[(dc.listClass.length) - 1]).element = listObjectClass[i];
				regObjectClass[i] = regObjectClass[i] + 1;
				break;
			}
		}


		return;
	}


	/**
	 * Reads the type, code, tag and startCode lines, then a tail that depends on the type. In
	 * every branch the saved tag becomes the new connection's element name.
	 */
	public void readClassConnection(BufferedReader fich) throws Exception{
		
		int startI = -1;
		int startF = 0;
		int endI = -1;
		int endF = -1;
		
		String nevStart = "";
		String nevEnd = "";
		String roleStart = "";
		String roleEnd = "";
		String alias = "";

		String info = "";

		info = fich.readLine();
		int type = getInt(info, "type");
	
		info = fich.readLine();
		int cod = getInt(info, "code");

		info = fich.readLine();
		String nome = getString(info, "tag");
		
		info = fich.readLine();
		int oIn = getInt(info, "startCode");

		// Type 1 ends at a saved point instead of at a view.
		if (type == 1) {
			info = fich.readLine();
			Point aux = getPoint(getString(info, "endPoint"));

			DiagramClass dc = (DiagramClass) diagrams[indexDiagrams - 1];
			dc.addConnection(type, cod, oIn, aux);
			dc.connectionClass[dc.connectionClass.length - 1].element.changeName(nome);
		}

		else if (type == 3) {
			// Type 3 reads only the end code and is added through addConnectionB.
			info = fich.readLine();
			int oOut = getInt(info, "endCode");

			DiagramClass dc = (DiagramClass) diagrams[indexDiagrams - 1];
			dc.addConnectionB(type, cod, oIn, oOut);
			dc.connectionClass[dc.connectionClass.length - 1].element.changeName(nome);
		}
	
		else if (type == 9) {
			// Type 9 reads only the end code and gets empty multiplicities.
			info = fich.readLine();
			int oOut = getInt(info, "endCode");
	
			DiagramClass dc = (DiagramClass) diagrams[indexDiagrams - 1];
			dc.addConnection(type, cod, oIn, oOut, "", "");
			dc.connectionClass[dc.connectionClass.length - 1].element.changeName(nome);
		}

		else {
			// Every other type reads the end code and both multiplicities. Type 0 then adds the
			// nevStart, nevEnd, roleStart and roleEnd lines, so its block is four lines longer.
			info = fich.readLine();
			int oOut = getInt(info, "endCode");
	
			info = fich.readLine();
			String mStart = getString(info, "startMult");
	
			info = fich.readLine();
			String mEnd = getString(info, "endMult");

			if (type == 0) {
	
				info = fich.readLine();
				nevStart = getString(info, "nevStart");
	
				info = fich.readLine();
				nevEnd = getString(info, "nevEnd");
	
				info = fich.readLine();
				roleStart = getString(info, "roleStart");
	
				info = fich.readLine();
				roleEnd = getString(info, "roleEnd");
	
			}
	
			DiagramClass dc = (DiagramClass) diagrams[indexDiagrams - 1];
			dc.addConnection(type, cod, oIn, oOut, mStart, mEnd);
			
			if (type == 0) {
				dc.connectionClass[dc.connectionClass.length - 1].roleStart = roleStart;
				dc.connectionClass[dc.connectionClass.length - 1].roleEnd = roleEnd;
				// Only the exact text "true" sets a flag; any other text clears it.
				if (nevStart.equals("true")) {
					dc.connectionClass[dc.connectionClass.length - 1].nevStart = true;
				}
				else {
					dc.connectionClass[dc.connectionClass.length - 1].nevStart = false;	
				}
				if (nevEnd.equals("true")) {
					dc.connectionClass[dc.connectionClass.length - 1].nevEnd = true;
				}
				else {
					dc.connectionClass[dc.connectionClass.length - 1].nevEnd = false;	
				}
				
			}
	
			dc.connectionClass[dc.connectionClass.length - 1].element.changeName(nome);
		}

		return;


	}


    /**
     * Creates the frame from the name line, then reads object and connection tags until
     * "</collaborationDiagram>".
     */
    public void readCollaborationDiagram(BufferedReader fich) throws Exception{

		String info = "";

		info = fich.readLine();
		String name = getString(info, "name");
		
		addDiagram(name, COLLABORATION);
		
		info = fich.readLine();
		
		while( ! info.equals("</collaborationDiagram>")) {
				
			if (info.equals("<collaborationObjectView>")) {
				readCollaborationView(fich);
			}

			else if (info.equals("<collaborationConnection>")) {
				readCollaborationConnection(fich);
			}
				
			info = fich.readLine();
			
		}
	}



	/**
	 * Reads the name, type, code, startPoint and identification lines and names the new object
	 * view. It rebinds the view by regId as the class views do, then checks the closing tag.
	 */
	public void readCollaborationView(BufferedReader fich) throws Exception{
		
		String info = "";

		info = fich.readLine();
		String name = getString(info, "name");
		
		info = fich.readLine();
		int type = getInt(info, "type");
		
		info = fich.readLine();
		int cod = getInt(info, "code");
		
		info = fich.readLine();
		Point point = getPoint(getString(info, "startPoint"));

		info = fich.readLine();
		String regId = getString(info, "identification");

		DiagramCollaboration dc = (DiagramCollaboration) diagrams[indexDiagrams - 1];
		dc.addObjecto(point, cod, type);
		((ObjectCollaborationView)dc.listObjectos[dc.listObjectos.length - 1]).changeName(name);


		boolean jaExiste = false;
		for (int i=0; i<listObjectClass.length; i++) {
			if (regId.equals(listObjectClass[i].regId)) {
				removeClassModel(((View)dc.listObjectos[(dc.listObjectos.length) - 1]).element);				
				((View)dc.listObjectos[(dc.listObjectos.length) - 1]).element = listObjectClass[i];
				regObjectClass[i] = regObjectClass[i] + 1;
				break;
			}
		}
		info = fich.readLine();
		if(!info.equals("</collaborationObjectView>")) { throw new Exception(); }
	}



	/**
	 * Only type 1 has an end code; other types pass -1.
	 */
	public void readCollaborationConnection(BufferedReader fich) throws Exception{
		
		int oOut = -1;
		ObjectMessage[] list = null;
		String info = "";

		info = fich.readLine();
		int type = getInt(info, "type");
		
		info = fich.readLine();
		int cod = getInt(info, "code");
		
		info = fich.readLine();
		int oIn = getInt(info, "startCode");
		
		if (type == 1) {
			info = fich.readLine();
			oOut = getInt(info, "endCode");
		}

		// The loop starts on a value line, not a tag. It collects each "<message>" block until the
		// closing tag, and list stays null when there is none.
		while( ! info.equals("</collaborationConnection>")) {
				
			if (info.equals("<message>")) {
				list = addMessage(fich, list);
			}
				

			info = fich.readLine();
			
		}

		DiagramCollaboration dc = (DiagramCollaboration) diagrams[indexDiagrams - 1];
		dc.addConnection(type, cod, oIn, oOut, list);	

	}



	/**
	 * Reads seven value lines and "</message>". Returns a new array one longer than ob with the
	 * message last; ob itself is unchanged, and a null ob counts as empty. With two messages in
	 * ob, the result has three.
	 */
	public ObjectMessage[] addMessage(BufferedReader fich, ObjectMessage[] ob) throws Exception {
	
		ObjectMessage[] o = null;

		String info = "";
		String nome = "";
		String pred = "";
		String ord = "";
		String ret = "";
		String list = "";
		int start = 0;
		int arvoreT = 0;

		info = fich.readLine();
		nome = getString(info, "name");

		info = fich.readLine();
		pred = getString(info, "predecessor");

		info = fich.readLine();
		ord = getString(info, "order");

		info = fich.readLine();
		list = getString(info, "argsList");

		info = fich.readLine();
		ret = getString(info, "retorno");

		info = fich.readLine();
		arvoreT = getInt(info, "type");

		info = fich.readLine();
		start = getInt(info, "dir");
		


		ObjectMessage obm = new ObjectMessage(pred, ord, ret, nome, list, arvoreT, start);

		
			info = fich.readLine();
			if ( ! info.equals("</message>")) { throw new Exception(); }
			
			if (ob != null) {
				o = new ObjectMessage[ob.length + 1];
				for (int i=0; i<ob.length; i++) {
					o[i] = ob[i];
				}
				o[ob.length] = obm;
			}
			else {
				o = new ObjectMessage[1];
				o[0] = obm;
			}

		return o;

	}



	public String getString(String info, String tipo) throws Exception {
		StringTokenizer st;
		Exception erro;
		String retorno = "";

		// The value is all the text between the opening and the closing tag, so it may hold '<'
		// or '>' itself: "<name>List<T></name>" gives "List<T>".
		if (!info.equals("<" + tipo + "></" + tipo + ">")) {
			// Any other line must start with the tag itself: an indented line, whose first token
			// is the whitespace, throws. The line must also end with the closing tag.
			st = new StringTokenizer(info, "<>");
			if (st.nextToken().equals(tipo)) {
				retorno = info.substring(info.indexOf('>') + 1, info.lastIndexOf('<'));
				if (!info.endsWith("</" + tipo + ">")) {
					throw (erro = new Exception());
				}
			}
			else {
				throw (erro = new Exception());
			}
		}

		return retorno;
	}


	/**
	 * Expects exactly "<tipo>value</tipo>": "<code>12</code>" gives 12. An empty element yields
	 * "/code" as its value token and fails in parseInt with NumberFormatException, as does a value
	 * with surrounding spaces.
	 */
	public int getInt(String info, String tipo) throws Exception {
		StringTokenizer st;
		Exception erro;
		int retorno = 0;
		
			st = new StringTokenizer(info, "<>");
			if (st.nextToken().equals(tipo)) {
				retorno = Integer.parseInt((String)st.nextToken());
				if (!st.nextToken().equals("/" + tipo)) {
					throw (erro = new Exception());
				}
			}
			else {
				throw (erro = new Exception());
			}
		

		return retorno;
	}
	/**
	 * Uses the same layout as getInt, with a float value: "<comp>2.5</comp>" gives 2.5.
	 */
	public float getFloat(String info, String tipo) throws Exception {
		StringTokenizer st;
		Exception erro;
		float retorno;
		
			st = new StringTokenizer(info, "<>");
			if (st.nextToken().equals(tipo)) {
				retorno = Float.parseFloat((String)st.nextToken());
				if (!st.nextToken().equals("/" + tipo)) {
					throw (erro = new Exception());
				}
			}
			else {
				throw (erro = new Exception());
			}
		

		return retorno;
	}

	/**
	 * Takes the value text, not a whole line: "(10,20)" gives the point (10, 20). A space after
	 * the comma makes parseInt fail, and any tokens after y are ignored.
	 */
	public Point getPoint(String info) throws Exception {

		StringTokenizer st;
		Exception erro;
		Point p = null; 

			st = new StringTokenizer(info, "(,)");
			int x = Integer.parseInt(st.nextToken());
			int y = Integer.parseInt(st.nextToken());
			p = new Point(x, y);

		return p;
	}


}
