package unnamed;

import com.tortaria.logmx.AppOptions;

/**
 * Helpers shared by the side panels of a log tab.
 */
final class PanelHelper {

	/**
	 * Holder of static helpers only; never instantiated.
	 */
	private PanelHelper() {
	}

	/**
	 * Tells whether an empty emitters tree must explain that emitters are ignored: either by the
	 * configuration (option "ignore emitters") or by the parser of the tab, which does not fill the
	 * emitter field.
	 *
	 * @param tab the log tab of the tree
	 * @return true when the emitters of the tab are ignored
	 */
	static boolean isIgnoreNoteRequired(LogTab tab) {
		// Either condition alone is enough; the tab is asked about its emitter field only when the
		// option is off.
		return AppOptions.ignoreEmitters || !tab.hasEmitterField();
	}
}
