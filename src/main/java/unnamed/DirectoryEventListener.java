/*
 * Receives the add and remove events that DirectoryWatcher dispatches while polling.
 */
package unnamed;

public interface DirectoryEventListener extends Listener {
	void handleEvent(final DirectoryEvent ev);
}
