/*
 * Turns one filter setting (a column, an operator ID indexing operatorNames, and a typed operand)
 * into a matcher that decides per entry value whether it passes. Four constructors cover date,
 * integer, double and string operands; each picks the matcher from the operator ID, for dates also
 * from the relative flag, and throws for IDs its type does not handle. parse decodes the
 * comma-separated line that toString writes, picks a constructor from the decoded fields, and
 * turns failures into a warning and a null result. matches forwards values to the matcher, and
 * refreshRelativeTime pushes it a recomputed time.
 */
package com.tortaria.logmx.business;

import com.tortaria.logmx.ConfigCodec;
import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.MessageDialogs;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;
import unnamed.Column;
import unnamed.EntryField;
import unnamed.EntryHandler;

/**
 * Encapsulates a filter that can be applied on log files to filter out unnecessary
 * log entries. Might be case sensitive or case insensitive.
 */
public final class Filter
{
    /**
     * Stored by every constructor, written as the fifth encoded field and kept by clone.
     */
    public boolean negated = false;
    /**
     * Column the filter applies to; parse may write a value type onto it through setType.
     */
    public Column level = null;
    /**
     * Raw string operand, set only by the string constructor; toString falls back to it when
     * neither numeric operand is set.
     */
    public String operand = null;
    /**
     * Non-null only for date filters, and clone uses that to choose the date constructor.
     */
    public Date date = null;
    /**
     * The integer matchers keep a reference to this Filter and read this field on every accept
     * call, so changing it later changes their results.
     */
    public Integer intOperand = null;
    public Double doubleOperand = null;
    /**
     * Index into operatorNames; -1 until a constructor sets it.
     */
    public byte operator = (byte) - 1;
    public boolean caseSensitive = false;
    /**
     * When true, date matchers compare exact millisecond times; when false, they compare calendar
     * days only.
     */
    public boolean relative = false;
    /**
     * Offset in milliseconds added to the current time by refreshRelativeTime; 0 turns refreshing
     * off.
     */
    public long relativeMillis = 0;

    /**
     * Compiled pattern, set only for operators 6, 7, 13 and 14 and null for all others.
     */
    final Pattern p;

    /**
     * Chosen once by the constructor from the operator and never replaced.
     */
    private final EntryHandler matcher;

    /** The Operator names, indexed by operator ID */
    public final static String[] operatorNames =
    {
        "is or is more critical than", "is or is less critical than", "equals",
        "NOT equals", "starts with", "contains", "like (regex)",
        "NOT like (regex)", ">=", "<=", ">", "<", "NOT starts with",
        "ends with", "NOT ends with", "NOT contains"
    };

    /**
     * Layout of the encoded date field: day, month, four-digit year, '@', then hours, minutes,
     * seconds and milliseconds. SimpleDateFormat keeps internal state, so parse and toString must
     * not run concurrently.
     */
    private static final SimpleDateFormat dateFormat =
        new SimpleDateFormat("ddMMyyyy@HHmmssSSS");

    /** The epoch date */
    public static final Date EPOCH = new Date(0);

