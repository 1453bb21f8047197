package unnamed;

import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;

import com.tortaria.logmx.util.MessageDialogs;

final class HelpLinkMouseListener extends MouseAdapter {

	/**
	 * Creates a new mouse listener for the hyperlink that should open
	 * the mail client when clicked.
	 */
	HelpLinkMouseListener(OpenLogsWizard wizard) {}

	@Override
	public final void mouseClicked(MouseEvent event) {
		// Any failure, such as Desktop being unsupported or no handler for mailto, is printed and
		// replaced by a warning.
		try {
			Desktop.getDesktop().browse(new URL("mailto:support@vendor.example?subject=Need%20help%20to%20set%20up%20LogMX").toURI());
		}
		catch (final Exception e) {
			e.printStackTrace();
			MessageDialogs.showWarning("Sorry, cannot open a new e-mail, please manually send a mail to support@vendor.example.", MainFrame.getInstance());
		}
	}
}
