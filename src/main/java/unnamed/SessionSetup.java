/*
 * Groups a JSch session with its user info, credentials and authentication methods.
 */
package unnamed;

import com.jcraft.jsch.Session;

class SessionSetup {
    public Session session = null;
    public SshUserInfo userInfo = null;
    public ManagerProtocolEntry credentials = null;
    public String authMethods = null;
}
