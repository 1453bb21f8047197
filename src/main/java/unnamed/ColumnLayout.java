package unnamed;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.tortaria.logmx.ConfigCodec;

import java.util.ArrayList;
import java.util.List;

/**
 * A named profile of the entries table columns: their order, visibility and widths.
 */
public final class ColumnLayout implements NodeSupplier {

	/** Name of the profile used when no other profile is chosen. */
	public static final String DEFAULT_NAME = "< Default >";

	/** Profile name. */
	private String name;

	/** Columns, in display order. */
	private List<EntriesTableColumn> columns;

	/**
	 * @param name Profile name
	 * @param columns Columns, in display order
	 */
	public ColumnLayout(final String name, final List<EntriesTableColumn> columns) {
		this.name = name;
		// The list is kept as given, so later changes by the caller show here; getColumns returns
		// this same list.
		this.columns = columns;
	}

	/**
	 * @return the default profile: all the fixed fields
	 */
	public static ColumnLayout defaultLayout() {
		return new ColumnLayout(DEFAULT_NAME, EntriesTableColumn.defaults());
	}

	public final String getName() {
		return this.name;
	}

	public final void setName(final String name) {
		this.name = name;
	}

	public final List<EntriesTableColumn> getColumns() {
		return this.columns;
	}

	public final void setColumns(final List<EntriesTableColumn> columns) {
		this.columns = columns;
	}

	/**
	 * @return a copy of this profile, its columns copied too
	 */
	public final ColumnLayout copy() {
		// Each column is copied too, so editing the copy leaves this profile unchanged.
		final List<EntriesTableColumn> copies = new ArrayList<>(this.columns.size());
		for (EntriesTableColumn c : this.columns) {
			copies.add(c.copy());
		}
		return new ColumnLayout(this.name, copies);
	}

	@Override
	public final JsonNode getNode() {
		final ObjectNode node = JsonUtils.newObjectNode();
		// The keys must match those read by fromJson.
		node.put("name", this.name);
		node.set("columns", ConfigCodec.toJsonArray(this.columns));
		return node;
	}

	/**
	 * Reads a profile from the JSON written by {@link #getNode()}.
	 *
	 * @param node JSON node of a profile
	 * @return the profile
	 */
	@MethodAnnotation
	public static ColumnLayout fromJson(final JsonNode node) {
		final List<EntriesTableColumn> cols = new ArrayList<>();
		final JsonNode array = node.path("columns");
		// A missing or non-array "columns" value gives a profile with no columns rather than an
		// error.
		if (array.isArray()) {
			for (JsonNode c : (ArrayNode) array) {
				cols.add(EntriesTableColumn.fromJson(c));
			}
		}
		// A missing or null name falls back to the default profile name.
		return new ColumnLayout(node.path("name").asText(DEFAULT_NAME), cols);
	}

	@Override
	public final String toString() {
		return this.name;
	}
}
