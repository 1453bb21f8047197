/*
 * Marks the import dialog as accepted and closes it. Because the dialog is modal, showAndGet
 * resumes after dispose and reads okPressed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ImportOkListener implements ActionListener
{
	private Log4jImportDialog owner;
	
	ImportOkListener(Log4jImportDialog owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		owner.okPressed = true;
		owner.dispose();
	}
}
