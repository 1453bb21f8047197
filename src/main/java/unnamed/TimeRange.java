package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A relative time interval ending now, such as "Last 15 minutes", written as the two date-math
 * bounds that the Elasticsearch range query takes: "now-15m" and "now".
 */
public final class TimeRange
{
  /**
   * Ranges offered first in the relative-time combo.
   */
  public static final TimeRange[] PRESETS = {
    of(5, 'm'),
    of(15, 'm'),
    of(30, 'm'),
    of(1, 'h'),
    of(4, 'h'),
    of(12, 'h'),
    of(1, 'd'),
    of(7, 'd'),
    of(30, 'd')
  };

  /**
   * Start bound written by {@link #of(int, char)}: "now-" then a count and a unit letter.
   */
  private static final Pattern FROM_PATTERN = Pattern.compile("now-(\\d+)([mhdw])");

  private final String label;
  private final String from;
  private final String to;

  public TimeRange(String label, String from, String to)
  {
    this.label = label;
    this.from = from;
    this.to = to;
  }

  /**
   * Builds the range of the last <code>count</code> units.
   *
   * @param count number of units, e.g. 3
   * @param unit first letter of the unit: 'm'inute, 'h'our, 'd'ay or 'w'eek
   * @return the range, labelled e.g. "Last 3 hours"
   */
  public static TimeRange of(int count, char unit)
  {
    String name;
    switch (unit)
    {
      case 'm':
        name = "minute";
        break;
      case 'h':
        name = "hour";
        break;
      case 'd':
        name = "day";
        break;
      case 'w':
        name = "week";
        break;
      default:
        throw new IllegalArgumentException("Unknown time unit '" + unit + "'");
    }
    // Plural only above one: of(1, 'h') gives "Last 1 hour", of(4, 'h') gives "Last 4 hours".
    String label = "Last " + count + " " + name + (count > 1 ? "s" : "");
    // The end bound is always "now"; fromStrings accepts no other end, so only ranges built here
    // read back.
    return new TimeRange(label, "now-" + count + unit, "now");
  }

  /**
   * Reads back a range written by {@link #of(int, char)}.
   *
   * @return the range, or null when the bounds are no such relative range (e.g. absolute dates)
   */
  public static TimeRange fromStrings(String from, String to)
  {
    // A null start or any end other than exactly "now" gives null, so absolute ranges fall
    // through.
    if (from == null || !"now".equals(to))
      return null;
    // Trimming lets " now-15m " still match; matches() needs the whole string, so "now-15m/d"
    // gives null.
    Matcher m = FROM_PATTERN.matcher(from.trim());
    if (!m.matches())
      return null;
    // Rebuilt through of(), so the label is generated again; digits beyond the int range make
    // parseInt throw.
    return of(Integer.parseInt(m.group(1)), m.group(2).charAt(0));
  }

  public final String getFrom()
  {
    return this.from;
  }

  public final String getTo()
  {
    return this.to;
  }

  /**
   * Two ranges are equal when they have the same bounds, so a range read from a URL selects the
   * matching preset.
   */
  @Override
  public final boolean equals(Object o)
  {
    if (!(o instanceof TimeRange))
      return false;
    TimeRange r = (TimeRange) o;
    return this.from.equals(r.from) && this.to.equals(r.to);
  }

  @Override
  public final int hashCode()
  {
    // Uses only the bounds, like equals, so equal ranges hash alike whatever their label.
    return this.from.hashCode() * 31 + this.to.hashCode();
  }

  /**
   * The label is what the combo shows.
   */
  @Override
  public final String toString()
  {
    return this.label;
  }
}
