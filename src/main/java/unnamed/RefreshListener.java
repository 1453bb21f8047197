/*
 * Action handler that forwards every action to configureEmail on the owning alert rule dialog and
 * ignores the event. All of its behaviour lives in that dialog method.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshListener implements ActionListener
{
  private AlertRuleEditorDialog panel = null;

///////////////////////////////////////////////////////////////////////////////
// Constructors
///////////////////////////////////////////////////////////////////////////////

  RefreshListener(AlertRuleEditorDialog panel2)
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
    panel.configureEmail();
  }
}
