package unnamed;

/**
 * A read line as it is kept in a tree of lines, numbered among the kept lines.
 */
class LineWrapper implements LineSource {

    private final LineSource line;

    /**
     * Every call goes to the wrapped line, so indent, number and ordering stay those of the line
     * as read.
     */
    LineWrapper(final LineSource line) {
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
        return this.line.getIndent();
    }

    @Override
    public final boolean hasBlockMarker() {
        return this.line.hasBlockMarker();
    }

    @Override
    public final int compareTo(final Object other) {
        return this.line.compareTo(other);
    }

    @Override
    public final String toString() {
        return this.line.toString();
    }
}
