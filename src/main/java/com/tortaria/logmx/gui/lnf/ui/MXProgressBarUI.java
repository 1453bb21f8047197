package com.tortaria.logmx.gui.lnf.ui;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicProgressBarUI;

/**
 * "Look And Feel" class for the ProgressBar Component.
 */
public final class MXProgressBarUI extends BasicProgressBarUI {

  public static ComponentUI createUI(JComponent c) {
    // Nothing is changed from the basic progress bar.
    return new MXProgressBarUI();
  }
}
