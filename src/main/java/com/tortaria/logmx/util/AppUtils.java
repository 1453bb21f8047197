package com.tortaria.logmx.util;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.AppStarter;
import com.tortaria.logmx.LogMX;
import com.tortaria.logmx.business.LogEntry;

import java.awt.Desktop;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.InputEvent;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ConfigException;
import unnamed.MainFrame;

public abstract class AppUtils {
	
	/**
	 * US symbols keep '.' as the decimal separator whatever the default locale is.
	 */
	public static final DecimalFormatSymbols US_SYMBOLS = new DecimalFormatSymbols(Locale.US);

	private static Toolkit toolkit = null;
	private static final Map<String, Boolean> encodableCache = new HashMap<String, Boolean>(2);
	private static boolean osDetected = false;
	private static boolean isMacOs = false;
	private static boolean isWindowsOs = false;
	private static Charset defaultCharset = null;
	private static Map<String, Charset> availableCharsets = null;
	private static HtmlUnescaper htmlEntities = null;
	private static boolean javaBugChecked = false;
	// Matches the "GMT" IDs that Java returns for unrecognized time zone IDs.
	private static final Pattern GMT_PATTERN = Pattern.compile("^GMT(0)?$");
	
    /**
     * Regex that matches URLs in a text using the schemes
     * HTTP, HTTPS, and FILE (partial support).
     */
    public final static Pattern URL_PATTERN = Pattern.compile(
    		"((https?|file):\\/\\/)"
    	  +"(([^\\s()<>]+|\\(([^\\s()<>]+|(\\([^\\s()<>]+\\)))?\\))+"
    	  +"(\\(([^\\s()<>]+|(\\([^\\s()<>]+\\)))?\\)|[^\\s`!()\\[\\]{};:'\".,<>?\u00ab\u00bb\u201c\u201d\u2018\u2019]))?");
	
	/**
	 * Format a size in bytes, always keeping decimals.
	 */
	public final static String formatSize(long bytes, boolean decimal) {
		// The caller's decimal flag is ignored: decimals are always kept.
		return formatSize(bytes, true, new DecimalFormat("0.##", US_SYMBOLS));
	}
	
	public final static String formatSize(long bytes, boolean decimal, DecimalFormat format) {
		float kb = bytes;
		String txt = null;
		
		// Units are powers of 1000, not 1024, e.g. 1500 gives "1.5 KB".
		if (bytes < 1000f) {
			// 0 and 1 take the singular "byte"; negative values do too.
			txt = " byte" + ((bytes <= 1) ? "" : "s");
		} else if (bytes < 1000f * 1000f) {
			txt = " KB";
			kb = bytes / 1000f;
		} else if (bytes < 1000f * 1000f * 1000f) {
			txt = " MB";
			kb = bytes / (1000f * 1000f);
		} else {
			txt = " GB";
			kb = bytes / (1000f * 1000f * 1000f);
			// Gigabytes always keep decimals, whatever the caller asked.
			decimal = true;
		}
		
		if (decimal == false) {
			kb = Math.round(kb);
		}

		return format.format(kb) + txt;
	}
	
	public final static String formatDuration(long durationMillis) {
		DurationParts parts = splitDuration(durationMillis);
        String txt;
        // Only the largest non-zero unit and the smaller ones are shown, e.g. 61000 ms gives "1min
        // 1s"; a negative duration falls into the first branch.
        if (durationMillis < 1000 * 60) {
            txt = parts.seconds + "s";
        } else if (durationMillis < 1000 * 60 * 60) {
            txt = parts.minutes + "min " + parts.seconds + "s";
        } else if (durationMillis < 1000 * 60 * 60 * 24) {
            txt = parts.hours + "h " + parts.minutes + "min " + parts.seconds + "s";
        } else {
            txt = parts.days + "d " + parts.hours + "h " + parts.minutes + "min " + parts.seconds + "s";
        }

        return txt;
	}
	
