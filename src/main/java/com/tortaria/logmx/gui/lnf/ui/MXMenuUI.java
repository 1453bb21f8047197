package com.tortaria.logmx.gui.lnf.ui;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuUI;

import unnamed.AppMetalTheme;

/**
 * "Look And Feel" class for the Menu Component: the open menu of the menu bar is shown in the
 * theme color.
 */
public final class MXMenuUI extends BasicMenuUI {

  public static ComponentUI createUI(JComponent c) {
    return new MXMenuUI();
  }

  @Override
  protected final void installDefaults() {
    super.installDefaults();
    // This is set after super, which reads the default selection color, so the theme color wins.
    selectionBackground = AppMetalTheme.primary2;
  }
}
