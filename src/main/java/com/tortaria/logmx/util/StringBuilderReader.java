package com.tortaria.logmx.util;

import java.io.Reader;

/**
 * Reader over the characters of a StringBuilder, read in place without copying it.
 */
public final class StringBuilderReader extends Reader
{
	/** The characters read. */
	private final StringBuilder sb;

	/** Index of the next character to read. */
	private int next = 0;

	/**
	 * @param sb the characters to read.
	 */
	public StringBuilderReader(StringBuilder sb)
	{
		this.sb = sb;
	}

	@Override
	public int read(char[] cbuf, int off, int len)
	{
		if (len == 0)
			return 0;

		// The length is read on each call, so characters appended meanwhile are read too.
		int end = sb.length();

		if (next >= end)
			return -1;

		int count = Math.min(len, end - next);

		sb.getChars(next, next + count, cbuf, off);
		next += count;

		return count;
	}

	@Override
	public void close()
	{
		// Later reads return -1; the builder itself is left unchanged.
		next = sb.length();
	}
}
