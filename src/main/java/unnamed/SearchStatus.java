/*
 * Int results of a tab-to-tab search: nothing found, found in a following tab without wrapping, or
 * found only after wrapping around.
 */
package unnamed;

public final class SearchStatus
{
  public static final int NOT_FOUND = 1;
  public static final int FOUND_IN_CURRENT = 2;
  public static final int FOUND_IN_OTHER = 3;
  private static final int[] VALUES = { 
    SearchStatus.NOT_FOUND, 
    SearchStatus.FOUND_IN_CURRENT, 
    SearchStatus.FOUND_IN_OTHER 
  };
}
