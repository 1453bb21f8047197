package com.tortaria.logmx.gui.lnf.ui;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalFileChooserUI;

/**
 * "Look And Feel" class for the FileChooser Component: the Metal chooser, with the icons of the
 * look and feel.
 */
public final class MXFileChooserUI extends MetalFileChooserUI {

  public MXFileChooserUI(JFileChooser chooser) {
    super(chooser);
  }

  public static ComponentUI createUI(JComponent c) {
    // Swing passes the chooser being set up; any other component would fail this cast.
    return new MXFileChooserUI((JFileChooser) c);
  }
}
