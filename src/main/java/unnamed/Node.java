package unnamed;

import java.util.Collection;

/**
 * A node of a tree read from indented text.
 */
interface Node extends Comparable {

    /** @return the nodes under this node (none for a value) */
    Collection<Node> getChildren();
}
