/*
 * Mutable pair of a Column and whether the user has it ticked.
 */
package unnamed;

public final class FieldRow
{
	public Column field = null;
	public boolean selected = true;

	public FieldRow(Column field, boolean selected)
	{
		this.field = field;
		this.selected = selected;
	}
}
