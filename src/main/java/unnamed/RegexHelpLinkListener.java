package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class RegexHelpLinkListener extends MouseAdapter {
	
	private RegexParserPanel panel;

	RegexHelpLinkListener(RegexParserPanel panel) {
		this.panel = panel;
	}

	/**
	 * Clicking anywhere on the link opens the regex parser help page over the owning dialog.
	 */
	@Override
	public final void mousePressed(MouseEvent e) {
		HelpDialogs.showHelp(panel.dialog, "Regular expression Parsers", RegexParserPanel.HELP_PAGE);
	}

}
