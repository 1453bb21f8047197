package unnamed;

/**
 * A line of a tree of lines: the lines more indented that follow it form its block.
 */
final class Block implements LineSource {

    private final LineSource line;

    Block(final LineSource line) {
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
