/*
 * Runnable behind the JSON panel's document listener; each run refreshes the dialog's OK button.
 */
package unnamed;

final class JsonPanelRefresher
	implements Runnable
	{
		private JsonOptionsPanel owner;

		JsonPanelRefresher(JsonOptionsPanel owner)
		{
			this.owner = owner;
		}

		@Override
		public final void run()
		{
			owner.dialog.updateOkButton();
		}
	}
