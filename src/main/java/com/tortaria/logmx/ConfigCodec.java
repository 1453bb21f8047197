/*
 * Converts configuration values between in-memory objects and the strings stored in the
 * configuration. Three list encodings coexist: joinValues/splitValues escape ';' and '\' with a
 * backslash, joinEscaped/splitEscaped swap ';' inside values for the /@/@/ marker, and splitRaw
 * rewrites that marker form into the backslash form before splitting. The map helpers flatten
 * entries into alternating key/value lists on top of these encodings. The JSON helpers turn lists
 * into Jackson ArrayNodes and back, finding each type's converter by reflection. Several parsers
 * report bad input through a MessageDialogs error or warning, or the log, and return a fallback
 * value instead of throwing.
 */
package com.tortaria.logmx;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.MessageDialogs;
import com.tortaria.logmx.util.log.AppLogger;

import java.awt.Color;
import java.awt.Rectangle;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.Column;
import unnamed.JsonUtils;
import unnamed.LogSourceEntry;
import unnamed.MainFrame;
import unnamed.MethodAnnotation;
import unnamed.NodeSupplier;

/**
 * Helpers to convert configuration values to and from strings: value lists, maps, colors,
 * rectangles, versions, locales and JSON arrays.
 */
public abstract class ConfigCodec {

	/**
	 * The escaped variants use this value both as the literal written between values and as the
	 * pattern handed to AppUtils.splitByRegex; the backslash variants hard-code ';' instead.
	 */
	public static final String SEPARATOR = ";";
	/**
	 * Accepts only unsigned decimal components with no spaces, e.g. "[255,128,0]"; the pattern
	 * text is also quoted in the error message of parseColor.
	 */
	private static final Pattern COLOR_PATTERN = Pattern.compile("\\[(\\d+),(\\d+),(\\d+)\\]");
	/**
	 * Four optionally signed integers with no spaces, the exact form formatRectangle writes, e.g.
	 * "[-8,0,1024,768]".
	 */
	private static final Pattern RECT_PATTERN = Pattern.compile("\\[([+-]?\\d+),([+-]?\\d+),([+-]?\\d+),([+-]?\\d+)\\]");
	private static final AppLogger LOG = AppLogger.forName("OU");

	/**
	 * Null or empty input gives an empty list; otherwise each value from splitValues must be a
	 * base-10 int, or Integer.parseInt throws NumberFormatException to the caller. Example:
	 * "3;-1;12" gives [3, -1, 12].
	 */
	public static final List<Integer> parseIntList(String s)
	{
		List<Integer> lst = new ArrayList<>();

		if (s != null && s.length() != 0)
		{
			List<String> strings = splitValues(s);

			for (String string : strings)
				lst.add(Integer.parseInt(string, 10));
		}

		return lst;
	}

	/**
	 * Integers contain neither ';' nor '\', so the escaping in joinValues leaves them unchanged:
	 * [3, -1] gives "3;-1".
	 */
	public static final String joinIntegers(List<Integer> lst)
	{
		return joinValues(lst);
	}

	/**
	 * Joins all string representations of objects in a list using {@code ;} as value separator, backslashes this separator AND backslash itself.
	 * @param coll
	 * @return
	 */
	public static final String joinValues(Collection<?> coll)
	{
		// A null collection gives "", which splitValues reads back as an empty list.
		if (coll == null)
			return "";

		StringBuilder sb = new StringBuilder();
		Iterator<?> iter = coll.iterator();
		Object value;
		String sValue;

		while (iter.hasNext())
		{
			// Null elements are skipped; the separator is written only when the iterator has
			// another element, whatever that element is.
			if ((value = iter.next()) != null)
			{
				sValue = value.toString(); 

				// Example: ["a;b", "c\d"] becomes a\;b;c\\d, which splitValues turns back into the
				// two original strings.
				for (char car : sValue.toCharArray())
				{
					if (car == ';')
					{
						sb.append('\\');
						sb.append(';');
					}
					else if (car == '\\')
					{
						sb.append('\\');
						sb.append('\\');
					}
					else
						sb.append(car);
				}

				if (iter.hasNext())
					sb.append(';');
			}
		}

		return sb.toString();
	}

