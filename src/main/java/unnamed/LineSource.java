package unnamed;

/**
 * One line of an indented text (a "key: value" tree, a "- item" list or plain text).
 */
interface LineSource extends Comparable {

    /** @return the text of the line, without its indentation */
    String getText();

    /** @return the number of the line among the non-empty lines */
    int getLineNumber();

    /** @return the number of spaces the line starts with */
    int getIndent();

    /** @return true if the line opens a block (ends with ':', '>', '|' or '-') */
    boolean hasBlockMarker();
}
