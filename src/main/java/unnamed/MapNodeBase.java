package unnamed;

/**
 * Base of the nodes holding "key: value" lines: two such nodes compare by their text.
 */
abstract class MapNodeBase implements Tree {

    @Override
    public final int compareTo(final Object other) {
        // The same object is equal without building its text.
        if (this == other) return 0;
        // null sorts before every node; any other object compares by its toString, node or not.
        if (other == null) return 1;
        return toString().compareTo(other.toString());
    }
}
