package com.tortaria.logmx.gui.lnf.ui;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTextPaneUI;

/**
 * "Look And Feel" class for the TextPane Component: same background as the text fields.
 */
public final class MXTextPaneUI extends BasicTextPaneUI {

  public static ComponentUI createUI(JComponent c) {
    return new MXTextPaneUI();
  }

  @Override
  protected final void paintBackground(Graphics g) {
    // Without the gradient, read-only, disabled or opted-out panes keep the standard background.
    if (!MXTextFieldUI.paintGradient(g, getComponent())) {
      super.paintBackground(g);
    }
  }
}
