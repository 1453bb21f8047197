/*
 * Checks how Filter decides matches for text, regex, number, date and level operators, and that
 * each operator is refused for a field kind it does not fit. Text filters are built by the helper
 * text, and dates by at, which fixes everything below the minute. The number and date tests share
 * one truth table indexed by operator and value. The last test encodes a filter with toString,
 * parses it back with Filter.parse and checks the rule is kept.
 */
package com.tortaria.logmx.business;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.junit.jupiter.api.Test;

import unnamed.EntryField;

/**
 * The rule of each filter operator (Filter and its matchers), as the filter bar builds them.
 */
class FilterRulesTest
{
	/**
	 * These are the operator codes Filter takes; the two level operators are passed as literal
	 * bytes 0 and 1 further down.
	 */
	private static final byte EQUALS = 2, NOT_EQUALS = 3, STARTS = 4, CONTAINS = 5, LIKE = 6, NOT_LIKE = 7,
		AT_LEAST = 8, AT_MOST = 9, GREATER = 10, LESS = 11, NOT_STARTS = 12, ENDS = 13, NOT_ENDS = 14,
		NOT_CONTAINS = 15;

	/**
	 * Builds a filter on the message field with the given operator and operand and tests one value
	 * against it.
	 */
	private static boolean text(byte operator, String operand, boolean caseSensitive, String value) throws Exception
	{
		return new Filter(true, EntryField.MESSAGE, operator, operand, caseSensitive).matches(value);
	}

