package com.tortaria.logmx.util.log;

import java.io.ByteArrayOutputStream;
import java.util.logging.Level;

/**
 * OutputStream that forwards each written chunk to the STDERR logger at SEVERE level. Used in redirecting System.err.
 */
final class StderrLineLogStream extends ByteArrayOutputStream {
	/**
	 * Logs the buffered content without its trailing line breaks, then clears the buffer.
	 */
	@Override
	public final synchronized void write(byte[] bytes, int off, int len) {
		super.write(bytes, off, len);
		// Each write logs on its own, so a line written in two chunks gives two records;
		// toString() decodes with the platform charset.
		StdStreamRedirector.logTrimmed(this.toString().toCharArray(), StdStreamRedirector.stderrLog, Level.SEVERE);

		// Reset so the next write logs only its own text and the buffer does not grow.
		this.reset();
	}

}
