/*
 * Pairs an sftp-server path with a description; its string form and its equality both use only the
 * path.
 */
package unnamed;

public final class SftpServerCandidate {
    public String path = null;
    public String description = null;

    public SftpServerCandidate(String path, String description) {
        this.path = path;
        this.description = description;
    }
    
    public final String toString() {
        return path;
    }

    /**
     * Descriptions are ignored, so two candidates with the same path, or both with null paths,
     * compare equal.
     */
    public final boolean equals(final Object o) {
        SftpServerCandidate c = null;
        if (o != null && o instanceof SftpServerCandidate) {
            c = (SftpServerCandidate) o;
        } else {
            return false;
        }

        return LogSourceEntry.equalsNullSafe(this.path, c.path);
    }
}
