package unnamed;

import java.awt.Rectangle;

import javax.swing.JFrame;

/**
 * Declares the default dimensions of a logs panel frame.
 */
final class DefaultFrame extends JFrame {
	/**
	 * Default bounds of a JFrame used for chart.
	 */
	public static final Rectangle DEFAULT_BOUNDS = new java.awt.Rectangle(0, 0, 800, 600);
}
