/*
 * Opens an SFTP connection over JSch, optionally through an HTTP proxy and optionally running the
 * remote sftp-server under sudo or su. The constructor only stores the target; connect builds a
 * session with createSession, connects it, turns any failure into a user-readable message, and
 * then opens the channel through openChannel. The session and channel fields are shared by
 * openChannel, getChannel and disconnect, so connect must succeed before getChannel returns
 * anything. When a jump host is enabled, its user, host and port replace the target's for the
 * session.
 */
package unnamed;

import com.jcraft.jsch.JSch;
import com.jcraft.jsch.MXChannelSftp;
import com.jcraft.jsch.ProxyHTTP;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.UserInfo;
import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.LogFileEntry;
import com.tortaria.logmx.mgr.ProxySettings;
import com.tortaria.logmx.mgr.managers.SFTPFileManager;
import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.MessageDialogs;
import com.tortaria.logmx.util.log.AppLogger;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.Properties;

public final class SftpConnection {

    private String userName = null;
    private String host = null;
    private int port = 22;
    private SudoOptions sudoOptions = null;
    /**
     * Never null after construction, because the constructor fills in a placeholder.
     */
    private JumpHost jumpHost = null;

    private Session session = null;
    private Session pendingSession = null;
    private MXChannelSftp channel = null;

    private static final AppLogger log;
    static {
        log = AppLogger.forName("SFTPConnectionManager");
    }
    
    public SftpConnection(final String userName, final String host, final int port, final SudoOptions sudoOptions,
            final JumpHost jumpHost) {
        this.userName = userName;
        this.host = host;
        this.port = port;
        this.sudoOptions = sudoOptions;
        this.jumpHost = jumpHost;

        // A null jump host is replaced by one built with false, so connect can read
        // jumpHost.enabled without a null check.
        if (this.jumpHost == null) { // No jump host
            this.jumpHost = new JumpHost(false);
        }
    }

