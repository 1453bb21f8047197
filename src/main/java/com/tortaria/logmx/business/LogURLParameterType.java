package com.tortaria.logmx.business;

/**
 * Types of the parameters of a {@link LogURL}. The type tells how a value is matched in a URL,
 * written back into it and edited in the connection dialog.
 *
 * @see LogURLParameter
 */
public enum LogURLParameterType {

	/** Free text */
	STRING,

	/** Whole number, written with digits only */
	INTEGER,

	/** Boolean, written "1" or "0" in URLs */
	BOOLEAN,

	/** One value among the possible values of the parameter */
	ENUM,

	/** Host name or IP address (an IPv6 address is bracketed in URLs) */
	HOST,

	/** User name used to log in */
	LOGIN,

	/** Password, never shown in clear in the connection dialog */
	PASSWORD,

	/** Path of a file */
	FILEPATH,

	/** Path of a directory on this machine */
	LOCAL_DIRECTORY
}
