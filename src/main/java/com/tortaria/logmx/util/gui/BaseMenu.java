package com.tortaria.logmx.util.gui;

import javax.swing.JMenu;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import unnamed.ActionMenuItem;
import unnamed.MainFrame;
import unnamed.ToolAction;

import com.tortaria.logmx.util.AppUtils;

/**
 * Base menu class, offering helper methods used by all other menus
 * (<i>e.g. createAcceleratedItem</i>).
 */
public abstract class BaseMenu
extends JMenu
implements MenuListener {

	
	// ATTRIBUTES

	/** The MainFrame receiving menu actions */
	public MainFrame actionHandler = null;
	
	/** The menu shortcut key mask */
	protected final int defaultFlags;
	
	
	
	
	// CONSTRUCTORS
	
	/**
	 * Constructor
	 */
	public BaseMenu(String title, int mnemonic, MainFrame actionHandler) {
		super(title);
		this.actionHandler = actionHandler;
		// Read once when the menu is built and then used as the shortcut mask.
		defaultFlags = AppUtils.getMenuShortcutMask();
		setMnemonic(mnemonic);
		// The menu listens to itself, so selecting it runs performAction every time it opens.
		addMenuListener(this);
	}
	
	
	
	
	// PUBLIC METHODS
	
	/** If selected */
	public void menuSelected(MenuEvent e) {
		// Subclasses can update their items here, just before the menu appears.
		performAction();
	}
	
	 /** If deselected */
	public void menuDeselected(MenuEvent e) {
        // Setting opaque on and then off forces a property change, which makes the menu repaint.
        this.setOpaque(true);
        this.setOpaque(false);
	}
	    
	/** If canceled */
	public void menuCanceled(MenuEvent e) {}
	    
	
	/** Called when menu should apply its internal action */
	public abstract void performAction();
	
	
	
	/**
	 * Creates an <code>ActionMenuItem</code> linked to the given <code>ToolAction</code> object,
	 * an having the keyboard shortcut (accelerator)
	 * used in that object displayed in the corresponding menu entry.
	 * @param menuFlags The flags passed to the created menu item
	 */
	public static ActionMenuItem createAcceleratedItem(ToolAction toolAct, int menuFlags) {
		ActionMenuItem item = new ActionMenuItem(toolAct, menuFlags);
		// The accelerator is copied from the action so the menu entry shows the same shortcut.
		item.setAccelerator(toolAct.getKeyStroke());
		return item;
	}
	
	
}
