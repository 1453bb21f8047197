/*
 * Start offset, length and colour of one span of the Log4j translation text; the session argument
 * is not stored.
 */
package unnamed;

import java.awt.Color;

final class StyledRange {

	public int start, length;
	public Color color;

	public StyledRange(LogSession l, int start, int length, Color color) {
		this.start = start;
		this.length = length;
		this.color = color;
	}
}
