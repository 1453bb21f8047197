/*
 * Deferred half of ParserSelectionItemListener. When run on the event dispatch thread, it updates
 * the dialog's OK button and then passes the source of the stored item event to
 * onComponentChanged.
 */
package unnamed;

import java.awt.event.ItemEvent;

final class ParserSelectionRunnable implements Runnable
{
  private ItemEvent e;

  private ParserSelectionItemListener panel1;

///////////////////////////////////////////////////////////////////////////////
// Constructors
///////////////////////////////////////////////////////////////////////////////

  ParserSelectionRunnable(ParserSelectionItemListener parserSelectionItemListener, 
    ItemEvent e)
  {
    // The dialog is reached only through the listener's panel field, not stored here.
    this.panel1 = parserSelectionItemListener;
    this.e = e;
  }
///////////////////////////////////////////////////////////////////////////////
// Public Method(s)
///////////////////////////////////////////////////////////////////////////////

  /**
   * Updates the OK button and notifies the dialog of the changed component.
   */
  public final void run()
  {
    // The OK button is updated before onComponentChanged sees the change.
    panel1.panel.updateOkButton();
    panel1.panel.onComponentChanged(e.getSource());
  }
}
