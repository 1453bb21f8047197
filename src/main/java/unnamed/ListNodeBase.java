package unnamed;

/**
 * Base of the nodes holding "- item" lines: two such nodes compare by their text.
 */
abstract class ListNodeBase implements Node {

    @Override
    public final int compareTo(final Object other) {
        if (this == other) return 0;
        if (other == null) return 1;
        // Comparing by toString lets a node compare with any object, not only list nodes.
        return toString().compareTo(other.toString());
    }
}
