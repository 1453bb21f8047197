package com.tortaria.logmx.util.gui;

import java.awt.Color;
import java.awt.PaintContext;
import java.awt.geom.Point2D;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/** 
 * <p>The radial paint context.</p>
 * 
 */
final class RadialPaintContext implements PaintContext {

	/** The center point */
    private Point2D center;
    
    /** The inner color */
    private Color innerColor;
    
    /** The outer color */
    private Color outerColor;
    
    /** The radius point */
    private Point2D radiusPoint;
    
    /**
     * <p>Creates a new context.</p>
     * 
     * @param rp the radial paint instance
     * @param center the transformed center point
     * @param innerColor the inner color
     * @param radiusPoint the transformed radius point
     * @param outerColor the outer color
     */
    public RadialPaintContext(RadialPaint rp,
            Point2D center,
            Color innerColor,
            Point2D radiusPoint,
            Color outerColor) {
        // The center and radius arrive already in device space.
        this.center = center;
        this.innerColor = innerColor;
        this.radiusPoint = radiusPoint;
        this.outerColor = outerColor;
    }

	/**
	 * <p>Disposes the paint context.</p>
	 */
    @Override
	public final void dispose() {}

	/**
	 * <p>Returns the ColorModel of the output.</p>
	 * 
	 * @return the ColorModel of the output
	 */
    @Override
	public final ColorModel getColorModel() {
        // The default RGB model: the raster takes four int samples per pixel, in red, green, blue,
        // alpha order.
        return ColorModel.getRGBdefault();
    }

    /**
     * <p>Returns a raster contains the colors generated
     * by the RadialPaintContext.</p>
     * 
     * @param x the x coordinate of the area in device space for which colors
     *          are generated
     * @param y the y coordinate of the area in device space for which colors
     *          are generated
     * @param w the width of the area in device space
     * @param h the height of the area in device space
     * @return a Raster containing the colors generated for the rectangular
     *         area.
     */
    @Override
	public final Raster getRaster(int x, int y, int w, int h) {
        WritableRaster raster =
            getColorModel().createCompatibleWritableRaster(w, h);

        // Four samples per pixel, filled row by row in the band order of the color model.
        int[] data = new int[w * h * 4];
        int i = 0;

        int icr = innerColor.getRed();
        int icg = innerColor.getGreen();
        int icb = innerColor.getBlue();
        int ica = innerColor.getAlpha();
        // The gradient length is the length of the transformed radius vector, not its x part.
        double rmax = radiusPoint.distance(0, 0);

        int dr = outerColor.getRed() - icr;
        int dg = outerColor.getGreen() - icg;
        int db = outerColor.getBlue() - icb;
        int da = outerColor.getAlpha() - ica;
 
        for (int j = 0; j < h; j++)
            for (int k = 0; k < w; k++) {
                // Distance from the center divided by the radius, clamped to 1, so pixels beyond
                // the radius get the outer color exactly.
                double rk = center.distance(x + k, y + j) / rmax;
                if (rk > 1)
                    rk = 1;

                // Linear interpolation; for example, inner alpha 150, outer alpha 0 and rk 0.5
                // give 150 + 0.5 × −150 = 75.
                data[i++] = (int)(icr + rk * dr);
                data[i++] = (int)(icg + rk * dg);
                data[i++] = (int)(icb + rk * db);
                data[i++] = (int)(ica + rk * da);
        }

        raster.setPixels(0, 0, w, h, data);

        return raster;
    }

}
