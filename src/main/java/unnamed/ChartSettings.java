package unnamed;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import com.tortaria.logmx.ConfigCodec;
import com.tortaria.logmx.util.gui.GuiHelper;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * Oversees and stores the chart settings.
 */
public class ChartSettings implements NodeSupplier, Describable {
	/**
	 * Chart type.
	 */
	public ChartType sourceType = null;
	
	/**
	 * Input.
	 */
	public ChartInput input = null;

	/**
	 * Window bounds of the chart.
	 */
	public Rectangle windowBounds = null;

	/**
	 * Default instance of ChartSettings.
	 */
	private static ChartSettings defaultSettings = null;

	//
	// Distribution graph
	//

	/**
	 * Show legend panel.
	 */
	public boolean showLegend = true;
	
	/**
	 * Show labels.
	 */
	public boolean showLabels = true;
	
	/**
	 * Show values.
	 */
	public boolean showValues = true;

	/**
	 * Process packages.
	 */
	public boolean processPackages = false;
	
	/**
	 * Shorten fields.
	 */
	public boolean shortenFields = false;

	/**
	 * Chosen field.
	 */
	public Column field = null;
	
	/**
	 * Value field.
	 */
	public Column valueField = null;

	//
	// Action graph
	//

	/**
	 * Show legend panel.
	 */
	public boolean actionShowLegend = true;
	
	/**
	 * Show marked entries.
	 */
	public boolean actionShowMarkedEntries = true;

	/**
	 * Compare fields.
	 */
	public boolean compareFields = false;

	/**
	 * Action field.
	 */
	public Column actionField = null;
	
	/**
	 * Value fields.
	 */
	public List<Column> actionValueFields = null;

	/**
	 * Aggregate function.
	 */
	public String aggFunc = null;
	
	/**
	 * Aggregate scale.
	 */
	public TimeScale aggScale = null;
	
	/**
	 * Date format of the action graph.
	 */
	public String dateFormat = null;

	/**
	 * Second scale.
	 */
	private static TimeScale secondScale = new TimeScale("s", "Second");

	/**
	 * Minute scale.
	 */
	private static TimeScale minuteScale = new TimeScale("m", "Minute");

	/**
	 * Hour scale.
	 */
	private static TimeScale hourScale = new TimeScale("H", "Hour");

	/**
	 * Day scale.
	 */
	private static TimeScale dayScale = new TimeScale("d", "Day");

	/**
	 * Week scale.
	 */
	private static TimeScale weekScale = new TimeScale("w", "Week");

	/**
	 * Month scale.
	 */
	private static TimeScale monthScale = new TimeScale("M", "Month");

	/**
	 * Scales used to aggregate entries of action graph.
	 */
	public static final TimeScale[] SCALES = { secondScale, minuteScale, hourScale, dayScale, weekScale, monthScale };

	/**
	 * Creates a new settings object.
	 * 
	 * @param type  Type of the chart.
	 * @param input Target entries.
	 */
	public ChartSettings(ChartType type, ChartInput input) {
		this.sourceType = type;
		this.input = input;
	}

	@Override
	public final JsonNode getNode() {
		final ObjectNode node = JsonUtils.newObjectNode();
		node.put("type", sourceType.toString());
		node.put("input", input.toString());
		// Missing bounds are written as "no_rect" rather than null. The reader hands this text to
		// parseRectangle.
		node.put("winBounds", windowBounds == null ? "no_rect" : ConfigCodec.formatRectangle(windowBounds));
		node.put("disShowLegend", showLegend);
		node.put("disShowLabels", showLabels);
		node.put("disShowValues", showValues);
		node.put("disProcessPackages", processPackages);
		node.put("disShortenFields", shortenFields);
		// String.valueOf writes a null field as the text "null", whereas disValueField is written
		// as a JSON null.
		node.put("disField", String.valueOf(field));
		node.put("disValueField", valueField == null ? null : valueField.toString());
		node.put("actShowLegend", actionShowLegend);
		node.put("actShowMarkedEntries", actionShowMarkedEntries);
		node.put("actCompareFields", compareFields);
		node.put("actField", String.valueOf(actionField));
		node.set("actValueFields", ConfigCodec.toJsonItems(actionValueFields));
		node.put("actAggFunc", aggFunc);
		node.put("actAggScale", aggScale == null ? null : aggScale.toString());
		node.put("actDateFormat", dateFormat == null ? null : dateFormat.toString());
		return node;
	}

