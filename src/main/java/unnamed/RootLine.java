package unnamed;

/**
 * The line above the first line of a text: less indented than any line, it opens the text.
 */
final class RootLine implements LineSource {

    @Override
    public final String getText() {
        return "";
    }

    @Override
    public final int getLineNumber() {
        // -1 comes before every real line number.
        return -1;
    }

    @Override
    public final int getIndent() {
        // -1 is below every real indent, so every line is more indented than the root.
        return -1;
    }

    @Override
    public final boolean hasBlockMarker() {
        return true;
    }

    @Override
    public final int compareTo(final Object other) {
        // Lower than everything but itself, so the root always sorts first.
        return this == other ? 0 : -1;
    }
}
