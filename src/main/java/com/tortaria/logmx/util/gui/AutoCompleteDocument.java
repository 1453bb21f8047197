package com.tortaria.logmx.util.gui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * <p>The document generating the auto-completed text.</p>
 * 
 */
final class AutoCompleteDocument extends PlainDocument {
	/** The text field */
	private AutoCompleteTextField textField;
	
    /**
     * <p>Links the given text field to this document.</p>
     * 
     * @param textField the text field linked to the document
     */
    AutoCompleteDocument(AutoCompleteTextField textField) {
		this.textField = textField;
	}

    /**
     * The remove comes first, then this class's insertString, so replacement text is completed
     * too; an empty newText only removes.
     */
    @Override
	public final void replace(int offset, int length,
            String newText, AttributeSet attrs)
    throws BadLocationException {
        // Simple replacement: remove the given range, then insert the new text
        // (the insertion goes through the auto completion).
        remove(offset, length);
        insertString(offset, newText, attrs);
    }

    /**
     * Upon insertion, lookup the item list for matches with the text
     * being entered; on a match, the whole content is replaced by the
     * completion and the completed part is selected.
     *
     * @param offset the offset into the document to insert the content >= 0.
     *          All positions in the document are considered to start at 0.
     * @param str the string to insert; does nothing with null/empty strings
     * @param a the attributes to associate with the inserted content
     * @exception BadLocationException the given insert position is not a valid
     *          position within the document
     */
    @Override
	public final void insertString(int offset, String str, AttributeSet a)
           throws BadLocationException {
        // return immediately when empty string
        if (str == null || str.length() == 0) { return; }

        // get current content
        String orig = getText( 0, offset );

        // Based on the content, find possible auto completion
        String completion = this.textField.findCompletion( orig + str );

        // Case: no auto completion
        if (completion == null) {
            // No match: a plain insert at the offset, keeping any text after it.
            super.insertString(offset, str, a);
            return;
        }
        
        // Case: there is auto completion
        // compute where text ends should delimit the completion suggestion
        int end = offset + str.length() - 1;

        // select the completion in the list quietly (no action events)
        AutoCompleteComboBox<?> comboBox = (AutoCompleteComboBox<?>)this.textField.comboBox;
        // Item listeners see the choice but no action event fires, so a completion made while
        // typing is not a commit.
        comboBox.setSelectedItemQuietly(completion);
        
        // now handle text presentation in the editor
        super.remove(0, getLength());               // remove all
        // Replaces the whole text, including any text after the offset and anything the item
        // listener wrote during the selection above.
        super.insertString(0, completion, a);       // insert the whole completion string
        // end + 1 is the offset just past the typed text; for example, "c" typed at 2 after "ab",
        // completed to "abcde", selects "de", 3 to 5.
        this.textField.setSelectionStart(end+1);    // select added proposal
        this.textField.setSelectionEnd(getLength());
    }

}
