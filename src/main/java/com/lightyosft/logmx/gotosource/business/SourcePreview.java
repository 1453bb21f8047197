package com.lightyosft.logmx.gotosource.business;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The answer of an IDE plug-in to a preview request: either some lines of source code with the
 * line to highlight, or a message telling why no preview is available.
 * <p>
 * On the wire, the answer is a header line followed by the text:
 * {@code ok="true" line="12"} then the source lines (the line to highlight is the 0-based index
 * of a line of that text), or {@code ok="false"} then the message.
 */
public final class SourcePreview {

	/**
	 * Header of an answer: ok flag and optional line to highlight.
	 */
	private static final Pattern HEADER_PATTERN = Pattern
			.compile("^\\s*ok=\"(true|false)\"(?:\\s+line=\"(-?\\d+)\")?\\s*$");

	/**
	 * Whether the text is source code (true) or a message (false).
	 */
	public boolean ok = false;

	/**
	 * Source lines, or the message.
	 */
	public String text = null;

	/**
	 * 0-based index, in the text, of the line to highlight; -1 for none.
	 */
	public int lineToHighlight = -1;

	/**
	 * Creates an empty, not ok, preview.
	 */
	public SourcePreview() {
	}

	/**
	 * Creates a preview.
	 *
	 * @param ok whether the text is source code
	 * @param text the source lines, or the message
	 * @param lineToHighlight the 0-based index of the line to highlight, or -1
	 */
	public SourcePreview(boolean ok, String text, int lineToHighlight) {
		this.ok = ok;
		this.text = text;
		this.lineToHighlight = lineToHighlight;
	}

	/**
	 * Reads the answer of an IDE plug-in.
	 *
	 * @param answer the whole answer, header line first
	 * @return the preview, or null if the answer has no valid header
	 */
	public static SourcePreview fromString(String answer) {
		if (answer == null) {
			return null;
		}
		final int eol = answer.indexOf('\n');
		final String header = eol < 0 ? answer : answer.substring(0, eol);
		// Only the first line is the header, and a header ending in "\r\n" is accepted as well.
		final Matcher m = HEADER_PATTERN.matcher(header.endsWith("\r") ? header.substring(0, header.length() - 1) : header);
		if (!m.matches()) {
			return null;
		}
		final boolean ok = Boolean.parseBoolean(m.group(1));
		// The pattern allows an optional minus and digits only. A value beyond the int range makes
		// this throw NumberFormatException rather than return null.
		final int line = m.group(2) == null ? -1 : Integer.parseInt(m.group(2), 10);
		// "ok=\"true\" line=\"1\"\na\nb" gives the text "a\nb" with "b" highlighted. An answer
		// without a line break gives an empty text.
		final String text = eol < 0 ? "" : answer.substring(eol + 1);
		return new SourcePreview(ok, text, line);
	}

	/**
	 * Writes the preview in the form {@link #fromString(String)} reads.
	 */
	@Override
	public final String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("ok=\"").append(ok).append('"');
		// The line is written only for an ok preview, so a message reads back with -1.
		if (ok) {
			sb.append(" line=\"").append(lineToHighlight).append('"');
		}
		// The line break is always written, so fromString finds the text even when it is empty. A
		// null text reads back as "".
		return sb.append('\n').append(text == null ? "" : text).toString();
	}
}
