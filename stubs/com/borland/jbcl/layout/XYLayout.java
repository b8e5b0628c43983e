/*
 * Stand-in for JBuilder's com.borland.jbcl.layout, which no registry serves:
 * puts each component where its XYConstraints say.
 */
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.HashMap;

public class XYLayout implements LayoutManager2 {
  HashMap constraints = new HashMap();

  public void addLayoutComponent(Component comp, Object constr) {
    constraints.put(comp, constr);
  }

  public void addLayoutComponent(String name, Component comp) {}

  public void removeLayoutComponent(Component comp) {
    constraints.remove(comp);
  }

  Rectangle bounds(Component comp) {
    XYConstraints c = (XYConstraints) constraints.get(comp);
    if (c == null) c = new XYConstraints(0, 0, -1, -1);
    Dimension pref = comp.getPreferredSize();
    return new Rectangle(c.x, c.y, c.width < 0 ? pref.width : c.width, c.height < 0 ? pref.height : c.height);
  }

  public void layoutContainer(Container parent) {
    Insets insets = parent.getInsets();
    for (int i = 0; i < parent.getComponentCount(); i++) {
      Component comp = parent.getComponent(i);
      Rectangle r = bounds(comp);
      comp.setBounds(insets.left + r.x, insets.top + r.y, r.width, r.height);
    }
  }

  public Dimension preferredLayoutSize(Container parent) {
    Dimension size = new Dimension();
    for (int i = 0; i < parent.getComponentCount(); i++) {
      Rectangle r = bounds(parent.getComponent(i));
      size.width = Math.max(size.width, r.x + r.width);
      size.height = Math.max(size.height, r.y + r.height);
    }
    Insets insets = parent.getInsets();
    size.width += insets.left + insets.right;
    size.height += insets.top + insets.bottom;
    return size;
  }

  public Dimension minimumLayoutSize(Container parent) {
    return preferredLayoutSize(parent);
  }

  public Dimension maximumLayoutSize(Container parent) {
    return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
  }

  public float getLayoutAlignmentX(Container parent) {
    return 0.5f;
  }

  public float getLayoutAlignmentY(Container parent) {
    return 0.5f;
  }

  public void invalidateLayout(Container parent) {}
}
