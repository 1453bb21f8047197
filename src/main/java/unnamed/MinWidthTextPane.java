/*
 * A text pane whose preferred and minimum widths never drop below 550 pixels, while its heights
 * come unchanged from JTextPane.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JTextPane;

final class MinWidthTextPane extends JTextPane
{
	MinWidthTextPane(OpenLogsWizard wizard)
	{}

	public final Dimension getPreferredSize()
	{
		Dimension d = super.getPreferredSize();

		if (d.width < 550)
		{
			d.width = 550;
		}

		return d;
	}

	public final Dimension getMinimumSize()
	{
		Dimension d = super.getMinimumSize();

		if (d.width < 550)
		{
			d.width = 550;
		}

		return d;
	}
}
