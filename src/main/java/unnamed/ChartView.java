package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.business.LogLevel;
import com.tortaria.logmx.mgr.LogFileParser;

/**
 * Statistics charts of a tab, on two pages: the distribution of the entries among the values of
 * a field (levels, emitters, threads...), and the entries over time. Settings are those of
 * {@link ChartSettings}. While shown, the distribution chart follows the tab: it is refreshed
 * every few seconds (see {@link ChartRefreshListener}).
 */
public final class ChartView extends JPanel {

	/**
	 * Delay between two refreshes of the refreshable chart, in milliseconds.
	 */
	static final int REFRESH_DELAY = 2000;

	/**
	 * Most values shown by the distribution chart; the others are grouped.
	 */
	static final int MAX_VALUES = 20;

	/**
	 * Fields the distribution can be computed on.
	 */
	private static final EntryField[] FIELDS = { EntryField.LEVEL, EntryField.EMITTER, EntryField.THREAD };

	/**
	 * Settings of the charts, edited in place.
	 */
	final ChartSettings settings;

	/**
	 * Tab the charts are computed from.
	 */
	private LogTab tab = null;

	/**
	 * The chart shown.
	 */
	Chart activeChart = null;

	/**
	 * The chart kept up to date with the tab while shown.
	 */
	Chart refreshableChart = null;

	/**
	 * The only chart set as refreshableChart. The time chart is recomputed only on setTab, on a
	 * page switch, or when its scale changes.
	 */
	final DistributionChart distributionChart;

	private final TimeChart timeChart;

	private final JTabbedPane tabs = new JTabbedPane();

	private final Timer refreshTimer;

