package unnamed;

/**
 * A listener registered on a watcher (file or directory): the watcher hands its events to the
 * listener it holds, cast to the listener type of its events.
 */
public interface Listener {
}
