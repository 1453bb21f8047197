package com.tortaria.logmx.business;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.mgr.LogFileManager;
import com.tortaria.logmx.mgr.LogFileSource;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Represents a log entry. Log statements are modeled by this class.
 *
 */
public class LogEntry extends ParsedEntry {

    /** Source (level) of this entry. */
    private LogLevel source = null;

    /** Id of this entry. */
    private int entryId = -1;

    /** Start offset of this entry. */
    private long offset = -1;

    /** Index of the file fragment containing this entry. */
    private int fragmentId = -1;

    /** Number of this entry, kept in sync with its displayed row by the entries table. */
    private int entryNumber = -1;

    /** Timestamp of this entry once parsed, in milliseconds (-1: not computed yet). */
    private long timestamp = -1;

    /**
     * Names of the fields that this class offers.
     */
    public static final String[] FIELD_NAMES = new String[] {
        /* 00 */"ID", "Timestamp", "Thread", "Emitter", "Level", "Message" };

    /**
     * Names of the fields that this class offers. One more than FIELD_NAMES
     */
    public static final String[] ALL_FIELD_NAMES = new String[FIELD_NAMES.length + 1];
    static {
        // ALL_FIELD_NAMES keeps FIELD_NAMES' order and adds "Merged file" at index 6, matching
        // getField's case 6.
        System.arraycopy(FIELD_NAMES, 0, ALL_FIELD_NAMES, 0, FIELD_NAMES.length);
        ALL_FIELD_NAMES[ALL_FIELD_NAMES.length - 1] = "Merged file";
    }

    /**
     * Gets the value of the specified field. Field may be:
     * <ul>
     * <li>entry ID</li>
     * <li>date</li>
     * <li>thread</li>
     * <li>emitter</li>
     * <li>level</li>
     * <li>message (log)</li>
     * <li>merged file (merged entries only)</li>
     * </ul>
     *
     * @param fieldId Field ID.
     * @param entries File fragments, used for the merged file field.
     * @return A field.
     */
    public final String getField(final int fieldId,
            final List<?> entries) {
        final String value;
        final int idx;

        // fieldId is the index into ALL_FIELD_NAMES. Any other value prints to stderr and returns
        // null.
        switch (fieldId) {
            case 0 :
                value = Integer.toString(this.entryId);
                break;

            case 1 :
                value = getDate();
                break;

            case 2 :
                value = getThread();
                break;

            case 3 :
                value = getEmitter();
                break;

            case 4 :
                value = getLevel();
                break;

            case 5 :
                value = getMessage();
                break;

            case 6 :
                // Only IndexedFilter entries have a merged file. Their index selects the fragment,
                // and a null list or an out-of-range index gives null.
                if (this instanceof IndexedFilter) {
                    if (entries == null) {
                        System.err
                                .println("No fragments specified, unable to get 'file' field for MergedEntry");
                        value = null;
                        break;
                    }

                    idx = ((IndexedFilter) this).index;
                    if (idx < 0 || idx >= entries.size()) {
                        System.err
                                .println("Invalid range for fragment ID: " + idx
                                        + " for " + entries.size());
                        value = null;
                        break;
                    }

                    value = ((unnamed.LogTab) entries.get(idx)).getFullPath();
                } else {
                    System.err
                            .println("Unable to get 'file' field for non-merged entry");
                    value = null;
                }
                break;

            default :
                System.err
                .println("Unknown field #" + fieldId
                        + " in \"Entry.getField()\"");
                value = null;
                break;
        }

        return value;
    }

    /**
     * Returns the source (level) of this entry.
     *
     * @return The source (level) of this entry.
     */
    public final LogLevel getLevelInfo() {
        return this.source;
    }

    /**
     * Sets the source (level) of this entry.
     *
     * @param source Entry source to set.
     */
    public final void setLogLevel(final LogLevel source) {
        this.source = source;
    }

    /**
     * Returns the entry ID of this entry.
     *
     * @return The entry ID of this entry.
     */
    public final int getId() {
        return this.entryId;
    }

    /**
     * Sets the entry ID of this entry.
     *
     * @param entryId Entry ID to set.
     */
    public final void setId(final int entryId) {
        this.entryId = entryId;
    }

    /**
     * Returns the ID of the file that contains this entry.
     *
     * @return The ID of the file that contains this entry.
     */
    public final int getIndex() {
        return this.fragmentId;
    }

    /**
     * Sets the ID of the file that contains this entry.
     *
     * @param fragmentId File ID to set.
     */
    public final void setIndex(final int fragmentId) {
        this.fragmentId = fragmentId;
    }

