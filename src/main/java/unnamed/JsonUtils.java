/*
 * Static JSON helpers built on Jackson. A lazily created shared ObjectMapper backs parsing and
 * node creation, while newMapper builds separate mappers that leave streams open. extractPointers
 * feeds the whole text to JsonTreeBuilder in one call and collects the objects it emits. It then
 * walks each object with collectPaths and drops any path that is the tail of a longer one.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.tortaria.logmx.util.log.AppLogger;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

public final class JsonUtils {

	/**
	 * Created on first use under lock and then reused by parseTree, newObjectNode and
	 * newArrayNode.
	 */
	private static ObjectMapper sharedMapper = null;
	private static final Object lock = new Object();

	private final static AppLogger log = AppLogger.forName("JU");

	/**
	 * Returns the value of the first field, in the node's iteration order, whose name matches
	 * ignoring case; returns null for a null node or when nothing matches.
	 */
	public static JsonNode getFieldIgnoreCase(final JsonNode node,
			String field) {
		if (node == null) {
			return null;
		}

		field = field.toLowerCase();
		final Iterator<String> names = node.fieldNames();
		while (names.hasNext()) {
			final String name = names.next();
			if (name.toLowerCase().equals(field)) {
				return node.get(name);
			}
		}
		return null;
	}

	/**
	 * Each call builds a new mapper whose parsers and generators do not close the streams they
	 * read or write.
	 */
	public static ObjectMapper newMapper() {
		final JsonFactory factory = new JsonFactory()
				.configure(JsonParser.Feature.AUTO_CLOSE_SOURCE, false)
				.configure(JsonGenerator.Feature.AUTO_CLOSE_TARGET, false);
		return new ObjectMapper(factory);
	}

	private final static ObjectMapper getSharedMapper() {
		synchronized (lock) {
			if (sharedMapper == null) {
				sharedMapper = new ObjectMapper();
			}
		}
		return sharedMapper;
	}

	public static JsonNode parseTree(final String s)
			throws JsonMappingException, JsonProcessingException {
		return getSharedMapper().readTree(s);
	}

	public static ObjectNode newObjectNode() {
		return getSharedMapper().createObjectNode();
	}

	public static ArrayNode newArrayNode() {
		return getSharedMapper().createArrayNode();
	}

	public static Collection<String> extractPointers(final String jsonl) {
		final List<JsonNode> nodes = new ArrayList<>();
		final Consumer<JsonNode> consumer = node -> {
			// Arrays are skipped; nested objects also arrive here because JsonTreeBuilder emits
			// every closed container.
			if (node != null && !node.isArray()) {
				nodes.add(node);
			}
		};
		final JsonTreeBuilder builder = new JsonTreeBuilder(consumer, false);
		try {
			final byte[] bytes = jsonl.getBytes(StandardCharsets.UTF_8);
			builder.feed(bytes);
		} catch (Exception ex) {
			log.warning("JSON syntax error: " + ex.getMessage());
		}

		final List<String> allFields = new ArrayList<>();
		for (final JsonNode node : nodes) {
			collectPaths(node, "", allFields);
		}

		// Keeps a path only if no other path ends with "/" plus it. For {"a":{"b":1},"c":2}, the
		// nested object yields b and the outer one yields a/b and c, so b is dropped and the
		// result is a/b, c in insertion order.
		final Set<String> distinctLeafFields = new LinkedHashSet<>();
		for (String f : allFields) {
			if (!distinctLeafFields.contains(f)) {
				boolean included = false;
				for (String other : allFields) {
					if (other.endsWith("/" + f)) {
						included = true;
						break;
					}
				}
				if (!included) {
					distinctLeafFields.add(f);
				}
			}
		}
		return distinctLeafFields;
	}

	private static void collectPaths(final JsonNode node,
			final String currentPath, final List<String> allPaths) {

		final Iterator<Map.Entry<String, JsonNode>> fIterator = node.fields();
		while (fIterator.hasNext()) {
			final Map.Entry<String, JsonNode> entry = fIterator.next();
			// Turns backslash-backslash into one backslash and backslash-quote into a quote, then
			// escapes ~ as ~0 before / as ~1. So a key a/b becomes a~1b, and the ~ added by the
			// last step is not escaped again.
			final String esc = entry.getKey().replace("\\\\", "\\")
					.replace("\\\"", "\"").replace("~", "~0")
					.replace("/", "~1");
			final String nextPath = currentPath + esc;
			final JsonNode val = entry.getValue();
			// Only objects are descended into; arrays, scalars and null values end a path.
			if (val == null || !val.isObject()) {
				// leaf
				allPaths.add(nextPath);
			} else {
				// has children
				collectPaths(val, nextPath + "/", allPaths);
			}
		}
	}

} // End of class JsonUtils
