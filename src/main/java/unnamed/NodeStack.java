/*
 * Last-in-first-out stack of JSON nodes backed by a linked list; peek returns null when empty,
 * while pop on an empty stack throws NoSuchElementException.
 */
package unnamed;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.LinkedList;

final class NodeStack {

	private final LinkedList<JsonNode> nodes = new LinkedList<>();

	final JsonNode pop() {
		return nodes.removeLast();
	}

	final JsonNode peek() {
		if (nodes.isEmpty()) {
			return null;
		} else {
			return nodes.getLast();
		}
	}

	final void push(final JsonNode node) {
		nodes.add(node);
	}

	final boolean isEmpty() {
		return nodes.isEmpty();
	}

} // End of class NodeStack
