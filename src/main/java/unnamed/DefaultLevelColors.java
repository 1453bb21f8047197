package unnamed;

/**
 * The colors given to the levels when no level is configured yet: those of the "Bright" scheme
 * offered first in the level options.
 */
public final class DefaultLevelColors extends LevelColorScheme {

	/** The scheme whose colors are the defaults. */
	private final LevelColorScheme scheme = new BrightLevelColors();

	@Override
	public final ColorPair getLevel0Colors() {
		return scheme.getLevel0Colors();
	}

	@Override
	public final ColorPair getLevel1Colors() {
		return scheme.getLevel1Colors();
	}

	@Override
	public final ColorPair getLevel2Colors() {
		return scheme.getLevel2Colors();
	}

	@Override
	public final ColorPair getLevel3Colors() {
		return scheme.getLevel3Colors();
	}

	@Override
	public final ColorPair getLevel4Colors() {
		return scheme.getLevel4Colors();
	}

	@Override
	public final ColorPair getLevel5Colors() {
		return scheme.getLevel5Colors();
	}

	@Override
	public final ColorPair getNoLevelColors() {
		return scheme.getNoLevelColors();
	}

	@Override
	public final ColorPair getStackColors() {
		return scheme.getStackColors();
	}
}
