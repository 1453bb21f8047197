/*
 * When a link in the banner is activated, sends a SELECT_PARSER event to the options dialog's
 * parsers panel, carrying the parser of the main frame's current tab.
 */
package unnamed;

import com.tortaria.logmx.mgr.LogFileParser;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

final class BannerHyperlinkListener implements HyperlinkListener {
	BannerHyperlinkListener(EvaluationBannerPanel banner) {}

	public final void hyperlinkUpdate(HyperlinkEvent event) {
		// Hover events, entered and exited, are ignored, and only clicks act.
		if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			LogFileParser parser = MainFrame.getInstance().getCurrentTab().getParser();
			MainFrame.sendEvent(OptionsDialog.getInstance().getParsersPanel(), 
					Settings.SELECT_PARSER, parser);
		}
	}
}
