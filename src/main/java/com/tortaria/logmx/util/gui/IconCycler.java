package com.tortaria.logmx.util.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.Timer;

/**
 * Animates a label by showing a sequence of icons in turn, at a fixed delay. When stopped, the
 * label shows its resting icon again.
 */
public final class IconCycler implements ActionListener {

	/**
	 * Animated label.
	 */
	private final JLabel label;

	/**
	 * Icons shown in turn.
	 */
	private final Icon[] icons;

	/**
	 * Icon shown while stopped.
	 */
	private final Icon restingIcon;

	/**
	 * Index of the first icon shown when started.
	 */
	private final int firstIndex;

	/**
	 * Index of the icon shown.
	 */
	private int index;

	/**
	 * Timer driving the animation, on the event thread.
	 */
	private final Timer timer;

	/**
	 * Creates a stopped cycler; the label shows the resting icon.
	 *
	 * @param label the label to animate
	 * @param icons the icons to show in turn
	 * @param delay the delay between two icons, in milliseconds
	 * @param restingIcon the icon shown while stopped
	 * @param firstIndex the index of the first icon shown when started
	 */
	public IconCycler(JLabel label, Icon[] icons, int delay, Icon restingIcon, int firstIndex) {
		this.label = label;
		this.icons = icons;
		this.restingIcon = restingIcon;
		this.firstIndex = firstIndex;
		this.index = firstIndex;
		this.timer = new Timer(delay, this);
		this.timer.setRepeats(true);
		label.setIcon(restingIcon);
	}

	/**
	 * Starts the animation from the first icon; does nothing if it runs already.
	 */
	public final void start() {
		// A second start neither resets the index nor restarts the delay.
		if (timer.isRunning()) {
			return;
		}
		index = firstIndex;
		// The first icon shows at once; the timer shows the next one after one delay.
		label.setIcon(icons[index]);
		timer.start();
	}

	/**
	 * Stops the animation and shows the resting icon.
	 */
	public final void stop() {
		timer.stop();
		// The index is not kept: the next start begins from firstIndex again.
		label.setIcon(restingIcon);
	}

	/**
	 * Shows the next icon.
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		// Wraps around: with 4 icons, index 3 goes back to 0. firstIndex must be below
		// icons.length.
		index = (index + 1) % icons.length;
		label.setIcon(icons[index]);
	}
}
