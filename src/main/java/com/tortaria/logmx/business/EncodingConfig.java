package com.tortaria.logmx.business;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.JsonUtils;
import unnamed.LogSourceEntry;
import unnamed.NodeSupplier;

/**
 * This class groups the encoding configuration:
 * <ul>
 * <li>{@link EncodingMode}, designates the encoding mode to use when opening the
 * file.</li>
 * <li>{@link String}, the charset label to use when reading the file.</li>
 * <li>{@link ByteOrderMark} whether to strip and/or detect BOM (UTF8/16 BOM)</li>
 * </ul>
 *
 */
public final class EncodingConfig implements NodeSupplier {

    /**
	 * Encoding mode to use.
	 */
	public EncodingMode encoding = null;

	/**
	 * Charset label.
	 */
	public String label = null;

	/**
	 * Whether to strip and/or detect BOM (UTF8/16 BOM)
	 */
	public ByteOrderMark bomMode = null;

	/**
	 * Default config: DEFAULT_ENCODING mode, no label and BOM_ONLY.
	 */
	public static final EncodingConfig DEFAULT;

	/*
	 * Three fields separated by "//".
	 */
	private static final Pattern PATTERN = Pattern
			.compile("^(.*)//(.*)//(.*)$");

    static {
        // The fields are public and DEFAULT is shared, so call copy() before changing values taken
        // from it.
        DEFAULT = new EncodingConfig(EncodingMode.DEFAULT_ENCODING, null, ByteOrderMark.BOM_ONLY);
    }

    /**
	 * Builds a new EncodingConfig with given values.
	 *
	 * @param encoding Mode to use.
	 * @param label Charset name to use.
	 * @param bomMode Byte Order Mark mode.
	 */
	private EncodingConfig(final EncodingMode encoding, final String label,
			final ByteOrderMark bomMode) {
		this.encoding = encoding;
		this.label = label;
		this.bomMode = bomMode;
	}

	public EncodingConfig() {
    }

	@Override
	public final String toString() {
		// This is the format parse() reads back. DEFAULT gives "DEFAULT_ENCODING//null//BOM_ONLY".
		return encoding + "//" + label + "//" + bomMode;
	}

	/**
	 * Splits given <code>data</code> and builds a new EncodingConfig.
	 *
	 * @param data
	 *            Data to split and read.
	 *
	 * @return Built EncodingConfig or null if it can not be built (data is
	 *         corrupted).
	 */
	public static final EncodingConfig parse(final String data) {
		final EncodingConfig container;
		// data must not be null, because Pattern.matcher throws NullPointerException. The groups
		// are greedy, so "a//b//c//d" yields "a//b", "c" and "d".
		final Matcher m = PATTERN.matcher(data);

		if (!m.matches()) {
			// The data is corrupted.
			return null;
		}

		container = new EncodingConfig();

		try {
			// An unknown or "null" mode name falls back to DEFAULT_ENCODING instead of failing.
			container.encoding = EncodingMode.valueOf(m.group(1));
		} catch (IllegalArgumentException e) {
			container.encoding = EncodingMode.DEFAULT_ENCODING;
		}

		container.label = "null".equals(m.group(2)) ? null : m.group(2);

        // An unknown BOM name leaves bomMode null, except in AUTO_DETECT mode, where it becomes
        // BOM_ONLY.
        try {
            container.bomMode = ByteOrderMark.valueOf(m.group(3));
        } catch (IllegalArgumentException iae) {
            if (container.encoding == EncodingMode.AUTO_DETECT) {
                container.bomMode = ByteOrderMark.BOM_ONLY;
            }
        }

        return container;
	}

    @Override
    public final JsonNode getNode() {
        final ObjectNode obj;

        obj = JsonUtils.newObjectNode();

        // The keys "et", "e" and "s" must match those read in fromJson.
        obj.put("et", LogSourceEntry.toStringOrNull(encoding));
        obj.put("e", label);
        obj.put("s", LogSourceEntry.toStringOrNull(bomMode));

        return obj;
    }

    public static EncodingConfig fromJson(final JsonNode rootNode) {
        String temp;
        final EncodingMode encoding;
        final String label;
        final ByteOrderMark bomMode;

        // A missing key gives null through asText(null). Unlike parse(), an unknown enum name here
        // throws IllegalArgumentException.
        temp = rootNode.path("et").asText(null);
        encoding = (temp == null) ? null : EncodingMode.valueOf(temp);
        label = rootNode.path("e").asText(null);
        temp = rootNode.path("s").asText(null);
        bomMode = (temp == null) ? null : ByteOrderMark.valueOf(temp);

        return new EncodingConfig(encoding, label, bomMode);
    }

	public final EncodingConfig copy() {
		return new EncodingConfig(encoding, label, bomMode);
	}

	@Override
	public final boolean equals(final Object that) {
		if (that == null || !(that instanceof EncodingConfig)) {
			return false;
		}

		final EncodingConfig thatConfig = (EncodingConfig) that;
		return unnamed.LogSourceEntry.equalsNullSafe(this.label, thatConfig.label)
				&& (encoding == thatConfig.encoding)
				&& (bomMode == thatConfig.bomMode);
	}

	@Override
	public final Object clone() throws CloneNotSupportedException {
		return copy();
	}

}
