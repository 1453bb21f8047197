/*
 * Named action that marks the search engines dialog as cancelled, then disposes it.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class SearchEnginesCancelAction
	extends AbstractAction
	{
		private SearchEnginesDialog owner;
		
		SearchEnginesCancelAction(SearchEnginesDialog owner, String name)
		{
			super(name);
			this.owner = owner;
		}

		@Override
		public final void actionPerformed(ActionEvent e)
		{
			// Set first, so the flag is already true when the dialog is disposed.
			owner.cancelled = true;
			owner.dispose();
		}
	}
