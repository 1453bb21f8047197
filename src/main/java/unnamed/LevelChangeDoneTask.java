/*
 * Event-thread follow-up to a level-change worker: it reloads the affected tab's table data, then
 * schedules a repaint of that tab.
 */
package unnamed;

final class LevelChangeDoneTask implements Runnable {
	
	private LevelChangeThread worker;

	LevelChangeDoneTask(final LevelChangeThread a_worker) {
		super();
		
		worker = a_worker;
	}

	@Override
	public final void run() {
		worker.context.getTable().refreshData();
		
		worker.listener.frame.controller.scheduleRepaint(worker.context, false);
	}
}
