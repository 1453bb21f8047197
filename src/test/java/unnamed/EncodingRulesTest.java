/*
 * Checks how the charset of a file is detected and how the encoding settings are written as text.
 * The helper detect runs a CharsetDetector on a byte array and returns only the name of the
 * charset it picks. Its markOnly flag tells whether only a byte-order mark may decide. The helper
 * bytes lets each test write raw bytes as int literals. The settings test parses the three-part
 * form, split by double slashes, and prints it back.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import com.tortaria.logmx.business.ByteOrderMark;
import com.tortaria.logmx.business.EncodingConfig;
import com.tortaria.logmx.business.EncodingMode;

/**
 * The encoding rules of the reader: the charset found from a file's first bytes (byte-order mark,
 * else a guess unless only the mark may decide), and the encoding settings' text form.
 */
class EncodingRulesTest
{
	static String detect(byte[] data, boolean markOnly)
	{
		// Only the charset's name is compared, so each assertion uses a plain name or the JVM
		// default's name.
		return new CharsetDetector(data).detectCharset(markOnly).name();
	}

	static byte[] bytes(int... values)
	{
		byte[] b = new byte[values.length];
		// The cast keeps the low eight bits, so values from 128 to 255, such as 0xEF, are stored
		// as negative bytes without a cast at each call.
		for (int i = 0; i < values.length; i++)
			b[i] = (byte) values[i];
		return b;
	}

	@Test
	void byteOrderMarkDecides()
	{
		assertEquals("UTF-8", detect(bytes(0xEF, 0xBB, 0xBF, 'a'), true));
		assertEquals("UTF-16BE", detect(bytes(0xFE, 0xFF, 0, 'a'), true));
		assertEquals("UTF-16LE", detect(bytes(0xFF, 0xFE, 'a', 0), true));
		assertEquals("UTF-16BE", detect(bytes(0, 0, 0xFE, 0xFF), true));
	}

	@Test
	void withoutMarkTheContentIsGuessedUnlessOnlyTheMarkMayDecide()
	{
		// The fallback is read at run time, so these assertions hold whatever default the JVM has.
		String defaultCharset = Charset.defaultCharset().name();
		byte[] utf8 = "caf\u00e9 cr\u00e8me br\u00fbl\u00e9e".getBytes(StandardCharsets.UTF_8);
		assertEquals("UTF-8", detect(utf8, false));
		// The same UTF-8 text gives the default charset once markOnly is true, because it has no
		// mark.
		assertEquals(defaultCharset, detect(utf8, true));
		assertEquals("UTF-16BE", detect("log line".getBytes(StandardCharsets.UTF_16BE), false));
		assertEquals("UTF-16LE", detect("log line".getBytes(StandardCharsets.UTF_16LE), false));
		// Latin-1 accents are no UTF-8 sequence: nothing is guessed.
		assertEquals(defaultCharset, detect("caf\u00e9 na\u00efve".getBytes(StandardCharsets.ISO_8859_1), false));
	}

	@Test
	void settingsTextForm()
	{
		EncodingConfig c = EncodingConfig.parse("SPECIFIC_ENCODING//ISO-8859-1//FIRST_1_MB");
		assertEquals(EncodingMode.SPECIFIC_ENCODING, c.encoding);
		assertEquals("ISO-8859-1", c.label);
		assertEquals(ByteOrderMark.FIRST_1_MB, c.bomMode);
		assertEquals("SPECIFIC_ENCODING//ISO-8859-1//FIRST_1_MB", c.toString());
		// An unknown mode name becomes DEFAULT_ENCODING, and the part "null" becomes a null
		// bomMode, rather than failing.
		assertEquals(EncodingMode.DEFAULT_ENCODING, EncodingConfig.parse("OLD_MODE//x//null").encoding);
		assertNull(EncodingConfig.parse("OLD_MODE//x//null").bomMode);
		assertEquals(ByteOrderMark.BOM_ONLY, EncodingConfig.parse("AUTO_DETECT//null//null").bomMode);
		// Text without the double-slash separators parses to null.
		assertNull(EncodingConfig.parse("UTF-8"));
	}
}