    /**
     * Returns the offset of this entry.
     *
     * @return The offset of this entry.
     */
    public final long getOffset() {
        return this.offset;
    }

    /**
     * Sets the offset of this entry.
     *
     * @param offset Entry offset to set.
     */
    public final void setOffset(final long offset) {
        this.offset = offset;
    }

    /**
     * Returns the number of this entry, as shown by the entries table.
     *
     * @return The number of this entry.
     */
    public final int getEntryNumber() {
        return this.entryNumber;
    }

    /**
     * Sets the number of this entry, as shown by the entries table.
     *
     * @param entryNumber Entry number to set.
     */
    public final void setEntryNumber(final int entryNumber) {
        this.entryNumber = entryNumber;
    }

    /**
     * Returns the timestamp of this entry, once computed from its date.
     *
     * @return The timestamp in milliseconds, or -1 if not computed yet.
     */
    public final long getTimestamp() {
        return this.timestamp;
    }

    /**
     * Keeps the timestamp computed from the date of this entry.
     *
     * @param timestamp Timestamp in milliseconds.
     */
    public final void setTimestamp(final long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Returns a textual representation of this log entry.
     *
     * @return a textual representation of this log entry.
     */
    @Override
    public String toString() {
        final StringBuilder buf;

        buf = new StringBuilder(70);
        // No tab is passed, so toString never includes the mergedFile part.
        appendTo(null, buf);

        return buf.toString();
    }

    public final void appendTo(final unnamed.LogTab tab, final StringBuilder buf) {
        buf.append("[Entry id=").append(entryId).append(", date=")
                .append(getDate());
        buf.append(", level=").append(getLevel()).append(", thread=")
                .append(getThread());
        buf.append(", emitter=").append(getEmitter()).append(", message=")
                .append(getMessage());

        final Map map;

        // User-defined fields are appended in the map's iteration order, and their keys must be
        // Strings.
        if ((map = getUserDefinedFields()) != null) {
            for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
                final Map.Entry e = (Map.Entry) it.next();
                buf.append(", ").append((String) e.getKey()).append('=')
                        .append(e.getValue());
            }
        }

        final LogFileManager mgr;
        final LogFileSource f;
        final unnamed.LogTab entry;

        // mergedFile is appended only with a tab, an IndexedFilter entry and a LogFileSource
        // manager. AppOptions.mergedFilesFullPath picks the full path or the short name.
        if (tab != null && this instanceof IndexedFilter
                && (mgr = tab.getFileManager()) != null
                && mgr instanceof LogFileSource) {
            f = (LogFileSource) mgr;
            entry = f.getEntry((IndexedFilter) this);
            if (entry != null) {
                buf.append(", mergedFile=")
                        .append(AppOptions.mergedFilesFullPath ? entry.getFullPath()
                                : entry.getShortName());
            }
        }

        buf.append(']');
    }

    /**
     * Compares two log entries.
     *
     * @param object Object to compare.
     * @return TRUE if given <code>object</code> is equal to the current instance.
     */
    @Override
    public boolean equals(final Object object) {
        final boolean equals;

        // Equality and hashCode depend only on entryId. Entries still at the default of -1 are all
        // equal, and changing entryId while an entry sits in a hash-based collection breaks
        // lookups.
        if (object == null || !(object instanceof LogEntry)) {
            equals = false;
        } else {
            equals = ((LogEntry) object).entryId == this.entryId;
        }

        return equals;
    }

    /**
     * Returns the HashCode of this object.
     *
     * @return the HashCode of this object.
     */
    @Override
    public int hashCode() {
        return this.entryId;
    }

    /**
     * Returns a copy of this LogEntry.
     *
     * @return a copy of this LogEntry.
     */
    @Override
    public Object clone() {
        final LogEntry entry;

        // The copy is always a plain LogEntry, whatever the runtime class of this entry.
        entry = new LogEntry();

        copyTo(entry);

        return entry;
    }

    public final void copyTo(final LogEntry entry) {
        // Every field of this class is copied here. A new field must be added too, or clone() and
        // copyTo callers lose it.
        entry.entryId = this.entryId;
        entry.setEmitter(getEmitter());
        entry.setDate(getDate());
        entry.setMessage(getMessage());
        entry.setLevel(getLevel());
        entry.source = this.source;
        entry.setThread(getThread());
        entry.fragmentId = this.fragmentId;
        entry.setUserDefinedFields(getUserDefinedFields());
        entry.offset = this.offset;
        entry.entryNumber = this.entryNumber;
        entry.timestamp = this.timestamp;
    }

}
