package com.tortaria.logmx.mgr.parsers;

import unnamed.LogMessageTemplate;

/**
 * Subclass of Log4jPatternLogFileParser that just overrides display properties.<p>
 */
public class SimpleLogFileParser extends Log4jPatternLogFileParser {
	// Additional info
	// -> The pattern string
	private final String pattern;

	/**
	 * Constructor.
	 *
	 * @param pattern the template describing the format
	 */
	public SimpleLogFileParser(LogMessageTemplate pattern) {
		// Apply options to base class (parser)
		super(pattern.getRecord());
		// The pattern string is kept only for getPattern. Parsing uses the filter group passed to
		// the base class.
		this.pattern = pattern.getPattern();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getParserName() {
		// The base class supplies the parsing; only the display names change.
		return "Simple Parser";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getSupportedFileType() {
		return "Files using described format";
	}

	/**
	 * Returns the pattern string.
	 */
	public final String getPattern() {
		return this.pattern;
	}
}
