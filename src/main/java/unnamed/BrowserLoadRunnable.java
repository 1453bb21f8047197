/*
 * Starts a named background thread that fills the class-path panel's tree when run.
 */
package unnamed;

final class BrowserLoadRunnable implements Runnable
{
	final ClassPathParserPanel panel;
	
	BrowserLoadRunnable(final ClassPathParserPanel parser)
	{
		this.panel = parser;
	}
	
	@Override
	public final synchronized void run()
	{
		new BrowserLoadThread(this, "LogMX_ClassPathBrowser").start();
	}
}
