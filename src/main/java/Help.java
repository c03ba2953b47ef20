import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Help > on Application. The program ships no help document, so this plain window lists each
 * menu label of StringsStatus.txt with its help text.
 */
public class Help extends JFrame
{
    public Help()
    {
        super("Owl Help");
        StringsStatusBar ssb = new StringsStatusBar();
        JTextArea texto = new JTextArea();
        texto.setEditable(false);
        for (int i = 0; i < ssb.counter; i++)
            texto.append(ssb.map[i][0].trim() + ": " + ssb.map[i][1] + "\n");
        getContentPane().add(new JScrollPane(texto));
        setSize(500, 400);
    }
}
