/*
 * Supplies a bright level color scheme with black text on every background. The top level gets
 * pure red, the next levels get orange and then greens that fade to near white for the lowest
 * levels, and the stack level gets a deep red.
 */
package unnamed;

import java.awt.Color;

public final class BrightLevelColors extends LevelColorScheme {
	@Override
	public final ColorPair getLevel0Colors() {
		// Each getter builds a new ColorPair on every call. applyLevelColors calls all six level
		// getters once per apply.
		return new ColorPair(Color.RED,													Color.BLACK);
	}

	@Override
	public final ColorPair getLevel1Colors() {
		return new ColorPair(new Color(255, 153, 0),									Color.BLACK);
	}

	@Override
	public final ColorPair getLevel2Colors() {
		return new ColorPair(new Color(129, 201, 165),									Color.BLACK);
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

	/**
	 * applyLevelColors uses this only for a level named <NO_LEVEL> whose index clamps to 0,
	 * meaning it sits at or above the maximum level.
	 */
	@Override
	public final ColorPair getNoLevelColors() {
		return new ColorPair(new Color(249, 192, 192),									Color.BLACK);
	}

	@Override
	public final ColorPair getStackColors() {
		return new ColorPair(new Color(179, 46, 46),									Color.BLACK);
	}
}
