package com.tortaria.logmx.gui.lnf.ui;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicScrollBarUI;

/**
 * "Look And Feel" class for the ScrollBar Component: a flat scroll bar whose thumb has the color
 * of the "ScrollBar.thumb" default.
 */
public final class MXScrollBarUI extends BasicScrollBarUI {

  public static ComponentUI createUI(JComponent c) {
    // Each scroll bar gets its own UI instance.
    return new MXScrollBarUI();
  }
}