    /* Filter on Date operands */
    public Filter(boolean negated, Column column,
        byte operator, Date dateOperand, boolean relative, long relativeMillis)
            throws Exception
    {
        this.negated = negated;
        this.level = column;
        this.operator = operator;
        this.date = dateOperand;
        this.relative = relative;
        this.relativeMillis = relativeMillis;
        this.p = null;
        // Exact millisecond value, used only by the relative matchers.
        long dateOperandTime = this.date.getTime();
        // c1 is handed to the calendar matcher, which overwrites it on each accept; calFilter only
        // splits the filter date into day, month (zero-based) and year in the default time zone.
        final Calendar c1 = Calendar.getInstance();
        final Calendar calFilter = Calendar.getInstance();
        calFilter.setTime(this.date);
        int filterDay = calFilter.get(Calendar.DATE);
        int filterMonth = calFilter.get(Calendar.MONTH);
        int filterYear = calFilter.get(Calendar.YEAR);
        // operator IDs refer to operatorNames
        if (this.operator == 2)
        {
            // Relative filters compare exact instants; non-relative filters compare whole calendar
            // days, so an equals filter on a date matches every entry from that day.
            if (this.relative)
            {
                this.matcher = new TimestampEqualsMatcher(this, dateOperandTime);
            }
            else
            {
                this.matcher = new CalendarDateEqualsMatcher(this, c1, filterDay, filterMonth, filterYear);
            }
        }
        else if (this.operator == 3)
        {
            if (this.relative)
            {
                this.matcher = new DateEqualsFilter(this, dateOperandTime);
            }
            else
            {
                this.matcher = new CalendarDateDiffersFilter(this, c1, filterDay, filterMonth, filterYear);
            }
        }
        else if (this.operator == 8)
        {
            if (this.relative)
            {
                this.matcher = new DateOnOrAfterFilter(this, dateOperandTime);
            }
            else
            {
                // The calendar matchers for operators 8 to 11 take year, month, day, while those
                // for 2 and 3 take day, month, year.
                this.matcher = new CalendarDateOnOrAfterFilter(this, c1, filterYear, filterMonth, filterDay);
            }
        }
        else if (this.operator == 10)
        {
            if (this.relative)
            {
                // Only the '>' operator picks a different matcher when a relative offset is set;
                // the other branches ignore relativeMillis.
                if (this.relativeMillis == 0)
                {
                    this.matcher = new DateAfterFilter(this, dateOperandTime);
                }
                else
                {
                    this.matcher = new DateAfterMutableFilter(this, dateOperandTime);
                }
            }
            else
            {
                this.matcher = new CalendarDateAfterFilter(this, c1, filterYear, filterMonth, filterDay);
            }
        }
        else if (this.operator == 9)
        {
            if (this.relative)
            {
                this.matcher = new TimestampOnOrBeforeMatcher(this, dateOperandTime);
            }
            else
            {
                this.matcher = new CalendarDateOnOrBeforeMatcher(this, c1, filterYear, filterMonth, filterDay);
            }
        }
        else if (this.operator == 11)
        {
            if (this.relative)
            {
                this.matcher = new TimestampBeforeMatcher(this, dateOperandTime);
            }
            else
            {
                this.matcher = new CalendarDateBeforeMatcher(this, c1, filterYear, filterMonth, filterDay);
            }
        }
        else
        {
            // Operators 0, 1, 4 to 7 and 12 to 15 have no date meaning and end here; parse turns
            // the exception into a warning.
            this.matcher = null;
            throw new Exception(
                    "Invalid Date filter operator with ID " + this.operator);
        }
    }

    /* Filter on Integer operands */
    public Filter(boolean negated, Column column, byte operator, int intOperand)
            throws Exception
    {
        this.negated = negated;
        this.level = column;
        this.operator = operator;
        this.intOperand = intOperand;
        this.p = null;
        // Supports only the six comparison operators 2, 3 and 8 to 11; each matcher gets this
        // Filter and reads intOperand when called.
        if (this.operator == 2)
        {
            this.matcher = new IntEqualsMatcher(this);
        }
        else if (this.operator == 3)
        {
            this.matcher = new IntNotEqualsMatcher(this);
        }
        else if (this.operator == 8)
        {
            this.matcher = new IntAtLeastMatcher(this);
        }
        else if (this.operator == 10)
        {
            this.matcher = new IntGreaterMatcher(this);
        }
        else if (this.operator == 9)
        {
            this.matcher = new IntAtMostMatcher(this);
        }
        else if (this.operator == 11)
        {
            this.matcher = new IntLessMatcher(this);
        }
        else
        {
            this.matcher = null;
            throw new Exception(
                    "Invalid Integer filter operator with ID " + this.operator);
        }
    }

    /* Filter on Double Precision operands */
    public Filter(boolean negated, Column column, byte operator,
            double doubleOperand)
            throws Exception
    {
        this.negated = negated;
        this.level = column;
        this.operator = operator;
        this.doubleOperand = doubleOperand;
        this.p = null;
        // Same operator set as the integer constructor, with the operand kept in doubleOperand.
        if (this.operator == 2)
        {
            this.matcher = new DoubleEqualsFilter(this);
        }
        else if (this.operator == 3)
        {
            this.matcher = new DoubleNotEqualsFilter(this);
        }
        else if (this.operator == 8)
        {
            this.matcher = new DoubleGreaterOrEqualFilter(this);
        }
        else if (this.operator == 10)
        {
            this.matcher = new DoubleGreaterThanFilter(this);
        }
        else if (this.operator == 9)
        {
            this.matcher = new DoubleLessOrEqualFilter(this);
        }
        else if (this.operator == 11)
        {
            this.matcher = new DoubleLessThanFilter(this);
        }
        else
        {
            this.matcher = null;
            throw new Exception(
                    "Invalid Double filter operator with ID " + this.operator);
        }
    }

