/**
 * Growable list of the deployment diagram. tabela holds the elements from 0 to getTamanho()-1,
 * in insertion order, with no gaps.
 */
public class Listagem
{
    public Object[] tabela = new Object[10];
    private int tamanho = 0;

    public int getTamanho()
    {
        return tamanho;
    }

    public void inserir(Object o)
    {
        if (tamanho == tabela.length) {
            Object[] aux = new Object[tabela.length * 2];
            System.arraycopy(tabela, 0, aux, 0, tamanho);
            tabela = aux;
        }
        tabela[tamanho++] = o;
    }

    /** Removes the first element equal to o and closes the gap; does nothing when o is absent. */
    public void remover(Object o)
    {
        for (int i = 0; i < tamanho; i++)
            if (tabela[i].equals(o)) {
                System.arraycopy(tabela, i + 1, tabela, i, tamanho - i - 1);
                tabela[--tamanho] = null;
                return;
            }
    }

    public boolean find(Object o)
    {
        for (int i = 0; i < tamanho; i++)
            if (tabela[i].equals(o))
                return true;
        return false;
    }
}
