/*
 * Holds one JSON field definition: the key that locates it in a record, its position, display name
 * and value type ('s' by default), plus the handler and compiled JsonPointer that
 * JsonLogParser.parse attaches. As a FieldSpec it is never labeled and never optional, so
 * FieldHandler.applyEntry passes its text straight to the handler. getNode writes the definition
 * out as a JSON object.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonPointer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Represents a JSON field; its key is resolved as a JSON Pointer.
 */
public final class JsonField implements FieldSpec, NodeSupplier {

	/**
	 * Field index; 99 for a user-defined field.
	 */
	private int position = -1;
	
	private String name = null;
	
	/**
	 * JSON key of the field.
	 */
	private final String key;
		
	private char type = 's';
	
	private FieldHandler handler = null;
	
	/**
	 * Set by JsonLogParser.parse from the key, with a leading '/' added when absent; null until
	 * then.
	 */
	private JsonPointer pointer = null;
	

	public JsonField(String key, int position) {
		this.key = key;
		this.position = 1;
	}
	
	public JsonField(String key, String name, int position, char type) {
		this.key      = key;
		this.name     = name;
		this.position = position;
		this.type     = type;
	}


	@Override
	public final boolean isLabeled() {
		return false;
	}


	@Override
	public final boolean isOptional() {
		return false;
	}


	@Override
	public final String getName() {
		return name;
	}


	public final String getKey()  {
		
		return key;
	}


	@Override
	public final int getPosition() {
		return this.position;
	}


	/**
	 * Getter
	 */
	@Override
	public final FieldHandler getHandler() {
		return this.handler;
	}


	/**
	 * Setter
	 */
	public final void setHandler(FieldHandler handler) {
		this.handler = handler;
	}


	public final void setName(String name) {
		this.name = name;
	}


	@Override
	public final char getType() {
		return type;
	}


	@Override
	public final Object clone() {
		// The copy shares the handler but has no pointer until setPointer is called.
		JsonField retval = new JsonField(this.key, this.name, this.position, this.type);
		retval.handler = this.handler;
		return retval;
	}


	@Override
	public final boolean equals(Object obj) {
		if (obj == null || !(obj instanceof JsonField)) return false;
		JsonField f = (JsonField) obj;
		if (!LogSourceEntry.equalsNullSafe(f.key, this.key)
				|| !LogSourceEntry.equalsNullSafe(f.name, this.name))
			return false;
			
		// Handler and pointer are not compared, so definitions with the same key, name, position
		// and type are equal whatever is attached to them.
		return (f.position == this.position) && (f.type == this.type);
	}


	@Override
	public final JsonNode getNode() {
		final ObjectNode n = JsonUtils.newObjectNode();
		// Keys: f position, d name, t one-letter type, jf JSON key.
		n.put("f", this.position);
		n.put("d", this.name);
		n.put("t", Character.toString(this.type));
		n.put("jf", this.key);
		return n;
	}
	
	public final JsonPointer getPointer() {
		return this.pointer;
	}
	
	public final void setPointer(JsonPointer pointer) {
		this.pointer = pointer;
	}

}
