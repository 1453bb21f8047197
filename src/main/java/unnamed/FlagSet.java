package unnamed;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.tortaria.logmx.ConfigCodec;

import java.util.Arrays;
import java.util.List;

/**
 * The settings of one tag of a Log4j pattern parser.
 */
public final class FlagSet implements NodeSupplier, Cloneable {

	/** Whether the field may contain spaces. */
	public boolean visible = true;

	/** Whether the field matches the shortest possible text. */
	public boolean matchAll = false;

	/** Whether the field is kept in the entry message instead of being a field of its own. */
	public boolean inverted = false;

	/** Whether the field value is case sensitive. */
	public boolean matchCase = false;

	/**
	 * Default settings: may contain spaces, greedy, own field, case insensitive.
	 */
	public FlagSet() {
	}

	/**
	 * @param visible Whether the field may contain spaces
	 * @param matchAll Whether the field matches the shortest possible text
	 * @param inverted Whether the field is kept in the entry message
	 * @param matchCase Whether the field value is case sensitive
	 */
	public FlagSet(final boolean visible, final boolean matchAll, final boolean inverted, final boolean matchCase) {
		this.visible = visible;
		this.matchAll = matchAll;
		this.inverted = inverted;
		this.matchCase = matchCase;
	}

	/**
	 * Text form: the four flags joined by {@link ConfigCodec#joinValues}.
	 */
	@Override
	public final String toString() {
		// The order is part of the format: parse reads positions 0 to 3 in this same order.
		return ConfigCodec.joinValues(Arrays.asList(this.visible, this.matchAll, this.inverted, this.matchCase));
	}

	/**
	 * Reads the text form written by {@link #toString()}.
	 *
	 * @param text Text form
	 * @return the settings, or null if the text is not in this form (older versions)
	 */
	public static FlagSet parse(final String text) {
		final List<String> parts = ConfigCodec.splitValues(text);
		// Any other count, from an older or foreign format, gives null rather than guessed flags.
		if (parts.size() != 4) {
			return null;
		}
		for (String part : parts) {
			// Only exact lowercase words are accepted. Boolean.parseBoolean alone would quietly
			// turn any other text, such as "yes", into false.
			if (!"true".equals(part) && !"false".equals(part)) {
				return null;
			}
		}
		return new FlagSet(Boolean.parseBoolean(parts.get(0)), Boolean.parseBoolean(parts.get(1)),
				Boolean.parseBoolean(parts.get(2)), Boolean.parseBoolean(parts.get(3)));
	}

	@Override
	public final JsonNode getNode() {
		final ObjectNode node = JsonUtils.newObjectNode();
		// The keys must match those read by fromJson.
		node.put("s", this.visible);
		node.put("m", this.matchAll);
		node.put("i", this.inverted);
		node.put("c", this.matchCase);
		return node;
	}

	/**
	 * Reads the JSON written by {@link #getNode()}; a missing flag takes its default value.
	 *
	 * @param node JSON node of tag settings
	 * @return the settings
	 */
	public static FlagSet fromJson(final JsonNode node) {
		// The defaults repeat the no-argument constructor (true, false, false, false). path()
		// gives a missing node instead of null, so the default applies.
		return new FlagSet(node.path("s").asBoolean(true), node.path("m").asBoolean(false),
				node.path("i").asBoolean(false), node.path("c").asBoolean(false));
	}

	@Override
	public final Object clone() {
		// A new instance with the same four booleans. With only primitive fields, this is a full
		// copy.
		return new FlagSet(this.visible, this.matchAll, this.inverted, this.matchCase);
	}
}