	public final static String formatDurationDetailed(long durationMillis) {
        DurationParts parts = splitDuration(durationMillis);
        return parts.days + " day(s), " + parts.hours + "h " + parts.minutes + "m " + parts.seconds + "s " + parts.millis + "ms";
	}
	
	private final static DurationParts splitDuration(long durationMillis) {
		DurationParts parts = new DurationParts();
        // The day constant, 86,400,000, fits in an int, so no overflow here; 90061001 ms splits
        // into 1 d, 1 h, 1 min, 1 s, 1 ms.
        parts.days = (int)(durationMillis / (1000 * 60 * 60 * 24));
        long daysRemainder = durationMillis % (1000 * 60 * 60 * 24);
        parts.hours = (int)(daysRemainder / (1000 * 60 * 60));
        long hoursRemainder = daysRemainder % (1000 * 60 * 60);
        parts.minutes = (int)(hoursRemainder / (1000 * 60));
        long minutesRemainder = hoursRemainder % (1000 * 60);
        parts.seconds = (int)(minutesRemainder / 1000);
        parts.millis = (int)(minutesRemainder % 1000);
        return parts;
	}
	
    public final static void beep2() {
        getToolkit().beep();
    }
    
	/**
	 * Copy the provided text to the OS / system clipboard.
	 */
	public final static void copyToClipboard(String text) {
		Clipboard sysClip = getToolkit().getSystemClipboard();
		sysClip.setContents(new StringSelection(text), null);
	}
	
	/**
	 * Wrap the lines of s to a width of 90 chars.
	 * <p>
	 * Note: the parameter i is not used.
	 */
	public final static String wrapLines(String s, int i) {
		if (s == null)
			return "";
		
		// Splitting on "\n" before "\r\n" means a CRLF still gets cut at the "\n", leaving a
		// trailing '\r' on the line.
		String[] ss = s.split("\n|\r\n");
		StringBuilder sb = new StringBuilder(s.length() + 4);
		for (int j=0; j < ss.length; j++) {
            String str = ss[j];
			appendWrapped(str, 90, sb);
			if (j != ss.length - 1)
				sb.append('\n');
		}
		return sb.toString();
	}
	
    /**
     * Append str to sb, breaking it at spaces (or inside too long words)
     * so that lines are at most wrap chars long.
     */
    private final static void appendWrapped(String str, int wrap,
            StringBuilder sb) {
        // Lines of up to wrap chars are copied unchanged.
        int len = str.length();
        if (len <= wrap) {
            sb.append(str);
        } else {
            int cut;
            int count = 0;
            // Each piece runs from i up to and including the next space; the last piece ends at
            // the end of the string.
            for (int i = 0; i < len; i = cut + 1) {
                cut = str.indexOf(' ', i);
                if (cut == -1)
                    cut = len - 1;
                String out = str.substring(i, cut + 1);
                int outlen = out.length();
                // Breaks before a piece that would push the current line past wrap chars.
                if (count + (cut - i) > wrap) {
                    sb.append('\n');
                    if (outlen >= wrap) {
                        // A piece of wrap chars or longer is cut into chunks of wrap chars, and
                        // outlen becomes the length of the last chunk.
                        for (int j = 0; j < outlen; j += wrap) {
                            int maxlen = Math.min(outlen, j + wrap);
                            sb.append(out.substring(j, maxlen));
                            if (maxlen < outlen) {
                                sb.append('\n');
                            } else {
                                outlen = maxlen - j;
                            }
                        }
                    } else {
                        sb.append(out);
                    }
                    count = 0;
                } else {
                    sb.append(out);
                }
                // count is the length of the current output line, spaces included.
                count += outlen;
            }
        }
    }
	
	/**
	 * Split a string based on a regex.
	 */
	public final static List<String> splitByRegex(String input, String regex) {
		// The regex is compiled on every call; a match at the very end yields a trailing empty
		// string.
		Pattern p = Pattern.compile(regex);
		List<String> list = new ArrayList<String>();
		Matcher m = p.matcher(input);
		int start = 0;
		while (m.find()) {
		    list.add(input.subSequence(start, m.start()).toString());
		    start = m.end();
		}
		list.add(input.subSequence(start, input.length()).toString());
		return list;
	}
    
