package com.tortaria.logmx.util.gui;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JComboBox;

/**
 * A combo box with days, hours minutes and seconds entries.
 */
public final class DurationComboBox extends JComboBox<String> {
    private static final String units[] = new String[]{"second", "minute", "hour", "day"};  
    
    /**
     * <code>Map</code> to access the durations in milliseconds by the name.
     */
    public static final Map<String, Integer> millisByUnit;
    
    static {
        millisByUnit = new HashMap<String, Integer>(4);
        millisByUnit.put("second", 1000);
        millisByUnit.put("minute", 60 * 1000);
        millisByUnit.put("hour", 60 * 60 * 1000);
        // All values are milliseconds. A day is 86,400,000, which fits in an int.
        millisByUnit.put("day", 24 * 60 * 60 * 1000);
    }       

    /**
     * Creates a new <code>DurationComboBox</code> with the specified plurality support.
     *
     * @param usePlurals <code>true</code> if you want plural forms of the entries, i.e.
     * second(s) instead of second
     */
    public DurationComboBox(boolean usePlurals) {
        // Entries follow the order of units, from smallest to largest. The stored values stay
        // singular even when plural rendering is used.
        super(units);

        if (usePlurals) {
            setRenderer(new PluralRenderer(this));
        }
    }   
}
