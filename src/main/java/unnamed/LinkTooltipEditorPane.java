package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JEditorPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

/**
 * EditorPane that renders the URL as tooltip. This tooltip is added only if there is an URL
 * at the mouse position (otherwise, just nothing).
 */
final class LinkTooltipEditorPane extends JEditorPane {

	LinkTooltipEditorPane(IdePluginsDialog idePluginsDialog) {
	}

	@Override
	public final String getToolTipText(MouseEvent mouseEvent) {
		final Point pt = mouseEvent.getPoint();
		// viewToModel returns -1 when the point maps to no text, and then no tooltip is shown.
		int pos = viewToModel(pt);
		if (pos >= 0) {
			// The cast relies on the HTML editor kit that IdePluginsDialog installs.
			final HTMLDocument doc = (HTMLDocument) getDocument();
			Element elem = doc.getCharacterElement(pos);
			AttributeSet a = elem.getAttributes();
			// Anchor attributes are stored on character elements under the A tag, so only text
			// inside a link yields a URL.
			SimpleAttributeSet link = (SimpleAttributeSet) a.getAttribute(HTML.Tag.A);
			if (link != null) {
				final String url = (String) link.getAttribute(HTML.Attribute.HREF);
				if(url != null) {
					return url;
				}
			}
		}
		return null;
	}
}
