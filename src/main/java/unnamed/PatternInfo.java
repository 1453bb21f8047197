package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Regex descriptor of a log format, built from a Log4j pattern ({@link PatternLayoutParser}) or
 * from a user regex ({@link PatternCompiler}), and read by the regex parser: one regex per
 * physical line of an entry, the fields of the groups of each regex, the date formats and the
 * user-defined fields.
 */
public final class PatternInfo
{
	/** One regex per physical line of an entry. */
	public String[] patternStrings = new String[0];

	/** For each line regex, the field read by each of its groups, in group order. */
	public FieldSpec[][] segments = new FieldSpec[0][];

	/**
	 * The pattern split into literal texts (String) and fields (FieldSpec), in pattern order; a
	 * line break between two line patterns is the text "\n" (backslash, n).
	 */
	public List<Object> tokens = new ArrayList<>();

	/** Regex of the head of a multi-line entry (up to its message), or null. */
	public String prefix = null;

	/** Regex of the tail of a multi-line entry (from its message), or null. */
	public String suffix = null;

	/** Fields of the groups of {@link #prefix} (row 0) and {@link #suffix} (row 1). */
	public FieldSpec[][] splitParts = new FieldSpec[2][];

	/** Whether the message is the last field of the entry, so more lines may follow. */
	public boolean incomplete = false;

	/** Date format of the date field, or null. */
	public String text = null;

	/** Fallback date format, or null. */
	public String name = null;

	/** Time zone of the dates, or null for the default one. */
	public TimeZone timeZone = null;

	/** Locale of the dates. */
	public Locale locale = null;

	/** Whether the dates are absolute (full date and time), not only relative times. */
	public boolean needsRefresh = false;

	/** Whether the date may be a timestamp in milliseconds. */
	public boolean flag = false;

	/** Whether the pattern reads the emitter. */
	public boolean hasEmitter = false;

	/** Whether the pattern reads the level. */
	public boolean hasLevel = false;

	/** Names of the user-defined fields. */
	public List<String> names = new ArrayList<>();

	/** Value classes of the user-defined fields, in the order of {@link #names}. */
	public List<Class<?>> classes = new ArrayList<>();
}
