/*
 * Draws a narrow outline strip for the current file: a filter button, a small summary square, and
 * colored marks for errors, warnings, search hits and marked entries, with positions scaled from
 * 0..512 to the panel height. Callers fill the four lists through the add methods and empty them
 * through the clear methods. The show flags, set by the filter menu actions, choose which lists
 * are drawn, and the mouse listeners use findNearestEntry to pick the hovered entry. Painting and
 * refreshLayout hold the shared static lock while they read or clear the lists.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

import com.tortaria.logmx.business.LevelRegistry;
import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.util.gui.GuiHelper;

/**
 * A panel drawing the entries "outline".
 */
public final class OutlinePanel extends JPanel {

	MainFrame frame = null;

	List<OutlineEntry> errors = new ArrayList<OutlineEntry>();
	List<OutlineEntry> warnings = new ArrayList<OutlineEntry>();
	List<OutlineEntry> found = new ArrayList<OutlineEntry>();
	List<OutlineEntry> marked = new ArrayList<OutlineEntry>();
	
	boolean showErrors = true;
	boolean showWarnings = true;
	boolean showFound = true;
	boolean showMarked = true;

	/**
	 * Last position added to each list; an add repeating it is dropped, and the clear methods
	 * reset it to -1.
	 */
	private int lastErrorLine = -1;
	private int lastWarningLine = -1;
	private int lastFoundLine = -1;
	private int lastMarkedLine = -1;
	
	OutlineEntry hovered = null;
	
	OutlineFilterMenu popup = null;
	
