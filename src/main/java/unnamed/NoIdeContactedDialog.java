/*
 * Shows the options dialog's general page with a message naming the IDEs that could not be
 * contacted.
 */
package unnamed;

final class NoIdeContactedDialog implements Runnable
{
  private StringBuilder message = null;
  
  NoIdeContactedDialog(StringBuilder message)
  {
    this.message = message;
  }
  
  @Override
  public final void run()
  {
    String msg = 
        "None of these IDEs could be contacted: [" + message  + "].\n" +
        "Please ensure that your IDE is running and that the LogMX plugin\n" +
        "is installed and well configured (e.g. port number).";
    
    OptionsDialog dialog = OptionsDialog.getInstance();
    
    // If the dialog is already open, it is left as is and the message is not shown.
    if(!dialog.isVisible())
    {
      dialog.showPage(dialog.getGeneralPanel(), 
        Settings.GENERAL_PAGE, msg);
    }
  }
}
