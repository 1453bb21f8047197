/*
 * Opens the date-format help from the parent dialog of a DateFormatPanel when its help label is
 * pressed, but only while that label is enabled.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

final class DateFormatHelpListener extends MouseAdapter {

	private JLabel help;
	private DateFormatPanel panel;

	DateFormatHelpListener(DateFormatPanel panel, JLabel help) {
		this.panel = panel;
		this.help = help;
	}

	@Override
	public final void mousePressed(final MouseEvent e) {
		if(help.isEnabled()) {
			HelpLauncher.showHelp(panel.formatHelper, "Date formats", HelpLauncher.DATE_FORMATS);
		}
	}

}
