package unnamed;

import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.WeakHashMap;

/**
 * Paint context for {@link TwoColorGradientPaint}. Contexts with equal
 * {@link GradientKey}s share one {@link GradientRasterCache}, held through
 * {@link WeakReference}s in a static map.
 */
public final class GradientPaintContext implements PaintContext {

	/**
	 * Weak keys and weak values mean a cache survives only while some context references it.
	 * recentKeys keeps up to 32 keys reachable.
	 */
	private static final WeakHashMap<GradientKey, WeakReference<GradientRasterCache>> contextCache
		= new WeakHashMap<GradientKey, WeakReference<GradientRasterCache>> ();
	private static final LinkedList<GradientKey> recentKeys
		= new LinkedList<GradientKey> ();
	
	private GradientKey key;
	private int offset;
	
	// by default, a new instance has no internal way of retrieving a raster.
	private GradientRasterCache raster = null;
	
	GradientPaintContext(ColorModel cm, Rectangle deviceBounds, 
	    int rgb1, int rgb2, boolean vertical, boolean translucent) {
		GradientRasterCache trGPC = null;
		WeakReference<GradientRasterCache> ref = null;
		
		key = new GradientKey(this);
		
		// Translucent gradients use the default ARGB model so alpha is kept; opaque ones take the
		// caller's model.
		if (translucent) {
		    key.colorModel = ColorModel.getRGBdefault();
		} else {
		    key.colorModel = cm;
		}
		key.color1 = rgb1;
		key.color2 = rgb2;
		key.vertical = vertical;
		// offset is where the bounds start along the gradient axis; getRaster subtracts it to
		// index into the shared tile.
		if (vertical) {
		    offset = deviceBounds.y;
		    key.length = deviceBounds.height;
		} else {
		    offset = deviceBounds.x;
		    key.length = deviceBounds.width;
		}
		
		// Keep the most recently used keys at the top of the list and
		// drop the oldest one once the list grows beyond 32 entries.
		recentKeys.remove(key);
		// remove matches by equals, so an equal key from another context is replaced and each key
		// appears once.
		recentKeys.add(0, key);
		if (recentKeys.size() > 32) {
			recentKeys.removeLast();
		}
		
		// look for a cache already created for an equal key
		ref = GradientPaintContext.contextCache.get(key);
		if (ref != null) {
		    // The referent may already have been collected, so null here also leads to a new
		    // cache.
		    trGPC = ref.get();
		}
		
		// if no cache found, create and remember one.
		if (trGPC == null) {
		    trGPC = new GradientRasterCache(this, key);
		    GradientPaintContext.contextCache.put(key, new WeakReference<GradientRasterCache>(trGPC));
		}
		
		// This strong reference keeps the shared cache alive while the context exists.
		this.raster = trGPC;
	}
	/**
	 * Release all resources allocated for this context.
	 */
	@Override
	public final void dispose() {}
	/**
	 * Return the ColorModel of the output.
	 */
	@Override
	public final ColorModel getColorModel() {
	    return key.colorModel;
	}
	/**
	 * Return a <code>Raster</code> containing the
	 * colors generated for the graphics operation.
	 * @param x the X coordinate of the area in device space for 
	 * which colors are generated.
	 * @param y the Y coordinate of the area in device space for 
	 * which colors are generated.
	 * @param w the width of the area in device space for 
	 * which colors are generated.
	 * @param h the height of the area in device space for 
	 * which colors are generated.
	 */
	@Override
	public final synchronized Raster getRaster(int x, int y, int w, int h) {
	    if (key.vertical) {
		return GradientRasterCache.getRaster(this.raster, (y - offset), w);
	    }
	    return GradientRasterCache.getRaster(this.raster, (x - offset), h);
	}
}
