/*
 * Opens a log whose four entries are stamped three days, three hours, ten minutes and twenty
 * seconds before the test starts, so relative calendar ranges match a known subset. The calendar
 * tests open Filter > Calendar and look for the date picker shown in the window's layered pane.
 * The state tests build a filter on the tab's single filter row and save it through the filtering
 * states menu. They then load or delete it and check both AppOptions.filteringStates and the
 * entries shown. All tests share one tab, so the state tests begin from one filter row, and the
 * last one removes what it saved.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.business.FilterState;

/**
 * The Filter menu: the calendar with its predefined ranges (picking a day ends in the evaluation
 * message), and the filtering states saved, loaded and deleted.
 */
class FilterMenuTest
{
	static LogTab tab;

	@BeforeAll
	static void start() throws Exception
	{
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		long now = System.currentTimeMillis();
		// Offsets are in milliseconds: 86400000 per day, 3600000 per hour and 60000 per minute.
		// With "Last 1 hour", only the ten-minute and twenty-second entries fall inside.
		tab = FilterTestSupport.open("recent.log",
			f.format(new Date(now - 3 * 86400000L)) + " alpha app 1 <INFO>three days ago\n"
			+ f.format(new Date(now - 3 * 3600000L)) + " alpha app 1 <INFO>three hours ago\n"
			+ f.format(new Date(now - 10 * 60000L)) + " alpha app 1 <INFO>ten minutes ago\n"
			+ f.format(new Date(now - 20000L)) + " alpha app 1 <INFO>twenty seconds ago\n");
	}

	static DateRangePicker picker() throws Exception
	{
		// The picker is a component of the layered pane, not a window, and only one that is
		// showing is taken.
		AppHarness.waitFor("the date picker", () -> AppHarness.all(FilterTestSupport.window.getLayeredPane(), DateRangePicker.class)
			.stream().anyMatch(DateRangePicker::isShowing), 5000);
		return AppHarness.onEdt(() -> AppHarness.all(FilterTestSupport.window.getLayeredPane(), DateRangePicker.class)
			.stream().filter(DateRangePicker::isShowing).findFirst().get());
	}

	@Test
	void lastHourFromTheCalendar() throws Exception
	{
		FilterTestSupport.menu("Filter", "Calendar");
		DateRangePicker picker = picker();
		PeriodLabel lastHour = AppHarness.onEdt(() -> AppHarness.all(picker, PeriodLabel.class).stream()
			.filter(l -> l.getText().equals("Last 1 hour")).findFirst().get());
		FilterTestSupport.click(lastHour, 0);
		AppHarness.settle();
		assertEquals(Arrays.asList("ten minutes ago", "twenty seconds ago"), FilterTestSupport.shown());
	}

	@Test
	void pickingADayEndsInTheEvaluationMessage() throws Exception
	{
		FilterTestSupport.menu("Filter", "Calendar");
		DateRangePicker picker = picker();
		// Day 15 exists in every month, so the lookup succeeds whatever month the calendar opens
		// on.
		DayCell day = AppHarness.onEdt(() -> AppHarness.all(picker, DayCell.class).stream()
			.filter(c -> c.isShowing() && c.getDay() == 15).findFirst().get());
		FilterTestSupport.click(day, 0);
		String message = FilterTestSupport.message("Evaluation Version");
		assertTrue(message.contains("Calendar feature unavailable in this Evaluation Version"), message);
	}

	/**
	 * Returns the first visible item of the controller's filtering states menu whose text starts
	 * with the given prefix, or null when none does; the delete test relies on that null.
	 */
	static JMenuItem stateItem(String text) throws Exception
	{
		FilterStatesMenu menu = FilterTestSupport.window.getController().getFilteringStates(null);
		return AppHarness.onEdt(() -> {
			for (java.awt.Component c : menu.getMenuComponents())
				if (c instanceof JMenuItem && c.isVisible() && ((JMenuItem) c).getText().startsWith(text))
					return (JMenuItem) c;
			return null;
		});
	}

