package unnamed;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.lang.ref.WeakReference;

import javax.swing.text.AttributeSet;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.html.HTML;

import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.util.MessageDialogs;
import com.tortaria.logmx.util.gui.GuiHelper;

/**
 * A mouse handler for {@link AlertDispatcher}. Mainly used to handle the
 * processing of detection of hyperlink (hovering &amp; mouse movements), in
 * order to obtain a common hyperlink behavior.
 */
final class HyperlinkMouseHandler extends MouseAdapter implements MouseMotionListener {

	// ---------------------------------------------------------------
	// Members
	// ---------------------------------------------------------------

	/**
	 * The alert display whose text pane this handler works for.
	 */
	private AlertDispatcher owner = null;

	// ---------------------------------------------------------------
	// Construction
	// ---------------------------------------------------------------

	/**
	 * Construct a new mouse handler.
	 * 
	 * @param owner the alert display this handler works for.
	 */
	HyperlinkMouseHandler(AlertDispatcher owner) {
		super();
		this.owner = owner;
	}

	// ---------------------------------------------------------------
	// MouseMotionListener methods
	// ---------------------------------------------------------------

	/**
	 * Activated when mouse moves over the edit pane. Detect hyperlinks and
	 * update the cursor and tooltip accordingly.
	 * 
	 * @param event the mouse event.
	 */
	@Override
	public final void mouseMoved(MouseEvent event) {

		Point clickPoint = new Point(event.getX(), event.getY());
		// A negative position means the point maps to no place in the text. In that case only the
		// tooltip is cleared, and the cursor keeps its last shape.
		int pos = owner.textPane.viewToModel(clickPoint);

		if (pos >= 0) {

			Document doc = owner.textPane.getDocument();

			// Only styled documents carry per-character attributes. Any other document leaves the
			// cursor and tooltip unchanged.
			if (doc instanceof DefaultStyledDocument) {

				DefaultStyledDocument hdoc = (DefaultStyledDocument) doc;

				// Retrieve entire element hyperlink attribute
				Element elem = hdoc.getCharacterElement(pos);
				AttributeSet as = elem.getAttributes();
				// A null HREF means the character under the mouse is plain text, not a link.
				String anchor = (String) as.getAttribute(HTML.Attribute.HREF);

				// If we hover a link, show a hand cursor and change the tooltip
				// text.
				if (anchor != null) {
					owner.textPane.setToolTipText("Go to this entry");

					// Comparing by identity means setCursor runs only when the shape actually
					// changes, since mouseMoved fires on every motion.
					if (owner.textPane.getCursor() != GuiHelper.handCursor) {
						owner.textPane.setCursor(GuiHelper.handCursor);
					}
				}

				else {

					// Hide tooltip.
					owner.textPane.setToolTipText(null);

					// Default cursor.
					if (owner.textPane.getCursor() != GuiHelper.defaultCursor) {
						owner.textPane.setCursor(GuiHelper.defaultCursor);
					}
				}
			}
		}

		else {
			owner.textPane.setToolTipText(null);
		}
	}

	/**
	 * Activated when mouse clicks on the edit pane. Go to the hyperlink if the
	 * click was made on one.
	 * 
	 * @param event the mouse event.
	 */
	@Override
	public final void mouseClicked(MouseEvent event) {

		Point clickPoint = new Point(event.getX(), event.getY());
		int pos = owner.textPane.viewToModel(clickPoint);

		if (pos >= 0) {

			Document doc = owner.textPane.getDocument();

			if (doc instanceof DefaultStyledDocument) {

				DefaultStyledDocument hdoc = (DefaultStyledDocument) doc;

				// Retrieve entire element hyperlink attribute
				Element elem = hdoc.getCharacterElement(pos);

				AttributeSet as = elem.getAttributes();
				String destElement = (String) as.getAttribute(HTML.Attribute.HREF);
				if (destElement != null) {

					// Retrieve the weak reference to the entry.
					@SuppressWarnings("unchecked")
					WeakReference<LogEntry> ref = (WeakReference<LogEntry>) as
							.getAttribute(AlertDispatcher.ENTRY_KEY);

					// The entry is held weakly, so it can be collected once the log view drops it.
					// A null result leads to the warning instead of navigation.
					LogEntry entry = ref.get();
					if (entry == null) {
						MessageDialogs.showWarning(
								"Entry is no more accessible.\n\n"
										+ "Either entry is no more present in file or it is no more displayed "
										+ "\nin LogMX due to AutoRefresh entries limit you specified.\n\n"
										+ "You will find details for this entry in Alerts window (e.g. its date,"
										+ " level, message, ...)", owner);
					}

					// Tell the parent container to display this line.
					else {
						// Both the HREF value and the live entry are passed to the owner.
						AlertDispatcher.openEntry(owner, destElement, entry);
					}
				}
			}
		}
	}

	/**
	 * Activated when mouse drags on the edit pane.
	 * 
	 * @param event the mouse event.
	 */
	@Override
	public final void mouseDragged(MouseEvent event) {
	}
}
