/*
 * Data holder for one tab in the tab bar: its name, index, and display text built from the URL
 * according to the tab type. The title is set to that same text. The line, column, icon, selected
 * and visible fields keep their defaults here.
 */
package unnamed;

import java.awt.Image;
import java.util.List;

import com.tortaria.logmx.mgr.managers.BuiltinStreamManager;

final class TabInfo {

	public String name = null;
	public String title = null;
	public String text = null;
	public int index = -1;
	public int lineNumber = -1;
	public int columnNumber = -1;
	public Image icon = null;
	public boolean selected = false;
	public boolean visible = false;

	public TabInfo(final TabBar a_tabBar, 
				   final String a_name, 
				   final String a_url, 
				   final int a_index,
				   final TabType a_type) {
		
		name = a_name;
		index = a_index;
		
		if ( a_type == TabType.TYPE_SEARCH_RESULT ) {
			this.text = "<HTML><B>Search result: </B><BR>" + a_url + "</HTML>";
		}
		else if ( a_type == TabType.TYPE_EXPORT_RESULT ) {
			this.text = "<HTML><B>Export result: </B><BR>" + a_url + "</HTML>";
		}
		else if ( a_type == TabType.TYPE_FILE_MERGE ) {
			this.text = "<HTML><B>Merged files: </B><BR>";
			final String mergeKey = a_url.replaceFirst("merge://", ""); //$NON-NLS-1$ //$NON-NLS-2$
			final List<String> mergedPaths = BuiltinStreamManager.splitMergeUrl(mergeKey);
			
			for ( final String s : mergedPaths ) {
				this.text += s + "<BR>"; //$NON-NLS-1$
			}
			this.text += "</HTML>"; //$NON-NLS-1$
		}
		else {
			// Any other tab type shows the plain URL, without HTML.
			this.text = a_url;
		}
		
		this.title = this.text;
	}

}
