/*
 * Single-method callback that is handed one log tab to process.
 */
package unnamed;

public interface FileCallback {
	void handleFile(final LogTab file);
}
