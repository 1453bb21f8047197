package com.tortaria.logmx.gui.lnf.ui;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTextAreaUI;

/**
 * "Look And Feel" class for the TextArea Component: same background as the text fields.
 */
public final class MXTextAreaUI extends BasicTextAreaUI {

  public static ComponentUI createUI(JComponent c) {
    return new MXTextAreaUI();
  }

  @Override
  protected final void paintBackground(Graphics g) {
    // Without the gradient, read-only, disabled or opted-out areas keep the standard background.
    if (!MXTextFieldUI.paintGradient(g, getComponent())) {
      super.paintBackground(g);
    }
  }
}
