package unnamed;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A user account: the credentials used to log in to a host with a given protocol (manager). The
 * password and the passphrase of the private key file are stored encrypted, as made by
 * {@link com.tortaria.logmx.PasswordCipher#encrypt(char[])}; null means none is stored.
 */
public final class ManagerProtocolEntry implements NodeSupplier, Describable, Cloneable {

    /** Written in place of a null field. */
    private static final String NULL_TOKEN = "<None>";

    /** Replaces "@" inside a field, so "@" only separates the fields. */
    private static final String SEPARATOR_PROTECT = "##separator_protect##";

    /**
     * "ACC@" then six "@"-separated fields: protocol, user, host, password, key file and
     * passphrase.
     */
    private static final Pattern ACCOUNT_PATTERN = Pattern.compile("^ACC@(.*?)@(.*?)@(.*?)@(.*?)@(.*?)@(.*)$");

    /**
     * Any of the six fields may be null; only parse rejects a null protocol.
     */
    private String protocol = null;
    private String user = null;
    private String host = null;
    private String password = null;
    private String keyFile = null;
    private String passphrase = null;

    /**
     * Creates an empty account, to be filled by the account editor.
     */
    public ManagerProtocolEntry() {
    }

    /**
     * Creates an account with a password authentication.
     *
     * @param protocol the protocol name, without "-dir" suffix
     * @param user the login
     * @param host the host name
     * @param password the encrypted password, or null
     */
    public ManagerProtocolEntry(String protocol, String user, String host, String password) {
        // The key file and passphrase stay null; they are set afterwards for public key
        // authentication.
        this.protocol = protocol;
        this.user = user;
        this.host = host;
        this.password = password;
    }

    // -- Getters and setters --

    public final String getProtocol() {
        return this.protocol;
    }

    public final void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public final String getUser() {
        return this.user;
    }

    public final void setUser(String user) {
        this.user = user;
    }

    public final String getHost() {
        return this.host;
    }

    public final void setHost(String host) {
        this.host = host;
    }

    /**
     * @return the encrypted password, or null if none is stored
     */
    public final String getPassword() {
        return this.password;
    }

    public final void setPassword(String password) {
        this.password = password;
    }

    /**
     * @return the path of the private key file, or null if no public key authentication is used
     */
    public final String getKeyFile() {
        return this.keyFile;
    }

    public final void setKeyFile(String keyFile) {
        this.keyFile = keyFile;
    }

    /**
     * @return the encrypted passphrase of the private key file, or null if it is asked each time
     */
    public final String getPassphrase() {
        return this.passphrase;
    }

    public final void setPassphrase(String passphrase) {
        this.passphrase = passphrase;
    }

    // -- Describable implementation --

    /**
     * The account is identified by its protocol, login and host, e.g. "sftp://john@server".
     */
    public final String getName() {
        return this.protocol + "://" + this.user + "@" + this.host;
    }

    public final String getDescription() {
        StringBuilder sb = new StringBuilder(getName());
        // Only the presence of a password is shown, never its value; the passphrase is not
        // mentioned.
        if (this.password != null) {
            sb.append(" (password)");
        }
        if (this.keyFile != null) {
            sb.append(" (private key: ").append(this.keyFile).append(")");
        }
        return sb.toString();
    }

    // -- Serialization --

    /**
     * Parses a text written by {@link #toString()}.
     *
     * @return the account, or null if the text is not a valid account
     */
    public static ManagerProtocolEntry parse(String text) {
        if (text == null) {
            return null;
        }
        // The lazy groups stop at the next "@" and the last takes the rest; since writeField
        // removes every "@" from the fields, there are exactly five separators. "." does not match
        // line terminators, so a field holding a newline makes the whole text fail.
        Matcher m = ACCOUNT_PATTERN.matcher(text);
        if (!m.matches()) {
            return null;
        }
        ManagerProtocolEntry account = new ManagerProtocolEntry();
        // "<None>" in any field reads back as null, while an empty field stays an empty string.
        account.protocol = readField(m.group(1));
        account.user = readField(m.group(2));
        account.host = readField(m.group(3));
        account.password = readField(m.group(4));
        account.keyFile = readField(m.group(5));
        account.passphrase = readField(m.group(6));
        // A protocol is required to match the account with a manager.
        if (account.protocol == null) {
            return null;
        }
        return account;
    }

    @Override
    public final String toString() {
        // Example: protocol "sftp", user "a@b", host "srv" and the rest null give
        // "ACC@sftp@a##separator_protect##b@srv@<None>@<None>@<None>".
        StringBuilder sb = new StringBuilder(100);
        sb.append("ACC@");
        sb.append(writeField(this.protocol)).append("@");
        sb.append(writeField(this.user)).append("@");
        sb.append(writeField(this.host)).append("@");
        sb.append(writeField(this.password)).append("@");
        sb.append(writeField(this.keyFile)).append("@");
        sb.append(writeField(this.passphrase));
        return sb.toString();
    }

    private static String writeField(String value) {
        // Null is told apart from text only by the token, so a field whose text is "<None>" reads
        // back as null.
        return value == null ? NULL_TOKEN : value.replaceAll("@", SEPARATOR_PROTECT);
    }

    private static String readField(String value) {
        // The reverse of writeField; "@" and the token hold no regular expression syntax, so
        // replaceAll treats them literally.
        return NULL_TOKEN.equals(value) ? null : value.replaceAll(SEPARATOR_PROTECT, "@");
    }

    @Override
    public final JsonNode getNode() {
        // Null fields are written as JSON null rather than left out; fromJson reads both cases
        // back as null.
        ObjectNode node = JsonUtils.newObjectNode();
        node.put("p", this.protocol);
        node.put("u", this.user);
        node.put("h", this.host);
        node.put("pw", this.password);
        node.put("k", this.keyFile);
        node.put("pp", this.passphrase);
        return node;
    }

    /**
     * Reads an account written by {@link #getNode()}; missing keys give null fields.
     */
    public static ManagerProtocolEntry fromJson(JsonNode node) {
        ManagerProtocolEntry account = new ManagerProtocolEntry();
        // asText(null) gives null for a missing key or a JSON null. Unlike parse, a missing
        // protocol is accepted. node must not be null.
        account.protocol = node.path("p").asText(null);
        account.user = node.path("u").asText(null);
        account.host = node.path("h").asText(null);
        account.password = node.path("pw").asText(null);
        account.keyFile = node.path("k").asText(null);
        account.passphrase = node.path("pp").asText(null);
        return account;
    }

    @Override
    public final Object clone() {
        // Built through the constructor rather than super.clone(); every field is an immutable
        // String, so the copy shares nothing that can change.
        ManagerProtocolEntry copy = new ManagerProtocolEntry(this.protocol, this.user, this.host, this.password);
        copy.keyFile = this.keyFile;
        copy.passphrase = this.passphrase;
        return copy;
    }
}
