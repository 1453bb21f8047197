/*
 * Applies the options dialog's changes without closing it, then reloads the levels tree from the
 * level registry and refreshes the redirects panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.tortaria.logmx.business.LevelRegistry;

/**
 * The button that applies all changes without closing the dialog.
 * 
 */
final class OptionsApplyActionListener implements ActionListener {
  private OptionsDialog owner;

  OptionsApplyActionListener(OptionsDialog panel) {
    super();
    this.owner = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    OptionsDialog.applyChanges(this.owner);
    // Runs after applyChanges so the tree reads the registry in the state that call left it.
    this.owner.levelsPanel.getTree().loadEntries(LevelRegistry.getAllLevels(), true);
    this.owner.redirectsPanel.refresh();
  }
}