    /* Filter handling String matches */
    public Filter(boolean negated, Column column, byte operator, String operand,
            boolean caseSensitive)
            throws Exception
    {
        this.negated = negated;
        this.level = column;
        this.operator = operator;
        this.operand = operand;
        this.caseSensitive = caseSensitive;

        // DOTALL lets '.' match line breaks in multi-line messages, and case-insensitive matching
        // is added unless caseSensitive is set; only the regex branches use these flags.
        int regexpFlags = Pattern.DOTALL |
                            (this.caseSensitive ? 0 : Pattern.CASE_INSENSITIVE);

        if (this.operator == 0)
        {
            this.p = null;
            // The level name is resolved once here, so the matcher gets a number; an unknown name
            // makes the constructor throw.
            int levelFilterVal = resolveLevel(this.operand);
            this.matcher = new IntGreaterOrEqualFilter(this, levelFilterVal);
        }
        else if (this.operator == 1)
        {
            this.p = null;
            int levelFilterVal = resolveLevel(this.operand);
            this.matcher = new IntLessOrEqualFilter(this, levelFilterVal);
        }
        else if (this.operator == 2)
        {
            this.p = null;
            // The case flag picks between two matcher classes instead of being folded into a
            // pattern.
            if (this.caseSensitive)
            {
                this.matcher = new StringEqualsFilter(this);
            }
            else
            {
                this.matcher = new StringEqualsIgnoreCaseFilter(this);
            }
        }
        else if (this.operator == 3)
        {
            this.p = null;
            if (this.caseSensitive)
            {
                this.matcher = new StringNotEqualsFilter(this);
            }
            else
            {
                this.matcher = new StringNotEqualsIgnoreCaseFilter(this);
            }
        }
        else if (this.operator == 4)
        {
            this.p = null;
            if (this.caseSensitive)
            {
                this.matcher = new StringStartsWithFilter(this);
            }
            else
            {
                this.matcher = new StringLikeFilter(this);
            }
        }
        else if (this.operator == 12)
        {
            this.p = null;
            if (this.caseSensitive)
            {
                this.matcher = new StringNotStartsWithFilter(this);
            }
            else
            {
                this.matcher = new StringNotLikeFilter(this);
            }
        }
        else if (this.operator == 13)
        {
            // \Q...\E quotes the operand so its characters are taken literally, and $ anchors it
            // at the end: operand "a.b" matches text ending in a, dot, b, but not text ending in
            // "axb".
            this.p = Pattern.compile(".*?\\Q" + this.operand + "\\E$", regexpFlags);
            this.matcher = new RegexMatchFilter(this);
        }
        else if (this.operator == 14)
        {
            this.p = Pattern.compile(".*?\\Q" + this.operand + "\\E$", regexpFlags);
            this.matcher = new RegexNotMatchFilter(this);
        }
        else if (this.operator == 5)
        {
            this.p = null;
            if (this.caseSensitive)
            {
                this.matcher = new StringContainsFilter(this);
            }
            else
            {
                this.matcher = new StringFoundIgnoreCaseFilter(this);
            }
        }
        else if (this.operator == 15)
        {
            this.p = null;
            if (this.caseSensitive)
            {
                this.matcher = new StringNotContainsFilter(this);
            }
            else
            {
                this.matcher = new StringNotFoundIgnoreCaseFilter(this);
            }
        }
        else if (this.operator == 6)
        {
            // The operand is used as a full regular expression; invalid syntax throws
            // PatternSyntaxException out of the constructor, which parse reports as a warning.
            this.p = Pattern.compile(this.operand, regexpFlags);
            this.matcher = new RegexFullMatchFilter(this);
        }
        else if (this.operator == 7)
        {
            this.p = Pattern.compile(this.operand, regexpFlags);
            this.matcher = new RegexNotFullMatchFilter(this);
        }
        else
        {
            // Operators 8 to 11 (numeric comparisons) and any ID outside 0 to 15 end here.
            this.matcher = null;
            throw new Exception(
                    "Invalid String filter operator with ID " + this.operator);
        }
    }

    /**
     * Moves a relative date filter's bound to now plus relativeMillis; does nothing when the
     * offset is 0 or the filter has no date.
     */
    public final void refreshRelativeTime()
    {
        /* Relative Date Filter, apply offset to now and pass it to the matcher */
        if (this.relativeMillis != 0 && this.date != null && this.matcher != null)
        {
            // Example: relativeMillis of -3600000 hands the matcher a time one hour before the
            // moment of the call.
            long millisNow = System.currentTimeMillis() + this.relativeMillis;
            this.matcher.handleValue(millisNow);
        }
    }

