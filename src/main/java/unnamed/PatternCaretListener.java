/*
 * On each caret move, asks the date helper whether the caret sits inside a date pattern, and
 * changes the tooltip's visibility only when it differs from that answer.
 */
package unnamed;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import com.tortaria.logmx.util.gui.DateFormatHelper;

final class PatternCaretListener implements CaretListener {

	private DateFormatHelper helper;
	
	PatternCaretListener(LogSession l, DateFormatHelper dateHelper) {
		helper = dateHelper;
	}

	@Override
	public final void caretUpdate(CaretEvent e) {
        boolean showTooltip = helper.isShowOnFocus();
        if (helper.isTooltipVisible() != showTooltip)
            helper.setTooltipVisible(showTooltip);
	}
}
