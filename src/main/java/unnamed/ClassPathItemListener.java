/*
 * Shared by both option checkboxes of the new-manager dialog; any toggle rebuilds the class-path
 * entries and then redraws the tree.
 */
package unnamed;

final class ClassPathItemListener implements java.awt.event.ItemListener
{
  private NewManagerDialog dialog;
  
  ClassPathItemListener(final NewManagerDialog p_dialog)
  {
    dialog = p_dialog;
  }
  
  public final void itemStateChanged(final java.awt.event.ItemEvent e)
  {
    dialog.reloadClassPath();
    dialog.classPath.reloadTree();
  }
}
