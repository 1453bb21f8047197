package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import com.tortaria.logmx.business.Filter;
import com.tortaria.logmx.business.LogEntry;

/**
 * How the filters of a bar combine (EntryFilter): AND removes, a run joined by OR keeps what any
 * of its filters keeps, and a missing text value counts as empty.
 */
class EntryFilterTest
{
	/**
	 * The first Filter argument joins the filter to the previous one: true with AND, false with
	 * OR.
	 */
	private static final boolean AND = true, OR = false;

	private static List<LogEntry> entries(String... messages)
	{
		List<LogEntry> list = new ArrayList<>();
		int id = 1;
		for (String m : messages)
		{
			LogEntry e = new LogEntry();
			e.setMessage(m);
			e.setId(id++);
			// Messages starting with "host" get Host=alpha. The other maps have no Host key at
			// all.
			e.setUserDefinedFields(m.startsWith("host") ? new HashMap<>(Collections.singletonMap("Host", "alpha")) : new HashMap<>());
			list.add(e);
		}
		return list;
	}

	private static Filter text(boolean and, byte operator, String operand) throws Exception
	{
		return new Filter(and, EntryField.MESSAGE, operator, operand, false);
	}

	private static List<String> filter(List<LogEntry> entries, Filter... filters)
	{
		// EntryFilter.filter removes entries from the list it is given, so each call works on a
		// copy and the caller's list stays whole.
		List<LogEntry> shown = new ArrayList<>(entries);
		EntryFilter.filter(shown, Arrays.asList(filters), null, null, null);
		return shown.stream().map(LogEntry::getMessage).collect(Collectors.toList());
	}

	@Test
	void andThenAnOrGroup() throws Exception
	{
		List<LogEntry> all = entries("1x", "1y", "1z", "2x");
		// contains "1" AND (ends "x" OR ends "y")
		assertEquals(Arrays.asList("1x", "1y"), filter(all, text(AND, (byte) 5, "1"), text(AND, (byte) 13, "x"), text(OR, (byte) 13, "y")));
		// (ends "x" OR ends "y") AND contains "1"
		assertEquals(Arrays.asList("1x", "1y"), filter(all, text(AND, (byte) 13, "x"), text(OR, (byte) 13, "y"), text(AND, (byte) 5, "1")));
	}

	@Test
	void aSecondFilteringSeesTheSameEntries() throws Exception
	{
		List<LogEntry> all = entries("1x", "1y", "2x");
		filter(all, text(AND, (byte) 5, "y"));
		// The earlier filtering dropped entries from its own copy only. This call still sees all
		// three.
		assertEquals(Arrays.asList("1x", "2x"), filter(all, text(AND, (byte) 13, "x"), text(OR, (byte) 5, "nothing")));
	}

	@Test
	void nothingLeftStopsTheAndChain() throws Exception
	{
		// the date filter would fail here (no parser to read dates): it is never run
		Filter date = new Filter(AND, EntryField.DATE, (byte) 10, new java.util.Date(0), true, 0L);
		// Contains "z" leaves no entry, so the date filter after it is never evaluated.
		assertEquals(Collections.emptyList(), filter(entries("a", "b"), text(AND, (byte) 5, "z"), date));
	}

	@Test
	void missingTextFieldCountsAsEmpty() throws Exception
	{
		List<LogEntry> all = entries("host a", "other b");
		Column host = new UserDefinedFieldColumn("Host", 's');
		// "other b" has no Host value. Both filters treat it as an empty string.
		assertEquals(Arrays.asList("other b"), filter(all, new Filter(AND, host, (byte) 3, "alpha", false)));
		assertEquals(Arrays.asList("other b"), filter(all, new Filter(AND, host, (byte) 2, "", false)));
	}
}
