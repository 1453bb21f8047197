package com.tortaria.logmx.business;

import java.util.Arrays;

import com.tortaria.logmx.ConfigCodec;

/**
 * An external application that can be launched from the program: its name, its program, its
 * arguments and its working directory.
 */
public class ExternalApp {

	public String name = "";

	public String program = "";

	public String arguments = "";

	public String directory = "";

	/**
	 * Returns the four values joined by {@link ConfigCodec}.
	 *
	 * @return a concatenated value.
	 */
	@Override
    public String toString() {
		// The order name, program, arguments, directory is part of the joined value, so it must
		// stay fixed.
		return ConfigCodec.joinValues(Arrays.asList(this.name, this.program, this.arguments, this.directory));
	}

	/**
	 * Returns a cloned instance of this object.
	 *
	 * @return a cloned instance of this object.
	 */
	@Override
    public Object clone() {
		final ExternalApp p;

		p = new ExternalApp();
		// Strings are immutable, so sharing the references gives an independent copy.
		p.name = this.name;
		p.program = this.program;
		p.arguments = this.arguments;
		p.directory = this.directory;

		return p;
	}

}
