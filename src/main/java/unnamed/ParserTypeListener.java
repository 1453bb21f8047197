/*
 * Switches the visible parser card when a type button becomes selected. Only SELECTED events
 * count. The selected button decides currentPanel and the card name. The previous panel is handed
 * to a PostSelectionTask queued on the event thread, which swaps the panels' visibility hooks
 * after this event finishes.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.SwingUtilities;

final class ParserTypeListener implements ItemListener {
	
	private NewParserDialog dialog;

	ParserTypeListener(NewParserDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void itemStateChanged(ItemEvent e) {
		// Grouped buttons also fire DESELECTED for the old choice; ignoring it means each switch
		// is handled once.
		if (e.getStateChange() != ItemEvent.SELECTED) return;
		
		DateFormatPanel prev = dialog.currentPanel;
		String panelName = null;
		if (dialog.simpleRadio.isSelected()) {
			panelName = "simple";
			dialog.currentPanel = dialog.simplePanel;
		} else if (dialog.log4jRadio.isSelected()) {
			panelName = "l4j";
			dialog.currentPanel = dialog.l4jPanel;
		} else if (dialog.regexRadio.isSelected()) {
			panelName = "regex";
			dialog.currentPanel = dialog.regexPanel;
		} else if (dialog.jsonRadio.isSelected()) {
			panelName = "json";
			dialog.currentPanel = dialog.jsonPanel;
		} else if (dialog.javaRadio.isSelected()) {
			panelName = "java";
			dialog.currentPanel = dialog.javaPanel;
		}
		
		// panelName stays null only if no button reports selected, and then the card and panels
		// stay unchanged.
		if (panelName != null) {
			dialog.cardLayout.show(dialog.cardPanel, panelName);

			SwingUtilities.invokeLater(new PostSelectionTask(dialog, prev));
		}
	}
}
