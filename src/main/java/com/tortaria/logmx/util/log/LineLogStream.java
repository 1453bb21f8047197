package com.tortaria.logmx.util.log;

import java.io.ByteArrayOutputStream;
import java.util.logging.Level;

/**
 * OutputStream that forwards each written chunk to the STDOUT logger at INFO level. Used in redirecting System.out.
 */
final class LineLogStream extends ByteArrayOutputStream {
	/**
	 * Logs the buffered content without its trailing line breaks, then clears the buffer.
	 */
	@Override
	public final synchronized void write(byte[] bytes, int off, int len) {
		// Each write is logged as its own message and the buffer is then reset, so nothing builds
		// up between writes.
		super.write(bytes, off, len);
		StdStreamRedirector.logTrimmed(this.toString().toCharArray(), StdStreamRedirector.stdoutLog, Level.INFO);

		this.reset();
	}

}
