package unnamed;

/**
 * An appender found in a logging framework config file, whose pattern layout can be imported as a
 * Log4j pattern parser.
 */
public final class AppenderConfig
{
	/** Name (and class) of the appender. */
	public String appenderName = null;

	/** File written by the appender, or its target (e.g. "&lt;&lt;target=SYSTEM_OUT&gt;&gt;"). */
	public String logFile = null;

	/** Name pattern of the rolled files, or null. */
	public String rollingFile = null;

	/** Conversion pattern of the layout. */
	public String pattern = null;

	/** Logging framework of the config file (e.g. "Log4j v1"). */
	public String framework = null;
}
