package com.tortaria.logmx.util.gui;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * A JLabel with an larger hover icon.
 */
public class HoverIconLabel extends JLabel {
    /**
     * The scaled hover icon is cached here and built lazily on first hover. Null means it still
     * has to be built.
     */
    Icon hoverIcon = null;
    Icon baseIcon = null;
    
    /**
     * Creates a new HoverIconLabel with an enlargement/hover scale of 1.15x.
     *
     * @param icon icon displayed on this label
     */
    public HoverIconLabel(Icon icon) {
        this(icon, 1.15f);
    }

    /**
     * Creates a new HoverIconLabel.
     *
     * @param icon icon displayed on this label
     * @param hoverScale enlargement/hover scale of the icon
     */
    public HoverIconLabel(Icon icon, float hoverScale) {
        super(icon);
        
        baseIcon = icon;
        
        addMouseListener(new HoverIconMouseListener(this, hoverScale));
    }

    /**
     * Changes displayed icon of this label without changing its base icon.
     * 
     * @param icon icon displayed on this label
     */
    public final void setDisplayedIcon(Icon icon) {
        // Bypasses the override below, so swapping in the hover icon keeps baseIcon and the cached
        // hoverIcon as they are.
        super.setIcon(icon);
    }
    
    /**
     * Changes displayed icon of this label.
     * 
     * @param icon icon displayed on this label
     */
    public void setIcon(Icon icon) {
        super.setIcon(icon);
        
        // Set the hover icon as null, which will ask for re-calculation of the hover icon
        this.baseIcon = icon;
        // The cache is cleared so that the next hover scales the new base icon.
        hoverIcon = null;
    }
}
