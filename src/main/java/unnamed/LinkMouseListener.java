package unnamed;

import com.lightyosft.logmx.gotosource.business.SourcePreview;
import com.tortaria.logmx.util.AppUtils;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.StyledDocument;

/**
 * Mouse handling of the entry details text: the hand cursor over links, a click on a URL opens
 * it, a click on a stack trace line goes to its source in the IDE, the source preview of the
 * stack trace line under the mouse as tooltip, and the popup menu on the popup trigger.
 */
final class LinkMouseListener extends MouseAdapter {

    private static final Cursor handCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);

    private static final Cursor textCursor = Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR);

    private final JTextPane textPane;

    private final JPopupMenu menu;

    LinkMouseListener(final JTextPane textPane, final JPopupMenu menu) {
        this.textPane = textPane;
        this.menu = menu;
    }

    /**
     * Stack trace line whose source preview is shown (or being asked for) as tooltip, or null.
     */
    private String previewedLink = null;

    @Override
    public final void mouseMoved(final MouseEvent e) {
        final Element element = linkElementAt(e);
        // The cursor is set on every move, so it goes back to the text cursor as soon as the mouse
        // leaves a link.
        this.textPane.setCursor(element != null ? handCursor : textCursor);
        updatePreview(element);
    }

    /**
     * Over a stack trace line, asks the IDEs for the preview of its source, in a thread since they
     * may take seconds to answer, and shows it as the tooltip of the text; elsewhere, drops it.
     */
    private void updatePreview(final Element element) {
        // Only stack trace links get a preview; URL links clear it like plain text.
        final String link = element != null && element.getAttributes().getAttribute("Link") == LinkType.STACK_TRACE
                ? linkText(element, LinkType.STACK_TRACE) : null;
        // Moving within the same link, or staying off links, does nothing, so one request is made
        // per link entered.
        if (link == null ? this.previewedLink == null : link.equals(this.previewedLink)) {
            return;
        }
        this.previewedLink = link;
        // The old tooltip is dropped at once, so it never shows beside a different line.
        this.textPane.setToolTipText(null);
        if (link == null) {
            return;
        }
        new Thread("LogMX_SourcePreview") {
            @Override
            public void run() {
                // previewSource runs off the event thread; only the tooltip update goes back onto
                // it.
                final SourcePreview preview = IdeGoto.previewSource(link);
                SwingUtilities.invokeLater(() -> {
                    // An answer for a link the mouse has since left is dropped.
                    if (link.equals(LinkMouseListener.this.previewedLink)) {
                        LinkMouseListener.this.textPane.setToolTipText(toHtml(preview));
                    }
                });
            }
        }.start();
    }

    /**
     * @return the preview as tooltip text: its source lines with the highlighted one in bold, or
     *         its message
     */
    static String toHtml(final SourcePreview preview) {
        final StringBuilder html = new StringBuilder("<HTML>");
        // A failed preview shows its message, escaped, without PRE formatting.
        if (!preview.ok) {
            return html.append(AppUtils.escapeHtml(preview.text)).append("</HTML>").toString();
        }
        html.append("<PRE>");
        // The -1 limit keeps trailing empty lines, so indexes stay aligned with lineToHighlight.
        final String[] lines = preview.text.split("\r?\n", -1);
        for (int i = 0; i < lines.length; i++) {
            final String line = AppUtils.escapeHtml(lines[i]);
            // lineToHighlight is a zero-based index into these lines; a value outside them bolds
            // nothing.
            html.append(i == preview.lineToHighlight ? "<B>" + line + "</B>" : line).append('\n');
        }
        return html.append("</PRE></HTML>").toString();
    }

    @Override
    public final void mouseClicked(final MouseEvent e) {
        // Only a single left click follows a link; double clicks are ignored so a link is never
        // opened twice.
        if (!SwingUtilities.isLeftMouseButton(e) || e.getClickCount() != 1) {
            return;
        }
        final Element element = linkElementAt(e);
        if (element == null) {
            return;
        }
        // Any link type other than URL is taken for a stack trace line and sent to the IDE.
        final LinkType type = (LinkType) element.getAttributes().getAttribute("Link");
        final String link = linkText(element, type);
        if (type == LinkType.URL) {
            AppUtils.openUrl(link, SwingUtilities.getWindowAncestor(this.textPane));
        }
        else {
            IdeGoto.gotoSource(link);
        }
    }

    @Override
    public final void mousePressed(final MouseEvent e) {
        // Checked on both press and release, since platforms differ on which of the two is the
        // popup trigger.
        showPopupIfTriggered(e);
    }

    @Override
    public final void mouseReleased(final MouseEvent e) {
        showPopupIfTriggered(e);
    }

    private void showPopupIfTriggered(final MouseEvent e) {
        if (e.isPopupTrigger()) {
            this.menu.show(this.textPane, e.getX(), e.getY());
        }
    }

    /**
     * @return the text element under the mouse if it is part of a link, else null
     */
    private Element linkElementAt(final MouseEvent e) {
        final int position = this.textPane.viewToModel2D(e.getPoint());
        // A negative position means no text maps to the point.
        if (position < 0) {
            return null;
        }
        final Element element = this.textPane.getStyledDocument().getCharacterElement(position);
        if (element.getAttributes().getAttribute("Link") instanceof LinkType) {
            return element;
        }
        return null;
    }

    /**
     * @return the text of the whole link the element belongs to (a link may span several elements
     *         when part of it is styled otherwise)
     */
    private String linkText(final Element element, final LinkType type) {
        final StyledDocument doc = this.textPane.getStyledDocument();
        int start = element.getStartOffset();
        int end = element.getEndOffset();
        // Neighbouring elements of the same link type are joined, so a link styled in parts is
        // taken whole.
        while (start > 0 && doc.getCharacterElement(start - 1).getAttributes().getAttribute("Link") == type) {
            start = doc.getCharacterElement(start - 1).getStartOffset();
        }
        while (end < doc.getLength() && doc.getCharacterElement(end).getAttributes().getAttribute("Link") == type) {
            end = doc.getCharacterElement(end).getEndOffset();
        }
        try {
            // The end is capped at the document length, since the last element ends past it;
            // spaces around the link are trimmed.
            return doc.getText(start, Math.min(end, doc.getLength()) - start).trim();
        }
        catch (final BadLocationException ex) {
            // Offsets that no longer fit the text give an empty link.
            return "";
        }
    }
}
