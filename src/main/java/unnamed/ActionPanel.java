/*
 * Abstract base for option panels that keep a reference to their owning options dialog and share
 * one 56 by 40 button size.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JPanel;

public abstract class ActionPanel extends JPanel
{
  protected OptionsDialog iconSet = null;
  protected static final Dimension buttonSize = new Dimension(56, 40);
  
  public ActionPanel(OptionsDialog _iconSet) {
    iconSet = _iconSet;
  }
  
  public abstract void refresh();
}
