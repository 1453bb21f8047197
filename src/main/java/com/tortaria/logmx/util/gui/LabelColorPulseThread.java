package com.tortaria.logmx.util.gui;

import java.awt.Color;

import javax.swing.JLabel;

/**
 * A thread that makes a label blink from a colour to another.
 */
final class LabelColorPulseThread
extends Thread {
	
	
	// Attributes
	
	/** Label that the thread is currently animating */
	private JLabel label; 
	
	/** Ordered list of available color */
	private Color[] colors; 
	
	/** Delay between each colour change */
	private long delayMillis; 
	
	/** Base colour to be restored when the animation is finished */
	private Color baseColor; 
	
	
	
	/** Constructor */
	LabelColorPulseThread(String name, JLabel label, Color[] colors, long delayMillis, Color baseColor) {
		super(name);
		this.label = label;
		this.colors = colors;
		this.delayMillis = delayMillis;
		this.baseColor = baseColor;
	}
	
	
	
	/**
	 * Executes the animation: goes forward through colors 0 to 9, then back to 0
	 * @see Thread#run
	 */
	public final void run() {
		// Walks the indices 0 to 9 and back down to 0, so colors must hold at least 10 entries.
		// Interrupting the sleep does not stop the walk.
		for (int i = 0, step = 1; i != -1; i += step) {
			// The label is changed from this thread, not from the event dispatch thread.
			label.setForeground(colors[i]);
			if (i == 9) {
				step = -1;
			}
			try { 
				sleep(delayMillis); 
			}
			catch (InterruptedException e) {}
		}
		label.setForeground(baseColor);
	}

}
