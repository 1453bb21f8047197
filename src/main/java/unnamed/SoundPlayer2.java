package unnamed;

public abstract class SoundPlayer2 {
    /**
     * Set by stop(); play() implementations check it before or while playing.
     */
    protected boolean stopped = false;
    public final String path;

    public SoundPlayer2(String path) {
        this.path = path;
    }

    public abstract void play() throws Exception;

    public abstract void stop();
}
