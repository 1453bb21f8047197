package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JPanel;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.business.LogLevel;

/**
 * The timeline of a tab: entry counts over time, as bars stacked by level (each level in its
 * colour, the most critical at the bottom). A click on a bar selects the first entry of its time
 * slot in the table; the tooltip tells the slot's time range and count.
 * <p>
 * The data is computed by {@link TimelineBuilder} and given through
 * {@link #setData(long, long, int[][], LogLevel[], LogEntry[])}.
 */
public final class HistogramPanel extends JPanel {

	/**
	 * Height of the timeline.
	 */
	private static final int HEIGHT = 64;

	/**
	 * Height of the time labels line.
	 */
	private static final int TEXT_HEIGHT = 13;

	private final LogTab tab;

	/**
	 * Start and end of the time range, in milliseconds.
	 */
	private long startTime = 0, endTime = 0;

	/**
	 * Entry count per slot and per level (same order as levels).
	 */
	private int[][] counts = new int[0][];

	/**
	 * Levels of the counts, the most critical first.
	 */
	private LogLevel[] levels = new LogLevel[0];

	/**
	 * First entry of each slot, or null for an empty slot.
	 */
	private LogEntry[] firstEntries = new LogEntry[0];

	/**
	 * Drawing of the bars, kept until reset or resized.
	 */
	private BufferedImage image = null;

