/*
 * Single shared entry point for sound alerts: it picks a player by file extension, stops whatever
 * was playing, and plays either on a new background thread (play) or in the caller's thread
 * (playAndWait). The current player sits in a package-visible field that the playback thread
 * reads, and each player's own lock orders playback on it.
 */
package unnamed;

import com.tortaria.logmx.util.FileUtils;
import com.tortaria.logmx.util.MessageDialogs;

public final class SoundPlayer {
    private static SoundPlayer instance = null;
    AbstractSoundPlayer currentPlayer = null;

    private SoundPlayer() {
    }

    public static SoundPlayer getInstance() {
        if (instance == null) {
            instance = new SoundPlayer();
        }

        return instance;
    }

    private synchronized AbstractSoundPlayer createPlayer(String path) {
        AbstractSoundPlayer soundPlayer = null;
        // Stops the previous player before choosing a new one, so a new sound cuts off the one
        // before.
        this.stopCurrent();
        // Lowercased, so "ALERT.WAV" still picks WavPlayer; an unknown extension shows an error
        // and returns null, which play and playAndWait treat as nothing to play.
        String ext = FileUtils.extension(path).toLowerCase();
        if (ext.equals("wav") || ext.equals("au")) {
            soundPlayer = new WavPlayer(path);
        } else if (ext.equals("ogg")) {
            soundPlayer = new OggPlayer(path);
        } else if (ext.equals("mid")) {
            soundPlayer = new MidiPlayer(path);
        } else if (ext.equals("mp3")) {
            soundPlayer = new Mp3Player(path);
        } else {
            MessageDialogs.showError("Unhandled sound file extension \"" + ext + "\".", MainFrame.getInstance());
        }

        return (AbstractSoundPlayer) soundPlayer;
    }

    public final synchronized void play(String path) {
        AbstractSoundPlayer soundPlayer = this.createPlayer(path);
        if (soundPlayer != null) {
            // The field is set before the thread starts, since the thread reads currentPlayer.
            this.currentPlayer = soundPlayer;
            (new PlaybackThread(this, "LogMX_SoundPlayer")).start();
        }
    }

    public final synchronized void playAndWait(String path) throws Exception {
        AbstractSoundPlayer soundPlayer = this.createPlayer(path);
        if (soundPlayer != null) {
            this.currentPlayer = soundPlayer;
            synchronized (this.currentPlayer) {
                try {
                    this.currentPlayer.play();
                } catch (Exception e) {
                    e.printStackTrace();
                    throw e;
                } finally {
                    // Stops the player after a normal end or a failure; a failure is still
                    // rethrown to the caller.
                    this.currentPlayer.stop();
                }

            }
        }
    }

    private synchronized void stopCurrent() {
        if (this.currentPlayer != null) {
            this.currentPlayer.stop();
        }

    }
}
