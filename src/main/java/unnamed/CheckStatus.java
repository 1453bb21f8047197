/*
 * Three outcomes a CheckResult can hold: OK, WARNING and KO.
 */
package unnamed;

public enum CheckStatus {
	OK,
	WARNING,
	KO,
}
