/*
 * Opens activated links from the about pane in the system browser. If opening fails, it shows a
 * warning over the about dialog. Entered and exited hover events are ignored.
 */
package unnamed;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import com.tortaria.logmx.util.BrowserOpener;
import com.tortaria.logmx.util.MessageDialogs;

final class AboutHyperlinkListener implements HyperlinkListener {

	private AboutDialog2 aboutDialog = null;

	AboutHyperlinkListener(AboutDialog2 aboutDialog) {
		this.aboutDialog = aboutDialog;
	}

	@Override
	public void hyperlinkUpdate(HyperlinkEvent he) {
		HyperlinkEvent.EventType ev = he.getEventType();

		if (ev == HyperlinkEvent.EventType.ACTIVATED) {
			try {
				BrowserOpener boh = BrowserOpener.getInstance();
				boh.open(he.getURL().toString());
			} catch (Exception e) {
				MessageDialogs.showWarning(
					"Unable to open URL [" + he.getURL() + "] with default system browser",
					aboutDialog
				);
				return;
			}
		}
	}

}
