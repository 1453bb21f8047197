/*
 * One sort criterion for LogTableModel: column id and direction.
 */
package unnamed;

public final class SortKey {
    public int column;
    public boolean ascending;

    public SortKey(int column, boolean ascending) {
        this.column = column;
        this.ascending = ascending;
    }
}
