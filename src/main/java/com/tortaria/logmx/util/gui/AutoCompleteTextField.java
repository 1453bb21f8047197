package com.tortaria.logmx.util.gui;

import javax.swing.ComboBoxModel;
import javax.swing.JTextField;

/**
 * <p>The class containing the auto completed text field.</p>
 * 
 */
public class AutoCompleteTextField<E> extends JTextField {
	/** The parent combo box */
	protected final AutoCompleteComboBox<E> comboBox;
    
    /** The flag used to disable completion on programmatic text changes */
    protected boolean completionEnabled;

    /**
     * <p>Creates the text field linked to the given combo box.</p>
     * 
     * @param comboBox the combo box linked to this text field
     */
    public AutoCompleteTextField(AutoCompleteComboBox<E> comboBox) {
    	this.completionEnabled = true;
    	
        this.comboBox = comboBox;
        // All edits, typed or programmatic, go through the completing document.
        this.setDocument(new AutoCompleteDocument(this));
    }

	/**
	 * <p>Finds the combo items starting with the prefix
	 * just typed by the user and chooses the shortest one.</p>
	 * 
	 * @param prefix begin of the text typed by the user
	 * @return
	 * <p><code>null</code>: no match or completion disabled</p>
	 * <p>The shortest completion (ie. the whole text under
	 *    edition) to overwrite the prefix in the case of a match</p>
	 */
	protected String findCompletion(String prefix) {
		// Cleared during setTextWithoutCompletion, so that text is inserted exactly as given.
		if ( ! this.completionEnabled )
			return null;

        E obj;
        String pattern;

        String match = null;
		ComboBoxModel<E> model = this.comboBox.getModel();
		// Scans every item; null items are skipped, and the first of several equally short matches
		// is kept.
		for (int i = 0, n = model.getSize(); i < n; i++) {
			obj = model.getElementAt(i);
			if( obj != null ) {
				pattern = obj.toString();
				// Case-sensitive prefix test; for example, prefix "ab" with items "abcd" and "abc"
				// gives "abc".
				if (pattern.startsWith(prefix)) {
					// a match: keep the shortest one
					if( match == null || pattern.length() < match.length() )
						match = pattern;
				}
			}
		}

		return match;
	}

	/**
	 * <p>Sets the text field with the given string, without any
	 * attempt for completion.</p>
	 * 
	 * @param text the text
	 */
	public final void setTextWithoutCompletion(String text) {
		// The flag is off only for the duration of this one setText call.
		this.completionEnabled = false;
		this.setText(text);
		this.completionEnabled = true;
	}

    /**
     * <p>If this JTextField has a document model of AutoCompleteDocument
     * (which is normally true), then substitute
     * the selected text with <code>str</code> through the document's
     * <code>replace</code> method.</p>
     * 
     * <p>This method overrides the <code>replaceSelection</code> method declared by
     * <code>JTextComponent</code>. The JTextComponent implementation deletes
     * the selected text and then issues an insertString using the
     * <code>Document</code> model.</p>
     *
     * @param str
     */
    @Override
	public void replaceSelection(String str) {
		AutoCompleteDocument doc = (AutoCompleteDocument)this.getDocument();
        if (doc != null) {
            try {
				// Dot may be before or after mark; for example, dot 5 and mark 2 replace offsets 2
				// to 5, length 3.
				int start = Math.min(this.getCaret().getDot(), this.getCaret().getMark());
				int end = Math.max(this.getCaret().getDot(), this.getCaret().getMark());
				// Sent through replace so that typed text reaches the completion in insertString.
				doc.replace(start, end - start, str, null);
			}
            catch(Exception e) { e.printStackTrace(); }
        }
    }
}
