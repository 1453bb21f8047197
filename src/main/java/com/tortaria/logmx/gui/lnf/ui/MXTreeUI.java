/*
 * Supplies trees with fixed expanded and collapsed arrow images and a line colour read from the
 * UIManager.
 */
package com.tortaria.logmx.gui.lnf.ui;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTreeUI;

import unnamed.UiUtils;

/**
 * "Look And Feel" class for the Tree Component.
 */
public final class MXTreeUI extends BasicTreeUI {
  /**
   * Both arrow icons are loaded once, when the class is initialized, and are shared by every tree.
   */
  private static final Icon IMG_ARROW_DOWN = new ImageIcon(
      UiUtils.resolveLnfPath("tree_sprite_expanded.png"));

  private static final Icon IMG_ARROW_RIGHT = new ImageIcon(
      UiUtils.resolveLnfPath("tree_sprite_collapsed.png"));

  /**
   * A static cache shared by all tree UIs; if the UIManager has no "Tree.line" colour it stays
   * null and the lookup is repeated on each call.
   */
  private static Color hashColor = null;

  public static ComponentUI createUI(JComponent c) {
    return new MXTreeUI();
  }

  @Override
  public final Color getHashColor() {
    if (hashColor == null)
      hashColor = UIManager.getColor("Tree.line");
    return hashColor;
  }

  @Override
  public final Icon getExpandedIcon() {
    return IMG_ARROW_DOWN;
  }

  @Override
  public final Icon getCollapsedIcon() {
    return MXTreeUI.IMG_ARROW_RIGHT;
  }
}