	/**
	 * Parses a ChartSettings object from a JSON node.
	 *
	 * @param node JSON node representing a ChartSettings.
	 * @return A ChartSettings instance, or the default settings in case of an error.
	 */
	@MethodAnnotation
	public static final ChartSettings fromJson(JsonNode node) {
		try {
			final ChartType type = ChartType.valueOf(node.path("type").asText());
			final ChartInput input = ChartInput.valueOf(node.path("input").asText());

			final ChartSettings cs = new ChartSettings(type, input);
			// Restored bounds are clamped to the screen so a window saved on another display does
			// not open out of view.
			cs.windowBounds = ConfigCodec.parseRectangle(node.path("winBounds").asText(null));
			if (cs.windowBounds != null) {
				cs.windowBounds = GuiHelper.clampToScreen(cs.windowBounds, DefaultFrame.DEFAULT_BOUNDS);
			}

			// A missing boolean key reads as false, not as the field's default of true.
			cs.showLegend = node.path("disShowLegend").asBoolean();
			cs.showLabels = node.path("disShowLabels").asBoolean();
			cs.showValues = node.path("disShowValues").asBoolean();
			cs.processPackages = node.path("disProcessPackages").asBoolean();
			cs.shortenFields = node.path("disShortenFields").asBoolean();
			cs.field = Column.fromString(node.path("disField").asText());
			// An absent or blank value field is restored as null rather than being parsed.
			final String valueA = node.path("disValueField").asText("");
			cs.valueField = LogSourceEntry.isBlank(valueA) ? null : Column.fromString(valueA);

			cs.actionShowLegend = node.path("actShowLegend").asBoolean();
			cs.actionShowMarkedEntries = node.path("actShowMarkedEntries").asBoolean();
			cs.compareFields = node.path("actCompareFields").asBoolean();
			cs.actionField = Column.fromString(node.path("actField").asText());
			final JsonNode valueFields = node.path("actValueFields");
			// Value fields are restored only from a JSON array; anything else leaves them null.
			if (!valueFields.isMissingNode() && valueFields != null && valueFields.isArray()) {
				cs.actionValueFields = ConfigCodec.fromJsonItems((ArrayNode) valueFields);
			} else {
				cs.actionValueFields = null;
			}

			// The fallbacks "sum", Second and "d/M,HH:mm:ss" match the ones used in
			// defaultSettings.
			cs.aggFunc = node.path("actAggFunc").asText("sum");
			final String aggScaleA = node.path("actAggScale").asText(secondScale.toString());
			TimeScale scale = null;
			if (aggScaleA != null) {
				for (TimeScale ts : SCALES) {
					// The scale is matched by label, the text toString writes, so an unknown label
					// leaves aggScale null.
					if (ts.label.equals(aggScaleA)) {
						scale = ts;
						break;
					}
				}
			}
			cs.aggScale = scale;
			cs.dateFormat = node.path("actDateFormat").asText("d/M,HH:mm:ss");

			return cs;
		} catch (Exception ex) {
			// Specific handling not needed, default settings are sufficient
			ex.printStackTrace();
			// Any parse error, such as an unknown type or input name, returns the shared default
			// instance, so callers must not change the result in place.
			return defaultSettings();
		}
	}

