/*
 * Cancel action of the import dialog: records that no import happens, then hides the dialog so its
 * pending chooseFile call returns null.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ImportCancelAction extends AbstractAction {
  private ImportSettingsDialog owner;

  ImportCancelAction(ImportSettingsDialog av, String s) {
    super(s);
    this.owner = av;
  }

  @Override
  public final void actionPerformed(ActionEvent av) {
    ImportSettingsDialog.applyChanges(this.owner, false);
    ImportSettingsDialog.afterApply(this.owner);
  }
}
