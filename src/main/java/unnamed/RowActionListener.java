/*
 * Receives the model row index of a clicked button cell.
 */
package unnamed;

public interface RowActionListener 
{
	void onRowAction(int row);
}
