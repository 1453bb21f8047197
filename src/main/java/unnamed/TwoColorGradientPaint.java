package unnamed;

import java.awt.Color;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

/**
 * Provides a <code>Paint</code> class for two-color gradient painted lines.
 */
public final class TwoColorGradientPaint implements Paint {

    private int rgb1;
    private int rgb2;
    private boolean vertical;
    private int transparency;

    /**
     * 
     * @param c1 the first color of the gradient
     * @param c2 the second color
     * @param vertical whether the gradient runs vertically
     */
    public TwoColorGradientPaint(Color c1, Color c2, boolean vertical) {
        // getRGB gives packed ARGB with alpha in the top byte, so each colour keeps its alpha.
        rgb1 = c1.getRGB();
        rgb2 = c2.getRGB();
	// The direction is fixed at construction; every context built later gets the same two colours
	// and direction.
	this.vertical = vertical;
	// ANDing the alphas yields 0xff only when both are 0xff, so the paint is opaque only if both
	// colors are fully opaque.
	transparency = ((c1.getAlpha() & c2.getAlpha()) == 0xff)
	    ? Transparency.OPAQUE
	    : Transparency.TRANSLUCENT;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized PaintContext createContext(ColorModel cm,
	Rectangle deviceBounds, Rectangle2D userBounds, 
	AffineTransform xform, RenderingHints hints) {
	
	// Only deviceBounds shapes the gradient; userBounds, xform and hints are ignored, and each
	// call returns a new context.
	return new GradientPaintContext(cm, deviceBounds, rgb1, rgb2, vertical, 
		(transparency==Transparency.TRANSLUCENT));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getTransparency() { return transparency; }
}
