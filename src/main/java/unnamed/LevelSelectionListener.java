/*
 * Copies the color of the level picked in the existing-levels list into the chooser's selection
 * model. When that color differs from the current one, the model notifies its listeners, which
 * refreshes the preview.
 */
package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.tortaria.logmx.business.LogLevel;

final class LevelSelectionListener implements ListSelectionListener {

	/**
	 * Owning panel.
	 */
	private ExistingLevelsPanel panel;

	/**
	 * @param panel owning panel
	 */
	LevelSelectionListener(ExistingLevelsPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void valueChanged(final ListSelectionEvent event) {
		Object selected;
		// The selected value is null when the selection is cleared, and then nothing changes.
		if ((selected = panel.list.getSelectedValue()) != null) {
			LogLevel level = (LogLevel) selected;
			panel.getColorSelectionModel().setSelectedColor(level.color);
		}
	}
}
