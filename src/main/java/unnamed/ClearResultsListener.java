/*
 * Clears correlation output from a log tab by removing its groups and highlights. It then repaints
 * the entry table so the change shows, and disables the button that fired, since nothing remains
 * to clear.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;

final class ClearResultsListener implements ActionListener {

	private LogTab context;
	private JButton clearButton;


	ClearResultsListener(CorrelateDialog dialog, LogTab context, JButton clearButton) {
		this.context = context;
		this.clearButton = clearButton;
	}


	@Override
	public final void actionPerformed(ActionEvent e) {
		// Remove groups and highlights, then repaint the entry table.
		this.context.setGroups( (List) null );
		this.context.setHighlights( (Set) null );
		this.context.getTable().repaint();
		// Disable the button.
		this.clearButton.setEnabled( false );
	}
	
}
