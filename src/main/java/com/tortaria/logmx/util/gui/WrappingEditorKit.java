package com.tortaria.logmx.util.gui;

import javax.swing.text.StyledEditorKit;
import javax.swing.text.ViewFactory;

/**
 * Editor kit that furnishes a custom view factory in order to allow
 * horizontal scaling of the <code>WrappingTextPane</code>.
 */
final class WrappingEditorKit
extends StyledEditorKit {

	
	
	
	// ATTRIBUTES
	
	private ViewFactory viewFactory;
	
	/**
	 * Kept so the view factory created below can be tied to this same pane.
	 */
	private WrappingTextPane textPane;
	
	

	
	// CONSTRUCTORS
	
	WrappingEditorKit(WrappingTextPane textPane) {
		super();
		this.textPane = textPane;
		// One factory is built per kit and returned by every call to getViewFactory.
		this.viewFactory = new WrappingViewFactory(this.textPane);
	}
	

	
	// PUBLIC METHODS
	
	/** Overridden to send back our custom view factory */
	public final ViewFactory getViewFactory() {
		return viewFactory;
	}

	
	
}
