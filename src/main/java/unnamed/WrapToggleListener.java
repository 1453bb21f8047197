/*
 * Item listener that stores the wrap check item's state in the global find option whenever the
 * item changes.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.tortaria.logmx.AppOptions;

final class WrapToggleListener implements ItemListener {
	
	private HoverIconMenuItem checkBox;

	WrapToggleListener(final SearchMenu a_searchMenu, final HoverIconMenuItem a_checkBox) {
		super();
		
		checkBox = a_checkBox;
	}

	@Override
	public final void itemStateChanged(final ItemEvent a_e) {
		AppOptions.findOptionWrap = checkBox.isSelected();
	}

}
