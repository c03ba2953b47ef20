/*
 * Holds a state node's type, text lines, help string and size; any type other than 1 makes it 20
 * by 20, and setText resets it to 100 wide and 60 tall, or 20 per line when that is taller.
 */
import java.io.Serializable;

class ObjectState implements Serializable {

   private int altura = 60;
   public int comprimento = 100;
   public int TYPE = 1;
   public String [] text;
   public String help = "";

   public ObjectState()
   {}

   public ObjectState(int type)
   {
    TYPE  =  type;
   	if (TYPE!=1)
	{
	   altura = 20;
	   comprimento = 20;
	}
   }

   public String [] getText()
   {
   	return text;
   }

   public void setText(String [] text)
   {
    this.text = text;

    comprimento = 100;

    altura = 60;
    // Four lines give a height of 80.
    if ((text != null) && (altura < text.length*20))
	    altura = text.length*20;

    }

   public int getAltura()
   {
    return altura;
   }

   public int getComprimento()
   {
    return comprimento;
   }

}
