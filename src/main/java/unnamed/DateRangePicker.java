package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import com.tortaria.logmx.util.gui.GuiHelper;

/**
 * <p>
 * <code>DateRangePicker</code> is a component with a similar display
 * as {@link CalendarPicker}, except that it's divided in two parts: to
 * the left, a {@link CalendarPicker} letting the user enter a date and
 * time. To the right, a list of predefined time intervals.
 *
 */
public final class DateRangePicker extends JPanel {

    // -- Inner fields --

    final CalendarPicker picker;

    private final FocusTracker focusTracker;

    final JPanel headerPanel;

    final DateRangeListener callback;


    // -- Other fields --

    /**
     * <p>
     * Image of the close icon.
     */
    Image arrowImage = null;


    /**
     * <p>
     * Background color.
     */
    static final Color BACKGROUND_COLOR = Color.WHITE;


    // -- Constructors --

    /**
     * <p>
     * Creates a new date-range picker with the given properties.
     * @param start <code>true</code> to set the picker's default value
     * at first instant of day, <code>false</code> for last.
     * @param callback the listener of this picker.
     */
    public DateRangePicker(
            boolean start,
            DateRangeListener callback
    ) {
        // The public constructor uses the default locale.
        this(Locale.getDefault(), start, callback);
    }


    /**
     * Creates a new date-range picker with the given properties.
     * @param start <code>true</code> to set the picker's default value
     * at first instant of day, <code>false</code> for last.
     * @param callback the listener of this picker.
     */
    private DateRangePicker(
            Locale l,
            boolean start,
            DateRangeListener callback
    ) {
        super(new BorderLayout(0, 0));

        // Focus tracker
        this.focusTracker = new FocusTracker(this);

        // Callback
        this.callback = callback;

        this.setOpaque(false);

        // Focus listener
        final PickerFocusListener tempFocusListener = new PickerFocusListener(this);

        // Close icon image
        this.arrowImage = GuiHelper.closeIcon.getImage();

        // Create header panel
        this.headerPanel = new CloseIconPanel(this, new GridBagLayout());
        this.headerPanel.setOpaque(true);
        this.headerPanel.setBackground(BACKGROUND_COLOR);
        this.headerPanel.setBorder(createBorder(true));
        // Motion and click listeners on the header handle the close icon.
        this.headerPanel.addMouseMotionListener(new CloseIconMotionListener(this));
        this.headerPanel.addMouseListener(new CloseIconMouseListener(this));

        // Create text
        JTextPane headerText = new JTextPane();
        // 123456789012345678901234567890123456789
        final String text = "Choose      \n";
        // Only the second line names the two choices; the underline offsets point into this exact
        // text.
        headerText.setText(text + "a date     OR     an interval\n");
        headerText.setEditable(false);
        headerText.setBorder(new EmptyBorder(0, 4, 0, 4));
        headerText.setBackground(BACKGROUND_COLOR);
        headerText.setOpaque(true);
        // Setting the selection color to the background hides any selection in the read-only
        // header.
        headerText.setSelectionColor(headerText.getBackground());
        // Disable gradient
        headerText.putClientProperty("MXText.noGradient", "true");

        // Center text
        StyledDocument styledDoc = headerText.getStyledDocument();
        SimpleAttributeSet aSet = new SimpleAttributeSet();
        StyleConstants.setAlignment(aSet, StyleConstants.ALIGN_CENTER);
        StyleConstants.setBold(aSet, true);
        styledDoc.setParagraphAttributes(0, styledDoc.getLength(), aSet, false);

        // Underline some text
        SimpleAttributeSet a2Set = new SimpleAttributeSet(aSet);
        StyleConstants.setUnderline(a2Set, true);
        // Offset 15 is 13 characters of "Choose      \n" plus 2, so 4 characters are underlined
        // there, then 8 more from offset 34. Changing the text moves these ranges.
        styledDoc.setCharacterAttributes(15, 4, a2Set, false);
        styledDoc.setCharacterAttributes(34, 8, a2Set, false);

        // Create arrows
        JLabel leftArrow = new JLabel(
                new ImageIcon(UiUtils.resolvePicsPath("gfx_down_left_arrow.png")));

        JLabel rightArrow = new JLabel(
                new ImageIcon(UiUtils.resolvePicsPath("gfx_down_right_arrow.png")));


        // Three components: arrows at both sides, text in the middle
        GridBagConstraints bag = new GridBagConstraints();
        bag.gridx = 0;
        bag.gridy = 0;
        // The arrows take extra width with weight 100, against 1 for the text, and anchor toward
        // the middle text.
        bag.weightx = 100;
        bag.anchor = GridBagConstraints.SOUTHEAST;
        bag.fill = GridBagConstraints.NONE;
        headerPanel.add(leftArrow, bag);

        bag.gridx = 2;
        bag.anchor = GridBagConstraints.SOUTHWEST;
        headerPanel.add(rightArrow, bag);

        bag.gridx = 1;
        bag.weightx = 1;
        bag.fill = GridBagConstraints.BOTH;
        bag.anchor = GridBagConstraints.CENTER;
        headerPanel.add(headerText, bag);

        // The header parts are tracked so that focus on them still counts as inside the picker.
        this.focusTracker.applyStyle(headerText);
        this.focusTracker.applyStyle(this.headerPanel);
        this.focusTracker.applyStyle(leftArrow);
        this.focusTracker.applyStyle(rightArrow);

        // Header components are not focusable
        leftArrow.setFocusable(false);
        rightArrow.setFocusable(false);
        headerText.setFocusable(false);

        // Create calendar
        this.picker = new CalendarPicker(
                l,
                start,
                this.focusTracker,
                tempFocusListener
        );
        this.picker.setOpaque(true);
        this.picker.setBorder(null);

        Color gradient1 = new JPanel().getBackground();
        Color gradient2 = gradient1.darker();

        // Create ranges panel => 6 rows, 2 columns
        JPanel ranges = new GradientPanel(
                this,
                new GridLayout(6, 2, 0, 0),
                gradient2,
                gradient1
        );
        ranges.setOpaque(false);
        ranges.setBorder(createBorder(false));

        TodayLabel todayItem = new TodayLabel(this, "Today");
        YesterdayLabel yesterdayItem = new YesterdayLabel(this, "Yesterday");
        Last2DaysLabel last2Days = new Last2DaysLabel(this, "Last 2 days");
        Last5DaysLabel last5Days = new Last5DaysLabel(this, "Last 5 days");
        Last7DaysItem last7Days = new Last7DaysItem(this, "Last 7 days");
        Last30DaysItem last30Days = new Last30DaysItem(this, "Last 30 days");
        Last1MinItem last1Min = new Last1MinItem(this, "Last 1 min");
        Last5MinItem last5Min = new Last5MinItem(this, "Last 5 min");
        Last15MinItem last15Min = new Last15MinItem(this, "Last 15 min");
        Last1HourItem last1hour = new Last1HourItem(this, "Last 1 hour");
        Last5HoursItem last5hours = new Last5HoursItem(this, "Last 5 hours");
        Last12HoursItem last12hours = new Last12HoursItem(this, "Last 12 hours");

        // The grid fills row by row, so the items alternate: day ranges go in the left column and
        // shorter ranges in the right.
        ranges.add(todayItem);
        ranges.add(last1Min);
        ranges.add(yesterdayItem);
        ranges.add(last5Min);
        ranges.add(last2Days);
        ranges.add(last15Min);
        ranges.add(last5Days);
        ranges.add(last1hour);
        ranges.add(last7Days);
        ranges.add(last5hours);
        ranges.add(last30Days);
        ranges.add(last12hours);

        // Add elements
        this.add(this.headerPanel, BorderLayout.NORTH);
        this.add(this.picker, BorderLayout.CENTER);
        this.add(ranges, BorderLayout.EAST);

        // Border
        this.setBorder(new LineBorder(Color.BLACK, 1, false));
    }


    // -- Getters & setters

    /**
     * <p>
     * Returns the picker contained by this date range picker.
     * @return the picker contained by this date range picker.
     */
    public final CalendarPicker getPicker() {
        return this.picker;
    }


    // -- Other methods --

    /**
     * <p>
     * Returns a new {@link GradientBorder} with the given header status.
     * @param header <code>true</code> for the header border,
     * <code>false</code> for the ranges panel border.
     * @return {@link GradientBorder} with the given header status.
     */
    private static final Border createBorder(boolean header) {
        return new GradientBorder(header);
    }
}
