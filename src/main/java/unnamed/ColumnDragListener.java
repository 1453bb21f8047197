/*
 * Callbacks run when a mouse drag or a double-click occurs.
 */
package unnamed;

interface ColumnDragListener 
{
	void onDragged();
	
	void onDoubleClicked();
	
}
