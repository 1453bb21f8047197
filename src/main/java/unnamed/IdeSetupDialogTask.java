/*
 * When run, opens the options dialog on its general page with no message.
 */
package unnamed;

final class IdeSetupDialogTask implements Runnable
{
  @Override
  public final void run()
  {
    OptionsDialog dialog = OptionsDialog.getInstance();
    
    dialog.showPage(
      dialog.getGeneralPanel(), 
      Settings.GENERAL_PAGE, 
      null);
  }
}
