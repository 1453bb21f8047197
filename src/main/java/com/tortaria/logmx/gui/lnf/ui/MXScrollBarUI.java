package com.tortaria.logmx.gui.lnf.ui;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalScrollBarUI;

/**
 * "Look And Feel" class for the ScrollBar Component: the thumb has the color of the
 * "ScrollBar.thumb" default.
 */
public final class MXScrollBarUI extends MetalScrollBarUI {

  public static ComponentUI createUI(JComponent c) {
    return new MXScrollBarUI();
  }

  @Override
  protected final void configureScrollBarColors() {
    super.configureScrollBarColors();
    if (UIManager.getColor("ScrollBar.thumb") != null) {
      thumbColor = UIManager.getColor("ScrollBar.thumb");
    }
  }
}
