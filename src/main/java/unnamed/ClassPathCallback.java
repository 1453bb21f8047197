/*
 * Forwards class-path tree events to the new-manager dialog: a selection fills the class field,
 * and activation presses OK programmatically.
 */
package unnamed;

final class ClassPathCallback implements ClassPathListener
{
  private NewManagerDialog dialog;
  
  ClassPathCallback(final NewManagerDialog p_dialog)
  {
    dialog = p_dialog;
  }
  
  public final void onSelectionChanged(final String manager)
  {
    dialog.setManagerClass(manager);
  }
  
  public final void onActivated()
  {
    dialog.okButton.doClick();
  }
}
