/*
 * Keeps the data of one class in a diagram: its name, a comment, a modified flag, growable arrays
 * of methods and attributes, and the box size used to draw it. A method or attribute is added only
 * when no stored entry matches it by compareTo. The arrays are replaced by longer or shorter
 * copies rather than changed in size. Every add or remove also adjusts altura so the drawn height
 * follows the number of rows.
 */
import java.io.Serializable;
import java.util.Arrays;

class ObjectClass implements Serializable{
  public String name="";
  public String regId;
  private ObjectMethod[] classMethod;
  private ObjectAtribute[] classAtribute;
  /**
   * Drawing height in pixels: 60 for an empty box, kept in step with the row count by the add and
   * remove methods below.
   */
  public int altura=60;
  public int comprimento=100;
  public String comentario = "";
  public boolean modificado = false;

  public ObjectClass(){

  }

  /**
   * Takes the name and the same method and attribute array references from the source; regId,
   * comment, size and the modified flag keep their defaults.
   */
  public ObjectClass(ObjectClass from){
    this.name = from.name;
    this.classMethod = from.classMethod;
    this.classAtribute = from.classAtribute;
  }

  public ObjectMethod[] getClassMethod(){
    return classMethod;
  }

  public ObjectAtribute[] getClassAtribute(){
    return classAtribute;
  }

  public void setName(String nome){
    name = nome;
  }

  public void setComentario(String comentario){
    this.comentario = comentario;
  }

  public String getComentario(){
    return comentario;
  }

  public String getName(){
    return name;
  }

  public void changeName(String str){
    name = str;
  }

  public String getClassName(){
    return name;
  }

  /**
   * Appends the method unless an existing entry matches it by compareTo; a null array becomes a
   * one-element array.
   */
  public void addNewMethod(ObjectMethod method){
    boolean add=true;
    ObjectMethod[] tempMethod=null;
	
    if(classMethod!=null){
	  for(int x=0;x<classMethod.length;x++){
	    if(classMethod[x].compareTo(method)==true){
		  add=false;
		}
	  }
	}
	
	if(classMethod!=null && add==true){
      tempMethod = new ObjectMethod[classMethod.length+1];	
      for(int x=0;x<classMethod.length;x++){
        tempMethod[x]=classMethod[x];
      }
      tempMethod[classMethod.length]=method;
      classMethod = tempMethod; 
	}else{
      if(add==true){
	    tempMethod = new ObjectMethod[1];
	    tempMethod[0]=method;
	    classMethod=tempMethod;
	  }
	}
		
     
	// The first entry fits the default height, so each later one adds 20: starting at 60, adding
	// three distinct methods gives 60, 80, then 100.
	if(classMethod.length>1 && add==true)altura+=20;
  }

  /**
   * Replaces the entry at pos unless a different index already holds a matching method; a match at
   * pos itself is allowed, so an unchanged method can be stored again. pos must index an existing
   * entry.
   */
  public void editMethod(int pos,ObjectMethod met){
    boolean add=true;
  
	if(classMethod!=null){		
	  for(int x=0;x<classMethod.length;x++){
		// Writes each compareAll result, and a marker line for non-matching entries, to standard
		// output; the outcome does not depend on it.
		System.out.println(classMethod[x].compareAll(met));
	    if(classMethod[x].compareTo(met)==true && x!=pos){
		  add=false;
		}else{
		  System.out.println("eu");
		}
	  }
	}
	  
	if(add==true){
	  classMethod[pos]=met;	  
	}
  }	
	
  /**
   * Same rules as addNewMethod, applied to attributes; both lists raise the same altura.
   */
  public void addNewAtribute(ObjectAtribute atribute){
    boolean add=true;
    ObjectAtribute[] tempAtribute=null;
	
    if(classAtribute!=null){
	  for(int x=0;x<classAtribute.length;x++){
	    if(classAtribute[x].compareTo(atribute)==true){
		  add=false;
		}
	  }
	}
	
	if(classAtribute!=null && add==true){
      tempAtribute = new ObjectAtribute[classAtribute.length+1];	
      for(int x=0;x<classAtribute.length;x++){
        tempAtribute[x]=classAtribute[x];
      }

      tempAtribute[classAtribute.length]=atribute;
      classAtribute = tempAtribute; 
	}else{
      if(add==true){
	    tempAtribute = new ObjectAtribute[1];
	    tempAtribute[0]=atribute;
	    classAtribute=tempAtribute;
	  }
	}
	
	if(classAtribute.length>1 && add==true)altura+=20;
  }

  /**
   * Same replace rule as editMethod, for attributes, without the console output.
   */
  public void editAtribute(int pos,ObjectAtribute at){
    boolean add=true;
  
	if(classAtribute!=null){
	  for(int x=0;x<classAtribute.length;x++){
	    if(classAtribute[x].compareTo(at)==true && x!=pos){
		  add=false;
		}
	  }
	}
	  
	if(add==true){
	  classAtribute[pos]=at;	  
	}
  }		
  
  /**
   * Drops every entry matching met; the array must not be null. A lone entry is replaced by null
   * only when it matches.
   */
  public void removeMethod(ObjectMethod met){
    ObjectMethod[] temp = new ObjectMethod[classMethod.length];
    int index=0;
    
    if(classMethod.length!=1){
      for(int x=0; x<classMethod.length;x++){
        if(met.compareTo(classMethod[x])==false){
	      temp[index]=classMethod[x];
	      index++;
	  	}
	  }
	  
	  // Trims to the kept entries; removing every entry of a longer array leaves an empty array,
	  // not null.
	  classMethod=Arrays.copyOf(temp,index);
	}else{
	  if(met.compareTo(classMethod[0])==true)classMethod=null;
	}
	
	// Height is a 20 px header plus 20 per row, with a missing list counted as one row: 2 methods
	// and 3 attributes give 20+40+60 = 120, no methods and 2 attributes give 80, both missing give
	// 60.
	if(classMethod!=null && classAtribute!=null){
	  altura=20+classMethod.length*20+classAtribute.length*20;
	}else{
	if(classMethod==null && classAtribute!=null){
	  altura=classAtribute.length*20+20+20;
	}else{
	if(classMethod!=null && classAtribute==null){
	  altura=20+classMethod.length*20+20;	  
	}else{
	  altura=60;
	}}}
  }
  
  /**
   * Mirrors removeMethod for attributes and recomputes altura with the same formula.
   */
  public void removeAtribute(ObjectAtribute at){
    ObjectAtribute[] temp = new ObjectAtribute[classAtribute.length];
    int index=0;
    
	if(classAtribute.length!=1){
	  for(int x=0; x<classAtribute.length;x++){
		if(at.compareTo(classAtribute[x])==false){
	      temp[index]=classAtribute[x];
		  index++;
		}
	  }
	  
	  classAtribute=Arrays.copyOf(temp,index);
	}else{
	  if(at.compareTo(classAtribute[0])==true)classAtribute=null;
	}

	if(classMethod!=null && classAtribute!=null){
	  altura=20+classMethod.length*20+classAtribute.length*20;
	}else{
	if(classMethod==null && classAtribute!=null){
	  altura=classAtribute.length*20+20+20;
	}else{
	if(classMethod!=null && classAtribute==null){
	  altura=20+classMethod.length*20+20;	  
	}else{
	  altura=60;
	}}}
  }
  
  public int getAltura(){
    return altura;
  }
  
  public int getComprimento(){
    return comprimento;
  }
  
}
