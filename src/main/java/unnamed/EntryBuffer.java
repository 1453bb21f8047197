package unnamed;

import com.tortaria.logmx.business.LogEntry;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The marked entries of one tab. Their rows are highlighted in the entries table, and the user
 * goes from one mark to the previous or next one (going round at both ends).
 */
public final class EntryBuffer {

    /** Marked entries, in the order they were marked. */
    private final List<LogEntry> entries = new ArrayList<LogEntry>();

    /** Same entries, for a fast look-up by identity while cells are painted. */
    private final Map<LogEntry, Boolean> index = new IdentityHashMap<LogEntry, Boolean>();

    /**
     * Marks the given entries, and unmarks those already marked ("Mark/unmark this entry").
     *
     * @param toMark the entries to mark or unmark
     */
    public final synchronized void markEntries(final List<LogEntry> toMark) {
        if (toMark == null) return;
        for (final LogEntry entry : toMark) {
            // This toggles the mark: a non-null result means the entry was marked and is now
            // unmarked.
            if (this.index.remove(entry) != null) {
                // by identity: entries are equal when their IDs are
                for (int i = 0; i < this.entries.size(); i++) {
                    if (this.entries.get(i) == entry) {
                        this.entries.remove(i);
                        break;
                    }
                }
            } else {
                add(entry);
            }
        }
    }

    /**
     * Marks one entry; an entry already marked stays marked once.
     *
     * @param entry the entry to mark
     */
    public final synchronized void add(final LogEntry entry) {
        // Null is ignored, and an entry already held by identity is not added again, so the list
        // and the index always hold the same objects.
        if (entry == null || this.index.containsKey(entry)) return;
        this.entries.add(entry);
        this.index.put(entry, Boolean.TRUE);
    }

    /**
     * @return a copy of the marked entries, so the marks can be cleared while it is used
     */
    public final synchronized List<LogEntry> getEntries() {
        return new ArrayList<LogEntry>(this.entries);
    }

    /**
     * @return a copy of the marked entries
     */
    public final List<LogEntry> getMarkedEntries() {
        return getEntries();
    }

    /**
     * Unmarks all entries.
     */
    public final synchronized void clear() {
        this.entries.clear();
        this.index.clear();
    }

    /**
     * Unmarks the given entries (for example entries removed from the tab).
     *
     * @param removed the entries to unmark
     */
    public final synchronized void removeEntries(final List<LogEntry> removed) {
        if (removed == null || this.entries.isEmpty()) return;
        // An identity set matches the same objects the index holds. Two distinct entries with
        // equal IDs are not confused.
        final Map<LogEntry, Boolean> gone = new IdentityHashMap<LogEntry, Boolean>();
        for (final LogEntry entry : removed) {
            gone.put(entry, Boolean.TRUE);
        }
        // Counting down keeps the positions still to visit valid while removing.
        for (int i = this.entries.size() - 1; i >= 0; i--) {
            if (gone.containsKey(this.entries.get(i))) {
                // The entry leaves the list and the index together, so they stay in step.
                this.index.remove(this.entries.remove(i));
            }
        }
    }

    /**
     * @param entry an entry of the tab
     * @return true if this entry is marked
     */
    public final synchronized boolean isHighlighted(final LogEntry entry) {
        return entry != null && this.index.containsKey(entry);
    }

    /**
     * @return true if there is a mark to go to (marks are gone through round)
     */
    public final synchronized boolean hasPrevious() {
        // Both directions go round, so both are possible as soon as one mark exists.
        return !this.entries.isEmpty();
    }

    /**
     * @return true if there is a mark to go to (marks are gone through round)
     */
    public final synchronized boolean hasNext() {
        return !this.entries.isEmpty();
    }

    /**
     * Returns the marked entry just after the given position, or the first one when there is none
     * after. ("Go to next mark" calls it, through LogViewActions.focusPreviousMatch.)
     *
     * @param startIndex position of the current entry, -1 if none
     * @return the marked entry, or null if no entry is marked
     */
    public final synchronized LogEntry previousMarkedEntry(final int startIndex) {
        // Returns the smallest position above startIndex, else the smallest overall. With marks at
        // 3, 8 and 12: start 8 gives 12, and start 12 wraps to 3. No marks gives null.
        LogEntry after = null;
        LogEntry first = null;
        for (final LogEntry entry : this.entries) {
            final int position = entry.getIndex();
            if (position > startIndex && (after == null || position < after.getIndex())) after = entry;
            if (first == null || position < first.getIndex()) first = entry;
        }
        return after != null ? after : first;
    }

    /**
     * Returns the marked entry just before the given position, or the last one when there is none
     * before. ("Go to previous mark" calls it, through LogViewActions.focusNextMatch.)
     *
     * @param startIndex position of the current entry, -1 if none
     * @return the marked entry, or null if no entry is marked
     */
    public final synchronized LogEntry nextMarkedEntry(final int startIndex) {
        // Returns the largest position below startIndex, else the largest overall. With marks at
        // 3, 8 and 12: start 8 gives 3, and start 3 wraps to 12. A negative start counts every
        // mark as before, giving 12.
        LogEntry before = null;
        LogEntry last = null;
        for (final LogEntry entry : this.entries) {
            final int position = entry.getIndex();
            if ((startIndex < 0 || position < startIndex)
                    && (before == null || position > before.getIndex())) before = entry;
            if (last == null || position > last.getIndex()) last = entry;
        }
        return before != null ? before : last;
    }
}
