package com.tortaria.logmx.business;

import com.tortaria.logmx.ConfigCodec;

import java.util.Arrays;
import java.util.List;

/**
 * The connection to the plug-in of an IDE: whether it is used, which IDE, and the host and port
 * the plug-in listens on.
 */
public final class EditorConfig implements Cloneable {

	/** Whether this IDE is asked to open sources. */
	private boolean enabled;

	/** The IDE. */
	private IdeType ide;

	/** Host the plug-in listens on. */
	private String path;

	/** Port the plug-in listens on. */
	private int order;

	/**
	 * Creates an enabled connection to be filled (IDE, host and port not set).
	 */
	public EditorConfig() {
		// Starts enabled, with no IDE, no host and port 0. Saved like this, the IDE is written
		// empty and parse rejects it.
		this(true, null, null, 0);
	}

	/**
	 * @param enabled Whether this IDE is asked to open sources
	 * @param ide The IDE
	 * @param path Host the plug-in listens on
	 * @param order Port the plug-in listens on
	 */
	public EditorConfig(final boolean enabled, final IdeType ide, final String path, final int order) {
		this.enabled = enabled;
		this.ide = ide;
		this.path = path;
		this.order = order;
	}

	public final boolean isEnabled() {
		return this.enabled;
	}

	public final void setEnabled(final boolean enabled) {
		this.enabled = enabled;
	}

	public final IdeType getIde() {
		return this.ide;
	}

	public final void setIde(final IdeType ide) {
		this.ide = ide;
	}

	/**
	 * @return the host the plug-in listens on
	 */
	public final String getPath() {
		return this.path;
	}

	/**
	 * @param path Host the plug-in listens on
	 */
	public final void setPath(final String path) {
		this.path = path;
	}

	/**
	 * @return the port the plug-in listens on
	 */
	public final int getOrder() {
		return this.order;
	}

	/**
	 * @param order Port the plug-in listens on
	 */
	public final void setOrder(final int order) {
		this.order = order;
	}

	/**
	 * Text form read by {@link #parse(String)}: enabled flag, IDE id, host and port joined by
	 * {@link ConfigCodec#joinValues}.
	 */
	@Override
	public final String toString() {
		// A missing IDE is written as an empty id, which matches no known IDE when the text is
		// read back.
		return ConfigCodec.joinValues(Arrays.asList(Boolean.toString(this.enabled),
				this.ide == null ? "" : this.ide.getId(), this.path, Integer.toString(this.order)));
	}

	/**
	 * Reads the text form written by {@link #toString()}.
	 *
	 * @param text Text form
	 * @return the IDE connection, or null if the text is invalid or names an unknown IDE
	 */
	public static EditorConfig parse(final String text) {
		final List<String> parts = ConfigCodec.splitValues(text);
		// Exactly four values are needed, whatever their content.
		if (parts.size() != 4) {
			return null;
		}
		// An unknown or empty IDE id rejects the whole connection instead of loading one without
		// an IDE.
		final IdeType ide = IdeType.forId(parts.get(1));
		if (ide == null) {
			return null;
		}
		try {
			// Boolean.parseBoolean never fails: any text other than "true" (in any case) gives
			// false. Only a non-numeric port rejects the text, and the port range is not checked.
			return new EditorConfig(Boolean.parseBoolean(parts.get(0)), ide, parts.get(2), Integer.parseInt(parts.get(3), 10));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	@Override
	public final Object clone() {
		// The IDE is shared rather than copied; IDEs are only the fixed constants of IdeType.
		return new EditorConfig(this.enabled, this.ide, this.path, this.order);
	}
}
