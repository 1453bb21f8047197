package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

/**
 * Exports user accounts to a file chosen by the user.
 */
final class SaveAccountsListener implements ActionListener
{
  private UserAccountsPanel owner = null;

///////////////////////////////////////////////////////////////////////////////
// Constructors
///////////////////////////////////////////////////////////////////////////////

  SaveAccountsListener(UserAccountsPanel owner)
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
    // The chooser receives both the full account list and the current selection. The elements
    // written are then taken from the chooser, not from the table.
    SaveFileChooser f =
      new SaveFileChooser<>(owner.iconSet, 
        "accounts", owner.accountTable.getProfiles(), owner.accountTable.getSelectedProfiles());

    File saveFile = null;

    // A null file means the user cancelled, and no file is written.
    if ((saveFile = f.chooseFile()) == null)
    {
      // operation cancelled by user
      return;
    }

    List elements = f.getSelectedItems();
    // The writer options come from the same chooser that picked the file.
    ConfigWriter exporter =
      new ConfigWriter(saveFile, f.getFormat(), 
        owner.iconSet);

    // finally save the data
    exporter.write(DataType.ACCOUNTS, elements);
  }
}
