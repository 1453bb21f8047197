package com.tortaria.logmx.util.gui;

import java.awt.Dimension;

import javax.swing.JComponent;

/**
 * A fixed-width spacer, whose preferred size is the given width and a height of 10 pixels.
 */
public final class FixedWidthSpacer extends JComponent {
	
	
	
	// ATTRIBUTES
	
	private Dimension preferredSize;
	
	
	
	// CONSTRUCTORS
	
	public FixedWidthSpacer(int width) {
		// The height is fixed at 10 pixels. Only the width comes from the caller.
		preferredSize = new Dimension(width, 10);
	}
	
	
	
	// PUBLIC METHODS
	
	public final Dimension getPreferredSize() {
		// Returns the same Dimension instance each time, so a caller that changes it changes this
		// spacer's size.
		return preferredSize;
	}


	
}
