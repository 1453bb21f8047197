/*
 * Clears the regex panel's preview unless the panel is in the middle of a rebuild.
 */
package unnamed;

final class RegexRefreshTask implements Runnable {

	private RegexPanel owner;
	
	RegexRefreshTask(RegexPanel v) {
		owner = v;
	}

	@Override
	public final void run() {
		if (owner.updating)
			owner.formatHelper.clearPreview();
	}
}
