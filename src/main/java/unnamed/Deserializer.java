package unnamed;

import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.business.ParsedEntry;
import com.tortaria.logmx.util.MessageDialogs;

import java.io.ObjectInputFilter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Turns the logging events serialized by the socket appenders of Log4j v1, Log4j v2 and Logback
 * into entries. The classes of these frameworks are not part of this program: their JARs must be
 * added to its classpath, and the events are read through their public getters.
 */
final class Deserializer {

    /** Lets through only these frameworks' classes and the JDK classes their events hold */
    static final ObjectInputFilter FILTER = ObjectInputFilter.Config.createFilter(
            "org.apache.log4j.**;org.apache.logging.log4j.**;ch.qos.logback.**;org.slf4j.**;java.**;!*");

    /** Classes whose absence was already reported */
    private static final Set<String> reportedClasses = new HashSet<String>();

    private Deserializer() {
    }

    /**
     * Reports an event that could not be read because a class of its framework is missing. Each
     * missing class is shown once.
     */
    static void reportError(Throwable e) {
        e.printStackTrace();
        final String missing = e.getMessage();
        synchronized (reportedClasses) {
            if (!reportedClasses.add(String.valueOf(missing))) {
                return;
            }
        }
        MessageDialogs.showError("Unable to read a serialized log event: class \"" + missing + "\" not found.\n"
                + "Please add the JAR(s) of the logging framework sending the events to the classpath "
                + "(see the socket configuration table of the Socket manager).", MainFrame.getInstance());
    }

    /**
     * @param event a deserialized logging event (or an entry)
     * @return the entry holding its date (yyyy-MM-dd HH:mm:ss.SSS), level, logger, thread and message (with
     *         its exception, if any); null for null
     */
    static ParsedEntry toEntry(Object event) {
        if (event == null || event instanceof ParsedEntry) {
            return (ParsedEntry) event;
        }
        final LogEntry entry = new LogEntry();
        final Object level = call(event, "getLevel");
        entry.setLevel(level == null ? null : level.toString());
        final Object logger = call(event, "getLoggerName");
        entry.setEmitter(logger == null ? null : logger.toString());
        final Object thread = call(event, "getThreadName");
        entry.setThread(thread == null ? null : thread.toString());
        Object time = call(event, "getTimeStamp");
        if (time == null) {
            time = call(event, "getTimeMillis");
        }
        // Shown as a date in the table; SerializedEntriesInfoProvider reads it back.
        entry.setDate(time instanceof Number
            ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(((Number) time).longValue())) : null);

        Object message = call(event, "getRenderedMessage");
        if (message == null) {
            message = call(event, "getFormattedMessage");
        }
        if (message == null) {
            message = call(event, "getMessage");
            final Object formatted = message == null ? null : call(message, "getFormattedMessage");
            if (formatted != null) {
                message = formatted;
            }
        }
        final StringBuilder text = new StringBuilder(message == null ? "" : message.toString());

        final Object throwableLines = call(event, "getThrowableStrRep");
        final Object thrown = call(event, "getThrown");
        final Object throwableProxy = call(event, "getThrowableProxy");
        if (throwableLines instanceof String[]) {
            for (String line : (String[]) throwableLines) {
                text.append('\n').append(line);
            }
        } else if (thrown instanceof Throwable) {
            final StringWriter sw = new StringWriter();
            ((Throwable) thrown).printStackTrace(new PrintWriter(sw));
            text.append('\n').append(sw.toString().trim());
        } else if (throwableProxy != null) {
            try {
                final Class<?> util = Class.forName("ch.qos.logback.classic.spi.ThrowableProxyUtil");
                final Class<?> proxyClass = Class.forName("ch.qos.logback.classic.spi.IThrowableProxy");
                text.append('\n').append(util.getMethod("asString", proxyClass).invoke(null, throwableProxy));
            } catch (Exception e) {
                text.append('\n').append(call(throwableProxy, "getClassName")).append(": ")
                        .append(call(throwableProxy, "getMessage"));
            }
        }
        entry.setMessage(text.toString());
        return entry;
    }

    /**
     * Calls a public getter, if the object has it.
     * @return the result, or null if there is no such getter
     */
    private static Object call(Object target, String getter) {
        try {
            final Method method = target.getClass().getMethod(getter);
            return method.invoke(target);
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean isAvailable(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    static boolean isLog4j1Available() {
        return isAvailable("org.apache.log4j.spi.LoggingEvent");
    }

    static boolean isLog4j2Available() {
        return isAvailable("org.apache.logging.log4j.core.impl.Log4jLogEvent");
    }

    static boolean isLogbackAvailable() {
        return isAvailable("ch.qos.logback.classic.spi.LoggingEventVO");
    }

    private static void showJarsInfo(String framework, String jars) {
        MessageDialogs.showInfo("To read the serialized log events sent by " + framework + ", the following JAR(s) "
                + "must be added to the classpath of this program:\n\n" + jars
                + "\n\nUse the same versions as the application sending the events, then restart.",
                MainFrame.getInstance());
    }

    static void showLogbackJarsInfo() {
        showJarsInfo("Logback", "logback-classic-<version>.jar\nlogback-core-<version>.jar\nslf4j-api-<version>.jar");
    }

    static void showLog4j1JarsInfo() {
        showJarsInfo("Log4j v1", "log4j-<version>.jar");
    }

    static void showLog4j2JarsInfo() {
        showJarsInfo("Log4j v2", "log4j-api-<version>.jar\nlog4j-core-<version>.jar");
    }
}