	/**
	 * Reverses joinValues: an unescaped ';' ends a value, "\;" yields a literal ';', "\\" yields
	 * one backslash, and a backslash before any other character is kept as is. Null or empty input
	 * gives an empty list, and a trailing ';' yields a final empty value, e.g. "a;" gives ["a",
	 * ""].
	 */
	public static final List<String> splitValues(String sList)
	{
		List<String> lst = new ArrayList<>();
		StringBuilder sb = new StringBuilder(50);
		boolean lastWasAnti = false;

		if (sList != null && sList.length() != 0)
		{
			for (char car : sList.toCharArray())
			{
				if (car == ';')
				{
					if (lastWasAnti)
						sb.setCharAt(sb.length() - 1, ';');  // Escaped separator replaces the pending backslash.
					else
					{
						lst.add(sb.toString());
						sb.setLength(0);
					}
				}
				else if (car == '\\')
				{
					// The first backslash of a pair is appended provisionally so it survives when
					// no ';' follows; the second backslash of a pair is dropped.
					if (!lastWasAnti)
						sb.append('\\');
				}
				else
					sb.append(car);

				// A backslash arms the escape only when it was not itself escaped, so in "\\;" the
				// ';' still separates: '\' arms, '\' disarms, ';' splits, giving the value "\".
				lastWasAnti = (!lastWasAnti && car == '\\');
			}

			// Flushes the last value, so input with no unescaped ';' comes back as a single value.
			lst.add(sb.toString());
		}

		return lst;
	}


	/**
	 * Each non-null value has every literal occurrence of sep replaced by repl before being joined
	 * with sep; sep is quoted with \Q...\E, but repl is used as replaceAll's replacement text,
	 * where '$' and '\' keep their special meaning.
	 */
	public static final String joinReplacing(Collection<?> coll, String sep, String repl)
	{
		StringBuilder sb = new StringBuilder();
		Iterator<?> iter = coll.iterator();
		Object value;

		while (iter.hasNext())
		{
			if ((value = iter.next()) != null)
			{
				sb.append(value.toString().replaceAll("\\Q"+sep+"\\E", repl));
				
				if (iter.hasNext())
					sb.append(sep);
			}
		}

		return sb.toString();
	}

	/**
	 * Example: ["a;b", "c"] gives a/@/@/b;c, so the stored text contains no escaped separator.
	 */
	public static final String joinEscaped(Collection<?> coll)
	{
		return joinReplacing(coll, SEPARATOR, "/@/@/");
	}

	public static final List<String> splitEscaped(String sList)
	{
		return splitReplacing(sList, SEPARATOR, "/@/@/");
	}

	/**
	 * Turns each /@/@/ marker into \; and then splits with splitValues, so "a/@/@/b;c" gives
	 * ["a;b", "c"]; unlike splitEscaped, backslashes in the values are then read as escapes.
	 */
	public static final List<String> splitRaw(String sList)
	{
		if (sList != null)
			sList = sList.replaceAll("\\Q/@/@/\\E", "\\\\"+SEPARATOR);

		return splitValues(sList);
	}

	/**
	 * Splits on sep through AppUtils.splitByRegex, so sep acts as a regular expression there, then
	 * restores sep wherever repl appears in each piece; null or empty input gives an empty list.
	 */
	public static final List<String> splitReplacing(String sList, String sep, String repl)
	{
		List<String> lst;

		if (sList != null && sList.length() != 0)
		{
			lst = AppUtils.splitByRegex(sList, sep);

			for (int i = 0; i < lst.size(); i++)
				lst.set(i, lst.get(i).replaceAll("\\Q"+repl+"\\E", sep));
		}
		else
			lst = new ArrayList<>(0);

		return lst;
	}

	/**
	 * Joins the keys and values of the map (null values as {@code <None>}) with {@link #joinEscaped(Collection)}.
	 * @param map
	 * @return
	 */
	public static final String joinMap(Map<String, String> map)
	{
		// Keys and values alternate, so the list holds two entries per map entry, in the map's
		// entry iteration order.
		List<String> list = new ArrayList<>(map.size() << 1);  // x2
		String value;

		for (Map.Entry<String, String> entry : map.entrySet())
		{
			// Null values are written as the text <None>; parseMap returns that text as is rather
			// than null.
			if ((value = entry.getValue()) == null)
				value = "<None>";

			list.add(entry.getKey());
			list.add(value);
		}

		return joinEscaped(list);
	}

	/**
	 * Same flattening as joinMap, but values go through toString and the result uses the backslash
	 * escaping of joinValues, so it pairs with parseLinkedMap rather than parseMap. Example: {a=1,
	 * b=null} gives a;1;b;<None>.
	 */
	public static final String joinMapObjects(Map<String, ? extends Object> map)
	{
		List<String> list = new ArrayList<>(map.size() << 1);
		Object valueObj;
		String valueText;

		for (Map.Entry<String, ? extends Object> entry : map.entrySet())
		{
			if ((valueObj = entry.getValue()) == null)
				valueText = "<None>";
			else
				valueText = valueObj.toString();

			list.add(entry.getKey());
			list.add(valueText);
		}

		return joinValues(list);
	}

