package com.tortaria.logmx.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.jupiter.api.Test;

/**
 * The date rules of the parsers: a Java date format turned into the regex that finds its dates in
 * log lines (Java-logging text, regex, JSON and Log4j pattern parsers), and whether it is complete.
 */
class DateFormatPatternTest
{
	/** Whether the regex of the format matches the given text. */
	static boolean matches(String format, String text)
	{
		// String.matches needs the whole text to match, so extra characters at either end fail.
		return text.matches(new DateFormatPattern(format).toRegex());
	}

	/** Whether the regex of the format matches the date that SimpleDateFormat writes with it. */
	static boolean matchesItsOwnOutput(String format)
	{
		// Months of GregorianCalendar start at 0, so this is 2 December 2026, 13:05:04. Locale.US
		// gives English names such as "Dec" and "PM".
		String text = new SimpleDateFormat(format, Locale.US).format(new GregorianCalendar(2026, 11, 2, 13, 5, 4).getTime());
		return matches(format, text);
	}

	@Test
	void yearOfOneOrThreeLettersIsTheFullYear()
	{
		// The JDK's medium US date and time, which Java-logging text logs use.
		assertTrue(matchesItsOwnOutput("MMM d, y h:mm:ss a"));
		// One, three or four y's take the four-digit year; only "yy" takes two digits.
		assertTrue(matches("y-MM-dd", "2026-12-02"));
		assertTrue(matchesItsOwnOutput("yyy-MM-dd"));
		assertTrue(matches("yy-MM-dd", "26-12-02"));
		assertFalse(matches("yy-MM-dd", "2026-12-02"));
		assertFalse(matches("yyyy-MM-dd", "26-12-02"));
	}

	@Test
	void numbersNamesAndZones()
	{
		assertTrue(matchesItsOwnOutput("dd/MM/yyyy HH:mm:ss,SSS"));
		assertTrue(matchesItsOwnOutput("EEE MMM dd HH:mm:ss zzz yyyy"));
		assertTrue(matchesItsOwnOutput("yyyy-MM-dd HH:mm:ss.SSS Z"));
		assertTrue(matches("d/M/yyyy", "2/12/2026"));
		// "MM" requires two digits, so "1" does not match, while "M" allows one.
		assertFalse(matches("dd/MM/yyyy", "02/1/2026"));
	}

	@Test
	void literalsAreQuoted()
	{
		assertTrue(matchesItsOwnOutput("yyyy-MM-dd'T'HH:mm:ss.SSSXXX"));
		assertTrue(matchesItsOwnOutput("h 'o''clock' a"));
		// The dots are literals, not the regex wildcard.
		assertFalse(matches("dd.MM.yyyy", "02x12x2026"));
		// Regex symbols in the format are escaped.
		assertTrue(matches("[dd|MM]", "[02|12]"));
	}

	@Test
	void optionalLiteralMayBeASpace()
	{
		DateFormatPattern p = new DateFormatPattern("yyyy-MM-dd'T'HH:mm");
		// "T" may also be a space, but no other character.
		p.setOptionalLiteral("T");
		String regex = p.toRegex();
		assertTrue("2026-12-02T13:05".matches(regex));
		assertTrue("2026-12-02 13:05".matches(regex));
		assertFalse("2026-12-02x13:05".matches(regex));
	}

	@Test
	void completeWithYearMonthAndDayOrWithASingleField()
	{
		assertTrue(complete("dd MMM yyyy HH:mm"));
		assertTrue(complete("D yyyy"));
		assertFalse(complete("HH:mm:ss,SSS"));
		assertFalse(complete("MM-dd HH:mm"));
		// A single field, e.g. milliseconds since the start: its digits are limited.
		assertTrue(complete("SSS"));
		// A lone "S" matches up to 20 digits: 20 digits pass and 21 fail.
		assertTrue("12345678901234567890".matches(new DateFormatPattern("S").toRegex()));
		assertFalse("123456789012345678901".matches(new DateFormatPattern("S").toRegex()));
	}

	@Test
	void fractionLetterIsNormalized()
	{
		DateFormatPattern p = new DateFormatPattern("HH:mm:ss.ffff 'of' yyyy");
		// toRegex is called before reading the normalized format or isComplete, both here and in
		// complete().
		p.toRegex();
		assertEquals("HH:mm:ss.SSSS 'of' yyyy", p.getNormalizedFormat());
	}

	static boolean complete(String format)
	{
		DateFormatPattern p = new DateFormatPattern(format);
		p.toRegex();
		return p.isComplete();
	}
}