    /**
     * Split a string that contains multiple arguments
     * where arguments with spaces are surrounded by double-quotes.
     * <p>
     * @return A list of arguments. The list is empty if
     * the specified args is null.
     */
    public final static List<String> splitArguments(String args) {
    	List<String> list = new ArrayList<String>();
    	
    	// A null string gives an empty list.
    	if (args == null)
    		return list;
    	
    	char[] chars = args.toCharArray();
    	
    	boolean quotes = false;
    	StringBuilder sb = new StringBuilder();
    	for (char c : chars) {
    		// Quote chars are dropped and only toggle the quoted state, so "a"b gives ab.
    		if (c == '"') {
    			quotes = !quotes;
    		} else if (c == ' ') {
    			if (quotes) {
    				// Keep spaces into quotes.
    				sb.append(c);
    			} else {
    				// Space means that the current arg
    				// is finished, beginning the next one.
    				list.add(sb.toString());
    				sb.setLength(0);
    			}
    		} else {
    			sb.append(c);
    		}
    	}
    	
    	// Add the last arg.
    	if (sb.length() != 0)
    		list.add(sb.toString());
    	
    	return list;
    }
    
    /** Return the toolkit for this OS. */
    public final static Toolkit getToolkit() {
        if (toolkit == null) {
            toolkit = Toolkit.getDefaultToolkit();
        }
        return toolkit;
    }
    
    private final static void detectOs() {
    	// The OS is detected once; a missing "os.name" leaves both flags false.
    	if (osDetected == false) {
        	String os = System.getProperty("os.name");
        	if (os != null) {
        		String o = os.toLowerCase();
        		// Matching is done on substrings, so any name that contains "mac" or "window"
        		// counts.
        		isMacOs = (o.indexOf("mac") != -1);
        		isWindowsOs = (o.indexOf("window") != -1);
        	}
    		osDetected = true;
    	}
    }
    
    /**
     * Return whether running on a Mac (OSX).
     */
    public final static boolean isMac() {
    	detectOs();
    	return isMacOs;
    }
    
    /**
     * Return whether running on a Windows system.
     */
    public final static boolean isWindows() {
    	detectOs();
    	return isWindowsOs;
    }
    
    /**
     * Return a unique name for the current OS:
     * - win (for Windows)
     * - mac (for OSX)
     * - [other] (for other, Linux, Solaris...)
     */
    public final static String getOsName() {
    	detectOs();
    	if (isWindowsOs)
    		return "win";
    	detectOs();
    	if (isMacOs)
    		return "mac";
    	else
    		return System.getProperty("os.name");
    }
    
    /**
     * Return a single-line short description of this log entry. 
     */
    public final static String abbreviateEntry(LogEntry e, int max) {
		// The entry is cloned so that the caller's entry is never modified.
		LogEntry e2 = (LogEntry)e.clone();
    	
		String str;
		
		if (e.getEmitter() != null) {
			str = e.getEmitter();
			if (str.length() > max) {
				// Truncates to max chars and then adds "...", so the result can be max+3 chars
				// long.
				str = str.substring(0, max);
				str += "...";
				e2.setEmitter(str);
			}
		}
		
		if (e.getMessage() != null) {
			str = e.getMessage();
			if (str.length() > max) {
				str = str.substring(0, max);
				str += "...";
			}
			StringBuffer sb = new StringBuffer(str.length() + 2);
			for (int j=0; j < str.length(); j++) {
				char c = str.charAt(j);
				// A CRLF becomes two "\n" escapes, since each char is replaced on its own.
				if (c == '\n' || c == '\r')
					sb.append("\\n");
				else
					sb.append(c);
			}
			e2.setMessage(sb.toString());
		}
		str = e2.toString();
		
		return str;
    }
    
