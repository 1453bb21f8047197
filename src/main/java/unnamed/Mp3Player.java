/*
 * Plays an MP3 file with the JLayer player on a device from the system registry; play blocks the
 * calling thread until playback ends or stop closes the player.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.FileInputStream;

import javazoom.jl.player.AudioDevice;
import javazoom.jl.player.FactoryRegistry;
import javazoom.jl.player.Player;

public final class Mp3Player extends AbstractSoundPlayer {
    private Player player = null;

    public Mp3Player(String path) {
        super(path);
    }

    @Override
    public final void play() throws Exception {
        this.stopped = false;
        BufferedInputStream bis = new BufferedInputStream(new FileInputStream(this.path));
        AudioDevice dev = FactoryRegistry.systemRegistry().createAudioDevice();
        this.player = new Player(bis, dev);
        // A stop that arrives while the stream and device are being opened keeps playback from
        // starting.
        if (!this.stopped) {
            this.player.play();
        }

    }

    @Override
    public final void stop() {
        this.stopped = true;
        if (this.player != null) {
            this.player.close();
        }

    }
}
