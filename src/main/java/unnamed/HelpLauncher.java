package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import com.tortaria.logmx.LogMX;
import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.MessageDialogs;
import com.tortaria.logmx.util.gui.GuiHelper;

/**
 * Shows the help pages in a help window; links to other help pages open in the same window, and
 * links to web sites in the browser.
 */
public final class HelpLauncher {

	/** The help page of the date formats */
	public static final String DATE_FORMATS = LogMX.getHelpLocation() + "date-formats.html";

	/** The help page of the JSON parsers */
	public static final String JSON_PARSERS = LogMX.getHelpLocation() + "json-parsers.html";

	private static final Dimension helpWindowSize = new Dimension(750, 550);

	private HelpLauncher() {
	}

	/**
	 * Shows the given help page.
	 *
	 * @param owner    a component of the window asking for help, or null
	 * @param title    the subject of the page
	 * @param location the help page, as a file path or a URL
	 */
	public static void showHelp(Component owner, String title, String location) {
		// The dialog's parent is the window holding the owner. A null owner gives an unowned
		// dialog, which is then not centred.
		Window window = owner == null ? null
				: (owner instanceof Window ? (Window) owner : SwingUtilities.getWindowAncestor(owner));
		final JEditorPane page = new JEditorPane();
		page.setEditable(false);
		try {
			// If loading fails, an error is shown and the method returns before any dialog is
			// built.
			page.setPage(toUrl(location));
		}
		catch (IOException e) {
			MessageDialogs.showError("Unable to read the help page \"" + location + "\":\n\n" + e, window);
			return;
		}
		page.addHyperlinkListener(new HyperlinkListener() {
			@Override
			public void hyperlinkUpdate(HyperlinkEvent event) {
				// Only clicks are handled. Hover events and links with no resolvable URL are
				// ignored.
				if (event.getEventType() != HyperlinkEvent.EventType.ACTIVATED || event.getURL() == null) {
					return;
				}
				// Links with the file protocol are other help pages and load in the same pane. Any
				// other protocol goes to the browser.
				if ("file".equals(event.getURL().getProtocol())) {
					try {
						page.setPage(event.getURL());
					}
					catch (IOException e) {
						MessageDialogs.showError("Unable to read the help page \"" + event.getURL() + "\":\n\n" + e,
								SwingUtilities.getWindowAncestor(page));
					}
				}
				else {
					AppUtils.openUrl(event.getURL().toString(), SwingUtilities.getWindowAncestor(page));
				}
			}
		});

		JDialog dialog = new JDialog(window, "LogMX Help - " + title);
		dialog.getContentPane().add(new JScrollPane(page), BorderLayout.CENTER);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.setSize(helpWindowSize);
		if (window != null) {
			GuiHelper.centerWindowOn(dialog, window);
		}
		dialog.setVisible(true);
	}

	/**
	 * Returns the URL of a help page given as a file path or a URL.
	 */
	private static URL toUrl(String location) throws IOException {
		if (location.matches("^[a-zA-Z][a-zA-Z0-9+.-]+:/.*")) {
			return new URL(location);
		}
		return new File(location).toURI().toURL();
	}
}
