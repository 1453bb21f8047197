package com.tortaria.logmx.gui.lnf.ui;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalInternalFrameUI;

/**
 * "Look And Feel" class for the InternalFrame Component: the Metal frame, with the icons of the
 * look and feel.
 */
public final class MXInternalFrameUI extends MetalInternalFrameUI {

  public MXInternalFrameUI(JInternalFrame frame) {
    super(frame);
  }

  public static ComponentUI createUI(JComponent c) {
    // Swing passes the frame being set up; any other component would fail this cast.
    return new MXInternalFrameUI((JInternalFrame) c);
  }
}
