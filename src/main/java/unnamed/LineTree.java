/*
 * Holds indented lines in their order and reads structure from indentation alone: the top level is
 * the lines at the smallest indent, block cuts out the deeper lines under one line, and toNode
 * picks a node kind from the first top line.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The lines of an indented text, in their order.
 */
final class LineTree implements LineList {

    private final List<LineSource> lines;

    LineTree(final List<LineSource> lines) {
        this.lines = lines;
    }

    @Override
    public final Iterator<LineSource> iterator() {
        // Two passes find the smallest indent, then keep every line at it; with no lines the
        // indent stays Integer.MAX_VALUE and the iterator is empty.
        final List<LineSource> top = new ArrayList<LineSource>();
        int indent = Integer.MAX_VALUE;
        for (final LineSource line : this.lines) {
            indent = Math.min(indent, line.getIndent());
        }
        for (final LineSource line : this.lines) {
            if (line.getIndent() == indent) {
                top.add(line);
            }
        }
        return top.iterator();
    }

    @Override
    public final LineList block(final int lineNumber) {
        final List<LineSource> block = new ArrayList<LineSource>();
        // Stays -1 until the numbered line is found, then lines are kept while deeper; e.g. that
        // line at indent 2 followed by indents 4, 4, 2 gives the two lines at 4. An unknown number
        // gives an empty tree.
        int indent = -1;
        for (final LineSource line : this.lines) {
            if (indent < 0) {
                if (line.getLineNumber() == lineNumber) {
                    indent = line.getIndent();
                }
            }
            else if (line.getIndent() > indent) {
                block.add(line);
            }
            else {
                break;
            }
        }
        return new LineTree(block);
    }

    @Override
    public final Node toNode(final LineSource line) {
        final Iterator<LineSource> top = iterator();
        if (!top.hasNext()) {
            return new OtherNode();
        }
        final String first = top.next().getText();
        // A leading '-' means a list; a lone '?' or a ':' past the first character means a map, so
        // ":x" stays text.
        if (first.startsWith("-")) {
            return new ListNode(this);
        }
        if (first.equals("?") || first.indexOf(':') > 0) {
            return new MapNode(this);
        }
        return new TextNode(this);
    }

    @Override
    public final String toText(final int indent) {
        return new TextPrinter(this).toText(indent);
    }
}
