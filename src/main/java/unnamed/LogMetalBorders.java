/*
 * Subclasses MetalBorders without adding or overriding any member.
 */
package unnamed;

import javax.swing.plaf.metal.MetalBorders;

public final class LogMetalBorders extends MetalBorders {
	
}
