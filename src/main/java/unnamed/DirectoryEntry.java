package unnamed;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Represents a logs directory source entry: opening it opens every plain file found directly in
 * the directory.
 */
public final class DirectoryEntry extends LogSourceEntry {

	private String directory = null;

	/**
	 * Same layout as the URL entry pattern, after a "DIR@" starter: the directory, then the
	 * optional entry fields.
	 */
	private static final Pattern DIR_PATTERN = Pattern.compile("^DIR@" + // Pattern starter
															   "(.*?)" + // Directory
															   "(?:@(.*?))?" + // Optional field
															   "(?:@(.*?)@(.*?))?" + // Optional field pair
															   "(?:@(.*?)@(.*))?" + // Optional field pair
															   "$"); // Pattern ender

	/**
	 * The directory stays null until setPath is called.
	 */
	public DirectoryEntry() {
		super();
	}

	/**
	 * @param theDirectory the path of the directory
	 * @param theEntryData the entry metadata, may be null
	 */
	public DirectoryEntry(final String theDirectory, final ItemMetadata theEntryData) {
		// The metadata is kept in the inherited field and may stay null.
		this.directory = theDirectory;
		this.entry = theEntryData;
	}

	@Override
	public final String getPath() {
		return this.directory;
	}

	@Override
	public final void setPath(final String thePath) {
		this.directory = thePath;
	}

	@Override
	final int getType() {
		// Type code 2 identifies directory entries.
		return 2;
	}

	/**
	 * Parses a text written by {@link #toString()}.
	 *
	 * @param theSerializedEntry the text to parse
	 * @return the directory entry, or null if the text is invalid
	 */
	public static DirectoryEntry parse(final String theSerializedEntry) {
		// A null text gives null, like a text that doesn't match.
		if (theSerializedEntry == null) {
			return null;
		}

		// Escaped "@" are turned into the placeholder before splitting, as for URL entries.
		final String entryText = theSerializedEntry.replaceAll("@separator_protect@", "##separator_protect##");
		// The lazy groups split on "@": "DIR@/logs@a" gives directory "/logs" and first field "a".
		final Matcher matcher = DIR_PATTERN.matcher(entryText);
		if (!matcher.matches()) {
			return null;
		}

		// The directory gets its "@" back only after the split.
		final String dirPath = matcher.group(1).replaceAll("##separator_protect##", "@");
		final ItemMetadata entryData = parseEntry(matcher.group(2),
											   matcher.group(3),
											   matcher.group(4),
											   matcher.group(5),
											   matcher.group(6));

		return new DirectoryEntry(dirPath, entryData);
	}

	@Override
	public final String toString() {
		final StringBuilder result = new StringBuilder(100);
		// Every "@" of the path becomes the placeholder so parse can split on "@"; parse also
		// accepts the "@separator_protect@" form.
		result.append("DIR@").append(this.directory.replaceAll("@", "##separator_protect##")).append("@");
		appendTo(result);
		return result.toString();
	}

	// Holds string node 'u' containing the directory

	@Override
	public final JsonNode getNode() {
		final ObjectNode root = JsonUtils.newObjectNode();
		// The path is stored as is under "u", with no placeholder.
		root.put("u", this.directory);
		writeJson(root);
		return root;
	}

	/**
	 * Reads the directory only; the entry metadata is set by the caller.
	 */
	static DirectoryEntry readJson(final JsonNode theNode) {
		// A node without "u" reads as an empty path, not null.
		final String dirPath = theNode.path("u").asText();
		return new DirectoryEntry(dirPath, null);
	}

	@Override
	public final Object clone() {
		// The copy has its own path field but shares the metadata object with this entry.
		return new DirectoryEntry(this.directory, this.entry);
	}
}
