/*
 * Marks an enabled button as hot or not through its "MXButton.hot" client property when the mouse
 * enters or leaves, then repaints it; ToolbarButton instances are never changed.
 */
package com.tortaria.logmx.gui.lnf.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;

import unnamed.ToolbarButton;

/**
 * Implements the "Hot" button behavior.
 */
final class HotButtonMouseHandler extends MouseAdapter {
  /**
   * Created by MXButtonUI for each button.
   */
  HotButtonMouseHandler() {
    super();
  }

  @Override
  public final void mouseEntered(MouseEvent evt) {
    // The cast requires the listener to be registered only on AbstractButton sources; any other
    // source throws ClassCastException.
    AbstractButton b = (AbstractButton) evt.getSource();

    if (b instanceof ToolbarButton)
      return;

    if (!b.isEnabled())
      return;

    // Stores the String form of the Boolean, not the Boolean object, so readers must compare
    // strings.
    b.putClientProperty("MXButton.hot", Boolean.FALSE.toString());
    b.repaint();
  }

  @Override
  public final void mouseExited(MouseEvent evt) {
    AbstractButton b = (AbstractButton) evt.getSource();

    if (b instanceof ToolbarButton)
      return;

    if (!b.isEnabled())
      return;

    b.putClientProperty("MXButton.hot", Boolean.TRUE.toString());
    b.repaint();
  }
}
