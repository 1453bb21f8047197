package unnamed;

/**
 * Kinds of value a filter row edits, resolved from its field and, for numeric fields, its
 * operator. TEXT is 0 so that a new row starts with the type of the message field.
 */
public final class FilterType
{
  public static final int TEXT = 0;
  /**
   * Each kind needs its own value, since a row's type is held as one of these ints.
   */
  public static final int LEVEL = 1;
  public static final int DATE = 2;
  public static final int INTEGER = 3;
  public static final int DOUBLE = 4;

  /**
   * Holder of int constants only; never instantiated.
   */
  private FilterType() {
  }
}
