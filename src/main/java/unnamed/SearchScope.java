/*
 * Int constants used by SearchSession.initScope to choose a tab's visible entries, its group's
 * entries, or all entries under its root.
 */
package unnamed;

public final class SearchScope
{
  public static final int CURRENT_NODE = 1;
  public static final int CURRENT_GROUP = 2;
  public static final int ALL = 3;
  private static final int[] VALUES = { 
    SearchScope.CURRENT_NODE, 
    SearchScope.CURRENT_GROUP, 
    SearchScope.ALL 
  };
}
