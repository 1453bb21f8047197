package unnamed;

/**
 * The different modes for sudo functionality
 */
public final class SudoMode {
    /**
     * Plain int constants stored in SudoOptions.mode. NONE means no sudo, so the channel connects
     * directly.
     */
    public static final int NONE = 1;
    public static final int USER = 2;
    public static final int SU = 3;
}
