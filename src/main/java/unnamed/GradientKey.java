package unnamed;

import java.awt.image.ColorModel;

/**
 * This class is used as a key to store and reference in-memory cached
 * {@link GradientRasterCache}s.
 */
final class GradientKey {
	/**
	 * These fields are set after construction. They must not change once the key is in the map,
	 * since equality and the hash rely on them.
	 */
	ColorModel colorModel;
	int length;
	int color1;
	int color2;
	boolean vertical;
	
	/**
	 * @param context The context creating this key.
	 */
	GradientKey(GradientPaintContext context) {}
	
	/**
	 * {@inheritDoc}
	 * 
	 * Two keys match when length, colors, direction and color model are equal.
	 */
	@Override public final boolean equals(Object key) {
	    if (!(key instanceof GradientKey)) {
	        return false;
	    }
	    GradientKey jcgKey = (GradientKey) key;
	    if (jcgKey.length == length
		&& jcgKey.color1 == color1
		&& jcgKey.color2 == color2
		&& jcgKey.vertical == vertical
		&& jcgKey.colorModel.equals(colorModel)) {
		return true;
	    }
	    return false;
	}
	/**
	 * {@inheritDoc}
	 * 
	 * Uses the length as hash code.
	 */
	@Override public final int hashCode() {
	    // Equal keys have equal lengths, so the hash contract holds; keys differing only in colors
	    // share a bucket.
	    return length;
	}
	/**
	 * {@inheritDoc}
	 * 
	 * direction,length,color1,color2
	 */
	@Override public final String toString() {
	    return new StringBuilder()
		.append("Direction:").append(vertical ? "ver" : "hor")
		.append(", Length: ").append(Integer.toString(length))
		.append(", Color1: ").append(Integer.toString(color1, 16))
		.append(", Color2: ").append(Integer.toString(color2, 16))
		.toString();
	}
 }