    public final static String describeError(Throwable t) {
        String error = "[" + t.getClass().getSimpleName() + "] - ";
        
        String txt;
        if ((txt = t.getMessage()) != null && txt.length() > 0) {
        	// Long messages are wrapped at 90 chars.
        	error += AppUtils.wrapLines(txt, 90);
        } else {
        	error += "(no error message supplied)";
        }
        
        return error;
    }
    
    public final static String stackTraceOf(Throwable t) {
        if (t == null)
            return "(no exception)";
        
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        
        return sw.toString();
    }
    
    public final static void showProDialog(Window parent, String ex) {
		if (ex == null)
			ex = "Feature not available in this Evaluation Version.";
    	boolean console = AppStarter.getInstance().getConsole();
		// The GUI dialog renders HTML, so newlines become <BR>; the console keeps plain text.
		if (console == false)
	    	ex = ex.replaceAll("\n", "<BR>");
		String lineBreak = console ? "\n" : "<BR>";
		String url = console ? "https://vendor.example" : "<A href=\"https://vendor.example\">https://vendor.example</A>";
		// The trailing mail text always has HTML tags, even in console mode.
		String msgHtml = ex + lineBreak
				+ lineBreak 
				+ "Please visit " + url + " to get the Professional Version, or request"
				+ "<BR>a free Professional version trial at <A href=\"mailto:contact@vendor.example"
				+ "?subject=Professional%20trial%20version%20request\">contact@vendor.example</A>.";
		MessageDialogs.showWarningHtml(msgHtml, parent);
    }
    
    public final static void showProDialog(Window parent) {
    	showProDialog(parent, null);
    }
    
	public final static void showProDialog(ConfigException ex) {
		MainFrame mf = MainFrame.getInstance();
		showProDialog(mf, ex.getMessage());
	}
	
    public final static void showDefaultProDialog() {
		MainFrame mf = MainFrame.getInstance();
		showProDialog(mf, null);
    }
    
    /**
     * Return the default charset of the Java VM
     * (the charset that will be used if no charset has been specified
     * when creating a InputStreamReader, OutputStreamWriter, Scanner, Formatter, PrintStream, etc.)
     */
    public final static Charset getDefaultCharset() {
    	if (defaultCharset == null)
    		defaultCharset = Charset.defaultCharset();
    	return defaultCharset;
    }
    
    /**
     * Return the sorted map of charsets supported by this Java VM.
     */
    public final static Map<String, Charset> getAvailableCharsets() {
    	if (availableCharsets == null)
    		availableCharsets = Charset.availableCharsets();
    	return availableCharsets;
    }
    
	/**
	 * Return the "UTF-8" charset, or the default charset
	 * if it cannot be obtained.
	 */
	public final static Charset getUtf8Charset() {
		try {
			// StandardCharsets.UTF_8 is a constant, so the fallback is never reached.
			return StandardCharsets.UTF_8;
		} catch (Exception ex) {
			return AppUtils.getDefaultCharset();
		}
	}

    /**
     * Append the provided string to sb, escaping the HTML special chars.
     */
    public final static void escapeHtml(String string, StringBuilder sb) {
        // A null string appends nothing.
        if (string == null) {
            return;
        }

        int n = string.length();
        int i = 0;

        while (i < n) {
            char c = string.charAt(i++);
            switch (c) {
            case '<':
                sb.append("&lt;");
                break;
            case '>':
                sb.append("&gt;");
                break;
            case '&':
                sb.append("&amp;");
                break;
            case '"':
                sb.append("&quot;");
                break;
            case '\'':
                sb.append("&#39;");
                break;
            default:
                sb.append(c);
            }
        }
    }
    
    public final static String escapeHtml(String string) {
    	// Unlike the two-argument form, this one throws NullPointerException on null.
    	StringBuilder sb = new StringBuilder(string.length());
    	escapeHtml(string, sb);
    	return sb.toString();
    }
    
