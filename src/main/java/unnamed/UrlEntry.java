package unnamed;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Represents an URL log source entry
 * 
 *
 */

public final class UrlEntry extends LogSourceEntry {

	@Override
	public final String getPath() {
		return this.url;
	}

	@Override
	public final void setPath(final String thePath) {
		this.url = thePath;
	}

	@Override
	final int getType() {
		// Type code 1 identifies URL entries.
		return 1; // URL entry type
	}
	
	/**
	 * Constructor
	 */
	
	public UrlEntry() {
		super();
	}
	
	/**
	 * See constructor
	 * @param theUrlText
	 * @param theEntryData
	 */

	public UrlEntry(String theUrlText,
					   ItemMetadata theEntryData) {
		// Entry metadata may be null, as readJson passes.
		this.url = theUrlText;
		this.entry = theEntryData;
	}
	
	/**
	 * Parse and create an instance of UrlEntry from provided text
	 * 
	 * @param theSerializedEntry
	 * @return an instance of UrlEntry or null if serialized text is invalid
	 */
	
	public static UrlEntry parse(final String theSerializedEntry) {
		if (theSerializedEntry == null) {
			return null;
		}

		// Turns escaped "@" back into the placeholder before splitting, so "@" inside the URL is
		// not read as a field separator.
		final String entryText = theSerializedEntry.replaceAll("@separator_protect@", "##separator_protect##");
		final Matcher matcher = URL_PATTERN.matcher(entryText);
		if (!matcher.matches()) {
			return null;
		}
		
		// Instantiate actual object
		final String urlPath  =matcher.group(1).replaceAll("##separator_protect##", "@"); 
		final ItemMetadata entryData = parseEntry(matcher.group(2),
											   matcher.group(3),
											   matcher.group(4),
											   matcher.group(5),
											   matcher.group(6));

		return new UrlEntry(urlPath, entryData);
	}

	@Override
	public final String toString() {
		final StringBuilder result = new StringBuilder(100);
		// Escapes "@" in the URL so parse can split fields on "@"; for example "a@b" is written as
		// "a##separator_protect##b".
		result.append("URL@").append(this.url.replaceAll("@", "##separator_protect##")).append("@");
		appendTo(result);
		return result.toString();
	}

	// Holds string node 'u' containing the url
	
	@Override
	public final JsonNode getNode() {
		ObjectNode root = JsonUtils.newObjectNode();
		root.put("u", this.url);
		writeJson(root);
		return root;
	}
	
	static UrlEntry readJson(final JsonNode theNode) {
		// A missing "u" node gives an empty string, not null.
		final String urlPath = theNode.path("u").asText();
		
		// The JSON path builds the entry without metadata.
		final UrlEntry result = new UrlEntry(urlPath, null);
		return result;
	}

	@Override
	public final Object clone() {
		return new UrlEntry(this.url, this.entry);
	}

	private String url = null;

	/**
	 * The lazy groups let each "@" start the next optional field; the final group takes the rest
	 * of the line.
	 */
	private static final Pattern URL_PATTERN = Pattern.compile("^URL@" + // Pattern starter
															   "(.*?)" + // Url 
															   "(?:@(.*?))?" + // Optional field
															   "(?:@(.*?)@(.*?))?" + // Optional field pair
															   "(?:@(.*?)@(.*))?" + // Optional field pair
									                		   "$"); // Pattern ender
}
