package unnamed;

/**
 * A line of a tree of lines: the lines more indented that follow it form its block.
 */
final class Block extends LineWrapper {

    /**
     * Only the head line is passed in; the lines that form its block are not given here.
     */
    Block(final LineSource line) {
        super(line);
    }
}
