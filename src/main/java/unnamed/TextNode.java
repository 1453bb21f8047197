/*
 * Represents a block of text lines as a leaf node with no children, whose text comes from flatten;
 * that text is also what compareTo orders by and what toString returns.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

final class TextNode implements Node {
    private LineList lines;

    TextNode(LineList s) {
        this.lines = s;
    }

    @Override
    public final Collection<Node> getChildren() {
        return new LinkedList();
    }

    // Joins unindented lines with spaces; empty or indented lines are kept on their own line
    private String flatten() {
        StringBuilder k = new StringBuilder();
        Iterator i = this.lines.iterator();

        while (i.hasNext()) {
            LineSource c = (LineSource) i.next();
            // Example: lines "a", "b", "  c" give "a b\n  c\n"; getText is trimmed, so the indent
            // is written back from getIndent.
            if (c.getText().length() == 0 || c.getIndent() > 0) {
                if (needsNewline(k)) {
                    k.append('\n');
                }

                int ix = c.getIndent();

                for (int line = 0; line < ix; ++line) {
                    k.append(' ');
                }

                k.append(c.getText());
                k.append('\n');
            } else {
                if (needsNewline(k)) {
                    k.append(' ');
                }

                k.append(c.getText());
            }
        }

        return k.toString();
    }

    /**
     * True when the buffer holds text not yet ended by a newline; it decides both whether a
     * newline comes before a kept line and whether a space joins a folded one.
     */
    private static boolean needsNewline(StringBuilder b) {
        return b.length() > 0 && b.charAt(b.length() - 1) != '\n';
    }

    @Override
    public final int compareTo(Object other) {
        Node otherNode = (Node) other;
        int result;
        if (this == otherNode) {
            result = 0;
        } else if (otherNode == null) {
            result = 1;
        } else if (!(otherNode instanceof ValueNode)) {
            if (otherNode instanceof OtherNode) {
                result = this.flatten().compareTo(((OtherNode) otherNode).flatten());
            } else {
                result = otherNode instanceof TextNode ?
                    this.flatten().compareTo(((TextNode) otherNode).flatten())
                    : -1;
            }
        } else {
            result = this.flatten().compareTo(((ValueNode) otherNode).flatten());
        }

        return result;
    }

    @Override
    public final String toString() {
        return this.flatten();
    }
}
