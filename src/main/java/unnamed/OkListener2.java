package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkListener2 implements ActionListener {
	private AlertEditorDialog editor;

	OkListener2(AlertEditorDialog ed) {
		editor = ed;
	}

	public final void actionPerformed(ActionEvent evt) {
		// Confirms the alert editor, saving the field values.
		editor.finish(false);
	}
}
