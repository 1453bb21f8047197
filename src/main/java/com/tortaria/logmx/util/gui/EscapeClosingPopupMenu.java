package com.tortaria.logmx.util.gui;

import java.awt.event.KeyEvent;

import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

/**
 * A pop up menu that disappears when pressing the Escape key.
 */
public class EscapeClosingPopupMenu
extends JPopupMenu {
	
	
	/**
	 * Processes key stroke plus makes Escape close the popup menu.
	 */
	public void processKeyEvent(KeyEvent evt, MenuElement[] path, MenuSelectionManager mgr) {
		// Normal menu key handling runs first. Escape closes the popup only if nothing has
		// consumed the event.
		super.processKeyEvent(evt, path, mgr);
		if (evt.getKeyCode() == KeyEvent.VK_ESCAPE && !evt.isConsumed()) {
			setVisible(false);
			evt.consume();
		}
	}
	

}
