/*
 * Keeps the messages attached to one collaboration connection in an array that is rebuilt on every
 * change, along with the connection's type number. addMessage skips a message whose toString
 * matches one already held. removeMessage keeps only the entries that compareTo reports as
 * different, and it sets the array to null when it held a single message.
 */
import java.io.Serializable;

class ConnetionCollaboration implements Serializable
{
     public ObjectMessage[] message;
    public int[] messegeType;
    private int type=1;



    public ConnetionCollaboration(int tipo)
    {
        type=tipo;
    }
    public void addMessage(ObjectMessage msg)
    {
        boolean add=true;
        if(message!=null)
        {
         // The copy is one slot longer than the current array. On a duplicate it is discarded and
         // the array stays as it was; otherwise msg goes into the empty last slot. A null array
         // starts as a new one-slot array.
         ObjectMessage[] newMessage= new ObjectMessage [message.length+1];
         for(int i=0;i< message.length;i++)
         {
             if(message[i].toString().equals(msg.toString()))
                    add=false;
             newMessage[i]=message[i];
         }
         if(add)
         message= newMessage;
        }
        else
         message=new ObjectMessage[1];
        if(add)
        message[message.length-1]=msg;

    }

     public ObjectMessage[] getMessage()
    {
            return message;
    }
    public int getType()
    {
        return type;
    }

     public void removeMessage(ObjectMessage msg)
    {
            ObjectMessage[] newMessage= new ObjectMessage [message.length-1];
            int j=0;
            if(message.length!=1)
            {
                  for(int i=0;i< message.length;i++)
                    {
                        if(!msg.compareTo(message[i]))
                            {

                               newMessage[j]=message[i];
                               j++;
                            }
                    }
                   message=newMessage;

            }
           else
                message=null;
    }

}
