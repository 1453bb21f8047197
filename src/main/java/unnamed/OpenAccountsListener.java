package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

/**
 * Imports user accounts from a file chosen by the user.
 */
final class OpenAccountsListener implements ActionListener
{
  private UserAccountsPanel owner = null;

///////////////////////////////////////////////////////////////////////////////
// Constructors
///////////////////////////////////////////////////////////////////////////////

  OpenAccountsListener(UserAccountsPanel owner)
  {
    this.owner = owner;
  }
///////////////////////////////////////////////////////////////////////////////
// Public Method(s)
///////////////////////////////////////////////////////////////////////////////

  /**
     * Invoked when an action occurs.
     */
  public final void actionPerformed(ActionEvent e)
  {
    // The validator is created on the first import and then reused, so its file chooser and
    // options carry over to later imports.
    if (owner.connectionTest == null)
    {
      // not yet created
      owner.connectionTest = new ImportSettingsDialog(owner.iconSet, "account");
    }

    File selectedFile = null;

    // A null file means the user cancelled; nothing is imported and the table layout is not
    // refreshed.
    if ((selectedFile = owner.connectionTest.chooseFile()) == null)
    {
      // user cancel operation
      return;
    }

    // proceed import operation
    OptionsImporter importer =
      new OptionsImporter<>(selectedFile,
        owner.connectionTest.getFormat(), DataType.ACCOUNTS, 
        owner.accountTable.getProfiles(), 
        owner.iconSet);
    // The importer is handed the table's account list, and the layout is refreshed only after
    // importAll returns.
    importer.importAll();

    // update layout
    owner.accountTable.refreshColumns();
  }
}
