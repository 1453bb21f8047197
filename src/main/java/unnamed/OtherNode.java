package unnamed;

import java.util.Collection;
import java.util.LinkedList;

/**
 * The node of a key or item whose block holds no line.
 */
final class OtherNode implements Node {

    @Override
    public final Collection<Node> getChildren() {
        // A new empty list on each call, so callers may change it without touching the node.
        return new LinkedList<Node>();
    }

    /** @return the text of this node: empty */
    final String flatten() {
        return "";
    }

    @Override
    public final int compareTo(final Object other) {
        // Equal to any other OtherNode, greater than null, and less than any other kind of node.
        if (this == other) return 0;
        if (other == null) return 1;
        return other instanceof OtherNode ? 0 : -1;
    }

    @Override
    public final String toString() {
        return "";
    }
}
