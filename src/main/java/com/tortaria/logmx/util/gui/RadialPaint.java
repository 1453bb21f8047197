package com.tortaria.logmx.util.gui;

import java.awt.Color;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

/**
 * <p>The radial paint.</p>
 * 
 */
public final class RadialPaint implements Paint {

	/** The center point */
    private Point2D center;
    
    /** The inner color */
    private Color innerColor;
    
    /** The radius point */
    private Point2D radiusPoint;
    
    /** The outer color */
    private Color outerColor;
    
    /**
     * <p>Creates a paint instance.</p>
     * 
     * @param centerX the center of the radial gradient on the x axis
     * @param centerY the center of the radial gradient on the y axis
     * @param innerColor the color of the radial gradient at its center
     * @param radius the length of the radial gradient
     * @param outerColor the color of the radial gradient at its edges
     */
    public RadialPaint(double centerX,
            double centerY,
            Color innerColor,
            int radius,
            Color outerColor) {
        // A zero radius would make the context divide every distance by zero.
        if (radius <= 0)
            throw new IllegalArgumentException("Radius must be greater than 0.");

        center = new Point2D.Double(centerX, centerY);

        this.innerColor = innerColor;
        // The radius is kept as the vector (r, r) so that the device transform can scale it.
        radiusPoint = new Point2D.Double(radius, radius);

        this.outerColor = outerColor;
    }

    /**
     * <p>Creates a PaintContext to generate the color pattern.</p>
     * 
     * <p>The bounds parameter specifies the bounding box of the area to be
     * filled.</p>
     * 
     * @param cm the optional ColorModel that should be produced from this
     *           PaintContext.
     *           If <code>cm</code> is <code>null</code>, return a default
     *           ColorModel.
     * @param deviceBounds the device space bounding box of the area to be filled
     * @param userBounds the user space bounding box of the area to be filled
     * @param xform the AffineTransform from user space to device space.
     *              The PaintContext may use the <code>xform</code> to
     *              model its paint computation.
     * @param hints hints that the context object can use to build its paint
     * @return the PaintContext for generating color patterns
     */
    @Override
	public final PaintContext createContext(ColorModel cm,
            Rectangle deviceBounds,
            Rectangle2D userBounds,
            AffineTransform xform,
            RenderingHints hints) {
        // The center goes through the full transform, translation included.
        Point2D transformedCenter = xform.transform(center, null);
        // deltaTransform skips translation, so only scale and rotation change the radius; at
        // identity, r 7 gives a vector length of 7√2 ≈ 9.9.
        Point2D transformedRadius = xform.deltaTransform(radiusPoint, null);

        return new RadialPaintContext(this,
                    transformedCenter,
                    innerColor,
                    transformedRadius,
                    outerColor);
    }

    /**
     * <p>Gets the transparency mode, supported between opaque and
     * translucent.</p>
     * 
     * @return the transparency mode, supported between opaque and
     *         translucent
     */
    @Override
	public final int getTransparency() {
        int a1 = innerColor.getAlpha();
        int a2 = outerColor.getAlpha();
        // The AND equals 0xff only when both alphas are 255; for example, 255 & 150 is 150, which
        // gives TRANSLUCENT.
        return (((a1 & a2) == 0xff) ? OPAQUE : TRANSLUCENT);
    }

}
