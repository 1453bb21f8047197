/*
 * Opens the IDE plugins help page when a description link is activated; other hyperlink events are
 * ignored, and the link's own target is not read.
 */
package unnamed;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

final class HyperlinkOpenListener implements HyperlinkListener {

	private IdePluginsDialog dialog;

	HyperlinkOpenListener(IdePluginsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void hyperlinkUpdate(final HyperlinkEvent hle) {
		if(hle.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			HelpLauncher.showHelp(dialog, "IDE plugins", IdePluginsDialog.helpFileUrl);
		}
	}
}
