package com.tortaria.logmx.util.gui;

import java.awt.Component;

import javax.swing.JToolBar;

import unnamed.ToggleIconButton;
import unnamed.ToolbarButton;

/**
 * <p>A <code>JToolBar</code> that resets the toolbar buttons added to it.</p>
 * 
 */
public class ToolBar extends JToolBar {
	
	/**
	 * <p>See superclass implementation for details.</p>
	 */
	public ToolBar() {
		super();
	}
	
	/**
	 * <p>See superclass implementation for details.</p>
	 * 
	 * @param name
	 */
	public ToolBar(String name) {
		super(name);
	}
	
	/**
	 * <p>See superclass implementation for details.</p>
	 * 
	 * @param name
	 * @param orientation
	 */
	public ToolBar(String name, int orientation) {
		super(name, orientation);
	}
	
	/**
	 * <p>Overrides super implementation in order that added toolbar buttons
	 * are reset (toggle buttons only when they are not selected).</p>
	 * 
	 * <p>Returns the super implementation return.</p>
	 */
	@Override
	public Component add(Component c) {
		// The component is added first, and the parent's return value is passed back unchanged.
		Component ret = super.add(c);

		// The toggle check comes first, so a selected toggle button is never reset by the generic
		// branch should it also be a ToolbarButton.
		if (c instanceof ToggleIconButton) {
			// a selected toggle button is left as is; otherwise, reset
			ToggleIconButton tib = (ToggleIconButton)c;
			if (!tib.isSelected())
				tib.reset();
		}
		else if (c instanceof ToolbarButton) {
			// other toolbar buttons are always reset
			((ToolbarButton)c).reset();
		}
		
		return ret;
	}
	
}
