/*
 * Shows one month as a 6-by-7 grid of day cells with week numbers, month and year boxes, arrow
 * buttons and time fields, and keeps one selected date. The working calendar holds the displayed
 * month. setDate loads a date into it, updates the boxes and arrow states, then updateDays redraws
 * every cell and updateWeekNumbers relabels the rows. The navigation actions, key listener and
 * focus tasks in this package drive the picker through setDate, acceptSelection and setVisible.
 * showDate, setRangeSelection and setLowerBound recompute the tinted range with updateRange before
 * redrawing, because updateDays reads that range.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.gui.ActionIconLabel;
import com.tortaria.logmx.util.gui.GuiHelper;

public final class CalendarPicker extends JPanel
{
	/**
	 * Package-visible so FocusMonthTask can focus it. Its item index equals Calendar.MONTH, so
	 * index 0 is January.
	 */
	JComboBox<String> monthBox = new JComboBox<>();
	/**
	 * Holds one Integer per year from minYear to maxYear, filled by populateFields.
	 */
	JComboBox<Integer> yearBox = new JComboBox<>();
	private TimeFieldsPanel timePanel = null;
	/**
	 * True when the constructor got an outside focus listener. In that case empty cells are not
	 * styled, header presses do not close the picker, and FocusLostTask forwards the focus loss
	 * instead of hiding the panel.
	 */
	final boolean hasListener;
	private boolean active = true;

	private JLabel prevMonthButton=null, nextMonthButton=null, prevYearButton=null, nextYearButton=null;
	private JLabel[] weekdayLabels = new JLabel[7];
	/**
	 * Six weeks of seven days is enough for any month: a 31-day month that starts in the last
	 * column spans six rows.
	 */
	private DayCell[] dayCells = new DayCell[42];
	private JLabel[] weekLabels = new JLabel[6];
	/**
	 * Maps a Calendar.DAY_OF_WEEK value (1 to 7, slot 0 unused) to its grid column, counted from
	 * the locale's first weekday.
	 */
	private int[] weekdayIndex = new int[8];
	/**
	 * The displayed month. After each redraw its day of month is left at 1, while its time of day
	 * is kept.
	 */
	Calendar calendar = null;
	private Locale locale = null;
	/**
	 * Tinted interval in epoch millis, with both ends inclusive. Start 0 and end -1 make it empty,
	 * since no time satisfies both tests.
	 */
	private long startMillis=0, endMillis=0;
	/**
	 * With range selection on, the days from the selected date onwards (lower bound) or up to it
	 * are tinted, since a date filter matches that side of its date.
	 */
	private boolean rangeSelection = false, lowerBound = true;
	private final CalendarStyler styler;
	/**
	 * Set by updateDays when the selected day lies in the displayed month, and set by selectCell.
	 */
	private DayCell selectedCell = null;
	private Calendar selectedCalendar = null;
	private int minYear = 0, maxYear=0;
	/**
	 * When refreshEnabled is false, updateDays and updateWeekNumbers skip the grid. When
	 * updateView is false, updateDays does not push the calendar into the time fields.
	 */
	boolean refreshEnabled=true, updateView=true;
	private final List<CalendarListener> listeners = new ArrayList<>(2);
	private final Font dayFont;
	private final Font boldDayFont;
	public static final Color backgroundColor = Color.WHITE;
	/**
	 * Top color of the time fields gradient: the default panel background.
	 */
	static final Color headerColor = new JPanel().getBackground();
	private static final Color weekendColor = new Color(253, 245, 240);
	
	private static final ImageIcon PREV_ICON = new ImageIcon(UiUtils.resolvePicsPath("gfx_prev.png"));
	private static final ImageIcon NEXT_ICON = new ImageIcon(UiUtils.resolvePicsPath("gfx_next.png"));
	
	Image closeImage = null;
	private FocusListener focusListener = null;
	
	public CalendarPicker(final Locale locale, final boolean active,
						  final CalendarStyler styler, final FocusListener listener) {
		super(new BorderLayout(0, 0));
		
		this.locale = locale;
		this.active = active;
		hasListener = listener != null;
		this.calendar = Calendar.getInstance(this.locale);
		// The year range must be set before populateFields fills the year box from it, and before
		// setDate disables the arrows at its ends.
		this.minYear = 1970;
		this.maxYear = 2100;
		// A null styler is replaced by a default CalendarStyler bound to this picker.
		this.styler = styler == null ? new CalendarStyler(this) : styler;
		
		setBorder(new LineBorder(Color.BLACK, 2, false));
		this.prevMonthButton = new ActionIconLabel(PREV_ICON,
				"Previous month", new PreviousMonthAction(this),
				1.11F);
		this.nextMonthButton = new ActionIconLabel(NEXT_ICON,
				"Next month", new NextMonthAction(this), 1.11F);
		this.prevYearButton = new ActionIconLabel(PREV_ICON,
				"Previous year", new PreviousYearAction(this),
						1.11F);
		this.nextYearButton = new ActionIconLabel(NEXT_ICON,
				"Next year", new NextYearAction(this), 1.11F);

		this.prevMonthButton.setOpaque(false);
		this.nextMonthButton.setOpaque(false);
		this.prevYearButton.setOpaque(false);
		this.nextYearButton.setOpaque(false);
    	// Wraps the caller's listener, which may be null. The wrapper is attached to the month and
    	// year boxes below.
    	this.focusListener = new FocusForwarder(this, listener);

		final Color chooserDefaultBackgroundColor = new JPanel().getBackground();
		final Color gradientColor = chooserDefaultBackgroundColor.darker();
		JPanel monthSpinnerPanel;
		// Each arrow pair stacks the next button above the previous one.
		JPanel arrowPanel1 = new JPanel(new GridLayout(2, 1, 0, 0));
		JPanel arrowPanel2 = new JPanel(new GridLayout(2, 1, 0, 0));
		arrowPanel1.add(this.nextMonthButton);
		arrowPanel1.add(this.prevMonthButton);
		arrowPanel1.setOpaque(false);
		arrowPanel2.add(this.nextYearButton);
		arrowPanel2.add(this.prevYearButton);
		arrowPanel2.setOpaque(false);
		JPanel yearPanel = new JPanel(new BorderLayout(4, 0)), monthPanel = new JPanel(new BorderLayout(4, 0));
		JPanel daysPanel = new JPanel(new GridLayout(6, 7, 0, 0));
		this.timePanel = new TimeFieldsPanel(this, this.locale);
		final WeekdayHeaderPanel weekdayPanel = new WeekdayHeaderPanel(this,
				new GridLayout(1, 7, 0, 0), gradientColor);
		final Font weekdayFont = getFont().deriveFont(Font.BOLD);
		for (int i = 0; i < this.weekdayLabels.length; i++) {
			this.weekdayLabels[i] = new JLabel();
			this.weekdayLabels[i].setOpaque(false);
			this.weekdayLabels[i].setHorizontalAlignment(SwingConstants.CENTER);
			this.weekdayLabels[i].setFont(weekdayFont);
			weekdayPanel.add(this.weekdayLabels[i]);
		}
		for (int i = 0; i < this.dayCells.length; i++) {
			this.dayCells[i] = new DayCell(this);
			this.dayCells[i].setOpaque(true);
			this.dayCells[i].setHorizontalAlignment(SwingConstants.CENTER);
			daysPanel.add(this.dayCells[i]);
		}
		// Captured after the cells exist, so that the highlight for today can switch to bold and
		// each redraw can switch back to the plain font.
		this.dayFont = this.dayCells[0].getFont();
		this.boldDayFont = this.dayFont.deriveFont(Font.BOLD);
		// Runs before the item listeners are attached, so filling the boxes does not reach the
		// listener. It also runs before setDate, which needs the month items and weekdayIndex.
		this.populateFields();
		final CalendarMonthYearListener spinnerListener = new CalendarMonthYearListener(this);
		this.monthBox.addItemListener(spinnerListener);
		this.yearBox.addItemListener(spinnerListener);
		this.closeImage = GuiHelper.closeIcon.getImage();
		final JPanel bgPanel = new GradientHeaderPanel(this, new FlowLayout(FlowLayout.CENTER, 0, 0),
				gradientColor, chooserDefaultBackgroundColor);
		// The header carries both the mouse-motion listener and the listener for presses in the
		// close corner.
		bgPanel.addMouseMotionListener(new CalendarMouseListener(this, bgPanel));
		bgPanel.addMouseListener(new PopupCloseListener(this));
		final JPanel mainCalPanel = new JPanel(new BorderLayout(0, 0));
		final JPanel borderPanel = new JPanel(new BorderLayout(0, 0));
		final JComponent weekPanel = new GradientHeader(this, weekdayPanel, gradientColor);
		borderPanel.setOpaque(false);
		weekPanel.setOpaque(true);
		monthSpinnerPanel = new GradientSidebar(this,
				new GridLayout(6, 1, 0, 0), gradientColor);
		// Non-opaque so that the panel's own background fill does not cover the gradient
		// GradientSidebar paints before its children.
		monthSpinnerPanel.setOpaque(false);
		this.styler.applyStyle(borderPanel);
		borderPanel.add(weekPanel, BorderLayout.NORTH);
		borderPanel.add(monthSpinnerPanel, BorderLayout.CENTER);
		add(bgPanel, BorderLayout.NORTH);
		add(mainCalPanel, BorderLayout.CENTER);
		// The west column stacks a GradientHeader, as tall as the weekday row, above the
		// week-number sidebar, so the numbers line up with the day rows.
		add(borderPanel, BorderLayout.WEST);
		add(this.timePanel, BorderLayout.SOUTH);
		for (int i = 0; i < 6; i++) {
			this.weekLabels[i] = new JLabel();
			this.weekLabels[i].setHorizontalAlignment(SwingConstants.CENTER);
			monthSpinnerPanel.add(this.weekLabels[i]);
		}
		monthPanel.setOpaque(false);
		monthPanel.add(this.monthBox, BorderLayout.CENTER);
		monthPanel.add(arrowPanel1, BorderLayout.EAST);
		yearPanel.setOpaque(false);
		yearPanel.add(this.yearBox, BorderLayout.CENTER);
		yearPanel.add(arrowPanel2, BorderLayout.EAST);
		bgPanel.add(monthPanel);
		bgPanel.add(GuiHelper.createSeparator(15));
		bgPanel.add(yearPanel);
		bgPanel.setBorder(new EmptyBorder(4, 0, 4, 0));
		bgPanel.setOpaque(false);
		this.styler.applyStyle(bgPanel);
		mainCalPanel.add(weekdayPanel, BorderLayout.NORTH);
		mainCalPanel.add(daysPanel, BorderLayout.CENTER);
		weekdayPanel.setOpaque(false);
		this.styler.applyStyle(weekdayPanel);
		daysPanel.setOpaque(true);
		daysPanel.setBackground(CalendarPicker.backgroundColor);
		this.monthBox.setCursor(GuiHelper.defaultCursor);
		this.yearBox.setCursor(GuiHelper.defaultCursor);
		this.prevMonthButton.setCursor(GuiHelper.defaultCursor);
		this.nextMonthButton.setCursor(GuiHelper.defaultCursor);
		this.prevYearButton.setCursor(GuiHelper.defaultCursor);
		this.nextYearButton.setCursor(GuiHelper.defaultCursor);
		// Shows the current month and pushes its time into the time fields. This needs every
		// component built above.
		this.setDate(this.calendar.getTime(), true);
		this.monthBox.addFocusListener(this.focusListener);
		this.yearBox.addFocusListener(this.focusListener);
		final KeyNavigationListener keyNavigation = new KeyNavigationListener(this);
		this.monthBox.addKeyListener(keyNavigation);
		this.yearBox.addKeyListener(keyNavigation);
		// Enter and Escape behave the same from both boxes and from each of the four time fields.
		this.timePanel.getHourField().addKeyListener(keyNavigation);
		this.timePanel.getMinuteField().addKeyListener(keyNavigation);
		this.timePanel.getSecondField().addKeyListener(keyNavigation);
		this.timePanel.getMillisField().addKeyListener(keyNavigation);
		focusMonthBox();
	}

	public final void setVisible(final boolean isVisible) {
		// The focus request is deferred, so it runs only after the panel has been made visible
		// below.
		if (isVisible)
			focusMonthBox();
		super.setVisible(isVisible);
	}

	public final void acceptSelection() {
		// Enter lands here. It re-selects the cell marked as selected, or beeps when no cell has
		// been marked.
		final DayCell selCell = this.selectedCell;
		if (selCell != null)
			selectCell(selCell);
		else
			AppUtils.beep2();
	}

	private final void focusMonthBox() {
		SwingUtilities.invokeLater(new FocusMonthTask(this));
	}

	public final void paint(final Graphics g) {
		super.paint(g);
	}

	public final Dimension getMinimumSize() {
		Dimension prefSize = super.getMinimumSize();
		// The width is fixed at 250 pixels, while the height comes from the layout.
		prefSize.width = 250;
		return prefSize;
	}

	public final Dimension getPreferredSize() {
		Dimension prefSize = super.getPreferredSize();
		prefSize.width = 250;
		return prefSize;
	}

	/**
	 * Redraws all 42 cells for the month in calendar, marking blanks, the in-range tint, today,
	 * weekends and the selected day. Example with Monday first: a 31-day month starting on a
	 * Wednesday gets offset 2. Cells 0 and 1 are blank, cells 2 to 32 show 1 to 31, and cells 33
	 * to 41 are blank again.
	 */
	private void updateDays() {
		if (this.refreshEnabled) {
			int month = this.calendar.get(Calendar.MONTH);
			int year = this.calendar.get(Calendar.YEAR);
			// Today is taken fresh from the system clock, in the picker's locale, at each redraw.
			Calendar defaultCalendar = Calendar.getInstance(this.locale);
			boolean isCurrentMonth = defaultCalendar.get(Calendar.MONTH) == month
					&& defaultCalendar.get(Calendar.YEAR) == year;
			int today = defaultCalendar.get(Calendar.DAY_OF_MONTH);
			this.calendar.set(Calendar.DAY_OF_MONTH, 1);
			int dayOfWeek = this.calendar.get(Calendar.DAY_OF_WEEK);
			// grid column of the first day of the month
			int offset = this.weekdayIndex[dayOfWeek];
			int maxDays = this.calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			// -1 marks that the first day has not been reached yet. It becomes 1 at the cell whose
			// index equals offset.
			int day = -1;
			DayCell lbl = null;
			for (int i = 0; i < this.dayCells.length; i++) {
				lbl = this.dayCells[i];
				// Every cell is reset first, so no colour, font or selection survives from the
				// month shown before.
				lbl.setBackground(CalendarPicker.backgroundColor);
				lbl.setForeground(Color.BLACK);
				lbl.setFont(this.dayFont);
				lbl.setSelected(false);
				// Blank cells come before the first day or after the last one. Once day maxDays is
				// drawn, day++ makes day exceed maxDays.
				if (i < offset || day > maxDays) {
					lbl.setText(null);
					lbl.setEmpty(true);
					if (!this.hasListener)
						this.styler.applyStyle(lbl);
					continue;
				}
				if (day < 0)
					day = 1;
				// Each day is set on the shared calendar, so the time tested against the range
				// keeps the displayed time of day.
				this.calendar.set(Calendar.DAY_OF_MONTH, day);
				long time = this.calendar.getTimeInMillis();
				lbl.setInRange(time >= this.startMillis && time <= this.endMillis);
				lbl.setText(String.valueOf(day));
				lbl.setDay(day);
				lbl.setEmpty(false);
				dayOfWeek = this.calendar.get(Calendar.DAY_OF_WEEK);
				if (isCurrentMonth && day == today) {
					lbl.setForeground(Color.BLUE);
					lbl.setFont(this.boldDayFont);
					// The HTML text replaces the plain number set above with an underlined one.
					lbl.setText("<HTML><U>" + day + "</U></HTML>");
				}
				// Weekends are Saturday and Sunday, whatever the locale's first weekday is.
				if (dayOfWeek == Calendar.SATURDAY
								|| dayOfWeek == Calendar.SUNDAY)
					lbl.setBackground(CalendarPicker.weekendColor);
				// The cell whose day, month and year all match the selected date becomes
				// selectedCell.
				if (this.selectedCalendar != null
						&& day == this.selectedCalendar.get(Calendar.DAY_OF_MONTH)
						&& month == this.selectedCalendar.get(Calendar.MONTH)
						&& year == this.selectedCalendar.get(Calendar.YEAR)) {
					this.selectedCell = lbl;
					lbl.setSelected(true);
				}
				lbl.repaint();
				day++;
			}
		}
		// Called outside the refreshEnabled test, but it returns at once when that flag is false.
		updateWeekNumbers();
		if (this.updateView)
			this.timePanel.setCalendar(this.calendar);
	}
	
	/**
	 * Labels the six rows with consecutive week numbers, starting from the week of the 1st. In
	 * January, a first week numbered other than 1 is followed by 1, and any count reaching 54
	 * wraps to 1. So a January 1st in week 53 gives 53, 1, 2, 3, 4, 5, and a December starting in
	 * week 49 gives 49, 50, 51, 52, 53, 1.
	 */
	private void updateWeekNumbers() {
		if (!this.refreshEnabled)
			return;
		final Calendar cal = this.calendar;
		cal.set(Calendar.DAY_OF_MONTH, 1);
		int weekNum = cal.get(Calendar.WEEK_OF_YEAR);
		int currentWeek = weekNum;
		boolean isJanuary = cal.get(Calendar.MONTH) == 0;
		boolean resetIfJanuary = isJanuary && currentWeek != 1;
		for (int j=0; j < 6; j++) {
			this.weekLabels[j].setText(String.valueOf(weekNum++));
			if (resetIfJanuary) {
				weekNum = 1;
				resetIfJanuary = false;
			}
			if (weekNum == 54)
				weekNum = 1;
		}
	}

	/**
	* Update the calendar to show the month and year specified by
	* the given Date.
	*/
	public final void setDate(final Date date, final boolean updateView) {
		this.calendar.setTime(date);
		final int month = this.calendar.get(Calendar.MONTH), year = this.calendar.get(Calendar.YEAR);
		// While refreshEnabled is false the grid is not rebuilt as each box changes. It is rebuilt
		// once at the end instead.
		this.refreshEnabled = false;
		this.monthBox.setSelectedIndex(month);
		this.yearBox.setSelectedItem(new Integer(year));
		// At the ends of the year range the matching arrows are disabled. In January 1970 both
		// previous buttons are off, and in December 2100 both next buttons are off.
		this.prevYearButton.setEnabled(year != this.minYear);
		this.nextYearButton.setEnabled(year != this.maxYear);
		this.prevMonthButton.setEnabled((year != this.minYear) || (month != Calendar.JANUARY));
		this.nextMonthButton.setEnabled((year != this.maxYear) || (month != Calendar.DECEMBER));
		this.refreshEnabled = true;
		// The given updateView applies only to this one redraw and is set back to true afterwards.
		this.updateView = updateView;
		updateDays();
		this.updateView = true;
	}

	/**
	* Populate the month and year boxes and the weekday headers.
	*/
	private void populateFields() {
		// Only the first 12 entries become months, so box index i matches Calendar.MONTH i.
		final DateFormatSymbols symbols = new DateFormatSymbols(this.locale);
		String[] months = symbols.getMonths();
		for (int i = 0; i < months.length; i++)
			if (i < 12)
				this.monthBox.addItem(months[i]);
		for (int i = this.minYear; i <= this.maxYear; i++)
			this.yearBox.addItem(new Integer(i));
		// Weekday names are indexed by Calendar.DAY_OF_WEEK starting at 1, and each is cut to its
		// first letter in upper case.
		String[] weekdays = symbols.getWeekdays();
		for (int i = 1; i < weekdays.length; i++)
			weekdays[i] = weekdays[i].substring(0, 1).toUpperCase();
		final int first = this.calendar.getFirstDayOfWeek();
		int offset = -1;
		int day = -1;
		// Fills the columns from the locale's first weekday up to Saturday (7), then the second
		// loop wraps round from Sunday (1). With Monday first, Monday to Saturday take columns 0
		// to 5 and Sunday takes column 6, so weekdayIndex[1] is 6.
		for (int i = first; i < weekdays.length; i++) {
			offset = i - first;
			day = i;
			this.weekdayLabels[offset].setText(weekdays[day]);
			this.weekdayIndex[day] = offset;
		}
		if (first != 0) {
			for (int i = offset + 1; i < this.weekdayLabels.length; i++) {
				day++;
				if (day >= weekdays.length)
					day = 1;
				this.weekdayLabels[i].setText(weekdays[day]);
				this.weekdayIndex[day] = i;
			}
		}
	}

	public final DayCell getSelectedCell() {
		return this.selectedCell;
	}

	public final void selectCell(final DayCell selCell) {
		// Builds selectedCalendar from the displayed month and year, the cell's day and the four
		// time fields.
		this.selectedCell = selCell;
		// update selectedCalendar
		this.selectedCalendar = (Calendar )this.calendar.clone();
		this.selectedCalendar.set(Calendar.DAY_OF_MONTH, this.selectedCell.getDay());
		this.selectedCalendar.set(Calendar.HOUR_OF_DAY, this.timePanel.getHours());
		this.selectedCalendar.set(Calendar.MINUTE, this.timePanel.getMinutes());
		this.selectedCalendar.set(Calendar.SECOND, this.timePanel.getSeconds());
		this.selectedCalendar.set(Calendar.MILLISECOND, this.timePanel.getMillis());
		
		// picking a date is always refused in this edition
		try {
			throw new ConfigException();
		} catch (Exception e) {
			AppUtils.showProDialog(MainFrame.getInstance(),
							"Calendar feature unavailable in this Evaluation Version.\nYou may type a date (using <B>Ctrl+Click</B>) instead of picking one in the Calendar.\n"
							+ EvaluationMessages.footer);
			setVisible(false);
			return;
		}
	}

	public final void showDate(final Date date, final boolean isVisible, final boolean updateView) {
		this.selectedCalendar = Calendar.getInstance(this.locale);
		this.selectedCalendar.setTime(date);
		// The range is recomputed from the new selection before setDate, because updateDays reads
		// startMillis and endMillis.
		updateRange();
		setDate(date, updateView);
	}

	/**
	 * Turns the tinting of the days on the matched side of the selected date on or off.
	 */
	public final void setRangeSelection(final boolean rangeSelection) {
		this.rangeSelection = rangeSelection;
		updateRange();
		// Redraws the displayed month with updateView false, leaving the time fields as the user
		// typed them.
		setDate(this.calendar.getTime(), false);
	}

	/**
	 * Tells whether the selected date is the first (true) or the last (false) instant of the range.
	 */
	public final void setLowerBound(final boolean lowerBound) {
		this.lowerBound = lowerBound;
		updateRange();
		// Same redraw as in setRangeSelection.
		setDate(this.calendar.getTime(), false);
	}

	/**
	 * Computes the tinted range from the selected date; an empty range when there is none.
	 */
	private void updateRange() {
		if (!this.rangeSelection || this.selectedCalendar == null) {
			this.startMillis = 0;
			this.endMillis = -1;
			return;
		}
		// Cloned so the time of day held in selectedCalendar is left unchanged.
		final Calendar day = (Calendar )this.selectedCalendar.clone();
		// Day cells carry the displayed time of day, so the bound is widened to the whole day.
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		if (this.lowerBound) {
			this.startMillis = day.getTimeInMillis();
			this.endMillis = Long.MAX_VALUE;
		} else {
			day.add(Calendar.DAY_OF_MONTH, 1);
			this.startMillis = Long.MIN_VALUE;
			this.endMillis = day.getTimeInMillis() - 1;
		}
	}

	/**
	 * True when the mouse event lies on the close icon painted in the top-right corner of the
	 * header.
	 */
	final boolean isInCloseArea(final MouseEvent ev) {
		// Works in the event component's coordinates. On a component 246 pixels wide it accepts x
		// from 234 and y up to 12.
		return ev.getX() >= ev.getComponent().getWidth() - 12 && ev.getY() <= 12;
	}

	public final void setTimeVisible(final boolean time) {
		this.timePanel.setCheckboxSelectedQuietly(time);
	}

	public final void addListener(final CalendarListener listener) {
		this.listeners.add(listener);
	}

	final CalendarStyler getStyler() {
		return this.styler;
	}

	final FocusListener getFocusListener() {
		return this.focusListener;
	}

	public final boolean hasFocusWithin() {
		// FocusLostTask checks this, so moving focus between parts of the picker does not count as
		// leaving it.
		if (this.monthBox.hasFocus() || this.yearBox.hasFocus() ||
				this.timePanel.hasFocusWithin())
			return true;
		return false;
	}
	
	public final boolean getActive() {
		return this.active;
	}

	public final void setActive(final boolean active) {
		this.active = active;
	}
}
