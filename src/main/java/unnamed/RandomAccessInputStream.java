package unnamed;

import com.tortaria.logmx.util.AppUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;

/**
 * A simple InputStream implementation which allows to move the reading cursor
 * to any given position in the file.
 */
public final class RandomAccessInputStream extends InputStream {

	private RandomAccessFile file = null;
	private byte[] buffer = null;
	/**
	 * filePos is the file offset just past the buffered block, so the logical position is filePos
	 * - bufLen + bufPos.
	 */
	private int bufPos = 0, bufLen = 0, bufSize = 0;
	private long filePos = 0;
	private CharsetDecoder byte2car = null;

	public RandomAccessInputStream(final File f, final String encoding)
			throws Exception {
		this(f, 8192, encoding);
	}

	private RandomAccessInputStream(final File f, final int bufSize,
			final String encoding) throws Exception {
		file = new RandomAccessFile(f, "r");
		resetBuffer();
		// The size argument is ignored; the buffer is always 8192 bytes.
		this.bufSize = 8192;
		this.buffer = new byte[this.bufSize];

		final Charset charset = (encoding == null) ? AppUtils
				.getDefaultCharset() : Charset.forName(encoding);
		byte2car = charset.newDecoder()
				.onMalformedInput(CodingErrorAction.REPLACE)
				.onUnmappableCharacter(CodingErrorAction.REPLACE);
		// These two calls have their results discarded.
		byte2car.averageCharsPerByte();
		AppUtils.isEncodable(charset);
	}

	@Override
	public final int read() throws IOException {
		// Refill when the buffer is used up; a read of zero bytes leaves bufLen at 0, reported as
		// end below.
		if (bufPos >= bufLen) {
			int nbread = file.read(buffer, 0, bufSize);
			if (nbread >= 0) {
				filePos += nbread;
				bufLen = nbread;
				bufPos = 0;
			}
			if (nbread < 0) {
				return -1;
			}
		}
		if (bufLen == 0) {
			return -1;
		}

		int val = buffer[bufPos++];
		// Masking turns a signed byte into 0..255 so -1 stays reserved for end of stream.
		return val & 0xff;
	}

	private void resetBuffer() throws IOException {
		bufLen = 0;
		bufPos = 0;
		filePos = file.getFilePointer();
	}

	@Override
	public final int read(final byte[] buf, final int offset, final int len)
			throws IOException {
		// Optimize reads if full length inside buffer: copy in buffer: much
		// faster
		if (len <= bufLen - bufPos) {
			System.arraycopy(buffer, bufPos, buf, offset, len);
			bufPos += len;
			return len;
		} else {
			// Else APPLY BASIC ONE BY ONE READ
			for (int i = 0; i < len; i++) {
				final int c = read();
				if (c == -1) {
					// Returns -1 only if nothing was read, otherwise the partial count.
					if (i == 0) {
						return -1;
					} else {
						return i;
					}
				}
				buf[offset + i] = (byte) c;
			}
			return len;
		}
	}

	/**
	 * Goes at given location in file.
	 */
	public final void seek(final long pos) throws IOException {
		// NOTE seeks only if pos requires a buffer out-of-range
		int dpos = (int) (filePos - pos);
		if (dpos >= 0 && dpos <= bufLen) {
			bufPos = bufLen - dpos;
		} else {
			file.seek(pos);
			resetBuffer();
		}
	}

	@Override
	public final int available() throws IOException {
		long filelen = file.length();
		// File length minus the logical position, cast to int, so it overflows past 2 GB
		// remaining.
		return (int) (filelen - (filePos - bufLen + bufPos));
	}

	@Override
	public final void close() throws IOException {
		if (file != null) {
			file.close();
		}
		file = null;
	}

	@Override
	public final boolean markSupported() {
		return false;
	}
	

} // End of class RandomAccessInputStream
