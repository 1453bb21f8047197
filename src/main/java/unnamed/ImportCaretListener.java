/*
 * Forwards each caret move in the import dialog's text area to onCaretMoved, which enables OK only
 * while some text is selected.
 */
package unnamed;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

final class ImportCaretListener implements CaretListener
{
	private Log4jImportDialog owner;
	
	ImportCaretListener(Log4jImportDialog owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void caretUpdate(CaretEvent e)
	{
		owner.onCaretMoved();
	}
}
