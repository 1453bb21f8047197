/*
 * Re-evaluates whether the dialog's OK button is enabled; it is installed as the class field's
 * document callback.
 */
package unnamed;

final class ClassPathUpdateRunnable implements Runnable
{
  private NewManagerDialog dialog;
  
  ClassPathUpdateRunnable(final NewManagerDialog p_dialog)
  {
    dialog = p_dialog;
  }
  
  public final void run() {
    dialog.updateOkState();
  }
}
