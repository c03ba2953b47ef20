import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

/**
 * Time chart of a PERT/CPM diagram, the one component of its graph frame. Landmarks are events
 * and each link is an activity with a duration in days. The earliest time of each landmark comes
 * from a forward pass in code order (links always run from a lower to a higher code); each
 * activity is drawn as a bar from its start's earliest time, over a day axis, and the activities
 * with no slack (the critical path, from the backward pass) are red. The diagram's lists are read
 * at every paint, since the view is built while its diagram is still empty.
 */
public class GrafPertView extends View
{
	private static final int MARGEM = 40, DIA = 20, LINHA = 30, LEGENDA = 200;

	private DiagramPert diagrama;
	/** Earliest and latest time of each landmark, by code. */
	public int[] cedo, tarde;
	/** The activities on the critical path, in the diagram's link order. */
	public boolean[] critica;
	/** Length of the whole project, in days. */
	public int duracao;

	public GrafPertView(DiagramPert d)
	{
		diagrama = d;
		actual = new Point(0, 0);
	}

	/** Runs the forward and backward passes over the diagram as it is now. */
	public void calcula()
	{
		int n = diagrama.listObjectos == null ? 0 : diagrama.listObjectos.length;
		ConnectionPertView[] l = diagrama.listConnection == null ? new ConnectionPertView[0] : diagrama.listConnection;
		cedo = new int[n];
		tarde = new int[n];
		critica = new boolean[l.length];
		for (int c = 0; c < n; c++)
			for (int i = 0; i < l.length; i++)
				if (l[i].indexEnd.codigo == c)
					cedo[c] = Math.max(cedo[c], cedo[l[i].indexStart.codigo] + l[i].element.getValor());
		duracao = 0;
		for (int c = 0; c < n; c++)
			duracao = Math.max(duracao, cedo[c]);
		for (int c = n - 1; c >= 0; c--) {
			tarde[c] = duracao;
			for (int i = 0; i < l.length; i++)
				if (l[i].indexStart.codigo == c)
					tarde[c] = Math.min(tarde[c], tarde[l[i].indexEnd.codigo] - l[i].element.getValor());
		}
		for (int i = 0; i < l.length; i++)
			critica[i] = cedo[l[i].indexStart.codigo] + l[i].element.getValor() == tarde[l[i].indexEnd.codigo]
					&& cedo[l[i].indexStart.codigo] == tarde[l[i].indexStart.codigo];
	}

	public int getComprimento()
	{
		calcula();
		return 2 * MARGEM + duracao * DIA + LEGENDA;
	}

	public int getAltura()
	{
		calcula();
		return 2 * MARGEM + (critica.length + 1) * LINHA;
	}

	public void paint(Graphics g)
	{
		calcula();
		ConnectionPertView[] l = diagrama.listConnection == null ? new ConnectionPertView[0] : diagrama.listConnection;
		int base = MARGEM + l.length * LINHA;
		g.setColor(Color.black);
		g.drawLine(MARGEM, base, MARGEM + duracao * DIA, base);
		for (int d = 0; d <= duracao; d++) {
			g.drawLine(MARGEM + d * DIA, base, MARGEM + d * DIA, base + 5);
			g.drawString("" + d, MARGEM + d * DIA - 3, base + 18);
		}
		g.drawString("days", MARGEM + duracao * DIA + 10, base + 18);
		for (int i = 0; i < l.length; i++) {
			ConnectionPertView c = l[i];
			int x = MARGEM + cedo[c.indexStart.codigo] * DIA, y = MARGEM + i * LINHA;
			g.setColor(critica[i] ? Color.red : Color.blue);
			g.fillRect(x, y, c.element.getValor() * DIA, LINHA - 10);
			g.setColor(Color.black);
			String texto = c.element.getName().equals("") ? c.indexStart.geraString(c.indexStart.element.getCodigo()) + "..."
					+ c.indexEnd.geraString(c.indexEnd.element.getCodigo()) : c.element.getName();
			g.drawString(texto + " (" + c.element.getValor() + ")", x + c.element.getValor() * DIA + 5, y + 15);
		}
	}
}