	/**
	 * Parses a map joined by {@link #joinMap(Map)}.
	 * @param sList
	 * @return
	 */
	public static final Map<String, String> parseMap(String sList)
	{
		// Even positions are keys and odd positions their values; an odd number of pieces makes
		// strings.get(i + 1) throw IndexOutOfBoundsException. A key repeated in the text keeps its
		// last value, and the HashMap does not keep the stored order.
		List<String> strings = splitEscaped(sList);
		Map<String, String> map = new HashMap<>(strings.size() / 2);

		for (int i = 0; i < strings.size(); i += 2)
			map.put(strings.get(i), strings.get(i + 1));

		return map;
	}

	public static final Map<String, String> parseLinkedMap(String sList)
	{
		// The LinkedHashMap keeps the pairs in their stored order.
		List<String> strings = splitValues(sList);
		Map<String, String> map = new LinkedHashMap<>(strings.size() / 2);

		for (int i = 0; i < strings.size(); i += 2)
		{
			// A missing value for the last key is caught per pair: it is logged and shown, that
			// key is dropped and the pairs before it are kept, e.g. "a;1;b" gives {a=1}.
			try
			{
				map.put(strings.get(i), strings.get(i + 1));	
			}
			catch (Exception e)
			{
				String message = "Invalid map \""+sList+"\".";

				LOG.severeWithCause(message, e);
				MessageDialogs.showError(message, MainFrame.getInstance());
			}
		}

		return map;
	}

	public static final Color parseColor(String colorString, String level)
	{
		Color color = null;
		Matcher matcher;

		if ((matcher = COLOR_PATTERN.matcher(colorString)).matches())
		{
			try
			{
				// Components above 255 make the Color constructor throw IllegalArgumentException,
				// and digit runs too long for an int make parseInt throw; both are swallowed and
				// end in the white fallback below, e.g. "[300,0,0]".
				int red = Integer.parseInt(matcher.group(1));
				int green = Integer.parseInt(matcher.group(2));
				int blue = Integer.parseInt(matcher.group(3));

				color = new Color(red, green, blue);
			}
			catch (Exception e)
			{
			}
		}

		if (color == null)
		{
			// The level only names the entry in the message; the caller still receives a usable
			// color.
			String message =
				"Invalid color found in \""+AppOptions.getConfigFilePath()+"\" for level \""+level+"\" : "+
				"expected color in format \""+COLOR_PATTERN+"\"\n\n=> Using white color for this level";

			MessageDialogs.showError(message, MainFrame.getInstance());

			color = Color.WHITE;
		}

		return color;
	}

	public static final Rectangle parseRectangle(String sBounds)
	{
		if (sBounds == null)
			return null;

		Rectangle rect = null;
		Matcher m;

		// Unlike parseColor, a mismatch or an out-of-range number returns null without any dialog,
		// so callers must handle null.
		if ((m = RECT_PATTERN.matcher(sBounds)).matches())
		{
			try
			{
				int x = Integer.parseInt(m.group(1));
				int y = Integer.parseInt(m.group(2));
				int width = Integer.parseInt(m.group(3));
				int height = Integer.parseInt(m.group(4));

				rect = new Rectangle(x, y, width, height);
			}
			catch (Exception e)
			{
			}
		}

		return rect;
	}

	public static final String formatRectangle(Rectangle bounds)
	{
		if (bounds == null)
			return null;

		// Writes the exact form RECT_PATTERN accepts, so parseRectangle(formatRectangle(r))
		// rebuilds r; a null rectangle stays null both ways.
		return "["+bounds.x+","+bounds.y+","+bounds.width+","+bounds.height+"]";
	}

	/**
	 * Example: "v8.4.0" is stripped to "8.4.0", each part is zero-padded to three digits giving
	 * "008004000", and the result is 8004000; parts are expected in 0..999 so each keeps its own
	 * three-digit field.
	 */
	public static final int parseVersion(String version)
	{
		// Keep only digits and dots, then encode each of the three parts on 3 digits.

		version = version.replaceAll("[^.0-9]", "");

		Pattern pattern = Pattern.compile("^(\\d+)\\.(\\d+)\\.(\\d+)$");
		Matcher m;
		int[] values = new int[3];
		DecimalFormat formatter = new DecimalFormat("000");

		if (!(m = pattern.matcher(version)).matches())  // Just to avoid exception in parsing
		{
			MessageDialogs.showWarning("Invalid LogMX version: \""+version+"\"", MainFrame.getInstance());
			return 0;
		}

		for (int i = 0; i < values.length; i++)
		{
			values[i] = Integer.parseInt(m.group(i + 1), 10);
		}

		StringBuffer sb = new StringBuffer(9);

		for (int i = 0; i < values.length; i++)
		{
			sb.append(formatter.format(values[i]));
		}

		return Integer.parseInt(sb.toString(), 10);
	}

