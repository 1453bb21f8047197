package unnamed;

import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Triggers the given listener when a table row is double-clicked.
 */
final class DoubleClickAdapter extends MouseAdapter
{
  private UserAccountsPanel owner = null;
  private ActionListener listener = null;

///////////////////////////////////////////////////////////////////////////////
// Constructors
///////////////////////////////////////////////////////////////////////////////

  DoubleClickAdapter(UserAccountsPanel owner, ActionListener l)
  {
    super();
    this.owner = owner;
    this.listener = l;
  }
///////////////////////////////////////////////////////////////////////////////
// Public Method(s)
///////////////////////////////////////////////////////////////////////////////

  public final void mouseClicked(MouseEvent e)
  {
    // double-clicking with the left button on a table row
    // triggers the listener
    if ((e.getClickCount() == 2) &&
        (e.getButton() == MouseEvent.BUTTON1))
    {
      // A double click on empty table space leaves no row selected, and then the listener is not
      // triggered.
      if (owner.accountTable.getSelectedRow() != -1)
      {
        // The listener is passed a null event, so it must not read its argument.
        listener.actionPerformed(null);
      }
    }
  }
}
