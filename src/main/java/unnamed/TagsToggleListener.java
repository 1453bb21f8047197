/*
 * Toggles the tag-settings dialog under LogSession.LOCK. It flips tagsVisible and creates the
 * dialog on first use with the current tags. It then shows the dialog with a fade or hides it, and
 * relabels the button.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TagsToggleListener implements ActionListener {

	private LogSession owner;
	
	TagsToggleListener(LogSession l) {
		owner = l;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		synchronized(LogSession.LOCK) {
			owner.tagsVisible = !owner.tagsVisible;
			if (owner.tagsSettings == null)
				owner.tagsSettings = new TagSettingsDialog(owner, owner.formatHelper, owner.tags);
			if (owner.tagsVisible)
				owner.tagsSettings.showWithFade();
			else
				owner.tagsSettings.hideAndRestore();
			owner.updateTagsButton();
		}
	}
}
