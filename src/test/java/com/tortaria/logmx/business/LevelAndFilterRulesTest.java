package com.tortaria.logmx.business;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.tortaria.logmx.StartSupport;

import unnamed.EntryField;

/**
 * The rules that entries, levels and filters rest on: level groups by gravity, the level a name
 * gives, and each filter operator on text, numbers, levels and dates.
 */
class LevelAndFilterRulesTest
{
	@BeforeAll
	static void start() throws Exception
	{
		StartSupport.startWithoutWindow("checkForNewVersion=false");
	}

	static boolean text(int operator, String operand, boolean caseSensitive, String value) throws Exception
	{
		return new Filter(false, EntryField.MESSAGE, (byte) operator, operand, caseSensitive).matches(value);
	}

	@Test
	void levelGroupsRiseWithGravity()
	{
		List<String> groups = new ArrayList<>();
		for (LevelGroup g : LevelRegistry.getLevelGroups())
			groups.add(g.summarize(5));
		// Entries without level sit with the most critical ones: a level filter never hides them.
		assertEquals("[TRACE, FINEST, DEBUG, FINE, FINER, CONFIG, INFO, WARN, WARNING, ERROR, FATAL, SEVERE, STACK, <NO_LEVEL>]",
			groups.toString());
		assertEquals(LevelRegistry.getLevel("WARN").index, LevelRegistry.getLevel("WARNING").index);
		assertEquals(LevelRegistry.getMaxLevel(), LevelRegistry.getLevel("SEVERE").index);
		assertEquals(LevelRegistry.getPenultimateLevel(), LevelRegistry.getLevel("WARN").index);
		assertTrue(LevelRegistry.getLevel("INFO").level < LevelRegistry.getLevel("WARN").level);
		assertEquals(null, LevelRegistry.getLevel("warn"));
		assertTrue(LevelRegistry.looksLikeLevelName("NOTICE"));
		assertFalse(LevelRegistry.looksLikeLevelName("connection refused"));
	}

	@Test
	void levelFiltersCompareGravity() throws Exception
	{
		Filter atLeastWarn = new Filter(false, EntryField.LEVEL, (byte) 0, "WARN", false);
		assertTrue(atLeastWarn.matches(LevelRegistry.getLevel("WARNING")));
		assertTrue(atLeastWarn.matches(LevelRegistry.getLevel("FATAL")));
		assertFalse(atLeastWarn.matches(LevelRegistry.getLevel("INFO")));
		assertTrue(new Filter(false, EntryField.LEVEL, (byte) 1, "INFO", false).matches(LevelRegistry.getLevel("DEBUG")));
		assertThrows(Exception.class, () -> new Filter(false, EntryField.LEVEL, (byte) 0, "NOTICE", false));
	}

	@Test
	void textOperators() throws Exception
	{
		assertTrue(text(2, "disk full", false, "Disk Full"));
		assertFalse(text(2, "disk full", true, "Disk Full"));
		assertTrue(text(3, "disk", false, "disk full"));
		assertTrue(text(4, "disk", false, "Disk full"));
		assertFalse(text(4, "disk", true, "Disk full"));
		assertFalse(text(12, "DISK", false, "disk full"));
		assertTrue(text(5, "FULL", false, "disk full"));
		assertFalse(text(15, "FULL", false, "disk full"));
		assertTrue(text(13, "f(1)", false, "call F(1)"));
		assertFalse(text(14, "f(1)", false, "call F(1)"));
		// "like" is a regular expression matching the whole value, across lines.
		assertTrue(text(6, "d.*L", false, "disk\nfull"));
		assertFalse(text(6, "isk", false, "disk"));
		assertTrue(text(7, "isk", false, "disk"));
	}

	@Test
	void numberOperators() throws Exception
	{
		Filter atLeast = new Filter(false, EntryField.ID, (byte) 8, 10);
		assertTrue(atLeast.matches(10));
		assertFalse(atLeast.matches(9));
		assertTrue(new Filter(false, EntryField.ID, (byte) 11, 10).matches(9));
		assertFalse(new Filter(false, EntryField.ID, (byte) 10, 10).matches(10));
		assertTrue(new Filter(false, EntryField.ID, (byte) 3, 10).matches(11));
		assertThrows(Exception.class, () -> new Filter(false, EntryField.ID, (byte) 5, 10));
	}

	@Test
	void dateOperatorsByDayOrByTime() throws Exception
	{
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// By day, the time of day is ignored.
		Filter sameDay = new Filter(false, EntryField.DATE, (byte) 2, f.parse("2026-12-12 08:00"), false, 0);
		assertTrue(sameDay.matches(f.parse("2026-12-12 23:59")));
		assertFalse(sameDay.matches(f.parse("2026-12-13 00:00")));
		Filter afterDay = new Filter(false, EntryField.DATE, (byte) 10, f.parse("2026-12-12 08:00"), false, 0);
		assertFalse(afterDay.matches(f.parse("2026-12-12 23:59")));
		assertTrue(afterDay.matches(f.parse("2026-12-13 00:00")));
		// By time, to the millisecond.
		Filter afterTime = new Filter(false, EntryField.DATE, (byte) 10, f.parse("2026-12-12 08:00"), true, 0);
		assertTrue(afterTime.matches(f.parse("2026-12-12 08:01")));
		assertFalse(afterTime.matches(f.parse("2026-12-12 08:00")));
	}
}
