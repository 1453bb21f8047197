package unnamed;

import java.util.Collection;

import com.tortaria.logmx.business.LogLevel;

/**
 * A scheme to apply a set of colors to a collection of {@link LogLevel} instances.
 */
public abstract class LevelColorScheme {
	
	/**
	 * @return A {@link ColorPair} for the top log level and every level above it.
	 */
	abstract public ColorPair getLevel0Colors();
	
	/**
	 * @return A {@link ColorPair} for the log level one step below the top level.
	 */
	abstract public ColorPair getLevel1Colors();

	/**
	 * @return A {@link ColorPair} for the log level two steps below the top level.
	 */
	abstract public ColorPair getLevel2Colors();

	/**
	 * @return A {@link ColorPair} for the log level three steps below the top level.
	 */	
	abstract public ColorPair getLevel3Colors();
	
	/**
	 * @return A {@link ColorPair} for the log level four steps below the top level.
	 */
	abstract public ColorPair getLevel4Colors();
	
	/**
	 * @return A {@link ColorPair} for log levels five or more steps below the top level.
	 */	
	abstract public ColorPair getLevel5Colors();
	
	/**
	 * @return A {@link ColorPair} for the special level named
	 * <code>&lt;NO_LEVEL&gt;</code>.
	 */
	abstract public ColorPair getNoLevelColors();
	
	/**
	 * @return A {@link ColorPair} for the special level named
	 * <code>STACK</code>.
	 */
	abstract public ColorPair getStackColors();
	
	/**
	 * Apply the colors defined in this scheme to the passed log levels.
	 * @param logLevels The {@link LogLevel}s upon which to apply the colors.
	 * @param maxLogLevel The level that gets the first color; each lower
	 * level gets the next color in the chain.
	 */
	public final void applyLevelColors(final Collection<LogLevel> logLevels, int maxLogLevel) {
		// The index equals the distance below maxLogLevel, and the special pairs are not in the
		// array. The getters run on every call. An empty collection changes nothing, and a null
		// element throws.
		ColorPair colorPairs[] = new ColorPair[] {
				this.getLevel0Colors(),
				this.getLevel1Colors(),
				this.getLevel2Colors(),
				this.getLevel3Colors(),
				this.getLevel4Colors(),
				this.getLevel5Colors(),
		};
		ColorPair currColors = null;
		int pi = 0;
		
		// assign colors to levels
		for (LogLevel level : logLevels) {
			// first of all, the color pair index is determined by the level number.
			pi = maxLogLevel - level.level;
			// For example, with maxLogLevel 5, level 5 gives index 0 and level 3 gives 2. Level 7
			// gives -2 and clamps to 0, and level -4 gives 9 and clamps to 5.
			if (pi < 0) {
				pi = 0;
			} else if (pi >= colorPairs.length) {
				pi = colorPairs.length - 1;
			}
			currColors = colorPairs[pi];
			// The special names are checked only at index 0, so a <NO_LEVEL> or STACK level below
			// maxLogLevel gets its chain color.
			if (pi == 0) {
				// special levels: <NO_LEVEL> and STACK have different colors.
				if ("<NO_LEVEL>".equals(level.name)) {
					currColors = this.getNoLevelColors();
				} else if ("STACK".equals(level.name)) {
					currColors = this.getStackColors();
				}
			}
			
			// set color to level.
			level.color = currColors.background;
			level.foregroundColor = currColors.foreground;
		}
	}
}