	@Test
	void filteringStateSavedLoadedAndDeleted() throws Exception
	{
		FilterTestSupport.oneFilterRow(tab);
		FilterRowPanel row = AppHarness.onEdt(() -> tab.getFilterPanel().getFilters().get(0));
		AppHarness.onEdt(() -> {
			row.fieldCombo.setSelectedItem(EntryField.MESSAGE);
			row.operatorCombo.setSelectedItem("contains");
			row.valueField.setText("minutes");
			return null;
		});
		// ENTER applies the filter, and shown() settles the event queue before it reads the
		// entries.
		FilterTestSupport.key(row.valueField, java.awt.event.KeyEvent.VK_ENTER, 0);
		assertEquals(Arrays.asList("ten minutes ago"), FilterTestSupport.shown());

		// A single saved state in AppOptions shows that the click saved it.
		AppHarness.later(stateItem("Save current filtering state")::doClick);
		AppHarness.settle();
		assertEquals(1, AppOptions.filteringStates.size());

		// closing the filter bar shows every entry again
		FilterTestSupport.filterBar(tab, false);
		assertEquals(4, FilterTestSupport.shown().size());

		// A load item's text is the state's label, then a space and an opening parenthesis with
		// the filter's description, as the next assertion checks.
		JMenuItem load = stateItem(AppOptions.filteringStates.get(0).getLabel() + " (");
		assertTrue(load.getText().contains("Message contains \"minutes\""), load.getText());
		AppHarness.later(load::doClick);
		AppHarness.settle();
		assertEquals(Arrays.asList("ten minutes ago"), FilterTestSupport.shown());

		AppHarness.later(stateItem("Filtering states...")::doClick);
		// Deleting asks for "Yes" in a confirmation dialog. The dialog's table empties first, and
		// AppOptions.filteringStates empties only after OK.
		FilterStatesDialog dialog = (FilterStatesDialog) AppHarness.waitWindow("the filtering states", w -> w instanceof FilterStatesDialog, 5000);
		AppHarness.onEdt(() -> { dialog.selectRow(0); return null; });
		AbstractButton delete = AppHarness.findButton(dialog, "Delete filtering state");
		AppHarness.later(delete::doClick);
		AppHarness.clickInDialog("Yes", 5000);
		AppHarness.waitFor("the state removed", () -> dialog.table.getItems().isEmpty(), 5000);
		AppHarness.later(AppHarness.findButton(dialog, "OK")::doClick);
		AppHarness.waitFor("the states saved", () -> AppOptions.filteringStates.isEmpty(), 5000);
		AppHarness.settle();
		assertEquals(null, stateItem("Filtering state 1 ("));
	}

	@Test
	void savedStateWithATextOperatorOnTheIdKeepsItsValue() throws Exception
	{
		FilterTestSupport.oneFilterRow(tab);
		FilterRowPanel row = AppHarness.onEdt(() -> tab.getFilterPanel().getFilters().get(0));
		AppHarness.onEdt(() -> {
			// Uses the ID field with a text operator, to check that the saved value "3" comes back
			// in the restored row.
			row.fieldCombo.setSelectedItem(EntryField.ID);
			row.operatorCombo.setSelectedItem("contains");
			row.valueField.setText("3");
			return null;
		});
		FilterTestSupport.key(row.valueField, java.awt.event.KeyEvent.VK_ENTER, 0);
		java.util.List<String> filtered = FilterTestSupport.shown();
		// Exactly one entry is expected to hold a 3 in its id.
		assertEquals(1, filtered.size(), filtered.toString());

		AppHarness.later(stateItem("Save current filtering state")::doClick);
		AppHarness.settle();
		// The state just saved is the last one in the list.
		FilterState state = AppOptions.filteringStates.get(AppOptions.filteringStates.size() - 1);
		try
		{
			// Clearing the field and hiding the bar ensure that the value read afterwards comes
			// from the loaded state.
			AppHarness.onEdt(() -> { row.valueField.setText(""); return null; });
			FilterTestSupport.filterBar(tab, false);
			AppHarness.later(stateItem(state.getLabel() + " (")::doClick);
			AppHarness.settle();
			FilterRowPanel restored = AppHarness.onEdt(() -> tab.getFilterPanel().getFilters().get(0));
			assertEquals("3", AppHarness.onEdt(restored.valueField::getText));
			assertEquals(filtered, FilterTestSupport.shown());
		}
		finally
		{
			// Runs even when an assertion fails, so the saved state and the row values never reach
			// later tests that use the same tab.
			AppHarness.onEdt(() -> {
				AppOptions.filteringStates.remove(state);
				tab.getFilterPanel().getFilters().forEach(FilterRowPanel::reset);
				return null;
			});
			FilterTestSupport.filterBar(tab, false);
		}
	}
}
