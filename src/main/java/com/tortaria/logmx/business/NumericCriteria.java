package com.tortaria.logmx.business;

/**
 * The sound played by an alert: the default system sound, or a sound file (wav, au, mp3, ogg or
 * mid).
 */
public final class NumericCriteria implements Cloneable {

    /** True to play the default system sound instead of a file. */
    public boolean useDefaultSound = true;

    /** Path of the sound file, null when the default sound is used. */
    public String soundFile = null;

    /**
     * Constructs settings playing the default system sound.
     */
    public NumericCriteria() {
        // do nothing
    }

    /**
     * @return a copy of these settings
     */
    @Override
    public final Object clone() {
        // The copy is independent: changing one object's fields never changes the other's.
        final NumericCriteria copy = new NumericCriteria();
        copy.useDefaultSound = this.useDefaultSound;
        copy.soundFile = this.soundFile;
        return copy;
    }
}
