package unnamed;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.tortaria.logmx.ConfigCodec;
import com.tortaria.logmx.api.LogMXAPIUtils;

/**
 * Content of the "logmx.export" entry of a settings export archive: who exported it, when, with
 * which version, an optional comment, and one JSON array of items per settings category.
 */
public final class OptionsExport implements NodeSupplier {

	/**
	 * Version of the application that wrote the export, in its integer form (e.g. 8004000).
	 */
	public int version = 0;

	/**
	 * Name of the user who exported.
	 */
	public String author = null;

	/**
	 * Date of the export, as text.
	 */
	public String exportDate = null;

	/**
	 * Comment typed by the user when exporting, or null.
	 */
	public String comment = null;

	/**
	 * Items per category, keyed by the category's text form.
	 */
	private final ObjectNode data = JsonUtils.newObjectNode();

	/**
	 * Creates an export of the running application, dated now.
	 *
	 * @param comment the user comment, or null
	 * @return the new export, without data yet
	 */
	public static OptionsExport create(String comment) {
		final OptionsExport export = new OptionsExport();
		// Stored in integer form, the same form that fromJson reads back.
		export.version = ConfigCodec.parseVersion(LogMXAPIUtils.getLogMXVersion());
		export.author = System.getProperty("user.name");
		// Kept as text in Date.toString's local time format and never parsed back.
		export.exportDate = new Date().toString();
		export.comment = comment;
		return export;
	}

	/**
	 * Reads an export.
	 *
	 * @param node the JSON read from the archive
	 * @return the export
	 * @throws Exception if the JSON is not an export
	 */
	public static OptionsExport fromJson(JsonNode node) throws Exception {
		// Only version is required. A missing author, date or comment reads back as null.
		if (node == null || !node.isObject() || !node.has("version")) {
			throw new AppException("File is not a valid LogMX options export (missing version)");
		}
		final OptionsExport export = new OptionsExport();
		// A version that is not a number reads as 0.
		export.version = node.path("version").asInt();
		export.author = node.path("author").asText(null);
		export.exportDate = node.path("date").asText(null);
		export.comment = node.path("comment").asText(null);
		final JsonNode dataNode = node.path("data");
		// A missing data object gives no fields. Values that are not arrays are dropped, so every
		// stored value is an ArrayNode.
		final Iterator<Map.Entry<String, JsonNode>> fields = dataNode.fields();
		while (fields.hasNext()) {
			final Map.Entry<String, JsonNode> field = fields.next();
			if (field.getValue().isArray()) {
				export.data.set(field.getKey(), field.getValue());
			}
		}
		return export;
	}

	/**
	 * Sets the items of a category.
	 *
	 * @param name the category's text form
	 * @param items the items
	 */
	public final void setArray(String name, ArrayNode items) {
		// Replaces any items already stored under that name.
		data.set(name, items);
	}

	/**
	 * @param name the category's text form
	 * @return its items, or null if the export has none
	 */
	public final ArrayNode getArray(String name) {
		final JsonNode node = data.get(name);
		return node instanceof ArrayNode ? (ArrayNode) node : null;
	}

	/**
	 * @return the item arrays, in the order of the export
	 */
	public final List<Map.Entry<String, ArrayNode>> entries() {
		final List<Map.Entry<String, ArrayNode>> list = new ArrayList<Map.Entry<String, ArrayNode>>();
		final Iterator<Map.Entry<String, JsonNode>> fields = data.fields();
		while (fields.hasNext()) {
			final Map.Entry<String, JsonNode> field = fields.next();
			// The cast holds because fromJson and setArray only ever store arrays.
			list.add(new AbstractMap.SimpleImmutableEntry<String, ArrayNode>(field.getKey(), (ArrayNode) field.getValue()));
		}
		return list;
	}

	@Override
	public final JsonNode getNode() {
		final ObjectNode node = JsonUtils.newObjectNode();
		node.put("version", version);
		// Null fields are written as JSON null, which fromJson reads back as null.
		node.put("author", author);
		node.put("date", exportDate);
		node.put("comment", comment);
		node.set("data", data);
		return node;
	}
}
