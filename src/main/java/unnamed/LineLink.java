package unnamed;

/**
 * A line linked to the line before it. A line more indented than a previous line that opens no
 * block continues that line, so it takes the indentation of the previous line.
 */
final class LineLink implements LineSource {

    private final LineSource previous;

    private final LineSource line;

    LineLink(final LineSource previous, final LineSource line) {
        this.previous = previous;
        this.line = line;
    }

    @Override
    public final String getText() {
        return this.line.getText();
    }

    @Override
    public final int getLineNumber() {
        return this.line.getLineNumber();
    }

    @Override
    public final int getIndent() {
        final int indent = this.line.getIndent();
        // A line deeper than a previous line that opens no block continues it and takes its
        // indent. A negative previous indent never causes this merge.
        if (indent > this.previous.getIndent() && !this.previous.hasBlockMarker()
                && this.previous.getIndent() >= 0) {
            return this.previous.getIndent();
        }
        return indent;
    }

    @Override
    public final boolean hasBlockMarker() {
        return this.line.hasBlockMarker();
    }

    @Override
    public final int compareTo(final Object other) {
        // Ordering uses the wrapped line only; the previous line plays no part.
        return this.line.compareTo(other);
    }

    @Override
    public final String toString() {
        return this.line.toString();
    }
}
