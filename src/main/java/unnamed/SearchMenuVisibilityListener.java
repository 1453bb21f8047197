/*
 * Popup listener that refreshes the search menu just before it shows. It enables the reset action
 * only when the current tab is loaded, no load is running and that tab has a search session. It
 * also sets both check items from the global find options, so changes made elsewhere appear on the
 * next opening.
 */
package unnamed;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import com.tortaria.logmx.AppOptions;

final class SearchMenuVisibilityListener implements PopupMenuListener {
	
	private HoverIconMenuItem selectionBox;
	private SearchMenu menu;
	private HoverIconMenuItem wrapBox;

	SearchMenuVisibilityListener(final SearchMenu a_menu, 
								 final HoverIconMenuItem a_wrapBox, 
								 final HoverIconMenuItem a_selectionBox) {
		super();
		
		menu = a_menu;
		wrapBox = a_wrapBox;
		selectionBox = a_selectionBox;
	}

	@Override
	public final void popupMenuCanceled(final PopupMenuEvent a_ev) {}
	@Override
	public final void popupMenuWillBecomeInvisible(final PopupMenuEvent a_ev) {}

	@Override
	public final void popupMenuWillBecomeVisible(final PopupMenuEvent a_ev) {
		final MainFrame frame = MainFrame.getInstance();
		final LogTab tab = frame.getCurrentTab();
		
		// Because && short-circuits, the session is read only for a loaded, idle frame.
		final boolean opened = frame.isCurrentLoaded() && frame.isLoading() == false;
		final boolean canClear = opened && tab.getSearchSession() != null;
		
		menu.clearAction.setEnabled(canClear);
		
		wrapBox.setSelected(AppOptions.findOptionWrap);
		selectionBox.setSelected(AppOptions.findOptionUseSelection);
	}

}