	/**
	 * Creates the timeline of a tab, without data.
	 *
	 * @param tab the tab
	 */
	public HistogramPanel(LogTab tab) {
		this.tab = tab;
		setOpaque(true);
		setBackground(Color.WHITE);
		// A non-null tooltip text registers the panel with the tooltip manager, so
		// getToolTipText(MouseEvent) is asked for each position.
		setToolTipText("");
		final MouseAdapter mouse = new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				selectSlotAt(e.getX());
			}
		};
		addMouseListener(mouse);
	}

	/**
	 * Sets the data to draw.
	 *
	 * @param startTime start of the time range, in milliseconds
	 * @param endTime end of the time range, in milliseconds
	 * @param counts entry count per slot and per level
	 * @param levels the levels of the counts, the most critical first
	 * @param firstEntries the first entry of each slot, null for an empty slot
	 */
	public final synchronized void setData(long startTime, long endTime, int[][] counts, LogLevel[] levels,
			LogEntry[] firstEntries) {
		this.startTime = startTime;
		this.endTime = endTime;
		this.counts = counts;
		this.levels = levels;
		this.firstEntries = firstEntries;
		// The arrays are kept as given. The cached drawing is dropped so that the next paint draws
		// from the new data.
		reset();
	}

	/**
	 * @param slot a slot index
	 * @return the number of entries of the slot
	 */
	public final synchronized int getSlotTotal(int slot) {
		int total = 0;
		// The slot must be a valid index of counts.
		for (int c : counts[slot]) {
			total += c;
		}
		return total;
	}

	/**
	 * Drops the drawing, which is made again at the next paint.
	 */
	public final synchronized void reset() {
		image = null;
	}

	@Override
	public final Dimension getPreferredSize() {
		return new Dimension(100, HEIGHT);
	}

	/**
	 * @param x a position in the panel
	 * @return the slot under it, or -1
	 */
	final synchronized int slotAt(int x) {
		if (counts.length == 0 || getWidth() <= 0) {
			return -1;
		}
		// The slot is proportional to x. With 10 slots and a 200-pixel width, x = 45 gives 45 * 10
		// / 200 = 2. The long product keeps x times the slot count from overflowing int.
		final int slot = (int) ((long) x * counts.length / getWidth());
		return slot < 0 || slot >= counts.length ? -1 : slot;
	}

	/**
	 * Selects in the table the first entry of the slot under the given position.
	 */
	final void selectSlotAt(int x) {
		final int slot = slotAt(x);
		final LogEntry entry;
		// The entry is read under the lock, and the table selection is made outside it.
		synchronized (this) {
			entry = slot < 0 ? null : firstEntries[slot];
		}
		if (entry != null && tab.getLogTable() != null) {
			tab.getLogTable().selectEntry(entry, true);
		}
	}

	@Override
	public final String getToolTipText(MouseEvent e) {
		final int slot = slotAt(e.getX());
		if (slot < 0) {
			return null;
		}
		final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		final long span;
		synchronized (this) {
			// Duration of one slot: for a range of 0 to 9999 ms and 10 slots, (9999 - 0 + 1) / 10
			// = 1000 ms, so slot 3 covers 3000 to 4000.
			span = (endTime - startTime + 1) / counts.length;
		}
		final long from = startTime + slot * span;
		return "<HTML>" + format.format(new Date(from)) + " &rarr; " + format.format(new Date(from + span))
				+ "<BR><B>" + getSlotTotal(slot) + "</B> entries</HTML>";
	}

	@Override
	protected final void paintComponent(Graphics g) {
		super.paintComponent(g);
		final int width = getWidth();
		final int height = getHeight();
		if (width <= 0 || height <= 0) {
			return;
		}
		BufferedImage img;
		synchronized (this) {
			// The drawing is rebuilt only after reset or when the panel size changed; otherwise
			// the cached image is drawn.
			if (image == null || image.getWidth() != width || image.getHeight() != height) {
				// Drawing under the lock keeps setData from swapping the arrays midway.
				image = draw(width, height);
			}
			img = image;
		}
		g.drawImage(img, 0, 0, null);
	}

	/**
	 * Draws the bars and the time labels.
	 */
	private BufferedImage draw(int width, int height) {
		final BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		final Graphics2D g2 = img.createGraphics();
		g2.setColor(getBackground());
		g2.fillRect(0, 0, width, height);
		final boolean showText = AppOptions.showTimelineText;
		// The bars leave room for the label line when it is shown, plus 2 pixels for the separator
		// drawn just below them.
		final int barsHeight = height - (showText ? TEXT_HEIGHT : 0) - 2;
		int max = 0;
		for (int s = 0; s < counts.length; s++) {
			// Bars are scaled to the highest slot total, so the tallest stack fills barsHeight.
			max = Math.max(max, getSlotTotal(s));
		}
		if (counts.length != 0 && max > 0 && barsHeight > 0) {
			for (int s = 0; s < counts.length; s++) {
				final int x0 = (int) ((long) s * width / counts.length);
				// Each bar stops one pixel before the next slot, leaving a gap, and is at least 1
				// pixel wide. With 10 slots and width 200, slot 2 fills from x 40, 19 pixels wide.
				final int x1 = Math.max(x0 + 1, (int) ((long) (s + 1) * width / counts.length) - 1);
				int y = barsHeight;
				// Levels stack upwards in array order, so the most critical level sits at the
				// bottom.
				for (int l = 0; l < levels.length; l++) {
					if (counts[s][l] == 0) {
						continue;
					}
					// Example: a count of 5 with a max of 20 in 60 pixels gives 15 pixels. A
					// non-zero count always gets at least 1 pixel.
					final int h = Math.max(1, (int) ((long) counts[s][l] * barsHeight / max));
					// A missing level or level colour is drawn gray. Every colour is darkened.
					final Color color = levels[l] == null || levels[l].color == null ? Color.GRAY : levels[l].color;
					g2.setColor(color.darker());
					g2.fillRect(x0, y - h + 1, x1 - x0, h);
					y -= h;
				}
			}
		}
		g2.setColor(Color.LIGHT_GRAY);
		g2.drawLine(0, barsHeight + 1, width, barsHeight + 1);
		if (showText && counts.length != 0) {
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			g2.setFont(getFont().deriveFont(10f));
			g2.setColor(Color.DARK_GRAY);
			final FontMetrics fm = g2.getFontMetrics();
			final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			final String start = format.format(new Date(startTime));
			final String end = format.format(new Date(endTime));
			final int baseline = height - 2;
			g2.drawString(start, 2, baseline);
			// Centred between the start and end labels.
			g2.drawString("max: " + max, (width - fm.stringWidth("max: " + max)) / 2, baseline);
			g2.drawString(end, width - fm.stringWidth(end) - 2, baseline);
		}
		g2.dispose();
		return img;
	}
}
