/*
 * Treats both closing and closed window events as a cancel. Each sets cancelled, hides the dialog
 * and wakes every thread waiting on the shared lock, so the waiter sees the cancel whichever event
 * comes first.
 */
package unnamed;

final class NewManagerWindowListener extends java.awt.event.WindowAdapter
{
  private NewManagerDialog dialog;
  
  NewManagerWindowListener(final NewManagerDialog p_dialog)
  {
    dialog = p_dialog;
  }
  
  public final void windowClosed(final java.awt.event.WindowEvent e) {
    dialog.cancelled = true;
    synchronized (NewManagerDialog.lock) {
      dialog.setVisible(false);
      NewManagerDialog.lock.notifyAll();
    }
  }
  
  public final void windowClosing(final java.awt.event.WindowEvent e) {
    dialog.cancelled = true;
    synchronized (NewManagerDialog.lock) {
      dialog.setVisible(false);
      NewManagerDialog.lock.notifyAll();
    }
  }
}
