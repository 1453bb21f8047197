package com.tortaria.logmx.business;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.tortaria.logmx.StartSupport;

/**
 * The rules that entries and levels rest on: level groups by gravity and the level a name gives
 * (the filter operators are FilterRulesTest's).
 */
class LevelAndFilterRulesTest
{
	@BeforeAll
	static void start() throws Exception
	{
		// Starting with no level settings gives the levels listed below.
		StartSupport.startWithoutWindow("checkForNewVersion=false");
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
		// WARN and WARNING share one index, so filters treat them alike.
		assertEquals(LevelRegistry.getLevel("WARN").index, LevelRegistry.getLevel("WARNING").index);
		assertEquals(LevelRegistry.getMaxLevel(), LevelRegistry.getLevel("SEVERE").index);
		assertEquals(LevelRegistry.getPenultimateLevel(), LevelRegistry.getLevel("WARN").index);
		assertTrue(LevelRegistry.getLevel("INFO").level < LevelRegistry.getLevel("WARN").level);
		// Level names are case-sensitive: "warn" finds nothing.
		assertEquals(null, LevelRegistry.getLevel("warn"));
		// NOTICE is not among the levels above yet looks like one; a phrase such as "connection
		// refused" does not.
		assertTrue(LevelRegistry.looksLikeLevelName("NOTICE"));
		assertFalse(LevelRegistry.looksLikeLevelName("connection refused"));
	}
}
