/*
 * Reads a map block of lines as key/value nodes: a line is either "key: value" or ends with ':' to
 * open a nested block, fetched from the line list by its line number. getChildren and getChildKeys
 * scan the same lines, splitting at the first colon for values and keys; a lone "?" line gives a
 * block key and is skipped as a value, and a lone ":" line is skipped by both. Lookups by key scan
 * every line and keep the last match, returning null when there is none.
 */
package unnamed;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

final class MapNode extends MapNodeBase {
    private LineList lines;

    MapNode(LineList lines) {
        this.lines = lines;
    }

    @Override
    public final Collection<Node> getChildren() {
        List result = new LinkedList();
        Iterator iterator = this.lines.iterator();

        while (iterator.hasNext()) {
            LineSource line = (LineSource) iterator.next();
            String text = line.getText();
            if (!"?".equals(text) && !":".equals(text)) {
                if (text.endsWith(":")) {
                    result.add(this.lines.block(line.getLineNumber()).toNode(line));
                } else {
                    // At this point the text does not end with ':', so fewer than two parts means
                    // there is no colon at all.
                    String[] keyVal = text.split(":");
                    if (keyVal.length < 2) {
                        throw new IllegalStateException("Expected ':' on line " + line.getLineNumber());
                    }

                    // The value is everything after the first colon, so "time: 12:30" gives
                    // "12:30".
                    result.add(new ValueNode(text.substring(text.indexOf(":") + 1).trim()));
                }
            }
        }

        return result;
    }

    @Override
    public final Set<Node> getChildKeys() {
        Set result = new HashSet();
        Iterator iterator = this.lines.iterator();

        while (iterator.hasNext()) {
            LineSource line = (LineSource) iterator.next();
            String text = line.getText();
            if (!":".equals(text)) {
                if ("?".equals(text)) {
                    result.add(this.lines.block(line.getLineNumber()).toNode(line));
                } else {
                    String[] keyVal = text.split(":");
                    // Lines ending in ':' open nested blocks but still carry a key, so only lines
                    // with no colon at all fail.
                    if (keyVal.length < 2 && !text.endsWith(":")) {
                        throw new IllegalStateException("Expected ':' on line " + line.getLineNumber());
                    }

                    // The key is the text before the first colon; "name : x" gives "name".
                    result.add(new ValueNode(text.substring(0, text.indexOf(":")).trim()));
                }
            }
        }

        return result;
    }

    @Override
    public final Tree getChild(String key) {
        MapNode clone = null;
        LineList subLines = null;
        Iterator iterator = this.lines.iterator();

        while (iterator.hasNext()) {
            LineSource line = (LineSource) iterator.next();
            String text = line.getText();
            // Case-sensitive prefix test on the key plus a colon, so "a" matches "a: x" but not
            // "ab: x"; a later match replaces an earlier one.
            if (text.startsWith(key + ":")) {
                subLines = this.lines.block(line.getLineNumber());
                clone = new MapNode(subLines);
            }
        }

        return (Tree) clone;
    }

    @Override
    public final Tree findChild(String key) {
        MapNode clone = null;
        LineList subLines = null;
        key = key + ":";
        int length = key.length();
        Iterator iterator = this.lines.iterator();

        while (iterator.hasNext()) {
            LineSource line = (LineSource) iterator.next();
            String text = line.getText();
            // Case-insensitive, unlike getChild, so "Name" matches "name: x"; the length check
            // keeps substring within range.
            if (text.length() >= length && text.substring(0, length).equalsIgnoreCase(key)) {
                subLines = this.lines.block(line.getLineNumber());
                clone = new MapNode(subLines);
            }
        }

        return (Tree) clone;
    }

    @Override
    public final String getValue(String key) {
        String value = null;
        key = key + ":";
        int length = key.length();
        Iterator iterator = this.lines.iterator();

        while (iterator.hasNext()) {
            LineSource line = (LineSource) iterator.next();
            String text = line.getText();
            if (text.length() >= length && text.substring(0, length).equalsIgnoreCase(key)) {
                // Example: "Port: 80" with getValue("port") gives "80"; the last matching line
                // wins, and null means no line matched.
                value = text.substring(text.indexOf(":") + 1).trim();
            }
        }

        return value;
    }

    @Override
    public final String toString() {
        // Prints the lines through TextPrinter starting at indent 0.
        return new TextPrinter(this.lines).toText(0);
    }
}
