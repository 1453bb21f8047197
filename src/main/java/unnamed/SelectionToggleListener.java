/*
 * Item listener that copies the use-selection check item's state into the global option whenever
 * the item changes. findNext and findPrevious read that option.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.tortaria.logmx.AppOptions;

final class SelectionToggleListener implements ItemListener {
	
	private HoverIconMenuItem checkBox;

	SelectionToggleListener(final SearchMenu a_searchMenu, final HoverIconMenuItem a_checkBox) {
		super();
		
		checkBox = a_checkBox;
	}

	@Override
	public final void itemStateChanged(final ItemEvent a_e) {
		AppOptions.findOptionUseSelection = checkBox.isSelected();
	}

}
