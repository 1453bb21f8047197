package com.tortaria.logmx.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * <p>
 * This class builds the equivalent {@linkplain Pattern regex pattern} from a given
 * Java date format.
 * </p>
 */
public final class DateFormatPattern {

    private final String       format;

    private String             normalizedFormat   = null;
    private boolean            hasYear            = false;
    private boolean            hasMonth           = false;
    private boolean            hasDay             = false;
    private boolean            onlyOneDateToken   = false;
    private boolean            limitedDigits      = false;
    private String             optionalLiteral    = null;

    private static final Pattern plainTextPattern = Pattern.compile("[',: /a-zA-Z]*");

    public DateFormatPattern(String format) {
        this.format = format;
    }

    /**
     * Sets the literal which may also be matched by a single space.
     * 
     * @param literal
     *            the literal
     */
    public final void setOptionalLiteral(String literal) {
        optionalLiteral = literal;
    }

    /**
     * Builds the regex equivalent to the given Java date format.
     * 
     * @return the regex
     */
    public final String toRegex() {

        final String fmt = format;

        final List<FormatToken> tokens = new ArrayList<FormatToken>();

        // tokenizing
        final char chars[] = new char[fmt.length()];
        fmt.getChars(0, fmt.length(), chars, 0);
        char prevC = 0;
        int tokenLen = 0;
        boolean quote = false;
        boolean skipNext = false;
        StringBuilder sb = new StringBuilder();
        StringBuilder normalizedFmt = new StringBuilder(fmt.length());
        // Walks the format once, grouping runs of the same unquoted letter into one token (yyyy
        // gives y×4) and turning each quoted section into one literal token.
        for (int i = 0; i < chars.length; ++i) {
            char c = chars[i];
            // Every input char is copied, even skipped or quoted ones, so the normalized format
            // keeps the length of the input and setCharAt(i, ...) below stays aligned.
            normalizedFmt.append(c);
            // Set after a doubled quote inside a quoted section; the second quote has already been
            // added to sb and must not close the section.
            if (skipNext) {
                skipNext = false;
                continue;
            }
            if (c == '\'') {
                if (quote) {
                    // 2 subsequent quotes ("''") => single quote
                    if (i + 1 < chars.length && chars[i + 1] == '\'') {
                        sb.append('\'');
                        skipNext = true;
                    } else {
                        // A quoted string (test) is preceded with the following marks: 'test'
                        // => i.e. single quote bound. Thus, literal can be anything between
                        // these singe quotes.
                        // => StringBuilder sb holds the content (i.e. normal, non quoted,
                        // text) between the single quotes
                        tokens.add(new FormatToken(sb.toString()));
                        quote = false;
                        // Resetting prevC stops the next letter from merging with a run that came
                        // before the quoted section.
                        prevC = 0;
                        tokenLen = 0;
                    }
                } else {
                    quote = true;
                    sb.setLength(0);
                    // A letter run ending just before an opening quote is closed here; prevC 0
                    // means there is no run open.
                    if (prevC != 0) {
                        tokens.add(new FormatToken(prevC, tokenLen));
                    }
                    prevC = 0;
                    tokenLen = 0;
                }
            } else if (quote) {
                sb.append(c);
            } else {
                // 'f' and 'S' go through the same run logic, so "ff" forms one S token of count 2.
                if (c == 'f') {
                    // 'f' is normalized into 'S'
                    normalizedFmt.setCharAt(i, 'S');
                    c = 'S';
                }
                if (c == prevC) {
                    ++tokenLen;
                } else {
                    if (prevC != 0) {
                        tokens.add(new FormatToken(prevC, tokenLen));
                    }
                    prevC = c;
                    tokenLen = 1;
                }
            }
        }
        // Closes the last letter run; an unclosed quoted section at the end is dropped and adds no
        // token.
        if (prevC != 0) {
            tokens.add(new FormatToken(prevC, tokenLen));
        }

        normalizedFormat = normalizedFmt.toString();
        if (normalizedFormat.length() != fmt.length()) {
            // this should never happen
            System.err.println("WARN: invalid NSDF");
        }
        // The normalized format is stored before the regex is built, so getNormalizedFormat()
        // returns null until toRegex() has run.
        return buildRegex(tokens);
    }

