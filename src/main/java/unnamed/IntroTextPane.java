package unnamed;

import java.awt.Dimension;

import javax.swing.JTextPane;

final class IntroTextPane extends JTextPane {

	/**
	 * Creates a text pane whose preferred and minimum widths are at
	 * least 550 pixels.
	 */
	IntroTextPane(OpenLogsWizard wizard) {}

	@Override
	public final Dimension getPreferredSize() {
		// Only the width gets a 550 pixel floor, and the minimum size below uses the same rule.
		// Height and wider widths pass through unchanged.
		final Dimension size = super.getPreferredSize();
		if (size.width < 550) size.width = 550;
		return size;
	}

	@Override
	public final Dimension getMinimumSize() {
		final Dimension size = super.getMinimumSize();
		if (size.width < 550) size.width = 550;
		return size;
	}
}
