/*
 * Rebuilds the coloured LogMX translation after a pattern edit. It reparses through the session
 * and concatenates the tokens. Literal strings are drawn black, with the percent escape marker
 * turned back into "%". Field names are drawn red when their position is negative, otherwise in
 * the session's valid colour. It then colours the pane and clears the preview, updates the date
 * tooltip and refreshes the OK button.
 */
package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import com.tortaria.logmx.util.gui.DateFormatHelper;

final class PatternUpdateTask implements Runnable {

	private LogSession owner;
	private DateFormatHelper helper;
	
	PatternUpdateTask(LogSession l, DateFormatHelper dateHelper) {
		owner = l;
		helper = dateHelper;
	}

	@Override
	public final void run() {
		PatternInfo pattern = owner.reparseTranslation();
		StringBuffer text = new StringBuffer();
		List<StyledRange> styles = new ArrayList<StyledRange>();
		for (Object token : pattern.tokens) {
			Color color;
			String name;
			if (token instanceof String) {
				name = token.toString().replaceAll("<logmx_percent_esc>", "%");
				color = Color.BLACK;
			}
			else {
				FieldSpec fs = (FieldSpec) token;
				name = fs.getName();
				color = fs.getPosition() < 0 ? Color.RED : owner.validColor;
			}
			// colorize LogMX fields
			StyledRange styledRange = new StyledRange(owner, text.length(), name.length(), color);
			styles.add(styledRange);
			text.append(name);
		}
		// The text is set before styling because setText replaces the document; the ranges index
		// into this new content.
		owner.translationPane.setText(text.toString());
		
		// apply styles
		for (StyledRange styledRange : styles) {
			SimpleAttributeSet attr = new SimpleAttributeSet();
			attr.addAttribute(StyleConstants.CharacterConstants.Foreground, styledRange.color);
			owner.document.setCharacterAttributes(styledRange.start, styledRange.length, attr, true);
		}
		owner.formatHelper.clearPreview();
		helper.updateTooltip();
		owner.refresh();
	}
}
