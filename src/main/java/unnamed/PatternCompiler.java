package unnamed;

import com.tortaria.logmx.util.DateFormatPattern;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Turns the regular expression of a regex parser into a regex descriptor: one field per capturing
 * group of the expression, in the order of their opening parentheses, with the offset and length
 * of the group in the expression text.
 */
public final class PatternCompiler
{
	/**
	 * Compiles the expression of the given parser definition, with its own field choices.
	 *
	 * @param filters the regex parser definition
	 * @return The regex descriptor.
	 */
	public final PatternInfo compile(final FilterSet filters)
	{
		return compileWithArgs(filters, filters.getEntries());
	}

	/**
	 * Compiles the expression of the given parser definition. The i-th group gets the field of the
	 * i-th given column; a group without column (or with a null one) gets no field yet (id -1).
	 *
	 * @param filters the regex parser definition: expression, date format and locale
	 * @param columns the fields of the groups, in group order
	 * @return The regex descriptor.
	 */
	public final PatternInfo compileWithArgs(final FilterSet filters, final List<ColumnDefinition> columns)
	{
		final PatternInfo info = new PatternInfo();
		// A null expression compiles like an empty one: no groups and a single empty literal
		// token.
		final String regex = filters.getPattern() == null ? "" : filters.getPattern();
		final List<ColumnDefinition> groups = new ArrayList<>();
		final StringBuilder literal = new StringBuilder();
		// For each open parenthesis: the column of a capturing group, or null.
		final Deque<ColumnDefinition> open = new ArrayDeque<>();
		int capturingDepth = 0;
		boolean inClass = false;
		final int length = regex.length();

		for (int i = 0; i < length; i++)
		{
			final char c = regex.charAt(i);
			final int start = i;

			// The escaped character is skipped, so \( and \[ open nothing. A lone trailing
			// backslash is kept as a literal.
			if (c == '\\' && i + 1 < length)
			{
				if (regex.charAt(i + 1) == 'Q')
				{
					// Quoted text runs up to \E (or to the end).
					final int end = regex.indexOf("\\E", i + 2);
					// i ends on the 'E' of \E, or on the last character; the whole quote is then
					// appended to the literal below.
					i = (end < 0) ? length - 1 : end + 1;
				}
				else
				{
					i++;
				}
			}
			else if (inClass)
			{
				// Parentheses inside a class are literal. Escapes are handled first, so \] does
				// not close the class.
				if (c == ']')
					inClass = false;
			}
			else if (c == '[')
			{
				inClass = true;
				// A ']' right after '[' or '[^' is a literal member of the class.
				if (i + 1 < length && regex.charAt(i + 1) == '^')
					i++;
				if (i + 1 < length && regex.charAt(i + 1) == ']')
					i++;
			}
			else if (c == '(')
			{
				ColumnDefinition group = null;

				if (isCapturing(regex, i))
				{
					final int index = groups.size();
					final ColumnDefinition column = (columns != null && index < columns.size()) ? columns.get(index) : null;

					// The group is a copy, so the offsets and widths set later never change the
					// given columns.
					group = (column == null) ? new ColumnDefinition(null, -1, 's')
											  : new ColumnDefinition(column.getName(), column.getId(), column.getType());
					group.setOffset(i);
					groups.add(group);

					// Only a top-level group closes the pending literal; nested groups follow
					// their parent as tokens with no text between them.
					if (capturingDepth == 0)
					{
						info.tokens.add(literal.toString());
						literal.setLength(0);
					}
					info.tokens.add(group);
					capturingDepth++;
				}
				// ArrayDeque rejects null, so a non-capturing parenthesis pushes this marker
				// instead; markers are compared by identity.
				open.push(group == null ? NOT_CAPTURING : group);
			}
			else if (c == ')' && !open.isEmpty())
			{
				final ColumnDefinition group = open.pop();

				if (group != NOT_CAPTURING)
				{
					// The width spans both parentheses. In "a(b)c" the group has offset 1 and
					// width 3, and the tokens are "a", the group, "c".
					group.setWidth(i - group.getOffset() + 1);
					capturingDepth--;
					// continue skips the append, so the closing parenthesis of a top-level group
					// stays out of the literal.
					continue;
				}
			}

			// Text outside capturing groups goes to the pending literal; this includes
			// non-capturing parentheses and an unmatched ')'.
			if (capturingDepth == 0)
				literal.append(regex, start, Math.min(i + 1, length));
		}
		// Always added, so tokens start and end with a string, possibly empty.
		info.tokens.add(literal.toString());

		info.patternStrings = new String[] { regex };
		info.segments = new FieldSpec[][] { groups.toArray(new FieldSpec[groups.size()]) };
		info.locale = filters.getLocale();

		for (ColumnDefinition group : groups)
		{
			if (group.getId() == 3)
				info.hasEmitter = true;
			else if (group.getId() == 4)
				info.hasLevel = true;
			else if (group.getId() == 5)
				// Lines that do not match are the next lines of the message.
				info.incomplete = true;
			else if (group.getId() == ConnectionEntry.USER_FIELD)
			{
				info.names.add(group.getName());
				info.classes.add(ValueTypes.toClass(group.getType()));
			}
		}

		final String dateFormat = filters.getDescription();

		if (dateFormat != null && dateFormat.trim().length() != 0)
		{
			final DateFormatPattern dateFormatPattern = new DateFormatPattern(dateFormat);

			dateFormatPattern.toRegex();
			info.text = dateFormat;
			info.needsRefresh = dateFormatPattern.isComplete();
			info.flag = DateFormats.matches2(dateFormat);
		}

		return info;
	}

	/** Marks an open parenthesis that is not a capturing group. */
	private static final ColumnDefinition NOT_CAPTURING = new ColumnDefinition(null, -1, 's');

	/**
	 * Whether the parenthesis at the given index opens a capturing group: a plain group or a named
	 * group "(?&lt;name&gt;...)", not "(?:...)", a look-around nor a flag group.
	 */
	private static boolean isCapturing(final String regex, final int index)
	{
		if (index + 1 >= regex.length() || regex.charAt(index + 1) != '?')
			return true;

		// (?<name> captures, while (?<= and (?<! are look-behinds; every other (? form does not
		// capture.
		return index + 3 < regex.length()
			   && regex.charAt(index + 2) == '<'
			   && regex.charAt(index + 3) != '='
			   && regex.charAt(index + 3) != '!';
	}
}
