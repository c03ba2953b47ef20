/**
 * Holds one diagram message as five text parts (predecessor, order, return value, name, argument
 * list) plus an int kind and a drawing direction. toString puts a stereotype prefix chosen by kind
 * ahead of the non-empty parts. toPaint joins the same parts without the prefix. compareTo treats
 * two messages as equal when their toString texts and kinds both match.
 */
public class ObjectMessage
{
	private String predecessor; //id da mensagem que deve ja ter ocorrido
	private String order; // ordem em que a mensagem ocorre
	private String name; // nome da mensagem
	private String argsList; // lista de argumentos
	private String retorno;// valor retornado
	private int type;// tipo de mensagem
	private int dir;// direcao usada na hora de imprimir
	
	/*
		Tipos de mensagem:
		- 0 : simples
		- 1 : asseincrona
		- 2 : return
	*/
	
	public ObjectMessage() 
	{
		
		// Empty strings rather than null, because toString and toPaint call equals on each part;
		// the other constructor and change store their arguments as given.
		predecessor = "";
		order = "";
		name = "";
		argsList = "";
		retorno = "";
		type = 0;
		dir = 0;
    }
	
	public ObjectMessage(String pre, String ord, String ret, String val, String args, int tp, int dr)
	{
		
		predecessor = pre;
		order = ord;
		retorno = ret;
		name = val;
		argsList = args;
		type =tp;
		dir = dr;
    }
	
	public String toString()
	{
		String str = "";
		
		// A kind outside 0 to 2 gets no prefix.
		if(type==0) str="<<arrowhead>> ";
		else if(type==1) str="<<asynchonous>> ";
		else if(type==2) str="<<return>> ";
		
		// With predecessor "1", order "2", return "x", name "f" and args "a" the result is
		// "<<arrowhead>> 1/ 2: x:= f ( a)".
		if(!predecessor.equals("")) str += predecessor + "/ ";
		if(!order.equals("")) str += order + ": ";
		if(!retorno.equals("")) str += retorno+":= ";
		if(!name.equals("")) str += name;
		if(!argsList.equals("")) str += " ( "+argsList+")";
		
		return str;
	}
	
	public String toPaint()
	{
		String str = "";
		
		if(!predecessor.equals("")) str += predecessor + "/ ";
		if(!order.equals("")) str += order + ": ";
		if(!retorno.equals("")) str += retorno+":= ";
		if(!name.equals("")) str += name;
		if(!argsList.equals("")) str += " ( "+argsList+")";
		
		return str;
	}
	
	public int getDir()
	{
		return dir;
	}
	
	public int getType()
	{
		return type;
	}
	
	public String getName()
	{
		return name;
	}
	
	public String getOrder()
	{
		return order;
	}
	
	public String getReturn()
	{
		return retorno;
	}
	
	public String getArgs()
	{
		return argsList;
	}
	
	public String getPresecessor()
	{
		return predecessor;
	}
	
	/**
	 * Overwrites all seven fields, exactly as the seven-argument constructor sets them.
	 */
	public void change(String pre, String ord, String ret, String val, String args, int tp, int dr)
	{
		predecessor = pre;
		order = ord;
		retorno = ret;
		name = val;
		argsList = args;
		type =tp;
		dir = dr;
	}
	
	public boolean compareTo( ObjectMessage msg )
	{
		boolean result = false;
		
		// The kind check still separates kinds outside 0 to 2, which all share an empty prefix and
		// so can give identical text.
		if( toString().equals( msg.toString() ) && msg.getType()==type )
			result = true;
		
		return result;
	}
	
}
