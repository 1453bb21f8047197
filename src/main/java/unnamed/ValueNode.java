package unnamed;

import java.util.Collection;
import java.util.LinkedList;

/**
 * A single value (the value of a key, or a key, or a list item).
 */
final class ValueNode implements Node {

    private final String value;

    ValueNode(final String value) {
        this.value = value;
    }

    @Override
    public final Collection<Node> getChildren() {
        // A fresh empty list on each call; a value node is always a leaf.
        return new LinkedList<Node>();
    }

    /** @return the value */
    final String flatten() {
        return this.value;
    }

    @Override
    public final int compareTo(final Object other) {
        if (this == other) return 0;
        if (other == null) return 1;
        // Any object is compared by its text, so a String of equal text gives 0.
        return this.value.compareTo(other.toString());
    }

    @Override
    public final String toString() {
        return this.value;
    }
}
