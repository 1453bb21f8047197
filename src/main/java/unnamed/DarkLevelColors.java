/*
 * Supplies a dark level color scheme with white text on every background. The backgrounds run from
 * dark red at the top level through brown and greens to grey-green for the lowest levels.
 */
package unnamed;

import java.awt.Color;

public final class DarkLevelColors extends LevelColorScheme {
	@Override
	public final ColorPair getLevel0Colors() {
		// Each getter returns a new ColorPair. Only level 0 and the two special levels use red
		// tones.
		return new ColorPair(new Color(142, 44, 44), 									Color.WHITE);
	}

	@Override
	public final ColorPair getLevel1Colors() {
		return new ColorPair(new Color(152, 119, 54),									Color.WHITE);
	}

	@Override
	public final ColorPair getLevel2Colors() {
		return new ColorPair(new Color(8, 94, 46),										Color.WHITE);
	}

	@Override
	public final ColorPair getLevel3Colors() {
		return new ColorPair(new Color(44, 126, 44),									Color.WHITE);
	}

	@Override
	public final ColorPair getLevel4Colors() {
		return new ColorPair(new Color(100, 141, 100),									Color.WHITE);
	}

	@Override
	public final ColorPair getLevel5Colors() {
		return new ColorPair(new Color(136, 150, 136),									Color.WHITE);
	}

	@Override
	public final ColorPair getNoLevelColors() {
		// applyLevelColors uses this only for a level named <NO_LEVEL> whose index clamps to 0.
		return new ColorPair(new Color(147, 107, 107),									Color.WHITE);
	}

	@Override
	public final ColorPair getStackColors() {
		// Used for a level named STACK whose index clamps to 0.
		return new ColorPair(new Color(90, 0, 0),										Color.WHITE);
	}
}
