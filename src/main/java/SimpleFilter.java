import java.io.File;
import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter: shows directories and the files whose name ends in "."+extension.
 */
public class SimpleFilter extends FileFilter
{
    private String extension;
    private String description;

    public SimpleFilter(String ext, String desc)
    {
        extension = "." + ext.toLowerCase();
        description = desc;
    }

    public boolean accept(File f)
    {
        return f.isDirectory() || f.getName().toLowerCase().endsWith(extension);
    }

    public String getDescription()
    {
        return description;
    }
}
