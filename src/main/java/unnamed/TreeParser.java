package unnamed;

import java.io.IOException;

/**
 * Reads a tree from indented text.
 */
interface TreeParser {

    /**
     * @return the tree read
     * @throws IOException if the text could not be read
     */
    Tree parse() throws IOException;
}
