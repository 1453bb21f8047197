/*
 * Runnable behind the HTML panel's document listener; each run refreshes the dialog's OK button.
 */
package unnamed;

final class HtmlPanelRefresher
	implements Runnable
	{
		private HtmlOptionsPanel owner;

		HtmlPanelRefresher(HtmlOptionsPanel owner)
		{
			this.owner = owner;
		}

		@Override
		public final void run()
		{
			owner.dialog.updateOkButton();
		}
	}
