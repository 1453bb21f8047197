/*
 * The Cancel action of the Managers options dialog: it marks the dialog as not confirmed, then
 * disposes of it.
 */
package unnamed;

final class ManagersOptionsCancelAction extends javax.swing.AbstractAction
{
  private ManagersOptionsDialog owner;
  
  ManagersOptionsCancelAction(final ManagersOptionsDialog p_owner, final String name)
  {
    super(name);
    owner = p_owner;
  }
  
  public final void actionPerformed(final java.awt.event.ActionEvent paramActionEvent)
  {
    owner.confirmed = false;
    owner.dispose();
  }
}
