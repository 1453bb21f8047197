package com.tortaria.logmx.util;

import java.util.Comparator;

/**
 * Compares two LocaleOption objects by their description.
 * <p>
 * This class is intended for internal use only.
 */
final class LocaleComparator implements Comparator {


    @Override
    public final int compare(Object o1, Object o2) {
    	// Raw comparator: passing anything other than LocaleOption throws ClassCastException.
    	LocaleOption opt1 = (LocaleOption)o1, opt2 = (LocaleOption)o2;
        
    	// Case-sensitive ordering, and equal descriptions count as duplicates in a TreeSet.
    	return opt1.description.compareTo(opt2.description);
    }
    
}