    /**
     * @param tokens
     *            the format tokens
     * @return the regex
     */
    private String buildRegex(List<FormatToken> tokens) {

        // First, count tokens which hold the date info to
        // determine if we need limiting digit count or not
        int cnt = 0;
        // Counts only letter tokens that carry date or time data; spaces, punctuation and quoted
        // literals are not counted.
        for (FormatToken tok : tokens) {
            if (tok.literal == null
                    && ("wWdDkKhHsSmFuyYMLZXEaGz".indexOf(tok.symbol) != -1)) {
                ++cnt;
            }
        }
        // A format with exactly one date field (for example "SSS") has no separators to bound the
        // match, so its digit count is limited below.
        onlyOneDateToken = cnt == 1;

        // Build the regex
        final StringBuilder regex = new StringBuilder(16);
        for (FormatToken tok : tokens) {
            if (tok.symbol != 0) {
                // Number fields
                String toAdd;
                // Numeric fields. Their width is open by default so values such as a 3-digit
                // millisecond field or a 2-digit hour can match.
                if ("wWdDkKhHsSmFu".indexOf(tok.symbol) != -1) {
                    char c = tok.symbol;

                    // We need to know if the date has all needed fields
                    // (in a uppercase comparison for case 'd')
                    c = Character.toUpperCase(c);
                    // Both 'd' (day of month) and 'D' (day of year) mark a day. 'D' also marks a
                    // month, because the day of the year fixes the month.
                    if (c == 'D') {
                        hasDay = true;
                        if (tok.symbol == 'D') {
                            hasMonth = true;
                        }
                    }

                    int limit = -1;
                    if (onlyOneDateToken) {
                        limitedDigits = true;
                        // When it is the only field, s and S allow up to 20 digits; other letters
                        // stay unbounded but still set limitedDigits.
                        limit = tok.symbol == 's' || tok.symbol == 'S' ? 20 : -1;
                    } else if (tok.symbol == 'D') {
                        limit = 3;
                    }
                    // Example: limit 3 gives \d{1,3}; limit -1 gives \d{1,}.
                    toAdd = "\\d" + (limit >= 0 ? "{1," + limit + "}" : "{1,}");
                }
                // Year
                else if ("y".indexOf(tok.symbol) != -1 || "Y".indexOf(tok.symbol) != -1) {
                    hasYear = true;
                    // yy needs exactly 2 digits, a count of 4 or more exactly that many (yyyy
                    // gives \d{4}); y and yyy are the full year, at least that many digits.
                    toAdd = "\\d" + (tok.count == 2 ? "{2}" : tok.count >= 4 ? "{" + tok.count + "}" : "{" + tok.count + ",}");
                }
                // Month (as number or text)
                else if ("M".indexOf(tok.symbol) != -1 || "L".indexOf(tok.symbol) != -1) {
                    hasMonth = true;
                    // MMM and longer are month names, matched lazily as non-space text; MM needs
                    // two digits and M one or two.
                    toAdd = tok.count >= 3 ? "\\S*?" :
                                tok.count == 2 ? "\\d{2}" : "\\d{1,2}";
                }
                // Short month, time zone ...
                else if ("ZXEa".indexOf(tok.symbol) != -1) {
                    // hope there are no spaces here
                    toAdd = "\\S*?";
                }
                // Free text
                else if ("Gz".indexOf(tok.symbol) != -1) {
                    toAdd = ".*?";
                }
                // One or more spaces
                else if (tok.symbol == ' ') {
                    // A run of spaces in the format becomes " +?", so it matches one or more
                    // spaces whatever the run length.
                    toAdd = " +?";
                }
                // Other literals (normal, unquoted text)
                else {
                    // Any other unquoted character, such as '-' or '.', is rebuilt from the token
                    // (char repeated count times) and quoted.
                    toAdd = quoteLiteral(tok.toString(), false);
                }

                regex.append(toAdd);
            } else {
                // Literal, which may be matched by a single space instead
                boolean optional = optionalLiteral != null
                        && optionalLiteral.equals(tok.literal);
                regex.append(quoteLiteral(tok.literal, optional));
            }
        }

        return regex.toString();
    }

    /**
     * Determines whether the format was complete. That is, it either contains a year,
     * a month and a day, or holds a single date field matched with limited digits.
     * 
     * @return true if complete
     */
    public final boolean isComplete() {
        // limitedDigits is set only when the format has exactly one numeric date field, so it
        // counts as complete with no year, month or day.
        return limitedDigits || (hasYear && hasMonth && hasDay);
    }

    /**
     * Avoid regex special chars conflicts
     * 
     * @param literal
     * @param looseMatch
     *            if true, a single space is also accepted instead of the literal
     * @return the regex for the literal
     */
    private static final String quoteLiteral(String literal, boolean looseMatch) {
        // Text made only of letters, space, quote, comma, colon and slash has no regex meaning and
        // is used as is; anything else is wrapped in \Q...\E.
        String converted = plainTextPattern.matcher(literal).matches() ?
                                                            literal : "\\Q" + literal + "\\E";
        if (looseMatch) {
            // Either the literal or a single space
            converted = "(?:" + converted + "| )";
        }
        return converted;
    }

    /**
     * @return the normalized format, available after {@link #toRegex()}
     */
    public final String getNormalizedFormat() {
        return normalizedFormat;
    }
}
