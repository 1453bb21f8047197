package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.tortaria.logmx.AppOptions;

final class FlushRecentFilesListener implements ActionListener {

	private AdvancedOptionsDialog owner;

	/**
	 * Creates a new <tt>ActionListener</tt> intended to flush the whole
	 * recent files list, when the <i>Flush recent files</i> button of the
	 * Options dialog is activated.
	 *
	 * @param owner the <tt>AdvancedOptionsDialog</tt> to which this
	 *            listener should apply.
	 */
	FlushRecentFilesListener(AdvancedOptionsDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		// Clears the shared list right away, and Cancel does not undo it. The file menu is then
		// rebuilt so it stops listing the flushed files.
		AppOptions.getRecentFiles().clear();
		MainFrame.getInstance().getFileMenu().rebuildRecentLogs();
	}
}
