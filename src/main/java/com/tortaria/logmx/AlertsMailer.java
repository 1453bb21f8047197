package com.tortaria.logmx;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import com.tortaria.logmx.business.Alert;
import com.tortaria.logmx.business.DisplayOptions;
import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.business.MailSettings;
import com.tortaria.logmx.util.LogFormatter;

import unnamed.LogTab;

/**
 * Sends the e-mails of the alerts, and the test e-mail of the mail configuration, with a plain
 * SMTP client. The server is the one of {@link AppOptions#smtpSettings}: sender, host, port,
 * optional login (password stored encrypted), and no encryption, SSL/TLS or STARTTLS.
 */
public final class AlertsMailer {

    /** SMTP line end. */
    private static final String CRLF = "\r\n";

    /** Read timeout of the server replies, in milliseconds. */
    private static final int READ_TIMEOUT = 60000;

    private final BufferedReader in;
    private final OutputStream out;
    private final Socket socket;

    private AlertsMailer(Socket socket) throws IOException {
        this.socket = socket;
        this.in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        this.out = socket.getOutputStream();
    }

    /**
     * Sends the e-mail of an alert triggered by a log entry: "%e" in its subject and message is
     * replaced by the entry, "%f" by the log file of the tab.
     *
     * @param alert the triggered alert
     * @param entry the entry that triggered it
     * @param tab the tab of the log file
     * @throws Exception if the e-mail could not be sent
     */
    public static void sendEmail(Alert alert, LogEntry entry, LogTab tab) throws Exception {
        final MailSettings mail = alert.mailSettings;
        // A tab without a file path puts an empty string in place of "%f".
        final String file = (tab == null || tab.getFilePath() == null) ? "" : tab.getFilePath();
        // "%f" is replaced first. The result then goes through LogFormatter.format with the entry.
        final String subject = LogFormatter.format(entry, mail.subject.replace("%f", file));
        final String body = LogFormatter.format(entry, mail.message.replace("%f", file));
        sendMail(subject, body, mail.to, mail.cc, mail.bcc);
    }

