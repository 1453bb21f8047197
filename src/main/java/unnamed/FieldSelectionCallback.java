/*
 * Notified with the FieldItem that became selected in a field combo.
 */
package unnamed;

@FunctionalInterface
public interface FieldSelectionCallback {

	void selectionChanged(FieldItem selected);
}
