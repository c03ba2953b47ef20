/*
 * Keeps a Swing tree of the open project. The root holds the Project, and its direct children hold
 * diagram frames and Model dialogs. Nodes are only ever added under the root, so the tree is one
 * level deep. addProject and closeProject reset the root and reload the model. addObject appends
 * one node and scrolls to it. actualiza re-notifies every node so renamed labels are re-measured.
 * deleteDiagram lets the project confirm the deletion before it touches any node. A double click
 * sends the clicked node's user object to abre, which shows a frame or a Model.
 */
import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The project tree: the open project at the root, with its diagram frames and class models
 * (Model dialogs) beneath it, each labelled by its toString(). Double-clicking a diagram brings
 * its frame back to the desktop; double-clicking a class model opens its dialog.
 */
public class DynamicTree extends JPanel
{
    private EasySoftware parent;
    private DefaultMutableTreeNode root = new DefaultMutableTreeNode();
    private DefaultTreeModel treeModel = new DefaultTreeModel(root);
    public JTree tree = new JTree(treeModel);

    public DynamicTree(EasySoftware p)
    {
        super(new BorderLayout());
        parent = p;
        // The root stays hidden until addProject gives it a user object, so an empty tree shows no
        // blank row.
        tree.setRootVisible(false);
        add(new JScrollPane(tree));
        tree.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e)
            {
                // getPathForLocation is null when the click falls below or beside every row; the
                // null check makes a double click on blank space do nothing.
                TreePath path = tree.getPathForLocation(e.getX(), e.getY());
                if (e.getClickCount() == 2 && path != null)
                    abre(((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject());
            }
        });
    }

    public void addProject(Project p)
    {
        root.removeAllChildren();
        root.setUserObject(p);
        tree.setRootVisible(true);
        // removeAllChildren and setUserObject act on the node directly and fire no model events,
        // so reload is what makes the JTree show the new root.
        treeModel.reload();
    }

    public void addObject(Object o)
    {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(o);
        // insertNodeInto fires the insertion event itself, unlike root.add, so no reload is needed
        // and expanded rows stay as they are; the new node always goes last.
        treeModel.insertNodeInto(node, root, root.getChildCount());
        tree.scrollPathToVisible(new TreePath(node.getPath()));
    }

    /** Refreshes every label after a rename, keeping what is expanded. */
    public void actualiza()
    {
        // The depth-first enumeration includes the root, so the project's own label is refreshed
        // as well as every diagram and model below it.
        Enumeration e = root.depthFirstEnumeration();
        while (e.hasMoreElements())
            treeModel.nodeChanged((DefaultMutableTreeNode) e.nextElement());
    }

    public void deleteModel(ObjectClass c)
    {
        for (int i = 0; i < root.getChildCount(); i++) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) root.getChildAt(i);
            // Only the first Model node whose element is c is removed; the return stops the search
            // there.
            if (node.getUserObject() instanceof Model && ((Model) node.getUserObject()).element == c) {
                treeModel.removeNodeFromParent(node);
                return;
            }
        }
    }

    public void closeProject()
    {
        root.removeAllChildren();
        root.setUserObject(null);
        tree.setRootVisible(false);
        treeModel.reload();
    }

    /**
     * Diagrams > Delete Diagram: asks through the project, then removes the diagram's node and
     * releases the class models of its elements.
     */
    public void deleteDiagram(String title)
    {
        Project project = parent.project;
        // The loop does not break, so if two diagrams share the title, the last one found is the
        // one deleted.
        JInternalFrame frame = null, graf = null;
        for (int i = 0; i < project.diagrams.length; i++)
            if (project.diagrams[i] != null && project.diagrams[i].toString().equals(title)) {
                frame = project.diagrams[i];
                // a PERT diagram's graph frame, in the next slot, is deleted with it
                graf = frame instanceof DiagramPert ? project.diagrams[i + 1] : null;
            }
        // frame stays null when no diagram has the title; a No answer from the project leaves the
        // tree untouched.
        if (frame == null || project.deleteDiagram(frame) == JOptionPane.NO_OPTION)
            return;
        // Walks the children backwards so removing one does not shift the indexes of those still
        // to be visited.
        for (int i = root.getChildCount() - 1; i >= 0; i--) {
            Object o = ((DefaultMutableTreeNode) root.getChildAt(i)).getUserObject();
            if (o == frame || o == graf)
                treeModel.removeNodeFromParent((DefaultMutableTreeNode) root.getChildAt(i));
        }
        // Only these five diagram kinds release class models. Sequence and package views carry
        // their class in model, and the other views in element. Null slots of project.remove are
        // skipped.
        if (frame instanceof DiagramUseCase || frame instanceof DiagramClass || frame instanceof DiagramCollaboration
                || frame instanceof DiagramSequence || frame instanceof DiagramPackages)
            for (int i = 0; project.remove != null && i < project.remove.length; i++) {
                View v = project.remove[i];
                ObjectClass c = v instanceof ObjectSequenceView ? ((ObjectSequenceView) v).model
                        : v instanceof ObjectClassPackageView ? ((ObjectClassPackageView) v).model
                        : v == null ? null : v.element;
                if (c != null)
                    project.removeClassModel(c);
            }
    }

    private void abre(Object o)
    {
        if (o instanceof JInternalFrame) {
            JInternalFrame f = (JInternalFrame) o;
            // A frame with no parent is added back to the desktop pane before it is made visible.
            if (f.getParent() == null)
                parent.jPane1.add(f);
            f.setVisible(true);
            try {
                // A vetoed selection is ignored: the frame stays shown but unselected.
                f.setSelected(true);
            } catch (java.beans.PropertyVetoException e) {
            }
        } else if (o instanceof Model) {
            ((Model) o).show();
            // Labels are refreshed after show returns, so a name edited through the Model can
            // appear in the tree.
            actualiza();
        }
    }
}
