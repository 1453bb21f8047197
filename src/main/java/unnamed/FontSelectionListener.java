/*
 * Reacts to selections in the cell font combo. Choosing the app default or monospaced entry
 * records it on the panel and clears the custom font, while choosing the custom entry opens a font
 * chooser on a later pass of the event thread.
 */
package unnamed;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

final class FontSelectionListener implements ActionListener {

	private Font font;

	private DisplayOptionsPanel owner;

	FontSelectionListener(DisplayOptionsPanel owner, Font font) {
		this.owner = owner;
		this.font = font;
	}

	public final void actionPerformed(ActionEvent e) {
		FontEntry choice = (FontEntry) owner.fontCombo.getSelectedItem();
		if (choice == DisplayOptionsPanel.appDefaultFont) {
			owner.selectedFontChoice = DisplayOptionsPanel.appDefaultFont;
			DisplayOptionsPanel.setCustomFontChoice(null);
		} else if (choice == DisplayOptionsPanel.monospacedFont) {
			owner.selectedFontChoice = DisplayOptionsPanel.monospacedFont;
			DisplayOptionsPanel.setCustomFontChoice(null);
		} else if (choice == DisplayOptionsPanel.customFont) {
			// Open font chooser dialog
			final Font currentFont = font;
			// invokeLater lets the combo finish handling the current event before the chooser
			// opens.
			SwingUtilities.invokeLater(() -> {
				Font fontChoice = new FontChooserDialog(owner.iconSet)
				.chooseFont();

				// On cancel, if custom was not already the choice, the combo is set back to the
				// earlier entry so it does not show Custom with no font behind it.
				if (fontChoice != null) {
					// The chosen font is resized to the size of the font given at construction,
					// the default font that refresh passes in.
					fontChoice = fontChoice.deriveFont((float) currentFont
					.getSize());
					DisplayOptionsPanel.setCustomFontChoice(fontChoice);
					owner.selectedFontChoice = DisplayOptionsPanel.customFont;
				} else if (owner.selectedFontChoice != DisplayOptionsPanel.customFont) {
					// Cancelled: restore the previous selection in the combo
					SwingUtilities.invokeLater(() -> owner.fontCombo
					.setSelectedItem(owner.selectedFontChoice));
				}
			});
		}
	}
}
