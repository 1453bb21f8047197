package com.tortaria.logmx.mgr;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.tortaria.logmx.StartSupport;
import com.tortaria.logmx.business.LogEntry;

import unnamed.ColumnDefinition;
import unnamed.FilterGroup;
import unnamed.FilterSet;
import unnamed.FlagSet;
import unnamed.JsonField;
import unnamed.LogParserPattern;
import unnamed.LogParserSpec;
import unnamed.SavedSearch;

/**
 * The pattern rules of the user-defined parsers, each parser made and fed lines as the reader does:
 * a Log4j pattern turned into a regex (dates, widths, user fields, message not last, several
 * lines), the groups of a regex given their fields, JSON pointers, and level redirections.
 */
class ParserRulesTest
{
	@BeforeAll
	static void start() throws Exception
	{
		// The leading 1 or 0 turns a redirection on or off: NOTICE becomes WARN, while
		// TRACE-to-ERROR stays off, as enabledLevelRedirectionsApply shows.
		StartSupport.startWithoutWindow("checkForNewVersion=false",
			"redirections=1/:/<all parsers>/:/NOTICE/:/WARN;0/:/<all parsers>/:/TRACE/:/ERROR");
	}

	/** The entries that the parser of a definition reads from the lines, one per text line. */
	static List<String> parse(LogParserPattern definition, String... lines) throws Exception
	{
		LogFileParser parser = LogFileReader.createParser(new LogParserSpec(definition), "test.log");
		List<LogEntry> entries = new EntryList();
		parser.setEntries(entries);
		// An unknown level would ask the user; here it stays as read.
		parser.setUseDefaultLevel(false);
		for (String line : lines)
			parser.parseLine(line);
		// An entry stays open for the continuation lines after it; null ends the input and
		// completeLastEntry(false) closes the last entry so it reaches the list.
		parser.parseLine(null);
		parser.completeLastEntry(false);
		List<String> result = new ArrayList<>();
		for (LogEntry e : entries)
			result.add(e.getDate() + "|" + e.getLevel() + "|" + e.getEmitter() + "|" + e.getThread() + "|" + e.getMessage()
				+ "|" + (e.getUserDefinedFields() == null ? null : new TreeMap<>(e.getUserDefinedFields())) + "|"
				+ parser.getAbsoluteEntryDate(e));
		return result;
	}

	/**
	 * A Log4j pattern parser definition; a letter per field: 's' may contain spaces (the default),
	 * 'n' no space.
	 */
	static FilterGroup log4j(String pattern, String settings)
	{
		// One FlagSet per field in pattern order; its first flag is false only for 'n'.
		List<FlagSet> flags = new ArrayList<>();
		for (char c : settings.toCharArray())
			flags.add(new FlagSet(c != 'n', false, false, false));
		FilterGroup group = new FilterGroup(pattern, flags, false, Locale.US);
		group.setName("rules");
		return group;
	}

	@Test
	void log4jNamedDateAndContinuationLines() throws Exception
	{
		// ISO8601 reads both 'T' and a space, and the continuation line joins the message after
		// "\n". The absolute date prints through Date.toString, so these strings hold only with
		// UTC as the default time zone.
		assertEquals(Arrays.asList(
			"2026-12-12T13:05:34,123|INFO|a.B|main|first|null|Sat Dec 12 13:05:34 UTC 2026",
			"2026-12-12 13:05:35,456|ERROR|a.C|w-1|boom\n\tat a.C.run(C.java:1)|null|Sat Dec 12 13:05:35 UTC 2026"),
			parse(log4j("%d{ISO8601} %-5p [%t] %c - %m%n", "sssss"),
				"2026-12-12T13:05:34,123 INFO  [main] a.B - first",
				"2026-12-12 13:05:35,456 ERROR [w-1] a.C - boom",
				"\tat a.C.run(C.java:1)"));
	}

	@Test
	void log4jHighlightedLevelFollowedByADate() throws Exception
	{
		// A level wrapped in %highlight is still the level field, and the date after it is still
		// read.
		assertEquals(Arrays.asList("13:05:34|WARN|<AnonymousEmitter>|null|disk full|null|null"),
			parse(log4j("%highlight{%p} %d{HH:mm:ss} %m%n", "nss"), "WARN 13:05:34 disk full"));
	}

