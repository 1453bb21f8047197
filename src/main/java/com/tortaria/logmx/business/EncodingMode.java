package com.tortaria.logmx.business;

/**
 * How the encoding of a file is chosen when it is opened.
 */
public enum EncodingMode
{
	/**
	 * The default encoding of the system.
	 */
	DEFAULT_ENCODING,

	/**
	 * The encoding named by the charset label of the {@link EncodingConfig}.
	 */
	SPECIFIC_ENCODING,

	/**
	 * The encoding detected from the file content (byte order mark and text).
	 */
	AUTO_DETECT
}
