package unnamed;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Reads a Log4j config file (XML or properties) and lists the appenders whose layout pattern can be
 * imported. The text of the file is kept, so that the user can pick a pattern in it when none was
 * found.
 */
final class ConfigReader
{
	/** Text of the last file read. */
	private final StringBuilder rawText = new StringBuilder();

	/**
	 * Reads the given config file.
	 *
	 * @param path the path of the config file.
	 *
	 * @return The appenders with a pattern layout, or null if the file is not a Log4j config file.
	 *
	 * @throws Exception if the file cannot be read, or if its XML is not valid.
	 */
	final List<AppenderConfig> readPatterns(final String path) throws Exception
	{
		// Cleared first, so if the file cannot be read the text is empty rather than that of an
		// earlier file.
		rawText.setLength(0);

		final byte[] content = Files.readAllBytes(Paths.get(path));

		// Decoded as UTF-8 for the format test and properties parsing; the XML parser gets the raw
		// bytes, so the file's own encoding declaration applies there.
		rawText.append(new String(content, StandardCharsets.UTF_8));

		final Log4jConfigParser parser = new Log4jConfigParser();

		// Leading white space is skipped; text starting with "<" is read as XML, anything else as
		// properties.
		if (rawText.toString().trim().startsWith("<"))
		{
			final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

			// The DTD named by the file ("log4j.dtd") is not at hand: it is neither loaded nor used.
			factory.setValidating(false);
			factory.setNamespaceAware(false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			// External entities are not resolved either, so parsing reads only this file.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setXIncludeAware(false);

			final DocumentBuilder builder = factory.newDocumentBuilder();
			final Document doc = builder.parse(new ByteArrayInputStream(content));

			return parser.parseXmlAppenders(doc);
		}

		return parser.parseProperties(rawText);
	}

	/**
	 * @return The text of the last file read (empty if it could not be read).
	 */
	final StringBuilder getRawText()
	{
		return rawText;
	}
}
