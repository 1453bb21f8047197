/*
 * Clears the dialog's preview for the JSON fields panel, but skips it while that panel has events
 * paused.
 */
package unnamed;

final class FieldsChangeRunnable implements Runnable
{
	private JsonFieldsPanel panel;
	
	FieldsChangeRunnable(final JsonFieldsPanel parser)
	{
		this.panel = parser;
	}
	
	@Override
	public final void run()
	{
		if (panel.eventsEnabled)
		{
			panel.formatHelper.clearPreview();
		}
	}
}
