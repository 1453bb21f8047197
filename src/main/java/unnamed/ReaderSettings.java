/*
 * Read sizes in bytes: 4 KiB, 10 KiB and 500 KiB, with ALL_FILE holding -1 instead of a size.
 */
package unnamed;

public enum ReaderSettings {
    SMALL(4096L),
    MEDIUM(10240L),
    LARGE(512000L),
    ALL_FILE(-1L);

    public final long bytes;

    private ReaderSettings(final long bytes) {
        this.bytes = bytes;
    }
}
