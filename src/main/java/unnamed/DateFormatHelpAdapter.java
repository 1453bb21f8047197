package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.tortaria.logmx.util.MessageDialogs;

/**
 * Opens the Help of Date Formats when the HELP icon is pressed.
 */
final class DateFormatHelpAdapter extends MouseAdapter {

	private DisplayOptionsPanel owner;

	DateFormatHelpAdapter(DisplayOptionsPanel owner) {
		this.owner = owner;
	}

	public final void mousePressed(MouseEvent e) {
		// The note that absolute dates are needed is shown before the help page opens.
		MessageDialogs.showInfo(
				"Note: this feature only works with parsers\n"
						+ "that handle absolute dates.", owner.iconSet);
		HelpLauncher.showHelp(owner.iconSet, "Date formats",
				HelpLauncher.DATE_FORMATS);
	}
}
