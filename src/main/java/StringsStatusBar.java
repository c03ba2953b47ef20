import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;

/**
* Returns a more verbose help text for a menu item's text
* based on the "StringsStatus.txt" file
*/
public class StringsStatusBar  {
  String[][] map;
  int counter=0;

    public StringsStatusBar() {
        map = new String[200][2];
        try {
            FileReader fr = new FileReader("StringsStatus.txt");
            BufferedReader in = new BufferedReader(fr);
            try {
            StringTokenizer st;
            String s = in.readLine();
            // Each line is "label;help". Reading stops at end of file or at the first line shorter
            // than two characters.
            while (s!= null && s.length() >=2 && counter < map.length) {
                    st = new StringTokenizer(s,";");
                    map[counter][0]=st.nextToken();
                    // A line with no ';' is a label without help, shown as unknown labels are.
                    map[counter][1]=st.hasMoreTokens() ? st.nextToken() : " ";
                    s=in.readLine();
                    counter++;
                }
            } finally {
                in.close();
            }
            }
        catch (IOException e) {
            // On a read error, only the entries read so far are used.
            System.out.println("Error reading file!!!\nNo Status Bar help possible!");
            }
        }

    public String mapString(String mIS) {
        for (int i=0;i<counter;i++)
            if (map[i][0].equals(mIS))
                return map[i][1];
        // Unknown labels map to a single space.
        return " ";
        }
   }
