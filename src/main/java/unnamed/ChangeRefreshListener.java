/*
 * On any property change it receives, reloads the owning import dialog's accounts and then
 * recomputes that dialog's state.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class ChangeRefreshListener implements PropertyChangeListener {
  private ImportSettingsDialog owner;

  ChangeRefreshListener(ImportSettingsDialog av) {
    this.owner = av;
  }

  @Override
  public final void propertyChange(PropertyChangeEvent av) {
    ImportSettingsDialog.refreshAccounts(this.owner);
    this.owner.updateState();
  }
}
