/*
 * Holds a fixed 20 by 20 size and a code. The code starts at 0 and changes only through
 * changeCodigo or the copy constructor.
 */
import java.io.Serializable;

class ObjectPert implements Serializable {

    private int altura;
    private int comprimento;
    private int codigo;

    public ObjectPert() {
    
        altura = 20;
        comprimento = 20;
    }

    /**
     * Copies only the code; the size is always reset to 20 by 20.
     */
    public ObjectPert( ObjectPert pr ) {
    
        altura = 20;
        comprimento = 20;
        codigo = pr.codigo;
    }

    public int getCodigo() {
    
        return codigo;
    }
   
    public void changeCodigo( int cod ) {


        codigo = cod;
    }

    public int getAltura() {
    
        return altura;
    }

    public int getComprimento() {
    
        return comprimento;
    }

}
