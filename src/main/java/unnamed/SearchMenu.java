/*
 * Popup menu with two check items for search browsing, wrap and use-selection, plus an item that
 * resets the current tab's search. Item listeners write each toggle into the global find options.
 * A visibility listener syncs both checks and the reset item's enabled state every time the menu
 * opens.
 */
package unnamed;

import javax.swing.Action;

import com.tortaria.logmx.util.gui.EscapeClosingPopupMenu;

public final class SearchMenu extends EscapeClosingPopupMenu {
	
	/**
	 * Package-visible so the visibility listener can enable or disable it.
	 */
	Action clearAction = null;

	public SearchMenu() {
		super();
		
		this.clearAction = new ClearResultsAction(this, "Clear search results");
		
		final HoverIconMenuItem searchWrap = new HoverIconMenuItem("Wrap search for browsing");
		final HoverIconMenuItem useSelection = new HoverIconMenuItem("Use current selection for browsing");
		
		final ActionMenuItem clearItem = new ActionMenuItem(clearAction);
		
		searchWrap.addItemListener(new WrapToggleListener(this, searchWrap));
		useSelection.addItemListener(new SelectionToggleListener(this, useSelection));
		
		this.add(searchWrap);
		this.add(useSelection);
		this.addSeparator();
		this.add(clearItem);
		
		this.addPopupMenuListener(new SearchMenuVisibilityListener(this, searchWrap, useSelection));
	}

}
