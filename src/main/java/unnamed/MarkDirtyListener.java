/*
 * Action handler that asks the owning alert rule dialog to close by calling closeDialog(true). The
 * event is not inspected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MarkDirtyListener implements ActionListener
{
  private AlertRuleEditorDialog panel = null;

///////////////////////////////////////////////////////////////////////////////
// Constructors
///////////////////////////////////////////////////////////////////////////////

  MarkDirtyListener(AlertRuleEditorDialog panel2)
  {
    this.panel = panel2;
  }
///////////////////////////////////////////////////////////////////////////////
// Public Method(s)
///////////////////////////////////////////////////////////////////////////////

  /**
     * Invoked when an action occurs.
     */
  public final void actionPerformed(ActionEvent e)
  {
    // The true argument is passed on as it stands; what it selects is up to closeDialog.
    panel.closeDialog(true);
  }
}
