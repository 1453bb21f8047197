/*
 * Posted to the event thread to advance the loader's wizard after parsers are added.
 */
package unnamed;

final class RefreshRunnable implements Runnable
{
	private ResultLoaderThread loader;

	RefreshRunnable(ResultLoaderThread loader)
	{
		this.loader = loader;
	}

	public final void run()
	{
		loader.owner.advance();
	}
}
