/*
 * Supplies a pastel level color scheme with black text on every background. Levels 3 to 5 use the
 * same backgrounds as BrightLevelColors.
 */
package unnamed;

import java.awt.Color;

public final class PastelLevelColors extends LevelColorScheme {
	@Override
	public final ColorPair getLevel0Colors() {
		// The top-level background here is the same color that BrightLevelColors uses for
		// <NO_LEVEL>.
		return new ColorPair(new Color(249, 192, 192), 									Color.BLACK);
	}

	@Override
	public final ColorPair getLevel1Colors() {
		return new ColorPair(new Color(255, 236, 198),									Color.BLACK);
	}

	@Override
	public final ColorPair getLevel2Colors() {
		return new ColorPair(new Color(171, 221, 193),									Color.BLACK);
	}

	@Override
	public final ColorPair getLevel3Colors() {
		return new ColorPair(new Color(192, 240, 192),									Color.BLACK);
	}

	@Override
	public final ColorPair getLevel4Colors() {
		return new ColorPair(new Color(233, 251, 233),									Color.BLACK);
	}

	@Override
	public final ColorPair getLevel5Colors() {
		return new ColorPair(new Color(246, 254, 246),									Color.BLACK);
	}
	
	@Override
	public final ColorPair getNoLevelColors() {
		// applyLevelColors uses this only for a level named <NO_LEVEL> whose index clamps to 0.
		return new ColorPair(new Color(252, 229, 229),									Color.BLACK);
	}
	
	@Override
	public final ColorPair getStackColors() {
		// Used for a level named STACK whose index clamps to 0.
		return new ColorPair(new Color(219, 130, 130),									Color.BLACK);
	}
}
