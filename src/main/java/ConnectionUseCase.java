import java.io.Serializable;

/**
 * Serializable holder for one of the three type constants. The no-argument constructor leaves the
 * type at 0, which is ASSOCIATION.
 */
class ConnectionUseCase implements Serializable {
    /** Constante que define tipo de ligação - associação*/
    public static final int ASSOCIATION = 0;
    /** Constante que define tipo de ligação - include*/
    public static final int INCLUDE = 1;
    /** Constante que define tipo de ligação - extends*/
    public static final int EXTENDS = 2;
    /** Tipo de ligação*/
    private int typeConnection;
    public ConnectionUseCase(){
    }
    public ConnectionUseCase(int connection){
        this.typeConnection = connection;
    }
    public int getTypeConnection(){
        return typeConnection;
    }
}
