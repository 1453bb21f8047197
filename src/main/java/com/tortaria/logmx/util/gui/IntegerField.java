package com.tortaria.logmx.util.gui;

import java.awt.Color;
import java.util.Timer;
import java.util.regex.Pattern;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeListener;

/**
 * A text field accepting integer values only.
 */
public class IntegerField
extends JTextField {
	
	
	// Attributes
	
	/** Change listener called when the field's value changed. */
	ChangeListener changeListener = null;

	/** Returned value when field is empty */
	private int emptyValue = 0;

	/**
	 * These colours are shared with FlashResetRunnable, which puts back normalColor once a flash
	 * has finished.
	 */
	static final Color normalColor = Color.WHITE;
	static final Color highlightColor = new Color(215,247,249);
	static final Color errorColor = Color.RED;
	
	/** Timer used to reset the field's color after a flash. */
	Timer flashTimer = null;
	
	/** Last value validated by the field. */
	int lastValue = Integer.MAX_VALUE;
	
	/** Switch indicating if the object is fully initialized (avoids flashing problems). */
	boolean initialized = false;
	
	/** Switch indicating if the field accepts negative numbers. */
	boolean allowNegative = false;
	
	/** Switch indicating if the field accepts zero-valued numbers. */
	boolean allowZero = false;
	
	/** Switch indicating if the field's background should be highlighted when value changes. */
	boolean flashEnabled = false;
	
	/** Pattern used to test if a string is only made of 0's. */
	static final Pattern zeroPattern = Pattern.compile("^0+$");
	

	
	
	// Construction

	/**
	 * Constructor
	 */
	public IntegerField(int initialValue, int columns, boolean allowNegativesInput, boolean allowZeroInput, boolean internalEditInput, boolean bordered, boolean autoHighlight, ChangeListener listener) {
		super(columns);
		
		// Init fields
		changeListener = listener;
		allowNegative = allowNegativesInput;
		allowZero = allowZeroInput;
		flashEnabled = autoHighlight;
		
		// Install the filtering document and set the initial value
		IntegerDocument doc = new IntegerDocument(this);
		// The filtering document has to be in place before setText, so the initial value goes
		// through IntegerDocument.
		setDocument(doc);
		doc.baseInternalEdit = internalEditInput;
		// Turning internalEdit on for the initial setText lets the document's remove step empty
		// the field during replacement without beeping.
		doc.internalEdit = true;
		setText(Integer.toString(initialValue));
		// After that, baseInternalEdit is restored as the normal state for later edits.
		doc.internalEdit = internalEditInput;
		
		// Set border (if applicable)
		Color bgColor = (new JPanel()).getBackground();
		if (bordered) {
			setBorder(new FieldBorder(this, bgColor));
		}
		
		// Done
		initialized = true;
	}

	
	
	// Public methods
	
	/**
	 * Returns the field's current value.
	 */
	public final int getValue() {
		String text;
		if ((text = getText()).length() == 0) {
			return emptyValue;
		} 
		else {
			// Text accepted by the document can still fail to parse, for example a lone "-" or a
			// value outside the int range; a lone sign is treated as empty, a value out of range
			// as the nearest int.
			try {
				return Integer.parseInt(text, 10);
			}
			catch (NumberFormatException e) {
				return text.length() == 1 ? emptyValue : text.startsWith("-") ? Integer.MIN_VALUE : Integer.MAX_VALUE;
			}
		}
	}
	
	/**
	 * Sets the field's value.
	 */
	public final void setValue(int value) {
		setText(Integer.toString(value));
	}

	/**
	 * Sets the field's empty value.
	 * The empty value in the value that is returned when {@link #getValue} is called when the field is empty.
	 * @param emptyValue the field's new empty value
	 */
	public final void setEmptyValue(int emptyValue) {
		this.emptyValue = emptyValue;
	}
	
	/**
	 * Sets if the field should get highlighted whenever it is modified.
	 */
	public final void setFlashEnabled(boolean flashEnabled) {
		this.flashEnabled = flashEnabled;
	}

	/**
	 * Changes the field's background (error color if invalid, highlight color if valid
	 * and highlighting is enabled) and schedules its reset.
	 * @param valid True if the modification was valid
	 */
	void flash(boolean valid) {
		if (initialized) {
			if (valid) {
				if (flashEnabled) setBackground(highlightColor);
			}
			else {
				setBackground(errorColor);
			}
			// Only a valid flash cancels the pending reset. An error flash leaves the earlier
			// timer running, so both resets will fire.
			if (flashTimer != null && valid) flashTimer.cancel();
			// Each flash starts a new java.util.Timer thread, and the reset happens after 1200 ms.
			flashTimer = new Timer();
			flashTimer.schedule(new FlashResetTask(this, valid), 1200);
		}
	}

}
