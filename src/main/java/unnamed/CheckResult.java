/*
 * A mutable status and message pair, both null until filled.
 */
package unnamed;

public final class CheckResult {
	public CheckStatus status = null;
	public String message = null;
}
