/*
 * Plain text document that refuses insertions, showing an info message instead, once the regex
 * panel's pattern field text is longer than 2048 characters.
 */
package unnamed;

import com.tortaria.logmx.util.MessageDialogs;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

final class LengthLimitedDocument extends PlainDocument {
	
	private RegexPanel panel;

	LengthLimitedDocument(RegexPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void insertString(int presets, String text, AttributeSet attr) throws BadLocationException {
		// The limit is tested on the text before this insertion: at 2048 characters an insert
		// still goes through, and at 2049 it is refused.
		if (panel.patternField.getText().length() > 2048) {
			MessageDialogs.showInfo("Regular Expression cannot exceed 2048 characters.", panel.formatHelper);
		} else {
			super.insertString(presets, text, attr);
		}
	}
	
}
