/*
 * Button whose preferred and maximum sizes are both the shared 56 by 40 value, so layouts that
 * honor those sizes cannot stretch it.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.Icon;

public final class FixedSizeButton extends javax.swing.JButton
{
  public FixedSizeButton(final Icon icon)
  {
    super(icon);
  }
  
  public FixedSizeButton(final javax.swing.Action action) {
    super(action);
  }
  
  public final Dimension getMaximumSize() {
    return ActionPanel.buttonSize;
  }
  
  public final Dimension getPreferredSize() {
    return ActionPanel.buttonSize;
  }
}
