/*
 * Orders Font objects by full font name, ignoring case; non-Font arguments fail the cast.
 */
package com.tortaria.logmx.util.gui;

import java.awt.Font;
import java.util.Comparator;

final class FontNameComparator implements Comparator {
    /** {@inheritDoc} */
    public final int compare(Object o1, Object o2) {
        Font f1 = (Font) o1;
        Font f2 = (Font) o2;
        return f1.getFontName().compareToIgnoreCase(f2.getFontName());
    }
}
