/*
 * Measures how far the drawn nodes of a diagram panel reach, so the panel can be sized to its
 * content. The component array is taken once in the constructor, so components added later are not
 * measured. getWidth and getHeight each scan that array and keep the largest far edge.
 */
import java.awt.Component;

import javax.swing.JPanel;

/**
 * Provides getWidth and getHeight, which return the real width and height
 * taken by the non-connection components of a JPanel container.
 */
public class PanelUtils {
    JPanel painel;
    Component[] componentes;

    public PanelUtils(JPanel p) {
        painel = p;
        componentes = painel.getComponents();
    }

    public int getWidth() {
        int max = 0;
        int temp = 0;
        for (int i = 0; i < componentes.length; i++) {
            // Connection views of every diagram kind are skipped; each other component is cast to
            // View, so the panel must hold only Views besides connections.
            if (!((componentes[i] instanceof ConnectionActivityView) ||
                    (componentes[i] instanceof ConnectionClassView) ||
                    (componentes[i] instanceof ConnectionCollaborationView) ||
                    (componentes[i] instanceof ConnectionDistributionView) ||
                    (componentes[i] instanceof ConnectionPackageView) ||
                    (componentes[i] instanceof ConnectionPertView) ||
                    (componentes[i] instanceof ConnectionSequenceView) ||
                    (componentes[i] instanceof ConnectionStateView) ||
                    (componentes[i] instanceof ConnectionUseCaseView))){

                // Right edge: a node at x 40 with a width of 100 gives 140.
                temp = ((View)componentes[i]).getXX() + ((View)componentes[i]).getComprimento();
            }
            // temp is not reset for a skipped connection, so it repeats the previous value, which
            // cannot raise max.
            if (max < temp){
                max = temp;
            }
        }
        // Adds two pixels of margin; an empty panel gives 2.
        return max + 2;
    }

    public int getHeight() {
         int max = 0;
        int temp = 0;
        for (int i = 0; i < componentes.length; i++) {
            if (!((componentes[i] instanceof ConnectionActivityView) ||
                    (componentes[i] instanceof ConnectionClassView) ||
                    (componentes[i] instanceof ConnectionCollaborationView) ||
                    (componentes[i] instanceof ConnectionDistributionView) ||
                    (componentes[i] instanceof ConnectionPackageView) ||
                    (componentes[i] instanceof ConnectionPertView) ||
                    (componentes[i] instanceof ConnectionSequenceView) ||
                    (componentes[i] instanceof ConnectionStateView) ||
                    (componentes[i] instanceof ConnectionUseCaseView))){

                // Bottom edge, the y position plus the height.
                temp = ((View)componentes[i]).getYY() + ((View)componentes[i]).getAltura();
            }
            if (max < temp){
                max = temp;
            }
        }
        return max + 2;
    }
}
