package unnamed;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.tortaria.logmx.ConfigCodec;
import com.tortaria.logmx.business.LogEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One column of an entries table layout ({@link ColumnLayout}): its table model index, its name,
 * whether it is shown and its width in percent.
 */
public final class EntriesTableColumn implements NodeSupplier {

	/** Default widths (percent) of the fixed fields ID, Timestamp, Thread, Emitter, Level, Message. */
	private static final double[] DEFAULT_SIZES = { 5.0, 15.0, 10.0, 15.0, 5.0, 50.0 };

	/** Table model index of the column. */
	public int id;

	/** Column name (table header). */
	public String name;

	/** Whether the column is shown. */
	public boolean visible;

	/** Width of the column, in percent. */
	public double size;

	/**
	 * @param id Table model index
	 * @param name Column name
	 * @param visible Whether the column is shown
	 * @param size Width in percent
	 */
	public EntriesTableColumn(final int id, final String name, final boolean visible, final double size) {
		this.id = id;
		this.name = name;
		this.visible = visible;
		this.size = size;
	}

	/**
	 * @return a copy of this column
	 */
	public final EntriesTableColumn copy() {
		return new EntriesTableColumn(this.id, this.name, this.visible, this.size);
	}

	/**
	 * @return the default columns: all the fixed fields, shown
	 */
	public static List<EntriesTableColumn> defaults() {
		final List<EntriesTableColumn> columns = new ArrayList<>(DEFAULT_SIZES.length);
		// The six default widths add up to 100 percent. LogEntry.FIELD_NAMES must hold at least as
		// many names, with index i naming field i.
		for (int i = 0; i < DEFAULT_SIZES.length; i++) {
			columns.add(new EntriesTableColumn(i, LogEntry.FIELD_NAMES[i], true, DEFAULT_SIZES[i]));
		}
		return columns;
	}

	/**
	 * Text form: id, name, visible and size joined by {@link ConfigCodec#joinValues}.
	 */
	@Override
	public final String toString() {
		return ConfigCodec.joinValues(Arrays.asList(Integer.toString(this.id), this.name,
				Boolean.toString(this.visible), Double.toString(this.size)));
	}

	/**
	 * Reads the text form written by {@link #toString()}.
	 *
	 * @param text Text form
	 * @return the column, or null if the text is not a column
	 */
	public static EntriesTableColumn parse(final String text) {
		final List<String> parts = ConfigCodec.splitValues(text);
		// Exactly four parts are expected, in the order toString writes them.
		if (parts.size() != 4) {
			return null;
		}
		try {
			// Boolean.parseBoolean never throws: any text other than "true" (case ignored) gives
			// false. Only the id and the size can fail to parse.
			return new EntriesTableColumn(Integer.parseInt(parts.get(0), 10), parts.get(1),
					Boolean.parseBoolean(parts.get(2)), Double.parseDouble(parts.get(3)));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	@Override
	public final JsonNode getNode() {
		final ObjectNode node = JsonUtils.newObjectNode();
		// The keys must match those read by fromJson.
		node.put("id", this.id);
		node.put("name", this.name);
		node.put("visible", this.visible);
		node.put("size", this.size);
		return node;
	}

	/**
	 * Reads a column from the JSON written by {@link #getNode()}.
	 *
	 * @param node JSON node of a column
	 * @return the column
	 */
	@MethodAnnotation
	public static EntriesTableColumn fromJson(final JsonNode node) {
		// Missing keys do not raise an error. They give id -1, name null, visible true and size
		// 0.0.
		return new EntriesTableColumn(node.path("id").asInt(-1), node.path("name").asText(null),
				node.path("visible").asBoolean(true), node.path("size").asDouble(0.0));
	}
}