	/**
	 * Generates a ChartSettings object from a legacy line.<br>
	 * Kept for compatibility since it is used to migrate configuration.
	 *
	 * @param line Legacy settings line.
	 * @return A ChartSettings.
	 */
	public static ChartSettings fromLegacyString(String line) {
		try {
			final List<String> p = ConfigCodec.splitEscaped(line);
			Column disF, actF;

			// Legacy lines must have at least 13 escaped fields; a shorter line throws and falls
			// back to the defaults.
			final ChartSettings settings = new ChartSettings(ChartType.valueOf(p.get(0)), ChartInput.valueOf(p.get(1)));
			settings.windowBounds = ConfigCodec.parseRectangle(p.get(2));
			if (settings.windowBounds != null) {
				settings.windowBounds = GuiHelper.clampToScreen(settings.windowBounds, DefaultFrame.DEFAULT_BOUNDS);
			}

			settings.showLegend = Boolean.valueOf(p.get(3));
			settings.showLabels = Boolean.valueOf(p.get(4));
			settings.showValues = Boolean.valueOf(p.get(5));
			settings.processPackages = Boolean.valueOf(p.get(6));
			settings.shortenFields = Boolean.valueOf(p.get(7));
			disF = parseLevelField(p.get(8));
			settings.field = disF;

			settings.actionShowLegend = Boolean.valueOf(p.get(9));
			settings.actionShowMarkedEntries = Boolean.valueOf(p.get(10));
			settings.compareFields = Boolean.valueOf(p.get(11));
			actF = parseLevelField(p.get(12));
			settings.actionField = actF;
			return settings;
		} catch (Throwable e) {
			e.printStackTrace();
			return defaultSettings();
		}
	}

	/**
	 * Parses a level field.<br>
	 * Used for compatibility, since it is used to migrate configuration.
	 * 
	 * @param name Input.
	 * @return A level field.
	 */
	private static Column parseLevelField(String name) {
		// Any name other than "LEVEL" or "THREAD" maps to the same field as the default.
		if (name.equals("LEVEL")) {
			return new EntryField(4);
		}
		if (name.equals("THREAD")) {
			return new EntryField(2);
		}
		return new EntryField(3);
	}

	/**
	 * Returns the shared ChartSettings object with default values.
	 *
	 * @return A ChartSettings object.
	 */
	public static ChartSettings defaultSettings() {
		// The default is created lazily once and shared; it is not synchronized.
		if (defaultSettings == null) {
			defaultSettings = new ChartSettings(ChartType.DISTRIBUTION, ChartInput.ALL_ENTRIES);

			defaultSettings.field = new EntryField(3);
			defaultSettings.actionField = new EntryField(3);
			defaultSettings.aggScale = secondScale;
			defaultSettings.aggFunc = "sum";
			defaultSettings.dateFormat = "d/M,HH:mm:ss";
		}
		return defaultSettings;
	}

	@Override
	protected Object clone() {

		// Rectangles and columns are copied. The value-field list is a new list that holds the
		// same Column objects.
		final ChartSettings settings = new ChartSettings(sourceType, input);
		settings.windowBounds = windowBounds == null ? null : new Rectangle(windowBounds);

		settings.showLegend = showLegend;
		settings.showLabels = showLabels;
		settings.showValues = showValues;
		settings.processPackages = processPackages;
		settings.shortenFields = shortenFields;
		settings.field = field == null ? null : field.copy();
		settings.valueField = valueField == null ? null : valueField.copy();

		settings.actionShowLegend = actionShowLegend;
		settings.actionShowMarkedEntries = actionShowMarkedEntries;
		settings.compareFields = compareFields;
		settings.actionField = actionField == null ? null : actionField.copy();

		settings.aggFunc = aggFunc;
		settings.aggScale = aggScale;
		settings.dateFormat = dateFormat;
		settings.actionValueFields = actionValueFields == null ? null : new ArrayList<Column>(actionValueFields);

		return settings;
	}

	/**
	 * The statistics settings stand alone in their category, so they have no name and an import
	 * replaces them as a whole.
	 */
	@Override
	public final String getName() {
		return null;
	}

	@Override
	public final String getLabel() {
		return null;
	}

	@Override
	public final String getDescription() {
		return null;
	}

}
