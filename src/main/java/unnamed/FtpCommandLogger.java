package unnamed;

import com.tortaria.logmx.util.log.AppLogger;

import java.util.logging.Level;

import org.apache.commons.net.ProtocolCommandEvent;
import org.apache.commons.net.ProtocolCommandListener;

/**
 * Writes the commands sent to an FTP server and its replies to a logger (the password sent by
 * the PASS command is hidden).
 */
public final class FtpCommandLogger implements ProtocolCommandListener {

    private final AppLogger logger;
    private final Level level;

    /**
     * Private; instances come from create.
     */
    private FtpCommandLogger(AppLogger logger, Level level) {
        this.logger = logger;
        this.level = level;
    }

    /**
     * @param logger the logger to write to
     * @param level the level of the messages written
     * @return a listener to add to an FTP client
     */
    public static FtpCommandLogger create(AppLogger logger, Level level) {
        return new FtpCommandLogger(logger, level);
    }

    @Override
    public void protocolCommandSent(ProtocolCommandEvent event) {
        String message = event.getMessage();
        // Case-insensitive, and the whole message is replaced, so the password text never reaches
        // the log.
        if ("PASS".equalsIgnoreCase(event.getCommand())) {
            message = "PASS ******";
        }
        // trim removes the line end sent with the command, so each log message is one line.
        logger.log(level, "> " + message.trim());
    }

    @Override
    public void protocolReplyReceived(ProtocolCommandEvent event) {
        // "<" marks replies and ">" marks commands, so the two directions can be told apart in the
        // log.
        logger.log(level, "< " + event.getMessage().trim());
    }
}
