/*
 * A checked exception with an optional message, thrown by Exporter.export and AboutDialog2.
 */
package unnamed;

public final class ConfigException extends Exception {

	public ConfigException() { }
	public ConfigException(String msg) {
		super(msg);
	}
	
}
