package unnamed;

/**
 * The credentials used to connect to a server for a manager: the user, the password (as stored,
 * or as typed by the user) and whether the user asked to save it.
 */
public final class ConnectionContext {

    /** Server (host) the credentials are for */
    private final String serverName;

    /** User name */
    private final String userName;

    /** Password; null if none was given */
    private final char[] password;

    /** Whether the password is in its stored (encoded) form */
    private final boolean passwordEncrypted;

    /** Manager class the credentials are used by */
    private final Class<?> managerClass;

    /** Whether the user asked to save the password, once the connection succeeds */
    public boolean saveRequested = false;

    /**
     * @param serverName the server (host) the credentials are for
     * @param userName the user name
     * @param password the password, null if none was given
     * @param passwordEncrypted whether the password is in its stored (encoded) form
     * @param managerClass the manager class the credentials are used by
     */
    public ConnectionContext(String serverName, String userName, char[] password, boolean passwordEncrypted,
            Class<?> managerClass) {
        // Only saveRequested can change after construction; the other fields stay as given here.
        this.serverName = serverName;
        this.userName = userName;
        // The array is stored without copying, so later changes the caller makes to it show in
        // this context.
        this.password = password;
        this.passwordEncrypted = passwordEncrypted;
        this.managerClass = managerClass;
    }

    public String getServerName() {
        return serverName;
    }

    public String getUserName() {
        return userName;
    }

    public char[] getPassword() {
        // Returns the stored array itself: clearing it also clears the password held here.
        return password;
    }

    public boolean isPasswordEncrypted() {
        return passwordEncrypted;
    }

    public Class<?> getManagerClass() {
        return managerClass;
    }
}
