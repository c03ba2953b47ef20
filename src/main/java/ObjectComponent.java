/*
 * Holds a component's name, its height and length, an x/y offset and a numeric code drawn from a
 * counter shared by every instance. The no-arg constructor sets the size to the two original
 * constants and takes the next counter value as its code. setCodigo lets a stored code be put back
 * without later new components reusing it. The copy constructor copies only name and size.
 */
import java.io.Serializable;

class ObjectComponent implements Serializable {

    private String nome;
    private int altura;
    private int comprimento;
    private int difx;
    private int dify;
    
    /**
     * Shared by all instances and, being static, not serialized, so it starts at 0 again in a new
     * run until setCodigo raises it.
     */
    private static int contador = 0;
    private int codigo;
    
    public final static int COMP_ORIGINAL = 67;
    public final static int ALTURA_ORIGINAL = 72;

    public ObjectComponent() {
    
        nome = " ";
        altura = ALTURA_ORIGINAL;
        comprimento = COMP_ORIGINAL;
        difx = 0;
        dify = 0;
        
        codigo=0;
        // Pre-increment, so the first component gets code 1; with the counter at 3 the next one
        // gets 4.
        codigo=++contador;
    }

    /**
     * Offsets and code stay at their default 0, and the shared counter is not advanced.
     */
    public ObjectComponent( ObjectComponent comp ) {
    
        nome = comp.getNome();
        altura = comp.getAltura();
        comprimento = comp.getComp(); 
    
    }

    public int getCodigo() {
    
        return codigo;
    }

    public void setCodigo( int codigo ) {
    
        this.codigo = codigo;
        // Also raises the shared counter to this code when it is lower, so the next new component
        // gets at least this code plus one.
        contador = Math.max(contador, this.codigo);
    }

    public void setDifx( int difx ) {
    
        this.difx = difx;
    }

    public void setDify( int dify ) {
    
        this.dify = dify;
    }

    public int getDifx() {
    
        return difx;
    }

    public int getDify() {
    
        return dify;
    }

    /**
     * Returns the constant, not the current altura, which setAltura may have changed.
     */
    public int getAlturaOriginal() {
    
        return ALTURA_ORIGINAL;
    }

    public int getCompOriginal() {
    
        return COMP_ORIGINAL;
    }

    public String getNome() {
    
        return nome;
    }

    public void setNome( String nome ) {
    
        this.nome = nome;
    }

    public int getAltura() {
    
        return altura;
    }

    public int getComp() {
    
        return comprimento;
    }

    public void setComp( int comp ) {
    
        comprimento = comp;
    }

    public void setAltura( int alt ) {
    
        altura = alt;
    }

    public String toString() {
    
        return( "nome: " + nome + "\n" + "altura: " + altura + "\n" + "comprimento: " + comprimento );
    }
}
