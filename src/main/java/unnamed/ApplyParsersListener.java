/*
 * Action handler that forwards every action to testActions on the owning alert rule dialog. The
 * event is ignored, so one instance can serve several sources.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ApplyParsersListener implements ActionListener
{
  private AlertRuleEditorDialog panel = null;

///////////////////////////////////////////////////////////////////////////////
// Constructors
///////////////////////////////////////////////////////////////////////////////

  ApplyParsersListener(AlertRuleEditorDialog panel2)
  {
    // Holds the dialog for the handler's whole life, and no null check is made before it is used.
    this.panel = panel2;
  }
///////////////////////////////////////////////////////////////////////////////
// Public Method(s)
///////////////////////////////////////////////////////////////////////////////

  /**
     * Invoked when an action occurs.
     *
     * @param e1 not used
     */
  public final void actionPerformed(ActionEvent e1)
  {
    panel.testActions();
  }
}
