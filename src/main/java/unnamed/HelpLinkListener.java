/*
 * Hyperlink listener that shows an info dialog about per-manager AutoRefresh delays over the
 * managers options dialog. Only click (ACTIVATED) events count, and hovering over the link does
 * nothing.
 */
package unnamed;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import com.tortaria.logmx.util.MessageDialogs;

final class HelpLinkListener implements HyperlinkListener
{
  private ManagersOptionsDialog owner;
  
  HelpLinkListener(final ManagersOptionsDialog p_owner)
  {
    owner = p_owner;
  }
  
  public final void hyperlinkUpdate(final HyperlinkEvent e)
  {
    if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
      MessageDialogs.showInfo("Each Manager (inluding user-defined Managers) can force a specific AutoRefresh delay\nby overriding API method \"LogFileManager.getAutoRefreshDelay()\".", 
        owner);
    }
  }
}
