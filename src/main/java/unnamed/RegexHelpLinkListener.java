/*
 * On mouse press, opens the regular-expression parser help page relative to the regex panel's
 * formatHelper.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class RegexHelpLinkListener extends MouseAdapter {
	
	private RegexPanel panel;

	RegexHelpLinkListener(RegexPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		HelpLauncher.showHelp(panel.formatHelper, "Regular expression Parsers", RegexPanel.HELP_PAGE);
	}

}
