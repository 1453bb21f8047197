package com.tortaria.logmx.mgr.parsers;

import unnamed.FilterGroup;
import unnamed.PatternInfo;
import unnamed.PatternLayoutParser;

/**
 * Log4j PatternLayout-like parser.<p>
 * It builds a regex descriptor from a Pattern Layout.
 */
public class Log4jPatternLogFileParser extends RegexLogFileParser {

	/**
	 * Accessible constructor.
	 * @param pattern the pattern descriptor
	 */
	public Log4jPatternLogFileParser(FilterGroup pattern) {
		// The layout is turned into a regex descriptor before the base parser runs, so this class
		// adds only its display names.
		this(new PatternLayoutParser().parsePattern(pattern));
	}

	/**
	 * Private constructor passing the PatternInfo descriptor object.
	 */
	private Log4jPatternLogFileParser(PatternInfo patternInfo) {
		// All parsing state and behaviour come from RegexLogFileParser.
		super(patternInfo);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getParserName() {
		return "Log4jPatternParser";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getSupportedFileType() {
		return "Log4j Pattern layout";
	}
}
