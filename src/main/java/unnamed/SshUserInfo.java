package unnamed;

import com.jcraft.jsch.UIKeyboardInteractive;
import com.jcraft.jsch.UserInfo;
import com.tortaria.logmx.LogFileEntry;
import com.tortaria.logmx.util.MessageDialogs;

import javax.swing.JOptionPane;

/**
 * Gives JSch the password and the key passphrase of a user on a host: the ones saved in the
 * user account if any, else the ones the user types. A typed password is saved once the
 * connection succeeded, if the user asked for it (see {@link #saveCredentials()}).
 */
public final class SshUserInfo implements UserInfo, UIKeyboardInteractive {

    private final String host;
    private final String user;
    private final String protocol;
    private final Class<?> managerClass;

    /** The credentials given by the user account or typed by the user */
    private ConnectionContext context = null;

    /** The password, in clear */
    private String password = null;

    /** The key passphrase, in clear */
    private String passphrase = null;

    public SshUserInfo(String host, String user, String protocol, Class<?> managerClass) {
        this.host = host;
        this.user = user;
        this.protocol = protocol;
        this.managerClass = managerClass;
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public String getPassphrase() {
        return passphrase;
    }

    /**
     * Gets the password, from the user account or from the user, once.
     */
    @Override
    public boolean promptPassword(String message) {
        if (password != null) {
            return true;
        }
        context = LogFileEntry.askUserPassword(host, user, protocol, managerClass);
        if (context == null || context.getPassword() == null) {
            return false;
        }
        password = new String(context.isPasswordEncrypted() ? LogFileEntry.decryptPassword(new String(context.getPassword()))
                : context.getPassword());
        return true;
    }

    /**
     * Gets the passphrase of the private key, from the user account or from the user.
     */
    @Override
    public boolean promptPassphrase(String message) {
        if (passphrase != null) {
            return true;
        }
        final ManagerProtocolEntry account = LogFileEntry.findAccount(user, host, protocol);
        if (account != null && account.getPassphrase() != null) {
            passphrase = new String(LogFileEntry.decryptPassword(account.getPassphrase()));
            return true;
        }
        final ConnectionContext typed = LogFileEntry.askUserPassword(host, user + " (private key passphrase)", protocol,
                managerClass);
        if (typed == null || typed.getPassword() == null) {
            return false;
        }
        passphrase = new String(LogFileEntry.decryptPassword(new String(typed.getPassword())));
        return true;
    }

    /**
     * Asks the user JSch's question (a host key not known yet or changed, a known hosts file to
     * create): yes only if the user answers Yes.
     */
    @Override
    public boolean promptYesNo(String message) {
        return MessageDialogs.askWarning(message, MainFrame.getInstance()) == JOptionPane.YES_OPTION;
    }

    @Override
    public void showMessage(String message) {
        System.err.println("SSH " + user + "@" + host + ": " + message);
    }

    /**
     * Answers the password prompts of keyboard-interactive authentication with the password.
     */
    @Override
    public String[] promptKeyboardInteractive(String destination, String name, String instruction, String[] prompt,
            boolean[] echo) {
        if (!promptPassword(instruction)) {
            return null;
        }
        final String[] answers = new String[prompt.length];
        for (int i = 0; i < prompt.length; i++) {
            answers[i] = password;
        }
        return answers;
    }

    /**
     * Saves the password typed by the user, if the user asked for it.
     */
    public void saveCredentials() {
        if (context != null && context.saveRequested) {
            LogFileEntry.saveUserPassword(context.getServerName(), context.getUserName(), protocol, context.getPassword(),
                    managerClass);
            context.saveRequested = false;
        }
    }
}