	/**
	 * clear() zeroes every field first, so the result has zero seconds and milliseconds in the
	 * default time zone.
	 */
	private static Date at(int day, int hour, int minute)
	{
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2026, Calendar.MARCH, day, hour, minute, 0);
		return c.getTime();
	}

	@Test
	void textOperatorsIgnoringCase() throws Exception
	{
		assertTrue(text(EQUALS, "Disk FULL", false, "disk full"));
		assertFalse(text(EQUALS, "disk", false, "disk full"));
		assertTrue(text(NOT_EQUALS, "disk", false, "disk full"));
		assertFalse(text(NOT_EQUALS, "DISK FULL", false, "disk full"));
		assertTrue(text(STARTS, "DISK", false, "disk full"));
		assertFalse(text(STARTS, "full", false, "disk full"));
		assertTrue(text(NOT_STARTS, "full", false, "disk full"));
		assertFalse(text(NOT_STARTS, "Disk", false, "disk full"));
		assertTrue(text(ENDS, "FULL", false, "disk full"));
		assertFalse(text(ENDS, "disk", false, "disk full"));
		assertTrue(text(NOT_ENDS, "disk", false, "disk full"));
		// "K F" spans the space between the two words, so the match need not follow word bounds.
		assertTrue(text(CONTAINS, "K F", false, "disk full"));
		assertFalse(text(CONTAINS, "empty", false, "disk full"));
		assertTrue(text(NOT_CONTAINS, "empty", false, "disk full"));
		assertFalse(text(NOT_CONTAINS, "SK", false, "disk full"));
	}

	@Test
	void textOperatorsWithCase() throws Exception
	{
		assertFalse(text(EQUALS, "Disk full", true, "disk full"));
		assertTrue(text(NOT_EQUALS, "Disk full", true, "disk full"));
		assertFalse(text(STARTS, "Disk", true, "disk full"));
		assertTrue(text(NOT_STARTS, "Disk", true, "disk full"));
		assertFalse(text(ENDS, "Full", true, "disk full"));
		assertFalse(text(CONTAINS, "Full", true, "disk full"));
		assertTrue(text(NOT_CONTAINS, "Full", true, "disk full"));
		// "ends with" quotes its operand: regex characters are plain text
		assertTrue(text(ENDS, "(a.b)", true, "x (a.b)"));
		assertFalse(text(ENDS, "(a.b)", true, "x (aXb)"));
	}

	@Test
	void regexOperatorsMatchTheWholeValue() throws Exception
	{
		assertTrue(text(LIKE, "disk f.*", false, "DISK FULL"));
		// LIKE must match the whole value: "full" alone fails against "disk full", while "disk
		// f.*" above covers it all.
		assertFalse(text(LIKE, "full", false, "disk full"));
		assertFalse(text(LIKE, "disk F.*", true, "disk full"));
		// A true result shows that ".*" here also crosses the line breaks between "first" and
		// "third".
		assertTrue(text(LIKE, "first.*third", false, "first\nsecond\nthird"));
		assertTrue(text(NOT_LIKE, "full", false, "disk full"));
		assertFalse(text(NOT_LIKE, ".*full", false, "disk full"));
	}

	@Test
	void numberOperators() throws Exception
	{
		byte[] operators = {EQUALS, NOT_EQUALS, AT_LEAST, AT_MOST, GREATER, LESS};
		// Row i belongs to operator i and column v-4 to value v. For example, AT_LEAST gives
		// {false, true, true}, since 4 < 5 and 5 and 6 are both at least 5.
		boolean[][] expected = {
			// value 4, 5, 6 against operand 5
			{false, true, false}, {true, false, true}, {false, true, true},
			{true, true, false}, {false, false, true}, {true, false, false}};
		for (int i = 0; i < operators.length; i++)
		{
			Filter ints = new Filter(true, EntryField.ID, operators[i], 5);
			Filter doubles = new Filter(true, EntryField.ID, operators[i], 5.0);
			for (int v = 4; v <= 6; v++)
			{
				assertEquals(expected[i][v - 4], ints.matches(v), Filter.operatorNames[operators[i]] + " " + v);
				assertEquals(expected[i][v - 4], doubles.matches(v + 0.0), Filter.operatorNames[operators[i]] + " " + v);
			}
		}
	}

	@Test
	void dateOperatorsOnADayCompareCalendarDays() throws Exception
	{
		// The values fall one minute before day 12, in its evening, and one minute into day 13.
		// Only the evening value counts as equal, so the time of day is ignored.
		Date day = at(12, 0, 0);
		Date[] values = {at(11, 23, 59), at(12, 18, 30), at(13, 0, 1)};
		byte[] operators = {EQUALS, NOT_EQUALS, AT_LEAST, AT_MOST, GREATER, LESS};
		boolean[][] expected = {
			{false, true, false}, {true, false, true}, {false, true, true},
			{true, true, false}, {false, false, true}, {true, false, false}};
		for (int i = 0; i < operators.length; i++)
		{
			Filter f = new Filter(true, EntryField.DATE, operators[i], day, false, 0L);
			for (int v = 0; v < values.length; v++)
				assertEquals(expected[i][v], f.matches(values[v]), Filter.operatorNames[operators[i]] + " " + values[v]);
		}
	}

	@Test
	void dateOperatorsWithATimeCompareInstants() throws Exception
	{
		Date time = at(12, 18, 30);
		// The values are one second before, exactly at and one second after the operand, so here a
		// one-second gap already changes the result.
		Date[] values = {at(12, 18, 29), time, at(12, 18, 31)};
		byte[] operators = {EQUALS, NOT_EQUALS, AT_LEAST, AT_MOST, GREATER, LESS};
		boolean[][] expected = {
			{false, true, false}, {true, false, true}, {false, true, true},
			{true, true, false}, {false, false, true}, {true, false, false}};
		for (int i = 0; i < operators.length; i++)
		{
			Filter f = new Filter(true, EntryField.DATE, operators[i], time, true, 0L);
			for (int v = 0; v < values.length; v++)
				assertEquals(expected[i][v], f.matches(values[v]), Filter.operatorNames[operators[i]] + " " + values[v]);
		}
	}

	@Test
	void relativeDateBoundFollowsNow() throws Exception
	{
		long now = System.currentTimeMillis();
		// The bound starts at Date(0), so two hours ago is greater than it. After
		// refreshRelativeTime the bound moves to an hour ago: two hours ago then fails and one
		// minute ago still passes.
		Filter lastHour = new Filter(true, EntryField.DATE, GREATER, new Date(0), true, -3600000L);
		assertTrue(lastHour.matches(new Date(now - 7200000L)), "bound is the stored date until refreshed");
		lastHour.refreshRelativeTime();
		assertFalse(lastHour.matches(new Date(now - 7200000L)));
		assertTrue(lastHour.matches(new Date(now - 60000L)));
	}

	@Test
	void levelOperatorsCompareGravity() throws Exception
	{
		// Operator 0 matches levels at least as grave as WARN (3): ERROR (4) and WARN match, DEBUG
		// (1) does not. Operator 1 matches DEBUG and refuses ERROR.
		LevelRegistry.setLevels(Arrays.asList(new LogLevel("DEBUG", 1), new LogLevel("WARN", 3), new LogLevel("ERROR", 4)));
		Filter moreCritical = new Filter(true, EntryField.LEVEL, (byte) 0, "WARN", false);
		Filter lessCritical = new Filter(true, EntryField.LEVEL, (byte) 1, "WARN", false);
		assertTrue(moreCritical.matches(LevelRegistry.getLevel("ERROR")));
		assertTrue(moreCritical.matches(LevelRegistry.getLevel("WARN")));
		assertFalse(moreCritical.matches(LevelRegistry.getLevel("DEBUG")));
		assertTrue(lessCritical.matches(LevelRegistry.getLevel("DEBUG")));
		assertFalse(lessCritical.matches(LevelRegistry.getLevel("ERROR")));
		Exception unknown = assertThrows(Exception.class, () -> new Filter(true, EntryField.LEVEL, (byte) 0, "NOPE", false));
		assertTrue(unknown.getMessage().contains("unknown log level \"NOPE\""), unknown.getMessage());
	}

	@Test
	void operatorsOutsideTheirKindAreRefused()
	{
		// Each line pairs a field with an operator of another kind, such as AT_LEAST on text or
		// LIKE on a number, and construction must throw.
		assertThrows(Exception.class, () -> new Filter(true, EntryField.MESSAGE, AT_LEAST, "x", false));
		assertThrows(Exception.class, () -> new Filter(true, EntryField.DATE, CONTAINS, new Date(), false, 0L));
		assertThrows(Exception.class, () -> new Filter(true, EntryField.ID, LIKE, 3));
		assertThrows(Exception.class, () -> new Filter(true, EntryField.ID, STARTS, 3.0));
	}

	@Test
	void encodedFormReadsBackTheSameRule() throws Exception
	{
		// The comma inside "a,b" and the case sensitivity both survive encoding, so "XA,BY" no
		// longer matches after parsing.
		Filter text = Filter.parse(new Filter(false, EntryField.MESSAGE, CONTAINS, "a,b", true).toString());
		assertEquals(CONTAINS, text.operator);
		assertEquals("a,b", text.operand);
		assertFalse(text.negated);
		assertTrue(text.matches("xa,by"));
		assertFalse(text.matches("XA,BY"));

		Filter id = Filter.parse(new Filter(true, EntryField.ID, GREATER, 7).toString());
		assertTrue(id.matches(8));
		assertFalse(id.matches(7));

		Date time = at(12, 18, 30);
		Filter date = Filter.parse(new Filter(true, EntryField.DATE, AT_MOST, time, true, 0L).toString());
		assertEquals(time, date.date);
		assertTrue(date.relative);
		assertFalse(date.matches(at(12, 18, 31)));
	}
}
