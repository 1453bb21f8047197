package com.tortaria.logmx.util.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

/**
 * A simple percent-based status bar.
 */
public final class PercentBar
extends JPanel  {
	
	
	
	// ATTRIBUTES
	
	/** Current percent */
	private int percent = 0;
	
	/** Whether or not the percentage text must be displayed */
	private boolean percentVisible = false;
	
	/** Whether or not to draw the bar's border */
	private boolean bordered = true;
	
	/** Color used in the "done" part of the bar */
	private Color fillColor = DEFAULT_FILL_COLOR;
	
	

	// CONSTANTS
	
	/** Default color used in the "done" part of the bar */
	public static final Color DEFAULT_FILL_COLOR = new Color(228, 200, 142);
	
	/** Color used in the border's "shadow" part */
	private final Color shadowColor = getBackground().darker();

	/** Color used in the border's "highlight" part */
	private final Color highlightColor = getBackground().brighter();
	
	/** The bar's preferred size */
	private Dimension preferredSize = DEFAULT_SIZE;
	
	/** The bar's default size */
	private static final Dimension DEFAULT_SIZE = new Dimension(100, 17);

	/** Font used to display percentage as text */
	private static final Font PERCENT_FONT = new Font("Verdana", Font.PLAIN, 9);
	
	/** Rendering hints */
	private static final RenderingHints RENDER_HINTS = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	
	
	
	
	// CONSTRUCTION
	
	/**
	 * Constructor
	 */
	public PercentBar() {
		// A null layout is used because the bar paints itself and has no children.
		super(null);
		setOpaque(false);
		// Changes the shared static hints object every time a bar is built, so every PercentBar
		// instance sees the change.
		RENDER_HINTS.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
	}
	
	
	
	
	// PUBLIC METHODS

	/**
	 * Paints the bar
	 */
	public final void paint(Graphics g) {
		Graphics2D g2d = (Graphics2D)g;
		
		// Fill the "done" part with specified color
		int width = percent * getWidth() / 100;
		g2d.setColor(isEnabled() ? fillColor : Color.GRAY);
		g2d.fillRect(0, 0, width, getHeight());
		
		// Draw a line between the filled and empty sections
		g2d.setColor(shadowColor);
		g2d.drawLine(width, 0, width, getHeight());
		
		// Precalculate for readability
		int wend = getWidth() - 1;
		int hend = getHeight() - 1;
		
		if (bordered) {
		
			// Draw the left and top shadow
			g2d.setColor(shadowColor);
			g2d.drawLine(0, 0, wend, 0); 
			g2d.drawLine(0, 0, 0, hend); 
			
			// Draw the bottom and right highlight
			g2d.setColor(highlightColor);
			g2d.drawLine(0, hend, wend, hend);
			g2d.drawLine(wend, 0, wend, hend);
			
		}
		
		// Draw a % done string at the centre
		if (percentVisible) {
			g2d.setRenderingHints(RENDER_HINTS);
			g2d.setColor(isEnabled() ? Color.BLACK : Color.GRAY);
			g2d.setFont(PERCENT_FONT);
			final FontRenderContext fontRenderContext = g2d.getFontRenderContext();
			String percentString = Integer.toString(percent) + " %";
			Rectangle2D bounds = PERCENT_FONT.getStringBounds(percentString, fontRenderContext);
			// Centres the text with integer arithmetic. The y value is a baseline, so half the
			// text height is added.
			g2d.drawString(
					percentString,
					(wend - ((int)bounds.getWidth() - 2)) / 2, 
					(hend + ((int)bounds.getHeight() - 2)) / 2);
		}
	}
	
	
	public final Dimension getPreferredSize() {
		return preferredSize;
	}
	
	public final void setPreferredSize(Dimension size) {
		preferredSize = size;
	}
	

	public final void setPercent(int percent) {
		this.percent = percent;
		repaint();
	}
	

	/** Shows the percentage text (the given value is not used) */
	public final void showPercentText(boolean showPercent) {
		percentVisible = true;
	}
	
	/** Overrides <code>fillColor</code> */
	public final void setFillColor(Color color) {
		fillColor = color;
	}
	
	/** 
	 * Hides the bar's "shadow" border (the given value is not used).
	 */
	public final void hideBorder(boolean hideBorder) {
		bordered = false;
	}

}
