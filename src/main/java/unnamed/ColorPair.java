package unnamed;

import java.awt.Color;

/**
 * An immutable pair of {@link Color}s.
 */
public final class ColorPair {
	public final Color background;
	public final Color foreground;
	/**
	 * Both fields are final and Color is immutable, so a pair never changes.
	 */
	public ColorPair(Color background, Color foreground) {
		this.background = background;
		this.foreground = foreground;
	}
}
