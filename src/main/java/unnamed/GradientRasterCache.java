package unnamed;

import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.util.HashMap;

/**
 * A cache for storing rasters, based on a {@link GradientKey}.
 */
class GradientRasterCache {
	
	/**
	 * The unique key for this {@link GradientRasterCache} instance.
	 */
	GradientKey key;
	
	/**
	 * How many elements were filled with color into this {@link GradientRasterCache}'s
	 * tile?
	 */
	int filledSize = 0;
	
	/**
	 * The tile bound to this {@link GradientRasterCache}.
	 */
	WritableRaster tile;
	
	/**
	 * Child rasters of the tile, by offset.
	 */
	HashMap<Integer, Raster> childCache;
	
	/**
	 * Construct a new {@link GradientRasterCache} instance based on a parent
	 * {@link GradientPaintContext}.
	 * @param p The parent {@link GradientPaintContext}.
	 * @param key The non-null {@link GradientKey} for this instance.
	 */
	GradientRasterCache(GradientPaintContext p, GradientKey key) {
		this.key = key;
	}
	
	/**
	 * offsetX is the position along the gradient and length the thickness across it. Returns a
	 * child of the tile from offsetX to the end of the gradient.
	 */
	static Raster getRaster(GradientRasterCache rst, int offsetX, int length) {
	    int x = 0;
	    int y = 0;
	    int a1 = 0;
	    int r1 = 0;
	    int g1 = 0;
	    int b1 = 0;
	    int da = 0;
	    int dr = 0;
	    int dg = 0;
	    int db = 0;
	    int a = 0;
	    int r = 0;
	    int g = 0;
	    int b = 0;
	    Raster child = null;
	    Object pixel = null;

	    // The tile is rebuilt only when missing or too thin. Thinner requests reuse the wider
	    // tile, so filledSize only grows.
	    if ((rst.tile == null) || (rst.filledSize < length)) {
		/*********************
		 * the obtained length is longer than what we have as internal raster. 
		 * lets go and draw the whole raster first.
		 *********************/
		if (rst.key.vertical) {
		    y = rst.key.length;
		    rst.filledSize = length;
		    x = length;
		} else {
		    x = rst.key.length;
		    rst.filledSize = length;
		    y = length;
		}
		// The unsigned shift keeps alpha in 0..255; the other channels are masked after a signed
		// shift.
		a1 = (rst.key.color1 >>> 24);
		r1 = (rst.key.color1 >> 16) & 0xFF;
		g1 = (rst.key.color1 >> 8) & 0xFF;
		b1 = rst.key.color1 & 0xFF;
		da = (rst.key.color2 >>> 24) - a1;
		dr = ((rst.key.color2 >> 16) & 0xFF) - r1;
		dg = ((rst.key.color2 >> 8) & 0xFF) - g1;
		db = (rst.key.color2 & 0xFF) - b1;
		rst.tile = rst.key.colorModel.createCompatibleWritableRaster(x,y);
		
		// fill each gradient step across the whole requested thickness
		for (int i = 0, n = rst.key.length; i < n; i++) {
                    // Step i gets c1 + i*d/n with integer division. For example, red 0 to 255 over
                    // n = 100 gives 127 at i = 50 and 252 at the last step, never 255.
                    a = ((a1 + (i * da)/n) << 24);
                    r = ((r1 + (i * dr)/n) << 16);
                    g = ((g1 + (i * dg)/n) << 8);
                    b = (b1 + (i * db)/n);
                    pixel = rst.key.colorModel.getDataElements(a | r | g | b,
                            pixel);
                    for (int j = 0; j < length; j++) {
                        if (rst.key.vertical) {
                            rst.tile.setDataElements(j, i, pixel);
                        } else {
                            rst.tile.setDataElements(i, j, pixel);
                        }
                    }
		}
		// children of the previous tile are no longer valid
		rst.childCache = new HashMap<Integer, Raster>();
	    }
	    
	    Integer offset = new Integer(offsetX);
	    child = rst.childCache.get(offset);
	    if (child != null) {
	    	return child;
	    }
	    // offsetX must lie inside the tile, or createChild throws a RasterFormatException.
	    if (rst.key.vertical) {
	    	child = rst.tile.createChild(0, offsetX, rst.filledSize, rst.key.length - offsetX, 0, 0, null);
	    } else {
	    	child = rst.tile.createChild(offsetX, 0, rst.key.length - offsetX, rst.filledSize, 0, 0, null);
	    }
	    rst.childCache.put(offset, child);
	    return child;
	}
}
