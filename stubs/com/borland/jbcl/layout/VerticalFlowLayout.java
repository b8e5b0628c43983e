/*
 * Stand-in for JBuilder's com.borland.jbcl.layout, which no registry serves:
 * lays the components out one under the other, each as wide as the container.
 */
package com.borland.jbcl.layout;

import java.awt.GridLayout;

public class VerticalFlowLayout extends GridLayout {
  public VerticalFlowLayout() {
    super(0, 1, 0, 5);
  }
}
