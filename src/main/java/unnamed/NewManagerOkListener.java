/*
 * Sets confirmed before hiding the dialog and waking every thread waiting on the dialog's shared
 * lock, so a woken thread reads the new flag.
 */
package unnamed;

final class NewManagerOkListener implements java.awt.event.ActionListener
{
  private NewManagerDialog dialog;
  
  NewManagerOkListener(final NewManagerDialog p_dialog)
  {
    dialog = p_dialog;
  }
  
  public final void actionPerformed(final java.awt.event.ActionEvent paramActionEvent) {
    dialog.confirmed = true;
    synchronized (NewManagerDialog.lock) {
      dialog.setVisible(false);
      NewManagerDialog.lock.notifyAll();
    }
  }
}
