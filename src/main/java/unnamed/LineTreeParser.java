/*
 * Reads a stream line by line into a tree: each non-blank line becomes a block linked to the line
 * before it, the blocks form a line tree, and parse wraps that tree in a map node as the root.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class LineTreeParser implements TreeParser {
    private InputStream stream;

    LineTreeParser(InputStream stream) {
        this.stream = stream;
    }

    @Override
    public final Tree parse() throws IOException {
        return new MapNode(this.parseLines());
    }

    // Each non-empty line is linked to the previous non-empty one; line numbers count only those lines
    private LineList parseLines() throws IOException {
        List list = new ArrayList();
        // try-with-resources closes the reader, and with it the stream, even when reading fails,
        // so one parser reads its stream only once.
        try (BufferedReader r = new BufferedReader(new InputStreamReader(this.stream))) {
            int lineNumber = 0;
            // The first real line links to a root line, so every block has a predecessor.
            LineSource current = new RootLine();
            String text;
            while ((text = r.readLine()) != null) {
                // Example: lines "a", "", "b" give numbers 0 and 1; the blank line takes no
                // number.
                ParsedLine line = new ParsedLine(new Line(text, lineNumber));
                if (!line.getText().isEmpty()) {
                    list.add(new Block(new LineLink(current, new LineWrapper(line))));
                    lineNumber++;
                    current = line;
                }
            }
        }

        return new LineTree(list);
    }

    public static TreeParser createParser(InputStream s) {
        return new LineTreeParser(s);
    }
}
