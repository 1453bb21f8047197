package com.tortaria.logmx.business;

/**
 * The program an alert launches when it is triggered: its program, arguments and working
 * directory (the name is not used).
 */
public final class ActionSettings extends ExternalApp {

	/**
	 * @return a copy of these settings, as ActionSettings
	 */
	@Override
	public final Object clone() {
		// Each field is copied by hand, so a field added to these settings must be copied here
		// too.
		final ActionSettings copy = new ActionSettings();
		copy.name = this.name;
		copy.program = this.program;
		copy.arguments = this.arguments;
		copy.directory = this.directory;
		return copy;
	}
}
