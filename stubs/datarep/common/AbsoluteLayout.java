// Stand-in for the outside datarep.common.AbsoluteLayout, which can't be had: a small working
// layout that puts each child at the Rectangle it was added with, written from this program's calls.
package datarep.common;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

public class AbsoluteLayout implements LayoutManager2 {
    private final int width;
    private final int height;
    private final Map<Component, Rectangle> places = new HashMap<>();

    public AbsoluteLayout(int width, int height, boolean unusedA, boolean unusedB) {
        this.width = width;
        this.height = height;
    }

    public void addLayoutComponent(Component comp, Object constraints) {
        Rectangle r;
        if (constraints instanceof Rectangle)
            r = new Rectangle((Rectangle) constraints);
        else {
            Dimension d = comp.getPreferredSize();
            r = new Rectangle(0, 0, d.width, d.height);
        }
        places.put(comp, r);
        Container parent = comp.getParent();
        Insets in = parent != null ? parent.getInsets() : new Insets(0, 0, 0, 0);
        comp.setBounds(r.x + in.left, r.y + in.top, r.width, r.height);
    }

    public void addLayoutComponent(String name, Component comp) {
        addLayoutComponent(comp, null);
    }

    public void removeLayoutComponent(Component comp) {
        places.remove(comp);
    }

    public void layoutContainer(Container parent) {
        Insets in = parent.getInsets();
        for (Component c : parent.getComponents()) {
            Rectangle r = places.get(c);
            if (r != null)
                c.setBounds(r.x + in.left, r.y + in.top, r.width, r.height);
        }
    }

    public Dimension preferredLayoutSize(Container parent) {
        Insets in = parent.getInsets();
        return new Dimension(width + in.left + in.right, height + in.top + in.bottom);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public Dimension maximumLayoutSize(Container target) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public float getLayoutAlignmentX(Container target) {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container target) {
        return 0.5f;
    }

    public void invalidateLayout(Container target) {
    }
}
