/*
 * Runs as the entry details panel's delayed decorator. It adds link styles to stack-trace frames
 * and URLs without replacing the existing character attributes.
 */
package unnamed;

import com.tortaria.logmx.util.AppUtils;

import java.util.regex.Matcher;

import javax.swing.text.StyledDocument;

/**
 * Apply specific styles to stack traces and URLs
 */

final class EntryDetailsRefresher implements Runnable {
	EntryDetailsRefresher(final EntryDetailsPanel thePanel) {
		this.panel = thePanel;
	}

	@Override
	public final void run() {
		// Holds the same lock showEntry holds while rebuilding the text, so styling never runs
		// against half-built content.
		synchronized(this.panel.lock) {
			// Detect stack traces
			final String doc = this.panel.textPane.getText();
			final StyledDocument styledDoc = this.panel.textPane.getStyledDocument();
			final int prefixLength = 4; // "\tat ".length()

			for (int startIdx = 0, traceIdx = 0, lineIdx = 0 
				 ; (traceIdx = doc.indexOf("\tat ", startIdx)) != -1
				 ; startIdx = lineIdx) {
				// Styling starts after the prefix: in "x\n\tat a.B(C.java:1)\n" the prefix sits at
				// 2, so the frame runs from 6 up to the newline at 19.
				traceIdx += prefixLength;
				lineIdx = doc.indexOf('\n', traceIdx); // Find line end index
				if (lineIdx == -1) {
					lineIdx = doc.length();
				}
				styledDoc.setCharacterAttributes(traceIdx, 													// Start
											     lineIdx - traceIdx, 											// Length
												 this.panel.stackTraceStyle, 									// Style
												 false); 														// Replace?
			}

			// Detect URL links
			final Matcher m = AppUtils.URL_PATTERN.matcher(doc);
			while (m.find()) {
				final int matchStartIdx = m.start();
				styledDoc.setCharacterAttributes(matchStartIdx, 
											     m.end() - matchStartIdx, 
											     this.panel.urlStyle, 
											     false);
			}
		}
	}

	private EntryDetailsPanel panel = null;
}
