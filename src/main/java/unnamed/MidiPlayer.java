package unnamed;

import java.io.File;

import javax.sound.midi.MidiSystem;
import javax.sound.midi.Receiver;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;
import javax.sound.midi.Synthesizer;
import javax.sound.midi.Transmitter;

public final class MidiPlayer extends SoundPlayer2 {
    private Sequencer sequencer = null;
    private Synthesizer synthesizer = null;

    public MidiPlayer(String path) {
        super(path);
    }

    @Override
    public final void play() throws Exception {
        // Reset so a later play() on this instance is not skipped by an earlier stop().
        this.stopped = false;
        Sequence s = MidiSystem.getSequence(new File(this.path));
        this.sequencer = MidiSystem.getSequencer();
        // A null sequencer is turned into an exception before any device is opened.
        if (this.sequencer == null) {
            throw new Exception("Can't get a MIDI Sequencer");
        } else {
            this.sequencer.open();
            this.sequencer.setSequence(s);
            // Route the sequencer to a separate synthesizer when it cannot play sounds itself
            if (!(this.sequencer instanceof Synthesizer)) {
                this.synthesizer = MidiSystem.getSynthesizer();
                this.synthesizer.open();
                Receiver rcv = this.synthesizer.getReceiver();
                Transmitter seqTrans = this.sequencer.getTransmitter();
                seqTrans.setReceiver(rcv);
            }

            // stop() may run while devices are opening; starting is skipped then so a cancelled
            // sound stays silent.
            if (!this.stopped) {
                this.sequencer.start();
            }

        }
    }

    @Override
    public final void stop() {
        // The flag is set first so a play() still opening devices will not start afterwards.
        this.stopped = true;
        if (this.sequencer != null) {
            this.sequencer.stop();
        }

    }
}
