package unnamed;

import javax.swing.text.StyledEditorKit;
import javax.swing.text.ViewFactory;

/**
 * Editor kit whose view factory places icons with AlignedIconView; the panel argument is not used.
 */
final class WarningEditorKit extends StyledEditorKit {
	WarningEditorKit(SocketAppenderHelpPanel p0) {
		super();
	}
	
	
	/**
	 * Returns the factory that creates the views of this kit.
	 */
	public final ViewFactory getViewFactory() {
		return new IconViewFactory();
	}
}
