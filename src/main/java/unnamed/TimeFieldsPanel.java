package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.FocusListener;
import java.util.Calendar;
import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import com.tortaria.logmx.util.gui.GuiHelper;
import com.tortaria.logmx.util.gui.IntegerField;

/**
 * <p>
 * Panel providing hour, minute, seconds and milliseconds fields, to be inserted inside
 * a {@link CalendarPicker}.
 *
 */
public final class TimeFieldsPanel extends JPanel {

  // -- Attributes --

  /**
   * Owner {@link CalendarPicker}.
   */
  private CalendarPicker owner = null;
  /**
   * Locale used to collect time information.
   */
  private Locale locale = null;
  /**
   * Checkbox to enable the panel.
   */
  private JCheckBox enableBox = new JCheckBox();
  /**
   * Boolean indicating whether fields are enabled or not; {@link #setTime(int, int, int, int)}
   * does nothing while they are disabled.
   */
  private boolean fieldsEnabled = true;
  /**
   * When <code>false</code>, {@link #refreshFields()} only enables or disables the fields
   * according to the checkbox.
   */
  private boolean silent = true;

  // Fields
  private IntegerField hourField = null;
  private IntegerField minuteField = null;
  private IntegerField secondField = null;
  private IntegerField millisField = null;

  /**
   * Size of the panel.
   */
  private static final Dimension PREFERRED_SIZE = new Dimension(100, 30);

  // Colors

  private final Color shadowColor;


  // -- Constructors --

  /**
   * <p>
   * Creates a new TimeFieldsPanel to be inserted in the provided {@link CalendarPicker}.
   * @param owner the enclosing {@link CalendarPicker}.
   * @param locale the locale used to collect time information.
   */
  public TimeFieldsPanel(CalendarPicker owner, Locale locale) {

    super();
    this.owner = owner;
    this.locale = locale;
    // The panel registers itself with the owner's registry before any fields exist.
    this.owner.getStyler().applyStyle(this);

    // Layout
    this.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
    // The top inset of 7 sets the controls lower than the top of the 100x30 panel.
    this.setBorder(new EmptyBorder(7, 0, 0, 0));
    this.setOpaque(false);

    JPanel shadowPanel = new JPanel();
    // The shadow color is the default panel background, darkened, and is the bottom color of the
    // paint gradient.
    this.shadowColor = shadowPanel.getBackground().darker();

    // Fields
    this.hourField = new IntegerField(12, 2, false, true, false, true, true, null);
    this.minuteField = new IntegerField(0, 2, false, true, false, true, true, null);
    this.secondField = new IntegerField(0, 2, false, true, false, true, true, null);
    this.millisField = new IntegerField(0, 3, false, true, false, true, true, null);

    // Listening to focus => forwarded to the calendar
    FocusListener tempFocusListener = this.owner.getFocusListener();
    this.enableBox.addFocusListener(tempFocusListener);
    this.hourField.addFocusListener(tempFocusListener);
    this.minuteField.addFocusListener(tempFocusListener);
    this.secondField.addFocusListener(tempFocusListener);
    this.millisField.addFocusListener(tempFocusListener);
    tempFocusListener = null;

    // Select all text on focus
    FocusListener tempSelectAllListener = new SelectAllOnFocusListener(this);
    this.hourField.addFocusListener(tempSelectAllListener);
    this.minuteField.addFocusListener(tempSelectAllListener);
    this.secondField.addFocusListener(tempSelectAllListener);
    this.millisField.addFocusListener(tempSelectAllListener);
    tempSelectAllListener = null;

    this.enableBox.setCursor(GuiHelper.defaultCursor);
    this.enableBox.setOpaque(false);
    this.enableBox.setBorder(new EmptyBorder(2, 2, 2, 5));
    this.enableBox.addItemListener(new EnableBoxListener(this));

    // Default
    refreshFields();

    // Add all elements
    this.add(this.enableBox);
    this.add(this.hourField);
    this.add(new JLabel("h   "));
    this.add(this.minuteField);
    this.add(new JLabel("m   "));
    this.add(this.secondField);
    this.add(new JLabel("s   "));
    this.add(this.millisField);
    this.add(new JLabel("ms"));
  }


  // -- Other methods --

  /**
   * Sets the enable state of the time fields.
   * @param enabled a boolean indicating whether it should be enabled
   * or not.
   */
  private void setFieldsEnabled(boolean enabled) {

    // Update
    this.fieldsEnabled = enabled;
    this.hourField.setEnabled(this.fieldsEnabled);
    this.minuteField.setEnabled(this.fieldsEnabled);
    this.secondField.setEnabled(this.fieldsEnabled);
    this.millisField.setEnabled(this.fieldsEnabled);
  }


  /**
   * <p>
   * Refreshes the fields according to the checkbox: when checked, the
   * current time is displayed; otherwise the start or end of day is
   * displayed and the fields are disabled.
   */
  final void refreshFields() {

    // Perform refresh according to checkbox status
    final boolean selected = this.enableBox.isSelected();

    // During a quiet checkbox update the fields keep their values and only their enabled state
    // follows the box.
    if (!this.silent) {
      // Quiet checkbox update: only enable or disable
      setFieldsEnabled(selected);
      return;
    }

    // Checkbox selected = update fields
    if (selected) {
      setFieldsEnabled(true);
      // A checked box loads the current local time into the fields.
      setCalendar(Calendar.getInstance(this.locale));
      return;
    }

    // Restore default values
    setFieldsEnabled(true);
    // The unchecked state shows 00:00:00.000 in start mode, or 23:59:59.999 otherwise, so the
    // range covers the whole day.
    if (this.owner.getActive()) {
      // Start field
      setTime(0, 0, 0, 0);
    } else {
      // End field
      setTime(23, 59, 59, 999);
    }

    // No time set: disable fields
    setFieldsEnabled(false);
  }


