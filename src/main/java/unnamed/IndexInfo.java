/*
 * Plain holder for one index's name, aliases, internal flag, creation date, settings and counts,
 * filled field by field. Null values are shown as N/A in the tooltip built by
 * IndexInfoCellRenderer, which caches it in htmlInfo.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class IndexInfo {
	String name = null;
	List<String> aliases = new ArrayList<String>(2);
	boolean internal = false;
	Date creationDate = null;
	Integer shards = null;
	Integer replicas = null;
	String refreshInterval = null;
	String providedName = null;
	Integer propertyCount = null;
	Integer dynamicTemplateCount = null;
	
	// cache for HTML formatted info
	String htmlInfo = null;

	public IndexInfo(String name) {
		this.name = name;
	}
}
