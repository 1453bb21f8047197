package unnamed;

import java.util.Set;

/**
 * A node holding "key: value" lines.
 */
interface Tree extends Node {

    /** @return the keys of this node */
    Set<Node> getChildKeys();

    /**
     * @param key a key of this node
     * @return the node under this key, or null
     */
    Tree getChild(String key);

    /**
     * @param key a key of this node, in any case
     * @return the node under this key, or null
     */
    Tree findChild(String key);

    /**
     * @param key a key of this node, in any case
     * @return the value of this key, or null
     */
    String getValue(String key);
}
