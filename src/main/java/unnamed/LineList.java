package unnamed;

/**
 * Lines of an indented text; iterating gives its top-level lines only.
 */
interface LineList extends Iterable<LineSource> {

    /**
     * @param lineNumber number of one of the lines
     * @return the lines more indented that follow this line
     */
    LineList block(int lineNumber);

    /**
     * @param line the line that opens these lines
     * @return these lines read as a list, a map, plain text, or an empty node
     */
    Node toNode(LineSource line);

    /**
     * @param indent spaces put before the top-level lines
     * @return these lines as text
     */
    String toText(int indent);
}
