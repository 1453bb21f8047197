/*
 * Groups six CheckResult slots, each created empty, with a free-text summary that starts as null.
 */
package unnamed;

public final class HealthReport {
	public CheckResult osCheck = new CheckResult();
	public CheckResult javaCheck = new CheckResult();
	public CheckResult memoryCheck = new CheckResult();
	public CheckResult diskCheck = new CheckResult();
	public CheckResult networkCheck = new CheckResult();
	public CheckResult configCheck = new CheckResult();
	
	public String summary = null;

}
