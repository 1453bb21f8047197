package com.tortaria.logmx.gui.lnf.ui;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * "Look And Feel" class for the ComboBox Component.
 */
public final class MXComboBoxUI extends MetalComboBoxUI {

  public static ComponentUI createUI(JComponent c) {
    // Nothing is changed from the Metal combo box.
    return new MXComboBoxUI();
  }
}
