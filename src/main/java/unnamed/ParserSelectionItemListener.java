/*
 * Item listener for the alert rule dialog. Instead of handling each item change at once, it wraps
 * it in a ParserSelectionRunnable and queues it on the event dispatch thread, so the dialog reacts
 * after the current event has finished.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.SwingUtilities;

final class ParserSelectionItemListener implements ItemListener
{
  /**
   * Package-private so the runnable can reach the dialog through this listener.
   */
  final AlertRuleEditorDialog panel;

///////////////////////////////////////////////////////////////////////////////
// Constructors
///////////////////////////////////////////////////////////////////////////////

  ParserSelectionItemListener(AlertRuleEditorDialog panel2)
  {
    this.panel = panel2;
  }
///////////////////////////////////////////////////////////////////////////////
// Public Method(s)
///////////////////////////////////////////////////////////////////////////////

  /**
     * Handles the change later on the event dispatch thread.
     */
  public final void itemStateChanged(ItemEvent e)
  {
    ParserSelectionRunnable r = new ParserSelectionRunnable(this, e);
    // invokeLater only queues the runnable, so this method returns before the dialog is updated.
    SwingUtilities.invokeLater(r);
  }
}
