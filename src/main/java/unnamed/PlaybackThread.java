/*
 * Runs the current player of a SoundPlayer on its own thread while holding that player's lock; if
 * playing throws, the error is printed and the player stopped.
 */
package unnamed;

final class PlaybackThread extends Thread {
    private SoundPlayer manager;

    PlaybackThread(SoundPlayer manager, String threadName) {
        super(threadName);
        this.manager = manager;
    }

    @Override
    public final void run() {
        synchronized (this.manager.currentPlayer) {
            try {
                this.manager.currentPlayer.play();
            } catch (Exception e) {
                e.printStackTrace();
                this.manager.currentPlayer.stop();
            }

        }
    }
}
