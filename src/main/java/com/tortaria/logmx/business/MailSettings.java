package com.tortaria.logmx.business;

/**
 * The e-mail sent by an alert: its recipients, subject and message. The subject and message may
 * hold the patterns of {@link com.tortaria.logmx.util.LogFormatter} ("%e" for the log entry, "%f"
 * for the log file). The SMTP server is global (AppOptions.smtpSettings).
 */
public final class MailSettings implements Cloneable {

    /** Recipients, separated by ",". */
    public String to = "";

    /** Carbon-copy recipients, separated by ",". */
    public String cc = "";

    /** Blind carbon-copy recipients, separated by ",". */
    public String bcc = "";

    /** Subject pattern; empty to use the editor's default subject. */
    public String subject = "";

    /** Message pattern. */
    public String message = "";

    /**
     * Constructs empty settings.
     */
    public MailSettings() {
        // do nothing
    }

    /**
     * @return a copy of these settings
     */
    @Override
    public final Object clone() {
        // Strings are immutable, so copying the references is enough to make the copy independent.
        final MailSettings copy = new MailSettings();
        copy.to = this.to;
        copy.cc = this.cc;
        copy.bcc = this.bcc;
        copy.subject = this.subject;
        copy.message = this.message;
        return copy;
    }
}
