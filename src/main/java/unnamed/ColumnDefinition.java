package unnamed;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * The field read by one group of a regex parser: the entry field it fills (its id: a fixed field
 * index, or 99 for a user-defined field), the user-defined field name and value type, and where
 * the group stands in the regex text.
 */
public final class ColumnDefinition implements NodeSupplier, Cloneable {

	/** Field name (user-defined fields). */
	private String name;

	/** Field id: fixed field index (0 to 5) or 99 for a user-defined field; -1 if not chosen yet. */
	private int id;

	/** Value type: 's' (text), 'i' (integer) or 'd' (decimal). */
	private char type;

	/** Offset of the group in the regex text. */
	private int position = -1;

	/** Length of the group in the regex text. */
	private int width = 0;

	/**
	 * @param name Field name (user-defined fields)
	 * @param id Field id (fixed field index, or 99 for a user-defined field)
	 * @param type Value type: 's', 'i' or 'd'
	 */
	public ColumnDefinition(final String name, final int id, final char type) {
		this.name = name;
		this.id = id;
		this.type = type;
	}

	public final String getName() {
		return this.name;
	}

	public final void setName(final String name) {
		this.name = name;
	}

	public final int getId() {
		return this.id;
	}

	public final void setId(final int id) {
		this.id = id;
	}

	public final char getType() {
		return this.type;
	}

	public final void setType(final char type) {
		this.type = type;
	}

	public final int getPosition() {
		return this.position;
	}

	public final void setPosition(final int position) {
		this.position = position;
	}

	public final int getWidth() {
		return this.width;
	}

	public final void setWidth(final int width) {
		this.width = width;
	}

	@Override
	public final JsonNode getNode() {
		final ObjectNode node = JsonUtils.newObjectNode();
		// The keys "f", "d" and "t" are those read back by LogParserPattern.
		node.put("f", this.id);
		node.put("d", this.name);
		node.put("t", String.valueOf(this.type));
		return node;
	}

	@Override
	public final Object clone() {
		final ColumnDefinition copy = new ColumnDefinition(this.name, this.id, this.type);
		copy.position = this.position;
		copy.width = this.width;
		return copy;
	}
}
