package unnamed;

import java.awt.Color;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shown in an empty tab: tells how to open logs.
 */
final class OpenFileHintPanel extends JPanel {

	private static final Color hintColor = new Color(150, 150, 150);

	OpenFileHintPanel() {
		// With one child and default constraints, GridBagLayout centres the label in the panel.
		super(new GridBagLayout());
		// HTML lets the label break onto two centred lines.
		JLabel hint = new JLabel("<HTML><DIV align=\"center\">Drop log files here,<BR>"
				+ "or use <B>File</B> &gt; <B>Open logs...</B></DIV></HTML>");
		hint.setForeground(hintColor);
		add(hint);
	}
}
