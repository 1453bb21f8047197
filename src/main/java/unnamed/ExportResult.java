/*
 * The three outcomes of an export: OK, ABORTED or ERROR.
 */
package unnamed;

public enum ExportResult {
	OK,
	ABORTED,
	ERROR,
}
