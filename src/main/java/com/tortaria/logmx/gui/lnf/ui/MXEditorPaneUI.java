package com.tortaria.logmx.gui.lnf.ui;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicEditorPaneUI;

/**
 * "Look And Feel" class for the EditorPane Component: same background as the text fields.
 */
public final class MXEditorPaneUI extends BasicEditorPaneUI {

  public static ComponentUI createUI(JComponent c) {
    return new MXEditorPaneUI();
  }

  @Override
  protected final void paintBackground(Graphics g) {
    // A read-only, disabled or transparent pane, or one opting out of gradients, keeps the
    // standard background.
    if (!MXTextFieldUI.paintGradient(g, getComponent())) {
      super.paintBackground(g);
    }
  }
}
