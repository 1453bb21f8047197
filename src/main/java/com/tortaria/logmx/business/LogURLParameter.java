package com.tortaria.logmx.business;

/**
 * Parameter to build URL from
 * - either because parameter is required to build URL while establishing connection
 * - or because parameter is transmitted to the log source after connection established
 */
public class LogURLParameter {
	/** Parameter name */
	private final String name;
	
	/** Parameter tooltip */
	private String tooltip = null;
	
	/** Parameter current value */
	private Object value = null;

	/** Parameter type */
	private final LogURLParameterType type;

	/** Parameter default value */
	private Object defaultValue = null;

	/** Possible values (for ENUM parameter) */
	private final Object[] possibleValues;

	/** Whether a value can validly (from the source point of view) be set */
	private boolean optional = false;
	
	/** Flag indicating whether the parameter shall be displayed in the connection dialog or that connection should be 
	 * established without user interaction */ 
	private boolean usedForConnection = true;
	
	/** Flag indicating whether the parameter shall be displayed in the generic connection dialog or in a custom dialog */
	private boolean shouldBeDisplayedAsGeneric = true;
	
	/**
	 * Creates a parameter. Its optional flag will be set to false.<br/>
	 * Its default value will be null, its value too (i.e. not specified).
	 * @param name the parameter name
	 * @param type the parameter type
	 */
	public LogURLParameter(String name, LogURLParameterType type) {
		// init
		this(name, type, null);		
	}
	
	/**
	 * Creates a required, non-enum parameter (i.e. a 'String', 'Integer' or 'Boolean').<br/>
	 * Its value will be null (i.e. not specified).
	 * @param name the parameter name
	 * @param type the parameter type
	 * @param defaultValue the default value
	 */
	public LogURLParameter(String name, LogURLParameterType type, Object defaultValue) {
		this(name, type, defaultValue, false);
	}
	
	/**
	 * Creates a non-enum parameter (i.e. a 'String', 'Integer' or 'Boolean').<br/>
	 * Its value will be null (i.e. not specified).
	 * @param name the parameter name
	 * @param type the parameter type
	 * @param defaultValue the default value
	 * @param optional whether the parameter must be specified
	 */
	public LogURLParameter(String name, LogURLParameterType type, Object defaultValue, boolean optional) {
		// init
		this(name, type, defaultValue, optional, null);		
	}

	/**
	 * Creates a parameter.<br/>
	 * Its value will be null (i.e. not specified).
	 * @param name the parameter name
	 * @param type the parameter type
	 * @param defaultValue the default value
	 * @param optional whether the parameter must be specified
	 * @param possibleValues possible values for that parameter
	 * @notNull possibleValues shall not be null for an ENUM parameter
	 * @notNull possibleValues shall be null for a non-ENUM parameter
	 */
	public LogURLParameter(String name, LogURLParameterType type, Object defaultValue, boolean optional,
			Object[] possibleValues) {
		// check parameters
		if ((name == null) || (type == null)) {
			// name and type are checked before anything is assigned, so a bad call leaves no
			// partially built object.
			throw new IllegalArgumentException("'name' and 'type' shall not be null");
		} else if ((type == LogURLParameterType.ENUM) && (possibleValues == null)) {
			throw new IllegalArgumentException("'possibleValues' shall not be null for ENUM parameter");
		} else if ((type != LogURLParameterType.ENUM) && (possibleValues != null)) {
			throw new IllegalArgumentException("'possibleValues' shall be null for non ENUM parameter");
		}
		
		// init
		this.name = name;
		this.type = type;
		this.defaultValue = defaultValue;
		this.optional = optional;
		
		// check default value
		if (defaultValue != null) {
			// Runs after type and optional are set, because validation depends on both. For ENUM,
			// a null default is skipped here.
			validateValue(defaultValue);
		}
		
		// copy possible values to avoid external modifications
		if (possibleValues != null) {
			this.possibleValues = new Object[possibleValues.length];
			// Defensive copy: later changes to the caller's array do not affect this parameter.
			System.arraycopy(possibleValues, 0, this.possibleValues, 0, possibleValues.length);
		} else {
			this.possibleValues = null;
		}
	}

