package com.tortaria.logmx.util;

/**
 * A token in a format (pattern).
 * <p>
 * A token represents a pattern letter repeated <code>count</code> times, or a literal.
 * </p>
 */
final class FormatToken {

    /**
     * The pattern letter.
     */
    public char symbol = 0;

    /**
     * The number of times the pattern letter repeats.
     */
    public int  count  = 0;

    /**
     * A literal.
     */
    public String literal = null;

    /**
     * Constructor for pattern symbols.
     */
    public FormatToken(char symbol, int count) {
        // count is the run length, at least 1 when built by the tokenizer.
        this.symbol = symbol;
        this.count = count;
    }

    /**
     * Constructor for literals.
     */
    public FormatToken(String literal) {
        // symbol stays 0; toString() and buildRegex rely on that to treat this token as a literal.
        this.literal = literal;
    }

    @Override
    public final String toString() {
        // A literal token returns its text; a symbol token returns the letter repeated count
        // times, e.g. ('y', 4) gives "yyyy".
        if (symbol == 0) {
            return literal;
        }
        final StringBuilder sb = new StringBuilder(count);
        for (int i = 1; i <= count; ++i) {
            sb.append(symbol);
        }
        return sb.toString();
    }
}
