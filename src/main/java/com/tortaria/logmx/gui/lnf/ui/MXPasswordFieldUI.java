package com.tortaria.logmx.gui.lnf.ui;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPasswordFieldUI;

/**
 * "Look And Feel" class for the PasswordField Component: same background as the text fields.
 */
public final class MXPasswordFieldUI extends BasicPasswordFieldUI {

  public static ComponentUI createUI(JComponent c) {
    return new MXPasswordFieldUI();
  }

  @Override
  protected final void paintBackground(Graphics g) {
    // Without the gradient, read-only, disabled or opted-out fields keep the standard background.
    if (!MXTextFieldUI.paintGradient(g, getComponent())) {
      super.paintBackground(g);
    }
  }
}