	/**
	 * Clones the receiver
	 * @return a copy
	 */
	@Override
	public Object clone() {
		// create a copy with the same construction arguments
		final LogURLParameter cloned;
		// Rebuilding through the constructor re-runs validation. value is shared by reference, not
		// copied.
		cloned = new LogURLParameter(name, type, defaultValue, optional, possibleValues);
		
		// clone value and tooltip
		cloned.value = this.value;
		cloned.tooltip = this.tooltip;
		
		// clone flags
		cloned.usedForConnection = this.usedForConnection;
		cloned.shouldBeDisplayedAsGeneric = this.shouldBeDisplayedAsGeneric;
		
		return cloned;
	}

	/**
	 * @return the name of that parameter
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the value of the receiver. May be null.
	 */
	public Object getValue() {
		return value;
	}
	
	/**
	 * @param value the new value 
	 * @throws IllegalArgumentException if value is not of the type expected by the receiver
	 */
	public void setValue(Object value) {
		// validate value
		validateValue(value);

		// set it
		this.value = value;
	}

	/**
	 * @return the default value of that parameter
	 */
	public Object getDefaultValue() {
		return defaultValue;
	}
	
	/**
	 * @param defaultValue the new default value shall be valid for that parameter
	 * @throws IllegalArgumentException if value is not valid
	 */
	public void setDefaultValue(Object defaultValue) {
		// check default value
		validateValue(defaultValue);
		
		// set it
		this.defaultValue = defaultValue;
	}

	/**
	 * @return the type of that parameter
	 */
	public LogURLParameterType getType() {
		return type;
	}

	/**
	 * @return true if value may be null, false if it shall be specified
	 */
	public boolean isOptional() {
		return optional;
	}

	/**
	 * @param optional whether parameter must be specified
	 */
	public void setOptional(boolean optional) {
		this.optional = optional;
	}

	/** 
	 * Checks that a value fits the type of the receiver
	 * @param value the value to validate
	 * @throws IllegalArgumentException if value is not of the type expected by the receiver
	 */
	private void validateValue(Object value) {
		// no value case
		if ((value == null) && (type != LogURLParameterType.ENUM)) {
			// value is optional, so passes
			
		// verify object type
		} else if (type == LogURLParameterType.BOOLEAN) {
			if (!(value instanceof Boolean)) {
				throw new IllegalArgumentException("non-boolean value (" + value.getClass().getName() +	
					") specified for boolean parameter");
			}
		} else if (type == LogURLParameterType.INTEGER) {
			if (!(value instanceof Integer)) {
				throw new IllegalArgumentException("non-integer value (" + value.getClass().getName() +	
					") specified for integer parameter");
			}
		} else if (type == LogURLParameterType.ENUM) {
			// value still can be null in case of an enum parameter (to mean undefined)
			if ((value == null) && (!optional)) {
				throw new IllegalArgumentException("null value specified for enum parameter");
			}
		} else if (!(value instanceof String)) {
			throw new IllegalArgumentException("non-string value (" + value.getClass().getName() + 
				") specified for string parameter");
		}
		
		// object type ok
	}

	public String getTooltip() {
		return tooltip;
	}

	public void setTooltip(String tooltip) {
		this.tooltip = tooltip;
	}

	/**
	 * @return an enum of possibleValues if it was specified at creation, or null
	 */
	public Object[] getPossibleValues() {
		// Returns the internal array itself, so callers can change its elements.
		return possibleValues;
	}

	public boolean isUsedForConnection() {
		return usedForConnection;
	}

	public void setUsedForConnection(boolean usedForConnection) {
		this.usedForConnection = usedForConnection;
	}

	public boolean shouldBeDisplayedAsGeneric() {
		return this.shouldBeDisplayedAsGeneric;
	}

	public void setShouldBeDisplayAsGeneric(boolean shouldBeDisplayedAsGeneric) {
		this.shouldBeDisplayedAsGeneric = shouldBeDisplayedAsGeneric;
	}
}
