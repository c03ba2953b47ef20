/*
 * Holds a mode's name, two depth values and a code taken from a counter shared by every instance,
 * with a fixed origin size of 110. The no-arg constructor sets both depths to 23 and takes the
 * next counter value as its code. setCodigo raises the counter so that later new modes get higher
 * codes.
 */
import java.io.Serializable;

class ObjectMode implements Serializable {

	private final int COMP_ORIGEM = 110;
    private final int ALTURA_ORIGEM = 110;

  	private String nome;
    private int profTop;
    private int profRight;

    private static int contador = 0;
    private int codigo;

    public ObjectMode() {
    
        nome = " ";
        profTop = 23;
        profRight = 23;
        
        codigo=0;
        // Pre-increment, so the first mode gets code 1.
        codigo=++contador;
    }

    /**
     * Code stays 0 and the counter is not advanced.
     */
    public ObjectMode( ObjectMode md ) {
    
        nome = md.getNome();
        profTop = md.getProf();
        // getProf returns the top depth, so both depths become the source's top depth.
        profRight = md.getProf();
    
    } 

	public int getCodigo() {
    
        return codigo;   
    }

    /**
     * Also raises the shared counter to cod when it is lower, so the next new mode gets at least
     * cod plus one.
     */
    public void setCodigo( int cod ) {
    
        codigo = cod;
        contador = Math.max(contador, codigo);   
    }

	public String getNome() {
    
        return nome;
    }

    public void setNome( String name ) {
    
    	nome = name;
    }

    public int getProf() {
    
        return profTop;   
    }

    public int getCompLadoOrigem() {
    
        return COMP_ORIGEM ;
    }

	public String toString() {
    
        return( "nome: "+nome+"\n"+"altura origem: "+ALTURA_ORIGEM+"comprimento origem: "+COMP_ORIGEM );
    }
        
}