	@Test
	void log4jUserFieldsAndEscapedPercent() throws Exception
	{
		// A time alone gives no absolute date.
		assertEquals(Arrays.asList("13:05:34|WARN|<AnonymousEmitter>|null|disk 90% full"
			+ "|{Method=check, count=7, user (MDC)=bob}|null"),
			parse(log4j("%d{HH:mm:ss} %p %M %X{user} %mx{count::int} 100%% %m%n", "snnnns"),
				"13:05:34 WARN check bob 7 100% disk 90% full"));
	}

	@Test
	void log4jMessageFollowedByFieldsAndPatternOnTwoLines() throws Exception
	{
		// A field that may contain spaces takes all it can.
		assertEquals(Arrays.asList("null|INFO hello|<AnonymousEmitter>|main|world|null|null"),
			parse(log4j("%p %m [%t]%n", "sss"), "INFO hello world [main]"));
		// With 'n' the level stops at its first space and the message gets "hello world".
		assertEquals(Arrays.asList("null|INFO|<AnonymousEmitter>|main|hello world|null|null"),
			parse(log4j("%p %m [%t]%n", "nss"), "INFO hello world [main]"));
		// %n inside the pattern makes one entry of two lines.
		assertEquals(Arrays.asList("2026-12-12 13:05:34|DEBUG|a.B|null|two-line record|null|Sat Dec 12 13:05:34 UTC 2026"),
			parse(log4j("%d{yyyy-MM-dd HH:mm:ss} %p%n%c: %m%n", "ssss"), "2026-12-12 13:05:34 DEBUG", "a.B: two-line record"));
	}

	@Test
	void regexGroupsGetTheirFieldsInOrder() throws Exception
	{
		// Named groups count, non-capturing groups, classes and quoted text do not.
		FilterSet regex = new FilterSet("^(?<day>\\S+ \\S+) (?:\\[([(\\w)]+)\\]) \\Q(x)\\E (\\d+) (.*)$",
			Arrays.asList(new ColumnDefinition("Timestamp", 1, 's'), new ColumnDefinition("Level", 4, 's'),
				new ColumnDefinition("Code", 99, 'i'), new ColumnDefinition("Message", 5, 's')),
			"yyyy-MM-dd HH:mm:ss", Locale.US);
		regex.setName("rules");
		assertEquals(Arrays.asList("2026-12-12 13:05:34|ERROR|<AnonymousEmitter>|null|it failed\nnext line|{Code=42}"
			+ "|Sat Dec 12 13:05:34 UTC 2026"),
			parse(regex, "2026-12-12 13:05:34 [ERROR] (x) 42 it failed", "next line"));
	}

	@Test
	void jsonPointersAndEpochDates() throws Exception
	{
		// Date format "S": milliseconds since 1970.
		SavedSearch json = new SavedSearch(Arrays.asList(new JsonField("/when", null, 1, 's'),
			new JsonField("log/level", null, 4, 's'), new JsonField("/log/text", null, 5, 's'),
			new JsonField("/ctx/0", "First", 99, 's')), "S", Locale.US);
		json.setName("rules");
		assertEquals(Arrays.asList("1797080734000|INFO|<AnonymousEmitter>|null|nested|{First=a}|Sat Dec 12 13:05:34 UTC 2026"),
			parse(json, "{\"when\":1797080734000,\"log\":{\"level\":\"INFO\",\"text\":\"nested\"},\"ctx\":[\"a\",\"b\"]}"));
	}

	@Test
	void enabledLevelRedirectionsApply() throws Exception
	{
		// NOTICE is redirected to WARN by the enabled rule; TRACE stays TRACE since its rule is
		// off.
		assertEquals(Arrays.asList("null|WARN|<AnonymousEmitter>|null|disk|null|null", "null|TRACE|<AnonymousEmitter>|null|x|null|null"),
			parse(log4j("%p %m%n", "ns"), "NOTICE disk", "TRACE x"));
	}
}