    /**
     * Checks whether the given value matches the filter.
     * @param value to check against
     * @return true, if the given value matches, false otherwise
     */
    public final boolean matches(final Object value)
    {
        // The value type must fit the matcher, a Date for date filters and an Integer for integer
        // filters; the shown matchers cast without checking, so another type throws
        // ClassCastException.
        return this.matcher.accept(value);
    }

    /**
     * Resolves a log level name to an integer constant
     * @param operand is the log level name
     * @return the integer interpreted log level
     * @throws java.lang.Exception if operand is not a valid log level
     */
    private static final int resolveLevel(String operand) throws Exception
    {
        LogLevel dummy;
        // Returns the numeric level of the registered LogLevel; a null lookup becomes a checked
        // exception that the string constructor passes on.
        if ((dummy = LevelRegistry.getLevel(operand)) != null)
        {
            return dummy.level;
        }
        else
        {
            throw new Exception("Unable to use filter because it refers "
                + "to an unknown log level \"" + operand + "\".");
        }
    }

    /**
     * Transforms back the given String into a Filter instance.<br>
     *
     * <b>Note:</b> If the filter can't be created, a warning message will be
     * shown and null will be returned.<br>
     * @param line to transform
     * @return null if the filter could not be created, otherwise a new
     * <code>Filter</code> instance
     */
    public static Filter parse(final String line)
    {
        List<String> split;
        // Fields arrive in the order toString writes them; fewer than five means null is returned
        // with no warning.
        if ((split = ConfigCodec.splitReplacing(line, ",", "//@@//@@//"))
            .size() < 5)
        { // expected 5 parts: column, operator, operand, caseSensitive, negation
            return null;
        }

        // Analyze the filter
        Column level;
        // An unrecognised column name falls back to the message field instead of rejecting the
        // filter.
        if ((level = Column.fromString(split.get(0))) == null)
        {
            level = EntryField.MESSAGE;
        }
        byte operator = Byte.parseByte(split.get(1), 10);
        String operand = split.get(2);
        // new Boolean(String) yields true only for "true", ignoring case, so any other text means
        // false.
        boolean caseSensitive = new Boolean(split.get(3)).booleanValue();
        boolean negation = new Boolean(split.get(4)).booleanValue();
        Date date = null;
        boolean isRelative = false;

        // The date and relative flag (fields 5 and 6) are read only when at least seven fields
        // exist; shorter lines become non-date filters.
        if (split.size() >= 7)
        {
            // Assume this value contains the Date Filter
            String dateValue;
            // An empty date field leaves date null, so the filter is not built as a date filter
            // even when field 6 is present.
            if ((dateValue = split.get(5)).length() != 0)
            {
                try
                {
                    date = Filter.dateFormat.parse(dateValue);
                }
                catch (ParseException pe)
                {
                    MessageDialogs.showWarning("Invalid date \""
                        + dateValue + "\" found in filter, date ignored", null);
                    // A bad date still yields a date filter, set to millisecond 0, after the
                    // warning.
                    date = new Date(0);
                }
            }
            // The relative value as string
            String relative = split.get(6);
            isRelative = new Boolean(relative).booleanValue();
        }

        char formattype = 's';

        // An explicit one-character type in field 7 wins, and without field 7 an integer-typed
        // column gives 'i', otherwise 's'; a field 7 of any other length leaves 's' even on an
        // integer column. The chosen type is then written onto the column through setType.
        if (split.size() >= 8)
        {
            String tmpFType = split.get(7);
            if (tmpFType != null && tmpFType.length() == 1)
            {
                formattype = tmpFType.charAt(0);
            }
        }
        else if (level.getType() == 'i')
        {
            formattype = 'i';
        }

        Integer intOperand = null;
        boolean isInt = false;
        // numeric comparisons: "<", "<=", ">", ">=", "equals", "NOT equals"
        if ((level.equals(EntryField.ID) || formattype == 'i')
                && (operator == 11
                || operator == 9
                || operator == 10
                || operator == 8
                || operator == 2
                || operator == 3))
        {
            isInt = true;
            try
            {
                intOperand = Integer.parseInt(operand, 10);
            }
            catch (Exception e)
            {
                // An unparsable operand still produces an integer filter, comparing against 0.
                intOperand = 0;
                MessageDialogs.showWarning("Unable to use Filter " + split
                    + " :\nInvalid Integer operand#2 \"" + operand + "\".", null);
            }
        }
        Double doubleOperand = null;
        boolean isDouble = false;
        // If both isInt and isDouble hold (ID column with type 'd'), the constructor choice below
        // takes the integer path.
        if (formattype == 'd'
                && (operator == 11
                || operator == 9
                || operator == 10
                || operator == 8
                || operator == 2
                || operator == 3))
        {
            isDouble = true;
            try
            {
                doubleOperand = Double.parseDouble(operand);
            }
            catch (Exception e)
            {
                doubleOperand = 0.0;
                MessageDialogs.showWarning("Unable to use Filter " + split
                    + " :\nInvalid Double operand#2 \"" + operand + "\".", null);
            }
        }
        // Apply the value type to the column
        level.setType(formattype);

        long relativeTimestamp = 0;

        if (split.size() >= 9)
        {
            // Relative time offset
            String relTime = split.get(8);
            if (relTime != null && relTime.length() != 0)
            {
                try
                {
                    // A bad offset is reported and left at 0, which keeps refreshRelativeTime from
                    // acting on this filter.
                    relativeTimestamp = Long.parseLong(relTime, 10);
                }
                catch (NumberFormatException nfe)
                {
                    nfe.printStackTrace();
                    MessageDialogs.showWarning("Unable to use Filter " + split
                        + " :\nInvalid relative timestamp \""
                        + relTime + "\".", null);
                }
            }
        }

        // Create the filter
        Filter f = null;
        try
        {
            // Constructor precedence is date, integer, double, string; clone uses the same order,
            // keyed on which operand field is non-null.
            if (date != null)
            {
                f = new Filter(negation, level, operator, date, isRelative,
                    relativeTimestamp);
            }
            else if (isInt)
            {
                f = new Filter(negation, level, operator,
                    intOperand.intValue());
            }
            else if (isDouble)
            {
                f = new Filter(negation, level, operator,
                    doubleOperand.doubleValue());
            }
            else
            {
                f = new Filter(negation, level, operator, operand,
                    caseSensitive);
            }
        }
        catch (Exception real)
        {
            // Any constructor failure, such as an operator the type does not handle or a bad
            // regex, becomes a warning and a null result.
            MessageDialogs.showWarning("Unable to use Filter " + split +
                    " :\n" + AppUtils.describeError(real), null);
        }

        return f;
    }

