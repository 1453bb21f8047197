/*
 * Builds the Filter menu with items for the filtering bar and the date/time calendar, plus a
 * filtering-states submenu taken from the controller. performAction enables all three actions only
 * when a ready, open tab allows filtering. It then syncs the bar item's selected state to the tab.
 * FilterEntriesAction reads this menu's package-private fields to toggle the bar and to relabel
 * its item.
 */
package unnamed;

import com.tortaria.logmx.util.gui.BaseMenu;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.KeyStroke;

/**
 *  Filter menu.
 */
public final class FilterMenu extends BaseMenu
{
		private ToolAction		filterAction;
		private ToolAction		calendarAction;
		
		/**
		 * Package-private because FilteringStatesAction.getSubMenu passes it back to the
		 * controller to get the submenu.
		 */
		ToolAction				filteringStatesAction;
		/**
		 * FilterEntriesAction switches this item's text between showFilterBarText and
		 * hideFilterBarText after each action.
		 */
		ActionMenuItem			filterItem;
		private ActionMenuItem	calendarItem;
		private JMenu			filteringStatesMenu;
		
		
		// false only while performAction syncs the checkbox, so that sync does not toggle the bar
		boolean					clicksToggleBar		= true;
		
		String			showFilterBarText			= "Show filtering bar";
		String			hideFilterBarText			= "Hide filtering bar";
	
		/**
		 * 	Create filter menu.
		 *
		 *	@param actionHandler action handler
		 */
		public FilterMenu(final MainFrame actionHandler)
		{
				super("Filter", 105, actionHandler);
			
				filterAction = new FilterEntriesAction(this, Labels.FILTER_ENTRIES, "Filter entries", "filter", showFilterBarText, KeyStroke.getKeyStroke(KeyEvent.VK_F, defaultFlags | InputEvent.SHIFT_DOWN_MASK), Placement.MIDDLE);
				calendarAction = new CalendarAction(this, Labels.CALENDAR, "Calendar", "calendar", "Filter log entries by date/time", KeyStroke.getKeyStroke(KeyEvent.VK_C, defaultFlags | InputEvent.SHIFT_DOWN_MASK));
				filteringStatesAction = new FilteringStatesAction(this, Labels.FILTERING_STATES, "Filtering states", "filter_states", "Load/Save filtering state (emitters, levels, filters)", null, Placement.END);
			
				// filtering states management
				filteringStatesMenu = actionHandler.getController().getFilteringStates(filteringStatesAction);
			
				filterItem = createAcceleratedItem(filterAction, KeyEvent.VK_F);
				calendarItem = createAcceleratedItem(calendarAction, KeyEvent.VK_C);

				// add to menu
				add(filterItem);
				add(calendarItem);
				add(filteringStatesMenu);
		}
	
		
		/**
		 * 	Update UI.
		 *
		 */
		@Override
		public final void performAction()
		{
				LogTab tab;
				boolean hasTab = ((tab = actionHandler.getCurrentTab()) != null)
																			&& !tab.isClosed()
																			&& tab.isReady();
				// Filtering is offered only on a valid tab whose filtering is not disabled. A
				// closed tab or a tab that is not ready gives false.
				boolean isValidable = hasTab && !tab.isFilterDisabled();
			
			
				// enabled states
				filterAction.setEnabled(isValidable);
			  calendarAction.setEnabled(isValidable);
				filteringStatesAction.setEnabled(isValidable);
				
				// While the flag is false, a run of FilterEntriesAction.actionPerformed skips the
				// toggle and only rewrites filterItem's text from the tab's current bar state.
				clicksToggleBar = false;
				// With no valid tab the bar is shown as unselected.
				filterAction.putValue(Action.SELECTED_KEY, hasTab && tab.isFilterBarVisible());
				clicksToggleBar = true;
		}

		
		public final AbstractAction getCalendarAction() { return calendarAction; }
		public final ToolAction getFilterAction() { return filterAction; }
}