  // -- Overrides --

  /* (non-Javadoc)
   * @see java.awt.Component#getPreferredSize()
   */
  @Override
  public final Dimension getPreferredSize() {

    // The size is fixed at 100x30 whatever the contents.
    return PREFERRED_SIZE;
  }


  /**
   * <p>
   * Returns <code>true</code> if this panel or one of its
   * components has the focus, <code>false</code> otherwise.
   * @return <code>true</code> if one of the components of
   * this panel has the focus.
   */
  public final boolean hasFocusWithin() {
    // The checkbox counts too, so the calendar can treat any part of this panel as holding focus.
    if (
        (this.hourField.hasFocus()) ||
        (this.minuteField.hasFocus()) ||
        (this.secondField.hasFocus()) ||
        (this.millisField.hasFocus()) ||
        (this.enableBox.hasFocus())
    ) {
      return true;
    }
    return false;
  }


  /* (non-Javadoc)
   * @see java.awt.Component#paint(Graphics)
   */
  @Override
  public final void paint(Graphics g) {

    Graphics2D g2 = null;
    GradientPaint p = null;

    g2 = (Graphics2D)g;
    // The gradient runs from the header color at the top to the shadow color at the bottom, and is
    // painted before the children.
    p = new GradientPaint(
        0,
        0,
        CalendarPicker.headerColor,
        0,
        getHeight(),
        this.shadowColor,
        false);
    g2.setPaint(p);
    g.fillRect(0, 0, getWidth(), getHeight());
    super.paint(g);
  }

  // -- Getters & setters --

  /**
   * <p>
   * Returns the hours displayed by this {@link TimeFieldsPanel}.
   * @return the hours number.
   */
  public final int getHours() {

    // This parses the raw field text in base 10; text that is empty or not a number throws
    // NumberFormatException.
    int hour = Integer.parseInt(this.hourField.getText(), 10);

    return hour;
  }


  /**
   * <p>
   * Returns the minute set for this
   * {@link TimeFieldsPanel}.
   * @return the minute.
   */
  public final int getMinutes() {

    // Empty or non-numeric text throws NumberFormatException.
    return Integer.parseInt(this.minuteField.getText(), 10);
  }


  /**
   * Returns the seconds set for this {@link TimeFieldsPanel}.
   * @return the seconds.
   */
  public final int getSeconds() {

    return Integer.parseInt(this.secondField.getText(), 10);
  }


  /**
   * <p>
   * Returns the milliseconds set for this
   * {@link TimeFieldsPanel}.
   * @return the milliseconds.
   */
  public final int getMillis() {

    return Integer.parseInt(this.millisField.getText(), 10);
  }


  /**
   * Sets the time with the given parameters, only while the fields are enabled.
   * @param hour the time hours to set for this {@link TimeFieldsPanel}.
   * @param minute the time minutes to set for this {@link TimeFieldsPanel}.
   * @param second the time seconds to set for this {@link TimeFieldsPanel}.
   * @param millis the time milliseconds to set for this {@link TimeFieldsPanel}.
   */
  private void setTime(int hour, int minute, int second, int millis) {

    // While the fields are disabled they are not changed at all, so callers must enable them
    // first.
    if (!this.fieldsEnabled) return;

    // Flashing is turned off while the values are set from code and turned back on afterwards.
    this.hourField.setFlashEnabled(false);
    this.minuteField.setFlashEnabled(false);
    this.secondField.setFlashEnabled(false);
    this.millisField.setFlashEnabled(false);

    this.hourField.setValue(hour);
    this.minuteField.setValue(minute);
    this.secondField.setValue(second);
    this.millisField.setValue(millis);

    this.hourField.setFlashEnabled(true);
    this.minuteField.setFlashEnabled(true);
    this.secondField.setFlashEnabled(true);
    this.millisField.setFlashEnabled(true);

  }


  /**
   * Sets the time fields from the given calendar.
   * @param calendar the calendar to be used.
   */
  final void setCalendar(Calendar calendar) {

    // HOUR_OF_DAY gives the 0 to 23 hour, which matches the 00:00 and 23:59 day bounds.
    setTime(calendar.get(Calendar.HOUR_OF_DAY),
        calendar.get(Calendar.MINUTE),
        calendar.get(Calendar.SECOND),
        calendar.get(Calendar.MILLISECOND));
  }


  /**
   * <p>
   * Sets the state of the checkbox with the silent flag turned off.
   * @param selected a boolean indicating whether the checkbox should be
   * selected or not.
   */
  final void setCheckboxSelectedQuietly(boolean selected) {

    // The silent flag is restored only if setSelected returns normally.
    this.silent = false;
    this.enableBox.setSelected(selected);
    this.silent = true;
  }


  /**
   * Returns the hour field.
   * @return the hour field contained in this panel.
   */
  public final IntegerField getHourField() {
    return this.hourField;
  }

  /**
   * Returns the minute field.
   * @return the minute field contained in this panel.
   */
  public final IntegerField getMinuteField() {
    return this.minuteField;
  }

  /**
   * Returns the second field.
   * @return the second field contained in this panel.
   */
  public final IntegerField getSecondField() {
    return this.secondField;
  }

  /**
   * Returns the millisecond field.
   * @return the millisecond field contained in this panel.
   */
  public final IntegerField getMillisField() {
    return this.millisField;
  }
}
