package unnamed;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import com.tortaria.logmx.util.AppUtils;

/**
 * Opens the purchase page when its link is clicked in the evaluation notice of the status bar.
 */
final class PurchaseLinkListener implements HyperlinkListener {

	PurchaseLinkListener(EvaluationBannerPanel banner) {
	}

	@Override
	public final void hyperlinkUpdate(HyperlinkEvent event) {
		if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			// getURL is null when the link text can't be made into a URL, so the raw link text is
			// opened instead.
			String url = event.getURL() != null ? event.getURL().toString() : event.getDescription();
			AppUtils.openUrl(url, MainFrame.getInstance());
		}
	}
}
