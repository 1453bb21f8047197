/*
 * The OK listener of the Managers options dialog: it marks the dialog as confirmed, then disposes
 * of it.
 */
package unnamed;

final class ManagersOptionsOkListener implements java.awt.event.ActionListener
{
  private ManagersOptionsDialog owner;
  
  ManagersOptionsOkListener(final ManagersOptionsDialog p_owner)
  {
    owner = p_owner;
  }
  
  public final void actionPerformed(final java.awt.event.ActionEvent paramActionEvent)
  {
    owner.confirmed = true;
    owner.dispose();
  }
}
