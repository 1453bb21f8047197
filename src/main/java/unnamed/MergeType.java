package unnamed;

/**
 * How the entries of merged logs are put together.
 */
public enum MergeType {
    /** Entries of all logs are interlaced, sorted by date. */
    MERGE_TYPE_INTERLACED,
    /** The entries of each log follow those of the previous one. */
    MERGE_TYPE_APPEND
}
