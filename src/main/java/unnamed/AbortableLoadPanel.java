/*
 * Builds a strip with a percent progress bar in the centre and a stop-icon label on the east edge,
 * whose action runs AbortLoadListener to flush the main frame's tabs. Callers push progress
 * through setProgress and change the label's cursor through setWaitCursor. The stop label gets a
 * one-pixel line on its left, drawn in the panel background darkened by the factor 0.8, and a
 * small inner padding.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

import com.tortaria.logmx.util.gui.ActionIconLabel;
import com.tortaria.logmx.util.gui.GuiHelper;
import com.tortaria.logmx.util.gui.PercentBar;

public final class AbortableLoadPanel extends JPanel {
	private final PercentBar progressBar;
	private final JLabel abortButton;
	private static final ImageIcon stopIcon = new ImageIcon(UiUtils.resolvePicsPath("gfx_stop.png"));

	public AbortableLoadPanel() {
		super(new BorderLayout(0, 0));
		// Setting the minimum, maximum and preferred sizes to the same 100 by 10 value pins the
		// bar to that size in any layout that honours size hints.
		Dimension size = new Dimension(100, 10);
		progressBar = new PercentBar();
		progressBar.setBorder(null);
		progressBar.showPercentText(true);
		progressBar.hideBorder(false);
		progressBar.setForeground(new Color(158, 200, 232));
		progressBar.setMaximumSize(size);
		progressBar.setMinimumSize(size);
		progressBar.setPreferredSize(size);
		abortButton = new ActionIconLabel(stopIcon,
				"Abort file load",
				new AbortLoadListener(this));
				// Matte widths are top, left, bottom, right, so only a one-pixel left edge is
				// drawn, separating the label from the bar.
				MatteBorder border = BorderFactory
						.createMatteBorder(0,
								1,
								0,
								0,
								GuiHelper.darkenColor(getBackground(), 0.8F));
				// The empty border adds 3 pixels on each side and 1 pixel below, inside the line.
				abortButton.setBorder(new CompoundBorder(border,
						new EmptyBorder(0, 3, 1, 3)));
				add(progressBar, "Center");
				add(abortButton, "East");
	}

	/**
	 * Gives the abort label the default cursor.
	 */
	public final void setWaitCursor () {
		abortButton.setCursor(GuiHelper.defaultCursor);
	}

	public final void setProgress(int percent) {
		progressBar.setPercent(percent);
	}
}
