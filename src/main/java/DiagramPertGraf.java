/*
 * Shows a DiagramPert in its own resizable, closable internal frame by placing one GrafPertView,
 * built from that diagram, on a white scrollable panel. Each internal-frame event asks the owning
 * EasySoftware window to refresh its menu and shortcuts, so they stay in step with which frame is
 * open or active.
 */
import datarep.common.AbsoluteLayout;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.Serializable;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public class DiagramPertGraf extends JInternalFrame
implements InternalFrameListener, Serializable{
	
	EasySoftware parent;

	String nameDiagramPert;
	/**
	 * Diagram this frame displays; it is handed to GrafPertView in the constructor.
	 */
	DiagramPert refDiagrama;

	GrafPertView componente;
	int i;
	private JPanel panelDiagrama=new JPanel();
	private JScrollPane panelScroll=new JScrollPane(panelDiagrama);

	/**
	 * Constroi a vista grafica do diagrama PERT
	 * @param str nome do diagrama
	 * @param v janela de origem
	 * @param refD diagrama PERT representado
	 */
	public DiagramPertGraf(String str, EasySoftware v, DiagramPert refD){
		super(str, true, true, true, true);
		this.setVisible(true);
		this.refDiagrama=refD;
		this.nameDiagramPert=str;
		// Same 1900 by 1600 extent as the editable DiagramPert panel, so both views span the same
		// drawing area.
		panelDiagrama.setLayout(new AbsoluteLayout(1900, 1600, true,true));
		panelDiagrama.setBackground(Color.white);

		this.getContentPane().add("Center",panelScroll);
		this.setSize(400,300);
		// Must be set before the frame listener is added below, as every listener method calls
		// parent.
		this.parent=v;
		this.setFrameIcon(new ImageIcon(getClass().getResource("/Images/Class.gif")) );
		this.addInternalFrameListener(this);
		
		componente=new GrafPertView(this.refDiagrama);
		// The view's bounds cover the whole panel, so it draws over the full 1900 by 1600 area.
		this.panelDiagrama.add(componente, new Rectangle(0,0,1900,1600));
	}

	public JPanel getPanel(){
		return this.panelDiagrama;
	}

	public String toString(){
		return nameDiagramPert;
	}
	public void internalFrameClosing(InternalFrameEvent e) {
		this.parent.updateShortcut();
		this.parent.updateMenu();
	}
	public void internalFrameOpened(InternalFrameEvent e) {
		this.parent.updateShortcut();
		this.parent.updateMenu();
	}
	public void internalFrameClosed(InternalFrameEvent e) {
		this.parent.updateMenu();
		this.parent.updateShortcut();
	}
	public void internalFrameIconified(InternalFrameEvent e) {
		this.parent.updateMenu();
		this.parent.updateShortcut();
	}
	public void internalFrameDeiconified(InternalFrameEvent e) {
		this.parent.updateMenu();
		this.parent.updateShortcut();
	}
	public void internalFrameActivated(InternalFrameEvent e) {
		this.parent.updateMenu();
		this.parent.updateShortcut();
	}
	public void internalFrameDeactivated(InternalFrameEvent e) {
		this.parent.updateMenu();
		this.parent.updateShortcut();
	}

}
