package unnamed;

import java.awt.Font;

import javax.swing.JTextArea;

/**
 * Read-only text view of a log that no parser could read: it keeps the raw lines given by the
 * reader until they are shown, and shows them in place of the entries table.
 */
public final class RawContentViewer extends JTextArea {

    private static final long serialVersionUID = 1L;

    /** Raw lines waiting to be shown, null once released. */
    private StringBuffer rawContent = null;

    public RawContentViewer() {
        setEditable(false);
        // Only the font family changes to monospaced, so the columns of the raw lines line up; the
        // size stays that of the look and feel.
        setFont(new Font(Font.MONOSPACED, Font.PLAIN, getFont().getSize()));
    }

    /**
     * Keeps the raw lines of the log, to be shown by the raw view.
     *
     * @param lines the raw lines, joined with line feeds
     */
    public final void showLines(final StringBuffer lines) {
        // The same buffer is stored, not a copy, and the text shown does not change here.
        this.rawContent = lines;
    }

    /**
     * @return a copy of the raw lines kept, or of the text shown when none are kept
     */
    public final StringBuffer getRawContent() {
        // A copy is returned, so callers can't change the kept buffer.
        if (this.rawContent != null) return new StringBuffer(this.rawContent);
        return new StringBuffer(getText() == null ? "" : getText());
    }

    /**
     * Releases the raw lines kept; the text shown stays.
     */
    public final void close() {
        // After this, getRawContent returns the text shown.
        this.rawContent = null;
    }
}
