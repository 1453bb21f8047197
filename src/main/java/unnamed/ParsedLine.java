/*
 * Wraps another line source and removes its trailing comment from the text; line number, indent,
 * ordering and string form come unchanged from the wrapped line.
 */
package unnamed;

/**
 * A line without its comment: the text from a '#' that starts the line or follows a space is
 * dropped.
 */
final class ParsedLine implements LineSource {

    private final LineSource line;

    ParsedLine(final LineSource line) {
        this.line = line;
    }

    @Override
    public final String getText() {
        final String text = this.line.getText();
        for (int i = 0; i < text.length(); i++) {
            // A '#' counts only at the start or after whitespace, so "a#b" stays whole while "a
            // #b" becomes "a".
            if (text.charAt(i) == '#' && (i == 0 || Character.isWhitespace(text.charAt(i - 1)))) {
                // The trim also drops the space that came before the '#'.
                return text.substring(0, i).trim();
            }
        }
        return text;
    }

    @Override
    public final int getLineNumber() {
        return this.line.getLineNumber();
    }

    @Override
    public final int getIndent() {
        return this.line.getIndent();
    }

    @Override
    public final boolean hasBlockMarker() {
        final String text = getText();
        // For example, "key: # note" becomes "key:", which ends in ':' and so has a marker; empty
        // text has none.
        return text.length() != 0 && ":>|-".indexOf(text.charAt(text.length() - 1)) >= 0;
    }

    @Override
    public final int compareTo(final Object other) {
        return this.line.compareTo(other);
    }

    @Override
    public final String toString() {
        // Unlike getText, this still includes the comment.
        return this.line.toString();
    }
}
