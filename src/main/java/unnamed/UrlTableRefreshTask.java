/*
 * Runnable given to UrlTable's row sorter that refreshes the controller's button states.
 */
package unnamed;

final class UrlTableRefreshTask implements Runnable {

	 private UrlTable table;

     UrlTableRefreshTask(UrlTable table) {
		 this.table = table;
	 }

	public void run() {
		 this.table.controller.updateButtonStates();
	 }

}
