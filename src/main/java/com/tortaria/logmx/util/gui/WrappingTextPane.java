package com.tortaria.logmx.util.gui;

import javax.swing.JTextPane;

/**
 * A JTextPane able to automatically wrap its contents.
 */
public final class WrappingTextPane
extends JTextPane {
	
	
	
	
	// ATTRIBUTES
	
	/** Switch indicating whether or not to wrap the text pane's contents at pane width limit */
	private boolean wrapText = true;
	
	
	
	
	// CONSTRUCTORS
	
	/** Creates an instance of class WrappingTextPane with an initial wrapping status */
	public WrappingTextPane(boolean wrapText) {
		// Set before the editor kit is installed, so the first call to
		// getScrollableTracksViewportWidth already sees the caller's choice.
		this.wrapText = wrapText;
		setEditorKit(new WrappingEditorKit(this));
	}

	
	//****************************************************************************
	//** PUBLIC METHODS
	//****************************************************************************

	
	/**
	 * Sets whether the text pane contents must be wrapped or not.
	 * <p>If the status has changed, invalidates the parent container
	 * so as to adjust it to the new status.
	 */
	public final void setWrapText(boolean wrapText) {
		boolean oldStatus = this.wrapText;
		this.wrapText = wrapText;
		if (oldStatus != this.wrapText) {
			// Assumes the pane already has a parent. Re-laying out the parent lets the viewport
			// pick up the new tracking mode.
			getParent().doLayout();
			getParent().validate();
			repaint();
		}
	}
	
	
	/**
	 * With wrapping off, the pane tracks the viewport width only while its preferred width fits,
	 * and otherwise keeps its width so a horizontal scrollbar can appear.
	 */
	public final boolean getScrollableTracksViewportWidth() {
		if (wrapText) {
			return super.getScrollableTracksViewportWidth();
		}
		else if (getUI().getPreferredSize(this).width <= getParent().getSize().width) {
			return true;
		}
		else {
			return false;
		}
	}
	

}
