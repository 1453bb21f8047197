/*
 * Base for sound players that can play, and stop, the sound at one fixed path.
 */
package unnamed;

public abstract class AbstractSoundPlayer {
    protected boolean stopped = false;
    public final String path;

    public AbstractSoundPlayer(String path) {
        this.path = path;
    }

    public abstract void play() throws Exception;

    public abstract void stop();
}
