/*
 * Int constants for match order: collectMatches starts FORWARD at the first match and BACKWARD at
 * the last.
 */
package unnamed;

public final class SearchDirection
{
  public static final int BACKWARD = 1;
  public static final int FORWARD = 2;
  private static final int[] VALUES = { 
    SearchDirection.BACKWARD, 
    SearchDirection.FORWARD 
  };
}
