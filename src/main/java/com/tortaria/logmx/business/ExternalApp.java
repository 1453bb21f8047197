package com.tortaria.logmx.business;

import java.util.Arrays;

import com.tortaria.logmx.ConfigCodec;

/**
 * Holds four string values.
 */
public class ExternalApp {

	public String first = "";

	public String second = "";

	public String third = "";

	public String fourth = "";

	/**
	 * Returns the four values joined by {@link ConfigCodec}.
	 *
	 * @return a concatenated value.
	 */
	@Override
    public String toString() {
		// The order first, second, third, fourth is part of the joined value, so it must stay
		// fixed.
		return ConfigCodec.joinValues(Arrays.asList(this.first, this.second, this.third, this.fourth));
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
		p.first = this.first;
		p.second = this.second;
		p.third = this.third;
		p.fourth = this.fourth;

		return p;
	}

}
