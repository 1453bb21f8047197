/*
 * Forwards settled selection changes of an alert table to a java.util.Observer, calling update
 * with both arguments null. The table passed to the constructor is not kept.
 */
package unnamed;

import java.util.Observer;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class TableSelectionObserverListener implements ListSelectionListener
{
  private Observer observer;

///////////////////////////////////////////////////////////////////////////////
// Constructors
///////////////////////////////////////////////////////////////////////////////

  TableSelectionObserverListener(AlertTable alertTable, Observer observer)
  {
    this.observer = observer;
  }
///////////////////////////////////////////////////////////////////////////////
// Public Method(s)
///////////////////////////////////////////////////////////////////////////////

  /**
     * Invoked when the value of the selection changes.
     */
  public final void valueChanged(ListSelectionEvent e)
  {
    // Events sent while the selection is still being adjusted are skipped, so the observer fires
    // once per finished change.
    if (e.getValueIsAdjusting() == false)
    {
      observer.update(null, null);
    }
  }
}