    /**
     * Return whether the provided charset encodes the char 'a'
     * with a leading zero byte (true as well if encoding fails).
     * Results are cached by charset name.
     */
    public final static boolean isEncodable(Charset caharset) {
    	// The cache is a plain HashMap with no locking.
    	Boolean encodable = encodableCache.get(caharset.name());
    	if (encodable != null) {
    		return encodable;
    	}
    	
    	try {
    		// Position is reset to 0 so the encoder reads the 'a' that was just written.
    		CharBuffer buf = (CharBuffer) CharBuffer.allocate(1).append('a').position(0);
    		ByteBuffer encoded = caharset.newEncoder().encode(buf);
    		// A leading zero byte holds for wide encodings such as UTF-16BE.
    		encodable = encoded.get(0) == (byte)0; 
    		encodableCache.put(caharset.name(), encodable);
    		return encodable;
    	} catch(Exception ex) {
    		ex.printStackTrace();
    		// Failures return true but are not cached, so they are retried on the next call.
    		return true;
    	}
    	
    }
    
	/**
	 * Return the unescaper of the basic HTML entities.
	 */
    public final static HtmlUnescaper getHtmlEntities() {
    	if (htmlEntities == null) {
    		Hashtable<String, String> entities = new Hashtable<String, String>(4);
    	    entities.put("&gt;", ">");
    	    entities.put("&lt;", "<");
    	    entities.put("&nbsp;", " ");
    	    entities.put("&quot;", "\"");
    	    entities.put("&apos;", "'");
    	    entities.put("&#39;", "'");
    	    entities.put("&amp;", "&");
    	    // "<br>" maps to an empty string, dropping the tag rather than turning it into a
    	    // newline.
    	    entities.put("<br>", "");

    		htmlEntities = new HtmlUnescaper(entities);
    	}
    	
    	return htmlEntities;
    }
	
	/**
	 * Return true if the "os.arch" system property contains "64".
	 */
    public final static boolean is64BitJvm() {
    	String arch = System.getProperty("os.arch");
    	// Reports 64 bits for any arch name containing "64", e.g. "amd64".
    	boolean is64Bits = arch != null ? arch.contains("64") : false;
    	return is64Bits;
    }
	
	/**
	 * Parse the version of Java (a leading "1." is skipped). 
	 * @return An array of the format:
	 * 0: major value (6, 7, 8, ...)
	 * 1: minor value
	 * 2: update value (40, 45, 51, ...)
	 * 3: extra value, if any
	 * or null if the version cannot be parsed.
	 */
	public final static int[] parseJavaVersion() {
		String ver = System.getProperty("java.version");
		if (ver == null) {
			return null;
		}
		// Accepts "1.8.0_51" or "11.0.2"; a suffix such as "-ea" makes the parse fail and return
		// null.
		Pattern p = Pattern.compile("^(\\d+)(?:\\.(\\d+)(?:\\.(\\d+)(?:_(\\d+))?)?)?$");
        Matcher m = p.matcher(ver);

        if (m.matches() == false) {
        	return null;
        }
        
        Integer java = Integer.parseInt(m.group(1), 10);
        Integer major = m.group(2) != null ? Integer.parseInt(m.group(2), 10) : null;
        Integer minor = m.group(3) != null ? Integer.parseInt(m.group(3), 10) : null;
        Integer update = m.group(4) != null ? Integer.parseInt(m.group(4), 10) : null;

        // Old-style "1.x" versions are shifted down, so "1.8.0_51" becomes {8, 0, 51}.
        if (java == 1) {
            java = major;
            major = minor;
            minor = update;
            update = null;
        }

        if (major == null)
        	return new int[] { java };
        if (minor == null)
        	return new int[] { java, major };
        if (update == null)
        	return new int[] { java, major, minor };
        
        return new int[] { java, major, minor, update };
	}
	
    /**
     * Return the major Java version.
     *
     * @return  The major Java version number as an integer,
     *  e.g 7 for Java 7.0.45, or 0
     *  if there was an error while reading this value.
     */
	public final static int getJavaMajorVersion() {
		int[] javaVersion = parseJavaVersion();

		// 0 means the version could not be parsed.
		if (javaVersion == null || javaVersion.length == 0)
			return 0;
		
		return javaVersion[0];
	}
	
