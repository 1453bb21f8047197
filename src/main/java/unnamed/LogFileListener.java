/*
 * Listener for log tab results: handled files, errors and file events.
 */
package unnamed;

public interface LogFileListener extends Listener {

	void handleFile(final LogTab file);

	void handleError(final LogTab file, final Exception ex);

	void handleFileEvent(final LogFileEvent ev);
}
