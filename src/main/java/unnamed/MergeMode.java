package unnamed;

/**
 * What to do with the logs chosen for opening: open each in its own tab, merge them together in a
 * new tab, or merge them with the log of the current tab.
 */
public enum MergeMode {
    /** Each log opens in its own tab. */
    NO_MERGE,
    /** The chosen logs are merged together in one new tab. */
    SPECIFIED_FILES,
    /** The chosen logs are merged with the log of the current tab. */
    WITH_CURRENT
}