	/** Forces Java to load the list of graphic devices and their
	 * configurations in memory.
	 */
	public final static void initGraphicsDevices() {
        GraphicsEnvironment localGE = GraphicsEnvironment.getLocalGraphicsEnvironment();
        for (GraphicsDevice device: localGE.getScreenDevices()) {
        	device.getConfigurations();
        }
	}
	
	/**
	 * Tell the user that some versions of this 64 bits
	 * JVM are buggy and might crash LogMX graphical interface.
	 */
	public final static void checkJavaBug() {
		// Runs at most once per JVM, even if it returns early.
		if (javaBugChecked == true)
			return;

		javaBugChecked = true;
		
		if (AppUtils.is64BitJvm() == false)
			return;
		
		// Parse the version of Java. 
		int[] javaVersion = parseJavaVersion();
		// Versions with no update part are not checked.
		if (javaVersion == null || javaVersion.length < 3)
			return;

		int java = javaVersion[0]; // Major (6, 7, 8, ...).
		int major = javaVersion[1]; // Minor.
		int update = javaVersion[2]; // Update (40, 45, 51, ...).
		
		// Check that it's Java 8[.0].xx.
		if (java != 8 || major != 0)
			return;
		
		// Check that we are on a buggy 64 bits version.
		if (update != 40
				&& update != 45
				&& update != 51)
			return;
		
		String javaVerStr = java + "." + major + " update " + update + " (64 bits)";
		File confFile = AppUtils.getStartupConfFile();
		String canonicalPath;
		try {
			// Falls back to the absolute path if the canonical path cannot be resolved.
			canonicalPath = confFile.getCanonicalPath();
		} catch (Exception ex) {
			canonicalPath = confFile.getAbsolutePath();
		}
		MessageDialogs.showWarningHtml("You are using an old version of Java that contains a bug that can"
				+ "<BR>crash LogMX graphical interface: please update your Java version.<BR><BR>"
				+ "This bug is known as \"<A href=\"http://bugs.java.com/view_bug.do?bug_id=8060036\">JDK-8060036</A>\" and affects these versions:<BR>"
				+ "&nbsp; - Java 8.0 update 40 (64 bits)<BR>&nbsp; - Java 8.0 update 45 (64 bits)<BR>&nbsp; - Java 8.0 update 51 (64 bits)"
				+ "<BR>Your current Java version is: " + javaVerStr + " and is located in"
				+ "<BR>\"" + System.getProperty("java.home") + "\"."
				+ "<BR>Note: you can use the variable \"JAVA_PATH\" from"
				+ "<BR>\"" + canonicalPath + "\""
				+ "<BR>to configure the Java version to use."
				, MainFrame.getInstance());
		return;
	}

	/**
	 * @return The menu shortcut key mask of the toolkit when native
	 * shortcuts are enabled, CTRL otherwise.
	 */
	public final static int getMenuShortcutMask() {
		if (AppOptions.useNativeKeyboardShortcutKey == true) {
			return getToolkit().getMenuShortcutKeyMask();
		}
		return InputEvent.CTRL_DOWN_MASK;
	}
	
    /**
     * Tell whether this is a valid Java TimeZone ID.
     *
     * @return The TimeZone object identified by
     *  the provided ID, or null if this string
     *  is not recognized by Java.
     */
    public final static TimeZone getTimeZone(String timeZone) {
    	if (timeZone == null)
    		return null;
    	
        // An unknown ID makes Java return GMT rather than null.
        TimeZone tz = TimeZone.getTimeZone(timeZone);

        // Reject invalid time zone ID:
        // Java falls back to "GMT" for IDs it does not recognize,
        // so a "GMT" result is only accepted if it was asked for.
        if (tz == null) {
            return null;
        }
        String abbr = tz.getID();
        // Accepts "GMT" or "GMT0" only when that exact string was asked for.
        if (GMT_PATTERN.matcher(abbr).matches() && !abbr.equals(timeZone)) {
        	return null; 
        }
        return tz;
    }
    