    public final void connect() throws Exception {

        Session session = null;
        String hostname = this.host;
        String user_name = this.userName;
        int port = this.port;
        // Local copies let the jump host's values override the target's for this call without
        // changing the stored fields.
        final boolean jumpHostEnabled = this.jumpHost.enabled;

        if (jumpHostEnabled) {
            user_name = this.jumpHost.user;
            hostname = this.jumpHost.host;
            port = this.jumpHost.port;
            log.info("Using JumpHost [" + user_name + '@' + hostname + ":" + port + "]");
        }

        SessionSetup session_setup = createSession(user_name, hostname, port, null);
        // The session is stored before connecting, so disconnect can still close it if
        // session.connect fails.
        this.session = session = session_setup.session;

        // Proxies management for SFTP
        String proxyHostName = hostname;

        // The proxy lookup uses the host actually dialled, which is the jump host when one is
        // enabled.
        ProxySettings ps = SystemProxyInfo.getProxySettings(proxyHostName, "sftp", SFTPFileManager.class);
        final boolean isProxyUsed = ps != null && ps.useProxy();

        log.info("Connecting for [" + user_name + '@' + hostname + ":" + port + "] with [" + session_setup.authMethods
                + "], hasPwd=" + (session_setup.credentials != null && session_setup.credentials.getPassword() != null)
                + ", proxy="+isProxyUsed
                );
        if (isProxyUsed) {
            final ProxyHTTP proxy = new ProxyHTTP(ps.getHost(), ps.getPort());
            if (ps.useLogin()) {
                // The stored proxy password is kept encrypted and is only decrypted here, when it
                // is handed to JSch.
                proxy.setUserPasswd(ps.getLogin(), new String(LogFileEntry.decryptPassword(ps.getPasswd())));
            }

            session.setProxy(proxy);
        }
        
        try {
            session.connect();
        } catch (final Exception exc) {
            exc.printStackTrace();
            // The proxy text closes the parenthesis that proxyMsg opens, so the two strings are
            // only meaningful together.
            final String proxyUsedMsg = !isProxyUsed
                    ? "no proxy used)"
                    : ("Proxy \"" + ps.getHost() + ":" + ps.getPort() + "\" used, maybe you " +
                    "should not use this proxy? Check LogMX Otpions)");
            final String proxyMsg = "\n(" + proxyUsedMsg;
            String serverVersion = null;
            try {
                // A server version is only known once the SSH version exchange has happened; if
                // the call throws, serverVersion stays null and the failure is treated as not
                // reaching the server.
                serverVersion = session.getServerVersion();
            } catch (final Exception ex2) {
                if (session == null) {
                    final Exception x = new RuntimeException("No SFTP session");
                    log.severeWithCause("No SFTP session: ", x);
                } else {
                    ex2.printStackTrace();
                }
            }
            boolean isSessionEstablished = serverVersion != null;
            String message = exc.getMessage();
            String userMsg = null;
            boolean isWrongLoginPwd = false;
            if (message != null) {
                // The message is lowercased before the substring checks, so "Auth fail" from JSch
                // matches "auth fail" and leads to an SftpLoginException.
                message = message.toLowerCase();
                if (message.contains("proxy error")) {
                    userMsg = "Proxy error (unable to use this proxy).\n" +
                    "Please check your proxy settings in \"Options\" > \"Network\".";
                } else if (message.contains("socket is not established") ||
                        message.contains("java.net.unknownhostexception")) {
                    userMsg = "Unable to contact host \"" + hostname + "\" on port " + port + ".\n" + proxyMsg;
                } else if (message.contains("auth fail")) {
                    isWrongLoginPwd = true;
                    userMsg = "Invalid login/password to connect to host \"" + hostname + "\" as \"" + user_name + "\"." +
                            "\n\nRetype your password or change it in Network Options dialog." + proxyMsg;
                } else if (message.contains(SocketTimeoutException.class.getName().toLowerCase())) {
                    userMsg = "Host found but response timeout for host \"" + hostname +
                            "\" on port " + port + "." + proxyMsg;
                    // A timeout overrides any server version that was read, so it is raised as a
                    // plain Exception rather than a login failure.
                    isSessionEstablished = false;
                } else {
                    userMsg = "Unable to connect to host for an unknown reason." +
                            "\nPlease check that a SFTP server is running on \"" +
                            hostname + "\" on port " + port + "." +
                            "\nHere is the error caught by the underlying SFTP layer:\n\n" +
                            AppUtils.describeError(exc) + "\n" + proxyMsg;
                }
            } else {
                userMsg = "Unable to connect to host for an unknown reason." +
                        "\nPlease check that a SFTP server is running on \"" +
                        hostname + "\" on port " + port + "." +
                        "\nHere is the error caught by the underlying SFTP layer:\n\n" +
                        AppUtils.describeError(exc) + "\n" + proxyMsg;
            }

            // A login exception is raised either for a rejected password or when the server
            // answered but the connection still failed; every other failure becomes a plain
            // Exception carrying the same message.
            if (isWrongLoginPwd || isSessionEstablished) {
                throw new SftpLoginException(userMsg, exc);
            } else {
                throw new Exception(userMsg, exc);
            }
        }

        // Let's save credentials
        session_setup.userInfo.saveCredentials();

        // With a jump host, the session is connected but a dialog is shown and ConfigException is
        // thrown, so no channel is opened on that path.
        if (jumpHostEnabled) {
            final ConfigException configException = new ConfigException();
            AppUtils.showProDialog(MainFrame.getInstance(),
                  "The feature \"SFTP JumpHost\" you are trying to use is not available in this Evaluation Version.");
            throw configException;
        }else
        channel = this.openChannel();

        // Let's save credentials
        if (sudoOptions != null && sudoOptions.mode != SudoMode.NONE) {
        	session_setup.userInfo.saveCredentials();
        }
    }

    /**
     * Builds an unconnected session whose authentication order depends on whether a key file is on
     * record for this user and host; the caller must call connect on the result.
     */
    private static SessionSetup createSession(String user_name, String hostname, int port, String password/*null*/)
            throws Exception {
        final SessionSetup session_setup = new SessionSetup();
        session_setup.userInfo = new SshUserInfo(hostname, user_name, "sftp", SFTPFileManager.class);
        final UserInfo userInfo = session_setup.userInfo;

        final JSch jsch = new JSch();
        jsch.setKnownHosts("~/.ssh/known_hosts");
        final String hostname2 = hostname;

        boolean hasPrivateKey = false;
        session_setup.credentials = LogFileEntry.findAccount(user_name, hostname2, "sftp");
        if (session_setup.credentials != null && session_setup.credentials.getKeyFile() != null) {
        	hasPrivateKey = true;
        }
        // The authentication list is computed before the key is loaded, so it still names key
        // authentication even if addIdentity fails below.
        session_setup.authMethods = PrivateKeyHelper.buildAuthMethods(hasPrivateKey);
        
        if (hasPrivateKey) {
            try {
            	jsch.addIdentity(session_setup.credentials.getKeyFile());
            } catch (Exception keyException) {
            	String privateKeyPath = session_setup.credentials.getKeyFile();
        		log.severeWithCause("Error while setting up Private Key \"" + privateKeyPath+ "\"", keyException);
                // log a severe error and display a meaningful Swing popup
        		File privateKey = new File(privateKeyPath);
        		if (!privateKey.exists()) {
        			String msg = "Unable to find private key file \"" + privateKeyPath +"\".";
        			log.severe(msg);
                    MessageDialogs.showError(msg, MainFrame.getInstance());
        		} else {
        			PrivateKeyHelper.validatePrivateKeyFile(privateKeyPath, log);
        		}
            }
        }

        // Setting up the session
        final Properties config = new Properties();
        // With "ask", JSch asks through the UserInfo before accepting a host key not found in the
        // known_hosts file loaded above.
        config.setProperty("StrictHostKeyChecking", "ask");
        config.setProperty("PreferredAuthentications", session_setup.authMethods);
        // Two authentication attempts at most, which limits repeated prompts after a wrong
        // password.
        config.setProperty("MaxAuthTries", "2");
        final Session session = jsch.getSession(user_name, hostname, port);
        session_setup.session = session;
        session.setUserInfo(userInfo);
        // cxTimeout is in seconds and JSch expects milliseconds: 30 becomes 30000.
        session.setTimeout(AppOptions.cxTimeout * 1000);
        session.setConfig(config);
        return session_setup;
    }