	public static final String formatVersion(int intValue)
	{
		// The range 1000000..999999999 means a major part from 1 to 999 followed by two
		// three-digit fields, the layout parseVersion produces; 0 and every 0.x.y version fall
		// below it.
		if (intValue < 1000000 || intValue > 999999999)
			return "(unknown version)";

		String sValue = Integer.toString(intValue);

		// Splitting from the right lets major vary in width: 8004000 gives "8", "004" and "000",
		// formatted as v8.4.0.
		String sMajor = sValue.substring(0, sValue.length() - 6);
		String sMinor = sValue.substring(sValue.length() - 6, sValue.length() - 3);
		String sPatch = sValue.substring(sValue.length() - 3);

		int major = Integer.parseInt(sMajor, 10);
		int minor = Integer.parseInt(sMinor, 10);
		int patch = Integer.parseInt(sPatch, 10);

		return "v"+Integer.toString(major)+'.'+Integer.toString(minor)+'.'+Integer.toString(patch);
	}

	/**
	 * Formats a locale as a string.
	 *
	 * @param locale the locale to format to a String.
	 *
	 * @return The formatted String.
	 */
	public static String formatLocale(Locale locale)
	{
		if (locale == null)
			return "";

		StringBuilder sb = new StringBuilder(10);
		String language = locale.getLanguage();
		String country = locale.getCountry();
		String variant = locale.getVariant();

		sb.append(language);

		// An empty or blank country or variant is left out, so Locale("en", "US") gives en_US and
		// a language-only locale gives just en.
		if (country != null && country.trim().length() != 0)
			sb.append("_").append(country);

		if (variant != null && variant.trim().length() != 0)
			sb.append("_").append(variant);

		return sb.toString();
	}

	/**
	 * Parse a locale.
	 *
	 * <p>Format is language[_country[_variant]]; {@code null} gives the default locale.</p>
	 *
	 * @param parameterValue The String representation of a locale.
	 *
	 * @return The parsed Locale.
	 */
	public static Locale parseLocale(String parameterValue)
	{
		Locale result;

		if (parameterValue == null)
			result = Locale.getDefault();
		else
		{
			// String.split drops trailing empty pieces, so "en_US" gives two elements, "" gives
			// one empty element (a locale with an empty language), and a value made only of
			// underscores gives none and reaches the warning branch.
			String[] localeElements = parameterValue.split("_");

			if (localeElements.length == 1)
				result = new Locale(localeElements[0]);
			else if (localeElements.length == 2)
				result = new Locale(localeElements[0], localeElements[1]);
			else if (localeElements.length >= 3)
				result = new Locale(localeElements[0], localeElements[1], localeElements[2]);
			else
			{
				MessageDialogs.showWarning("Invalid locale \""+parameterValue+"\" found in configuration file.\n"+
						"Using default locale.", MainFrame.getInstance());
				result = Locale.getDefault();
			}
		}

		return result;
	}

	public static final ArrayNode toJsonArray(Collection<? extends NodeSupplier> objects)
	{
		// A null collection gives an empty array; nodes keep the collection's iteration order.
		ArrayNode node = JsonUtils.newArrayNode();

		if (objects != null)
		{
			for (NodeSupplier sup : objects)
			{
				node.add(sup.getNode());
			}
		}

		return node;
	}

	public static final ArrayNode toJsonStrings(List<String> strings)
	{
		ArrayNode node = JsonUtils.newArrayNode();

		if (strings != null)
		{
			for (String string : strings)
				node.add(string);
		}

		return node;
	}

	private static ArrayNode parseJsonArray(String rawString)
	{
		// Blank input, a parse failure and a non-array root all end with a fresh empty array; only
		// the last two are logged, the thrown Exception just carrying the node type into the log.
		if (!LogSourceEntry.isBlank(rawString))
		{
			try
			{
				JsonNode node;

				if ((node = JsonUtils.parseTree(rawString)) != null && node.isArray())
					return (ArrayNode)node;
				else
					throw new Exception("JSON Array expected, but got "+(node == null? "null" : node.getNodeType()));
			}
			catch (Exception error)
			{
				LOG.severeWithCause("Couldn't parse JSON array from String \""+rawString+"\"", error);
			}
		}

		return JsonUtils.newArrayNode();
	}

