package unnamed;

/**
 * Writes lines back as indented text: each block two spaces more indented than its line.
 */
final class TextPrinter {

    private final LineList lines;

    TextPrinter(final LineList lines) {
        this.lines = lines;
    }

    /**
     * @param indent spaces put before the top-level lines
     * @return the lines as text, one per text line
     */
    final String toText(final int indent) {
        final StringBuilder text = new StringBuilder();
        for (final LineSource line : this.lines) {
            for (int i = 0; i < indent; i++) {
                text.append(' ');
            }
            text.append(line.getText()).append('\n');
            // Recurses into the block under this line with two more spaces, so at indent 0 a child
            // line gets 2 spaces and a grandchild 4.
            text.append(this.lines.block(line.getLineNumber()).toText(indent + 2));
        }
        return text.toString();
    }
}
