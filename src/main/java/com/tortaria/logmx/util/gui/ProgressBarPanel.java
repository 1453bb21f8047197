package com.tortaria.logmx.util.gui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JPanel;

import unnamed.AppMetalTheme;

/**
 * A very simple progress bar consisting of an animated striped area, embossed and rounded.
 * <p>It is used for tasks of undetermined state, animated with <code>startAnimation()</code>
 * and stopped with <code>stopAnimation()</code>.
 */
public final class ProgressBarPanel
extends JPanel {
	
	
	// Constants
	
	/** Stripe color */
	private static final Color stripeColor = AppMetalTheme.primary1;
	
	/** Alternative stripe color */
	private static final Color altStripeColor = AppMetalTheme.primary2;
	
	/** Stroke used to draw the stripes */
	private static final Stroke stripeStroke = new BasicStroke(10.0f);

	/** Stroke used to draw the border frame */
	private static final Stroke borderStroke = new BasicStroke(1.0f);
	
	
	// Attributes
	
	/** Progress bar's fixed width, or -1 if variable (depends on container width) */
	private final int fixedWidth;
	
	/** Progress bar's fixed height, or -1 if variable (depends on container height) */
	private final int fixedHeight;
	
	/** Progress bar's size (including width and height) */
	private final Dimension size;
	
	/** Switch indicating if the striped area is animated. */
	boolean animating = false;
	
	/** Animation offset.  Ranges between 0 and 20 pixels. */
	int stripeOffset = 0;
	
	/** Thread used to move the stripes. */
	private Thread animator = null;


	
	// Construction
	
	/**
	 * Constructor.
	 */
	public ProgressBarPanel(int width, int height) {
		super();
		fixedWidth = width;
		fixedHeight = height;
		// Two pixels are added for the border. With the no-argument constructor -1 + 2 makes the
		// size 1x1.
		size = new Dimension(fixedWidth + 2, fixedHeight + 2);
	}
	
	/**
	 * Constructor, using container's size.
	 */
	public ProgressBarPanel() {
		this(-1,-1);
	}

	
	
	// Public methods

	public final Dimension getMinimumSize() {
		return size;
	}
	public final Dimension getPreferredSize() {
		return size;
	}

	/** Start animated moves of the stripes */
	public final synchronized void startAnimation() {
		// A new animator is started only if none is running, so repeated calls do not pile up
		// threads.
		if (animating == false || animator == null || animator.isAlive() == false) {
			animating = true;
			Thread animThread = new ProgressBarAnimThread(this, "LogMX_ProgressBarAnimThread");
			// It runs as a daemon thread so a running animation does not keep the JVM alive.
			animThread.setDaemon(true);
			animator = animThread;
			animator.start();
		}
	}
	
	/** Stop the animation */
	public final synchronized void stopAnimation() {
		animating = false;
		// Interrupting the thread ends its sleep at once. The animating flag alone would only stop
		// it at the next loop check.
		if (animator != null) animator.interrupt();
	}
	
	
	/** Effectively draw the stripes */
	protected final void paintComponent(Graphics g) {
		super.paintComponent(g);
		final Graphics2D g2d = (Graphics2D)g;
		g2d.setRenderingHints(GuiHelper.renderingHints);
		
		// Init
		int w = getWidth();
		int h = getHeight();
		// A size of -1 means the bar fills the panel. Otherwise the bar is centred inside the
		// panel.
		int width = (fixedWidth == -1 ? w : fixedWidth);
		int height = (fixedHeight == -1 ? h : fixedHeight);
		int x = (w - width) / 2;
		int y = (h - height) / 2;
		
		// Create stripes
		g2d.setStroke(stripeStroke);
		// Stripes start 30 pixels to the left and are shifted by the 0 to 20 pixel offset, so
		// moving stripes still cover the left edge.
		int xpoints1 = x - 30 + stripeOffset;
		int xpoints2 = y + height;
		int xpoints3 = x + width + 20;
		Shape s = new RoundRectangle2D.Float(x,y,width,height,9,9);
		// Clipping to the rounded rectangle trims the diagonal stripes to the bar's shape.
		g2d.setClip(s);
		final int STRIPE_WIDTH = 10;
		int stripeCounter = 0;
		for (int xpoints = xpoints1; xpoints < xpoints3; xpoints += STRIPE_WIDTH, ++stripeCounter) {
			g2d.setColor(stripeCounter % 2 == 0 ? stripeColor : altStripeColor);
			g2d.drawLine(xpoints, xpoints2, xpoints + height, y - height);
		}

		// Add gradient
		Paint paint = new GradientPaint(x, y, new Color(0, 0, 0, 0), x, height, new Color(0, 0, 0, 30));
        g2d.setPaint(paint);
        g2d.fill(s);
		// The clip is removed before drawing the border so the border stroke is not cut off.
		g2d.setClip(null);
		
		// Finish
		g2d.setStroke(borderStroke);
		g2d.setColor(AppMetalTheme.secondary1);
		g2d.draw(s);

	}

}