    /**
     * Sends a text e-mail through the configured SMTP server.
     *
     * @param subject subject
     * @param body text
     * @param to recipients, separated by ","
     * @param cc carbon-copy recipients, separated by ",", or null
     * @param bcc blind carbon-copy recipients, separated by ",", or null
     * @throws Exception if the server is not configured, cannot be reached or refuses the e-mail
     */
    public static void sendMail(String subject, String body, String to, String cc, String bcc) throws Exception {
        final DisplayOptions smtp = AppOptions.smtpSettings;
        if (smtp == null || smtp.header == null || smtp.header.trim().length() == 0) {
            throw new Exception("No SMTP server configured (see Options > Alerts > E-Mail configuration)");
        }
        // Per the code below, header is used as the host name and width as the port.
        final String host = smtp.header.trim();
        final List<String> toList = splitAddresses(to);
        final List<String> ccList = splitAddresses(cc);
        // Bcc addresses go only into the envelope recipients, never into the headers built by
        // message(), so other recipients do not see them.
        final List<String> recipients = new ArrayList<String>(toList);
        recipients.addAll(ccList);
        recipients.addAll(splitAddresses(bcc));
        // Null or blank lists in all three fields stop here, before any connection is made.
        if (recipients.isEmpty()) {
            throw new Exception("No recipient for the e-mail");
        }

        Socket socket = new Socket();
        // cxTimeout is in seconds, while connect takes milliseconds.
        socket.connect(new InetSocketAddress(host, smtp.width), AppOptions.cxTimeout * 1000);
        // This is set on the plain socket before any TLS layer, so the 60-second limit also covers
        // the handshake and every reply.
        socket.setSoTimeout(READ_TIMEOUT);
        if (smtp.wrap) {
            // SSL/TLS from the first byte
            socket = ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket, host, smtp.width, true);
            // The certificate is checked against the host given to createSocket. checkHostName
            // must run before startHandshake, or the check is not made.
            checkHostName((SSLSocket) socket);
            ((SSLSocket) socket).startHandshake();
        }
        AlertsMailer client = new AlertsMailer(socket);
        try {
            // The server speaks first, so its 220 greeting must be read before EHLO.
            client.reply(220);
            final String localHost = localHostName();
            client.command("EHLO " + localHost, 250);
            if (smtp.autoScroll) {
                client.command("STARTTLS", 220);
                // This wraps the same connection. The last argument, true, makes closing the TLS
                // socket close the plain one too.
                Socket tls = ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket, host, smtp.width, true);
                checkHostName((SSLSocket) tls);
                ((SSLSocket) tls).startHandshake();
                // From here on, commands and replies must go through the TLS streams, so the
                // client is rebuilt on the new socket.
                client = new AlertsMailer(tls);
                // After STARTTLS the server forgets the first EHLO, so EHLO is sent again.
                client.command("EHLO " + localHost, 250);
            }
            if (smtp.showDetails) {
                // An empty stored password logs in with an empty password, with no decryption.
                final String password = (smtp.suffix == null || smtp.suffix.length() == 0)
                        ? "" : new String(LogFileEntry.decryptPassword(smtp.suffix));
                // In AUTH LOGIN the server asks for the user (334), then the password (334), each
                // sent in Base64. 235 means accepted.
                client.command("AUTH LOGIN", 334);
                client.command(base64(smtp.prefix), 334);
                client.command(base64(password), 235);
            }
            client.command("MAIL FROM:<" + address(smtp.title) + ">", 250);
            for (String recipient : recipients) {
                // 251 means the server accepted the address and forwards it elsewhere.
                client.command("RCPT TO:<" + address(recipient) + ">", 250, 251);
            }
            client.command("DATA", 354);
            client.send(message(smtp.title, toList, ccList, subject, body));
            // message() ends every line with CRLF, so this "." line completes the CRLF.CRLF end of
            // data.
            client.command(".", 250);
            client.command("QUIT", 221);
        } finally {
            // After STARTTLS this is the TLS socket, and closing it also closes the plain one.
            client.socket.close();
        }
    }

    /**
     * Builds the e-mail: headers, blank line, then the text with its lines dot-stuffed.
     */
    private static String message(String from, List<String> to, List<String> cc, String subject, String body) {
        final StringBuilder sb = new StringBuilder(body.length() + 300);
        sb.append("From: ").append(from).append(CRLF);
        sb.append("To: ").append(String.join(", ", to)).append(CRLF);
        if (!cc.isEmpty()) {
            sb.append("Cc: ").append(String.join(", ", cc)).append(CRLF);
        }
        sb.append("Subject: ").append(encodeHeader(subject)).append(CRLF);
        // Locale.US keeps day and month names in English, as mail dates require.
        sb.append("Date: ").append(new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.US).format(new Date())).append(CRLF);
        sb.append("MIME-Version: 1.0").append(CRLF);
        sb.append("Content-Type: text/plain; charset=UTF-8").append(CRLF);
        sb.append("Content-Transfer-Encoding: 8bit").append(CRLF);
        sb.append(CRLF);
        // The -1 limit keeps trailing empty lines. Every kind of line end becomes CRLF.
        for (String line : body.split("\r\n|\r|\n", -1)) {
            // A line starting with "." would end the data early: the dot is doubled.
            if (line.startsWith(".")) {
                sb.append('.');
            }
            sb.append(line).append(CRLF);
        }
        return sb.toString();
    }

    /**
     * Sends a command and checks the reply code.
     */
    private void command(String line, int... expected) throws Exception {
        send(line + CRLF);
        reply(expected);
    }

    private void send(String text) throws IOException {
        if (AppOptions.mailDebug) {
            System.out.print("SMTP> " + text);
        }
        this.out.write(text.getBytes(StandardCharsets.UTF_8));
        this.out.flush();
    }

    /**
     * Reads one reply (its "ddd-" lines up to the "ddd " line) and checks its code.
     */
    private void reply(int... expected) throws Exception {
        String line;
        final StringBuilder text = new StringBuilder();
        do {
            line = this.in.readLine();
            if (line == null) {
                throw new Exception("SMTP server closed the connection");
            }
            if (AppOptions.mailDebug) {
                System.out.println("SMTP< " + line);
            }
            text.append(line).append('\n');
        } while (line.length() > 3 && line.charAt(3) == '-');
        int code;
        try {
            // A line shorter than three characters, or one with a non-numeric code, lands in the
            // catch below.
            code = Integer.parseInt(line.substring(0, 3));
        } catch (RuntimeException ex) {
            throw new Exception("Invalid SMTP reply: " + line);
        }
        for (int e : expected) {
            if (code == e) {
                return;
            }
        }
        throw new Exception("SMTP server error: " + text.toString().trim());
    }

    /**
     * @return the addresses of a "," separated list, without blanks
     */
    private static List<String> splitAddresses(String list) {
        final List<String> addresses = new ArrayList<String>();
        if (list != null) {
            for (String a : list.split(",")) {
                if (a.trim().length() != 0) {
                    addresses.add(a.trim());
                }
            }
        }
        return addresses;
    }

    /**
     * @return the address of "Name &lt;address&gt;", or the text itself
     */
    private static String address(String text) {
        final int start = text.lastIndexOf('<');
        final int end = text.lastIndexOf('>');
        if (start >= 0 && end > start) {
            return text.substring(start + 1, end).trim();
        }
        return text.trim();
    }

    /**
     * Encodes a header value holding non-ASCII characters (RFC 2047).
     */
    private static String encodeHeader(String value) {
        for (int i = 0; i < value.length(); i++) {
            // Any control or non-ASCII character makes the whole value one Base64 encoded word.
            // Printable ASCII is sent unchanged.
            if (value.charAt(i) > 126 || value.charAt(i) < 32) {
                return "=?UTF-8?B?" + base64(value) + "?=";
            }
        }
        return value;
    }

    private static String base64(String text) {
        // Null gives the Base64 of no bytes, an empty string.
        return Base64.getEncoder().encodeToString((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
    }

    private static String localHostName() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (Exception ex) {
            // Any lookup failure falls back to "localhost", so EHLO still has a name.
            return "localhost";
        }
    }

    /**
     * Makes the handshake check that the server certificate matches the host name.
     */
    private static void checkHostName(SSLSocket sslSocket) {
        final SSLParameters params = sslSocket.getSSLParameters();
        // "HTTPS" makes the handshake fail when the certificate does not match the host name given
        // to createSocket.
        params.setEndpointIdentificationAlgorithm("HTTPS");
        sslSocket.setSSLParameters(params);
    }
}
