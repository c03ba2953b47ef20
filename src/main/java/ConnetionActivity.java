/*
 * Holds one message string for an activity connection; addMessage replaces the message rather than
 * appending to it.
 */
import java.io.Serializable;

class ConnetionActivity implements Serializable
{
    private String message = "";

    public ConnetionActivity()
    {
    }

    public void addMessage(String msg)
    {
        message = msg;
    }
    public String getMessage()
    {
        return message;
    }
}
