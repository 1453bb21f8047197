/*
 * Decodes an Ogg file through the Java Sound service providers into PCM and writes it to a source
 * data line in the calling thread, so play returns only when the sound ends or stop is called.
 * stop only sets a flag, which the copy loop checks before each 4096-byte read, so playback ends
 * within one buffer.
 */
package unnamed;

import java.io.File;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.SourceDataLine;

import javazoom.spi.PropertiesContainer;

public final class OggPlayer extends AbstractSoundPlayer {

    public OggPlayer(String path) {
        super(path);
    }

    @Override
    public final void play() throws Exception {
        this.stopped = false;
        File oggFile = new File(this.path);
        AudioInputStream oggAudio = AudioSystem.getAudioInputStream(oggFile);
        if (oggAudio == null) {
            throw new Exception("Unable to get audio input stream");
        } else {
            // The target format keeps the source rate and channel count; frame size is channels <<
            // 1 bytes, two bytes per sample per channel (4 for stereo), and frame rate equals
            // sample rate.
            AudioFormat baseFormat = oggAudio.getFormat();
            // Decode to 16-bit signed little-endian PCM
            AudioFormat fmt = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, baseFormat.getSampleRate(), 16, baseFormat.getChannels(),
                    baseFormat.getChannels() << 1, baseFormat.getSampleRate(), false);
            AudioInputStream pcmAudio = AudioSystem.getAudioInputStream(fmt, oggAudio);
            // The decoded stream must implement PropertiesContainer; otherwise playback is refused
            // with an exception.
            if (pcmAudio instanceof PropertiesContainer) {
                DataLine.Info info = new DataLine.Info(SourceDataLine.class, fmt);
                SourceDataLine line = (SourceDataLine) AudioSystem.getLine(info);
                line.open(fmt);
                byte[] buf = new byte[4096];
                int bytesRead = 0;
                line.start();

                // Ends at end of stream, where read returns -1, or once stop has set the flag.
                while (bytesRead != -1 && !this.stopped) {
                    if ((bytesRead = pcmAudio.read(buf, 0, buf.length)) != -1) {
                        line.write(buf, 0, bytesRead);
                    }
                }

                // drain waits for the written data to play out before the line is stopped and
                // closed.
                line.drain();
                line.stop();
                line.close();
                pcmAudio.close();
                oggAudio.close();
            } else {
                throw new Exception("Wrong PropertiesContainer instance");
            }
        }
    }

    @Override
    public final void stop() {
        this.stopped = true;
    }
}
