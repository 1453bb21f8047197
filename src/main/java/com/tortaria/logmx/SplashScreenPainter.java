package com.tortaria.logmx;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.SplashScreen;

import unnamed.AppMetalTheme;

/**
 * Paints progress indication over splash screen.
 * When splash page is removed, does everything that is needed to remove it from screen.
 * Features are accessible as long as splash screen is displayed (i.e. there is no risk for null pointer).
 */
public final class SplashScreenPainter
{
	/** Main splash screen's graphics - should be used for all operations concerning main splash screen */
	private static Graphics2D splashGraphics = null;
	
	/** Main splash screen's graphics's paint color */
	private static Color splashColor = new Color(0x9e, 0x9e, 0x9e);
	
	/** Main splash screen's graphics's rendering hints */
	public static final RenderingHints renderingHints;
	static {
		// Quality rendering plus antialiasing for shapes and text, applied once to the splash
		// graphics on first use.
		renderingHints = new RenderingHints(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		renderingHints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		renderingHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
	}

	/**
	 * Updates splash screen progress indicator with the passed percentage.
	 * 
	 * @param percent The completion percentage
	 */
	public static void updateProgress(int percent) {
		final SplashScreen splashScreen;
		
		// get splash screen
		if ((splashScreen = SplashScreen.getSplashScreen()) != null) {
			// if first call, set font and write version string
			if (splashGraphics == null) {
				// Graphics are created only on the first call and kept, so the font, hints and
				// version text are set up once and later calls only draw the line.
				splashGraphics = splashScreen.createGraphics();
				splashGraphics.setColor(splashColor);
				splashGraphics.setFont(AppMetalTheme.baseFont.deriveFont(9f));
				splashGraphics.setRenderingHints(renderingHints);
				splashGraphics.drawString("v8.4.0   Copyright © 2025 Acme Corp", 30, 268);
			}
			
			// set paint color and print progress
			splashGraphics.setColor(splashColor);
			// End x is percent * 428 / 100, so 50 gives 214 and 100 gives 428. Multiplying before
			// dividing keeps integer division from rounding small percentages down to 0. Values
			// outside 0..100 are not clamped.
			splashGraphics.drawLine(30, 250, percent * 428 / 100, 250);

	        // update splash screen
			splashScreen.update();
		}
	}

	/**
     * Removes splash screen from screen.
     */
	public static void closeSplash() {
		final SplashScreen splashScreen;
		
		// get splash screen
		if ((splashScreen = SplashScreen.getSplashScreen()) != null) {
			// close splash screen
			splashScreen.close();
		}
    }
}
