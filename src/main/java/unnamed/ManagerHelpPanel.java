/*
 * Builds a read-only, transparent text block explaining how to POST logs to a Manager's listening
 * address and path. The https flag switches both the protocol named in the prose and the scheme of
 * the sample curl command.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

/**
 * Help of the HTTP(S) server Managers: how to send logs to the small server they run.
 */
final class ManagerHelpPanel extends JPanel {

    ManagerHelpPanel(boolean https) {
        super(new BorderLayout());
        final String scheme = https ? "https" : "http";
        final JTextArea text = new JTextArea(
                "Once this log is opened, LogMX listens on the given address and port, and shows every log\n"
                + "sent with an HTTP" + (https ? "S" : "") + " POST request to the given path, e.g. with:\n\n"
                + "    curl -X POST --data-binary @app.log " + scheme + "://<host>:<port>/<path>\n\n"
                + "Each line of the request body is read as a log line. Several logs can share the same\n"
                + "address and port when they use different paths.");
        text.setEditable(false);
        text.setOpaque(false);
        text.setBorder(new EmptyBorder(5, 10, 5, 10));
        add(text, BorderLayout.CENTER);
    }
}
