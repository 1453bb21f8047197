/*
 * On mouse press, shows the font size shortcut text in an info dialog; the display options panel
 * builds this text and also uses it as the icon's tooltip.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.tortaria.logmx.util.MessageDialogs;

final class ShortcutHelpAdapter extends MouseAdapter {

	private DisplayOptionsPanel owner;

	private String text;

	ShortcutHelpAdapter(DisplayOptionsPanel owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	public final void mousePressed(MouseEvent e) {
		MessageDialogs.showInfo(text, owner.iconSet);
	}
}
