import java.io.Serializable;

//Estrutura auxiliar para guardar os dados de um objecto do diagrama de actividades
class ObjectActivity implements Serializable{
	

	public ObjectActivity(){}
	/**
	 * TYPE 2 gives a 60 by 5 shape, TYPE 6 a 5 by 60 one, and any other value 20 by 20.
	 */
	public ObjectActivity(int TYPE_OBJECT){
		
		TYPE = TYPE_OBJECT;
		if (TYPE == 2){
			comprimento = 60;
			altura = 5;}
			else if (TYPE == 6){
			altura = 60;
			comprimento = 5;
		}
		else{altura = 20;
		comprimento=20;}
	}
		//Get´s
	public String[] getText()	{ return text; }
	
	//Set´s
	public void setText(String[] tabString)	{
		text = tabString;
		// Height resets to 60 and grows by 20 per line, so 4 lines give 80; this replaces the
		// height set from TYPE.
		altura = 60;
			if (text!=null && altura < text.length*20)
			altura = text.length*20;
		}
	
	public int getAltura(){
		return altura;
	}
	
	public int getComprimento(){
		return comprimento;
	}
	
	private int altura = 60;
	
	public int comprimento = 100;
	
	public int TYPE = 1;
	
	public String [] text ;
	
	public String help = "";//Coloca um texto auxiliar para o view do diagrama
	
}
