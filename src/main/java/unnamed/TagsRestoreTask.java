/*
 * Copies saved option sets onto the session's current tags by position, cloning each one; extra
 * tags keep their options, extra settings are ignored, and the preview is cleared.
 */
package unnamed;

import java.util.List;

final class TagsRestoreTask implements Runnable {

	private List tagSettings;
	private LogSession owner;
	
	TagsRestoreTask(LogSession l, List list) {
		owner = l;
		tagSettings = list;
	}

	@Override
	public final void run() {
		int idx = 0;
		for (ConnectionEntry tag : owner.tags) {
			if (idx < tagSettings.size()) {
				tag.setOptions((FlagSet) ((FlagSet) tagSettings.get(idx)).clone());
			}
			idx++;
		}
		owner.formatHelper.clearPreview();
	}
}
