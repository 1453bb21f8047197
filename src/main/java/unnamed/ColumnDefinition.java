package unnamed;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * The field read by one group of a regex parser: the entry field it fills (its id: a fixed field
 * index, or 99 for a user-defined field), the user-defined field name and value type, and where
 * the group stands in the regex text. As a {@link FieldSpec}, its position is its field id.
 */
public final class ColumnDefinition implements FieldSpec, NodeSupplier, Cloneable {

	/** Field name (user-defined fields). */
	private String name;

	/** Field id: fixed field index (0 to 5) or 99 for a user-defined field; -1 if not chosen yet. */
	private int id;

	/** Value type: 's' (text), 'i' (integer) or 'd' (decimal). */
	private char type;

	/** Offset of the group in the regex text. */
	private int offset = -1;

	/** Length of the group in the regex text. */
	private int width = 0;

	/** Handler storing the group value into the entry, created on first use. */
	private FieldHandler handler = null;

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
		// The handler is built from the id, name and type, so every setter of these drops it to
		// avoid a stale one.
		this.handler = null;
	}

	public final int getId() {
		return this.id;
	}

	public final void setId(final int id) {
		this.id = id;
		this.handler = null;
	}

	public final char getType() {
		return this.type;
	}

	public final void setType(final char type) {
		this.type = type;
		this.handler = null;
	}

	/**
	 * @return the field id (see {@link #getId()})
	 */
	@Override
	public final int getPosition() {
		// The position is the field id, not the offset in the regex text.
		return this.id;
	}

	/**
	 * @return the offset of the group in the regex text
	 */
	public final int getOffset() {
		return this.offset;
	}

	/**
	 * @param offset Offset of the group in the regex text
	 */
	public final void setOffset(final int offset) {
		this.offset = offset;
	}

	public final int getWidth() {
		return this.width;
	}

	public final void setWidth(final int width) {
		this.width = width;
	}

	/**
	 * @return false: the value is not labelled in the message
	 */
	@Override
	public final boolean isLabeled() {
		return false;
	}

	/**
	 * @return false: the group is always read
	 */
	@Override
	public final boolean isOptional() {
		return false;
	}

	/**
	 * @return the handler storing the group value into the entry field of this tag
	 */
	@Override
	public final FieldHandler getHandler() {
		if (this.handler == null) {
			// Rebuilt on the next call after any setter has cleared it.
			this.handler = FieldHandler.forField(this.id, this.name, this.type);
		}
		return this.handler;
	}

	@Override
	public final JsonNode getNode() {
		final ObjectNode node = JsonUtils.newObjectNode();
		// The keys "f", "d" and "t" are those read back by LogParserPattern.
		node.put("f", this.id);
		// A null name is written as a JSON null.
		node.put("d", this.name);
		// The type is written as a one-character string, e.g. "i".
		node.put("t", String.valueOf(this.type));
		return node;
	}

	@Override
	public final Object clone() {
		// The handler is not copied; the copy builds its own on first use. Offset and width are
		// copied by hand, as the constructor does not take them.
		final ColumnDefinition copy = new ColumnDefinition(this.name, this.id, this.type);
		copy.offset = this.offset;
		copy.width = this.width;
		return copy;
	}
}
