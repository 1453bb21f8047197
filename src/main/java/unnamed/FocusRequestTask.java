/*
 * Runnable that gives keyboard focus to the component that fired an item event. The listener
 * argument is not kept.
 */
package unnamed;

import java.awt.event.ItemEvent;

import javax.swing.JComponent;

final class FocusRequestTask implements Runnable
{
	private ItemEvent event;

	FocusRequestTask(ProxyItemListener listener, ItemEvent e)
	{
		this.event = e;
	}

	@Override
	public final void run()
	{
		((JComponent) this.event.getSource()).requestFocusInWindow();
	}
}
