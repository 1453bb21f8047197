/*
 * Runnable that shows an info dialog over the find dialog, built from the dialog's current search
 * text and scope. With kind word "Text" and search text foo, it reads: Text "foo" not found in
 * [scope].
 */
package unnamed;

import com.tortaria.logmx.util.MessageDialogs;

final class NotFoundMessage implements Runnable {
	
	private String message;

	NotFoundMessage(final SearchManager a_mng, final String a_typeName) {
		this.message = a_typeName;
	}

	@Override
	public final void run() {
		MessageDialogs.showInfo(
			message + " \"" + SearchManager.searchDialog.getSearchText() + //$NON-NLS-1$
			"\" not found in [" + //$NON-NLS-1$
			SearchManager.searchDialog.getScopeDescription() + "]", //$NON-NLS-1$
			SearchManager.searchDialog);
	}

}
