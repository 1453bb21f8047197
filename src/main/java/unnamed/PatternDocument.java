/*
 * Document for the Log4j pattern field that rejects insertions, with an info dialog, while the
 * current text is longer than 1024 characters or the session holds more than 16 tags.
 */
package unnamed;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import com.tortaria.logmx.util.MessageDialogs;

final class PatternDocument extends PlainDocument {

	private LogSession owner;
	private NewParserDialog window;
	
	PatternDocument(LogSession l, NewParserDialog parent) {
		owner = l;
		window = parent;
	}

	@Override
	public final void insertString(int offset, String str, AttributeSet a)
			throws BadLocationException {
		
		if (owner.patternField.getText().length() > 1024) {
			MessageDialogs.showInfo("Pattern cannot exceed 1024 characters.", window);
			return;
		}
		// owner.tags is refreshed by reparseTranslation after each edit, so this count reflects
		// the pattern as last parsed.
		if (owner.tags.size() > 16) {
			MessageDialogs.showInfo("Pattern cannot exceed 16 tags.", window);
			return;
		}
		super.insertString(offset, str, a);
	}
}