    /**
     * Encodes this <code>Filter</code> instance as string.
     * @return the String representation of the <code>Filter</code> instance
     */
    @Override
    public final String toString()
    {
        // The integer operand wins over the double, and the double over the raw string; a null
        // string encodes as empty.
        String operandStr = (this.intOperand != null ?
                Integer.toString(this.intOperand.intValue()) :
                this.doubleOperand != null ?
                Double.toString(this.doubleOperand.doubleValue()) :
                this.operand == null ? "" : this.operand);
        String[] parts =
        {
            this.level + "",
            this.operator + "",
            operandStr,
            this.caseSensitive + "",
            this.negated + "",
            this.date == null ? "" : Filter.dateFormat.format(this.date),
            this.relative + "",
            this.level.getType() + "",
            this.relativeMillis + ""
        };
        // Nine fields in the order parse reads them, joined with the same separator and token that
        // parse passes to splitReplacing.
        return ConfigCodec.joinReplacing(Arrays.asList(parts), ",", "//@@//@@//");
    }

    @Override
    public final Object clone()
    {
        try
        {
            // Rebuilds through the constructors, so the copy gets its own matcher, calendar and
            // pattern instead of sharing them; relative and relativeMillis are carried only for
            // date filters, caseSensitive only for string ones.
            if (this.date != null)
            {
                return new Filter(this.negated, this.level, this.operator,
                        this.date, this.relative, this.relativeMillis);
            }
            else if (this.intOperand != null)
            {
                return new Filter(this.negated, this.level, this.operator,
                    this.intOperand.intValue());
            }
            else if (this.doubleOperand != null)
            {
                return new Filter(this.negated, this.level, this.operator,
                    this.doubleOperand.doubleValue());
            }
            else
            {
                return new Filter(this.negated, this.level, this.operator,
                    this.operand, this.caseSensitive);
            }
        }
        catch (Exception caught)
        {
            // Constructor exceptions become unchecked, since clone declares none.
            throw new RuntimeException("Unable to clone Filter: ", caught);
        }
    }
}
