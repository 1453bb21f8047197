/*
 * Start, stop and listener-selection contract implemented by AbstractWatcher subclasses.
 */
package unnamed;

public interface Watcher {
	public void stop();
	public void start();
	public void setActive(boolean active);
	public void setAltListener(Listener listener);
	public void setDefaultListener(Listener listener);
}
