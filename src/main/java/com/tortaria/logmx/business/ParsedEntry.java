package com.tortaria.logmx.business;

import java.util.Map;

/**
 * A log entry as filled by a parser: date, level, emitter, thread, message and optional
 * user-defined fields. Parsers get new entries from <code>createNewEntry()</code>, fill them and
 * give them to <code>addEntry()</code>.
 */
public class ParsedEntry {

	/** Entry date, as written in the log. */
	private String date = null;

	/** Entry level name. */
	private String level = null;

	/** Entry emitter (e.g. the logger or class name). */
	private String emitter = null;

	/** Entry thread. */
	private String thread = null;

	/** Entry message. */
	private String message = null;

	/** User-defined fields, by field name (null if the parser sets none). */
	private Map<String, Object> userDefinedFields = null;

	/**
	 * @return the entry date, as written in the log
	 */
	public final String getDate() {
		// Every field starts null, and a parser may leave any of them unset.
		return this.date;
	}

	/**
	 * @param date Entry date, as written in the log
	 */
	public final void setDate(final String date) {
		this.date = date;
	}

	/**
	 * @return the entry level name
	 */
	public final String getLevel() {
		return this.level;
	}

	/**
	 * @param level Entry level name
	 */
	public final void setLevel(final String level) {
		this.level = level;
	}

	/**
	 * @return the entry emitter
	 */
	public final String getEmitter() {
		return this.emitter;
	}

	/**
	 * @param emitter Entry emitter (e.g. the logger or class name)
	 */
	public final void setEmitter(final String emitter) {
		this.emitter = emitter;
	}

	/**
	 * @return the entry thread
	 */
	public final String getThread() {
		return this.thread;
	}

	/**
	 * @param thread Entry thread
	 */
	public final void setThread(final String thread) {
		this.thread = thread;
	}

	/**
	 * @return the entry message
	 */
	public final String getMessage() {
		return this.message;
	}

	/**
	 * @param message Entry message
	 */
	public final void setMessage(final String message) {
		this.message = message;
	}

	/**
	 * @return the user-defined fields by name, or null if none is set
	 */
	public final Map<String, Object> getUserDefinedFields() {
		// This is the map itself, not a copy: changing it changes this entry.
		return this.userDefinedFields;
	}

	/**
	 * Sets the user-defined fields. The map is kept, not copied, so the parser may still fill it.
	 *
	 * @param userDefinedFields Fields by name (values such as String, Integer, Double, Date)
	 */
	public final void setUserDefinedFields(final Map<String, Object> userDefinedFields) {
		// Null is accepted and means the entry has no user-defined fields.
		this.userDefinedFields = userDefinedFields;
	}
}
