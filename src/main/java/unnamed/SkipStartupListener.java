package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.tortaria.logmx.AppOptions;

final class SkipStartupListener implements ItemListener {

	private OpenLogsWizard owner;

	/**
	 * Creates an <tt>ItemListener</tt> to handle the <i>Do not show
	 * again</i> checkbox in the wizard properly.
	 */
	SkipStartupListener(OpenLogsWizard wizard) {
		owner = wizard;
	}

	/**
	 * Updates {@link AppOptions#displayWizardAtStartup} based on the state
	 * of the check box, whenever it is changed.
	 */
	@Override
	public final void itemStateChanged(ItemEvent event) {
		// The flag is the inverse of the box, so checked means the wizard is not shown at startup.
		// It is rewritten on every change.
		AppOptions.displayWizardAtStartup = !owner.doNotShowCheckBox.isSelected();
	}
}