	public static final ArrayNode toJsonItems(List<Column> column)
	{
		// Unlike toJsonStrings, a null list gives null rather than an empty array, matching
		// fromJsonItems; each column is stored as its toString text.
		if (column == null)
			return null;

		List<String> strings = new ArrayList<>(column.size());

		column.forEach(col -> strings.add(col.toString()));

		return toJsonStrings(strings);
	}

	public static final List<Column> fromJsonItems(ArrayNode node)
	{
		if (node == null)
			return null;

		List<Column> columns = new ArrayList<>(node.size());

		node.forEach(elt -> {
			String text = elt.asText(null); 
			// An explicit JSON null gives null from asText(null); such elements, blank texts and
			// texts for which Column.fromString returns null are skipped, so the result can be
			// shorter than the array.
			Column column = LogSourceEntry.isBlank(text)? null : Column.fromString(text);

			if (column != null)
				columns.add(column);
		});

		return columns;
	}

	//-----------------------------------------------------------------------------------------------------------

	/**
	 * Parses an object based on the @MethodAnnotation annotated supportive method.
	 *   
	 * @param rawString
	 * @param type
	 * @return
	 * @throws Exception
	 */
	public static final <E> E parseJsonObject(String rawString, Class<E> type) throws Exception
	{
		JsonNode node = JsonUtils.parseTree(rawString);
		Method method = findConverter(type);

		// The converter is invoked with a null target, so it must be a static method taking the
		// parsed node; a missing converter or a null tree gives null, and exceptions raised inside
		// the converter reach the caller wrapped in InvocationTargetException.
		if (node != null && method != null)
			return (E) method.invoke(null, node);

		return null;
	}

	public static final <E> List<E> parseJsonList(String rawString, Class<E> type) throws Exception
	{
		E obj;
		ArrayNode array = parseJsonArray(rawString);

		if (array == null)
			return new ArrayList<>(0);

		List<E> list = new ArrayList<>(array.size());
		Method method;

		// Without an annotated converter, findConverter has already reported the error and the
		// list stays empty; otherwise elements are converted in array order and null results are
		// kept.
		if ((method = findConverter(type)) != null)
		{
			JsonNode node;

			for (int i = 0; i < array.size(); i++)
			{
				node = array.get(i);
				obj = (E) method.invoke(null, node);

				list.add(obj);
			}
		}

		return list;
	}

	/**
	 * Find the annotated Conversion method for the supplied type.
	 * 
	 * @param type
	 * @return
	 */
	private static <E> Method findConverter(Class<E> type)
	{
		Method method = null;

		// getMethods lists public methods, inherited ones included, in no guaranteed order, so
		// with several annotated methods the one chosen is not fixed.
		for (Method meth : type.getMethods())
		{
			if (meth.getAnnotation(MethodAnnotation.class) != null)
			{
				method = meth;
				break;
			}
		}

		// The error is reported once per lookup, so parseJsonList shows at most one dialog per
		// call however long the array is.
		if (method == null)
		{
			String message =
					"Error while reading config file: Class \""+type.getName()+"\" cannot convert JSON to object.";
			LOG.severe(message);
			MessageDialogs.showError(message, MainFrame.getInstance());
		}

		return method;
	}

	/**
	 * Returns the array of {@link JsonNode} as a list.
	 * @param nodes
	 * @return
	 */
	public static final List<JsonNode> toNodeList(ArrayNode nodes)
	{
		if (nodes == null)
			return new ArrayList<>(0);

		List<JsonNode> list = new ArrayList<>(nodes.size());

		for (int i = 0; i < nodes.size(); i++)
			list.add(nodes.get(i));

		return list;
	}

	/**
	 * Returns the array node as a String list.
	 * @param array
	 * @return
	 */
	public static final List<String> toStringList(ArrayNode array)
	{
		if (array == null)
			return new ArrayList<>();

		List<String> list = new ArrayList<>(array.size());

		// asText renders scalar nodes as text, e.g. the number 12 becomes "12"; each element maps
		// to one entry, in order.
		for (int i = 0; i < array.size(); i++)
			list.add(array.get(i).asText());

		return list;
	}

	/**
	 * Returns the text, or an empty string if it is {@code null}.
	 * @param text
	 * @return
	 */
	public static final String nullToEmpty(String text)
	{
		if (text == null)
			return "";

		return text;
	}
}
