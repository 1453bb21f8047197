/*
 * The Retry button reloads the panel's last URL, fetching on a dedicated thread rather than the
 * shared task queue.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RetryActionListener implements ActionListener 
{
	private ElasticSearchIndexPanel owner = null;

	
	RetryActionListener( ElasticSearchIndexPanel pOwner )
	{
		this.owner = pOwner;
	}
	
	
	public final void actionPerformed( ActionEvent evt )
	{
		owner.loadFromUrl( owner.logUrl, true );
	}
}
