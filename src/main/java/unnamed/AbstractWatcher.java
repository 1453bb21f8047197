/*
 * Holds two listeners and an active flag for Watcher implementations. Subclasses call getListener
 * to decide where each event goes, and setActive switches that choice at any time.
 */
package unnamed;

public abstract class AbstractWatcher implements Watcher {

	private Listener defaultListener = null;
	private Listener altListener = null;

	protected final LogTab owner;
	private boolean active = false;

	protected AbstractWatcher(final LogTab owner) {
		this.owner = owner;
	}

	/**
	 * When active, returns the alternate listener, otherwise the default one; either is null until
	 * its setter has been called.
	 */
	public final Listener getListener() {
		if (active) {
			return altListener;
		} else {
			return defaultListener;
		}
	}

	public final boolean isActive() {
		return active;
	}

	@Override
	public final void setActive(final boolean active) {
		this.active = active;
	}

	@Override
	public final void setAltListener(final Listener altListener) {
		this.altListener = altListener;
	}

	@Override
	public final void setDefaultListener(final Listener defaultListener) {
		this.defaultListener = defaultListener;
	}

} // End of class AbstractWatcher
