/*
 * Runnable that calls restoreDividers on the frame held by its parent bring-to-front task.
 */
package unnamed;

final class RestoreDividersTask implements Runnable {
	
	private BringToFrontTask task;

	RestoreDividersTask(final BringToFrontTask a_parent) {
		super();
		
		task = a_parent;
	}

	@Override
	public final void run() {
		task.frame.restoreDividers();
	}

}
