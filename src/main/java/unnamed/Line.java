/*
 * Wraps one raw text line with its number: the text is returned and compared trimmed, while the
 * indent is counted from the untrimmed leading spaces, so nesting depth survives trimming.
 */
package unnamed;

final class Line implements LineSource {
    private String text;
    private int lineNumber;

    Line(String text, int lineNumber) {
        this.text = text;
        this.lineNumber = lineNumber;
    }

    @Override
    public final String getText() {
        return this.text.trim();
    }

    @Override
    public final int getLineNumber() {
        return this.lineNumber;
    }

    @Override
    public final int getIndent() {
        int count;
        // Counts only spaces, so a tab character ends the count; example: "  - a" gives 2.
        for(count = 0; count < this.text.length() && this.text.charAt(count) == ' '; ++count) {
            ;
        }

        return count;
    }

    @Override
    public final boolean hasBlockMarker() {
        // True when the last non-blank character is ':', '>', '|' or '-'; example: "key:" is a
        // marker line.
        return ":>|-".contains(
            this.text.trim().substring(this.text.trim().length() - 1)
        );
    }

    @Override
    public final String toString() {
        return this.text;
    }

    @Override
    public final int compareTo(Object other) {
        LineSource otherLine = (LineSource) other;
        int result;
        if (this == otherLine) {
            result = 0;
        } else if (otherLine == null) {
            result = 1;
        } else {
            // Compares trimmed text, so lines that differ only in indentation compare equal.
            result = this.text.trim().compareTo(otherLine.getText());
        }

        return result;
    }
}
