package unnamed;

import com.tortaria.logmx.business.LogEntry;

import java.util.List;

/**
 * Column corresponding to one of the fixed entry fields.
 * 
 */
public final class EntryField extends Column {

    /** Index in fixed fields array. */
    private int index = -1;

    /** Fixed field id. */
    public static final EntryField ID = new EntryField(0);

    /** Fixed field date. */
    public static final EntryField DATE = new EntryField(1);

    /** Fixed field thread. */
    public static final EntryField THREAD = new EntryField(2);

    /** Fixed field emitter (class name). */
    public static final EntryField EMITTER = new EntryField(3);

    /** Fixed field level (severity). */
    public static final EntryField LEVEL = new EntryField(4);

    /** Fixed field message. */
    public static final EntryField MESSAGE = new EntryField(5);

    static {
        // Parsed entry field (instance not kept)
        new EntryField(6);
    }

    /**
     * Default constructor, accepting an entry field index (as static constants
     * of this class are used for static entry fields).
     * 
     * @param index
     *            Field index (0 or higher)
     */
    public EntryField(int index) {
        // Only the id column (index 0) is typed 'i', so a missing id is skipped by the filter
        // instead of being tested as "".
        super(LogEntry.ALL_FIELD_NAMES[index], (index == 0 ? 'i' : 's'));
        this.index = index;
    }

    /**
     * Returns this column's index.
     * 
     * @return This column's index.
     */
    @Override
    public final int getIndex() {
        return this.index;
    }

    @Override
    public final String getValue(LogEntry entry, List<?> nodes) {
        return entry.getField(index, nodes);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null || !(obj instanceof EntryField))
            return false;
        EntryField field = (EntryField) obj;
        if (this.index == field.index)
            return true;
        return false;
    }

    @Override
    public final String toString() {
        return Integer.toString(index);
    }

    @Override
    public final Column copy() {
        return new EntryField(index);
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return copy();
    }

}
