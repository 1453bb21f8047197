/*
 * Turns the lines of a list block into child nodes: a bare "-" line opens a nested block that
 * becomes a node, and any other line yields a value node with the text after its first dash.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

final class ListNode extends ListNodeBase {
    private LineList lines;

    ListNode(LineList lines) {
        this.lines = lines;
    }

    @Override
    public final Collection<Node> getChildren() {
        List result = new LinkedList();
        Iterator iterator = this.lines.iterator();

        while (iterator.hasNext()) {
            LineSource line = (LineSource) iterator.next();
            String text;
            if ("-".equals(line.getText())) {
                result.add(this.lines.block(line.getLineNumber()).toNode(line));
            } else {
                text = line.getText();
                // indexOf(45) looks for the '-' character; "- apple" gives "apple", and a line
                // without one keeps its whole text, since -1 + 1 is 0.
                result.add(new ValueNode(text.substring(text.indexOf(45) + 1).trim()));
            }
        }

        return result;
    }

    @Override
    public final String toString() {
        return this.lines.toText(0);
    }
}
