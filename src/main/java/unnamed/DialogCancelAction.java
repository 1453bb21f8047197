/*
 * Cancel action for the new-manager dialog: flags it cancelled, then hides it and wakes any thread
 * waiting on the shared lock, both inside that lock.
 */
package unnamed;

final class DialogCancelAction extends javax.swing.AbstractAction
{
  private NewManagerDialog dialog;
  
  DialogCancelAction(final NewManagerDialog p_dialog, final String name)
  {
    super(name);
    dialog = p_dialog;
  }
  
  public final void actionPerformed(final java.awt.event.ActionEvent paramActionEvent) {
    dialog.cancelled = true;
    synchronized (NewManagerDialog.lock) {
      dialog.setVisible(false);
      NewManagerDialog.lock.notifyAll();
    }
  }
}
