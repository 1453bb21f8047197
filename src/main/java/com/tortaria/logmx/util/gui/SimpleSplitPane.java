package com.tortaria.logmx.util.gui;

import java.awt.Component;

import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.plaf.SplitPaneUI;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * <p>A simple split pane, identical to the common one but with
 * no divider border.</p>
 * 
 */
public final class SimpleSplitPane extends JSplitPane {

	//\/////////////////////////////////////////////////
	// PRIVATE STATIC
	//\/////////////////////////////////////////////////

	// Registers the custom split pane UI in the UI manager
	static {
		// Maps the UI class ID to the delegate class, so UIManager can build the delegate for
		// getUIClassID.
		UIManager.put("SimpleSplitPaneUI", SimpleSplitPaneUI.class.getName());
	}

	//\/////////////////////////////////////////////////
	// PUBLIC METHODS
	//\/////////////////////////////////////////////////

	/**
	 * <p>Creates a new simple split pane (always split vertically).</p>
	 */
	public SimpleSplitPane(int orientation, Component panel1, Component panel2) {
		// The orientation argument is not used; the split is always vertical, with continuous
		// layout on.
		super(JSplitPane.VERTICAL_SPLIT, true, panel1, panel2);
	}

	/**
	 * <p>Updates this split pane with the UI currently configured
	 * by the component tree.</p>
	 */
	@Override
	public final void updateUI() {
		// updateUI also runs on look-and-feel changes, so the divider border is removed after
		// every UI install.
		super.updateUI();
		SplitPaneUI ui = getUI();
		// Only basic-derived UIs expose getDivider; any other UI keeps its divider border.
		if (ui instanceof BasicSplitPaneUI)
			((BasicSplitPaneUI)ui).getDivider().setBorder(null);
	}

	//\/////////////////////////////////////////////////
	// PUBLIC GETTERS
	//\/////////////////////////////////////////////////

	/**
	 * <p>Gets the UI class ID.</p>
	 */
	@Override
	public final String getUIClassID() {
		return "SimpleSplitPaneUI";
	}
}
