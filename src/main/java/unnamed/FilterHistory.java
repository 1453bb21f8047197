package unnamed;

import java.util.ArrayList;
import java.util.List;

import com.tortaria.logmx.ConfigCodec;
import com.tortaria.logmx.business.Filter;

/**
 * A filter history in the form of the filter tree path.
 */
public final class FilterHistory {
	
	private List<Filter> nodes = null;
	private String key = null;
	
	/**
	 * Construct a new {@link FilterHistory} instance based on the specified
	 * list of {@link Filter}s. The key for the instance will be derived from
	 * the filter list.
	 * @param nodes The list of {@link Filter}s to use.
	 */
	public FilterHistory(final List<Filter> nodes) {
		this.nodes = nodes;
		// The key is derived once here, so later changes to the nodes list do not update it;
		// equals compares keys only.
		this.key = EntryFilter.describeFilters(this.nodes);
	}
	
	/**
	 * Parse a given <code>fhSubString</code> and return a new filter history 
	 * instance based on this substring. The <code>fhSubstring</code> should
	 * be the same substring as returned from an instance's 
	 * {@link FilterHistory#toString()} method call.
	 * @param fhSubString the substring to reparse.
	 * @return A newly constructed {@link FilterHistory} instance, or
	 * <code>null</code> if the substring contained no valid filter.
	 */
	public static FilterHistory parse(final String fhSubString) {
		// create nodes list for path
		List<String> treeS = null;
		// Must use the same separator and replacement string as toString, so a string from
		// toString parses back into the same filters.
		treeS = ConfigCodec.splitReplacing(fhSubString, "/", "-@-@@");
		
		// now, parse rules in that path and return all nodes
		List<Filter> nodes = null;
		nodes = new ArrayList<Filter>(treeS.size());
		Filter n = null;
		for (String c : treeS) {
			// Segments that Filter.parse rejects are skipped, so a partly damaged string still
			// yields its valid filters.
			if ((n = Filter.parse(c)) != null) {
				nodes.add(n);
			}
		}
		
		// didnt contain any valid rules? no good
		if (nodes.isEmpty()) {
			return null;
		}
		
		// aye! we got a valid path
		return new FilterHistory(nodes);
	}

	/**
	 * @return A string representation of the filter list for this 
	 * {@link FilterHistory}.
	 */
	@Override
	public final String toString() {
		return ConfigCodec.joinReplacing(this.nodes, "/", "-@-@@");
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean equals(Object obj) {
		boolean rc = obj != null && obj instanceof FilterHistory;
		rc = rc && this.key.equals(((FilterHistory) obj).key);
		return rc;
	}
	
	/**
	 * Clone this instance and return the cloned instance.
	 * @return The cloned instance.
	 */
	@Override
	public final Object clone() {
		List<Filter> fl = new ArrayList<Filter>(this.nodes.size());
		for (Filter f : nodes) {
			// Deep copy: each filter is cloned, so editing the clone's filters leaves this
			// instance unchanged.
			fl.add((Filter) f.clone());
		}
		FilterHistory fh = new FilterHistory(fl);
		// Keep the source's key so the clone stays equal to the original.
		fh.key = this.key;
		return fh;
	}

	/**
	 * @return The nodes associated with this {@link FilterHistory}.
	 */
	public final List<Filter> getNodes() {
		return nodes;
	}
	
	/**
	 * @return The key associated with this {@link FilterHistory}.
	 */
	public final String getKey() {
		return key;
	}
}
