package com.tortaria.logmx.business;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.tortaria.logmx.ConfigCodec;

import java.awt.Color;

import unnamed.Describable;
import unnamed.JsonUtils;
import unnamed.MethodAnnotation;
import unnamed.NodeSupplier;

/**
 * A log level: its name, its gravity (a higher value is more critical), its background color and
 * its text color. Levels sharing the same gravity form a {@link LevelGroup}.
 */
public final class LogLevel implements NodeSupplier, Describable, Cloneable {

	/** Name of this level, as written by the parsers (e.g. "ERROR"). */
	public String name = null;

	/** Gravity of this level: levels with a higher value are more critical. */
	public int level = 0;

	/** Background color of the entries of this level. */
	public Color color = Color.WHITE;

	/** Text color of the entries of this level. */
	public Color foregroundColor = Color.BLACK;

	/**
	 * Index of the level group of this level in {@link LevelRegistry#getLevelGroups()}, set by the
	 * registry each time its levels change.
	 */
	public int index = 0;

	/**
	 * Creates a level with a white background and a black text.
	 *
	 * @param name Level name
	 * @param level Level gravity
	 */
	public LogLevel(final String name, final int level) {
		// The text color is not set here, so it keeps the field's default, black.
		this(name, level, Color.WHITE);
	}

	/**
	 * Creates a level with a black text.
	 *
	 * @param name Level name
	 * @param level Level gravity
	 * @param color Background color
	 */
	public LogLevel(final String name, final int level, final Color color) {
		this.name = name;
		this.level = level;
		this.color = color;
	}

	/**
	 * @return the level name
	 */
	public final String getName() {
		return this.name;
	}

	/**
	 * @return a short description of this level: its name and its gravity
	 */
	public final String getDescription() {
		return this.name + " (" + this.level + ")";
	}

	@Override
	public final JsonNode getNode() {
		final ObjectNode node = JsonUtils.newObjectNode();
		// The keys must match those read by fromJson.
		node.put("name", this.name);
		node.put("level", this.level);
		// A null color is written as white, so reading it back gives white rather than no color.
		node.put("color", formatColor(this.color));
		node.put("fgColor", formatColor(this.foregroundColor));
		return node;
	}

	/**
	 * Builds a level from the JSON written by {@link #getNode()}. A missing text color is black and
	 * a missing background color is white.
	 *
	 * @param node JSON node of a level
	 * @return the level
	 * @throws Exception if the node holds no level name
	 */
	@MethodAnnotation
	public static final LogLevel fromJson(final JsonNode node) throws Exception {
		// A missing key reads as null here, so a node without "name" is rejected and never builds
		// a nameless level.
		final String name = node.path("name").asText(null);
		if (name == null) {
			throw new Exception("Log level without name: " + node);
		}
		// A missing or non-numeric "level" gives gravity 0.
		final LogLevel logLevel = new LogLevel(name, node.path("level").asInt(0));
		final String color = node.path("color").asText(null);
		// Without "color" the level keeps the constructor's white background.
		if (color != null) {
			logLevel.color = ConfigCodec.parseColor(color, name);
		}
		final String fgColor = node.path("fgColor").asText(null);
		if (fgColor != null) {
			logLevel.foregroundColor = ConfigCodec.parseColor(fgColor, name);
		}
		return logLevel;
	}

	/**
	 * Formats a color the way {@link ConfigCodec#parseColor(String, String)} reads it: "[r,g,b]".
	 */
	private static String formatColor(final Color c) {
		// Alpha is dropped: Color(200, 30, 0, 128) is written "[200,30,0]", and null is written
		// "[255,255,255]".
		final Color col = c == null ? Color.WHITE : c;
		return "[" + col.getRed() + "," + col.getGreen() + "," + col.getBlue() + "]";
	}

	/**
	 * @return a copy of this level, not shared with the registry
	 */
	@Override
	public final Object clone() {
		// Color objects are immutable, so sharing them still gives an independent copy.
		final LogLevel copy = new LogLevel(this.name, this.level, this.color);
		copy.foregroundColor = this.foregroundColor;
		// The group index is copied as it is, so the copy points to the same group until the
		// registry sets it again.
		copy.index = this.index;
		return copy;
	}

	@Override
	public final String toString() {
		return this.name;
	}
}
