/*
 * Runnable given to the clipboard panel's document listener; each run asks the dialog to refresh
 * its OK button.
 */
package unnamed;

final class ClipboardPanelRefresher
	implements Runnable
	{
		private ClipboardOptionsPanel owner;

		ClipboardPanelRefresher(ClipboardOptionsPanel owner)
		{
			this.owner = owner;
		}

		@Override
		public final void run()
		{
			owner.dialog.updateOkButton();
		}
	}
