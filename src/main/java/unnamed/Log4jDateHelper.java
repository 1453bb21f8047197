/*
 * Feeds the date-format helper with the date pattern written inside the first "%d{...}" of the
 * session's pattern field. getPattern resolves that text through
 * PatternLayoutParser.lookupDatePattern and falls back to the raw text when no preset matches;
 * getAltPattern uses presetDatePattern instead. The prefix and suffix label these as the Log4j v2
 * and Log4j v1 / Logback forms. isShowOnFocus keeps the helper visible only while the caret is
 * inside those braces.
 */
package unnamed;

import javax.swing.text.JTextComponent;

import com.tortaria.logmx.util.gui.DateFormatHelper;

/**
 * Log4j specific date format helper.
 */
final class Log4jDateHelper extends DateFormatHelper {

	private LogSession owner;
	
    /**
     * Constructor.
     * @param jtc text component holding the pattern
     * @param showTooltip not used, the helper is always created with false
     */
	Log4jDateHelper(LogSession l, JTextComponent jtc, boolean showTooltip) {
		super(jtc, false);
		owner = l;
	}

	private String extractDatePattern() {
		String fullPattern = owner.patternField.getText();
		int idx = fullPattern.indexOf("%d{");
		if (idx == -1) return null;
		// For "%d{ISO8601} %m", idx is 0 and idx2 is 10, so "ISO8601" is returned; with no closing
		// brace the rest of the text is taken.
		int idx2 = fullPattern.indexOf("}", idx + 3);
		if (idx2 == -1) idx2 = fullPattern.length();
		return fullPattern.substring(idx + 3, idx2);
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public final String getPattern() {
		String style = extractDatePattern();
		String preset = PatternLayoutParser.lookupDatePattern(style);
		return preset != null ?
				preset :
				style;
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public final String getAltPattern() {
		String style = extractDatePattern();
		if (style == null) return null;
		return PatternLayoutParser.presetDatePattern(style);
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public final String getPrefix() {
		return " (Log4j v2)";
	}
	
    /**
     * {@inheritDoc}
     */
	@Override
	public final String getSuffix() {
		return " (Log4j v1 / Logback)";
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public final boolean isShowOnFocus() {
		String fullPattern = owner.patternField.getText();
		int caretPos = owner.patternField.getCaretPosition();
		int idx = fullPattern.indexOf("%d{");
		// For "%d{HH:mm} %m", a caret at 3 through 8 (8 being just before the '}') returns true,
		// while 2 or 9 returns false; with an unclosed brace, any caret after "{" returns true.
		if (idx == -1 || caretPos < idx + 3) return false;
		int idx2 = fullPattern.indexOf("}", idx);
		if (idx2 == -1 || caretPos <= idx2) return true;
		return false;
	}

}
