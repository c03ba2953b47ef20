public class ObjectAtribute{
	private String name = "";
	private String classType = "";
	private String type = "";
	
	public ObjectAtribute(String name,String classType,String type){
		this.name = name;
		this.classType = classType;
		this.type = type;
	}
	
	/**
	 * Format is type, name, " : ", classType; type "+", name "count", classType "int" gives "+
	 * count : int".
	 */
	public String toString(){
	 return new String(type+" "+name+" : "+classType);
	}
	
	public String getName(){return name;}
	public String getType(){return type;}
	public String getClassType(){return classType;}
	
	public void change(String name,String classType, String type){
		this.name = name;
		this.classType = classType;
		this.type = type;
		}
	
	//Devolve o estado Logico da comparação dos nomes e tipo de classe...
	public boolean compareTo(ObjectAtribute atribute){
		boolean state = true;
		
		if (!name.equals(atribute.getName()))
			state = false;
		if (!classType.equals(atribute.getClassType()))
			state = false;
		
		return state;
		}
	
	//Devolve o estado Logico da comparação dos nomes, tipo de classe e o tipo...
		public boolean compareAll(ObjectAtribute atribute){
			boolean state = true;
			
			if (!name.equals(atribute.getName()))
				state = false;
			if (!classType.equals(atribute.getClassType()))
				state = false;
			if (!type.equals(atribute.getType()))
				state = false;
			
			return state;
			}
	
	
}
