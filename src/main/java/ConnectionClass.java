/*
 * Serializable model of a class-diagram connection: an int type code fixed at construction, start
 * and end multiplicity strings, and a name, with the strings starting empty.
 */
import java.io.Serializable;

class ConnectionClass implements Serializable{
    
    /**
     * Type codes stored in typeConnection; CONTAINSCLASS is an instance constant rather than
     * static.
     */
    public static final int ASSOCIATION = 0;
    public static final int INTERFACE = 1;
    public static final int DEPENDENCE = 2;
    public static final int CONTAINS = 3;
    public static final int AGGREGATION = 4;
    public static final int GENERALIZATION = 5;
    public static final int REALIZE = 6;
    public static final int COMPOSITION = 8;
    public static final int LINKNOTE = 9;
    public final int CONTAINSCLASS = 99;
    private int typeConnection;
    private String multiplicityStart = "";
    private String multiplicityEnd = "";
    private String name = "";
    
    /**
     * Leaves typeConnection at 0, which equals ASSOCIATION.
     */
    public ConnectionClass()
    {
       
    }
    /**
     * There is no setter, so the type can only be set here.
     */
    public ConnectionClass(int typeConnection)
    {   
        this.typeConnection = typeConnection;
    }
    
    
    public void changeMultiplicityStart(String newString)
    {
        multiplicityStart = newString;
    }
    
    public void changeMultiplicityEnd(String newString)
    {
        multiplicityEnd = newString;
    }
    
    public String getMultiplicityStart()
    {
        return multiplicityStart;
    }
    
    public String getMultiplicityEnd()
    {
        return multiplicityEnd;
    }
    
    public int getTypeConnection()
    {
        return typeConnection;
    }

    public String getName()
    {
        // changeName accepts null, so this maps null back to an empty string.
        if (name == null)
            return "";
        return name;
    }
    
    public void changeName(String newName)
    {
        name = newName;
    }
}
