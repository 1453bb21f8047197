/*
 * Supplies a Metal theme whose fonts all derive from one base font and whose colors are fixed
 * constants. The constructor passes the shared base font to setBaseFont, which builds a plain and
 * a bold FontUIResource from it. All six text-font getters return the plain one, and getBoldFont
 * returns the bold one. Calling setBaseFont again replaces both derived fonts, so later getter
 * calls return the new ones.
 */
package unnamed;

import java.awt.Font;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

//=============================================================================
//							Application Metal Theme
//=============================================================================
/**
 * Metal theme supplying the application's fonts and colors.
 */
public final class AppMetalTheme extends DefaultMetalTheme {

	// ========================================================================
	//						PRIVATE DEFINITIONS
	// ========================================================================
	private Font font = null;
	/**
	 * Both are built together in setBaseFont, which the constructor calls, so neither is null once
	 * construction finishes.
	 */
	private FontUIResource controlFont = null;
	private FontUIResource boldFont = null;

	/**
	 * Shared by every instance as its starting font: plain style, size 11.
	 */
	public final static Font baseFont = new Font("Verdana", Font.PLAIN, 11);

	// --------------------
	//		Primary colors
	// --------------------
	public static final ColorUIResource primary1 = new ColorUIResource(125, 159, 185);
	/**
	 * Primaries go from darker primary1 to lighter primary2.
	 */
	public static final ColorUIResource primary2 = new ColorUIResource(163, 203, 234);
	public static final ColorUIResource primary3 = primary2; // same instance as primary2
	
	// --------------------
	//		Secondary colors
	// --------------------
	public static final ColorUIResource secondary1 = new ColorUIResource(130, 130, 130);
	/**
	 * Secondaries are grays that lighten from secondary1 to secondary3: 130, 180 and 235 on each
	 * channel.
	 */
	public static final ColorUIResource secondary2 = new ColorUIResource(180, 180, 180);
	public static final ColorUIResource secondary3 = new ColorUIResource(235, 235, 235);


	// ========================================================================
	//						Construct
	// ========================================================================
	public AppMetalTheme() {

		super();
		// This call must stay, because the font getters return controlFont, which is null until it
		// is derived here.
		this.setBaseFont(baseFont);
	}
		 

	/**
	 * Rebuilds both derived fonts from the given font, so the plain and bold variants always share
	 * its family and size.
	 */
	public final void setBaseFont(Font font) {

		this.font = font;
		controlFont = new FontUIResource(this.font);
		// deriveFont with only a style keeps the family and size, so the default base font gives
		// an 11-point bold.
		boldFont = new FontUIResource(this.font.deriveFont(Font.BOLD));
	}

	/**
	 * Returns the bold variant of the base font.
	 */
	public final FontUIResource getBoldFont() {

		return boldFont;
	}
		 

	// ========================================================================
	//						Font Settings
	// ========================================================================
	// --------------------
	//		Control fonts
	// --------------------
	@Override
	public FontUIResource getControlTextFont() { return controlFont; }

	// --------------------
	//		Menu text
	// --------------------
	@Override
	public FontUIResource getMenuTextFont() { return controlFont; }

	// --------------------
	//		System
	// --------------------
	@Override
	public FontUIResource getSystemTextFont() { return controlFont; }

	// --------------------
	//		Other
	// --------------------
	@Override
	public FontUIResource getSubTextFont() { return controlFont; }
	/**
	 * User text and window titles also use the plain control font, so the six text roles share one
	 * font.
	 */
	@Override
	public FontUIResource getUserTextFont() { return controlFont; }
	@Override
	public FontUIResource getWindowTitleFont() { return controlFont; }

	// ========================================================================
	//						Color Settings
	// ========================================================================
	@Override
	public ColorUIResource getPrimary1() { return primary1; }

	@Override
	public ColorUIResource getPrimary2() { return primary2; }

	@Override
	public ColorUIResource getPrimary3() { return primary3; }

	/**
	 * The secondary getters return the shared static constants, so every instance of this theme
	 * reports the same colors.
	 */
	@Override
	public ColorUIResource getSecondary1() { return secondary1; }
		  
	@Override
	public ColorUIResource getSecondary2() { return secondary2; }
		  
	@Override
	public ColorUIResource getSecondary3() { return secondary3; }
}
