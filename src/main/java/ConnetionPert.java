import java.io.Serializable;

/**
 * Holds one PERT activity: its name and its duration (valor), in days.
 */
class ConnetionPert implements Serializable
{
    private String name = "";
    private int valor = 0;

    public ConnetionPert()
    {
    }

    public void changeValor(String n, int v)
    {
        name = n;
        valor = v;
    }
    public String getName()
    {
        return name;
    }
    public int getValor()
    {
        return valor;
    }
}
