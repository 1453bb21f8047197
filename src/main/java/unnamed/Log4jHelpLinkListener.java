package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Listener that opens the Log4j & Logback help page when user clicks on the help label.
 */
final class Log4jHelpLinkListener extends MouseAdapter {

	private NewParserDialog settings;
	
	/**
	 * The session is not kept; only the dialog is needed, as owner of the help window.
	 */
	Log4jHelpLinkListener(LogSession owner, NewParserDialog parent) {
		settings = parent;
	}
	
	@Override
	public final void mousePressed(MouseEvent e) {
		// Opens on mouse press, with the parent settings window as owner of the help page.
		HelpLauncher.showHelp(settings, "Log4j & Logback patterns", LogSession.HELP_PAGE);
	}
}
