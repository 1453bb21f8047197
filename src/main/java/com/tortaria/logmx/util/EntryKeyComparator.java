package com.tortaria.logmx.util;

import java.util.Comparator;
import java.util.Map;

/**
 * Compares two <code>Map.Entry</code> by their keys.
 * <p>
 * This class is intended for internal use only.
 */
final class EntryKeyComparator implements Comparator {

    @Override
    public final int compare(Object entry1, Object entry2) {
        Map.Entry e1 = (Map.Entry)entry1, e2 = (Map.Entry)entry2;
        
        Object k1 = e1.getKey(), k2 = e2.getKey();
        // Null keys sort after all non-null keys.
        if (k1 == null && k2 != null)
            return 1;
        else if (k1 != null && k2 == null)
            return -1;
        else if (k1 == null && k2 == null)
            return 1;
        // Keys are compared by their toString(), so 10 sorts before 9.
        return k1.toString().compareTo(k2.toString());
    }
    
}
