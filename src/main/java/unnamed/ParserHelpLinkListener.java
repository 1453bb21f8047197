/*
 * Handles clicks on the help link in the owner dialog by showing an HTML info message, parented on
 * that dialog, about parsers supplying their own string form of a log entry.
 */
package unnamed;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import com.tortaria.logmx.util.MessageDialogs;

final class ParserHelpLinkListener
	implements HyperlinkListener
	{
		private EntryDetailsDialog owner;

		ParserHelpLinkListener(EntryDetailsDialog owner)
		{
			this.owner = owner;
		}

		@Override
		public final void hyperlinkUpdate(HyperlinkEvent e)
		{
			// Hover entry and exit events are ignored.
			if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
			{
				MessageDialogs.showInfoHtml("Log Parsers can choose to ignore these settings, and provide the whole String representation for a log entry <BR>"
						+ "by overriding the API method <A href=\"" + "https://docs.example/parser-dev"
						+ "\">LogFileParser.getEntryStringRepresentation()</A>.", owner);
			}
		}
	}
