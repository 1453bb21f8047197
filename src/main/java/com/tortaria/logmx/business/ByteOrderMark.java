package com.tortaria.logmx.business;

/**
 * How much of a file is read to detect its encoding in {@link EncodingMode#AUTO_DETECT} mode.
 */
public enum ByteOrderMark
{
	/**
	 * Only the byte order mark (UTF-8, UTF-16 or UTF-32) at the start of the file.
	 */
	BOM_ONLY,

	/**
	 * The byte order mark, else the content of the first megabyte.
	 */
	FIRST_1_MB,

	/**
	 * The byte order mark, else the content of the first ten megabytes.
	 */
	FIRST_10_MB,

	/**
	 * The byte order mark, else the content of the whole file.
	 */
	FULL_FILE
}