    public final MXChannelSftp getChannel() {
        return this.channel;
    }

    /**
     * Opens the SFTP channel on the already connected session, either directly or by running
     * sftp-server through a sudo command line on the remote host.
     */
    public final MXChannelSftp openChannel() throws Exception {
        final MXChannelSftp channel = MXChannelSftp.open(session);

        // Creating the Sftp channel
        if (sudoOptions != null && sudoOptions.mode != SudoMode.NONE) {
            SudoCommand sudoCommand = null;
            try {
                final SudoCommand newCommand = new SudoCommand();

                // -S makes sudo read the password from standard input and -n makes it fail instead
                // of prompting. For example, a prompted USER login shell as app gives: sudo -S -i
                // -u app "/path/sftp-server".
                final StringBuilder sb = new StringBuilder("sudo ");
                if (sudoOptions.promptPassword) {
                    sb.append("-S ");
                } else {
                    sb.append("-n ");
                }

                if (sudoOptions.mode == SudoMode.USER) {
                    if (sudoOptions.loginShell) {
                        sb.append("-i ");
                    }
                    sb.append("-u ").append(sudoOptions.user).append(' ');
                } else if (sudoOptions.mode == SudoMode.SU) {
                    sb.append("su ");
                    if (sudoOptions.loginShell) {
                        sb.append("- ");
                    }
                    sb.append(sudoOptions.user).append(' ');
                    sb.append("-c ");
                }

                // Checking sftp-server path
                final String sftpServerPath = AppOptions.sftpServerBinFileLocations.get(this.host);
                if (sftpServerPath == null) {
                    // We don't know sftp-server path
                    throw new Exception("No path specified for binary file \"sftp-server\", unable to connect using sudo\n(please check your LogMX connection settings for this host).");
                }

                // The path is quoted so a path containing spaces reaches sudo or su -c as a single
                // argument.
                sb.append('\"').append(sftpServerPath).append('\"');
                newCommand.command = sb.toString();

                // Password
                if (sudoOptions.promptPassword) {
                    final String msg = "Please enter " + this.userName + " password in order to process sudo:";
                    // The prompt goes through the user info set on the session in createSession.
                    // If the user cancels, no password is assigned and the command is still
                    // executed.
                    final UserInfo ui = this.session.getUserInfo();
                    if (ui.promptPassword(msg)) {
                        newCommand.password = ui.getPassword();
                    }
                }

                sudoCommand = newCommand;
                channel.executeCommand(sudoCommand.command, sudoCommand.password);
            } catch (final Exception ex) {
                final StringBuilder sb = new StringBuilder();
                sb.append(
                        "Connected to SFTP server, but unable to open a channel using sudo.\n");
                // sudoCommand is only assigned after the command line and password are ready, so a
                // null value means the failure happened while building it.
                if (sudoCommand == null) {
                    sb.append("Error while building SFTP command line:");
                } else {
                    sb.append("The command executed on SFTP server was:\n\n").append(sudoCommand.command);
                }
                sb.append("\n\n").append(AppUtils.describeError(ex));

                final String msg = sb.toString();
                log.severeWithCause(msg, ex);
                throw new Exception(msg, ex);
            }
        } else {
            // Without sudo, the channel connects to the server's standard SFTP subsystem.
            channel.connect();
        }
        return channel;
    }

    /**
     * Each part is null-checked, so this can be called before connect or after a failed connect.
     * The channel is closed before the session it runs on.
     */
    public final void disconnect() {
        if (this.channel != null) {
            this.channel.disconnect();
        }
        if (this.session != null) {
            this.session.disconnect();
        }
    }
}
