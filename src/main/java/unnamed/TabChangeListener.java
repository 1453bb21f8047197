package unnamed;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Refreshes the selected tab when the tab selection changes.
 * 
 */
final class TabChangeListener implements ChangeListener {
  final OptionsDialog optionsDialog;

  TabChangeListener(OptionsDialog panel) {
    this.optionsDialog = panel;
  }

  /**
   * Deferring the refresh lets the selection change finish before the newly selected panel is
   * read.
   */
  @Override
  public final void stateChanged(ChangeEvent e) {
    // The refresh is scheduled later on the EDT
    SwingUtilities.invokeLater(new TabChangeRunnable(this));
  }
}