    public final static File getStartupConfFile() {
    	return new File(LogMX.getStartupConfDirectory(), "startup.conf");
    }
    
	/**
	 * Return the properties values sorted by name.
	 */
    public final static List<Map.Entry<Object, Object>> sortedProperties(Properties props) {
  	  
        // Create a list containing the Properties hash map items.
        List<Map.Entry<Object, Object>> entries = new ArrayList<Map.Entry<Object, Object>>(props.entrySet());
 
        // Sort the list by key.
        Collections.sort(entries, new EntryKeyComparator());    
 
        // Return the list of sorted entries.
        return entries;
    }
    
    public final static boolean openFile(File file, Window parent, boolean alert) {
		try {
			if (!file.exists()) {
				throw new Exception("File not found");
			}
	
	        AppUtils.detectOs();
	        // On Windows the file is opened through rundll32 instead of Desktop.
	        if (AppUtils.isWindowsOs) {
	    		String path;
	    		try {
	    			path = file.getCanonicalPath();
	    		} catch (Exception ex) {
	    			path = file.getAbsolutePath();
	    		}
	            // The process is started but never waited for, so a failure to open in the
	            // associated program is not reported.
	            new ProcessBuilder("rundll32", "url.dll,FileProtocolHandler", path).start();
	        } else {
				if (Desktop.isDesktopSupported() == false) {
					throw new Exception("Desktop not supported");
				}
				Desktop desktop = Desktop.getDesktop();
				// An unsupported action throws, and the error is shown only when alert is true.
				if (desktop.isSupported(Desktop.Action.OPEN) == false)
					throw new Exception("OPEN action not supported");
	        	desktop.open(file);
	        }
	        return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			if (alert) {
				MessageDialogs.showError("Unable to open file \"" + file.getAbsolutePath() + "\":\n"
						+ describeError(ex), parent);
			}
		}
		
		return false;
    }
    
    /**
     * Show the provided file (folder or file) in the file browser
     * of this OS (Windows and Mac only).
     */
    public final static void showInFileBrowser(File file, Window parent) {
    	if (file == null)
        	return;

        String path = file.getAbsolutePath();
        try {
	        AppUtils.detectOs();
	        if (AppUtils.isWindowsOs) {
	            // Explorer takes "/select," followed by the path as a separate argument.
	            new ProcessBuilder("explorer.exe", "/select,", path).start();
	        } else if (AppUtils.isMacOs) {
				new ProcessBuilder("open", "-R", path).start();
	        }
			// Other systems: nothing is done.
        } catch (Exception ex) {
        	ex.printStackTrace();
        	MessageDialogs.showError("Error while trying to focus file \"" + path + "\" in your OS file "
        				+ "browser:\n\n" + describeError(ex), parent);
        }
    }

	public final static String getMemoryHelpMessage() {
        String path = FileUtils.canonicalPath(AppUtils.getStartupConfFile());
        
		String tip = "To change the amount of memory that LogMX is allowed to use,\n"
					+ "change the value of the parameter \"MAX_MEMORY\" in the file:\n"
					+ path + "\n"
					+ "and restart LogMX.";
		
		return tip;
	}
	
	public final static void openUrl(String url, Window parent) {
        try {
			// A malformed URL makes URI.create throw, and the raw string is then copied to the
			// clipboard.
			URI uri = URI.create(url);
	        try {
	            Desktop.getDesktop().browse(uri);
	        } catch (Exception ex) {
	        	ex.printStackTrace();
	        	copyAndShowUrlError(uri.toString(), parent);
	        }
        } catch (Exception ex) {
        	ex.printStackTrace();
        	copyAndShowUrlError(url, parent);
        }
	}
	
	private final static void copyAndShowUrlError(String url, Window parent) {
		copyToClipboard(url);
        MessageDialogs.showWarning("Sorry, cannot open the following URL in your browser:\n"
				+ url + "\n\n"
				+ "This URL was copied to your clipboard so that you can open it"
				+ " manually by pasting this URL in your browser.", parent);
	}
	
}
