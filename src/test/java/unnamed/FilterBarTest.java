package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The filter bar of a tab (Filter > Filter entries): a filter on each kind of field, applied by
 * ENTER or by the apply button, filters combined, and the errors shown for a bad value.
 */
class FilterBarTest
{
	/**
	 * One program start serves the whole class, so each test inherits the tab as the previous test
	 * left it.
	 */
	static LogTab tab;

	@BeforeAll
	static void start() throws Exception
	{
		tab = FilterTestSupport.open("sys.log", FilterTestSupport.SYS_LOG);
		FilterTestSupport.filterBar(tab, true);
	}

	/** Each test starts from one filter row. */
	@BeforeEach
	void oneRow() throws Exception
	{
		// Only the extra rows are removed; row 0 keeps the field, operator and value of the
		// previous test, so each test sets all three.
		FilterTestSupport.oneFilterRow(tab);
	}

	/** Sets a row: field (by name), operator and value, as a user picks and types them. */
	static FilterRowPanel set(int index, String field, String operator, String value) throws Exception
	{
		return AppHarness.onEdt(() -> {
			FilterRowPanel row = tab.getFilterPanel().getFilters().get(index);
			// No break: if several items share the name the last one wins, and if none matches the
			// previous field stays selected without error.
			for (int i = 0; i < row.fieldCombo.getItemCount(); i++)
				if (row.fieldCombo.getItemAt(i).getName().equals(field))
					row.fieldCombo.setSelectedIndex(i);
			row.operatorCombo.setSelectedItem(operator);
			// A level row takes its value from a combo box at child index 5 instead of valueField,
			// so this depends on the row's layout order.
			if (row.getFilterType() == FilterType.LEVEL)
				((JComboBox<?>) row.getComponent(5)).setSelectedItem(value);
			else
				row.valueField.setText(value);
			return row;
		});
	}

	static void enter(FilterRowPanel row) throws Exception
	{
		FilterTestSupport.key(row.valueField, KeyEvent.VK_ENTER, 0);
		// key() only queues the event; settle() lets the filtering it triggers finish before
		// anything is read.
		AppHarness.settle();
	}

	static List<String> messages(String... m)
	{
		return Arrays.asList(m);
	}

	@Test
	void barIsLaidOutWhenShownAndHidden() throws Exception
	{
		// The bar showed 0 px high, and left an empty strip when hidden, until a resize
		FilterTestSupport.filterBar(tab, false);
		AppHarness.waitFor("the bar hidden", () -> heights()[0] == 0, 3000);
		FilterTestSupport.filterBar(tab, true);
		// At least the row's preferred height, since the bar may be taller than its one row.
		AppHarness.waitFor("the bar shown with its row", () -> heights()[0] >= heights()[1], 3000);
	}

	/** The height of the filter bar, and the height its row asks for. */
	static int[] heights()
	{
		try
		{
			// Both heights are read in one task on the event thread, so they come from the same
			// layout state.
			return AppHarness.onEdt(() -> new int[] {tab.getTopPanel().getHeight(),
				tab.getFilterPanel().getFilters().get(0).getPreferredSize().height});
		}
		catch (Exception e)
		{
			// Unchecked, so heights() can be called inside the waitFor conditions.
			throw new IllegalStateException(e);
		}
	}

	@Test
	void textFilterAppliesOnEnter() throws Exception
	{
		// "PASSWORD" matching lowercase "password" shows that "contains" ignores case.
		enter(set(0, "Message", "contains", "PASSWORD"));
		assertEquals(messages("Failed password for root", "Accepted password for bob"), FilterTestSupport.shown());
	}

	@Test
	void filterOnAUserFieldOfTheParser() throws Exception
	{
		// Entries 3, 4 and 6 are the ones on host beta.
		enter(set(0, "Host", "starts with", "be"));
		assertEquals(messages("job started", "Accepted password for bob", "job failed with code 3"), FilterTestSupport.shown());
	}

	@Test
	void numberFilterOnTheEntryId() throws Exception
	{
		// a first filtering must leave the ids of the entries it hides alone
		enter(set(0, "Message", "contains", "password"));
		// This replaces the first filter, since it is set on the same row. Ids follow file order
		// from 1: "> 4" keeps entries 5 and 6, so the first filter did not renumber the entries it
		// hid.
		enter(set(0, "ID", ">", "4"));
		assertEquals(messages("debug trace 42", "job failed with code 3"), FilterTestSupport.shown());
	}

	@Test
	void dateFilterByDayOrByTime() throws Exception
	{
		// A day without a time compares against the whole day: "> that day" keeps only the entries
		// of the two later days, not the same day's entries after midnight.
		enter(set(0, "Timestamp", ">", "12 December 1970"));
		assertEquals(messages("debug trace 42", "job failed with code 3"), FilterTestSupport.shown());
		// "<=" includes the entry at exactly 10:00:02.000, so entries 1 and 2 are kept.
		enter(set(0, "Timestamp", "<=", "12 December 1970, 10:00:02.000"));
		assertEquals(messages("Failed password for root", "eth0 link flapping"), FilterTestSupport.shown());
	}

	@Test
	void levelFilterWithTheApplyButton() throws Exception
	{
		set(0, "Level", "is or is more critical than", "WARNING");
		FilterTestSupport.click(FilterTestSupport.label(tab.getFilterPanel(), "Apply filter(s)"), 0);
		AppHarness.settle();
		// "is or is more critical than WARNING" keeps the ERROR and WARNING entries.
		assertEquals(messages("Failed password for root", "eth0 link flapping", "job failed with code 3"), FilterTestSupport.shown());
	}

	@Test
	void filtersCombinedWithOrThenAnd() throws Exception
	{
		set(0, "Emitter", "equals", "kernel");
		FilterTestSupport.click(FilterTestSupport.label(tab.getFilterPanel(), "Add a filter"), 0);
		AppHarness.settle();
		FilterRowPanel second = set(1, "Emitter", "equals", "cron");
		// The conjunction joins this row to the row before it. Row 3 keeps its default, which the
		// assertion below shows acts as AND.
		AppHarness.onEdt(() -> { second.conjunctionCombo.setSelectedItem("OR"); return null; });
		FilterTestSupport.click(FilterTestSupport.label(tab.getFilterPanel(), "Add a filter"), 0);
		AppHarness.settle();
		enter(set(2, "Message", "NOT contains", "started"));
		// (kernel OR cron) AND NOT "started"
		assertEquals(messages("eth0 link flapping", "debug trace 42", "job failed with code 3"), FilterTestSupport.shown());
	}

	@Test
	void badValuesAreReportedAndLeaveTheEntries() throws Exception
	{
		enter(set(0, "Message", "contains", "job"));
		// The entries shown after a valid filter; none of the bad values below may change them.
		List<String> before = FilterTestSupport.shown();
		enter(set(0, "ID", ">", "four"));
		// message() closes each error dialog, so the next ENTER is not blocked by a modal.
		String error = FilterTestSupport.message("Filter #1 is not valid");
		assertTrue(error.contains("Invalid integer operand#2 \"four\""), error);
		enter(set(0, "Message", "like (regex)", "(job"));
		FilterTestSupport.message("Invalid regular expression syntax on filter #1");
		// Only the spelled-out form used earlier parses; slashes give an error.
		enter(set(0, "Timestamp", ">", "12/12/1970"));
		FilterTestSupport.message("Invalid date \"12/12/1970\"");
		assertEquals(before, FilterTestSupport.shown());
	}
}
