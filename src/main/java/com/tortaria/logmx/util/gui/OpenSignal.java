package com.tortaria.logmx.util.gui;

/**
 * <p>A simple mutable boolean signal.</p>
 * 
 */
public final class OpenSignal {

    /* Fields */
	/** The open field */
    public boolean opened;
    
    /**
     * <p>Creates (and initializes) the signal.</p>
     */
    public OpenSignal() {
    	// Starts closed; callers read and flip the public field directly.
    	this.opened = false;
    }
    
}
