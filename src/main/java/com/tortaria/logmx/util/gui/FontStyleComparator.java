package com.tortaria.logmx.util.gui;

import java.awt.Font;
import java.util.Comparator;
import java.util.Locale;

final class FontStyleComparator implements Comparator {
    private FontStyleComparator() {}

    // Package-private entry point for creating instances
    FontStyleComparator(byte unused) {
        this();
    }
    
    /**
     * The weight is computed from the US-locale name so that the words "bold" and "italic" can be
     * found. Example: "Arial Bold Italic" gives 1 + 2 = 3.
     */
    private static int styleWeight(Font font) {
        int weight = 0;
        
        // Weight taken from the English font name: bold counts 1, italic counts 2
        String fontName = font.getFontName(Locale.US).toLowerCase();
        
        if (fontName.contains("bold")) {
            weight++;
        }
        
        if (fontName.contains("italic")) {
            weight += 2;
        }
        
        return weight;
    }
    
    // Orders by font style, then puts the bold & italic versions (by name) at the end
    public final int compare(Object o1, Object o2) {
        Font f1 = (Font) o1;
        Font f2 = (Font) o2;
        
        // Fonts are ordered by the numeric style first. Fonts with equal styles are then ordered
        // by name weight, so plain comes before bold, which comes before italic.
        if (f1.getStyle() < f2.getStyle()) { 
            return -1;
        } else if (f1.getStyle() > f2.getStyle()) { 
            return 1; 
        } else {
            return styleWeight(f1) - styleWeight(f2);
        }
    }
}
