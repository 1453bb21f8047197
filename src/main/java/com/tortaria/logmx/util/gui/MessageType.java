package com.tortaria.logmx.util.gui;

/**
 * <p>The internally managed message types (similar to
 * the JOptionPane message types).</p>
 * 
 */
public final class MessageType {

    /**
     * Plain int constants; ChoiceDialog treats any other value like WARNING.
     */
    public static final int INFORMATION = 1;
    public static final int QUESTION    = 2;
    public static final int WARNING     = 3;
    
}
