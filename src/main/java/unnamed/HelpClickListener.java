/*
 * On a left mouse press, opens the public key authentication help over the focused window. The
 * dialog passed in is not kept.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.tortaria.logmx.util.gui.GuiHelper;

final class HelpClickListener extends MouseAdapter {
	HelpClickListener(KeyPairDialog d) {
	}

	public final void mousePressed(MouseEvent e) {
		if (e.getButton() == MouseEvent.BUTTON1) {
			HelpLauncher.showHelp(GuiHelper.getFocusedWindow(),
					"Public Key Authentication",
					PrivateKeyHelper.publicKeyGuidePath);
		}
	}
}
