package unnamed;

import com.tortaria.logmx.util.AppUtils;

import java.nio.charset.Charset;

/**
 * Simple charset detector class. Looks if buffer contains a BOM bytes sequence
 * and if not, looks if file contains NULL bytes.
 */
public final class CharsetDetector {

	private byte[] data = null;
	private int length = 0;

	public CharsetDetector(final byte[] data) {
		this.data = data;
		this.length = this.data.length;
	}

	/**
	 * Returns a BOM charset if found; otherwise, unless guessing is disabled, guesses from byte
	 * patterns; the fallback is the default charset.
	 */
	public final Charset detectCharset(final boolean abstinenceCharsetGuessing) {
		final int UTF8 = 0x00C0, ISOO = 0x0080, ISO1 = 0x0000, THSD = 0x000A;
		Charset charset = null;

		boolean guess = !abstinenceCharsetGuessing;

		// Check for "Byte-Order Mark".
		if (length >= 2) {
			int b1 = data[0] & 0xff;
			int b2 = data[1] & 0xff;
			// Missing bytes read as 0, so short inputs can still match the two-byte marks.
			int b3 = length >= 3 ? data[2] & 0xff : 0;
			int b4 = length >= 4 ? data[3] & 0xff : 0;

			if (b1 == 0xef && b2 == 0xbb && b3 == 0xbf) {
				charset = Charset.forName("UTF-8");
			} else if (b1 == 0xfe && b2 == 0xff) {
				charset = Charset.forName("UTF-16BE");
			} else if (b1 == 0xff && b2 == 0xfe) {
				charset = Charset.forName("UTF-16LE");
			} else if (b1 == 0 && b2 == 0 && b3 == 0xfe && b4 == 0xff) {
				charset = Charset.forName("UTF-16BE");
			} else if (b1 == 0xff && b2 == 0xfe && b3 == 0 && b4 == 0) {
				charset = Charset.forName("UTF-16LE");
			}
		}

		if (charset != null) {// Check for "Byte-Order Mark"?
			guess = false;
		}

		/*
		 * No signature. Check for:
		 * <UL>
		 * <LI>UTF-8 (according to sequence of bytes 0x00C0, 0x0080)</LI>
		 * <LI>UTF-16BE (alternation of 0x00, any byte)</LI>
		 * <LI>UTF-16LE (alternation of any byte, 0x00)</LI>
		 * </UL>
		 */
		if (guess) {
			long nbUTF8 = 0;
			long nbER8 = 0;
			long nb0Pair = 0;
			long nb0Impair = 0;

			int prevByte = 0;
			int newByte = 0;
			int i;
			for (i = 0; i < length; i++) {
				prevByte = newByte;
				newByte = data[i] & 0xFF;

				if (newByte == 0) {
					if (i % 2 == 0) {
						nb0Pair++;
					} else {
						nb0Impair++;
					}
				}

				// Counts continuation bytes (10xxxxxx) after lead bytes (11xxxxxx) as UTF-8
				// evidence, and mismatched pairs as errors.
				if ((newByte & UTF8) == ISOO) {
					if ((prevByte & UTF8) == UTF8) {
						nbUTF8++;
					} else if ((prevByte & ISOO) == ISO1) {
						nbER8++;
					}
				} else if ((prevByte & UTF8) == UTF8) {
					nbER8++;
				}
			}

			if (nbUTF8 > nbER8) {
				charset = Charset.forName("UTF-8");
			} else if ((float) nb0Pair / i > (float) THSD / 100) {
				charset = Charset.forName("UTF-16BE");
			} else if ((float) nb0Impair / i > (float) THSD / 100) {
				charset = Charset.forName("UTF-16LE");
			} else {
				charset = AppUtils.getDefaultCharset();
			}
		}

		// Now, return result.
		if (charset == null) {
			charset = AppUtils.getDefaultCharset();
		}
		return charset;
	}

} // End of class CharsetDetector
