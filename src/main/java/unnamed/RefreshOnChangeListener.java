package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Keeps the combo boxes of the encoding chooser in step with its radio buttons.
 */
final class RefreshOnChangeListener implements ItemListener {

	private final EncodingChooser chooser;

	RefreshOnChangeListener(EncodingChooser chooser) {
		this.chooser = chooser;
	}

	@Override
	public final void itemStateChanged(ItemEvent e) {
		// This runs on selection and deselection alike, and updateEnabledState works from the
		// current state of the buttons.
		this.chooser.updateEnabledState();
	}
}
