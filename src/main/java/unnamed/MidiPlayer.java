/*
 * Plays a MIDI file through the system sequencer, adding a separate synthesizer when the sequencer
 * produces no sound itself. play opens the devices and starts the sequencer without waiting for
 * the end; a listener closes them at end of track, and stop or a new play closes them earlier. The
 * stopped flag lets a stop that arrives while play is still opening devices keep the sequence from
 * starting.
 */
package unnamed;

import java.io.File;

import javax.sound.midi.MetaEventListener;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Receiver;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;
import javax.sound.midi.Synthesizer;
import javax.sound.midi.Transmitter;

public final class MidiPlayer extends AbstractSoundPlayer {
    private Sequencer sequencer = null;
    private Synthesizer synthesizer = null;

    public MidiPlayer(String path) {
        super(path);
    }

    @Override
    public final void play() throws Exception {
        this.stopped = false;
        // Closes devices left from an earlier play before new ones are taken.
        this.closeDevices();
        Sequence s = MidiSystem.getSequence(new File(this.path));
        this.sequencer = MidiSystem.getSequencer();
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
            // Local copies let the listener close the devices of this play even after the fields
            // point to a later one.
            final Sequencer seq = this.sequencer;
            final Synthesizer syn = this.synthesizer;
            // Release the devices once the end of track is reached
            seq.addMetaEventListener(new MetaEventListener() {
                @Override
                public void meta(MetaMessage m) {
                    if (m.getType() == 47) {
                        seq.close();
                        if (syn != null) {
                            syn.close();
                        }
                    }
                }
            });

            if (!this.stopped) {
                this.sequencer.start();
            } else {
                this.closeDevices();
            }

        }
    }

    @Override
    public final void stop() {
        this.stopped = true;
        // Only an open sequencer is stopped; it is then closed along with the synthesizer.
        if (this.sequencer != null && this.sequencer.isOpen()) {
            this.sequencer.stop();
        }
        this.closeDevices();

    }

    private void closeDevices() {
        // Only the synthesizer field is cleared; the sequencer reference stays until the next play
        // replaces it.
        if (this.sequencer != null) {
            this.sequencer.close();
        }
        if (this.synthesizer != null) {
            this.synthesizer.close();
            this.synthesizer = null;
        }
    }
}
