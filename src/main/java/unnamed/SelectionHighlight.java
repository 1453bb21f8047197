/*
 * Holder for one search match: the tab and log entry it was found in, the column, and a two-int
 * interval filled from the last two constructor arguments.
 */
package unnamed;

import com.tortaria.logmx.business.LogEntry;

public final class SelectionHighlight {
	
	private final com.tortaria.logmx.business.LogEntry entry;
	private final Column field;
	/**
	 * Holds s at index 0 and t at index 1; for example, arguments 3 and 7 give [3, 7].
	 */
	private final int[] interval = new int[2]; 
	private final LogTab context;
	
	public SelectionHighlight(final LogTab ctxID, final LogEntry e, final Column f, final int s, final int t) {
		this.context = ctxID;
		this.entry = e;
		this.field = f;
		
		interval[0] = s;
		interval[1] = t;
	}

	public final LogTab getContext() {
		return this.context;
	}

	public final com.tortaria.logmx.business.LogEntry getEntry() {
		return this.entry;
	}

	public final Column getField() {
		return this.field;
	}

	/**
	 * Returns the internal array itself, so a caller's changes show in this match.
	 */
	public final int[] getInterval() {
		return this.interval;
	}
	
	@Override
	public final String toString() {
		return "ctxID=" + context + ", entry=" + entry + ", field=" + field + ", interval=[" + interval[0] + ";" + interval[1] + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
	}

}
