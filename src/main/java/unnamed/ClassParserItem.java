/*
 * Parser-pattern item identified by a class name, which also serves as its pattern text. It can be
 * cloned and written into a JSON object node.
 */
package unnamed;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Locale;

public final class ClassParserItem extends LogParserPattern {
	
	private String className = null;
	
	public ClassParserItem(final String a_className, final Locale a_locale) {
		super();
		
		className = a_className;
		locale = a_locale;
	}

	public final String getClassName() {
		return className;
	}

	@Override
	public final String getPattern() {
		return className;
	}

	@Override
	public final int getType() {
		return 0;
	}

	@Override
	public final Object clone() {
		// The copy carries over the class name, locale and name.
		final ClassParserItem result = new ClassParserItem(className, locale);
		result.setName(this.getName());
		
		return result;
	}

	@Override
	public final JsonNode getNode() {
		final ObjectNode result = JsonUtils.newObjectNode();
		// The "class" key goes in first; the superclass then adds its own fields to the same node.
		result.put("class", className); //$NON-NLS-1$
		
		super.saveToJson(result);
		
		return result;
	}

}
