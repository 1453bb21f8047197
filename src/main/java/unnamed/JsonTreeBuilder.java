/*
 * Builds Jackson node trees from JSON bytes with Jackson's non-blocking parser and hands each
 * finished object or array to a consumer. feed pushes a container onto a NodeStack at each start
 * token, attaches scalar values to the container on top, and pops it at the matching end token.
 * fieldName carries the last field name from its token to the value that follows it. The parser,
 * stack and fieldName persist between feed calls, so a value split across two buffers continues
 * where the first buffer stopped.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.async.ByteArrayFeeder;
import com.fasterxml.jackson.core.json.async.NonBlockingJsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.function.Consumer;

public class JsonTreeBuilder {

	private final Consumer<JsonNode> consumer;
	private final NodeStack stack = new NodeStack();
	private final boolean skipRoot;
	private NonBlockingJsonParser parser;
	/**
	 * Name from the most recent FIELD_NAME token; it is used only when the top of the stack is an
	 * object.
	 */
	private String fieldName;

	public JsonTreeBuilder(final Consumer<JsonNode> consumer,
			final boolean createWithRootNode) {
		skipRoot = false;
		this.consumer = consumer;
		try {
			// The cast is needed because feed uses the byte-array input feeder of the non-blocking
			// parser.
			parser = (NonBlockingJsonParser) (new JsonFactory()
					.createNonBlockingByteArrayParser());
		} catch (IOException ex) {
			// The IOException is wrapped in an unchecked exception, so the constructor declares no
			// checked exception.
			throw new RuntimeException("Error while instanciating A.J.P", ex);
		}
	}

	public final void feed(final byte[] data) throws IOException {
		int bytesDispath = 0;
		final int len = data.length;
		JsonNodeFactory factory = JsonNodeFactory.instance;
		// If the parser still holds unread input, the first pass drains those tokens and the next
		// pass feeds the data. Once the data is fed, parsing runs until the parser has consumed
		// all of it.
		while (bytesDispath == 0) {// runs until the data has been fed once
			ByteArrayFeeder feeder = parser.getNonBlockingInputFeeder();
			if (feeder.needMoreInput()) {
				feeder.feedInput(data, 0, len);
				// the data has now been given to the parser
				bytesDispath = 1;
			}
			JsonToken event;
			// NOT_AVAILABLE means the parser needs more bytes, so a value cut off at the end of
			// the buffer waits for the next feed instead of failing.
			while ((event = parser.nextToken()) != JsonToken.NOT_AVAILABLE) {
				final JsonNode node;
				switch (event) {
				case END_ARRAY:
				case END_OBJECT: {
					assert !stack.isEmpty();
					final JsonNode n = stack.pop();
					// With skipRoot false, every closed container goes to the consumer, nested
					// ones included. For example, {"a":{"b":1}} yields {"b":1} first and then the
					// whole object.
					if (!stack.isEmpty() && skipRoot) {
						node = null;
					} else {
						node = n;
					}
				}
					break;
				// At the root, peek gives null, so a detached array is pushed. Inside a container,
				// the new array is attached first, so values added to it also appear in the
				// parent.
				case START_ARRAY: {
					final JsonNode top = stack.peek();
					final JsonNode n = addArrayToNode(top);
					stack.push((n != null) ? n : factory.arrayNode());
					node = null;
				}
					break;
				case START_OBJECT: {
					final JsonNode top = stack.peek();
					final JsonNode n = addToNode(top);
					stack.push((n != null) ? n : factory.objectNode());
					node = null;
				}
					break;
				// Each field name overwrites the previous one; values added to arrays ignore it.
				case FIELD_NAME:
					assert !stack.isEmpty();
					fieldName = parser.getCurrentName();
					node = null;
					break;
				case VALUE_TRUE:
					assert !stack.isEmpty();
					putBoolean(stack.peek(), true);
					node = null;
					break;
				case VALUE_FALSE:
					assert !stack.isEmpty();
					putBoolean(stack.peek(), false);
					node = null;
					break;
				case VALUE_STRING: {
					assert !stack.isEmpty();
					{
						final JsonNode top = stack.peek();
						final String token = parser.getValueAsString();
						assert (top != null);
						// Only objects and arrays are ever pushed, so anything that is not an
						// object is cast to an array.
						if (ObjectNode.class.isInstance(top)) {
							ObjectNode.class.cast(top).put(fieldName, token);
						} else {
							ArrayNode.class.cast(top).add(token);
						}
					}
					node = null;
				}
					break;
				case VALUE_NULL: {
					assert !stack.isEmpty();
					{
						final JsonNode top = stack.peek();
						assert (top != null);
						if (ObjectNode.class.isInstance(top)) {
							ObjectNode.class.cast(top).putNull(fieldName);
						} else {
							ArrayNode.class.cast(top).addNull();
						}
					}
					node = null;
				}
					break;
				case VALUE_NUMBER_FLOAT: {
					assert !stack.isEmpty();
					{
						final JsonNode top = stack.peek();
						// Read as double to keep the full precision of the value.
						final double fvalue = parser.getDoubleValue();
						assert (top != null);
						if (ObjectNode.class.isInstance(top)) {
							ObjectNode.class.cast(top).put(fieldName, fvalue);
						} else {
							ArrayNode.class.cast(top).add(fvalue);
						}
					}
					node = null;
				}
					break;
				case VALUE_NUMBER_INT: {
					assert !stack.isEmpty();
					{
						final JsonNode top = stack.peek();
						final long ivalue = parser.getLongValue();
						assert (top != null);
						if (ObjectNode.class.isInstance(top)) {
							ObjectNode.class.cast(top).put(fieldName, ivalue);
						} else {
							ArrayNode.class.cast(top).add(ivalue);
						}
					}
					node = null;
				}
					break;
				// Any other token type aborts feeding with a RuntimeException.
				default:
					throw new RuntimeException("Unknown json event " + event);
				}
				// Only END_ARRAY and END_OBJECT set node, so the consumer sees completed
				// containers only.
				if (node != null) {
					consumer.accept(node);
				}
			}
		}
	}

	/**
	 * Uses the same object-or-array choice as the inline value cases, keyed by fieldName for
	 * objects.
	 */
	private void putBoolean(final JsonNode parent, final boolean value) {
		JsonNode top = parent;
		assert (top != null);
		if (ObjectNode.class.isInstance(top)) {
			ObjectNode.class.cast(top).put(fieldName, value);
		} else {
			ArrayNode.class.cast(top).add(value);
		}
	}

	// Adds a new object to the given container, or returns null if there is none.
	private JsonNode addToNode(final JsonNode parent) {
		final JsonNode top = parent;
		// At the root, the parent is null and neither branch matches, so the null result makes
		// feed push a detached object.
		if (ObjectNode.class.isInstance(top)) {
			return ObjectNode.class.cast(top).putObject(fieldName);
		} else if (ArrayNode.class.isInstance(top)) {
			return ArrayNode.class.cast(top).addObject();
		} else {
			return null;
		}
	}

	// Adds a new array to the given container, or returns null if there is none.
	private JsonNode addArrayToNode(final JsonNode parent) {
		final JsonNode top = parent;
		if (ObjectNode.class.isInstance(top)) {
			return ObjectNode.class.cast(top).putArray(fieldName);
		} else if (ArrayNode.class.isInstance(top)) {
			return ArrayNode.class.cast(top).addArray();
		} else {
			return null;
		}
	}

} // End of class JsonTreeBuilder
