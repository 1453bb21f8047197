/*
 * Background thread that waits for the parser search dialog's selection. It then inserts the
 * chosen parsers into AppOptions.logParsers and moves the wizard forward.
 */
package unnamed;

import java.util.Set;

import javax.swing.SwingUtilities;

import com.tortaria.logmx.AppOptions;

final class ResultLoaderThread extends Thread
{
	private NewParserDialog searcher;
	private int flags;
	private Set names;
	final OpenLogsWizard owner;

	ResultLoaderThread(OpenLogsWizard wizard, String name, NewParserDialog searcher, int flags, Set names)
	{
		super(name);
		this.owner = wizard;
		this.searcher = searcher;
		this.flags = flags;
		this.names = names;
	}

	public final void run()
	{
		LogParserPattern[] selection = searcher.showAndAwait(null, names, flags);
		// A null or empty selection sends the wizard back instead.
		if (selection == null || selection.length == 0)
		{
			owner.goBack();
			return;
		}

		// pos keeps the chosen order; for example, picks A and B become entries 0 and 1, ahead of
		// the existing parsers.
		int pos = 0;

		// Insert the chosen parsers at the start of the list
		for (LogParserPattern pattern : selection)
		{
			AppOptions.logParsers.add(pos++, new LogParserSpec(pattern));
		}

		// Set new selected format name
		owner.selectedItem.getTag().value = selection[0].getName();

		// The wizard is advanced through invokeLater, so that step runs on the event thread.
		SwingUtilities.invokeLater(new RefreshRunnable(this));

	}
}
