/*
 * A Runnable given to the table's row sorter; running it calls the panel's updateButtons.
 */
package unnamed;

final class UpdateTask implements Runnable
{
  private UserAccountsPanel controller;

  UpdateTask( ProtocolTable table, UserAccountsPanel controller )
  {
    this.controller = controller;
  }

  @Override
  public final void run()
  {
    controller.updateButtons();
  }
}
