package unnamed;

import java.awt.Color;

/**
 * An immutable pair of {@link Color}s.
 */
public final class ColorPair {
	public final Color foreground;
	public final Color background;
	/**
	 * Both fields are final and Color is immutable, so a pair never changes.
	 */
	public ColorPair(Color foreground, Color background) {
		this.foreground = foreground;
		this.background = background;
	}
}