	/**
	 * Creates the charts.
	 *
	 * @param settings the chart settings, edited in place
	 */
	public ChartView(ChartSettings settings) {
		super(new BorderLayout());
		this.settings = settings;
		distributionChart = new DistributionChart();
		timeChart = new TimeChart();

		tabs.addTab("Distribution", distributionChart.getPanel());
		tabs.addTab("Over time", timeChart.getPanel());
		tabs.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				showChart(tabs.getSelectedIndex() == 0 ? distributionChart : timeChart);
			}
		});
		add(tabs, BorderLayout.CENTER);

		refreshableChart = distributionChart;
		// ACTION in the settings stands for the "Over time" page; any other value opens the
		// distribution page.
		activeChart = settings.sourceType == ChartType.ACTION ? timeChart : distributionChart;
		// The change listener is already registered. Selecting page 1 runs showChart, which
		// refreshes an empty chart because tab is still null.
		tabs.setSelectedIndex(activeChart == timeChart ? 1 : 0);

		// Created stopped; it starts only once setTab gives the charts a tab.
		refreshTimer = new Timer(REFRESH_DELAY, new ChartRefreshListener(this));
	}

	/**
	 * Shows the charts of a tab.
	 *
	 * @param tab the tab
	 */
	public final void setTab(LogTab tab) {
		this.tab = tab;
		distributionChart.refresh();
		timeChart.refresh();
		refreshTimer.start();
	}

	/**
	 * Stops the automatic refresh.
	 */
	public final void stop() {
		refreshTimer.stop();
	}

	/**
	 * Makes a chart the shown one, and remembers it in the settings.
	 */
	private void showChart(Chart chart) {
		activeChart = chart;
		// Stored so that the next view opens on the same page.
		settings.sourceType = chart == timeChart ? ChartType.ACTION : ChartType.DISTRIBUTION;
		chart.refresh();
	}

	/**
	 * @return the entries the charts are computed from, according to the settings
	 */
	final List<LogEntry> getInputEntries() {
		if (tab == null) {
			// With no tab yet, both charts get an empty list and draw their empty-chart message.
			return Collections.emptyList();
		}
		final List<LogEntry> entries;
		if (settings.input == ChartInput.DISPLAYED_ENTRIES) {
			entries = tab.getVisibleEntries();
		} else if (settings.input == ChartInput.SELECTED_ENTRIES && tab.getLogTable() != null) {
			// These entries come from the main frame's selection. When the tab has no table, the
			// setting falls back to all entries.
			entries = MainFrame.getInstance().getSelectedEntries();
		} else {
			entries = tab.getAllEntries();
		}
		// The list is copied, so later changes to the tab's list do not affect one computation.
		return entries == null ? Collections.<LogEntry>emptyList() : new ArrayList<LogEntry>(entries);
	}

	/**
	 * Counts the entries per value of a field.
	 *
	 * @param entries the entries
	 * @param field the field
	 * @param shorten true to keep only the last part of dotted values (e.g. class names)
	 * @return the count per value, the largest first
	 */
	static Map<String, Integer> countValues(List<LogEntry> entries, Column field, boolean shorten) {
		final Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		for (LogEntry entry : entries) {
			String value = field.getValue(entry, null);
			if (value == null || value.length() == 0) {
				value = "<none>";
			} else if (shorten && value.lastIndexOf('.') > 0 && value.lastIndexOf('.') < value.length() - 1) {
				// Only when the last dot is neither first nor last: "com.a.Foo" gives "Foo", while
				// ".x" and "pkg." stay whole. "a.Foo" and "b.Foo" are then counted as one value.
				value = value.substring(value.lastIndexOf('.') + 1);
			}
			final Integer count = counts.get(value);
			counts.put(value, count == null ? 1 : count + 1);
		}
		final List<Map.Entry<String, Integer>> list = new ArrayList<Map.Entry<String, Integer>>(counts.entrySet());
		// Largest count first. List.sort is stable, so equal counts keep the order in which they
		// were first met.
		list.sort((a, b) -> b.getValue().compareTo(a.getValue()));
		final Map<String, Integer> sorted = new LinkedHashMap<String, Integer>();
		for (Map.Entry<String, Integer> e : list) {
			sorted.put(e.getKey(), e.getValue());
		}
		return sorted;
	}

	/**
	 * A chart of this view.
	 */
	abstract static class Chart {
		/**
		 * Computes the chart again from the tab and redraws it.
		 */
		abstract void refresh();

		/**
		 * @return the component showing the chart and its options
		 */
		abstract JPanel getPanel();
	}

	/**
	 * Horizontal bars: the number of entries per value of the chosen field.
	 */
	final class DistributionChart extends Chart {

		private final JPanel panel = new JPanel(new BorderLayout());

		final JComboBox<EntryField> fieldCombo = new JComboBox<EntryField>(FIELDS);

		private final JCheckBox shortenBox = new JCheckBox("Short names");

		Map<String, Integer> values = new LinkedHashMap<String, Integer>();

		private int total = 0;

		private final JPanel canvas = new JPanel() {
			@Override
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				paintBars((Graphics2D) g, getWidth(), getHeight());
			}
		};

		DistributionChart() {
			canvas.setBackground(Color.WHITE);
			fieldCombo.setRenderer(new javax.swing.DefaultListCellRenderer() {
				@Override
				public java.awt.Component getListCellRendererComponent(javax.swing.JList<?> list, Object value, int index,
						boolean isSelected, boolean cellHasFocus) {
					return super.getListCellRendererComponent(list, value == null ? "" : ((EntryField) value).getName(),
							index, isSelected, cellHasFocus);
				}
			});
			// Matched by getIndex, not by identity. With no match, the combo keeps its first item.
			final int index = settings.field == null ? -1 : settings.field.getIndex();
			for (int i = 0; i < FIELDS.length; i++) {
				if (FIELDS[i].getIndex() == index) {
					fieldCombo.setSelectedIndex(i);
				}
			}
			shortenBox.setSelected(settings.shortenFields);
			final ItemListener update = new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					settings.field = (EntryField) fieldCombo.getSelectedItem();
					settings.shortenFields = shortenBox.isSelected();
					refresh();
				}
			};
			fieldCombo.addItemListener(update);
			shortenBox.addItemListener(update);
			final JPanel options = new JPanel(new FlowLayout(FlowLayout.LEFT));
			options.add(new JLabel("Entries per "));
			options.add(fieldCombo);
			options.add(shortenBox);
			panel.add(options, BorderLayout.NORTH);
			panel.add(canvas, BorderLayout.CENTER);
		}

		@Override
		JPanel getPanel() {
			return panel;
		}

		@Override
		void refresh() {
			final List<LogEntry> entries = getInputEntries();
			values = countValues(entries, (EntryField) fieldCombo.getSelectedItem(), shortenBox.isSelected());
			total = entries.size();
			canvas.repaint();
		}

		private void paintBars(Graphics2D g, int width, int height) {
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			final FontMetrics fm = g.getFontMetrics();
			if (values.isEmpty()) {
				g.setColor(Color.GRAY);
				g.drawString("No entry", 10, 20);
				return;
			}
			// Rows are at least 16 px high, even with a small font.
			final int rowHeight = Math.max(fm.getHeight() + 4, 16);
			int labelWidth = 0;
			int max = 0;
			int shown = 0;
			for (Map.Entry<String, Integer> e : values.entrySet()) {
				// Only the first MAX_VALUES values set the label width and the longest bar; the
				// grouped ones are left out.
				if (shown++ >= MAX_VALUES) {
					break;
				}
				labelWidth = Math.max(labelWidth, fm.stringWidth(e.getKey()));
				max = Math.max(max, e.getValue());
			}
			// The label column takes at most a third of the width.
			labelWidth = Math.min(labelWidth, width / 3);
			// 120 px is kept for the count text after each bar, and bars get at least 10 px.
			final int barsWidth = Math.max(10, width - labelWidth - 120);
			final boolean isLevel = fieldCombo.getSelectedItem() == EntryField.LEVEL;
			int y = 6;
			shown = 0;
			int others = 0;
			for (Map.Entry<String, Integer> e : values.entrySet()) {
				if (shown++ >= MAX_VALUES) {
					others += e.getValue();
					continue;
				}
				// The product is taken as a long so a large count times the width cannot overflow.
				// Count 50, max 200, barsWidth 400 gives 100 px. max is at least 1 here, since
				// values is not empty.
				final int w = (int) ((long) e.getValue() * barsWidth / max);
				g.setColor(Color.BLACK);
				g.drawString(e.getKey(), 5, y + fm.getAscent() + 1);
				Color color = new Color(120, 160, 210);
				if (isLevel) {
					// The level is matched by name. If several levels match, the last one with a
					// colour wins, drawn darker.
					for (LogLevel level : com.tortaria.logmx.business.LevelRegistry.getAllLevels()) {
						if (level.name.equals(e.getKey()) && level.color != null) {
							color = level.color.darker();
						}
					}
				}
				g.setColor(color);
				// At least 1 px wide, so the smallest counts still show.
				g.fillRect(labelWidth + 12, y, Math.max(1, w), rowHeight - 4);
				g.setColor(Color.BLACK);
				// Tenths of a percent: 1 of 3 gives 1000/3 = 333, shown as 33.3%. total is not 0,
				// since values is not empty.
				g.drawString(e.getValue() + " (" + (e.getValue() * 1000L / total) / 10.0 + "%)", labelWidth + 16 + w,
						y + fm.getAscent() + 1);
				y += rowHeight;
			}
			if (others > 0) {
				g.setColor(Color.GRAY);
				g.drawString("Others: " + others, 5, y + fm.getAscent() + 1);
			}
		}
	}

	/**
	 * Vertical bars: the number of entries per time slot (second, minute, hour, day, week or
	 * month).
	 */
	private final class TimeChart extends Chart {

		private final JPanel panel = new JPanel(new BorderLayout());

		private final JComboBox<TimeScale> scaleCombo = new JComboBox<TimeScale>(ChartSettings.SCALES);

		private TreeMap<Long, Integer> counts = new TreeMap<Long, Integer>();

		private final JPanel canvas = new JPanel() {
			@Override
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				paintBars((Graphics2D) g, getWidth(), getHeight());
			}
		};

		TimeChart() {
			canvas.setBackground(Color.WHITE);
			if (settings.aggScale != null) {
				scaleCombo.setSelectedItem(settings.aggScale);
			}
			scaleCombo.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					settings.aggScale = (TimeScale) scaleCombo.getSelectedItem();
					refresh();
				}
			});
			final JPanel options = new JPanel(new FlowLayout(FlowLayout.LEFT));
			options.add(new JLabel("Entries per "));
			options.add(scaleCombo);
			panel.add(options, BorderLayout.NORTH);
			panel.add(canvas, BorderLayout.CENTER);
		}

		@Override
		JPanel getPanel() {
			return panel;
		}

		@Override
		void refresh() {
			// This is the combo's index, so the combo's order must match the order truncate
			// expects from ChartSettings.SCALES.
			final int scale = scaleCombo.getSelectedIndex();
			final TreeMap<Long, Integer> map = new TreeMap<Long, Integer>();
			final Calendar cal = Calendar.getInstance();
			for (LogEntry entry : getInputEntries()) {
				final long time = timeOf(entry);
				// Entries with no date are skipped, so they are neither drawn nor counted.
				if (time < 0) {
					continue;
				}
				cal.setTimeInMillis(time);
				truncate(cal, scale);
				// The key is the start of the slot. The TreeMap keeps the slots in time order, and
				// slots with no entry get no key.
				final Long key = cal.getTimeInMillis();
				final Integer count = map.get(key);
				map.put(key, count == null ? 1 : count + 1);
			}
			counts = map;
			canvas.repaint();
		}

		private long timeOf(LogEntry entry) {
			// A timestamp of 0 or more is used as it is. Otherwise the parser's absolute date is
			// used, and any exception counts as no date.
			if (entry.getTimestamp() >= 0) {
				return entry.getTimestamp();
			}
			final LogFileParser parser = tab == null ? null : tab.getParser(entry);
			try {
				final Date date = parser == null ? null : parser.getAbsoluteEntryDate(entry);
				return date == null ? -1 : date.getTime();
			} catch (Exception ex) {
				return -1;
			}
		}

		private void paintBars(Graphics2D g, int width, int height) {
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			final FontMetrics fm = g.getFontMetrics();
			if (counts.isEmpty()) {
				g.setColor(Color.GRAY);
				g.drawString("No dated entry", 10, 20);
				return;
			}
			int max = 0;
			for (int c : counts.values()) {
				max = Math.max(max, c);
			}
			final int bottom = height - fm.getHeight() - 6;
			final int n = counts.size();
			// This default pattern applies when the settings hold no date format.
			final SimpleDateFormat format = new SimpleDateFormat(settings.dateFormat == null ? "d/M,HH:mm:ss" : settings.dateFormat);
			int i = 0;
			for (Map.Entry<Long, Integer> e : counts.entrySet()) {
				// One bar per slot that has entries, so gaps in time are not shown. With width 410
				// and n 4, bars start at 5, 105, 205 and 305, each 99 px wide plus a 1 px gap.
				final int x0 = 5 + (int) ((long) i * (width - 10) / n);
				final int x1 = 5 + (int) ((long) (i + 1) * (width - 10) / n);
				// The tallest bar is bottom-20 high, which leaves room at the top for the "max"
				// text.
				final int h = (int) ((long) e.getValue() * (bottom - 20) / max);
				g.setColor(new Color(120, 160, 210));
				g.fillRect(x0, bottom - h, Math.max(1, x1 - x0 - 1), h);
				i++;
			}
			g.setColor(Color.BLACK);
			g.drawLine(5, bottom, width - 5, bottom);
			g.drawString(format.format(new Date(counts.firstKey())), 5, height - 4);
			final String last = format.format(new Date(counts.lastKey()));
			g.drawString(last, width - 5 - fm.stringWidth(last), height - 4);
			g.drawString("max: " + max, 5, 14);
		}
	}

	/**
	 * Truncates a date to the start of its slot.
	 *
	 * @param scale index in {@link ChartSettings#SCALES}: second, minute, hour, day, week, month
	 */
	static void truncate(Calendar cal, int scale) {
		// Each scale clears every field below it: 14:37:22.500 at the hour scale becomes
		// 14:00:00.000.
		cal.set(Calendar.MILLISECOND, 0);
		if (scale >= 1) {
			cal.set(Calendar.SECOND, 0);
		}
		if (scale >= 2) {
			cal.set(Calendar.MINUTE, 0);
		}
		if (scale >= 3) {
			cal.set(Calendar.HOUR_OF_DAY, 0);
		}
		// At the week scale, after the time is cleared, the date moves to the first day of the
		// calendar's week.
		if (scale == 4) {
			cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
		}
		// The month scale starts from day 1 and does not apply the week step.
		if (scale >= 5) {
			cal.set(Calendar.DAY_OF_MONTH, 1);
		}
	}
}
