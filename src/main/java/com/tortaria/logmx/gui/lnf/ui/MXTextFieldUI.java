package com.tortaria.logmx.gui.lnf.ui;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalTextFieldUI;
import javax.swing.text.JTextComponent;

import unnamed.MXLookAndFeel;

/**
 * "Look And Feel" class for the TextField Component: an editable field gets a light gradient
 * background, unless its client property "MXText.noGradient" is "true".
 */
public final class MXTextFieldUI extends MetalTextFieldUI {

  public static ComponentUI createUI(JComponent c) {
    return new MXTextFieldUI();
  }

  @Override
  protected final void paintBackground(Graphics g) {
    if (!paintGradient(g, getComponent())) {
      super.paintBackground(g);
    }
  }

  /**
   * Paints the gradient background of the given text component if it is opaque, editable and
   * enabled and doesn't refuse gradients.
   *
   * @return true if the background was painted
   */
  static boolean paintGradient(Graphics g, JTextComponent c) {
    // If any of these checks fails, the caller paints the standard background, so read-only and
    // disabled fields keep their usual look.
    if (!c.isOpaque() || !c.isEditable() || !c.isEnabled()
        || "true".equals(c.getClientProperty("MXText.noGradient"))) {
      return false;
    }
    // The whole area is filled first, so the upper half shows the plain background color.
    g.setColor(c.getBackground());
    g.fillRect(0, 0, c.getWidth(), c.getHeight());
    // With a height of 21, the lower half starts at y = 10 and is 11 pixels high, so no row is
    // left unpainted.
    Rectangle lowerHalf = new Rectangle(0, c.getHeight() / 2, c.getWidth(), c.getHeight() - c.getHeight() / 2);
    MXLookAndFeel.fillGradient(g, MXLookAndFeel.paleGrayClear, MXLookAndFeel.whiteHalf, lowerHalf, true);
    return true;
  }
}
