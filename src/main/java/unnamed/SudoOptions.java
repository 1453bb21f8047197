package unnamed;

/**
 * Class that holds &quot;sudo&quot; related options.
 * It has no getters &amp; setters.
 */
public final class SudoOptions {
    /**
     * The default NONE makes openChannel skip sudo. user is read only in USER and SU modes.
     */
    public int mode = SudoMode.NONE;
    public String user = null;
    public boolean promptPassword = false;
    public boolean loginShell = false;
} // End of SudoOptions
