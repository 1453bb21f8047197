package com.tortaria.logmx.util.gui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import com.tortaria.logmx.util.AppUtils;

/**
 * The document managed by class <code>IntegerField</code>.
 */
final class IntegerDocument
extends PlainDocument {

	
	// Attributes
	
	/** Value restored into <code>internalEdit</code> after each internal edition */
	public boolean baseInternalEdit = false;

	/** Switch indicating whether the document is in the process of internal edition */ 
	public boolean internalEdit = false;
	
	/** Switch indicating that remove is in progress */
	private boolean removing = false;
	
	/** The IntegerField being targeted */
	private IntegerField field;
	
	
	/** Constructor */
	IntegerDocument(IntegerField field) {
		super();
		this.field = field;
	}


	// Public methods
	
	/**
	 * Inserts a string into this document at the specified offset.
	 * Filters out results of 14 characters or more, and leading "0" values.
	 * @see Document#insertString
	 */
	public final void insertString(int offset, String str, AttributeSet attr) 
	throws BadLocationException {
		
		// Validate the input string
		boolean ok = true;
		// A leading "0" typed at offset 0 is rejected only when zero is not allowed.
		if (offset == 0 && str != null && !field.allowZero && str.startsWith("0")) {
			ok = false;  // will end up with non-trivial leading 0
		}
		else if (str != null && (getLength() + str.length()) >= 14) {
			ok = false;  // will end up with too many digits
		}
		else {
		
			// Compute the result of the insertion
			StringBuffer buffer = new StringBuffer(field.getText());
			buffer.insert(offset, str);
		
		}
		
		// If invalid, beep and return
		if (!ok) {
			field.flash(false);
			AppUtils.beep2();
			return;
		}
		
		// If valid, flash
		field.flash(true);

		// Proceed
		super.insertString(offset, str, attr);
		
	}
	
	/**
	 * Removes some content from the document.
	 * @param offs The offset from the beginning >= 0
	 * @param len The number of characters to remove >= 0
	 * @exception BadLocationException  Some portion of the removal range
	 *   was not a valid part of the document.  The location in the exception
	 *   is the first bad position encountered.
	 * @see Document#remove
	 */
	public final void remove(int offset, int len) 
	throws BadLocationException {
		
		// We don't want to clear the content
		int resultingLength = getLength() - len;
		// Outside an internal edit, a user removal that would leave the field empty is refused.
		if (resultingLength <= 0 && !internalEdit) {
			field.flash(false);
			AppUtils.beep2();
			return;
		}
		else {
		
			// Compute the result of the modification
			StringBuffer buffer = new StringBuffer(getText(0, getLength()));
			String newText = buffer.replace(offset, offset + len, "").toString();
			
			// Validate the result of the modification (a nested removal is always accepted)
			boolean ok = true;
			// The removing flag stops the guard from running again when the nested replace below
			// calls remove.
			if (!removing) {
				removing = true;
				String guardText = null;
				
				// Outside an internal edit, the content is never left empty: it gets "0" or "1"
				// depending on whether zero is allowed.
				if ("".equals(newText) && !internalEdit) {
					if (field.allowZero) {
						guardText = "0";
					}
					else {
						guardText = "1";
					}
				}
				else if (!internalEdit && !field.allowZero && IntegerField.zeroPattern.matcher(newText).matches()) {
					guardText = "1";
				}
				
				if (guardText != null) {
					ok = false;
				
					// Replace the whole content with the guard value
					internalEdit = true;
					// internalEdit is set around the nested replace so that replace's own checks
					// and this remove both let the guard text through.
					super.replace(0, getLength(), guardText, null);
					internalEdit = baseInternalEdit;
					
					field.flash(false);
					AppUtils.beep2();
				
				}
				removing = false;
			}
			
			// If invalid, return
			if (!ok) {
				return;
			}
			
			// If valid, flash
			field.flash(true);

		}
		
		// Proceed
		super.remove(offset, len);

	}
	
	/**
	 * Replaces a string word in the document with another string word.
	 * @param offset the offset into the document of the text to replace
	 * @param length the length of the text to delete
	 * @param str the replacement for the deleted text
	 * @param attrs the attributes of the inserted text
	 * @exception BadLocationException  the given insert position is not a valid 
	 *   position within the document
	 * @see Document#insertString
	 */
	public final void replace(int offset, int length, String str, AttributeSet attrs) 
	throws BadLocationException {
		
		boolean beepAndStop = false;
		
		// Reject a null or empty replacement
		if (str == null || str.length() == 0) {
			beepAndStop = true;
		}
		
		// Else check the replacement
		else {
		
			// If not a negative sign allowed by the field
			if (!str.equals("-") || !field.allowNegative) {
			
				// Test if we have an integer number, rejecting a whole-content zero if zero is not allowed
				try {
					// The replacement string alone has to parse as an int. For example, "a" fails,
					// while "5" at any offset passes.
					int value = Integer.parseInt(str, 10);
					// A zero is refused only when it replaces the whole content.
					if (offset == 0 && length == getLength() && value == 0 && !(field.allowZero)) {
						beepAndStop = true;
					}
				}
				catch (Throwable e) {
					beepAndStop = true;
				}
				
			}
			
			// If we have a negative sign
			else {
			
				// A negative sign is only accepted at the start of the content
				if (offset > 0) {
					beepAndStop = true;
				}
				// A lone negative sign replacing the whole content becomes "-0"
				else if (getLength() - length == 0) {
					// A lone "-" becomes "-0" when it replaces the whole content, so the field
					// never shows only a sign.
					str = "-0";
				}
			
			}
		
		}
		
		// If not a number, beep and return
		if (beepAndStop) {
			field.flash(false);
			AppUtils.beep2();
			return;
		}

		// If valid, flash
		field.flash(true);
		
		// Proceed
		try {
			// internalEdit stays set during super.replace so that its internal remove can empty
			// the replaced range.
			internalEdit = true;
			super.replace(offset, length, str, attrs);
		}
		catch (RuntimeException e) {
			e.printStackTrace();
		}
		finally {
			internalEdit = baseInternalEdit;
		}
	}

}
