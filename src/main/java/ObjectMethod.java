	/**
	 * Holds a method signature as four strings (name, input, output and a type text) and renders
	 * it as "type name(input) : output". compareTo matches two methods on name, input and output
	 * while ignoring type, and compareAll also requires the type to match. Both call equals on
	 * this object's fields, so those fields must not be null.
	 */
	public class ObjectMethod
{
	private String name, input, output;
	private String type ;
	
	public ObjectMethod( String val, String input1, String output1, String typ ) 
	{
		name = val;
		input = input1;
		output = output1;
		type = typ;
    }
	
	public String toString()
	{
		// Type "+", name "f", input "int a" and output "void" give "+ f(int a) : void".
		return( type+" "+name+"("+input+") : "+output);
	}
	
	public String getName()
	{
		return name;
	}
	
	public String getType()
	{
		return type;
	}
	
	public String getInput()
	{
		return input;
	}
	
	public String getOutput()
	{
		return output;
	}
	
	public void change( String val, String input1, String output1, String typ )
	{
			name = val;
			input = input1;
			output = output1;
			type = typ;
	}
	
	public boolean compareTo( ObjectMethod m )
	{
		// Every check runs, and any single mismatch leaves the result false.
		boolean result = true;
			
		if( !name.equals( m.getName() ) )
			result = false;
		if( !input.equals( m.getInput() ) )
			result = false;
		if( !output.equals( m.getOutput() ) )
			result = false;
			
		return result;
	}
	
	public boolean compareAll( ObjectMethod m )
	{
		boolean result = true;
			
		if( !name.equals( m.getName() ) )
			result = false;
		if( !type.equals( m.getType() ) )
			result = false;
		if( !input.equals( m.getInput() ) )
			result = false;
		if( !output.equals( m.getOutput() ) )
			result = false;
			
		return result;
	}
}
