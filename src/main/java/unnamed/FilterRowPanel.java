/*
 * Edits one filter condition as a row of Swing controls: a remove label, an AND/OR combo or a
 * spacer, a field combo, an operator combo, then a level-name combo or a text field, and a
 * case-sensitive box. updateOperators rebuilds the operator list for the field's type, and
 * resolveFilterType combines that type with the operator to choose the visible value control.
 * setFilter loads a Filter into the controls and buildFilter parses them back, reading dates with
 * two default-locale formats. Dates can also be picked in a DateRangePicker on a layered pane, and
 * applyDateRange turns the container's date rows into a from/to pair.
 */
package unnamed;

import com.tortaria.logmx.business.Filter;
import com.tortaria.logmx.business.LevelRegistry;
import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.business.LogLevel;
import com.tortaria.logmx.mgr.LogFileParser;
import com.tortaria.logmx.util.gui.ActionIconLabel;
import com.tortaria.logmx.util.gui.GuiHelper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public final class FilterRowPanel
extends JPanel {
	
	/**
	 * Tab that supplies the filterable fields in refreshFields and, in showDatePicker, the parser
	 * that gives the date of a selected entry.
	 */
	final LogTab parserProvider;
    FilterPanel container = null;
    // Filter condition components
    JComboBox<Column> fieldCombo = null;

    JComboBox<String> operatorCombo = new JComboBox<>();
    private JComboBox<String> valueCombo = new JComboBox<>();
    JTextField valueField = new JTextField();
    private JCheckBox caseSensitiveBox = new JCheckBox("Case sensitive");
    JComboBox<String> conjunctionCombo = new JComboBox<>(new String[] {"AND", "OR"});
    // Placeholder sized like the conjunction combo
    private JComponent conjunctionSpacer = null;
    private JLabel removeButton = null;
    
    /**
     * Type from getFilterType for which the operator list was last built; it starts at 0 and lets
     * updateOperators skip rebuilding when the type is unchanged.
     */
    private int filterType = 0;
    /**
     * True only while the constructor runs, so the first updateOperators builds the operator list
     * even if the default field's type equals the initial filterType.
     */
    private boolean initializing = true;
    /**
     * Cleared by reset and setFilter while they select a field themselves; both call
     * updateOperators directly right after.
     */
    boolean listening = true;
    private boolean hidden = false;
    /**
     * Set by highlight and cleared by unhighlight; while set, refreshHighlight switches the value
     * controls to the faded shade.
     */
    private boolean highlighted = false;

    private String valueTooltip = null;
    private String dateTooltip = null;
    private String regexTooltip = null;

    private static final Color highlightColor = GuiHelper.selectionBlue;
    private static final Color plainColor = Color.WHITE;
    /**
     * Brightened shade of highlightColor shown once a highlighted row is edited.
     */
    private static final Color fadedColor = GuiHelper.brightenColor(highlightColor, 0.75f);
    
    // -----------------------------
    // Locale-dependent constants

    private static final Locale locale = Locale.getDefault();
    /**
     * Shared default-locale patterns through which setFilter, buildFilter, detectDateFormat,
     * showDatePicker and applyDateRange write and read dates.
     */
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("d MMMM yyyy, HH:mm:ss.SSS", locale);
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("d MMMM yyyy", locale);

    public static final String formatHelp;
    static {
    	Date date = new Date();
    	// Built once at class load, with the load time formatted in both patterns as examples;
    	// buildFilter appends it to invalid-date errors.
    	formatHelp = new StringBuilder("Valid formats are:\n\nd MMMM yyyy, HH:mm:ss.SSS   (date+time)\nd MMMM yyyy   (date only)\n\nWith both formats using \"")
            .append(locale.getDisplayLanguage()).append("\" language. Examples:\n")
            .append(dateTimeFormat.format(date)).append("\n")
            .append(dateFormat.format(date)).toString();
    }
    
    // Constructor
    
    FilterRowPanel(LogTab parserProvider, FilterPanel container) {
        super(new GridBagLayout());
        this.parserProvider = parserProvider;
        this.container = container;
        
        fieldCombo = GuiHelper.createTypeComboBox();
        // Filled before any item listener is attached, so adding the fields and restoring the
        // selection triggers none of the row's listeners.
        refreshFields();
        fieldCombo.addItemListener(new FieldItemListener(this));
        operatorCombo.addItemListener(new OperatorItemListener(this));

        valueField.getDocument().addDocumentListener(GuiHelper.asDocumentListener(new ValueDocumentListener(this)));
        valueCombo.addItemListener(new ValueItemListener(this));
        conjunctionCombo.addItemListener(new ConjunctionItemListener(this));
        final Color labelBack = new JLabel().getBackground();
        valueCombo.setRenderer(new ValueListCellRenderer(this, labelBack));
        refreshValueItems();

        // Tooltips and ENTER key handling depend on compact mode
        if (!container.isCompact()) {
            valueTooltip = "Enter value to match";
            dateTooltip = "<HTML>Click to pick a date, or <B>Ctrl+Click</B> to edit date</HTML>";
            regexTooltip = "Enter regular expression to match";
        }
        else {
        	valueTooltip = "<HTML>Enter value to match, then press <B>ENTER</B> to apply filter</HTML>";
        	dateTooltip = "<HTML>Click to pick a date, or <B>Ctrl+Click</B> to edit date,<BR>then press <B>ENTER</B> to apply filter</HTML>";
        	regexTooltip = "<HTML>Enter regular expression to match, then press <B>ENTER</B> to apply filter</HTML>";
            valueField.addKeyListener(new ValueKeyListener(this));
        }
        GuiHelper.addMouseHighlight((JComponent) valueField);
        valueField.setToolTipText(valueTooltip);
        valueField.addMouseListener(new ValueMouseListener(this));

        // Generic initializations

        removeButton = new ActionIconLabel(GuiHelper.removeIcon, "Remove this filter", new RemoveFilterAction(this), 1.25f);
        removeButton.setBorder(new EmptyBorder(0, 0, 0, 2));
        // setConjunctionVisibility decides which of this placeholder and conjunctionCombo is
        // shown.
        conjunctionSpacer = new ConjunctionSizePanel(this);
        
        // Add components: order here dictates the visually arranged order on Screen
        
        Component[] components = new Component[] {
        		removeButton,
        		conjunctionCombo, conjunctionSpacer,
        		fieldCombo, operatorCombo, valueCombo, valueField, caseSensitiveBox
        };
        
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(2, 2, 2, 2);
        constraints.gridwidth = 1;
        constraints.weightx = 0;
        constraints.gridy = 0;

        // Each control takes the grid column of its array position; weightx becomes 1 at
        // valueCombo, stays 1 for valueField and returns to 0 at caseSensitiveBox, so only the two
        // value controls, of which one is visible at a time, take extra width.
        for (int i=0; i<components.length; i++) {
        	Component c = components[i];
            constraints.gridx = i;
        	if (c == valueCombo)
        		constraints.weightx = 1;
        	else if (c == caseSensitiveBox)
        		constraints.weightx = 0;
            add(c, constraints);
        }
        
        // Initial state
        reset();
        // Cleared only after reset has run updateOperators once with it set.
        initializing = false;
    }
    
    // Method impls

    final void updateOperators() {
        int newType = getFilterType();
        // Same type: only the message default operator is reselected and the list kept, except
        // during construction, when the list is still built.
        if (newType == filterType) {
        	resetOperator();
        	if (!initializing)
        		return;
        }
        refreshHighlight();
        // Date text and other values use different formats, so the value is cleared when switching
        // to or from DATE.
        if (filterType == FilterType.DATE || newType == FilterType.DATE)
        	valueField.setText(null);
        valueField.setToolTipText(newType == FilterType.DATE ? dateTooltip : valueTooltip);
        filterType = newType;
        // Lists by type: TEXT gets names 2,3,4,12,13,14,5,15,6,7; LEVEL puts 0,1 before those;
        // INTEGER and DOUBLE put 8,10,9,11 before them; DATE gets only 2,3,8,10,9,11.
        operatorCombo.removeAllItems();
        if (filterType == FilterType.LEVEL) {
            operatorCombo.addItem(Filter.operatorNames[0]);
            operatorCombo.addItem(Filter.operatorNames[1]);
        }
        else if (filterType == FilterType.INTEGER || filterType == FilterType.DOUBLE) {
        	operatorCombo.addItem(Filter.operatorNames[8]);
        	operatorCombo.addItem(Filter.operatorNames[10]);
        	operatorCombo.addItem(Filter.operatorNames[9]);
        	operatorCombo.addItem(Filter.operatorNames[11]);
        }
        operatorCombo.addItem(Filter.operatorNames[2]);
        operatorCombo.addItem(Filter.operatorNames[3]);

        if (filterType == FilterType.DATE) {
            operatorCombo.addItem(Filter.operatorNames[8]);
            operatorCombo.addItem(Filter.operatorNames[10]);
            operatorCombo.addItem(Filter.operatorNames[9]);
            operatorCombo.addItem(Filter.operatorNames[11]);
        }
        else {
            operatorCombo.addItem(Filter.operatorNames[4]);
            operatorCombo.addItem(Filter.operatorNames[12]);
            operatorCombo.addItem(Filter.operatorNames[13]);
            operatorCombo.addItem(Filter.operatorNames[14]);
            operatorCombo.addItem(Filter.operatorNames[5]);
            operatorCombo.addItem(Filter.operatorNames[15]);
            operatorCombo.addItem(Filter.operatorNames[6]);
            operatorCombo.addItem(Filter.operatorNames[7]);
            // Adding to the emptied combo selects the first name added; resetOperator replaces it
            // with name 5 only for the MESSAGE field, and DATE lists never reach it.
            resetOperator();
        }
        // Runs last, because which value control shows depends on the operator now selected.
        updateValueControls();
    }

    final void updateValueControls() {
        refreshHighlight();
        // Visibility follows the type resolved with the operator: the level combo only for LEVEL,
        // the text field otherwise, and the case box only for TEXT.
        int filterType = resolveFilterType();
        valueCombo.setVisible(filterType == FilterType.LEVEL);
        valueField.setVisible(filterType != FilterType.LEVEL);
        caseSensitiveBox.setVisible(filterType == FilterType.TEXT);
        
        // Adapt value tooltip based on filter type: date or not
        int type = getFilterType();
        Object operator = operatorCombo.getSelectedItem();
        // Operator names 6 and 7 get the regular-expression tooltip, which takes precedence over
        // the date one.
        boolean regex = Filter.operatorNames[6].equals(operator)
                || Filter.operatorNames[7].equals(operator);
        String tip = regex ? regexTooltip
                : type == FilterType.DATE ? dateTooltip
                : valueTooltip;
        valueField.setToolTipText(tip);
    }

    /**
     * Selects the default operator for the message field.
     */
    private void resetOperator() {
    	// Fields other than MESSAGE keep whichever operator is selected.
    	if (EntryField.MESSAGE.equals(fieldCombo.getSelectedItem()))
    		operatorCombo.setSelectedItem(Filter.operatorNames[5]);
    }

    public final int getFilterType() {
        // With no field selected the row counts as TEXT; LEVEL and DATE are matched by entry
        // field, other columns by type code 'i' or 'd'.
        Column selectedItem = (Column) fieldCombo.getSelectedItem();
        if (selectedItem == null)
            return FilterType.TEXT;
        if (EntryField.LEVEL.equals(selectedItem))
            return FilterType.LEVEL;
        if (EntryField.DATE.equals(selectedItem))
        	return FilterType.DATE;
        char type = selectedItem.getType();
        if (type == 'i') 
        	return FilterType.INTEGER;
        else if (type == 'd')
        	return FilterType.DOUBLE;
        return FilterType.TEXT;
    }
    
    /**
     * Resolves filter's type based on field (column) type + operator.
     * @return
     * 		- TEXT: text values.
     * 		- LEVEL: levels.
     * 		- DATE: dates.
     * 		- INTEGER: integers.
     * 		- DOUBLE: doubles.
     */
    private int resolveFilterType() {
    	// Column type that doesn't depend on operator  ?
		int columnType = getFilterType();
    	if (columnType == FilterType.TEXT)
    		return FilterType.TEXT;
        if (columnType == FilterType.DATE)
        	return FilterType.DATE;
    	// A numeric column keeps its type only for operator names 2, 3 and 8 to 11; any other,
    	// such as name 4, makes the value TEXT, so buildFilter skips number parsing.
    	if (columnType == FilterType.INTEGER || columnType == FilterType.DOUBLE) {
    		// Operator keeps a numeric value ?
    		Object operator = operatorCombo.getSelectedItem();
    		if (operator == null)
    			return columnType;
    		String operatorName = operator.toString();
    		boolean numericOperator = operatorName.equals(Filter.operatorNames[11])
            		|| operatorName.equals(Filter.operatorNames[9])
            		|| operatorName.equals(Filter.operatorNames[10])
            		|| operatorName.equals(Filter.operatorNames[8])
            		|| operatorName.equals(Filter.operatorNames[2])
            		|| operatorName.equals(Filter.operatorNames[3]);
    		return numericOperator ? columnType : FilterType.TEXT;
    	}
    	// "Other" type: depends on operator ?
        Object operator = operatorCombo.getSelectedItem();
        if (operator == null)
            return FilterType.LEVEL;
        String operatorName = operator.toString();
        boolean isLevelOp = operatorName.equals(Filter.operatorNames[0])
                || operatorName.equals(Filter.operatorNames[1])
                || operatorName.equals(Filter.operatorNames[2])
                || operatorName.equals(Filter.operatorNames[3]);
        if (isLevelOp)
            return FilterType.LEVEL;
        return FilterType.TEXT;
    }
    
    public final void setField(Column field) {
        fieldCombo.setSelectedItem(field);
    }

    public final void reset() {
        // Selecting MESSAGE with listening off and then calling updateOperators once rebuilds the
        // operators before name 5 is selected and the value cleared.
        listening = false;
        fieldCombo.setSelectedItem(EntryField.MESSAGE);
        listening = true;
        updateOperators();
        operatorCombo.setSelectedItem(Filter.operatorNames[5]);
        valueField.setText(null);
        valueField.requestFocus();
    }

    public final void  setConjunctionVisibility(boolean conjunctionVis, boolean spacerVis) {
        conjunctionCombo.setVisible(conjunctionVis);
        conjunctionSpacer.setVisible(spacerVis);
    }

    public final void setFilter(Filter filter) {
        conjunctionCombo.setSelectedItem(filter.negated ? "AND" : "OR");
        listening = false;
        fieldCombo.setSelectedItem(filter.level);
        listening = true;
        // The list is rebuilt for the new field first; a name missing from a non-editable combo
        // would not be selected.
        updateOperators();
        operatorCombo.setSelectedItem(Filter.operatorNames[filter.operator]);
        // Kind 4 with a level operator is filled through the level combo and kind 1 with a date
        // as a date; a date equal to Filter.EPOCH leaves the field empty.
        if (filter.level.getIndex() == 4 && resolveFilterType() == FilterType.LEVEL)
            valueCombo.setSelectedItem(filter.operand);
        else if (filter.level.getIndex() == 1 && filter.date != null) {
            // Compared by identity, so only the Filter.EPOCH object itself leaves the field empty;
            // relative filters are written with time, the others as a date only.
            if (filter.date != Filter.EPOCH) {
                SimpleDateFormat format = filter.relative ? dateTimeFormat : dateFormat;
                valueField.setText(format.format(filter.date));
            }
        } 
        // Integer or double operand
        else if (filter.level.getType() == 'i' && resolveFilterType() == FilterType.INTEGER)
        	valueField.setText(Integer.toString(filter.intOperand));
        else if (filter.level.getType() == 'd' && resolveFilterType() == FilterType.DOUBLE)
        	valueField.setText(Double.toString(filter.doubleOperand));
        else
            valueField.setText(filter.operand);
        caseSensitiveBox.setSelected(filter.caseSensitive);
    }

    public final Filter buildFilter() throws Exception {
        boolean or = "AND".equals(conjunctionCombo.getSelectedItem());
        Column level = (Column) fieldCombo.getSelectedItem();
        String operatorStr = operatorCombo.getSelectedItem().toString();

        byte operator = 0;
        // Finds the index of the selected name among the 16 operator names; if none matches, it
        // stays 0.
        for (byte i = 0; i < 16; i++) {
            if (Filter.operatorNames[i].equals(operatorStr)) {
                operator = i;
                break;
            }
        }
        // The type resolved with the operator decides how the value is read: as text, as a level
        // name, as an int or double, or as a date.
        int filterType = resolveFilterType();
        Object value = null;
        boolean relative = false;
        
        // String value
        if (filterType == FilterType.TEXT)
        	return new Filter(or, level, operator, valueField.getText(), caseSensitiveBox.isSelected());
        
        // Combo value
        if (filterType == FilterType.LEVEL)
        	return new Filter(or, level, operator, valueCombo.getSelectedItem().toString(), caseSensitiveBox.isSelected());
        
        if (filterType == FilterType.INTEGER) {
			try {
				// Parsed in base 10 with no trimming, so text such as "12 " or "1.5" fails and is
				// reported with the field's text and the cause.
				int value2 = Integer.parseInt(valueField.getText(), 10);
				return new Filter(or, level, operator, value2);
			} catch (Exception ex) {
				throw new Exception("Invalid integer operand#2 \"" + valueField.getText() + "\".", ex);
			}
        }
        else if (filterType == FilterType.DOUBLE) {
			try {
				// Double.parseDouble ignores surrounding spaces and accepts forms such as "1e3";
				// failures are wrapped with the text.
				double value2 = Double.parseDouble(valueField.getText());
				return new Filter(or, level, operator, value2);
			} catch (Exception ex) {
				throw new Exception("Invalid double operand#2 \"" + valueField.getText() + "\".", ex);
			}
        }
        // Date value
        String select = valueField.getText();
        // Blank text is refused before any format detection.
        if (select.trim().length() == 0)
            throw new Exception("No date specified for filter.");
        // detectDateFormat may return null; parse then throws inside the try, so such text is also
        // reported as an invalid date with formatHelp.
        SimpleDateFormat format = detectDateFormat();
        try {
            value = format.parse(select);
            // Only a value in the date-time format marks the filter relative.
            relative = (format == dateTimeFormat);
        } catch (Exception ex) {
            throw new Exception("Invalid date \"" + select + "\". " + formatHelp, ex);
        }
        return new Filter(or, level, operator, (Date) value, relative, 0L);
    }

    @Override
    public final void setEnabled(boolean enable) {
    	removeButton.setEnabled(enable);
        fieldCombo.setEnabled(enable);
        operatorCombo.setEnabled(enable);
        valueCombo.setEnabled(enable);
        valueField.setEnabled(enable);
        caseSensitiveBox.setEnabled(enable);
        conjunctionCombo.setEnabled(enable);
    }

    /**
     * Lists the names of all registered levels, sorts them with Arrays.sort and refills the combo;
     * the previous name is reselected if still listed, else the first name is used.
     */
    public final void refreshValueItems() {
        // Check current selection
        String selItem = (String) valueCombo.getSelectedItem();
        String[] items = new String[LevelRegistry.getAllLevels().size()];
        
        int index=0;
        for (LogLevel itemName : LevelRegistry.getAllLevels())
            items[index++] = itemName.name;
        Arrays.sort(items);
        
        // Refresh content, while preserving initial selection
        DefaultComboBoxModel model = (DefaultComboBoxModel) valueCombo.getModel();
        model.removeAllElements();
        for (String item : items)
        	model.addElement(item);
        valueCombo.setSelectedItem(selItem);
        if (valueCombo.getSelectedItem() == null
        		&& valueCombo.getItemCount() != 0)
        	valueCombo.setSelectedIndex(0);
    }

    public final void refreshFields() {
    	// Restores the previous field when the new list still contains it; once listeners are
    	// attached, emptying and refilling the combo fires item events.
    	List<Column> columns = LogViewActions.getFilterFields(parserProvider);
        // Retain previous selection
        Object selItem = fieldCombo.getSelectedItem();
        fieldCombo.removeAllItems();
        for (Column c : columns)
        	fieldCombo.addItem(c);
        
        fieldCombo.setSelectedItem(selItem);
    }

    final void focusValueField() {
        valueField.requestFocus();
    }
    
    final void showDatePicker() {
    	MainFrame ctx = MainFrame.getInstance();
    	JLayeredPane lp;
    	// Non-compact rows sit in the container's dialog and compact ones in the main frame; the
    	// picker goes on that window's layered pane.
    	if (!container.isCompact())
    		lp = container.getDialog().getLayeredPane();
    	else
    		lp = ctx.getLayeredPane();
        Point p = SwingUtilities.convertPoint(valueField, 0, 0, lp);
        int x = p.x;
        // Placed just under the field, overlapping its bottom pixel; in non-compact mode it is
        // pulled back to fit 400 by 250, e.g. a pane 900 wide with x = 700 gives x = 500.
        int y = p.y + valueField.getHeight() - 1;
        if (!container.isCompact()) {
        	Dimension dim = lp.getSize();
        	if (x + 400 > dim.width)
        		x = dim.width - 400;
        	if (y + 250 > dim.height)
        		y = dim.height - 250;
        }

        // Picker mode depends on the selected comparison operator
        Object operator = operatorCombo.getSelectedItem();
        // Names 11 and 9 set utcVis and 10 and 8 set localVis; any of the four turns on range
        // selection, and localSel is false only for 11 or 9.
        boolean utcVis = Filter.operatorNames[11].equals(operator) || Filter.operatorNames[9].equals(operator);
        boolean localVis = Filter.operatorNames[10].equals(operator) || Filter.operatorNames[8].equals(operator);
        boolean localSel = !utcVis;
        
        // Default date: now, or first selected entry's date
        Date defaultDate = new Date();
        // Only compact mode looks at the selected entries; a failure there is printed and the
        // picker opens on the current time.
        if (container.isCompact()) {
        	try {
        		// In compact mode: use first selected entry date, if available
        		List<LogEntry> selectedEntries = ctx.getSelectedEntries();
        		if (selectedEntries.size() > 0) {
        			LogEntry entry = selectedEntries.get(0);
        			LogFileParser parser;
        			Date ldate;
        			if ((parser = parserProvider.getParser(entry)) != null
        					&& (ldate = parser.getAbsoluteEntryDate(entry)) != null)
        				defaultDate = ldate;
        		}
        	} catch (Exception ex) {
        		ex.printStackTrace();
        	}
        }
        DateRangePicker rangePicker = new DateRangePicker(localSel, new DatePickerListener(this));
        CalendarPicker picker = rangePicker.getPicker();
        rangePicker.setBounds(x, y, 400, 252);
        picker.showDate(defaultDate, true, false);
        picker.setRangeSelection(utcVis || localVis);
        picker.addListener(new DateSelectionListener(this));
        
        // Pre-select input date (if valid)
        if (valueField.getText().length() != 0) {
        	// Text that parses is preselected and shown, with time only when it matched the
        	// date-time format; a null format or bad text throws and is ignored.
        	SimpleDateFormat format = detectDateFormat();
    		try {
				Date oldDate = format.parse(valueField.getText());
				// Pre selection: corresponding date
				picker.setDate(oldDate, format == dateTimeFormat);
				picker.showDate(oldDate, true, format == dateTimeFormat);
				picker.setLowerBound(localSel);
				
			}
    		catch (Exception ignore) {
				// Invalid date: no pre selection
			}
        }
        
        // Layer 99 puts the picker above components on the pane's default layer.
        lp.add(rangePicker, Integer.valueOf(99), 0);
    }

    private SimpleDateFormat detectDateFormat() {
    	String dateString = valueField.getText();
    	try {
    		// DateFormat.parse(String) only needs a match from the start of the text; the
    		// date-time format is tried first, and text holding ':' or ',' that fails it is not
    		// retried as a date only, so null is returned.
    		dateTimeFormat.parse(dateString);
    		return dateTimeFormat;
		} catch (ParseException ignore) {}
    	if (dateString.contains(":") || dateString.contains(","))
    		return null;
    	try {
    		dateFormat.parse(dateString);
    		// Not : or , => must be dateFormat
    		return dateFormat;
		} catch (ParseException e) {
			// Not : or , but not valid either!
			return null;
		}
    }

    public final void setRemoveVisible(boolean visible) {
        removeButton.setVisible(visible);
    }

    public final boolean isHidden() {
        return hidden;
    }

    public final void setHidden(boolean hidden) {
        // Showing again restores only the field, operator, text field and case box; the level
        // combo, conjunction and remove label are left to updateValueControls,
        // setConjunctionVisibility and setRemoveVisible.
        this.hidden = hidden;
        boolean shown = !hidden;
        fieldCombo.setVisible(shown);
        operatorCombo.setVisible(shown);
        valueField.setVisible(shown);
        caseSensitiveBox.setVisible(shown);
        if (hidden) {
            valueCombo.setVisible(false);
            conjunctionCombo.setVisible(false);
            setRemoveVisible(false);
        }
    }

    public final void highlight() {
        valueField.setBackground(highlightColor);
        valueCombo.setBackground(highlightColor);
        highlighted = true;
    }

    public final void unhighlight() {
        valueField.setBackground(plainColor);
        valueCombo.setBackground(plainColor);
        highlighted = false;
    }

    final void refreshHighlight() {
        if (highlighted) {
            // highlighted stays true, so the faded shade remains until unhighlight.
            valueField.setBackground(fadedColor);
            valueCombo.setBackground(fadedColor);
        }
    }

    public final void showOperatorPopup() {
        operatorCombo.showPopup();
    }

    public final boolean isHighlighted() {
        return highlighted;
    }

    // Replaces existing date filters by a "from"/"to" pair for the given range
    final void applyDateRange(Date[] range) {
        FilterRowPanel fromPanel = null;
        // Iterates a copy because rows are removed from the container in the loop; count is the
        // number of rows still present.
        List<FilterRowPanel> panels = new ArrayList<>(container.getFilters());
        int count = panels.size();
        for (FilterRowPanel panel : panels) {
            if (panel.getFilterType() == FilterType.DATE) {
                // Keep the last remaining panel instead of removing it
                if (count == 1) {
                    fromPanel = panel;
                    continue;
                }
                container.removeFilter(panel);
                count--;
            }
        }
        if (fromPanel == null)
            fromPanel = container.addFilter(parserProvider);
        FilterRowPanel toPanel = container.addFilter(parserProvider);
        SimpleDateFormat format = dateTimeFormat;
        fromPanel.conjunctionCombo.setSelectedItem("AND");
        fromPanel.fieldCombo.setSelectedItem(EntryField.DATE);
        // The from row gets operator name 8 with range[0] and the to row name 9 with range[1],
        // both with AND and written with time; range needs at least two dates.
        fromPanel.operatorCombo.setSelectedItem(Filter.operatorNames[8]);
        fromPanel.valueField.setText(format.format(range[0]));
        toPanel.conjunctionCombo.setSelectedItem("AND");
        toPanel.fieldCombo.setSelectedItem(EntryField.DATE);
        toPanel.operatorCombo.setSelectedItem(Filter.operatorNames[9]);
        toPanel.valueField.setText(format.format(range[1]));
        // The container's filters are applied once both rows are filled.
        container.applyFilters(true, true);
    }
}
