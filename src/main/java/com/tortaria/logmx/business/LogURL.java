package com.tortaria.logmx.business;

import java.util.ArrayList;
import java.util.List;

/**
 * The parameters of a URL, kept in the order they were added and looked up by name. A manager
 * gives a template LogURL; a clone of it is filled by matching a URL against the manager's URL
 * pattern, and a URL is built back from it the same way.
 *
 * @see LogURLParameter
 */
public class LogURL implements Cloneable {

	/** Parameters, in the order they were added */
	private List<LogURLParameter> parameters = new ArrayList<LogURLParameter>();

	/**
	 * Creates a URL without parameter.
	 */
	public LogURL() {
		super();
	}

	/**
	 * Adds a parameter. A parameter having the same name is replaced at its place.
	 * @param parameter the parameter to add
	 */
	public void addParameter(LogURLParameter parameter) {
		// A replaced parameter keeps its position, so a URL built from this list keeps its
		// parameter order.
		for (int i = 0; i < parameters.size(); i++) {
			if (parameters.get(i).getName().equals(parameter.getName())) {
				parameters.set(i, parameter);
				return;
			}
		}
		parameters.add(parameter);
	}

	/**
	 * @param name the parameter name
	 * @return the parameter having this name, or null if none
	 */
	public LogURLParameter getParameter(String name) {
		for (LogURLParameter parameter : parameters) {
			if (parameter.getName().equals(name)) {
				return parameter;
			}
		}
		return null;
	}

	/**
	 * @return the number of parameters
	 */
	public int getSize() {
		return parameters.size();
	}

	/**
	 * @return the parameters, in the order they were added
	 */
	public List<LogURLParameter> getParameters() {
		// This is the live list: adding or removing through it changes this URL and skips the
		// same-name replacement of addParameter.
		return parameters;
	}

	/**
	 * Clones the receiver with a copy of each of its parameters, so filling the clone never
	 * changes the receiver.
	 * @return a copy
	 */
	@Override
	public Object clone() {
		final LogURL cloned = new LogURL();
		for (LogURLParameter parameter : parameters) {
			// Each parameter is cloned rather than shared, so setting values on a filled clone
			// leaves the template unchanged.
			cloned.parameters.add((LogURLParameter) parameter.clone());
		}
		return cloned;
	}
}
