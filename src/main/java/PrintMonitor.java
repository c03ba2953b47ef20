import java.awt.print.Pageable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

/**
 * Prints a Pageable (a DiagramPrinter, or a Book of several) with a PrinterJob.
 */
public class PrintMonitor
{
    private Pageable pageable;

    public PrintMonitor(Pageable p)
    {
        pageable = p;
    }

    /** With dialog true the print dialog comes first, and cancelling it prints nothing. */
    public void performPrint(boolean dialog) throws PrinterException
    {
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPageable(pageable);
        if (!dialog || job.printDialog())
            job.print();
    }
}
