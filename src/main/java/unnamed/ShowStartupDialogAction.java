/*
 * Action that calls the static LogViewActions.showStartupDialog. The stored owner and the
 * extraText argument play no part in what it does.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

final class ShowStartupDialogAction extends ToolAction {

	private EditMenu owner;

	ShowStartupDialogAction(EditMenu owner, String name, String toolTip, String iconName, String extraText, KeyStroke keyStroke) {
		
		super
		(
				name,
				toolTip,
				iconName,
				null,
				keyStroke
		);
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent event) {
		LogViewActions.showStartupDialog();
	}
}