	private final static AlphaComposite strongComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f);
	private final static AlphaComposite weakComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.25f);
	
	private final static Color borderColor = new Color(130, 130, 130);

	/**
	 * Static, so every OutlinePanel shares this one lock; paint and refreshLayout take it.
	 */
	public final static Object lock = new Object();
	
	private final static ImageIcon filterIcon = new ImageIcon(
		UiUtils.resolvePicsPath("gfx_outline_filter.png")
	);

	public OutlinePanel(MainFrame frame) {
		super();
		
		setBorder(BorderFactory.createEmptyBorder(0,1,0,1));
		setOpaque(true);
		
		this.frame = frame;
		popup = new OutlineFilterMenu(this);
		addMouseMotionListener(new OutlineMouseMotionListener(this));
		addMouseListener(new OutlineMouseListener(this));
	}
	
	public final void clearErrorsAndWarnings() {
		errors.clear();
		warnings.clear();
		lastErrorLine = lastWarningLine = -1;
	}
	
	public final void clearFound() {
		lastFoundLine = -1;
		found.clear();
	}
	
	public final void clearMarked() {
		lastMarkedLine = -1;
		marked.clear();
	}
	
	/**
	 * Only a repeat of the immediately previous position is skipped: adding 5, 7, 5 keeps all
	 * three.
	 */
	public final void addError(final int line, final LogEntry entry) {
		if (lastErrorLine != line) {
			errors.add(new OutlineEntry(this, line, entry));
			lastErrorLine = line;
		}
	}
	public final void addWarning(final int line, final LogEntry entry) {
		if (lastWarningLine != line) {
			warnings.add(new OutlineEntry(this, line, entry));
			lastWarningLine = line;
		}
	}
	public final void addFound(final int line, final LogEntry entry) {
		if (lastFoundLine != line) {
			found.add(new OutlineEntry(this, line, entry));
			lastFoundLine = line;
		}
	}
	public final void addMarked(final int line, final LogEntry entry) {
		if (lastMarkedLine != line) {
			marked.add(new OutlineEntry(this, line, entry));
			lastMarkedLine = line;
		}
	}
	
	public final void paint(Graphics g) {
		super.paint(g);
		
		// Nothing but the background is drawn while the outline option is off or the frame is
		// loading.
		if (!com.tortaria.logmx.AppOptions.entriesOutline || frame.isLoading())
			return;
		
		g.drawImage(filterIcon.getImage(), 0, 5, null, null);

		Graphics2D g2d = (Graphics2D) g;
		// The summary square shows the most severe non-empty list: red for any error, else amber,
		// else blue for search hits; marked entries alone leave it undrawn.
		Color aggregatedColor = null;
		if (!errors.isEmpty()) {
			aggregatedColor = LevelRegistry.RED;
		} else if (!warnings.isEmpty()) {
			aggregatedColor = LevelRegistry.AMBER;
		} else if (!found.isEmpty()) {
			aggregatedColor = GuiHelper.brightBlue;
		}
		if (aggregatedColor != null) {
			g2d.setColor(aggregatedColor);
			g2d.fillRect(2, 23, 7, 7);
			g2d.setColor(aggregatedColor.darker());
			g2d.drawRect(2, 23, 7, 7);
		}
		
		synchronized (lock) {
			final int h = getDrawHeight();
			// h is the height minus 54, so panels 54 pixels tall or less draw no marks.
			if (h > 0) {
	
				// Drawn in this order, so marked entries end up on top, then found, errors and
				// warnings.
				g2d.setComposite(strongComposite);
				if (showWarnings)
					drawMarks(warnings.iterator(), LevelRegistry.AMBER, g2d, h);
				if (showErrors)
					drawMarks(errors.iterator(), LevelRegistry.RED, g2d, h);
				if (showFound)
					drawMarks(found.iterator(), GuiHelper.brightBlue, g2d, h);
				if (showMarked)
					drawMarks(marked.iterator(), GuiHelper.okGreen, g2d, h);
				
			}
		}
		// The faint border frames the stats area from y 19 to 34; its left edge lies off the panel
		// at -5.
		g2d.setComposite(weakComposite);
		g2d.setColor(borderColor);
		g2d.drawRect(-5, 19, 20, 15);
	}
	
	/**
	 * Scales each stored position to pixels: with h = 200, position 256 maps to (256*200)>>9 =
	 * 100, drawn 34 pixels lower at 134.
	 */
	private final void drawMarks(final Iterator<OutlineEntry> entries, final Color c, final Graphics2D g2d, final int h) {
		while (entries.hasNext()) {
			// entry positions are stored on a 0..512 scale
			final int y = (entries.next().line * h) >> 9;
			drawMark(y, c, g2d);
		}
	}
	
	/**
	 * Each mark is a 10 by 4 pixel box with a darker outline, offset by 34 to clear the button and
	 * stats rows.
	 */
	private final void drawMark(final int y, final Color c, final Graphics2D g2d) {
		g2d.setColor(c);
		g2d.fillRect(0, y + 34, 10, 4);
		g2d.setColor(c.darker());
		g2d.drawRect(0, y + 34, 10, 4);
	}

	/**
	 * Calculates the part of this component height really available
	 * for drawing the "outline" of its file (excluding the filter button
	 * and entries stats area at the top, and a margin at the bottom).
	 */
	final int getDrawHeight() {
		// Zero or negative on panels under 55 pixels tall; paint then skips the marks.
		return getHeight()-34-20;
	}

	/**
	 * Drops the marks of found entries (the search was cleared) and repaints.
	 */
	public final void refreshLayout() {
		// Only the found list is cleared under the lock; the other lists keep their marks.
		synchronized (lock) {
			clearFound();
		}
		repaint();
	}

	/**
	 * Clear all the entries
	 */
	public final void clearAll() {
		clearErrorsAndWarnings();
		clearFound();
		clearMarked();
		repaint();
		// hovered is dropped too, so a click after clearing focuses nothing until the mouse moves
		// again.
		hovered = null;
	}

	static boolean findNearestEntry(
			OutlinePanel outline,
			int line,
			int distance,
			Iterator<OutlineEntry> entries,
			String label
	) {
		final int low = line - distance;
		final int high = line + distance;
		while (entries.hasNext()) {
			final OutlineEntry e = entries.next();
			final int entryLine = e.line;
			if (entryLine > low) {
				if (entryLine < high) {
					outline.setCursor(GuiHelper.handCursor);
					outline.setToolTipText("Go to this " + label + " entry (#"+e.entry.getId()+")");
					outline.hovered = e;
					return true;
				} else {
					return false;
				}
			}
		}
		return false;
	}

}
