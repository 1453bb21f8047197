/*
 * Keeps the key pair dialog in step with its radio buttons. On each item change it shows the RSA
 * or ECDSA size card, enables and focuses the custom size field only while Custom is selected, and
 * re-validates the form.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JPanel;

final class KeyTypeListener implements ItemListener {
	private JPanel cardPanel;
	private KeyPairDialog dialog;

	// Constructor
	KeyTypeListener(KeyPairDialog d, JPanel c) {
		dialog = d;
		cardPanel = c;
	}

	// ItemListener implementation
	public final void itemStateChanged(ItemEvent e) {
		// Show corresponding card panel
		if (dialog.rsaRadio.isSelected()) {
			dialog.cards.show(cardPanel, "RSA");
		} else {
			dialog.cards.show(cardPanel, "ECDSA");
		}

		// Enable or disable specific size control
		if (dialog.customSizeRadio.isSelected()) {
			dialog.keySizeField.setEnabled(true);
			dialog.keySizeField.requestFocus();
			dialog.keySizeField.requestFocusInWindow();
			dialog.keySizeField.selectAll();
		} else {
			dialog.keySizeField.setEnabled(false);
		}

		// Update dialog state
		dialog.updateState();

		// Update key name
		if (e.getSource() == dialog.rsaRadio
				|| e.getSource() == dialog.ecdsaRadio) {
			// Only key type changes rename the file, so a typed name is replaced only when
			// switching between RSA and ECDSA.
			dialog.updateKeyName();
		}
	}

}
