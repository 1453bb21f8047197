/*
 * Opens a newly built parsers options dialog, using the panel's icon set, each time the action
 * fires. Nothing is read back from the dialog afterwards.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the parsers options dialog.
 */
final class ParserOptionsListener implements ActionListener
{
  private ParserPanel parserPanel = null;

///////////////////////////////////////////////////////////////////////////////
// Constructors
///////////////////////////////////////////////////////////////////////////////

  ParserOptionsListener(ParserPanel parserPanel)
  {
    this.parserPanel = parserPanel;
  }
///////////////////////////////////////////////////////////////////////////////
// Public Method(s)
///////////////////////////////////////////////////////////////////////////////

  /**
     * Invoked when an action occurs.
     */
  public final void actionPerformed(ActionEvent e)
  {
    ParsersOptionsDialog dlgOpts;
    // A fresh dialog is made on every click, so this handler carries no dialog state from one
    // opening to the next.
    dlgOpts = new ParsersOptionsDialog(parserPanel.iconSet);
    dlgOpts.showDialog();
  }
}
