package unnamed;

import java.io.File;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.SourceDataLine;

/**
 * Plays a WAV or AU file through the Java Sound line of its own format.
 */
public final class WavPlayer extends AbstractSoundPlayer {

    public WavPlayer(String path) {
        super(path);
    }

    @Override
    public final void play() throws Exception {
        // Reset first, so a player stopped earlier can play again.
        this.stopped = false;
        // The file is reopened on every play, and its own format selects the line.
        AudioInputStream audio = AudioSystem.getAudioInputStream(new File(this.path));
        try {
            AudioFormat fmt = audio.getFormat();
            DataLine.Info info = new DataLine.Info(SourceDataLine.class, fmt);
            SourceDataLine line = (SourceDataLine) AudioSystem.getLine(info);
            line.open(fmt);
            // Each read takes at most 4096 bytes, which bounds what is still written after stop()
            // is called.
            byte[] buf = new byte[4096];
            // Starts at 0, not -1, so the loop is entered.
            int bytesRead = 0;
            line.start();

            // stop() only sets the flag, so the loop ends after the current chunk is written.
            while (bytesRead != -1 && !this.stopped) {
                if ((bytesRead = audio.read(buf, 0, buf.length)) != -1) {
                    line.write(buf, 0, bytesRead);
                }
            }

            // Drain lets audio already written finish before the line is closed.
            line.drain();
            line.stop();
            line.close();
        } finally {
            // The stream is closed even when getting or opening the line fails.
            audio.close();
        }
    }

    @Override
    public final void stop() {
        this.stopped = true;
    }
}
